/*
 * Loads the students of one grade and class from the server each time the screen resumes. Each
 * record becomes a GroupMemberBean1 tagged with a sort letter. The students are shown either as a
 * letter-sorted ListView, with a side letter bar and a header that sticks to the top, or as a
 * GridView ordered 女, then 男, then everyone else. Tapping a student saves its position in
 * posionIndex and opens a full-screen pop-up. The pop-up's actions start other activities with
 * that student's fields in a Bundle, or look up a parent's number and call it once CALL_PHONE is
 * granted. The search box filters by name substring or spelling prefix in whichever mode
 * isListView selects. initpopsearchview must build the pop-up before any tap, and posionIndex must
 * index the same list the visible adapter shows.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuListXin;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean1;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.PinyinComparator1;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.SideBar;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.SortGroupMemberAdapter1;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.view.SearchView;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.LianXiParentModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the click listener for the header icons and every pop-up view, and as the
 * EasyPermissions callback for the call permission.
 */
public class StuQingJiaListActivity extends BaseActivity implements View.OnClickListener ,EasyPermissions.PermissionCallbacks {
    private ListView sortListView;
    /**
     * 上方搜索框
     */
    private SearchView mClearEditText;
    private ImageView gride_iv, list_iv;
    private FrameLayout list_framelayout;
    private GridView grid_view;
    /**
     * 右侧字母
     */
    private SideBar sideBar;
    private TextView dialog;
    private SortGroupMemberAdapter1 adapter;
    private PinyinComparator1 pinyinComparator;//拼音排序
     /**
      * Selects which list posionIndex and the search text apply to. Only the two switch icons in
      * onClick change it, and it starts in list mode.
      */
     private boolean isListView=true;
    /**
     * 可选择浮动字母
     */
    private LinearLayout titleLayout;
    private TextView title;
    private TextView tvNofriends;
    private TextView tv_empty;
    /**
     * 上次第一个可见元素，用于滚动时记录标识。
     */
    private int lastFirstVisibleItem = -1;
    private TextView lqingjiapop_tv;
    private TextView qingjiajilupop_tv;
    private TextView lianxijiazpop_tv;
    private TextView cancle_tv;
    private TextView xiaojiapop_tv;
    private RelativeLayout pop;

    private PopupWindow popupWindowDialog;//提示弹出框
    /**
     * Read as an index into SourceDateList in list mode and into grideDateList in grid mode, so it
     * is only meaningful against the list that was showing when it was set.
     */
    private int posionIndex;//点击哪条位置
    private View popsearch;
    /**
     * Only a "-3" result from requestXiaoJiaQuanXian sets it to false, and nothing sets it back,
     * so schools that are never queried keep the pop-up action governed by student state alone.
     */
    private boolean canXiaoJia = true;//是否有销假权限（-3是没有权限）
    private ImageView iv_back_stuqingjialist;
    /**
     * List that list-mode taps, onScroll and the section lookups index. It starts as the very same
     * object as SSSourceDateList and is replaced only by a non-empty list-mode filter result.
     */
    private List<GroupMemberBean1> SourceDateList;
    /**
     * Full converted list from the last successful load, sorted in place by pinyinComparator; both
     * filter methods search it.
     */
    private List<GroupMemberBean1> SSSourceDateList;
    /**
     * Backing list of the grid adapter; it is rebuilt in place by clearing and refilling, grouped
     * by the stuSex field.
     */
    private List<GroupMemberBean1> grideDateList;
    private StuListMyGridAdapter stuListMyGridAdapter;//表格adapter

