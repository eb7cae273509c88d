/*
 * Shows the students of the class and grade named in the launching intent as a pinyin-sorted list,
 * with a letter side bar, a floating section header and a search box, and opens a time-slot
 * setting screen for the tapped student. onResume calls Stulist every time, which reads the school
 * code, school id, user id and token from shared preferences and requests the list. On a "0"
 * result with rows, initview turns the rows into GroupMemberBean objects with filledData, sorts
 * them, and wires up the adapter, side bar, scroll and text listeners. SSSourceDateList holds the
 * full converted list, and SourceDateList is the list that section lookups and row taps index
 * into. A popup built once in initSetData sends its button taps through onClick to leave-related
 * screens, passing the fields of the student at posionIndex.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitia.base.util.PinYinUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.ClearEditText;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.PinyinComparator;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.SideBar;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.StuQingJiaJiluActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.StuXiaoJiaInfoActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.TeacherQingJiaActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.adapter.TimeSlotSortGroupMemberAdapter;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 切换班级学生列表界面
 */
public class StuTimeSlotListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private TextView tv_empty;//显示空
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private TimeSlotSortGroupMemberAdapter adapter;
    private ClearEditText mClearEditText;
    /**
     * Starts as the very same list object as SSSourceDateList and is replaced by each non-empty
     * filter result, so row positions match what the adapter shows.
     */
    private List<GroupMemberBean> SourceDateList;
    /**
     * Full converted and sorted list that every filter pass starts from.
     */
    private List<GroupMemberBean> SSSourceDateList;
    private LinearLayout titleLayout;
    private TextView title;
    /**
     * First visible row seen by the previous scroll callback; starting at -1 means the first
     * onScroll always sets the header text.
     */
    private int lastFirstVisibleItem = -1;
    private TextView tvNofriends;
    private PinyinComparator pinyinComparator;
    /**
     * Index into SourceDateList of the student whose fields the popup buttons forward.
     */
    private int posionIndex;
    private TextView xiaojiapop_tv;
    private TextView lqingjiapop_tv;
    private RelativeLayout pop;
    private TextView qingjiajilupop_tv;
    private View popsearch;
    private PopupWindow popupWindowDialog;
    /**
     * Filled from preferences in Stulist and compared in the row click handler to choose which
     * setting screen opens.
     */
    private String schoolId;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_stuqingjialist);
        // Dark status-bar icons on a white bar; titleBarMarginTop pushes rl_title down below the
        // status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        sortListView = findViewById(R.id.country_lvcountry);
        tv_empty = findViewById(R.id.tv_empty);

    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The list itself is not built here; initview runs later from the Stulist response
        // callback.
        initpopsearchview();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from a setting
        // screen; each successful load runs initview again, which creates a new adapter and new
        // listeners.
        Stulist();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        // Each popup button first dismisses the popup, then starts its target with the fields of
        // SourceDateList entry posionIndex; the record screen also gets imageUrl, which the leave
        // screen below does not.
        if (v == qingjiajilupop_tv) {
            popupWindowDialog.dismiss();
            Intent detailIntent = new Intent(StuTimeSlotListActivity.this, StuQingJiaJiluActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("classId", SourceDateList.get(posionIndex).getClassId());
            bundle.putString("gradeId", SourceDateList.get(posionIndex).getGradeId());
            bundle.putString("onlyCode", SourceDateList.get(posionIndex).getOnlyCode());
            bundle.putString("schoolId", SourceDateList.get(posionIndex).getSchoolId());
            bundle.putString("stuId", SourceDateList.get(posionIndex).getStuId());
            bundle.putString("stuName", SourceDateList.get(posionIndex).getStuName());
            bundle.putString("schoolCode",SourceDateList.get(posionIndex).getSchoolCode());
            bundle.putString("imageUrl",SourceDateList.get(posionIndex).getImageUrl());
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);
        }
        if (v == lqingjiapop_tv) {
            popupWindowDialog.dismiss();
            Intent detailIntent = new Intent(StuTimeSlotListActivity.this, TeacherQingJiaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("classId", SourceDateList.get(posionIndex).getClassId());
            bundle.putString("gradeId", SourceDateList.get(posionIndex).getGradeId());
            bundle.putString("onlyCode", SourceDateList.get(posionIndex).getOnlyCode());
            bundle.putString("schoolId", SourceDateList.get(posionIndex).getSchoolId());
            bundle.putString("stuId", SourceDateList.get(posionIndex).getStuId());
            bundle.putString("stuName", SourceDateList.get(posionIndex).getStuName());
            bundle.putString("schoolCode",SourceDateList.get(posionIndex).getSchoolCode());
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);

        }
        // The cancel-leave screen gets the leave id and row id instead of the class and student
        // keys.
        if (v == xiaojiapop_tv) {
            popupWindowDialog.dismiss();
            Intent detailIntent = new Intent(StuTimeSlotListActivity.this, StuXiaoJiaInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leaveId", SourceDateList.get(posionIndex).getLeaId());
            bundle.putString("id", SourceDateList.get(posionIndex).getId());
            bundle.putString("schoolId", SourceDateList.get(posionIndex).getSchoolId());
            bundle.putString("imageUrl",SourceDateList.get(posionIndex).getImageUrl());
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);
        }
        // pop is the popup's full-screen root, so a tap outside the buttons just closes it.
        if (v == pop) {
            popupWindowDialog.dismiss();

        }
    }


    public void Stulist() {
        showProgress();
        Intent intent = getIntent();
        String schoolcode = SharepreferenceUtils.getString(StuTimeSlotListActivity.this, "schoolCode", "");
        schoolId = SharepreferenceUtils.getString(StuTimeSlotListActivity.this, "schoolId", "");
        String userId = SharepreferenceUtils.getString(StuTimeSlotListActivity.this, "userId", "");
        String token = SharepreferenceUtils.getString(StuTimeSlotListActivity.this, "token", "");
        // The caller must supply the lowercase extras classid and gradeid; missing preference
        // values fall back to an empty string.
        String classid = intent.getStringExtra("classid");
        String gradeid = intent.getStringExtra("gradeid");
        RequestCenter.StuLeavelist(schoolcode, token, userId, gradeid, classid, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                // The spinner is hidden before the result is checked, so it closes for any code; a
                // code other than "0" leaves the screen unchanged.
                hideProgress();
                com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList stuList = (com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList) responseObj;
                String resultCode = stuList.getResultCode();
                if ("0".equals(resultCode)) {
                    List<com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList.DataBean> data = stuList.getData();
                    if (data.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        initview(stuList.getData());
                    } else {
                        // With no rows, the adapter is removed and tv_empty becomes the list's
                        // empty view.
                        tv_empty.setVisibility(View.VISIBLE);
                        sortListView.setAdapter(null);
                        sortListView.setEmptyView(tv_empty);
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure only the spinner is hidden; any list loaded earlier stays on screen.
                hideProgress();
            }
        });
    }

    private void initpopsearchview() {
        // 一个自定义的布局，作为显示的内容
        popsearch = getLayoutInflater().inflate(R.layout.qingjia_addpop, null);
        // Full-screen popup on a transparent background; being focusable lets it take key input,
        // and outside touches dismiss it.
        popupWindowDialog = new PopupWindow(popsearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置点击外部消失
        popupWindowDialog .setOutsideTouchable(true);
        popupWindowDialog .setFocusable(true);
        popupWindowDialog .setBackgroundDrawable(new ColorDrawable(0));
        lqingjiapop_tv = popsearch.findViewById(R.id.lqingjiapop_tv);
        xiaojiapop_tv = popsearch.findViewById(R.id.xiaojiapop_tv);
        qingjiajilupop_tv = popsearch.findViewById(R.id.qingjiajilupop_tv);
        pop = popsearch.findViewById(R.id.pop);
        //设置各个控件的点击响应
        xiaojiapop_tv.setOnClickListener(this);
        lqingjiapop_tv.setOnClickListener(this);
        qingjiajilupop_tv.setOnClickListener(this);
        pop.setOnClickListener(this);

    }

    private void initview(List<com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList.DataBean> dataBeans) {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) this.findViewById(R.id.title_layout_catalog);
        tvNofriends = (TextView) this.findViewById(R.id.title_layout_no_friends);

        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // School ids "362" and "413" open SettingTimeSlotNewActivity and every other id
                // opens SettingTimeSlotActivity; both get the same extras, with the grade and
                // class names copied from this screen's own intent.
                if (!"362".equals(schoolId) && !"413".equals(schoolId)){
                    Intent setintent = new Intent(StuTimeSlotListActivity.this, SettingTimeSlotActivity.class);
                    setintent.putExtra("stuid", SourceDateList.get(position).getStuId());
                    setintent.putExtra("onlycode", SourceDateList.get(position).getOnlyCode());
                    setintent.putExtra("stuname", SourceDateList.get(position).getStuName());
                    setintent.putExtra("classid", SourceDateList.get(position).getClassId());
                    setintent.putExtra("gradename", getIntent().getStringExtra("gradename"));
                    setintent.putExtra("classname", getIntent().getStringExtra("classname"));
                    startActivity(setintent);
                }else {
                    Intent setintent = new Intent(StuTimeSlotListActivity.this, SettingTimeSlotNewActivity.class);
                    setintent.putExtra("stuid", SourceDateList.get(position).getStuId());
                    setintent.putExtra("onlycode", SourceDateList.get(position).getOnlyCode());
                    setintent.putExtra("stuname", SourceDateList.get(position).getStuName());
                    setintent.putExtra("classid", SourceDateList.get(position).getClassId());
                    setintent.putExtra("gradename", getIntent().getStringExtra("gradename"));
                    setintent.putExtra("classname", getIntent().getStringExtra("classname"));
                    startActivity(setintent);
                }

            }
        });
        // SourceDateList points at the same list object, so sorting SSSourceDateList sorts both
        // names at once.
        SSSourceDateList = filledData(dataBeans);
        // 根据a-z进行排序源数据
        SourceDateList = SSSourceDateList;
        Collections.sort(SSSourceDateList, pinyinComparator);
        adapter = new TimeSlotSortGroupMemberAdapter(this, SSSourceDateList);
        sortListView.setAdapter(adapter);
        //添加滑动监听用来动态显示或者影藏字母悬浮条
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // section is the letter code of the top row and nextSection that of the row under
                // it (or the same for the last row); position is where nextSection first appears.
                // Example: rows A, A, B with row 1 on top give section 'A', nextSection 'B' and
                // position 2.
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = firstVisibleItem + 1 < SourceDateList.size()
                        ? getSectionForPosition(firstVisibleItem + 1) : section;
                int position = getPositionForSection(nextSection);
                // Whenever the top row changes, the header snaps back to margin 0 and shows the
                // top row's section letter.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(SSSourceDateList.get(
                            getPositionForSection(section)).getSortLetters());
                }
                // When the next row starts a new section, the header is pushed up. Example: top
                // child bottom at 30 px and header height 50 px give topMargin -20; once the
                // bottom is at or below the header height, the margin returns to 0.
                if (position == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params1.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params1);
                        } else {
                            if (params1.topMargin != 0) {
                                params1.topMargin = 0;
                                titleLayout.setLayoutParams(params1);
                            }
                        }
                    }
                }
                // Stored so the header text is only reset when the top row actually changes.
                lastFirstVisibleItem = firstVisibleItem;

            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);


        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The header hides while typing; filterData shows it again only when the box
                // becomes empty.
                titleLayout.setVisibility(View.GONE);
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    public void getData() {

    }

    /**
     * Copies each response row field by field into a new GroupMemberBean and adds a sort letter;
     * the order stays as received until initview sorts the list.
     */
    private List<GroupMemberBean> filledData(List<com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList.DataBean> date) {
        List<GroupMemberBean> mGroupMemberList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            GroupMemberBean groupMemberBean = new GroupMemberBean();
            groupMemberBean.setStuName(date.get(i).getStuName());
            groupMemberBean.setClassId(date.get(i).getClassId());
            groupMemberBean.setGradeId(date.get(i).getGradeId());
            groupMemberBean.setGradeType(date.get(i).getGradeType());
            groupMemberBean.setId(date.get(i).getId());
            groupMemberBean.setImageUrl(date.get(i).getImageUrl());
            groupMemberBean.setLeaId(date.get(i).getLeaId());
            groupMemberBean.setOnlyCode(date.get(i).getOnlyCode());
            groupMemberBean.setSchoolId(date.get(i).getSchoolId());
            groupMemberBean.setState(date.get(i).getState());
            groupMemberBean.setStuId(date.get(i).getStuId());
            groupMemberBean.setSchoolCode(date.get(i).getSchoolCode());
            String pinyin = PinYinUtils.getFullSpell(date.get(i).getStuName());
            // The sort letter is the uppercased first character of the name's full pinyin, e.g. a
            // spelling starting "zhang" gives "Z"; anything outside A–Z is grouped under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                groupMemberBean.setSortLetters(sortString.toUpperCase());
            } else {
                groupMemberBean.setSortLetters("#");
            }
            mGroupMemberList.add(groupMemberBean);
        }
        return mGroupMemberList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<GroupMemberBean> mFilterDateList = new ArrayList<>();
        // Empty text restores the full list. Otherwise a student matches if the typed text appears
        // anywhere in the name, or if the name's full pinyin starts with it; both checks are
        // case-sensitive String comparisons.
        if (TextUtils.isEmpty(filterStr)) {
            mFilterDateList = SSSourceDateList;
            titleLayout.setVisibility(View.VISIBLE);
            tvNofriends.setVisibility(View.GONE);

        } else {
            mFilterDateList.clear();
            for (GroupMemberBean sortModel : SSSourceDateList) {
                String name = sortModel.getStuName();
                if (name.indexOf(filterStr) != -1 || PinYinUtils.getFullSpell(name)
                        .startsWith(filterStr)) {
                    mFilterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(mFilterDateList, pinyinComparator);
        adapter.updateListView(mFilterDateList);


        // With zero matches only tvNofriends is shown; SourceDateList keeps the previous list, so
        // the section helpers go on reading that list.
        if (mFilterDateList.size() == 0) {
            tvNofriends.setVisibility(View.VISIBLE);

        } else {
            SourceDateList = mFilterDateList;
            tvNofriends.setVisibility(View.GONE);
        }

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's sort letter as an int, e.g. 'B' gives 66 and '#'
        // gives 35, to be compared with getPositionForSection's argument.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose uppercased sort letter equals section; returns -1
        // when no row has that letter.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Always returns null; the header code in this class uses the two lookups above instead of a
     * section array.
     */
    public Object[] getSections() {
        return null;
    }
}
