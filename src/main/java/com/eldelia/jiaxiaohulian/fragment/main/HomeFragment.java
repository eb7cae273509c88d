package com.eldelia.jiaxiaohulian.fragment.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.KaoQinWebView;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.auth.HomeMoreActivity;
import com.eldelia.jiaxiaohulian.activity.bluetooth.BluetoothActivity;
import com.eldelia.jiaxiaohulian.activity.classlive.ClassLiveActivity;
import com.eldelia.jiaxiaohulian.activity.classlive.PushClassListActivity;
import com.eldelia.jiaxiaohulian.activity.hongbao.ui.HongBaoInfoActivity;
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.XiaoQuActivity;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.TeacherRootActivity;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo1;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.GetTeacherSelfInfoModel;
import com.eldelia.jiaxiaohulian.activity.nonghang.EducationMoneyRootActivity;
import com.eldelia.jiaxiaohulian.activity.pingjia.PingJiaClassListActivity;
import com.eldelia.jiaxiaohulian.activity.pingjia.parent.StudentAssessActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director.ShenpiActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent.ParentLeaveActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special.PecialActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special.PecialGradeListActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.QingJiaShenpiActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacherziji.TeacherLeaveActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.TimeslotActivity;
import com.eldelia.jiaxiaohulian.activity.qinqinghao.QinQingHaoActivity;
import com.eldelia.jiaxiaohulian.activity.ruxiaoyuan.ParentToSchoolActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherOneActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.GradeTeacherActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.ChengZhangSearchActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.ParentSeeStuInfoActivity;
import com.eldelia.jiaxiaohulian.activity.yikatong.YiKaTongRechargeActivity;
import com.eldelia.jiaxiaohulian.activity.yingxin.ClassListActivity;
import com.eldelia.jiaxiaohulian.adapter.auth.HomeFragAdapter;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangZhiBoJianActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.LiveLieBiaoActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.AddBannerModel;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.fragment.Model.GuoQiTimeModel;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;
import com.eldelia.jiaxiaohulian.fragment.Model.IsGuoQiModel;
import com.eldelia.jiaxiaohulian.fragment.Model.LinQiRemindModel;
import com.eldelia.jiaxiaohulian.fragment.Model.WeiDuListModel;
import com.eldelia.jiaxiaohulian.fragment.dialog.Mdialog1;
import com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add.MyGridAdapter;
import com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add.MyGride;
import com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add.MyListView;
import com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add.RollViewAdapter;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui.ClassSginListActivity;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui.ParentQianDaoStuActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.HttpConstants;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;
import com.eldelia.jiaxiaohulian.util.MyYAnimation;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.WenHuaRootActivity;
import com.eldelia.jiaxiaohulian.zxing.ui.TeacherChaQinRecordActivity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IJianRong {

    private static final Logger log = Logger.getLogger(HomeFragment.class);

    /**
     * List view backed by HomeFragAdapter over all three content lists; its row taps are handled
     * by onItemClick, which reads the ad list.
     */
    private MyListView xListView;
    private MyGride home_gv;
    private TextView more_tv;//学校公告

    private LinearLayout xiaoxi_ll;
    private TextView tvSchool;
    /**
     * Scrolling banner of unread message titles; getweiDuList sets its lines, and its animation
     * runs from onResume until onStop.
     */
    private TextBannerView textBannerView;
    private List<String> xiaoXiList;

    /**
     * Pull-to-refresh container; initDate installs its listener and getHomeDataGuoQi or the
     * failure callbacks stop its spinner.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Top carousel; its adapter is mAdapter_rv, which is replaced after every successful home
     * load.
     */
    private RollPagerView roll_view_pager;

    /**
     * Latest unread-message response that getweiDuList turns into banner lines and a popup.
     */
    private WeiDuListModel weiDuListModel;

    /**
     * Latest student-profile response from getStuInfo. getguoqiTime, isguoqi and getHomeDataGuoQi
     * read the first entry of its stulist, so for role "0" those paths depend on getStuInfo having
     * succeeded earlier in the same flow.
     */
    private GetStuInfoModel getStuInfoModel;
    /**
     * Unread-message popup built by showDialog; each call replaces it with a new dialog instance.
     */
    private  Mdialog1 mdialog;

    /**
     * Written by getStuInfo and getuserSchoolInfo from the server response, then read by
     * requestRedirectionSchools and many URL builders; several other builders read the preference
     * copy of the same value instead.
     */
    private String schoolId;//学校id
    private String userId;//用户id
    private String token;
    /**
     * Copied from authData in initSetData. The refresh listener, the carousel click, the ad click
     * and bannerToYuanSheng branch on it, while other code reads authData.getRole() directly.
     */
    private String type;//0：学生，1：老师
    /**
     * Assigned only by getuserSchoolInfo, so teacher URLs carry the value from the most recent
     * school-profile response.
     */
    private String jsbh;//角色是老师时使用（唯一码）
    /**
     * Chosen by getHomeDataGuoQi, either the regular notice URL or the alternative one when the
     * payload flag is "1"; the index "2" branches of doAction and doActionStu prepend it to their
     * query string.
     */
    private String gongGaoUrl;//学校公告地址
    /**
     * Loaded from preferences in initSetData with "0" as the default and appended as shenfenNum to
     * most outgoing web URLs.
     */
    private String shenfenNum;//身份标识

    /**
     * mAdapter_rv is null from destroyRollPager until recreateRollPager builds a new one, which is
     * why the lifecycle methods check it before use.
     */
    private RollViewAdapter mAdapter_rv;
    private MyGridAdapter mAdapter_gv;
    private HomeFragAdapter mAdapter;

    private TextView content_tv;
    private Button quxiao_btn;
    private SimpleDateFormat format;
    /**
     * Both strings come from getguoqiTime and are parsed as yyyy-MM-dd by getTimeCha;
     * getHomeDataGuoQi compares them only for role "0".
     */
    private String serverTime;
    private String overTime;

    /**
     * Loaded in initSetData; onResume, the click handlers and the network callbacks all read it,
     * so they need initSetData to have run first.
     */
    private AuthData authData;
    private String parentId;
    /**
     * Rebuilt by each checkPermissions call according to the API level.
     */
    private String[] perms;
    /**
     * Stored by the grid click listener before the profile request; doAction and doActionStu read
     * it after the network round trip, so whatever entry was tapped last is the one they open.
     */
    private int position;//9宫格点击位置

    //新闻图片
    private final List<HomeModel.DataBean.BannerTopListBean> xinLunPictureList = new ArrayList<>();
    /**
     * The three content lists are final and handed by reference to RollViewAdapter, MyGridAdapter
     * and HomeFragAdapter; they are cleared and refilled in place, never reassigned, so each
     * adapter sees the current data after a notify or rebuild.
     */
    private final List<HomeModel.DataBean.NineGeDataListBean> nineGeDataList = new ArrayList<>();
    private final List<HomeModel.DataBean.GuangGaoListBean> guangGaoListBeen = new ArrayList<>();

    /**
     * Last home payload from getHomeDataGuoQi; dataBean holds its data part after a successful
     * refill.
     */
    private HomeModel homeModel;
    private HomeModel.DataBean dataBean = new HomeModel.DataBean();
    /**
     * The refresh listener resets it to "0", the more button sets "2", the grid sets "1" and the
     * payment dialog sets "30"; doAction and doActionStu switch on its value once the profile
     * request returns.
     */
    private String index = "0";//默认首页点击0，9宫格1，全部2；

    //红包
    private Button close;
    /**
     * Computed in initBindWidget as 70% of the display width and 75% of its height, and used as
     * the layout size of the red-packet and expiry dialogs.
     */
    private int width;
    private int height;
    /**
     * Red-packet dialog from MyAlertDialot; both its close button and the end of the open
     * animation dismiss it.
     */
    private Dialog dialog;
    private ImageView open_iv;

    //到期提醒
    private boolean isGuoqi = false;
    /**
     * Non-cancelable expiry dialog created by MyAlertTimeDialot.
     */
    private Dialog dialog_guoqi;
    /**
     * Both receivers are created and registered in initSetData and unregistered in onDestroyView;
     * keeping them in fields lets a repeated initSetData drop the previous registration first.
     */
    private DResultReceiver DReceiver;
    private WeixinResultReceiver mReceiver;

    /**
     * Built by DResultReceiver; the receiver builds and shows the payment dialog only while this
     * field is still null.
     */
    AlertDialog.Builder builder;//alertdialog
    /**
     * Records which Bluetooth feature was tapped; toFun and onActivityResult read it after the
     * asynchronous permission and settings steps to pick the target screen.
     */
    private String blutoothSchool;
    /**
     * Mute flag for carousel videos: toggled by ivMute, reset to false by recreateRollPager and
     * pushed to RollViewAdapter by updateMuteState.
     */
    private boolean isMuted = false;
    private ProgressBar pbLoading;
    /**
     * Shown only while the current carousel page holds a video; see updateMuteButtonVisibility.
     */
    private ImageView ivMute;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; message 0 empties
     * the three content lists and reruns initSetData, which builds new adapters and requests a
     * fresh refresh.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                xinLunPictureList.clear();
                nineGeDataList.clear();
                guangGaoListBeen.clear();
                initSetData();
            }
        }
    };
    /**
     * Lets outside callers request a full home reload; the work goes through handler, so it runs
     * on the handler's thread rather than on the caller's.
     */
    public void refreshhomeUi(){
        handler.sendEmptyMessage(0);
    }
    /**
     * Looks up the views the rest of the class uses and computes the dialog size from the default
     * display.
     */
    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        xListView = rootView.findViewById(R.id.home_listView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        roll_view_pager = rootView.findViewById(R.id.roll_view_pager);
        home_gv = rootView.findViewById(R.id.home_gv);
        more_tv = rootView.findViewById(R.id.more_tv);
        textBannerView = rootView.findViewById(R.id.tv_banner);
        tvSchool = rootView.findViewById(R.id.tv_main_school);
        xiaoxi_ll = rootView.findViewById(R.id.xiaoxi_ll);
        
        ivMute = rootView.findViewById(R.id.iv_mute);

        //获取手机实际宽度、高度
        WindowManager wm1 = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Example: a 1080 × 2340 display gives width 756 and height 1755; the int cast drops any
        // fraction.
        width = (int) (wm1.getDefaultDisplay().getWidth() * 0.7);
        height = (int) (wm1.getDefaultDisplay().getHeight() * 0.75);
    }

    /**
     * Stops carousel video when the fragment is hidden and, when it is shown again, resumes the
     * video on the current page through a runnable posted 300 ms later.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mAdapter_rv != null) {
                mAdapter_rv.pauseAllVideo();
            }
        } else {
            if (mAdapter_rv != null && roll_view_pager != null) {
                roll_view_pager.postDelayed(() -> {
                    int current = roll_view_pager.getViewPager().getCurrentItem();
                    mAdapter_rv.playVideo(current);
                }, 300);
            }
        }
    }

    /**
     * Pauses every video the carousel adapter holds; mAdapter_rv can be null during a refresh,
     * hence the check.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter_rv != null) {
            mAdapter_rv.pauseAllVideo();
        }
    }

    /**
     * Restarts the message banner animation, reinstalls the refresh listener, shows the stored
     * school name for role "1", resumes video on the current carousel page when there are banners,
     * and schedules the mute-icon update after pending layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始动画
        textBannerView.startViewAnimator();
        // initDate replaces the refresh listener on every resume; that listener is what the
        // autoRefresh requested in initSetData ends up running.
        initDate();
        // Teachers get only the stored school name here; for role "0" the header is set by
        // getSelfInfo with school, grade and class.
        if ("1".equals(authData.getRole())) {
            String schoolName = SharepreferenceUtils.getString(getActivity(), "schoolName", "");
            tvSchool.setText(schoolName);
        }
        if (mAdapter_rv != null && roll_view_pager != null && xinLunPictureList != null && xinLunPictureList.size() > 0) {
            roll_view_pager.postDelayed(() -> {
                int current = roll_view_pager.getViewPager().getCurrentItem();
                mAdapter_rv.playVideo(current);
            }, 300);
        }
        // Posted so it runs after the pager's pending layout and adapter work, when getCurrentItem
        // reflects the shown page.
        roll_view_pager.post(() -> {
            updateMuteButtonVisibility();
        });
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_main_home;
    }


    @Override
    public void initRefreshWidget() {
    }

    @Override
    public void initGetDataFromParent(Bundle bundle) {
    }


    /**
     * Wires the message banner, the more button, the ad list, the mute icon, and the carousel's
     * page-change and click listeners; the grid listener is attached in initSetData where the grid
     * adapter is created.
     */
    @Override
    public void initSetListener() {
        // Every message banner line opens the same message-center page: school id and onlyCode
        // come from preferences, userId and token from authData, so the tapped line does not
        // change the URL.
        textBannerView.setItemOnClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
            String newUrl = "https://h5s.school-portal.example/yy/phoneNewsCenter/index.html?url=https://usr.school-portal.example" +
                    "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") +
                    "&onlyCode=" + SharepreferenceUtils.getString(getActivity(), "onlyCode", "") +
                    "&userId=" + authData.getUserId() +
                    "&token=" + authData.getToken();
            intent.putExtra("extra_url", newUrl);
            startActivity(intent);
        });
        more_tv.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        
        // 静音按钮点击事件
        ivMute.setOnClickListener(v -> {
            // Flips the flag and applies it at once to the icon and to the static adapter state.
            isMuted = !isMuted;
            updateMuteState();
        });

        // Single-element array so the anonymous listener can update the last selected page; a
        // captured local must be effectively final.
        final int[] currentPosition = {0};
        roll_view_pager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Pauses the previously selected page only when the page actually changed, then
                // plays the newly selected one and re-evaluates whether the mute icon applies.
                if (currentPosition[0] != position) {
                    if (mAdapter_rv != null) {
                        mAdapter_rv.pauseVideo(currentPosition[0]);
                    }
                }
                currentPosition[0] = position;
                if (mAdapter_rv != null) {
                    mAdapter_rv.playVideo(position);
                }
                updateMuteButtonVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        roll_view_pager.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int positions) {
                    // The click position indexes xinLunPictureList directly; items with a blank
                    // link do nothing and are not logged.
                    if (StringUtils.isNotBlank(xinLunPictureList.get(positions).getLinkurl())) {
                        //更新图片浏览记录
                        AddBannerLog(authData.getUserId(), xinLunPictureList.get(positions).getBnid(), schoolId);
                        // The tag decides how the link is used: "0" opens it with the user's
                        // identity parameters, "1" opens it bare, "2" treats the link text as a
                        // key for bannerToYuanSheng, and any other tag opens nothing although the
                        // view was already logged above.
                        String tag = xinLunPictureList.get(positions).getTag();
                        if ("0".equals(tag)) {
                            // Role "0" adds the student fields (onlyCode, stuId, stuName,
                            // classId); other roles send only school-level fields. The phone
                            // number is stored Base64-encoded and is decoded before it is appended
                            // as mytel.
                            if (type.equals("0")) {
                                Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                                // The query here always starts with '?', whereas the grid handlers
                                // check the link for an existing '?' and join with '&' in that
                                // case.
                                intent.putExtra("extra_url", xinLunPictureList.get(positions).getLinkurl().trim() +
                                        "?token=" + token +
                                        "&userId=" + userId +
                                        "&role=" + authData.getRole() +
                                        "&onlyCode=" + SharepreferenceUtils.getString(getActivity(), "onlyCode", "") +
                                        "&schoolCode=" + SharepreferenceUtils.getString(getActivity(), "schoolCode", "") +
                                        "&schoolId=" + schoolId +
                                        "&stuId=" + SharepreferenceUtils.getString(getActivity(), "stuId", "") +
                                        "&stuName=" + SharepreferenceUtils.getString(getActivity(), "stuName", "") +
                                        "&classId=" + SharepreferenceUtils.getString(getActivity(), "classId", "") +
                                        "&gradeId=" + SharepreferenceUtils.getString(getActivity(), "gradeId", "") +
                                        "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                        "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                        "&shenfenNum=" + shenfenNum +
                                        "&imageId=" + xinLunPictureList.get(positions).getBnid());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                                intent.putExtra("extra_url", xinLunPictureList.get(positions).getLinkurl().trim() +
                                        "?token=" + token +
                                        "&userId=" + userId +
                                        "&role=" + authData.getRole() +
                                        "&schoolCode=" + SharepreferenceUtils.getString(getActivity(), "schoolCode", "") +
                                        "&schoolId=" + schoolId +
                                        "&gradeId=" + SharepreferenceUtils.getString(getActivity(), "gradeId", "") +
                                        "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                        "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                        "&shenfenNum=" + shenfenNum +
                                        "&imageId=" + xinLunPictureList.get(positions).getBnid());
                                startActivity(intent);
                            }
                        } else if ("1".equals(tag)) {
                            Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                            intent.putExtra("extra_url", xinLunPictureList.get(positions).getLinkurl().trim());
                            startActivity(intent);
                        } else if ("2".equals(tag)) {
                            // For tag "2" the link field carries a screen key, not a URL.
                            String sbyypath = xinLunPictureList.get(positions).getLinkurl();
                            if (StringUtils.isNotBlank(sbyypath)) {
                                bannerToYuanSheng(sbyypath);
                            }
                        }
                    }



            }
        });
    }


    /**
     * Releases the carousel players and unregisters both receivers registered in initSetData;
     * nulling the fields keeps a later initSetData from unregistering them again, which
     * unregisterReceiver would reject with IllegalArgumentException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter_rv != null) {
            mAdapter_rv.releaseAllVideo();
        }
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(DReceiver);
        mReceiver = null;
        DReceiver = null;
    }

    /**
     * Main setup: reads role-related preferences, requests a refresh, re-registers both receivers,
     * loads auth data and builds the three adapters over the shared lists. It also runs again
     * through handler message 0, so each step here has to tolerate being repeated on the same
     * view.
     */
    @Override
    public void initSetData() {
        xiaoXiList = new ArrayList<>();
        parentId = SharepreferenceUtils.getString(getActivity(), "parentId", "");
        shenfenNum = SharepreferenceUtils.getString(getActivity(), "shenfenNum", "0");
        // Starts the refresh animation; the data load itself comes from the OnRefreshListener that
        // initDate installs.
        refreshLayout.autoRefresh();
        // Drops any previous registration before creating a new receiver, so a rerun through
        // refreshhomeUi does not leave two receivers handling the same broadcast.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        mReceiver = new WeixinResultReceiver();
        // The broadcast-permission argument limits delivery to senders holding that permission;
        // the null scheduler means onReceive runs on the main thread.
        getActivity().registerReceiver(mReceiver, new IntentFilter("com.zenvitia.jiaxiaohulian.hongbao"), "com.eldelia.jiaxiaohulian.permission", null);

        if (DReceiver != null) {
            getActivity().unregisterReceiver(DReceiver);
        }
        DReceiver = new DResultReceiver();
        getActivity().registerReceiver(DReceiver, new IntentFilter("com.zenvitia.jiaxiaohulian.daikou"), "com.eldelia.jiaxiaohulian.permission", null);

        roll_view_pager.setPlayDelay(0);
        roll_view_pager.setAnimationDurtion(500);

        // userId, token and type are cached here from the stored authorization and reused by the
        // requests and URL builders across the class.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        type = authData.getRole();

        // 初始化轮播适配器
        mAdapter_rv = new RollViewAdapter(xinLunPictureList, getActivity());
        roll_view_pager.setAdapter(mAdapter_rv);

        mAdapter_gv = new MyGridAdapter(getActivity(), nineGeDataList);
        home_gv.setAdapter(mAdapter_gv);

        // The list view's adapter receives all three lists; onItemClick reads guangGaoListBeen
        // with the clicked row index.
        mAdapter = new HomeFragAdapter(getActivity(), xinLunPictureList, nineGeDataList, guangGaoListBeen);
        xListView.setDivider(null);
        xListView.setAdapter(mAdapter);

        // Grid taps set index "1". Three titles are handled here without any network call; every
        // other tap stores the position and fetches the profile by role, and the answer reaches
        // doActionStu or doAction through requestRedirectionSchools.
        home_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                index = "1";
                if (nineGeDataList.get(position).getImageTitle().equals("家庭作业")) {
                    Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                    // nextInt(99999999) yields 0 to 99999998 and becomes the whole query string,
                    // so each launch requests a different URL.
                    Random rd = new Random();
                    String url = "http://zuoye.school-portal.example/Holidaywork/xsgpxt/moblogin.html?" + String.valueOf(rd.nextInt(99999999));
                    intent.putExtra("extra_url", url);
                    getActivity().startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("小鑫作业")) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent intent = new Intent();
                    // getLaunchIntentForPackage returns null when that package is not installed;
                    // in that case a VIEW intent opens a download page instead of the app.
                    intent = packageManager.getLaunchIntentForPackage("com.eldelia.holidaywork");
                    if (intent == null) {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.eldelia.holidaywork");
                        intent1.setData(content_url);
                        startActivity(intent1);
                    } else {
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("更多")) {
                    Intent intent = new Intent(getActivity(), HomeMoreActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    // The lambda parameter shadows the field, hence the qualified assignment.
                    HomeFragment.this.position = position;
                    // Role "0" goes through the student profile, any other role through the school
                    // profile.
                    if (authData.getRole().equals("0")) {
                        getStuInfo();
                    } else {
                        getuserSchoolInfo();
                    }
                }
            }
        });
    }

    /**
     * Requests the user's own info with the stored school id. On code "0" it takes the first
     * classdt entry, saves its grade and class names and shows "school/grade/class" in the header,
     * e.g. school "A", grade "G1", class "C2" gives "A/G1/C2". An empty classdt leaves the header
     * unchanged; a failure only hides the progress indicator.
     */
    private void getSelfInfo(String stuId) {
        RequestCenter.getTeacherSelfInfo(userId, token, authData.getRole(), stuId, SharepreferenceUtils.getString(getActivity(), "schoolId", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetTeacherSelfInfoModel model = (GetTeacherSelfInfoModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    List<GetTeacherSelfInfoModel.DataBean.ClassdtBean> classdt = model.getData().getClassdt();
                    if (classdt != null && !classdt.isEmpty()) {
                        GetTeacherSelfInfoModel.DataBean.ClassdtBean classdtBean = classdt.get(0);
                        SharepreferenceUtils.saveString(getActivity(), "gradeName", classdtBean.getGradeName());
                        SharepreferenceUtils.saveString(getActivity(), "className", classdtBean.getClassName());
                        tvSchool.setText(SharepreferenceUtils.getString(getActivity(),"schoolName","") + "/" + classdtBean.getGradeName() + "/" + classdtBean.getClassName());
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Called for role "0" from getHomeDataGuoQi; every identifier comes from preferences that
     * getStuInfo has just written. A dialog appears only when the code is "0", data is present and
     * needRemind is true; failures just hide progress.
     */
    private void requestLinQiRemind() {
        String schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        String stuId = SharepreferenceUtils.getString(getActivity(), "stuId", "");
        String gradeId = SharepreferenceUtils.getString(getActivity(), "gradeId", "");
        String onlyCode = SharepreferenceUtils.getString(getActivity(), "onlyCode", "");
        
        RequestCenter.getLinQiRemind(userId, token, stuId, schoolId, onlyCode, gradeId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                LinQiRemindModel model = (LinQiRemindModel) responseObj;
                if (model.getResultCode().equals("0") && model.getData() != null) {
                    if (model.getData().isNeedRemind()) {
                        showLinQiRemindDialog(model.getData().getButtonText(), model.getData().getRemindContent());
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Builds a dialog whose message and positive label come from the server. The positive button
     * opens a fixed web page with token, user, role and student identifiers plus isYunSheng "0";
     * both buttons dismiss the dialog.
     */
    private void showLinQiRemindDialog(String buttonText, String remindContent) {
        String schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        String stuId = SharepreferenceUtils.getString(getActivity(), "stuId", "");
        String schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        String onlyCode = SharepreferenceUtils.getString(getActivity(), "onlyCode", "");
        String classId = SharepreferenceUtils.getString(getActivity(), "classId", "");
        
        // This local builder shadows the field of the same name, so the field that DResultReceiver
        // checks is left untouched.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示")
                .setMessage(remindContent)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                    StringBuilder url = new StringBuilder();
                    url.append("https://h5s.school-portal.example/yy/yunxiaoyuanonline/index.html#/");
                    url.append("?token=").append(token);
                    url.append("&userId=").append(userId);
                    url.append("&role=").append(authData.getRole());
                    url.append("&onlyCode=").append(onlyCode);
                    url.append("&schoolCode=").append(schoolCode);
                    url.append("&schoolId=").append(schoolId);
                    url.append("&stuId=").append(stuId);
                    url.append("&classId=").append(classId);
                    url.append("&shenfenNum=").append(shenfenNum);
                    intent.putExtra("extra_url", url.toString());
                    intent.putExtra("isYunSheng","0");
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Fetches the current student by the stored stuId. On code "0" it reads the first stulist
     * entry, updates schoolId and eleven preference keys, then hands the values to
     * requestRedirectionSchools with isTeacher false so the pending action runs in doActionStu.
     * Code "-2" logs the user out through CommonExitUtils; a failure only stops the refresh
     * spinner.
     */
    public void getStuInfo() {
        RequestCenter.GetStuInfoById(userId, token, SharepreferenceUtils.getString(getActivity(), "stuId", ""), new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                getStuInfoModel = (GetStuInfoModel) responseObj;
                if (getStuInfoModel.getResultCode().equals("0")) {
                    // The first student in the list is treated as the current one; later readers
                    // of getStuInfoModel also take index 0.
                    GetStuInfoModel.DataBean.StulistBean stulistBean = getStuInfoModel.getData().getStulist().get(0);

                    String onlyCode = stulistBean.getOnlyCode();
                    String schoolCode = stulistBean.getSchoolCode();
                    schoolId = stulistBean.getSchoolId();
                    String stuId = stulistBean.getStuId();
                    String classId = stulistBean.getClassId();
                    String gradeId = stulistBean.getGradeId();
                    String headUrl = stulistBean.getHeadUrl();

                    SharepreferenceUtils.saveString(getActivity(), "schoolCode", schoolCode);
                    SharepreferenceUtils.saveString(getActivity(), "schoolId", schoolId);
                    SharepreferenceUtils.saveString(getActivity(), "stuId", stuId);
                    SharepreferenceUtils.saveString(getActivity(), "stuName", stulistBean.getStuName());
                    SharepreferenceUtils.saveString(getActivity(), "schoolName", stulistBean.getSchoolName());
                    SharepreferenceUtils.saveString(getActivity(), "gradeName", stulistBean.getGradeName());
                    SharepreferenceUtils.saveString(getActivity(), "className", stulistBean.getClassName());
                    SharepreferenceUtils.saveString(getActivity(), "classId", stulistBean.getClassId());
                    SharepreferenceUtils.saveString(getActivity(), "gradeId", stulistBean.getGradeId());
                    SharepreferenceUtils.saveString(getActivity(), "onlyCode", stulistBean.getOnlyCode());
                    SharepreferenceUtils.saveString(getActivity(), "headurl", stulistBean.getHeadUrl());

                    requestRedirectionSchools(false,stuId, onlyCode, schoolCode, classId, gradeId, headUrl);
                } else if (getStuInfoModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Student-side dispatcher run after the profile and redirection checks. For role "0" it first
     * refreshes the header through getSelfInfo, then acts on index: "2" notice list, "1" grid
     * entry at position, "0" expiry check leading to home data, "30" stored payment page. Any
     * other value does nothing beyond the header refresh.
     */
    private void doActionStu(String stuId, String onlyCode, String schoolCode, String classId, String gradeId, String headUrl) {
        if ("0".equals(authData.getRole())) {
            getSelfInfo(stuId);
        }

        if (index.equals("2")) {
            //全部更新
            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            // Identity values come from the freshly fetched profile arguments, while the phone and
            // jgid still come from preferences.
            String urlhtml = gongGaoUrl + "?token=" + token +
                    "&userId=" + userId +
                    "&role=" + authData.getRole() +
                    "&onlyCode=" + onlyCode +
                    "&schoolCode=" + schoolCode +
                    "&schoolId=" + schoolId +
                    "&stuId=" + stuId +
                    "&classId=" + classId +
                    "&gradeId=" + gradeId +
                    "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                    "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                    "&shenfenNum=" + shenfenNum;

            intent.putExtra("extra_url", urlhtml);
            startActivity(intent);
        } else if (index.equals("1")) {//9宫格
            // isCache selects the web activity family for generic links: with "0", links
            // containing '?' open in KaoQinWebView and plain ones in the no-cache activity with a
            // random parameter; with any other value both shapes open in X5WebViewActivity.
            if (nineGeDataList.get(position).getIsCache().equals("0")) {
                // Entries are matched by exact text; the first matching branch wins, and entries
                // not listed fall through to the generic link handler at the end.
                if (nineGeDataList.get(position).getImageTitle().equals("到家签到") || nineGeDataList.get(position).getImageTitle().equals("签到")) {
                    Intent intent = new Intent(getActivity(), ParentQianDaoStuActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("德育档案")) {
                    Intent intent = new Intent(getActivity(), ParentSeeStuInfoActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("鑫志愿")) {
                    // Fixed mini-program id and page path; no user data is passed for this entry.
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师集采")) {
                    Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("图像采集")) {
                    // A blank headUrl from the profile opens the first capture screen, a non-blank
                    // one opens the re-capture screen.
                    if (StringUtils.isBlank(headUrl)) {
                        Intent intent = new Intent(getActivity(), ParentCaiJiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ParentChongXinCaiJiActivity.class);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("我要请假") || nineGeDataList.get(position).getImageTitle().equals("请假系统")) {
                    Intent intent = new Intent(getActivity(), ParentLeaveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("亲情号绑定")) {
                    Intent intent = new Intent(getActivity(), QinQingHaoActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getLinkUrl().equals("话费充值")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_2", "pages/home/index");
                } else if (nineGeDataList.get(position).getLinkUrl().equals("错题优学")) {
                    String gradeName = SharepreferenceUtils.getString(getActivity(), "gradeName", "");
                    String className = SharepreferenceUtils.getString(getActivity(), "className", "");
                    String phone = Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""));
                    String stuName = SharepreferenceUtils.getString(getActivity(), "stuName", "");
                    // Example: schoolId "S", grade "G", class "C", name "N", onlyCode "O", phone
                    // "P" gives
                    // pages/index/index?schoolId=S&gradeName=G&clazzName=C&studentName=N&onlyCode=O&phone=P&docking=4.
                    String result = String.format("pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4", schoolId, gradeName, className, stuName, onlyCode, phone);
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_3", result);
                } else if (nineGeDataList.get(position).getLinkUrl().equals("班级直播BL") || nineGeDataList.get(position).getLinkUrl().equals("班级直播新CC")) {
                    if (nineGeDataList.get(position).getLinkUrl().equals("班级直播BL")) {
                        Intent intent = new Intent(getActivity(), ClassLiveActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CCHuiFangZhiBoJianActivity.class);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("我的评价")) {
                    Intent intent = new Intent(getActivity(), StudentAssessActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("文化中心")) {
                    Intent intent = new Intent(getActivity(), WenHuaRootActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("农行支付")) {
                    Intent intent = new Intent(getActivity(), EducationMoneyRootActivity.class);
                    startActivity(intent);

                } else if (nineGeDataList.get(position).getImageTitle().equals("饭卡充值")) {
                    String stuName = SharepreferenceUtils.getString(getActivity(), "stuName", "");
                    toJianRongHuiXue(getActivity(), userId, token, schoolCode, stuId, classId, gradeId, stuName, schoolId);
                } else if (nineGeDataList.get(position).getImageTitle().equals("餐费充值")) {
                    Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("建融慧学")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                } else if (nineGeDataList.get(position).getImageTitle().equals("休复学")) {
                    Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                    intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "?token=" + token +
                            "&userId=" + userId +
                            "&role=" + authData.getRole() +
                            "&onlyCode=" + onlyCode +
                            "&schoolCode=" + schoolCode +
                            "&schoolId=" + schoolId +
                            "&stuId=" + stuId +
                            "&classId=" + classId +
                            "&gradeId=" + gradeId +
                            "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                            "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                            "&shenfenNum=" + shenfenNum +
                            "&imageId=" + nineGeDataList.get(position).getImageId());
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("休复学")) {
                    Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                    intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "?token=" + token +
                            "&userId=" + userId +
                            "&role=" + authData.getRole() +
                            "&onlyCode=" + onlyCode +
                            "&schoolCode=" + schoolCode +
                            "&schoolId=" + schoolId +
                            "&stuId=" + stuId +
                            "&classId=" + classId +
                            "&gradeId=" + gradeId +
                            "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                            "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                            "&shenfenNum=" + shenfenNum +
                            "&imageId=" + nineGeDataList.get(position).getImageId());
                    startActivity(intent);
                } else {
                    // Generic fallback: a blank link ends the tap without opening anything.
                    String url = nineGeDataList.get(position).getLinkUrl().trim();
                    if (StringUtils.isBlank(url)) {
                        return;
                    }
                    Intent intent;
                    // The separator follows the link: with an existing query the parameters are
                    // joined by '&', otherwise a new query starts with '?'. For example "p?a=1"
                    // becomes "p?a=1&token=…" and "p" becomes "p?token=…".
                    if (url.contains("?")) {
                        intent = new Intent(getActivity(), KaoQinWebView.class);
                        intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "&token=" +
                                token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&onlyCode=" + onlyCode +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&stuId=" + stuId +
                                "&stuName=" + SharepreferenceUtils.getString(getActivity(), "stuName", "") +
                                "&classId=" + classId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId());
                    } else {
                        // Only plain links get the random value, appended last as random.
                        Random rd = new Random();
                        String ran = String.valueOf(rd.nextInt(99999999));
                        intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                        intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "?token=" +
                                token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&onlyCode=" + onlyCode +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&stuId=" + stuId +
                                "&stuName=" + SharepreferenceUtils.getString(getActivity(), "stuName", "") +
                                "&classId=" + classId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId() +
                                "&random=" + ran);
                    }
                    // isYunSheng is passed as "1" or "2" for two specific titles and as "0" for
                    // every other generic entry.
                    if (nineGeDataList.get(position).getImageTitle().equals("云生涯")){
                        intent.putExtra("isYunSheng","1");
                    }else if (nineGeDataList.get(position).getImageTitle().equals("成绩提升")){
                        intent.putExtra("isYunSheng","2");
                    }else {
                        intent.putExtra("isYunSheng","0");
                    }
                    getActivity().startActivity(intent);
                }
            } else {
                // Same title mapping as the branch above; the generic link handler at the end is
                // where the two branches differ.
                if (nineGeDataList.get(position).getImageTitle().equals("到家签到") || nineGeDataList.get(position).getImageTitle().equals("签到")) {
                    Intent intent = new Intent(getActivity(), ParentQianDaoStuActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("德育档案")) {
                    Intent intent = new Intent(getActivity(), ParentSeeStuInfoActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("鑫志愿")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师集采")) {
                    Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("图像采集")) {
                    if (StringUtils.isBlank(headUrl)) {
                        Intent intent = new Intent(getActivity(), ParentCaiJiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ParentChongXinCaiJiActivity.class);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("我要请假") || nineGeDataList.get(position).getImageTitle().equals("请假系统")) {
                    Intent intent = new Intent(getActivity(), ParentLeaveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("亲情号绑定")) {
                    Intent intent = new Intent(getActivity(), QinQingHaoActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getLinkUrl().equals("话费充值")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_2", "pages/home/index");
                } else if (nineGeDataList.get(position).getLinkUrl().equals("错题优学")) {
                    String gradeName = SharepreferenceUtils.getString(getActivity(), "gradeName", "");
                    String className = SharepreferenceUtils.getString(getActivity(), "className", "");
                    String phone = Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""));
                    String stuName = SharepreferenceUtils.getString(getActivity(), "stuName", "");
                    String result = String.format("pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4", schoolId, gradeName, className, stuName, onlyCode, phone);
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_3", result);
                } else if (nineGeDataList.get(position).getLinkUrl().equals("班级直播BL") || nineGeDataList.get(position).getLinkUrl().equals("班级直播新CC")) {
                    if (nineGeDataList.get(position).getLinkUrl().equals("班级直播BL")) {
                        Intent intent = new Intent(getActivity(), ClassLiveActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CCHuiFangZhiBoJianActivity.class);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("我的评价")) {
                    Intent intent = new Intent(getActivity(), StudentAssessActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("文化中心")) {
                    Intent intent = new Intent(getActivity(), WenHuaRootActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("农行支付")) {
                    Intent intent = new Intent(getActivity(), EducationMoneyRootActivity.class);
                    startActivity(intent);

                } else if (nineGeDataList.get(position).getImageTitle().equals("饭卡充值")) {
                    String stuName = SharepreferenceUtils.getString(getActivity(), "stuName", "");
                    toJianRongHuiXue(getActivity(), userId, token, schoolCode, stuId, classId, gradeId, stuName, schoolId);
                } else if (nineGeDataList.get(position).getImageTitle().equals("餐费充值")) {
                    Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("建融慧学")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                } else if (nineGeDataList.get(position).getImageTitle().equals("休复学")) {
                    Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                    intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "?token=" + token +
                            "&userId=" + userId +
                            "&role=" + authData.getRole() +
                            "&onlyCode=" + onlyCode +
                            "&schoolCode=" + schoolCode +
                            "&schoolId=" + schoolId +
                            "&stuId=" + stuId +
                            "&classId=" + classId +
                            "&gradeId=" + gradeId +
                            "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                            "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                            "&shenfenNum=" + shenfenNum +
                            "&imageId=" + nineGeDataList.get(position).getImageId());
                    startActivity(intent);
                } else {
                    // Here both link shapes open in X5WebViewActivity and no random parameter is
                    // added.
                    Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                    String url = nineGeDataList.get(position).getLinkUrl().trim();
                    if (StringUtils.isBlank(url)) {
                        return;
                    }
                    if (url.contains("?")) {
                        intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "&token=" +
                                token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&onlyCode=" + onlyCode +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&stuId=" + stuId +
                                "&stuName=" + SharepreferenceUtils.getString(getActivity(), "stuName", "") +
                                "&classId=" + classId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId());
                    } else {
                        intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "?token=" +
                                token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&onlyCode=" + onlyCode +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&stuId=" + stuId +
                                "&stuName=" + SharepreferenceUtils.getString(getActivity(), "stuName", "") +
                                "&classId=" + classId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId());
                    }
                    if (nineGeDataList.get(position).getImageTitle().equals("云生涯")){
                        intent.putExtra("isYunSheng","1");
                    }else if (nineGeDataList.get(position).getImageTitle().equals("成绩提升")){
                        intent.putExtra("isYunSheng","2");
                    }else {
                        intent.putExtra("isYunSheng","0");
                    }
                    getActivity().startActivity(intent);
                }
            }
        } else if (index.equals("0")) {
            //guoqiTime 先判断是否过期
            getguoqiTime(userId, stuId, token);
        }else if (index.equals("30")) {
            // index "30" is set by the payment dialog after it finds a non-blank daikouurl; the
            // stored URL gets the usual identity parameters starting with '?'.
            Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
            intent.putExtra("extra_url", SharepreferenceUtils.getString(getActivity(), "daikouurl", "") + "?token=" + token +
                    "&userId=" + userId +
                    "&role=" + authData.getRole() +
                    "&onlyCode=" + onlyCode +
                    "&schoolCode=" + schoolCode +
                    "&schoolId=" + schoolId +
                    "&stuId=" + stuId +
                    "&classId=" + classId +
                    "&gradeId=" + gradeId +
                    "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                    "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                    "&shenfenNum=" + shenfenNum);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Fetches the server time and expiry time for the student, stores them in serverTime and
     * overTime, then loads the home payload with the grade and class names of the first student in
     * getStuInfoModel. Code "-2" logs out; a failure stops the refresh spinner.
     */
    public void getguoqiTime(String userId, String stuId, String token) {
        RequestCenter.GetGuoqiDate(userId, stuId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GuoQiTimeModel model = (GuoQiTimeModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    serverTime = model.getData().getServerTime();
                    overTime = model.getData().getOverTime();
                    // The qualified name picks the field because the parameter named userId
                    // shadows it.
                    getHomeDataGuoQi(HomeFragment.this.userId, token, CommonUtils.getVersionName(getActivity()), type, SharepreferenceUtils.getString(getActivity(), "schoolId", ""), getStuInfoModel.getData().getStulist().get(0).getGradeName(), getStuInfoModel.getData().getStulist().get(0).getClassName(), stuId);
                } else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Installs the pull-to-refresh listener. Each refresh first releases the carousel videos,
     * then, in a runnable posted to the layout, resets index to "0" and refetches the profile by
     * role; that chain ends in getHomeDataGuoQi, which stops the spinner.
     */
    private void initDate() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // mAdapter_rv stays null from here until recreateRollPager, so the video calls
                // guarded by null checks skip in between.
                destroyRollPager();

                refreshLayout.getLayout().post(() -> {
                    index = "0";
                    if (type.equals("0")) {
                        getStuInfo();
                    } else {
                        getuserSchoolInfo();
                    }
                });
            }
        });
    }

    /**
     * Releases all players before dropping the reference; the pager itself still holds the old
     * adapter object until a new one is set.
     */
    private void destroyRollPager() {
        if (mAdapter_rv != null) {
            mAdapter_rv.releaseAllVideo();
            mAdapter_rv = null;
        }
    }

    /**
     * Builds a new carousel adapter only when there are banners; with an empty list mAdapter_rv
     * stays null after a refresh. Mute is reset to false, and a posted runnable updates the icon,
     * pushes the state to RollViewAdapter and starts playback on the current page once the pager
     * has the new adapter.
     */
    private void recreateRollPager() {
        if (roll_view_pager != null && xinLunPictureList != null && xinLunPictureList.size() > 0) {
            isMuted = false;
            mAdapter_rv = new RollViewAdapter(xinLunPictureList, getActivity());
            roll_view_pager.setAdapter(mAdapter_rv);

            roll_view_pager.post(() -> {
                updateMuteButtonVisibility();
                updateMuteState();
                int current = roll_view_pager.getViewPager().getCurrentItem();
                mAdapter_rv.playVideo(current);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the more button is registered here; it sets index "2" and fetches the profile, after
     * which the notice list opens from doActionStu or doAction.
     */
    @Override
    public void onClick(View v) {
        if (v == more_tv) {
            index = "2";
            if (authData.getRole().equals("0")) {
                getStuInfo();
            } else {
                getuserSchoolInfo();
            }
        }
    }

    /**
     * Ad-list rows: identity parameters are appended to the stored link with '&', so the link is
     * expected to carry its own query already. Role "0" adds class, grade and student ids plus
     * rel=0&autoplay=1; role "1" adds grade and jsbh.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        String url = null;
        switch (type) {
            case "0":
                url = guangGaoListBeen.get(arg2).getLinkUrl() +
                        "&token=" + token +
                        "&userId=" + userId +
                        "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") +
                        "&classId=" + SharepreferenceUtils.getString(getActivity(), "classId", "") +
                        "&gradeId=" + SharepreferenceUtils.getString(getActivity(), "gradeId", "") +
                        "&stuId=" + SharepreferenceUtils.getString(getActivity(), "stuId", "") +
                        "&role=" + type +
                        "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                        "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                        "&rel=0&autoplay=1" +
                        "&shenfenNum=" + shenfenNum;
                break;
            case "1":
                url = guangGaoListBeen.get(arg2).getLinkUrl() +
                        "&token=" + token +
                        "&userId=" + userId +
                        "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") +
                        "&role=" + type +
                        "&gradeId=" + SharepreferenceUtils.getString(getActivity(), "gradeId", "") +
                        "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                        "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                        "&shenfenNum=" + shenfenNum +
                        "&jsbh=" + jsbh;
                break;
        }
        // Blank also covers the null left when type is neither "0" nor "1", so such taps are
        // ignored.
        if (StringUtils.isBlank(url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
        intent.putExtra("extra_url", url);
        startActivity(intent);

    }


    /**
     * Teacher profile request: stores the school id, gradeType, grade id, grade name, duty and
     * school name, caches jsbh, then runs requestRedirectionSchools with isTeacher true. Student
     * fields are passed as empty strings and jsbh fills the onlyCode slot, which doAction does not
     * read.
     */
    public void getuserSchoolInfo() {
        RequestCenter.GetUserSchoolInfo(authData.getUserId(), authData.getToken(), new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                UserSchoolInfo1 userSchoolInfo1 = (UserSchoolInfo1) responseObj;
                if (userSchoolInfo1.getResultCode().equals("0")) {
                    schoolId = userSchoolInfo1.getData().getSchoolid();
                    SharepreferenceUtils.saveString(getActivity(), "schoolId", schoolId);
                    SharepreferenceUtils.saveString(getActivity(), "gradeType", userSchoolInfo1.getData().getGradeType());
                    // The key is "gradeid", separate from the "gradeId" key the student path
                    // writes.
                    SharepreferenceUtils.saveString(getActivity(), "gradeid", userSchoolInfo1.getData().getGradeid());
                    SharepreferenceUtils.saveString(getActivity(), "gradeName", userSchoolInfo1.getData().getGradename());
                    SharepreferenceUtils.saveString(getActivity(), "duty", userSchoolInfo1.getData().getDuty());
                    SharepreferenceUtils.saveString(getActivity(), "schoolName", userSchoolInfo1.getData().getSchoolname());

                    String schoolCode = userSchoolInfo1.getData().getSchoolCode();
                    String gradeid= userSchoolInfo1.getData().getGradeid();
                    jsbh= userSchoolInfo1.getData().getJsbh();
                    SharepreferenceUtils.saveString(getActivity(), "schoolCode", schoolCode);
                    requestRedirectionSchools(true,"", jsbh, schoolCode, "", gradeid, "");
                } else if (userSchoolInfo1.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Teacher-side dispatcher keyed by index like doActionStu: "2" notice list, "1" grid entry at
     * position, "0" home data without the expiry check. It has no "30" branch.
     */
    private void doAction(String schoolCode, String gradeId) {
        if (index.equals("2")) {
            //全部更新

            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            String urlhtml = gongGaoUrl + "?token=" + token +
                    "&userId=" + userId +
                    "&role=" + authData.getRole() +
                    "&schoolCode=" + schoolCode +
                    "&schoolId=" + schoolId +
                    "&gradeId=" + gradeId +
                    "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                    "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                    "&shenfenNum=" + shenfenNum+
                    "&jsbh=" + jsbh;
            intent.putExtra("extra_url", urlhtml);
            startActivity(intent);
        } else if (index.equals("1")) {//9宫格
            String title = nineGeDataList.get(position).getImageTitle().trim();
            if (nineGeDataList.get(position).getIsCache().equals("0")) {
                if (nineGeDataList.get(position).getImageTitle().equals("学生放假") || nineGeDataList.get(position).getImageTitle().equals("签到")) {
                    Intent intent = new Intent(getActivity(), ClassSginListActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("德育档案")) {
                    Intent intent = new Intent(getActivity(), PecialGradeListActivity.class);
                    intent.putExtra("judge", "deyu");
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("鑫志愿")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                } else if (nineGeDataList.get(position).getImageTitle().equals("成长档案")) {
                    Intent intent = new Intent(getActivity(), ChengZhangSearchActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("入校查询")) {
                    Intent intent = new Intent(getActivity(), ParentToSchoolActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("请假审批") || nineGeDataList.get(position).getImageTitle().equals("请假系统")) {
                    Intent intent = new Intent(getActivity(), QingJiaShenpiActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师请假")) {
                    // The link field picks between two leave screens that share this title.
                    if (nineGeDataList.get(position).getLinkUrl().equals("教师请假通用")) {
                        Intent intent = new Intent(getActivity(), TeacherRootActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TeacherLeaveActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("index", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师审批")) {
                    Intent intent = new Intent(getActivity(), ShenpiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师查寝")) {
                    Intent intent = new Intent(getActivity(), TeacherChaQinRecordActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("特殊请假")) {
                    if (nineGeDataList.get(position).getLinkUrl().equals("特殊请假JX")) {
                        Intent intent = new Intent(getActivity(), TimeslotActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PecialActivity.class);
                        startActivity(intent);
                    }

                } else if (nineGeDataList.get(position).getLinkUrl().equals("云直播BL") || nineGeDataList.get(position).getLinkUrl().equals("云直播新CC")) {
                    // The link text, not the title, selects between the two live-stream list
                    // screens.
                    if (nineGeDataList.get(position).getLinkUrl().equals("云直播BL")) {
                        Intent intent = new Intent(getActivity(), PushClassListActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LiveLieBiaoActivity.class);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("学生评价")) {
                    Intent intent = new Intent(getActivity(), PingJiaClassListActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("校园巡查")) {
                    // Bluetooth features only record the choice and start the permission chain;
                    // the screen opens later from toFun or onActivityResult.
                    blutoothSchool = "校园巡查";
                    checkPermissions();
                } else if (nineGeDataList.get(position).getImageTitle().equals("安全巡查")) {
                    blutoothSchool = "安全巡查";
                    checkPermissions();
                } else if (nineGeDataList.get(position).getImageTitle().equals("教室考勤")) {
                    blutoothSchool = "教室考勤";
                    checkPermissions();
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师集采")) {
                    Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                    startActivity(intent);
                }else if (nineGeDataList.get(position).getImageTitle().equals("图像采集")) {
                    Intent intent = new Intent(getActivity(), TeacherOneActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("迎新签到")) {
                    Intent intent = new Intent(getActivity(), ClassListActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("饭卡充值")) {
                    // Teachers send empty student, class and name values.
                    toJianRongHuiXue(getActivity(), userId, token, schoolCode, "", "", gradeId, "", schoolId);
                } else if (nineGeDataList.get(position).getImageTitle().equals("餐费充值")) {
                    Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("建融慧学")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                } else if (nineGeDataList.get(position).getImageTitle().equals("班牌相册")) {
                    Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                    // This entry always gets '?' before its parameters.
                    intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "?token=" + token +
                            "&userId=" + userId +
                            "&role=" + authData.getRole() +
                            "&schoolCode=" + schoolCode +
                            "&schoolId=" + schoolId +
                            "&gradeId=" + gradeId +
                            "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                            "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                            "&shenfenNum=" + shenfenNum +
                            "&imageId=" + nineGeDataList.get(position).getImageId()+
                            "&jsbh=" + jsbh);
                    startActivity(intent);
                } else {
                    String path = nineGeDataList.get(position).getLinkUrl().trim();
                    if (StringUtils.isBlank(path)) {
                        return;
                    }
                    Intent intent;
                    // Same '?' versus '&' rule as the student handler; teachers additionally
                    // receive duty and jsbh.
                    if (path.contains("?")) {
                        intent = new Intent(getActivity(), KaoQinWebView.class);
                        intent.putExtra("extra_url", path +
                                "&token=" + token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId() +
                                "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "")+
                                "&jsbh=" + jsbh);
                    } else {
                        intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                        intent.putExtra("extra_url", path + "?token=" +
                                token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId() +
                                "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "") +
                                "&jsbh=" + jsbh);
                    }
                    getActivity().startActivity(intent);
                }
            } else {
                if (nineGeDataList.get(position).getImageTitle().equals("学生放假") || nineGeDataList.get(position).getImageTitle().equals("签到")) {
                    Intent intent = new Intent(getActivity(), ClassSginListActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("德育档案")) {
                    Intent intent = new Intent(getActivity(), PecialGradeListActivity.class);
                    intent.putExtra("judge", "deyu");
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("鑫志愿")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                } else if (nineGeDataList.get(position).getImageTitle().equals("成长档案")) {
                    Intent intent = new Intent(getActivity(), ChengZhangSearchActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("入校查询")) {
                    Intent intent = new Intent(getActivity(), ParentToSchoolActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("请假审批") || nineGeDataList.get(position).getImageTitle().equals("请假系统")) {
                    Intent intent = new Intent(getActivity(), QingJiaShenpiActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师请假")) {
                    if (nineGeDataList.get(position).getLinkUrl().equals("教师请假通用")) {
                        Intent intent = new Intent(getActivity(), TeacherRootActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TeacherLeaveActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("index", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师审批")) {
                    Intent intent = new Intent(getActivity(), ShenpiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师查寝")) {
                    Intent intent = new Intent(getActivity(), TeacherChaQinRecordActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("特殊请假")) {
                    if (nineGeDataList.get(position).getLinkUrl().equals("特殊请假JX")) {
                        Intent intent = new Intent(getActivity(), TimeslotActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PecialActivity.class);
                        startActivity(intent);
                    }

                } else if (nineGeDataList.get(position).getLinkUrl().equals("云直播BL") || nineGeDataList.get(position).getLinkUrl().equals("云直播新CC")) {
                    if (nineGeDataList.get(position).getLinkUrl().equals("云直播BL")) {
                        Intent intent = new Intent(getActivity(), PushClassListActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LiveLieBiaoActivity.class);
                        startActivity(intent);
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("学生评价")) {
                    Intent intent = new Intent(getActivity(), PingJiaClassListActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("校园巡查")) {
                    blutoothSchool = "校园巡查";
                    checkPermissions();
                } else if (nineGeDataList.get(position).getImageTitle().equals("安全巡查")) {
                    // In this branch the safety patrol entry first shows an explanation of the
                    // location and Bluetooth needs, unless the neutral button was chosen before,
                    // which stores false under SP_XUNCHA. The positive button continues to
                    // checkPermissions; cancel does nothing.
                    if (SharepreferenceUtils.getBoolean(getActivity(), "SP_XUNCHA", true)) {
                        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("安全巡查需要用到以下权限：\n" +
                                        "\n" +
                                        "1.位置：用于获取工作人员巡查设备地点。\n" +
                                        "2.蓝牙：用于手机与设备连接。\n" +
                                        "请授予以上权限，否则将影响正常巡检。")
                                .setPositiveButton("知道了", (dialog, which) -> {
                                    blutoothSchool = "安全巡查";
                                    checkPermissions();
                                })
                                .setNeutralButton("不再提醒", (dialog, which) -> {
                                    SharepreferenceUtils.saveBoolean(getActivity(), "SP_XUNCHA", false);
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        blutoothSchool = "安全巡查";
                        checkPermissions();
                    }
                } else if (nineGeDataList.get(position).getImageTitle().equals("教室考勤")) {
                    blutoothSchool = "教室考勤";
                    checkPermissions();
                } else if (nineGeDataList.get(position).getImageTitle().equals("图像采集")) {
                    Intent intent = new Intent(getActivity(), TeacherOneActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("教师集采")) {
                    Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                    startActivity(intent);
                }  else if (nineGeDataList.get(position).getImageTitle().equals("迎新签到")) {
                    Intent intent = new Intent(getActivity(), ClassListActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("饭卡充值")) {
                    toJianRongHuiXue(getActivity(), userId, token, schoolCode, "", "", gradeId, "", schoolId);
                } else if (nineGeDataList.get(position).getImageTitle().equals("餐费充值")) {
                    Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                    startActivity(intent);
                } else if (nineGeDataList.get(position).getImageTitle().equals("建融慧学")) {
                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                } else if (nineGeDataList.get(position).getImageTitle().equals("班牌相册")) {
                    Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                    intent.putExtra("extra_url", nineGeDataList.get(position).getLinkUrl().trim() + "?token=" + token +
                            "&userId=" + userId +
                            "&role=" + authData.getRole() +
                            "&schoolCode=" + schoolCode +
                            "&schoolId=" + schoolId +
                            "&gradeId=" + gradeId +
                            "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                            "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                            "&shenfenNum=" + shenfenNum +
                            "&imageId=" + nineGeDataList.get(position).getImageId()+
                            "&jsbh=" + jsbh);
                    startActivity(intent);
                } else {
                    String path = nineGeDataList.get(position).getLinkUrl().trim();
                    SharepreferenceUtils.getString(getActivity(), "phone", "");
                    if (StringUtils.isBlank(path)) {
                        return;
                    }
                    Intent intent;
                    if (path.contains("?")) {
                        intent = new Intent(getActivity(), KaoQinWebView.class);
                        intent.putExtra("extra_url", path +
                                "&token=" + token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId() +
                                "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "")+
                                "&jsbh=" + jsbh);
                    } else {
                        // Plain links open in X5WebViewActivity here, while the isCache "0" branch
                        // uses the no-cache activity.
                        intent = new Intent(getActivity(), X5WebViewActivity.class);
                        intent.putExtra("extra_url", path + "?token=" +
                                token +
                                "&userId=" + userId +
                                "&role=" + authData.getRole() +
                                "&schoolCode=" + schoolCode +
                                "&schoolId=" + schoolId +
                                "&gradeId=" + gradeId +
                                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                                "&shenfenNum=" + shenfenNum +
                                "&imageId=" + nineGeDataList.get(position).getImageId() +
                                "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "")+
                                "&jsbh=" + jsbh);
                    }
                    getActivity().startActivity(intent);
                }
            }
        } else if (index.equals("0")) {
            // Teachers load home data straight away with empty grade, class and student values;
            // the expiry check runs only on the student path.
            getHomeDataGuoQi(userId, token, CommonUtils.getVersionName(getActivity()), type, schoolId, "", "", "");
        }
    }

    /**
     * Entry point used by WeixinResultReceiver when a red-packet push matches the current user.
     */
    public void refreshHongBao() {
        //弹出红包对话框
        MyAlertDialot();
    }

    /**
     * Shows the red-packet dialog at the size computed in initBindWidget. Close clears pushType
     * and dismisses; tapping the image clears pushType, swaps its background and runs
     * MyYAnimation, and when the animation ends the dialog is dismissed and HongBaoInfoActivity
     * opens.
     */
    public void MyAlertDialot() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.open, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        close = layout.findViewById(R.id.close);
        open_iv = layout.findViewById(R.id.open_iv);
        builder.setView(layout);
        dialog = builder.show();
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing pushType stops WeixinResultReceiver from reopening the dialog until
                // pushType is set again.
                SharepreferenceUtils.saveString(getActivity(), "pushType", "");
                dialog.dismiss();
            }
        });
        open_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharepreferenceUtils.saveString(getActivity(), "pushType", "");
                open_iv.setBackground(getResources().getDrawable(R.drawable.item1));
                MyYAnimation myAnimation1 = new MyYAnimation();
                // A repeat count of 1 plays the animation twice before onAnimationEnd fires.
                myAnimation1.setRepeatCount(1);
                open_iv.startAnimation(myAnimation1);
                myAnimation1.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), HongBaoInfoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * IJianRong callback that opens the page at HttpConstants.jianRongUrl in the no-cache activity
     * with identity values, the device IP from CommonUtils and a random number from 0 to 99999998.
     */
    @Override
    public void toJianRongWebPage(String onlyCode, String schoolCode, String stuId, String classId, String gradeId, String stuName, String schoolId) {
        Random rd = new Random();
        String ran = String.valueOf(rd.nextInt(99999999));
        Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
        intent.putExtra("extra_url", HttpConstants.jianRongUrl + "?token=" + token +
                "&userId=" + userId +
                "&role=" + authData.getRole() +
                "&onlyCode=" + onlyCode +
                "&schoolCode=" + schoolCode +
                "&schoolId=" + schoolId +
                "&stuId=" + stuId +
                "&stuName=" + stuName +
                "&classId=" + classId +
                "&ip=" + CommonUtils.getIP() +
                "&gradeId=" + gradeId +
                "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) +
                "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") +
                "&shenfenNum=" + shenfenNum +
                "&random=" + ran);
        startActivity(intent);
    }

    //时间差
    public Integer getTimeCha(String stime, String etime) throws ParseException {
        //后面的时间减前面的时间
        format = new SimpleDateFormat("yyyy-MM-dd");
        //1、将需要转换的时间的字符串转为Date
        Date date1 = format.parse(stime);
        // Both strings are parsed as yyyy-MM-dd in the default time zone and the result is etime
        // minus stime in whole hours, truncated toward zero. Example: an etime two days after
        // stime gives 48, one day before gives -24; getHomeDataGuoQi treats any result of 0 or
        // more as not expired. Unparsable input throws ParseException to the caller.
        Date date2 = format.parse(etime);
        //2、直接拿日期的毫秒值做减法（这样出来来的就是两个日期的毫秒差）
        long nuber = (date2.getTime() - date1.getTime()) / (1000 * 60 * 60);//小时
        // Day-precision inputs give multiples of 24 except across a daylight-saving change; the
        // hour count is narrowed to int and boxed.
        Integer guoqiTime = (int) nuber;
        return guoqiTime;
    }

    /**
     * Non-cancelable expiry dialog; its only button dismisses it and calls isguoqi with the stored
     * student and school ids, so the dialog can close only through that request path.
     */
    public void MyAlertTimeDialot() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.isoverdialog, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        quxiao_btn = layout.findViewById(R.id.quxiao_btn);
        content_tv = layout.findViewById(R.id.content_tv);
        builder.setCancelable(false);
        builder.setView(layout);
        dialog_guoqi = builder.show();
        quxiao_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_guoqi.dismiss();
                isguoqi(SharepreferenceUtils.getString(getActivity(), "stuId", ""), authData.getToken(), authData.getUserId(), SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
            }
        });
    }


    /**
     * Calls PutParentBusiness with the student, token, user and school ids and, on code "0",
     * reloads: for role "0" with isGuoqi set it rechecks expiry through getguoqiTime, otherwise it
     * loads home data directly; other roles load home data with the field schoolId. Failures are
     * ignored.
     */
    public void isguoqi(String stuid, String token, String userId, String schoolId) {
        RequestCenter.PutParentBusiness(stuid, token, userId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IsGuoQiModel isGuoQiModel = (IsGuoQiModel) responseObj;
                if (isGuoQiModel.getResultCode().equals("0")) {
                    if (authData.getRole().equals("0")) {
                        if (isGuoqi == true) {
                            getguoqiTime(userId, stuid, token);
                        } else {
                            getHomeDataGuoQi(authData.getUserId(), authData.getToken(), CommonUtils.getVersionName(getActivity()), type, SharepreferenceUtils.getString(getActivity(), "schoolId", ""), getStuInfoModel.getData().getStulist().get(0).getGradeName(), getStuInfoModel.getData().getStulist().get(0).getClassName(), SharepreferenceUtils.getString(getActivity(), "stuId", ""));
                        }
                    } else {
                        getHomeDataGuoQi(authData.getUserId(), authData.getToken(), CommonUtils.getVersionName(getActivity()), type, HomeFragment.this.schoolId, "", "", "");
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Central home loader. It stops the refresh spinner first so each response ends it, then on
     * code "0" stores contact values, picks the notice URL, opens a pop-up page once per distinct
     * URL, runs the student expiry check, refills the three content lists, rebuilds the carousel
     * and finally loads unread messages for students. Code "-2" logs out.
     */
    public void getHomeDataGuoQi(String userId, String token, String versionCode, String roleType, String schoolId, String gradeName, String className, String stuid) {
        RequestCenter.getHomeData2(userId, token, versionCode, roleType, schoolId, gradeName, className, stuid, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) throws ParseException {
                refreshLayout.finishRefresh();
                homeModel = (HomeModel) responseObj;
                if (homeModel.getResultCode().equals("0")) {
                    SharepreferenceUtils.saveString(getActivity(), "kefudianhua", homeModel.getData().getKeFuPhone().trim());
                    String kefuWxImg = homeModel.getData().getKeFuWxImg();
                    // A null or empty image value is stored as an empty string instead of being
                    // trimmed.
                    SharepreferenceUtils.saveString(getActivity(), "kefuWxImgUrl", kefuWxImg != null && !kefuWxImg.isEmpty() ? kefuWxImg.trim() : "");
                    gongGaoUrl = homeModel.getData().getMoreGonggaoUrl().trim();
                    // The alternative notice URL replaces the regular one only when the flag
                    // equals "1".
                    if ("1".equals(homeModel.getData().getShijiazhuanggonggao())) {
                        gongGaoUrl = homeModel.getData().getShijiazhuanggonggaourl().trim();
                    }
                    // The pop-up URL is remembered under "gonggao", so the page opens once and
                    // opens again only when the server sends a different URL.
                    if (StringUtils.isNotBlank(homeModel.getData().getPopUpUrl())) {
                        String gonggao = SharepreferenceUtils.getString(getActivity(), "gonggao", "");
                        if (TextUtils.isEmpty(gonggao) || !gonggao.equals(homeModel.getData().getPopUpUrl())) {
                            SharepreferenceUtils.saveString(getActivity(), "gonggao", homeModel.getData().getPopUpUrl());
                            Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                            intent.putExtra("extra_url", homeModel.getData().getPopUpUrl());
                            startActivity(intent);
                        }
                    }
                    if (authData.getRole().equals("0")) {
                        // The reminder request is started before, and independently of, the expiry
                        // result below.
                        requestLinQiRemind();
                        // serverTime and overTime come from getguoqiTime; a result below 0 (expiry
                        // earlier than server time) marks isGuoqi and shows the blocking expiry
                        // dialog instead of new content, so the previous lists stay on screen.
                        if (getTimeCha(serverTime, overTime) >= 0) {
                            if (guangGaoListBeen.size() > 0) {//当滚动信息在轮播中有变化时修改
                                // The lists are cleared and refilled in place so the adapters'
                                // references stay valid; banners are sorted by paixu before
                                // recreateRollPager, so page i shows the item the click and mute
                                // handlers read at index i.
                                dataBean = homeModel.getData();
                                guangGaoListBeen.clear();
                                xinLunPictureList.clear();
                                nineGeDataList.clear();
                                xinLunPictureList.addAll(dataBean.getBannerTopList());
                                nineGeDataList.addAll(dataBean.getNineGeDataList());
                                guangGaoListBeen.addAll(dataBean.getGuangGaoList());
                                sortBannerByPaixu(xinLunPictureList);
                                recreateRollPager();
                                mAdapter_gv.notifyDataSetChanged();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                dataBean = homeModel.getData();
                                guangGaoListBeen.clear();
                                xinLunPictureList.clear();
                                nineGeDataList.clear();
                                xinLunPictureList.addAll(dataBean.getBannerTopList());
                                nineGeDataList.addAll(dataBean.getNineGeDataList());
                                guangGaoListBeen.addAll(dataBean.getGuangGaoList());
                                sortBannerByPaixu(xinLunPictureList);
                                recreateRollPager();
                                mAdapter_gv.notifyDataSetChanged();
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // With isGuoqi set, the next successful isguoqi call rechecks expiry
                            // instead of loading home data directly.
                            isGuoqi = true;
                            MyAlertTimeDialot();
                        }
                    } else {
                        if (homeModel.getResultCode().equals("0")) {
                            if (guangGaoListBeen.size() > 0) {
                                dataBean = homeModel.getData();
                                guangGaoListBeen.clear();
                                xinLunPictureList.clear();
                                nineGeDataList.clear();
                                xinLunPictureList.addAll(dataBean.getBannerTopList());
                                nineGeDataList.addAll(dataBean.getNineGeDataList());
                                guangGaoListBeen.addAll(dataBean.getGuangGaoList());
                                sortBannerByPaixu(xinLunPictureList);
                                recreateRollPager();
                                mAdapter_gv.notifyDataSetChanged();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                dataBean = homeModel.getData();
                                guangGaoListBeen.clear();
                                xinLunPictureList.clear();
                                nineGeDataList.clear();
                                xinLunPictureList.addAll(dataBean.getBannerTopList());
                                nineGeDataList.addAll(dataBean.getNineGeDataList());
                                guangGaoListBeen.addAll(dataBean.getGuangGaoList());
                                sortBannerByPaixu(xinLunPictureList);
                                recreateRollPager();
                                mAdapter_gv.notifyDataSetChanged();
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                    if ("0".equals(authData.getRole())) {
                        xiaoxi_ll.setVisibility(View.VISIBLE);
                        // The unread list is keyed by the onlyCode of the first student in
                        // getStuInfoModel.
                        getweiDuList(schoolId, userId, token, getStuInfoModel.getData().getStulist().get(0).getOnlyCode());
                    } else {
                        xiaoxi_ll.setVisibility(View.GONE);
                    }
                } else if (homeModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
            }
        });
    }


    //是否允许手机位置信息权限
    private void checkPermissions() {
        //如果蓝牙没开启，不进入下一步
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A disabled Bluetooth adapter stops the chain with a toast; nothing here retries once
        // Bluetooth is turned on.
        if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(getActivity(), "请先打开蓝牙！", Toast.LENGTH_LONG).show();
            return;
        }
        // From API 31 the Bluetooth scan and connect permissions are runtime permissions too;
        // older versions need only fine location here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        } else {
            perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        List<String> permList = new ArrayList<>();
        // Only permissions not yet granted are collected for the request.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(getActivity(), perm)
                    != PackageManager.PERMISSION_GRANTED) {
                permList.add(perm);
            }
        }
        if (!permList.isEmpty()) {
            String[] p = permList.toArray(new String[permList.size()]);
            // ActivityCompat.requestPermissions on the activity delivers the outcome to the
            // activity's callback with request code 2, not to this fragment; this class continues
            // only when everything was already granted.
            ActivityCompat.requestPermissions(getActivity(), p, 2);
        } else {
            // The location permission string doubles as the switch key in onPermissionGranted.
            onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Only the location case is handled. If the GPS provider is off, a non-cancelable dialog
     * offers the location settings screen with request code 1, whose return is handled in
     * onActivityResult; otherwise toFun opens the chosen screen.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                boolean isBLEEnable = checkGPSIsOpen();
                if (!isBLEEnable) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("当前手机扫描蓝牙需要蓝牙连接和位置权限")
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                            .setPositiveButton(R.string.setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // startActivityForResult on the fragment routes the
                                            // return to this fragment's onActivityResult with code
                                            // 1.
                                            startActivityForResult(intent, 1);
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    toFun();
                }
                break;
        }
    }

    /**
     * Routes the stored Bluetooth choice: a non-blank "xgxiaoqu" preference selects the Bluetooth
     * activities for the two patrol features, a blank one selects their XiaoQuActivity variants;
     * the classroom attendance choice opens the same XiaoQuActivity either way.
     */
    private void toFun() {
        if (StringUtils.isNotBlank(SharepreferenceUtils.getString(getActivity(), "xgxiaoqu", ""))) {
            if (blutoothSchool.equals("校园巡查")) {
                Intent intent = new Intent(getActivity(), BluetoothActivity.class);
                startActivity(intent);
            } else if (blutoothSchool.equals("安全巡查")) {
                Intent intent = new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.BluetoothActivity.class);
                startActivity(intent);
            } else if (blutoothSchool.equals("教室考勤")) {
                Intent intent = new Intent(getActivity(), XiaoQuActivity.class);
                startActivity(intent);
            }
        } else {
            if (blutoothSchool.equals("校园巡查")) {
                Intent intent = new Intent(getActivity(), com.eldelia.jiaxiaohulian.activity.bluetooth.XiaoQuActivity.class);
                startActivity(intent);
            } else if (blutoothSchool.equals("安全巡查")) {
                Intent intent = new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.XiaoQuActivity.class);
                startActivity(intent);
            } else if (blutoothSchool.equals("教室考勤")) {
                Intent intent = new Intent(getActivity(), XiaoQuActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Only the GPS provider counts; network-based location being on still returns false.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Handles the return from the location settings screen (request code 1). If GPS is now on it
     * routes blutoothSchool the same way toFun does; if it is still off nothing happens and the
     * entry has to be tapped again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                boolean isOpen = checkGPSIsOpen();
                if (isOpen) {
                    if (StringUtils.isNotBlank(SharepreferenceUtils.getString(getActivity(), "xgxiaoqu", ""))) {
                        if (blutoothSchool.equals("校园巡查")) {
                            Intent intent = new Intent(getActivity(), BluetoothActivity.class);
                            startActivity(intent);
                        } else if (blutoothSchool.equals("安全巡查")) {
                            Intent intent = new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.BluetoothActivity.class);
                            startActivity(intent);
                        } else if (blutoothSchool.equals("教室考勤")) {
                            Intent intent = new Intent(getActivity(), XiaoQuActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (blutoothSchool.equals("校园巡查")) {
                            Intent intent = new Intent(getActivity(), com.eldelia.jiaxiaohulian.activity.bluetooth.XiaoQuActivity.class);
                            startActivity(intent);
                        } else if (blutoothSchool.equals("安全巡查")) {
                            Intent intent = new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.XiaoQuActivity.class);
                            startActivity(intent);
                        } else if (blutoothSchool.equals("教室考勤")) {
                            Intent intent = new Intent(getActivity(), XiaoQuActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 首页图片跳转原生根据标题区分
     *
     * @param title
     */
    private void bannerToYuanSheng(String title) {
        // Native routing for carousel items with tag "2", keyed by the link text. Roles "0" and
        // "1" have separate tables; unknown keys and other roles do nothing. Unlike the grid
        // handlers, the teacher leave and special leave variants are separate keys here, and the
        // student capture choice reads the stored headurl preference.
        if (type.equals("0")) {
            if (title.equals("到家签到") || title.equals("签到")) {
                Intent intent = new Intent(getActivity(), ParentQianDaoStuActivity.class);
                startActivity(intent);
            } else if (title.equals("小鑫作业")) {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = new Intent();
                intent = packageManager.getLaunchIntentForPackage("com.eldelia.holidaywork");
                if (intent == null) {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.eldelia.holidaywork");
                    intent1.setData(content_url);
                    startActivity(intent1);
                } else {
                    startActivity(intent);
                }
            } else if (title.equals("家庭作业")) {
                Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                Random rd = new Random();
                String url = "http://zuoye.school-portal.example/Holidaywork/xsgpxt/moblogin.html?" + String.valueOf(rd.nextInt(99999999));
                intent.putExtra("extra_url", url);
                getActivity().startActivity(intent);
            } else if (title.equals("德育档案")) {
                Intent intent = new Intent(getActivity(), ParentSeeStuInfoActivity.class);
                startActivity(intent);
            } else if (title.equals("鑫志愿")) {
                MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
            } else if (title.equals("教师集采")) {
                Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                startActivity(intent);
            } else if (title.equals("图像采集")) {
                if (StringUtils.isBlank(SharepreferenceUtils.getString(getActivity(), "headurl", ""))) {
                    Intent intent = new Intent(getActivity(), ParentCaiJiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ParentChongXinCaiJiActivity.class);
                    startActivity(intent);
                }
            } else if (title.equals("我要请假") || title.equals("请假系统")) {
                Intent intent = new Intent(getActivity(), ParentLeaveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("index", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (title.equals("亲情号绑定")) {
                Intent intent = new Intent(getActivity(), QinQingHaoActivity.class);
                startActivity(intent);
            } else if (title.equals("话费充值")) {
                MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_2", "pages/home/index");
            } else if (title.equals("错题优学")) {
                String gradeName = SharepreferenceUtils.getString(getActivity(), "gradeName", "");
                String className = SharepreferenceUtils.getString(getActivity(), "className", "");
                String phone = Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""));
                String stuName = SharepreferenceUtils.getString(getActivity(), "stuName", "");
                String onlyCode = SharepreferenceUtils.getString(getActivity(), "onlyCode", "");
                String result = String.format("pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4", schoolId, gradeName, className, stuName, onlyCode, phone);
                MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_3", result);
            } else if (title.equals("班级直播BL") || title.equals("班级直播新CC")) {
                if (title.equals("班级直播BL")) {
                    Intent intent = new Intent(getActivity(), ClassLiveActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CCHuiFangZhiBoJianActivity.class);
                    startActivity(intent);
                }
            } else if (title.equals("我的评价")) {
                Intent intent = new Intent(getActivity(), StudentAssessActivity.class);
                startActivity(intent);
            } else if (title.equals("文化中心")) {
                Intent intent = new Intent(getActivity(), WenHuaRootActivity.class);
                startActivity(intent);
            } else if (title.equals("农行支付")) {
                Intent intent = new Intent(getActivity(), EducationMoneyRootActivity.class);
                startActivity(intent);
            }
        } else if (type.equals("1")) {
            if (title.equals("学生放假") || title.equals("签到")) {
                Intent intent = new Intent(getActivity(), ClassSginListActivity.class);
                startActivity(intent);
            } else if (title.equals("小鑫作业")) {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = new Intent();
                intent = packageManager.getLaunchIntentForPackage("com.eldelia.holidaywork");
                if (intent == null) {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.eldelia.holidaywork");
                    intent1.setData(content_url);
                    startActivity(intent1);
                } else {
                    startActivity(intent);
                }
            } else if (title.equals("家庭作业")) {
                Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                Random rd = new Random();
                String url = "http://zuoye.school-portal.example/Holidaywork/xsgpxt/moblogin.html?" + String.valueOf(rd.nextInt(99999999));
                intent.putExtra("extra_url", url);
                getActivity().startActivity(intent);
            } else if (title.equals("德育档案")) {
                Intent intent = new Intent(getActivity(), PecialGradeListActivity.class);
                intent.putExtra("judge", "deyu");
                startActivity(intent);
            } else if (title.equals("鑫志愿")) {
                MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
            } else if (title.equals("成长档案")) {
                Intent intent = new Intent(getActivity(), ChengZhangSearchActivity.class);
                startActivity(intent);
            } else if (title.equals("入校查询")) {
                Intent intent = new Intent(getActivity(), ParentToSchoolActivity.class);
                startActivity(intent);
            } else if (title.equals("请假审批") || title.equals("请假系统")) {
                Intent intent = new Intent(getActivity(), QingJiaShenpiActivity.class);
                startActivity(intent);
            } else if (title.equals("教师请假")) {
                Intent intent = new Intent(getActivity(), TeacherLeaveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("index", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (title.equals("教师请假通用")) {
                Intent intent = new Intent(getActivity(), TeacherRootActivity.class);
                startActivity(intent);
            } else if (title.equals("教师审批")) {
                Intent intent = new Intent(getActivity(), ShenpiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("index", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (title.equals("教师查寝")) {
                Intent intent = new Intent(getActivity(), TeacherChaQinRecordActivity.class);
                startActivity(intent);
            } else if (title.equals("特殊请假JX")) {
                Intent intent = new Intent(getActivity(), TimeslotActivity.class);
                startActivity(intent);
            } else if (title.equals("特殊请假")) {
                Intent intent = new Intent(getActivity(), PecialActivity.class);
                startActivity(intent);
            } else if (title.equals("云直播BL") || title.equals("云直播新CC")) {
                if (title.equals("云直播BL")) {
                    Intent intent = new Intent(getActivity(), PushClassListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LiveLieBiaoActivity.class);
                    startActivity(intent);
                }
            } else if (title.equals("学生评价")) {
                Intent intent = new Intent(getActivity(), PingJiaClassListActivity.class);
                startActivity(intent);
            } else if (title.equals("校园巡查")) {
                blutoothSchool = "校园巡查";
                checkPermissions();
            } else if (title.equals("安全巡查")) {
                blutoothSchool = "安全巡查";
                checkPermissions();
            } else if (title.equals("教室考勤")) {
                blutoothSchool = "教室考勤";
                checkPermissions();
            } else if (title.equals("图像采集")) {
                Intent intent = new Intent(getActivity(), TeacherOneActivity.class);
                startActivity(intent);
            } else if (title.equals("教师集采")) {
                Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                startActivity(intent);
            } else if (title.equals("迎新签到")) {
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * 统计首页轮播图片的观看次数
     */
    private void AddBannerLog(String userId, String bnid, String schoolId) {
        // Fire-and-forget view log; a code other than "0" shows the server's data text as a toast,
        // and failures are ignored.
        RequestCenter.AddBannerLog(userId, bnid, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                AddBannerModel addBannerModel = (AddBannerModel) responseObj;
                if (!addBannerModel.getResultCode().equals("0")) {
                    showToast(addBannerModel.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    //弹出未读消息提醒
    private void showDialog(String think){
        // Unread popup: its text is the unread count as a string, cancel only dismisses, and
        // confirm dismisses and opens the same message-center page as the banner tap. Touching
        // outside does not dismiss it.
        mdialog = new Mdialog1(getActivity(), getActivity());
        mdialog.setCanceledOnTouchOutside(false);
        //设置弹出框文字
        mdialog.setTv(think);
        //取消
        mdialog.setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdialog.isShowing()) {
                    mdialog.dismiss();
                }
            }
        });
        mdialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdialog != null && mdialog.isShowing()) {
                    mdialog.dismiss();
                    Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                    String newUrl = "https://h5s.school-portal.example/yy/phoneNewsCenter/index.html?url=https://usr.school-portal.example" +
                            "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") +
                            "&onlyCode=" + SharepreferenceUtils.getString(getActivity(), "onlyCode", "") +
                            "&userId=" + authData.getUserId() +
                            "&token=" + authData.getToken();
                    intent.putExtra("extra_url", newUrl);
                    startActivity(intent);
                }
            }
        });
        mdialog.show();
    }

    /**
     * 获取消息中心的读取状态，进行消息弹窗
     */
    private void getweiDuList(String schoolId, String userId, String token, String onlyCode) {
        // Rebuilds the banner lines on every response. Code "0" with items: each title becomes a
        // line and the popup shows the count, e.g. three unread titles give "3"; code "0" with no
        // items: one fixed line and no popup; any other code: a toast with the server message. The
        // bar is made visible in all three cases.
        RequestCenter.znx_GetWeiduList(schoolId, userId, token, onlyCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                weiDuListModel = (WeiDuListModel) responseObj;
                // Cleared before the code check so lines from an earlier response never mix with
                // the new ones.
                xiaoXiList.clear();
                if ("0".equals(weiDuListModel.getResultCode())) {
                    if (weiDuListModel.getData().size() > 0) {
                        xiaoxi_ll.setVisibility(View.VISIBLE);
                        for (int i = 0; i < weiDuListModel.getData().size(); i++) {
                            xiaoXiList.add(weiDuListModel.getData().get(i).getTitle());
                        }
                        textBannerView.setDatas(xiaoXiList);
                        showDialog(xiaoXiList.size()+"");
                    } else {
                        xiaoxi_ll.setVisibility(View.VISIBLE);
                        xiaoXiList.add("您的消息全部已读");
                        textBannerView.setDatas(xiaoXiList);
                    }

                } else {
                    xiaoxi_ll.setVisibility(View.VISIBLE);
                    showToast(weiDuListModel.getMsg());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Pairs with startViewAnimator in onResume so the banner does not animate while stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 停止动画
        textBannerView.stopViewAnimator();
    }

    /**
     * Asks the server about the current schoolId before running any pending action. Result "100"
     * shows the mini-program dialog and skips the action; any other code, and also a request
     * failure, runs doAction for teachers or doActionStu for students with the values captured by
     * the caller.
     */
    private void requestRedirectionSchools(boolean isTeacher,String stuId, String onlyCode, String schoolCode, String classId, String gradeId, String headUrl) {
        RequestCenter.redirectionSchools(schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CommonBean commonBean = (CommonBean) responseObj;
                if(commonBean.getResultCode().equals("100")){
                    // Example: a teacher gets showMiniProgramDialog(activity, true, false), a
                    // student gets (activity, false, true).
                    MiniProgramHelper.getInstance().showMiniProgramDialog(getActivity(), isTeacher, !isTeacher);
                }else{
                    if (isTeacher){
                        doAction(schoolCode, gradeId);
                    }else{
                        doActionStu(stuId, onlyCode, schoolCode, classId, gradeId, headUrl);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                if (isTeacher){
                    doAction(schoolCode, gradeId);
                }else{
                    doActionStu(stuId, onlyCode, schoolCode, classId, gradeId, headUrl);
                }
            }
        });
    }

    /**
     * Shows the red-packet dialog only when pushType equals "redPacket" and the stored honguserId
     * matches the current userId; other actions and other users are ignored.
     */
    private class WeixinResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zenvitia.jiaxiaohulian.hongbao".equals(action)) {
                if (StringUtils.isNotBlank(SharepreferenceUtils.getString(getActivity(), "pushType", ""))) {
                    if ("redPacket".equals(SharepreferenceUtils.getString(getActivity(), "pushType", ""))) {
                        if (userId.equals(SharepreferenceUtils.getString(getActivity(), "honguserId", ""))) {
                            refreshHongBao();
                        }
                    }
                }
            }
        }
    }

    /**
     * Payment broadcast: when the "daikou" preference holds the expected value and daikouID
     * matches the current userId, shows a non-cancelable dialog with the stored title and message.
     * Both buttons clear the three stored dialog values; confirm also, when daikouurl is set, sets
     * index "30" and fetches the student profile so doActionStu opens that URL.
     */
    private class DResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zenvitia.jiaxiaohulian.daikou".equals(action)) {
                if ("AliPayRecharge".equals(SharepreferenceUtils.getString(getActivity(), "daikou", ""))) {
                    if (userId.equals(SharepreferenceUtils.getString(getActivity(), "daikouID", ""))) {
                        if(builder==null){
                            builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle(SharepreferenceUtils.getString(getActivity(), "daikoubt", ""));
                            builder.setMessage(SharepreferenceUtils.getString(getActivity(), "daikounr", ""));
                            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing "daikou" means a later broadcast no longer matches
                                    // until that value is stored again.
                                    SharepreferenceUtils.saveString(getActivity(), "daikou", "");
                                    SharepreferenceUtils.saveString(getActivity(), "daikounr", "");
                                    SharepreferenceUtils.saveString(getActivity(), "daikoubt", "");
                                    if (StringUtils.isNotBlank(SharepreferenceUtils.getString(getActivity(), "daikouurl", ""))) {
                                        index = "30";
                                        // Going through getStuInfo lets doActionStu build the URL
                                        // from freshly fetched student identifiers.
                                        getStuInfo();
                                    }
                                }
                            });
                            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharepreferenceUtils.saveString(getActivity(), "daikou", "");
                                    SharepreferenceUtils.saveString(getActivity(), "daikounr", "");
                                    SharepreferenceUtils.saveString(getActivity(), "daikoubt", "");
                                }
                            });
                            builder.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the mute icon when there is no pager, no icon or no banner; otherwise shows it only
     * when the current page's imageurl looks like a video and then reapplies the mute state. A
     * current item outside the list bounds also hides it.
     */
    private void updateMuteButtonVisibility() {
        if (roll_view_pager == null || ivMute == null || xinLunPictureList.isEmpty()) {
            if (ivMute != null) {
                ivMute.setVisibility(View.GONE);
            }
            return;
        }
        int currentIndex = roll_view_pager.getViewPager().getCurrentItem();
        if (currentIndex >= 0 && currentIndex < xinLunPictureList.size()) {
            String imageUrl = xinLunPictureList.get(currentIndex).getImageurl();
            boolean isVideo = isVideoUrl(imageUrl);

            ivMute.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            if (isVideo) {
                updateMuteState();
            }
        } else {
            ivMute.setVisibility(View.GONE);
        }
    }
    
    /**
     * Case-insensitive suffix test for common video extensions, plus ".mp4?" or ".mov?" anywhere
     * for URLs with a query. Examples: "a/Clip.MP4" gives true, "clip.mp4?t=1" gives true,
     * "clip.mkv?t=1" gives false, and null or empty gives false.
     */
    private boolean isVideoUrl(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        String lowerPath = path.toLowerCase();
        return lowerPath.endsWith(".mp4") || lowerPath.endsWith(".mov") ||
                lowerPath.endsWith(".avi") || lowerPath.endsWith(".mkv") ||
                lowerPath.endsWith(".3gp") || lowerPath.endsWith(".webm") ||
                lowerPath.contains(".mp4?") || lowerPath.contains(".mov?") ||
                (lowerPath.contains("video") && lowerPath.contains(".mp4"));
    }
    
    /**
     * RollViewAdapter.setMuted is static, so the flag applies regardless of which adapter instance
     * is current, even while mAdapter_rv is null; nothing is applied when the icon is missing.
     */
    private void updateMuteState() {
        if (ivMute != null) {
            ivMute.setImageResource(isMuted ? R.drawable.ic_volume_off : R.drawable.ic_volume_up);
            
            RollViewAdapter.setMuted(isMuted);
        }
    }

    /**
     * Sorts ascending by the numeric paixu string, in place. A null value counts as 0; a parse
     * failure leaves any key not yet parsed at 0, e.g. "x" vs "5" compares 0 with 0.
     * Collections.sort is stable, so equal keys keep the server's order; "3", "1", "2" becomes
     * "1", "2", "3".
     */
    private void sortBannerByPaixu(List<HomeModel.DataBean.BannerTopListBean> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        Collections.sort(bannerList, new Comparator<HomeModel.DataBean.BannerTopListBean>() {
            @Override
            public int compare(HomeModel.DataBean.BannerTopListBean o1, HomeModel.DataBean.BannerTopListBean o2) {
                int paixu1 = 0;
                int paixu2 = 0;
                try {
                    if (o1.getPaixu() != null) {
                        paixu1 = Integer.parseInt(o1.getPaixu());
                    }
                    if (o2.getPaixu() != null) {
                        paixu2 = Integer.parseInt(o2.getPaixu());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A negative result puts o1 first: "1" vs "3" gives -2.
                return paixu1 - paixu2;
            }
        });
    }
}