    @Override
    public void initSetContentView() {
        // ImmersionBar gives a white status bar with dark icons and adds top margin to rl_title so
        // the title row sits below the status bar.
        setContentView(R.layout.activity_stuqingjialistchange);
        ImmersionBar.with(this).
                statusBarDarkFont(true).
                navigationBarDarkIcon(true).
                statusBarColor(R.color.white).
                titleBarMarginTop(R.id.rl_title).
                init();

    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist= (ImageView) findViewById(R.id.iv_back_stuqingjialist);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        list_iv= (ImageView) findViewById(R.id.list_iv);
        gride_iv= (ImageView) findViewById(R.id.gride_iv);
        list_framelayout= (FrameLayout) findViewById(R.id.list_framelayout);
        grid_view= (GridView) findViewById(R.id.grid_view);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        list_iv.setOnClickListener(this);
        gride_iv.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The pop-up and its TextViews are created here, before any list exists, because the item
        // listeners and onClick use them directly.
        initpopsearchview();
        String schoolId= SharepreferenceUtils.getString(this, "schoolId","");
        AuthData userInfo = new SharepreferenceUtils(this).getAuthorization();
        // The permission query runs only for these two stored school IDs; for every other school
        // canXiaoJia keeps its default of true.
        if ("522".equals(schoolId) ||"50".equals(schoolId)){
            requestXiaoJiaQuanXian(schoolId,userInfo.getUserId());//然后拿到销假权限
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets leave changes made in the activities started from the
        // pop-up show up when the user comes back.
        Stulist();
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs compared by view identity; a view matches at most one of
        // them, so at most one action runs per click.
        if (v == gride_iv){
            // Grid mode hides the whole list frame (list, side bar and header) and swaps the two
            // icon images to mark the active mode.
            isListView=false;
            list_iv.setImageResource(R.mipmap.qiehuanliegray);
            gride_iv.setImageResource(R.mipmap.qiehuangrideliang);
            list_framelayout.setVisibility(View.GONE);
            grid_view.setVisibility(View.VISIBLE);
        }
        if (v == list_iv){
            isListView=true;
            list_iv.setImageResource(R.mipmap.qiehuanlistliang);
            gride_iv.setImageResource(R.mipmap.qiehuangridegray);
            list_framelayout.setVisibility(View.VISIBLE);
            grid_view.setVisibility(View.GONE);
        }
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        // The null check is needed because popupWindowDialog is created only in initSetData.
        if (v == cancle_tv) {
            if (popupWindowDialog != null && popupWindowDialog.isShowing()) {
                popupWindowDialog.dismiss();
            }
        }
        // The same four actions exist for both modes; only the source list differs, because grid
        // order (by sex) and list order (by sort letter) put different students at the same index.
        if (isListView){
            // This action leaves the pop-up open and starts the asynchronous phone lookup; the
            // call itself happens in the callback.
            if (v == lianxijiazpop_tv) {
                GetParentMobile(SourceDateList.get(posionIndex).getStuId(), SourceDateList.get(posionIndex).getSchoolId());
            }
            // The record screen also receives schoolCode and imageUrl, which the request screen
            // below does not get.
            if (v == qingjiajilupop_tv) {
                popupWindowDialog.dismiss();
                Intent intent1 = new Intent(StuQingJiaListActivity.this, StuQingJiaJiluActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("classId", SourceDateList.get(posionIndex).getClassId());
                bundle.putString("gradeId", SourceDateList.get(posionIndex).getGradeId());
                bundle.putString("onlyCode", SourceDateList.get(posionIndex).getOnlyCode());
                bundle.putString("schoolId", SourceDateList.get(posionIndex).getSchoolId());
                bundle.putString("stuId", SourceDateList.get(posionIndex).getStuId());
                bundle.putString("stuName", SourceDateList.get(posionIndex).getStuName());
                bundle.putString("schoolCode", SourceDateList.get(posionIndex).getSchoolCode());//新加
                bundle.putString("imageUrl", SourceDateList.get(posionIndex).getImageUrl());//新加
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
            // Reached only while lqingjiapop_tv is clickable, which the item listener allows only
            // for states outside the set checked there.
            if (v == lqingjiapop_tv) {
                popupWindowDialog.dismiss();
                Intent intent3 = new Intent(StuQingJiaListActivity.this, TeacherQingJiaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("classId", SourceDateList.get(posionIndex).getClassId());
                bundle.putString("gradeId", SourceDateList.get(posionIndex).getGradeId());
                bundle.putString("onlyCode", SourceDateList.get(posionIndex).getOnlyCode());
                bundle.putString("schoolId", SourceDateList.get(posionIndex).getSchoolId());
                bundle.putString("stuId", SourceDateList.get(posionIndex).getStuId());
                bundle.putString("stuName", SourceDateList.get(posionIndex).getStuName());
                bundle.putString("schoolCode",  SourceDateList.get(posionIndex).getSchoolCode());//新加
                intent3.putExtras(bundle);
                startActivity(intent3);
            }
            // Passes the leave ID and record id of the selected entry instead of the class and
            // grade fields the other actions send.
            if (v == xiaojiapop_tv) {
                popupWindowDialog.dismiss();
                Intent intent3 = new Intent(StuQingJiaListActivity.this, StuXiaoJiaInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("leaveId", SourceDateList.get(posionIndex).getLeaId());
                bundle.putString("id", SourceDateList.get(posionIndex).getId());
                bundle.putString("schoolId", SourceDateList.get(posionIndex).getSchoolId());
                bundle.putString("imageUrl", SourceDateList.get(posionIndex).getImageUrl());
                intent3.putExtras(bundle);
                startActivity(intent3);
            }
        }
        else{
            if (v == lianxijiazpop_tv) {
                GetParentMobile(grideDateList.get(posionIndex).getStuId(), grideDateList.get(posionIndex).getSchoolId());
            }
            if (v == qingjiajilupop_tv) {
                popupWindowDialog.dismiss();
                Intent intent1 = new Intent(StuQingJiaListActivity.this, StuQingJiaJiluActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("classId", grideDateList.get(posionIndex).getClassId());
                bundle.putString("gradeId", grideDateList.get(posionIndex).getGradeId());
                bundle.putString("onlyCode", grideDateList.get(posionIndex).getOnlyCode());
                bundle.putString("schoolId", grideDateList.get(posionIndex).getSchoolId());
                bundle.putString("stuId", grideDateList.get(posionIndex).getStuId());
                bundle.putString("stuName", grideDateList.get(posionIndex).getStuName());
                bundle.putString("schoolCode", grideDateList.get(posionIndex).getSchoolCode());//新加
                bundle.putString("imageUrl", grideDateList.get(posionIndex).getImageUrl());//新加
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
            if (v == lqingjiapop_tv) {
                popupWindowDialog.dismiss();
                Intent intent3 = new Intent(StuQingJiaListActivity.this, TeacherQingJiaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("classId", grideDateList.get(posionIndex).getClassId());
                bundle.putString("gradeId", grideDateList.get(posionIndex).getGradeId());
                bundle.putString("onlyCode", grideDateList.get(posionIndex).getOnlyCode());
                bundle.putString("schoolId", grideDateList.get(posionIndex).getSchoolId());
                bundle.putString("stuId", grideDateList.get(posionIndex).getStuId());
                bundle.putString("stuName", grideDateList.get(posionIndex).getStuName());
                bundle.putString("schoolCode", grideDateList.get(posionIndex).getSchoolCode());//新加
                intent3.putExtras(bundle);
                startActivity(intent3);
            }
            if (v == xiaojiapop_tv) {
                popupWindowDialog.dismiss();
                Intent intent3 = new Intent(StuQingJiaListActivity.this, StuXiaoJiaInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("leaveId", grideDateList.get(posionIndex).getLeaId());
                bundle.putString("id", grideDateList.get(posionIndex).getId());
                bundle.putString("schoolId", grideDateList.get(posionIndex).getSchoolId());
                bundle.putString("imageUrl", grideDateList.get(posionIndex).getImageUrl());
                intent3.putExtras(bundle);
                startActivity(intent3);
            }
        }
        // pop is the root of the full-screen pop-up layout, so a tap on its empty area closes the
        // window.
        if (v == pop) {
        popupWindowDialog.dismiss();
        }
    }

    /**
     * 获取数据 stulist
     */
    public void Stulist() {
        // The progress indicator is hidden in both callbacks. The grade and class come from this
        // activity's launch Intent under the lowercase keys "gradeid" and "classid", and the
        // credentials come from SharepreferenceUtils.
        showProgress();
        Intent intent = getIntent();
        String schoolCode = SharepreferenceUtils.getString(StuQingJiaListActivity.this, "schoolCode", "");
        String schoolId = SharepreferenceUtils.getString(StuQingJiaListActivity.this, "schoolId", "");
        String userId = SharepreferenceUtils.getString(StuQingJiaListActivity.this, "userId", "");
        String token= SharepreferenceUtils.getString(StuQingJiaListActivity.this, "token","");
        String classid=intent.getStringExtra("classid");
        String gradeid=intent.getStringExtra("gradeid");

        RequestCenter.GetStuList_Sushe(schoolCode,token, userId,gradeid,classid,schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                hideProgress();
                StuListXin stuListXinModel = (StuListXin) responseObj;
                // Only result code "0" is handled; any other code leaves the previous views as
                // they were, with the progress already hidden.
                if ("0".equals(stuListXinModel.getResultCode())) {
                    List<StuListXin.DataBean> list = stuListXinModel.getData();
                    if (list.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        // initview rebuilds the lists, adapters and listeners on every successful
                        // load.
                        initview(list);


                    } else {
                        // With no students, tv_empty becomes the empty view of both the list and
                        // the grid, so it shows in either mode.
                        tv_empty.setVisibility(View.VISIBLE);
                        sortListView.setEmptyView(tv_empty);
                        grid_view.setEmptyView(tv_empty);
                    }

                }
            }

            @Override
            public void onFailure(Object responseObj) {
                // A failed request only hides the progress; no message is shown and the old data
                // stays on screen.
                hideProgress();
            }
        });
    }


    private void initpopsearchview()
    {
        // Inflated without a parent and wrapped in a MATCH_PARENT popup, so it covers the whole
        // screen and pop serves as a tap-to-close backdrop.
        popsearch = getLayoutInflater().inflate(R.layout.qingjia_addpop1, null);
        popupWindowDialog = new PopupWindow(popsearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//宽高
        // 设置点击窗口外边窗口消失
        popupWindowDialog.setOutsideTouchable(true);
        // 设置弹出窗体可点击
        popupWindowDialog.setFocusable(true);
        // A ColorDrawable of color 0 is fully transparent, so only the inflated layout is visible;
        // PopupWindow also needs a background set for outside touches to close it.
        popupWindowDialog.setBackgroundDrawable(new ColorDrawable(0));

        lqingjiapop_tv = (TextView)popsearch.findViewById(R.id.lqingjiapop_tv);
        xiaojiapop_tv = (TextView)popsearch.findViewById(R.id.xiaojiapop_tv);
        qingjiajilupop_tv = (TextView)popsearch.findViewById(R.id.qingjiajilupop_tv);
        lianxijiazpop_tv = (TextView)popsearch.findViewById(R.id.lianxijiazpop_tv);
        cancle_tv = (TextView)popsearch.findViewById(R.id.cancle_tv);
        pop = (RelativeLayout) popsearch.findViewById(R.id.pop);

        // All six pop-up views report to this activity's onClick, which tells them apart by
        // identity.
        xiaojiapop_tv.setOnClickListener(this);
        lqingjiapop_tv.setOnClickListener(this);
        qingjiajilupop_tv.setOnClickListener(this);
        lianxijiazpop_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        pop.setOnClickListener(this);

    }
    /**
     * Called after each non-empty load. It converts the records, builds the grid order from the
     * server order, sorts the shared list for the ListView, and attaches the scroll, side-bar,
     * item and search listeners.
     */
    private void initview(List<StuListXin.DataBean> list) {
        // A fresh list replaces the previous grideDateList on every load, so the grid never mixes
        // data from two loads.
        grideDateList = new LinkedList<>();
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);

        pinyinComparator = new PinyinComparator1();
        // 实例化右侧字母导航
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // While a letter is touched, the side bar shows it in the dialog TextView.
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 is skipped rather than passed to setSelection.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved before the pop-up opens so that onClick can later find the
                // same student in SourceDateList.
                posionIndex = position;
                //设置条目点击事件后可以继续进行操作
                lqingjiapop_tv.setClickable(true);
                popupWindowDialog.showAtLocation((View) findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // State values 0, 1, 3, 5, 6, 7, 8 and 9 gray out lqingjiapop_tv and enable
                // xiaojiapop_tv; any other value, for example "2" or "4", does the reverse.
                if (SourceDateList.get(position).getState().equals("0") || SourceDateList.get(position).getState().equals("5") || SourceDateList.get(position).getState().equals("6") || SourceDateList.get(position).getState().equals("7") || SourceDateList.get(position).getState().equals("8") || SourceDateList.get(position).getState().equals("9") || SourceDateList.get(position).getState().equals("1") || SourceDateList.get(position).getState().equals("3")) {
                    lqingjiapop_tv.setClickable(false);
                    xiaojiapop_tv.setClickable(true);

                    lqingjiapop_tv.setTextColor(getResources().getColor(R.color.gray));
                    xiaojiapop_tv.setTextColor(getResources().getColor(R.color.blue_title));
                }else{
                    lqingjiapop_tv.setClickable(true);
                    xiaojiapop_tv.setClickable(false);
                    lqingjiapop_tv.setTextColor(getResources().getColor(R.color.colorItemTip));
                    xiaojiapop_tv.setTextColor(getResources().getColor(R.color.gray));
                }
                // Checked after the state rule so that a school without permission always gets
                // xiaojiapop_tv disabled, whatever the state.
                if (!canXiaoJia) {
                    xiaojiapop_tv.setClickable(false);
                    xiaojiapop_tv.setTextColor(getResources().getColor(R.color.gray));
                }

            }
        });


        // filledData returns a new ArrayList, so the grid lists and filters below never share
        // elements' order with the server list.
        SSSourceDateList = filledData(list);

        // Both fields now point to one list object, so the in-place sort below reorders
        // SourceDateList as well.
        SourceDateList=SSSourceDateList;

        //表格布局数据为女生  男生  其他学生自然顺序
        for (int i=0;i<SSSourceDateList.size();i++){
            // Three passes over the list, done before sorting, keep server order inside each
            // group. For example, the sexes [男 A, 女 B, 空 C, 女 D] give the grid order B, D, A, C;
            // any value that is neither 女 nor 男, null included, lands in the last group.
            if("女".equals(SSSourceDateList.get(i).getStuSex())) {
                grideDateList.add(SSSourceDateList.get(i));
            }
        }
        for (int i=0;i<SSSourceDateList.size();i++){
            if("男".equals(SSSourceDateList.get(i).getStuSex())) {
                grideDateList.add(SSSourceDateList.get(i));
            }
        }
        for (int i=0;i<SSSourceDateList.size();i++){
            String  sex=SSSourceDateList.get(i).getStuSex();
            if(!"女".equals(sex) && !"男".equals(sex)) {
                grideDateList.add(SSSourceDateList.get(i));
            }
        }

        // The grid adapter holds grideDateList itself, so gridFilterData's clear-and-refill
        // changes its data before the adapter is replaced.
        stuListMyGridAdapter = new StuListMyGridAdapter(this,grideDateList);
        grid_view.setAdapter(stuListMyGridAdapter);

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                posionIndex = position;
                //设置条目点击事件后可以继续进行操作
                lqingjiapop_tv.setClickable(true);
                popupWindowDialog.showAtLocation((View) findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Same state rule as the list listener, applied to the entry at this grid
                // position.
                if (grideDateList.get(position).getState().equals("0") || grideDateList.get(position).getState().equals("5") || grideDateList.get(position).getState().equals("6") || grideDateList.get(position).getState().equals("7") || grideDateList.get(position).getState().equals("8") || grideDateList.get(position).getState().equals("9") || grideDateList.get(position).getState().equals("1") || grideDateList.get(position).getState().equals("3")) {
                    lqingjiapop_tv.setClickable(false);
                    xiaojiapop_tv.setClickable(true);

                    lqingjiapop_tv.setTextColor(getResources().getColor(R.color.gray));
                    xiaojiapop_tv.setTextColor(getResources().getColor(R.color.blue_title));
                }else{
                    lqingjiapop_tv.setClickable(true);
                    xiaojiapop_tv.setClickable(false);
                    lqingjiapop_tv.setTextColor(getResources().getColor(R.color.colorItemTip));
                    xiaojiapop_tv.setTextColor(getResources().getColor(R.color.gray));
                }
                if (!canXiaoJia) {
                    xiaojiapop_tv.setClickable(false);
                    xiaojiapop_tv.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        });

        // 根据a-z进行排序源数据
        Collections.sort(SSSourceDateList, pinyinComparator);

        // SSSourceDateList was sorted just above with pinyinComparator, so the adapter and the
        // section lookups see the same sorted order.
        adapter = new SortGroupMemberAdapter1(StuQingJiaListActivity.this, SSSourceDateList);

        sortListView.setAdapter(adapter);

        // 设置 ListView 监听滚动状态
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Keeps the letter header pinned to the section of the first visible row. When the row
            // after it starts a new section, the header is shifted up by as much as that first
            // row's bottom has moved above the header's height.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 根据当前第一个可见元素获得所在组的下标
                int section = getSectionForPosition(firstVisibleItem);
                // 根据当前第一个可见元素获得所在组的下标
                int nextSection = firstVisibleItem + 1 < SourceDateList.size() ? getSectionForPosition(firstVisibleItem + 1) : section;
                // 根据所在组得下标获得该组第一个元素的所在位置
                int nextSecPosition = getPositionForSection(nextSection);
                // 第一个元素改变
                if (firstVisibleItem != lastFirstVisibleItem) {
                    // Runs only when the first visible row changes: it resets the header position
                    // and sets its text to the sort letter of the first row of that section.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(SSSourceDateList.get(getPositionForSection(section)).getSortLetters());
                }
                // True only when the next visible row is the first of a new section; otherwise the
                // header stays at margin 0.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            // With a header 40 px high and the first row's bottom at 25 px, the
                            // margin becomes -15, so the next section's row pushes the header up
                            // by 15 px.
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
                // Stored so that the next scroll callback can tell whether the first visible row
                // changed.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        // This listener is attached on every call to initview.
        mClearEditText = (SearchView) findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hidden on any text change; only an empty search text brings it back, inside the
                // filter methods.
                titleLayout.setVisibility(View.GONE);
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                if (isListView==true) {
                    // Only the mode showing at the moment of typing is filtered; switching modes
                    // afterwards does not refilter the other view.
                    listFilterData(s.toString());
                }else{
                    gridFilterData(s.toString());
                }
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
     * Copies each server record into a GroupMemberBean1 and derives its sort letter from the first
     * character of PinYinUtils.getFullSpell for the name, keeping the server order.
     */
    private List<GroupMemberBean1> filledData(List<StuListXin.DataBean> list) {
        List<GroupMemberBean1> mSortList = new ArrayList<>();

        for (StuListXin.DataBean stuListModelXin : list) {
            GroupMemberBean1 g = new GroupMemberBean1();
            g.setStuName(stuListModelXin.getStuName());
            g.setClassId(stuListModelXin.getClassId());
            g.setGradeId(stuListModelXin.getGradeId());
            g.setGradeType(stuListModelXin.getGradeType());
            g.setId(stuListModelXin.getId());
            g.setImageUrl(stuListModelXin.getImageUrl());
            g.setLeaId(stuListModelXin.getLeaId());
            g.setOnlyCode(stuListModelXin.getOnlyCode());
            g.setSchoolId(stuListModelXin.getSchoolId());
            g.setState(stuListModelXin.getState());
            g.setStuId(stuListModelXin.getStuId());
            g.setSchoolCode(stuListModelXin.getSchoolCode());
            g.setStuSex(stuListModelXin.getStuSex());
            g.setSushe (stuListModelXin.getSushe());
            g.setType(stuListModelXin.getType());
            g.setXkremark(stuListModelXin.getXkremark());
            String name = stuListModelXin.getStuName();
            String pinyin = PinYinUtils.getFullSpell(name);
             // Requires getFullSpell to return at least one character for the name, since
             // substring(0, 1) needs a first character.
             String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // A spelling starting with "z" yields "Z"; one starting with a digit or symbol
                // fails the [A-Z] test and gets "#".
                g.setSortLetters(sortString.toUpperCase());
            } else {
                g.setSortLetters("#");
            }

            mSortList.add(g);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     */
    private void listFilterData(String filterStr) {
        // Filters the list view and sorts the result, then hands it to the adapter. SourceDateList
        // is moved onto that result so taps and section lookups match what is shown.
        List<GroupMemberBean1> filterDateList = new ArrayList<>();

        // An empty query restores the full list object itself, which is sorted again in place, and
        // brings the header back.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SSSourceDateList;
            titleLayout.setVisibility(View.VISIBLE);
            tvNofriends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (GroupMemberBean1 sortModel : SSSourceDateList) {
                String name = sortModel.getStuName();
                String stuSex = sortModel.getStuSex();
                String susheString = sortModel.getSushe();
                // A student matches if the query occurs anywhere in the name or begins the full
                // spelling; startsWith is case-sensitive, so the query's letter case must match
                // the spelling's.
                if (name.indexOf(filterStr) != -1 || PinYinUtils.getFullSpell(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

        // An empty result shows tvNofriends and leaves SourceDateList pointing at the previous
        // list; the adapter has nothing to tap in that state.
        if (filterDateList.size() == 0) {
            tvNofriends.setVisibility(View.VISIBLE);
        } else {
            SourceDateList = filterDateList;
            tvNofriends.setVisibility(View.GONE);
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新GridView
     *
     */
    //表格布局
    private void gridFilterData(String filterStr) {
        // Applies the same matching as listFilterData, then rebuilds grideDateList as 女, 男, others
        // from the matches. Order inside each group follows SSSourceDateList, which initview has
        // already sorted, and SourceDateList is not touched.
        List<GroupMemberBean1> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SSSourceDateList;
            titleLayout.setVisibility(View.VISIBLE);
            tvNofriends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (GroupMemberBean1 sortModel : SSSourceDateList) {
                String name = sortModel.getStuName();
                String stuSex = sortModel.getStuSex();
                String susheString = sortModel.getSushe();
                if (name.indexOf(filterStr) != -1 || PinYinUtils.getFullSpell(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // An empty query regroups the whole list and always replaces the grid adapter, as long as
        // initview has created one.
        if (TextUtils.isEmpty(filterStr)) {
            grideDateList.clear();
            for (int i=0;i<filterDateList.size();i++){
                if("女".equals(filterDateList.get(i).getStuSex())) {
                    grideDateList.add(filterDateList.get(i));
                }
            }
            for (int i=0;i<filterDateList.size();i++){
                if("男".equals(filterDateList.get(i).getStuSex())) {
                    grideDateList.add(filterDateList.get(i));
                }
            }
            for (int i=0;i<filterDateList.size();i++){
                String  sex=filterDateList.get(i).getStuSex();
                if(!"女".equals(sex) && !"男".equals(sex)) {
                    grideDateList.add(filterDateList.get(i));
                }
            }
            // A new adapter is created instead of notifying the old one; the null check skips this
            // if no successful load has happened yet.
            if(stuListMyGridAdapter != null){
                stuListMyGridAdapter=new StuListMyGridAdapter ( this,grideDateList);
                grid_view.setAdapter(stuListMyGridAdapter);
            }

        }else{
            // With no matches, tvNofriends appears while grideDateList and the grid keep their
            // previous contents.
            if (filterDateList.size() == 0){
                tvNofriends.setVisibility(View.VISIBLE);
            }else{
                grideDateList.clear();
                for (int i=0;i<filterDateList.size();i++){
                    if("女".equals(filterDateList.get(i).getStuSex())) {
                        grideDateList.add(filterDateList.get(i));
                    }
                }
                for (int i=0;i<filterDateList.size();i++){
                    if("男".equals(filterDateList.get(i).getStuSex())) {
                        grideDateList.add(filterDateList.get(i));
                    }
                }
                for (int i=0;i<filterDateList.size();i++){
                    String  sex=filterDateList.get(i).getStuSex();
                    if(!"女".equals(sex) && !"男".equals(sex)) {
                        grideDateList.add(filterDateList.get(i));
                    }
                }
                if(stuListMyGridAdapter != null){
                    stuListMyGridAdapter=new StuListMyGridAdapter ( this,grideDateList);
                    grid_view.setAdapter(stuListMyGridAdapter);
                }
                tvNofriends.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取ListView当前一个的首字母名称
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the sort letter at that position, for example 65 for "A"
        // or 35 for "#", which getPositionForSection then matches.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据ListView当前的位置获取分类的首字母的char ascii值
     *
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
        // Scans linearly for the first entry whose upper-cased sort letter equals the code. With
        // letters [A, A, B], code 66 returns 2, and a letter not in the list returns -1.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    private String phoneNum;
    /**
     * Asks the server for the parent accounts of the student. The number is kept in phoneNum
     * because the call may happen later, from the permission callback.
     */
    public void GetParentMobile(String stuId, String schoolId) {
        RequestCenter.GetParentMobile(stuId, schoolId, new DisposeDataListener(){
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                LianXiParentModel lianXiParentModel= (LianXiParentModel) responseObj;
                if(lianXiParentModel.getResultCode().equals("0")){
                    if (lianXiParentModel.getData().size() > 0) {

                        // Only the first entry is used; its username, trimmed, is taken as the
                        // number to dial.
                        phoneNum = lianXiParentModel.getData().get(0).getUsername().trim();
                        requestCallPhone();

                    } else {
                        showToast("暂无电话！");
                    }
                }
            }

            @Override
            public void onFailure(Object responseObj) {
            // A failed request shows the same message as an empty result; a non-"0" result code
            // shows nothing.
            showToast("暂无电话！");
            }
        });
    }
    /**
     * 查询学校有没有销假权限
     *
     * @param schoolId
     */
    private void requestXiaoJiaQuanXian(String schoolId,String userId) {
        // Runs once from initSetData; only result code "-3" changes canXiaoJia, and any other code
        // leaves the default in place.
        RequestCenter.getXiaoJiaQuanXian(schoolId,userId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                CommonBean commonModel = (CommonBean) responseObj;
                if ("-3".equals(commonModel.getResultCode())) {
                    canXiaoJia = false;
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                // Shows a server error message if the request fails; canXiaoJia is left unchanged.
                hideProgress();
                showToast("服务器异常，请稍后再试");
            }
        });
    }

    private void requestCallPhone() {
        // Request code 1001 links this request to the check in onPermissionsGranted.
        String[] permis = {Manifest.permission.CALL_PHONE};
        //判断有没有该权限
        if(EasyPermissions.hasPermissions(this,permis)){
            //有
            callPhone();
        }else{
            //没有
            EasyPermissions.requestPermissions(this,"因为功能需要，需要使用相关权限，请允许",1001,permis);
        }
    }

    //调用电话权限
    private void callPhone() {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE must be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    //将结果返回
    //数组中可以写很多相关的权限，所以传进去的是数组，返回的结果也是一一对应的数组
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //当权限授予成功时，自动回调，成功之后自己写相关功能，
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request 1001 places the call, using the phoneNum stored before the request.
        if (1001 == requestCode) {
            callPhone();
        }
    }

    //权限被拒绝时提示用户去设置中打开
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a message; phoneNum stays set, and the next contact-parent tap asks
        // again.
        showToast("权限被拒绝，可在设置-应用-示例应用中打开通话权限");
    }

    public Object[] getSections() {
        // Returns null in every case.
        return null;
    }
}
