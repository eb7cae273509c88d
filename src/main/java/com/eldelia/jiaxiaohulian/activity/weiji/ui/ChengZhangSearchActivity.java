/*
 * Lets the user pick a class from a spinner and browse its students in a list sorted by pinyin
 * initial, with a letter side bar, a pinned section header and a text filter. onResume fetches the
 * class list; on success it fills the spinner and fetches the students of the selected class, and
 * choosing another class fetches again. Each student response rebuilds the list, its adapter and
 * its listeners in initview. Tapping a student opens CameraActivity when the tuxiang extra is
 * non-blank and WeiJiStuInfoActivity otherwise. SSSourceDateList holds the full class list, while
 * SourceDateList holds the rows the click, scroll and section lookups work on.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvitia.base.util.PinYinUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.ClearEditText;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.PinyinComparator;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.SideBar;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.SortGroupMemberAdapter;
import com.eldelia.jiaxiaohulian.activity.weiji.model.ClassStu;
import com.eldelia.jiaxiaohulian.baiduface.camera.CameraActivity;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ClassListsginModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

//成长页面查询
public class ChengZhangSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog, title, tvNofriends, tv_empty;
    private SortGroupMemberAdapter adapter;
    private ClearEditText mClearEditText;
    private PinyinComparator pinyinComparator;

    private String schoolId, classId, gradeId, tuxiang,
            userId, token, schoolCode;
    /**
     * Full student list for the current class, sorted by sort letter; every filter searches this
     * list.
     */
    private List<GroupMemberBean> SSSourceDateList;

    /**
     * Rows currently used for clicks and section lookups. It is the same object as
     * SSSourceDateList until a filter with matches replaces it.
     */
    private List<GroupMemberBean> SourceDateList;

    private LinearLayout titleLayout;
    /**
     * Starts at -1 so that the first onScroll always sets the pinned header text.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Path of the file handed to CameraActivity by the most recent photo call.
     */
    private String path;

    private ImageView iv_back_stuqingjialist;

    /**
     * Backs classSpinnerAdapter and is refilled in place, so the adapter sees new contents after
     * notifyDataSetChanged.
     */
    private List<ClassListsginModel.DataBean> classList;
    private ArrayAdapter classSpinnerAdapter;

    private Spinner classSpinner;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_searchchengzhang);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);

        sortListView = findViewById(R.id.country_lvcountry);
        tv_empty = findViewById(R.id.tv_empty);
        classSpinner = findViewById(R.id.sp_chengzhang_class);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Whether this extra is blank decides what tapping a student does.
        tuxiang = getIntent().getStringExtra("tuxiang");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        userId = SharepreferenceUtils.getString(this, "userId", "");
        token = SharepreferenceUtils.getString(this, "token", "");
        classList = new ArrayList<>();
        classSpinnerAdapter = new ArrayAdapter(ChengZhangSearchActivity.this, android.R.layout.simple_spinner_item, classList);
        classSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classSpinnerAdapter);
        classSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the camera or info screen reloads the classes
        // and then the students.
        requestClassList();
    }

    private void requestClassList() {
        RequestCenter.GetClassListByDuty(userId, token, SharepreferenceUtils.getString(this, "schoolId", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                hideProgress();
                ClassListsginModel classListsginModel = (ClassListsginModel) obj;
                // Only "0" fills the spinner; "-2" calls CommonExitUtils.ExitToken, and any other
                // code leaves the screen unchanged.
                if (classListsginModel.getResultCode().equals("0")) {
                    classList.clear();
                    classList.addAll(classListsginModel.getData());
                    // With no classes returned, the spinner is not refreshed and no student
                    // request is sent.
                    if (classList == null || classList.size() <= 0) {
                        return;
                    }
                    classSpinnerAdapter.notifyDataSetChanged();
                    requestClassStus();
                } else if (classListsginModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    private void requestClassStus() {
        // getSelectedItemPosition returns -1 before anything is selected, and Math.max turns that
        // into index 0, the first class.
        RequestCenter.getClassUserByClassID(userId, token, schoolId, String.valueOf(classList.get(Math.max(0, classSpinner.getSelectedItemPosition())).getClassId()), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassStu classStu = (ClassStu) responseObj;
                // An empty result and code "-1" both show tv_empty and still call initview, so the
                // list is rebuilt from the returned data.
                if ("0".equals(classStu.getResultCode())) {
                    if (classStu.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        initview(classStu.getData());
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        sortListView.setEmptyView(tv_empty);
                        initview(classStu.getData());
                    }
                } else if ("-1".equals(classStu.getResultCode())) {
                    tv_empty.setVisibility(View.VISIBLE);
                    sortListView.setEmptyView(tv_empty);
                    initview(classStu.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both exits, this button and the hardware back key, reset the isCheckBox preference to
        // false.
        if (v == iv_back_stuqingjialist) {
            finish();
            SharepreferenceUtils.saveBoolean(this, "isCheckBox", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished here and false is returned, so the default back handling is not
        // reached through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharepreferenceUtils.saveBoolean(this, "isCheckBox", false);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every student response: it rebuilds the adapter and re-registers the side bar,
     * click, scroll and filter listeners.
     */
    private void initview(List<ClassStu.DataDTO> dataDTOList) {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) this.findViewById(R.id.title_layout_catalog);
        tvNofriends = (TextView) this.findViewById(R.id.title_layout_no_friends);

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The first character of the touched letter is looked up as a section; -1 means no
                // row has that letter, and the list is not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions index SourceDateList, so after filtering they match the rows shown.
                if (StringUtils.isNotBlank(tuxiang)) {
                    photo(SourceDateList.get(position).getStuId());
                } else {
                    Intent intent = new Intent(ChengZhangSearchActivity.this, WeiJiStuInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stuName", SourceDateList.get(position).getStuName());
                    // The class name comes from this activity's deyubanji extra, not from the
                    // tapped student.
                    bundle.putString("className", getIntent().getStringExtra("deyubanji"));
                    bundle.putString("index", "3");
                    bundle.putString("stuId", SourceDateList.get(position).getStuId());
                    bundle.putString("classId", SourceDateList.get(position).getClassId());
                    bundle.putString("imageurl", SourceDateList.get(position).getImageUrl());
                    bundle.putString("schoolid", SourceDateList.get(position).getSchoolId());
                    bundle.putString("onlycode", SourceDateList.get(position).getOnlyCode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // 根据a-z进行排序
        SSSourceDateList = filledData(dataDTOList);
        // Both fields refer to the same list, so the sort below orders the full list as well.
        SourceDateList = SSSourceDateList;

        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortGroupMemberAdapter(this, SourceDateList, "1002");
        sortListView.setAdapter(adapter);
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (SourceDateList == null || SourceDateList.isEmpty()) {
                    return;
                }
                // Sections are the character codes of the sort letters. The next section is taken
                // from the following row, or is the same section when the top row is the last one.
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = firstVisibleItem + 1 < SourceDateList.size()
                        ? getSectionForPosition(firstVisibleItem + 1) : section;
                // This equals firstVisibleItem + 1 only when the next row starts a new section,
                // which is the case that pushes the header.
                int nextSecPosition = getPositionForSection(+nextSection);
                // When the top row changes, the header margin resets to 0 and its text becomes the
                // letter of the top row's section.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(SSSourceDateList.get(
                            getPositionForSection(section)).getSortLetters());
                }
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        // Example: with a header 40 px high and a top child whose bottom is at 25
                        // px, topMargin becomes -15, so the next section pushes the header up.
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

                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit hides the pinned header; filterData shows it again once the text is
                // empty.
                titleLayout.setVisibility(View.GONE);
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

    /**
     * Each DTO becomes a GroupMemberBean with its numeric ids stored as strings. The sort letter
     * is the uppercased first character of the name's full pinyin spelling, and "#" is used when
     * that character is not A to Z, such as a digit or symbol.
     */
    private List<GroupMemberBean> filledData(List<ClassStu.DataDTO> dataDTOList) {
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        for (ClassStu.DataDTO dataDTO : dataDTOList) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setStuName(dataDTO.getStuName());
            sortModel.setClassId(String.valueOf(dataDTO.getClassId()));
            sortModel.setGradeId(String.valueOf(dataDTO.getGradeId()));
            sortModel.setImageUrl(dataDTO.getHeadUrl());
            sortModel.setOnlyCode(dataDTO.getOnlycode());
            sortModel.setSchoolId(String.valueOf(dataDTO.getSchoolId()));
            sortModel.setStuId(String.valueOf(dataDTO.getStuId()));

            String pinyin = PinYinUtils.getFullSpell(dataDTO.getStuName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    private void filterData(String filterStr) {
        List<GroupMemberBean> filterDateList = new ArrayList<GroupMemberBean>();

        // Empty text restores the full list, so sorting and updateListView below act on
        // SSSourceDateList itself.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SSSourceDateList;
            titleLayout.setVisibility(View.VISIBLE);
            tvNofriends.setVisibility(View.GONE);

        } else {
            filterDateList.clear();
            // The search runs over SSSourceDateList, the full class list. A row matches if its
            // name contains the text or its full spelling starts with it, case-sensitive.
            for (GroupMemberBean sortModel : SSSourceDateList) {
                String name = sortModel.getStuName();
                if (name.indexOf(filterStr) != -1
                        || PinYinUtils.getFullSpell(name)
                        .startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // The result is sorted in place before the adapter is given the new rows.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

        // SourceDateList is replaced only when the result has rows; on an empty result it keeps
        // its previous contents.
        if (filterDateList.size() == 0) {
            tvNofriends.setVisibility(View.VISIBLE);

        } else {
            SourceDateList = filterDateList;
            tvNofriends.setVisibility(View.GONE);

        }
    }

    /**
     * Returns the character code of the row's sort letter, e.g. 65 for "A" and 35 for "#".
     */
    public int getSectionForPosition(int position) {
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans linearly and returns the first index whose uppercased sort letter matches, or -1 if
     * none does; for letters A, A, B and section 'B' it returns 2.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters()
                    .toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    /**
     * The target directory under the file root is created if needed. The file name is the current
     * time in milliseconds plus ".JPEG", and the path is passed to CameraActivity along with the
     * user, the student and the token.
     */
    private void photo(String stuId) {
        String fileRoot = FileUtils.getFileRoot(this);
        String filePart = fileRoot + FileUtils.SDPATH_PART;
        File dirFile = new File(filePart);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        path = new File(filePart + System.currentTimeMillis() + ".JPEG").getPath();


        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("url", path);

        intent.putExtra("userid", userId);
        intent.putExtra("stuId", stuId);
        intent.putExtra("token", token);

        startActivity(intent);

    }

    // 班级下拉框选择
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Re-selects the chosen position and then reloads that class's students; requestClassStus
        // reads the same selected position.
        classSpinner.setSelection(position);
        requestClassStus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void getData() {

    }

    public Object[] getSections() {
        return null;
    }
}
