/*
 * Loads the teachers of one grade and shows them in a pinyin-sorted ListView with a letter side
 * bar, a floating section header and a search box; tapping a row opens one of two activities,
 * chosen by whether the teacher already has an image URL. Each onResume re-reads the saved tap
 * position and calls tealist. A successful response goes through initview: filledData turns the
 * records into GroupMemberBean rows, which are sorted with PinyinComparator, bound to the adapter
 * and scrolled back to the saved row. SSSourceDateList keeps every row, while SourceDateList holds
 * the rows on screen. The click handler and the header's section lookups read SourceDateList, and
 * filterData rebuilds it from SSSourceDateList.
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
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeaList;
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

public class TeaListTuXiangActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortGroupMemberAdapter adapter;
    private SearchView mClearEditText;
    private String token;
    private String userId;

    // Currently shown (possibly filtered) list
    private List<GroupMemberBean> SourceDateList;
    // Full, unfiltered list
    private List<GroupMemberBean> SSSourceDateList;

    // Sorts entries by pinyin
    private PinyinComparator pinyinComparator;

    /**
     * Taken from the "gradeid" extra in initSetData; it stays null when the activity starts
     * without extras, and is passed unchanged to the teacher-list request.
     */
    private String gradeId;
    private String schoolId;
    private LinearLayout titleLayout;
    private TextView title;
    private TextView tvNofriends;
    // First visible ListView position seen on the last scroll event
    private int lastFirstVisibleItem = -1;
    private TextView caijiyangli_tv;
    private String schoolCode;
    private RelativeLayout empty_ll;
    private FrameLayout fragmelayout;
    private LinearLayout search_ll;
    /**
     * Last tapped row index as a decimal string, re-read from the "itemPosition" preference on
     * every onResume; when it is empty or "-100", initview does not restore a scroll position.
     */
    private String itemPositon;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacher_tealist);
        // Dark status-bar and navigation icons on white; titleBarMarginTop moves rl_title below
        // the status bar so the title is not drawn under it.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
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
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gradeId = extras.getString("gradeid");
        }
        // Each preference falls back to an empty string, so the request still runs with empty
        // values rather than null ones.
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        userId = SharepreferenceUtils.getString(this, "userId", "");
        token = SharepreferenceUtils.getString(this, "token", "");

    }

    @Override
    protected void onResume() {
        // Reloading here rather than in initSetData refreshes the list each time the user comes
        // back from a row's screen, and reading itemPosition first lets initview return to the
        // tapped row.
        super.onResume();
        itemPositon = SharepreferenceUtils.getString(this, "itemPosition", "");
        tealist();
    }


    public void tealist() {
        // The progress indicator is hidden in both callbacks; a result code other than "0", or a
        // failure, leaves the current views unchanged.
        showProgress();
        RequestCenter.getTeacherListByGrade(token, userId, gradeId,schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                TeaList teaList = (TeaList) responseObj;
                MyLog.e("teaList", teaList);
                if ("0".equals(teaList.getResultCode())) {
                    // A non-empty list shows the list and search box and rebuilds everything in
                    // initview; an empty one shows only the empty-state layout.
                    if (teaList.getData().size() > 0) {
                        empty_ll.setVisibility(View.GONE);
                        fragmelayout.setVisibility(View.VISIBLE);
                        search_ll.setVisibility(View.VISIBLE);
                        initview(teaList.getData());
                    } else {
                        empty_ll.setVisibility(View.VISIBLE);
                        fragmelayout.setVisibility(View.GONE);
                        search_ll.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });


    }

    @Override
    public void onClick(View view) {
        if (view == iv_back_stuqingjialist) {
            finish();
        }
        if (view == caijiyangli_tv) {
            Intent intent = new Intent(this, CaiJiYangLiActivity.class);
            intent.putExtra("isStu", false);
            startActivity(intent);
        }
    }


    private void initview(List<TeaList.DataDTO> data) {


        // initview runs after every successful load, so these lookups, the listeners and the
        // adapter are created again each time.
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // Jump to the first entry of the touched letter
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses the adapter's own lookup with the touched letter's char code; -1 means no
                // row has that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });


        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            // Remember the clicked position to restore the scroll position on return
            SharepreferenceUtils.saveString(this, "itemPosition", "" + position);
            // Reads SourceDateList, which holds the filtered rows after a search with matches, so
            // the index lines up with the row the user tapped.
            GroupMemberBean groupMemberBean = SourceDateList.get(position);
            // Rows without an image URL go to TeacherorChildCaiJiActivity, rows with one go to
            // TeachersChongXinCaiJiActivity; both get the user id as teaId, the image state and
            // the URL.
            if (StringUtils.isBlank(groupMemberBean.getImageUrl())) {
                Intent intent = new Intent(this, TeacherorChildCaiJiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("teaId", groupMemberBean.getId());
                bundle.putString("state", groupMemberBean.getImagestate());
                bundle.putString("headurl", groupMemberBean.getImageUrl());
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                Intent intent = new Intent(this, TeachersChongXinCaiJiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("teaId", groupMemberBean.getId());
                bundle.putString("state", groupMemberBean.getImagestate());
                bundle.putString("headurl", groupMemberBean.getImageUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }


        });

        // SourceDateList becomes the same list object rather than a copy, so the sort below orders
        // both fields at once.
        SSSourceDateList = filledData(data);
        SourceDateList = SSSourceDateList;


        // Sort by pinyin
        Collections.sort(SSSourceDateList, pinyinComparator);
        adapter = new SortGroupMemberAdapter(this, SSSourceDateList, "1002", true);
        sortListView.setAdapter(adapter);


        // Restore the previously clicked position
        if (StringUtils.isNotBlank(itemPositon)) {
            // When the stored value equals the list size, one past the last index, setSelection is
            // used directly; otherwise the row is placed half of 80dp (in pixels) below the list
            // top. For example, "5" in a 12-row list puts row 5 that far down. parseInt depends on
            // the value being numeric, which holds because it is saved as "" + position.
            if (!("-100".equals(itemPositon))) {
                if (SSSourceDateList.size() == Integer.parseInt(itemPositon)) {
                    sortListView.setSelection(Integer.parseInt(itemPositon));
                } else {
                    int positionss = Integer.parseInt(itemPositon);

                    sortListView.setSelectionFromTop(positionss, DensityUtils.dp2px(80) / 2);


                }

            }
        }


        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Sort-letter codes of the first visible item and the one after it, e.g. 65 for 'A'.
                int section = getSectionForPosition(firstVisibleItem);
                // The last row has no successor, so it reuses its own section.
                int nextSection = firstVisibleItem + 1 < SourceDateList.size()
                        ? getSectionForPosition(firstVisibleItem + 1) : section;
                // This is the first row of the next section; it equals firstVisibleItem + 1 only
                // when a section boundary sits directly under the top row.
                int nextSecPosition = getPositionForSection(+nextSection);
                // Only when the top row changes is the header moved back to margin 0 and its text
                // refreshed from the first row of the current section.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(SSSourceDateList.get(getPositionForSection(section)).getSortLetters());
                }
                // Push the floating section header up when the next section reaches it
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        // The header slides up by the overlap: with a 60px header and a top row
                        // ending at 20px, topMargin becomes -40, so the next section's row appears
                        // to push it out.
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            // Resets only when the header is still shifted, which avoids a layout
                            // request on every scroll frame.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });


        mClearEditText = (SearchView) findViewById(R.id.filter_edit);


        // Filter the list as the search text changes
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The floating header is hidden while typing; filterData shows it again only when
                // the text becomes empty.
                titleLayout.setVisibility(View.GONE);

                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Reapplies any text left in the search box, so a reload from onResume shows the same
        // filtered rows instead of the full list.
        if (!TextUtils.isEmpty(mClearEditText.getText())) {
            filterData(mClearEditText.getText().toString());
        }

    }


    /**
     * Converts teacher data into list entries with their pinyin sort letter.
     */

    private List<GroupMemberBean> filledData(List<TeaList.DataDTO> date) {
        List<GroupMemberBean> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            TeaList.DataDTO dataDTO = date.get(i);
            GroupMemberBean groupMemberBean = new GroupMemberBean();
            // Teacher data is stored in student-named bean fields: the name as StuName, the user
            // id as Id and teaId as StuId, with numbers turned into strings by String.valueOf.
            groupMemberBean.setStuName(dataDTO.getTeacherName());
            groupMemberBean.setGradeId(String.valueOf(dataDTO.getGradeId()));
            groupMemberBean.setId(String.valueOf(dataDTO.getUserId()));
            groupMemberBean.setImageUrl(dataDTO.getBpImage());
            groupMemberBean.setState(String.valueOf(dataDTO.getState()));
            groupMemberBean.setImagestate(String.valueOf(dataDTO.getImageState()));
            groupMemberBean.setStuId(String.valueOf(dataDTO.getTeaId()));
            String pinyin = PinYinUtils.getFullSpell(dataDTO.getTeacherName());
            // Takes the first character of the full spelling in upper case, so the spelling needs
            // at least one character. A spelling starting with "z" gives "Z", and one starting
            // with a digit gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Letters A-Z are their own section, everything else goes under #
            if (sortString.matches("[A-Z]")) {
                groupMemberBean.setSortLetters(sortString.toUpperCase());
            } else {
                groupMemberBean.setSortLetters("#");
            }
            mSortList.add(groupMemberBean);
        }

        return mSortList;

    }

    /**
     * Filters the list by name or pinyin prefix and updates the ListView.
     */

    private void filterData(String filterStr) {

        List<GroupMemberBean> filterDateList = new ArrayList<>();

        // An empty query restores the full list; that same object is then sorted again and handed
        // to the adapter.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SSSourceDateList;
            titleLayout.setVisibility(View.VISIBLE);
            tvNofriends.setVisibility(View.GONE);

        } else {

            filterDateList.clear();
            // Matching scans the full SSSourceDateList, not only the list currently shown.
            for (GroupMemberBean sortModel : SSSourceDateList) {
                String name = sortModel.getStuName();
                // A row matches when the query appears anywhere in the name or when the name's
                // full spelling starts with it; both checks are case-sensitive.
                if (name.indexOf(filterStr) != -1 || PinYinUtils.getFullSpell(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }

        }

        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
        // With no matches the adapter shows an empty list and the no-match text, but
        // SourceDateList keeps the previous rows, so the header's section lookups still read them.
        if (filterDateList.size() == 0) {

            tvNofriends.setVisibility(View.VISIBLE);

        } else {
            SourceDateList = filterDateList;
            tvNofriends.setVisibility(View.GONE);

        }

    }

    /**
     * Returns the sort letter (as char code) of the entry at the given position.
     */

    public int getSectionForPosition(int position) {
        // Indexes SourceDateList, so positions refer to the rows currently on screen; for example,
        // a row under 'B' yields 66.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * Returns the first position whose sort letter matches the given section, or -1.
     */
    public int getPositionForSection(int section) {
        // Linear scan; because the rows are sorted, the first hit is the top row of that section.
        // Letters are upper-cased before comparing, so callers must pass upper-case codes.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }



}
