/*
 * Shows a class's students, sorted by the pinyin initial of each name, so one can be picked for
 * face-image collection. Every onResume fetches the list, using school, user and token values from
 * shared preferences and class and grade ids from the intent; a successful load goes to initview,
 * which builds the adapter, the letter side bar, a section header pinned above the list, and a
 * search box. Tapping a student saves its row index under "itemPosition" before opening a
 * collection screen, and the next onResume reads it back to scroll to that row. SourceDateList is
 * the list that row lookups use: it starts as the same object as the full list SSSourceDateList,
 * and a search with matches replaces it with the filtered list.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitia.base.util.PinYinUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.DensityUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.PinyinComparator;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.SideBar;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.CaiJiYangLiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.view.SearchView;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.MyLog;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StuListTuXiangActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_stuqingjialist;
    private TextView title, tvNofriends;
    private String classId;
    private String gradeId;
    private String token;

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortGroupMemberAdapter adapter;
    private SearchView mClearEditText;

    /**
     * Row index kept as a string, read from shared preferences; it is empty when nothing has been
     * saved.
     */
    private String itemPositon;

    private String userId;
    private List<GroupMemberBean> SourceDateList;
    private List<GroupMemberBean> SSSourceDateList;
    private PinyinComparator pinyinComparator;
    private RelativeLayout empty_ll;
    private FrameLayout fragmelayout;
    private LinearLayout search_ll;
    private TextView caijiyangli_tv;
    private String schoolCode;
    private String schoolId;
    private LinearLayout titleLayout;


    @Override
    public void initSetContentView() {
        // ImmersionBar gives a white status bar with dark icons and moves the rl_title bar below
        // the status bar.
        setContentView(R.layout.activity_teacher_stulist);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {

        iv_back_stuqingjialist = (ImageView) findViewById(R.id.iv_back_stuqingjialist);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        caijiyangli_tv = (TextView) findViewById(R.id.caijiyangli_tv);
        empty_ll = (RelativeLayout) findViewById(R.id.empty_ll);
        fragmelayout = (FrameLayout) findViewById(R.id.fragmelayout);
        search_ll = (LinearLayout) findViewById(R.id.search_ll);
    }

    @Override
    public void initSetListener() {

        iv_back_stuqingjialist.setOnClickListener(this);
        caijiyangli_tv.setOnClickListener(this);

    }

    @Override
    public void initSetData() {

        // Without extras, classId and gradeId stay null and are sent as null. The keys differ in
        // case ("classId" but "gradeid"), so callers must use exactly these spellings.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            classId = bundle.getString("classId");
            gradeId = bundle.getString("gradeid");
        }

        // Each value falls back to an empty string when nothing is stored under its key.
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        userId = SharepreferenceUtils.getString(this, "userId", "");
        token = SharepreferenceUtils.getString(this, "token", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The position is read here, not in initSetData, so a row saved by a tap is seen when the
        // user returns from a collection screen.
        itemPositon = SharepreferenceUtils.getString(this, "itemPosition", "");
        // The list is fetched again on every resume, so images collected in the opened screens
        // show up.
        Stulist();
    }

    public void Stulist() {
        showProgress();

        RequestCenter.StuLeavelist(schoolCode, token, userId, gradeId, classId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                StuList home_frgment_list = (StuList) responseObj;
                MyLog.e("StuLeavelist", home_frgment_list);
                String resultCode = home_frgment_list.getResultCode();
                // Only result code "0" changes the views; any other code only hides the progress,
                // leaving the screen as it was.
                if ("0".equals(resultCode)) {

                    if (home_frgment_list.getData().size() <= 0) {
                        empty_ll.setVisibility(View.VISIBLE);
                        fragmelayout.setVisibility(View.GONE);
                        search_ll.setVisibility(View.GONE);
                    } else {

                        empty_ll.setVisibility(View.GONE);
                        fragmelayout.setVisibility(View.VISIBLE);
                        search_ll.setVisibility(View.VISIBLE);

                        // initview runs after every successful load, so the adapter and all
                        // listeners are rebuilt each time.
                        initview(home_frgment_list.getData());


                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request keeps whatever list was already shown.
                hideProgress();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The two checks are independent ifs; a view matches at most one of them.
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        if (v == caijiyangli_tv) {
            Intent intent = new Intent(this, CaiJiYangLiActivity.class);
            intent.putExtra("isStu", true);
            startActivity(intent);
        }

    }

    private int lastFirstVisibleItem = -1;

    private void initview(List<StuList.DataBean> stulist) {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);

        // 按拼音排序的比较器
        pinyinComparator = new PinyinComparator();

        // While a letter on the side bar is touched, the bar shows it in the dialog TextView.
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(s -> {
            // 该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            // The adapter returns -1 when no row has that letter, and the list is left where it
            // was.
            if (position != -1) {
                sortListView.setSelection(position);
            }

        });

        sortListView.setOnItemClickListener((parent, view, position1, id) -> {
            // The index is saved before the next screen starts so that onResume can restore the
            // scroll. It indexes SourceDateList, so after a search with matches it points into the
            // filtered rows.
            SharepreferenceUtils.saveString(StuListTuXiangActivity.this, "itemPosition", position1 + "");

            GroupMemberBean groupMemberBean = SourceDateList.get(position1);
            // A blank image URL (null, empty or whitespace) opens first collection; otherwise the
            // re-collection screen gets the existing URL as "headurl".
            if (StringUtils.isBlank(groupMemberBean.getImageUrl())) {

                Intent intent = new Intent(this, TeacherorChildCaiJiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("stuId", groupMemberBean.getStuId());
                bundle.putString("schoolId", groupMemberBean.getSchoolId());
                bundle.putString("onlyCode", groupMemberBean.getOnlyCode());
                bundle.putString("state", groupMemberBean.getImagestate());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                //跳转到重新采集

                Intent intent = new Intent(this, TeacherOrChildChongXinCaiJiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("stuId", groupMemberBean.getStuId());
                bundle.putString("headurl", groupMemberBean.getImageUrl());
                bundle.putString("schoolId", groupMemberBean.getSchoolId());
                bundle.putString("onlyCode", groupMemberBean.getOnlyCode());
                bundle.putString("state", groupMemberBean.getImagestate());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Both fields point to one list object, so the sort below also orders SourceDateList.
        SSSourceDateList = filledData(stulist);
        SourceDateList = SSSourceDateList;
        // 根据a-z进行排序源数据
        Collections.sort(SSSourceDateList, pinyinComparator);

        adapter = new SortGroupMemberAdapter(StuListTuXiangActivity.this, SSSourceDateList, "1002", false);
        sortListView.setAdapter(adapter);

        // The saved value "-100" skips restoring. When the value equals the list size,
        // setSelection is used. Any other index puts that row's top half of dp2px(80) below the
        // list's top; for example, if dp2px(80) gives 240 px, the offset is 120 px.
        if (StringUtils.isNotBlank(itemPositon)) {

            if (!"-100".equals(itemPositon)) {
                if (SSSourceDateList.size() == Integer.parseInt(itemPositon)) {
                    sortListView.setSelection(Integer.parseInt(itemPositon));
                } else {
                    int i = Integer.parseInt(itemPositon);
                    sortListView.setSelectionFromTop(i, DensityUtils.dp2px(80) / 2);//向上位移半个列表item距离
                }
            }

        }

        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A section is the character code of the first item's sort letter, for example 'B'
                // is 66. The position is the first index carrying the next item's letter.
                int section = getSectionForPosition(firstVisibleItem);
                // The next row's section is turned back into its first index. That index equals
                // firstVisibleItem + 1 only when the next row starts a new letter. It is -1 when
                // the first visible row is the last one.
                int position = firstVisibleItem + 1 < SourceDateList.size()
                        ? getPositionForSection(getSectionForPosition(firstVisibleItem + 1)) : -1;
                // The margin is reset and the header text is set only when the first visible row
                // changes, not on every scroll pixel.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    // The header shows the sort letter of the first row in the current section.
                    title.setText(SSSourceDateList.get(getPositionForSection(section)).getSortLetters());
                }
                // At a section boundary, the header slides up as the first child's bottom passes
                // it. For example, with a 60 px header and a child bottom of 20, topMargin becomes
                // -40 and the header moves 40 px up. Once the bottom reaches 60 or more, the
                // margin goes back to 0.
                if (position == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                // The row is remembered so the header text is only updated when the first visible
                // row changes.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        mClearEditText = (SearchView) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The header is hidden on every change, and filterData shows it again only when
                // the text is empty.
                titleLayout.setVisibility(View.GONE);
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Text still in the search box is applied again, because a reload rebuilds the adapter
        // with the full list.
        if (!TextUtils.isEmpty(mClearEditText.getText())) {
            filterData(String.valueOf(mClearEditText.getText()));
        }

    }

    /**
     * 为ListView填充数据
     */
    private List<GroupMemberBean> filledData(List<StuList.DataBean> stulist) {
        // Each server record is copied into a new bean in server order. Sorting happens afterwards
        // in initview.
        List<GroupMemberBean> mSortList = new ArrayList<>();

        for (int i = 0; i < stulist.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setStuName(stulist.get(i).getStuName());
            sortModel.setClassId(stulist.get(i).getClassId());
            sortModel.setGradeId(stulist.get(i).getGradeId());
            sortModel.setGradeType(stulist.get(i).getGradeType());
            sortModel.setId(stulist.get(i).getId());
            sortModel.setImageUrl(stulist.get(i).getImageUrl());
            sortModel.setLeaId(stulist.get(i).getLeaId());
            sortModel.setOnlyCode(stulist.get(i).getOnlyCode());
            sortModel.setSchoolId(stulist.get(i).getSchoolId());
            sortModel.setState(stulist.get(i).getState());
            // The image state is concatenated with "" so it is stored as a string.
            sortModel.setImagestate(stulist.get(i).getImagestate() + "");
            sortModel.setStuId(stulist.get(i).getStuId());
            sortModel.setSchoolCode(stulist.get(i).getSchoolCode());
            sortModel.setSushe(stulist.get(i).getSushe());
            sortModel.setSushe_type(stulist.get(i).getType());

            // 汉字转换成拼音
            String pinyin = PinYinUtils.getFullSpell(stulist.get(i).getStuName());
            // The first character of the full spelling is uppercased. The spelling must be
            // non-empty, because substring(0, 1) needs at least one character.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // For example, a spelling starting "zhang" gives "Z", while one starting with a
                // digit or any other non-letter gives "#".
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // For empty text, the full list itself is used, not a copy, and it is re-sorted below.
        List<GroupMemberBean> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SSSourceDateList;
            titleLayout.setVisibility(View.VISIBLE);
            tvNofriends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            // Matches are taken from SSSourceDateList, the full sorted list, so each keystroke
            // searches every student again.
            for (GroupMemberBean sortModel : SSSourceDateList) {
                String name = sortModel.getStuName();
                // A student matches if the name contains the text anywhere, or if the full
                // spelling starts with it; both tests are case-sensitive. For example, "li"
                // matches a spelling "liming" as a prefix, but it does not match "zhangli" through
                // the pinyin test.
                if (name.indexOf(filterStr) != -1 || PinYinUtils.getFullSpell(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter is updated even when nothing matches; tvNofriends then tells the user that
        // the result is empty.
        adapter.updateListView(filterDateList);
        if (filterDateList.size() == 0) {
            tvNofriends.setVisibility(View.VISIBLE);
        } else {
            // SourceDateList is replaced only when there are matches. With no matches, lookups
            // keep using the previous list.
            SourceDateList = filterDateList;
            tvNofriends.setVisibility(View.GONE);
        }
    }


    public Object[] getSections() {
        return null;
    }

    /**
     * Scans linearly and returns the first index whose sort letter's character code equals
     * section, or -1 if there is none. For example, with letters A, A, B and section 66, the
     * result is 2.
     */
    public int getPositionForSection(int section) {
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
     * position must be a valid index into SourceDateList; the returned section is the character
     * code of that row's sort letter.
     */
    public int getSectionForPosition(int position) {
        return (int) SourceDateList.get(position).getSortLetters().charAt(0);
    }

}
