/*
 * Shows a grid of feature tiles loaded from the server and turns each tap into a native screen, a
 * web page with session parameters appended, a mini program, or a Bluetooth flow. initSetData
 * reads the stored authorization and starts a pull-to-refresh whose handler calls getNineData,
 * which refills the getmore list behind the adapter. A tap stores the tile index in position and
 * calls getStuInfo when the role is "0" or getuserSchoolInfo otherwise. Their callbacks cache
 * profile fields in shared preferences, then dispatch on the tile's title, link text and isCache
 * flag. Bluetooth tiles store their title in blutoothSchool before running the permission, GPS and
 * settings checks.
 */
package com.eldelia.jiaxiaohulian.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.KaoQinWebView;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.bluetooth.BluetoothActivity;
import com.eldelia.jiaxiaohulian.activity.classlive.ClassLiveActivity;
import com.eldelia.jiaxiaohulian.activity.classlive.PushClassListActivity;
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.XiaoQuActivity;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.TeacherRootActivity;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo1;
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
import com.eldelia.jiaxiaohulian.adapter.morenine.GeMoreAdapter;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangZhiBoJianActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.LiveLieBiaoActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;
import com.eldelia.jiaxiaohulian.fragment.main.IJianRong;
import com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add.MyGride;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui.ClassSginListActivity;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui.ParentQianDaoStuActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.HttpConstants;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.WenHuaRootActivity;
import com.eldelia.jiaxiaohulian.zxing.ui.TeacherChaQinRecordActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * Implements IJianRong through toJianRongWebPage, which builds its page URL from the same session
 * fields that the tile handlers append to their links.
 */
public class HomeMoreFragment1 extends BaseFragment implements IJianRong {

    /**
     * The list the adapter draws from and that both dispatchers index with position. It is final
     * and is refilled in place by clear and addAll, so GeMoreAdapter keeps the same list object
     * across every refresh.
     */
    private final List<HomeModel.DataBean.NineGeDataListBean> getmore = new ArrayList<>();
    private MyGride myGride;
    private GeMoreAdapter adapter;
    /**
     * The String locals named path in getStuInfo's 错题优学 branches shadow this field, so those
     * branches leave it unchanged.
     */
    public String path = "";
    /**
     * Filled from the user-school response in getuserSchoolInfo and appended as the jsbh query
     * parameter to the teacher web links built later in that same callback. It stays empty until
     * that request succeeds once.
     */
    public String jsbh = "";
    /**
     * Loaded from shared preferences in initSetData. Its role decides the request a tap triggers:
     * "0" goes through getStuInfo, any other value through getuserSchoolInfo. It is also read
     * again in every URL builder for the role parameter.
     */
    private AuthData auth;
    /**
     * userId, token and type are copied out of auth in initSetData and reused by every request and
     * URL in this class.
     */
    private String userId;
    private String token;
    private String type;
    /**
     * Read once in initSetData with the default "0", so URLs carry shenfenNum=0 when nothing has
     * been stored under that key.
     */
    private String shenfenNum;
    private String parentId;
    /**
     * The grid index of the last tapped tile. It is written before the asynchronous request starts
     * and read inside that request's success callback, so the callback acts on whichever index was
     * stored most recently.
     */
    private int position;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds one of the titles "校园巡查", "安全巡查" or "教室考勤". It is assigned before checkPermissions and
     * read afterwards in onPermissionGranted and onActivityResult to choose which activity opens.
     * It stays null until the first Bluetooth tile is tapped.
     */
    private String blutoothSchool;

    @Override
    public int initSetContentView() {
        // Layout inflated by BaseFragment; it must contain the homemore grid and the refreshLayout
        // view looked up in initBindWidget.
        return R.layout.homemorefragment;
    }

    @Override
    public void initBindWidget(Bundle bundle) {
        // initSetListener and initSetData both dereference myGride and refreshLayout, so they
        // depend on these lookups having been done first.
        myGride = rootView.findViewById(R.id.homemore);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
    }

    /**
     * Returns true when the package manager knows the named package. A NameNotFoundException is
     * printed and leaves packageInfo null, which gives false. Flags 0 ask for no extra package
     * details.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    public void initSetListener() {
        // The lambda's position parameter shadows the field. Two titles are handled right here
        // with no request: 家庭作业 and 小鑫作业. Every other tile stores its index and asks the server
        // for profile data before anything opens.
        myGride.setOnItemClickListener((parent, view, position, id) -> {
            if (getmore.get(position).getImageTitle().equals("家庭作业")) {
                Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                // The random suffix is a number from 0 to 99999998, so repeated taps produce
                // different URLs for the same page.
                intent.putExtra("extra_url", "http://homework.example/Holidaywork/xsgpxt/moblogin.html?" + new Random().nextInt(99999999));
                getActivity().startActivity(intent);
            } else if (getmore.get(position).getImageTitle().equals("小鑫作业")) {
                PackageManager packageManager = getActivity().getPackageManager();
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher activity. In that case an ACTION_VIEW intent with a web URI is
                // opened instead; otherwise the app itself is launched.
                Intent intent = packageManager.getLaunchIntentForPackage("com.eldelia.holidaywork");
                if (intent == null) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.eldelia.holidaywork");
                    intent.setData(url);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
            } else {
                // Stored before the request because the success callbacks run later and only know
                // which tile was tapped through this field.
                this.position = position;
                // A role of "0" loads the stored student's details. Any other role loads the
                // user's school details. Each success handler then does its own routing for the
                // tile.
                if (auth.getRole().equals("0")) {
                    getStuInfo();
                } else {
                    getuserSchoolInfo();
                }
            }
        });
    }

    @Override
    public void initSetData() {
        // Read before autoRefresh so that every URL built later can include shenfenNum.
        shenfenNum = SharepreferenceUtils.getString(getActivity(), "shenfenNum", "0");
        parentId = SharepreferenceUtils.getString(getActivity(), "parentId", "");
        // The refresh handler below posts a runnable to the UI thread. That runnable cannot run
        // before this method returns, so auth, userId, token and type are already assigned when it
        // reads them.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().post(() -> {
                    // Role "0" passes the stored stuId, so the server can return the tiles for
                    // that student. Every other role sends an empty stuId.
                    if (auth.getRole().equals("0")) {
                        getNineData(userId, token, type, SharepreferenceUtils.getString(getActivity(), "stuId", ""));
                    } else {
                        getNineData(userId, token, type, "");
                    }
                });
            }
        });
        // Reads the saved authorization through a SharepreferenceUtils instance. Its role, user id
        // and token feed every later request and link.
        auth = new SharepreferenceUtils(getActivity()).getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();
        type = auth.getRole();
        // The adapter starts with the empty getmore list and shows nothing until the first
        // successful getNineData call refills it.
        adapter = new GeMoreAdapter(getActivity(), getmore);
        myGride.setAdapter(adapter);
    }


    /**
     * Requests the tile list with the stored schoolId, the given role and the given stuId. On
     * result "0" the list is replaced; on "-2" the session is ended through ExitToken; any other
     * code leaves the current tiles unchanged. For example, a response with 12 tiles empties
     * getmore, adds those 12 and redraws the grid. On failure only the spinner and progress are
     * cleared.
     */
    public void getNineData(String userId, String token, String type, String stuId) {
        RequestCenter.GetMoreData1(userId, token, SharepreferenceUtils.getString(getActivity(), "schoolId", ""), type, stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Runs before the result code is checked, so the pull-to-refresh spinner stops for
                // every response, including error codes.
                refreshLayout.finishRefresh();
                hideProgress();
                HomeModel homeModel = (HomeModel) responseObj;
                if (homeModel.getResultCode().equals("0")) {
                    // Clearing first means the tiles from a previous load never mix with the new
                    // list.
                    getmore.clear();
                    getmore.addAll(homeModel.getData().getNineGeDataList());
                    adapter.notifyDataSetChanged();
                } else if (homeModel.getResultCode().equals("-2")) {
                    // Result "-2" ends the session through ExitToken; the grid is left as it was.
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                hideProgress();
            }
        });
    }

    /**
     * Loads the student stored under stuId. On result "0" it caches entry 0 of the returned
     * student list in shared preferences and then opens the destination for getmore.get(position).
     * Result "-2" ends the session, and failure only hides progress. Only the first student in the
     * list is ever read.
     */
    public void getStuInfo() {
        RequestCenter.GetStuInfoById(userId, token, SharepreferenceUtils.getString(getActivity(), "stuId", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetStuInfoModel getStuInfoModel = (GetStuInfoModel) responseObj;
                hideProgress();
                if (getStuInfoModel.getResultCode().equals("0")) {
                    String onlyCode = getStuInfoModel.getData().getStulist().get(0).getOnlyCode();
                    String schoolCode = getStuInfoModel.getData().getStulist().get(0).getSchoolCode();
                    String schoolId = getStuInfoModel.getData().getStulist().get(0).getSchoolId();
                    // The saved schoolId is the one the next getNineData call sends, so this
                    // response can change which school's tiles load next.
                    SharepreferenceUtils.saveString(getActivity(), "schoolId", schoolId);
                    String stuId = getStuInfoModel.getData().getStulist().get(0).getStuId();
                    String stuName = getStuInfoModel.getData().getStulist().get(0).getStuName();
                    String classId = getStuInfoModel.getData().getStulist().get(0).getClassId();
                    String gradeId = getStuInfoModel.getData().getStulist().get(0).getGradeId();
                    String headurl = getStuInfoModel.getData().getStulist().get(0).getHeadUrl();
                    // These keys are read back later: gradeName and className feed the 错题优学 path
                    // and the plain-link web URL, and stuId feeds the next refresh.
                    SharepreferenceUtils.saveString(getActivity(), "stuId", stuId);
                    SharepreferenceUtils.saveString(getActivity(), "stuName", stuName);
                    SharepreferenceUtils.saveString(getActivity(), "schoolName", getStuInfoModel.getData().getStulist().get(0).getSchoolName());
                    SharepreferenceUtils.saveString(getActivity(), "gradeName", getStuInfoModel.getData().getStulist().get(0).getGradeName());
                    SharepreferenceUtils.saveString(getActivity(), "className", getStuInfoModel.getData().getStulist().get(0).getClassName());
                    SharepreferenceUtils.saveString(getActivity(), "classId", getStuInfoModel.getData().getStulist().get(0).getClassId());
                    SharepreferenceUtils.saveString(getActivity(), "gradeId", getStuInfoModel.getData().getStulist().get(0).getGradeId());
                    SharepreferenceUtils.saveString(getActivity(), "onlyCode", getStuInfoModel.getData().getStulist().get(0).getOnlyCode());
                    SharepreferenceUtils.saveString(getActivity(), "headurl", getStuInfoModel.getData().getStulist().get(0).getHeadUrl());
                    // An isCache of "0" opens links that contain "?" in KaoQinWebView and other
                    // links in X5WebViewNoCacheActivity with a random suffix. Any other value
                    // opens both kinds in X5WebViewActivity. The 教师集采 title is matched only in the
                    // "0" branch; in the other branch it falls through to the generic web link.
                    if (getmore.get(position).getIsCache().equals("0")) {
                        // Titles are tested first, then the tile's link text as a marker such as
                        // 亲情号绑定, and then titles again inside the remaining link cases. The first
                        // match wins.
                        if (getmore.get(position).getImageTitle().equals("德育档案")) {//德育档案
                            Intent intent = new Intent(getActivity(), ParentSeeStuInfoActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("鑫志愿")) {
                            MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                        } else if (getmore.get(position).getImageTitle().equals("休复学")) {
                            Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                            // The trimmed link always gets "?token=" appended, followed by the
                            // session, student and device fields. The stored phone value is passed
                            // through Base64Utils.decodeToString before it is appended.
                            intent.putExtra("extra_url", getmore.get(position).getLinkUrl().trim() + "?token="
                                    + token + "&userId=" + userId + "&role=" + auth.getRole() + "&onlyCode=" + onlyCode + "&schoolCode="
                                    + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&classId=" + classId
                                    + "&gradeId=" + gradeId + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                    + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum
                                    + "&imageId=" + getmore.get(position).getImageId());
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("图像采集")) {
                            // isBlank treats null, empty and whitespace-only head URLs alike. A
                            // student with no head image goes to ParentCaiJiActivity; one with an
                            // image goes to ParentChongXinCaiJiActivity.
                            if (StringUtils.isBlank(headurl)) {
                                Intent intent = new Intent(getActivity(), ParentCaiJiActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), ParentChongXinCaiJiActivity.class);
                                startActivity(intent);
                            }
                        } else if (getmore.get(position).getImageTitle().equals("到家签到") || getmore.get(position).getImageTitle().equals("签到")) {
                            Intent intent = new Intent(getActivity(), ParentQianDaoStuActivity.class);
                            startActivity(intent);
                        } else if (!getmore.get(position).getImageTitle().equals("我要请假") && !getmore.get(position).getImageTitle().equals("请假系统")) {
                            // Link markers are compared exactly, without the trim used on real
                            // URLs, so surrounding spaces make a marker fall through to generic
                            // web handling. The marker 班级直播BL opens ClassLiveActivity in the
                            // matching else.
                            if (!getmore.get(position).getLinkUrl().equals("班级直播BL")) {
                                if (getmore.get(position).getLinkUrl().equals("亲情号绑定")) {
                                    Intent intent = new Intent(getActivity(), QinQingHaoActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getLinkUrl().equals("话费充值")) {
                                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_2", "pages/home/index");
                                } else if (getmore.get(position).getLinkUrl().equals("错题优学")) {
                                    // The six %s slots are filled in order with schoolId,
                                    // gradeName, className, stuName, onlyCode and the decoded
                                    // phone. The values are inserted as they are, without URL
                                    // encoding. For example, schoolId 12 gives a path starting
                                    // "pages/index/index?schoolId=12&gradeName=".
                                    String path = "pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4";
                                    String parentPath = String.format(path, schoolId, SharepreferenceUtils.getString(getActivity(), "gradeName", ""), SharepreferenceUtils.getString(getActivity(), "className", ""), stuName, onlyCode, Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")));
                                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_3", parentPath);
                                } else if (!getmore.get(position).getLinkUrl().equals("班级直播新CC")) {
                                    if (getmore.get(position).getImageTitle().equals("我的评价")) {
                                        Intent intent = new Intent(getActivity(), StudentAssessActivity.class);
                                        startActivity(intent);
                                    } else if (getmore.get(position).getImageTitle().equals("文化中心")) {
                                        Intent intent = new Intent(getActivity(), WenHuaRootActivity.class);
                                        startActivity(intent);
                                    } else if (getmore.get(position).getImageTitle().equals("农行支付")) {
                                        Intent intent = new Intent(getActivity(), EducationMoneyRootActivity.class);
                                        startActivity(intent);
                                    } else if (getmore.get(position).getImageTitle().equals("教师集采")) {
                                        Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                                        startActivity(intent);
                                    } else if (getmore.get(position).getImageTitle().equals("建融慧学")) {//建融慧学
                                        MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                                    } else if (getmore.get(position).getImageTitle().equals("饭卡充值")) {//饭卡充值
                                        // Hands the student context from this response to the
                                        // shared IJianRong helper. onlyCode is not among the
                                        // values passed here.
                                        toJianRongHuiXue(getActivity(), userId, token, schoolCode, stuId, classId, gradeId, stuName, schoolId);
                                    } else if (getmore.get(position).getImageTitle().equals("餐费充值")) {//餐费充值
                                        Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // The generic case opens the tile's link as a web page.
                                        // The link is trimmed, and a blank link returns without
                                        // opening anything.
                                        String url1 = getmore.get(position).getLinkUrl().trim();
                                        if (StringUtils.isBlank(url1)) {
                                            return;
                                        }
                                        Intent intent;
                                        String url;
                                        // A link that already has a query gets the parameters
                                        // joined with "&"; one without gets "?" first. For
                                        // example, "page?a=1" becomes "page?a=1&token=…", while
                                        // "page" becomes "page?token=…".
                                        if (url1.contains("?")) {
                                            intent = new Intent(getActivity(), KaoQinWebView.class);
                                            url = url1 + "&token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&onlyCode=" + onlyCode + "&schoolCode=" + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&stuName=" + stuName + "&classId=" + classId + "&ip=" + CommonUtils.getIP() + "&gradeId=" + gradeId + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId();
                                        } else {
                                            String schoolName = SharepreferenceUtils.getString(getActivity(), "schoolName", "");
                                            String gradeName = SharepreferenceUtils.getString(getActivity(), "gradeName", "");
                                            String className = SharepreferenceUtils.getString(getActivity(), "className", "");
                                            // Only the plain-link form gets the random parameter.
                                            // It is a number from 0 to 99999998, appended last as
                                            // random=.
                                            String ceshi = String.valueOf(new Random().nextInt(99999999));
                                            intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                                            url = url1 + "?token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&onlyCode=" + onlyCode + "&schoolCode=" + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&stuName=" + stuName + "&classId=" + classId + "&ip=" + CommonUtils.getIP() + "&gradeId=" + gradeId + "&schoolName=" + schoolName + "&gradeName=" + gradeName + "&className=" + className + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId() + "&random=" + ceshi;
                                        }
                                        intent.putExtra("extra_url", url);
                                        // The isYunSheng extra is "1" for 云生涯, "2" for 成绩提升 and
                                        // "0" for every other generic web tile. It is passed so
                                        // the web activity can tell these pages apart.
                                        if (getmore.get(position).getImageTitle().equals("云生涯")) {
                                            intent.putExtra("isYunSheng", "1");
                                        } else if (getmore.get(position).getImageTitle().equals("成绩提升")) {
                                            intent.putExtra("isYunSheng", "2");
                                        } else {
                                            intent.putExtra("isYunSheng", "0");
                                        }
                                        getActivity().startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), CCHuiFangZhiBoJianActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), ClassLiveActivity.class);
                                startActivity(intent);
                            }
                        } else {//我要请假
                            // Both leave titles reach this else and open the leave screen with
                            // index "1" in its extras bundle.
                            Intent intent = new Intent(getActivity(), ParentLeaveActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("index", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        // Used when isCache is anything but "0". The title cases mirror the branch
                        // above, but the link markers are checked before 班级直播BL, and generic links
                        // always open in X5WebViewActivity.
                        if (getmore.get(position).getImageTitle().equals("德育档案")) {//德育档案
                            Intent intent = new Intent(getActivity(), ParentSeeStuInfoActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("鑫志愿")) {
                            MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                        } else if (getmore.get(position).getImageTitle().equals("休复学")) {
                            Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                            intent.putExtra("extra_url", getmore.get(position).getLinkUrl().trim() + "?token="
                                    + token + "&userId=" + userId + "&role=" + auth.getRole() + "&onlyCode=" + onlyCode + "&schoolCode="
                                    + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&classId=" + classId
                                    + "&gradeId=" + gradeId + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                    + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum
                                    + "&imageId=" + getmore.get(position).getImageId());
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("图像采集")) {
                            if (StringUtils.isBlank(headurl)) {
                                Intent intent = new Intent(getActivity(), ParentCaiJiActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), ParentChongXinCaiJiActivity.class);
                                startActivity(intent);
                            }
                        } else if (getmore.get(position).getImageTitle().equals("到家签到") || getmore.get(position).getImageTitle().equals("签到")) {
                            Intent intent = new Intent(getActivity(), ParentQianDaoStuActivity.class);
                            startActivity(intent);
                        } else if (!getmore.get(position).getImageTitle().equals("我要请假") && !getmore.get(position).getImageTitle().equals("请假系统")) {
                            if (getmore.get(position).getLinkUrl().equals("亲情号绑定")) {
                                Intent intent = new Intent(getActivity(), QinQingHaoActivity.class);
                                startActivity(intent);
                            } else if (getmore.get(position).getLinkUrl().equals("话费充值")) {
                                MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_2", "pages/home/index");
                            } else if (getmore.get(position).getLinkUrl().equals("错题优学")) {
                                String path = "pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4";
                                String parentPath = String.format(path, schoolId, SharepreferenceUtils.getString(getActivity(), "gradeName", ""), SharepreferenceUtils.getString(getActivity(), "className", ""), stuName, onlyCode, Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")));
                                MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_3", parentPath);
                            } else if (!getmore.get(position).getLinkUrl().equals("班级直播BL")) {
                                if (!getmore.get(position).getLinkUrl().equals("班级直播新CC")) {
                                    if (getmore.get(position).getImageTitle().equals("我的评价")) {
                                        Intent intent = new Intent(getActivity(), StudentAssessActivity.class);
                                        startActivity(intent);
                                    } else if (getmore.get(position).getImageTitle().equals("文化中心")) {
                                        Intent intent = new Intent(getActivity(), WenHuaRootActivity.class);
                                        startActivity(intent);
                                    } else if (getmore.get(position).getImageTitle().equals("建融慧学")) {//建融慧学
                                        MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                                    } else if ("农行支付".equals(getmore.get(position).getImageTitle())) {
                                        Intent intent = new Intent(getActivity(), EducationMoneyRootActivity.class);
                                        startActivity(intent);
                                    } else if (getmore.get(position).getImageTitle().equals("饭卡充值")) {//饭卡充值
                                        toJianRongHuiXue(getActivity(), userId, token, schoolCode, stuId, classId, gradeId, stuName, schoolId);
                                    } else if (getmore.get(position).getImageTitle().equals("餐费充值")) {//餐费充值
                                        Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // The intent is created before the blank check, so a blank
                                        // link simply drops it and opens nothing.
                                        Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                                        String url1 = getmore.get(position).getLinkUrl().trim();
                                        if (StringUtils.isBlank(url1)) {
                                            return;
                                        }
                                        String url;
                                        if (url1.contains("?")) {
                                            // Unlike the isCache "0" branch, neither form of this
                                            // URL carries stuName or a random value. Here ip is
                                            // placed mid-query.
                                            url = url1 + "&token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&onlyCode=" + onlyCode + "&schoolCode=" + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&classId=" + classId + "&ip=" + CommonUtils.getIP() + "&gradeId=" + gradeId + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId();
                                        } else {
                                            // In the plain-link form ip is appended at the end
                                            // rather than after classId. The parameter set is
                                            // otherwise the same as the "?" form.
                                            url = url1 + "?token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&onlyCode=" + onlyCode + "&schoolCode=" + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&classId=" + classId + "&gradeId=" + gradeId + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId() + "&ip=" + CommonUtils.getIP();
                                        }
                                        intent.putExtra("extra_url", url);
                                        if (getmore.get(position).getImageTitle().equals("云生涯")) {
                                            intent.putExtra("isYunSheng", "1");
                                        } else if (getmore.get(position).getImageTitle().equals("成绩提升")) {
                                            intent.putExtra("isYunSheng", "2");
                                        } else {
                                            intent.putExtra("isYunSheng", "0");
                                        }
                                        getActivity().startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), CCHuiFangZhiBoJianActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), ClassLiveActivity.class);
                                startActivity(intent);
                            }
                        } else {//我要请假
                            Intent intent = new Intent(getActivity(), ParentLeaveActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("index", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else if (getStuInfoModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            // On failure no screen opens; the tap is lost until the user taps again.
            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Opens HttpConstants.jianRongUrl in X5WebViewNoCacheActivity. The query string combines this
     * fragment's token, userId, role, shenfenNum, decoded phone and push id with the student
     * values passed in, and ends with a random number from 0 to 99999998.
     */
    @Override
    public void toJianRongWebPage(String onlyCode, String schoolCode, String stuId, String classId, String gradeId, String stuName, String schoolId) {
        String ceshi = String.valueOf(new Random().nextInt(99999999));
        Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
        String url = HttpConstants.jianRongUrl + "?token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&onlyCode=" + onlyCode + "&schoolCode=" + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&stuName=" + stuName + "&classId=" + classId + "&ip=" + CommonUtils.getIP() + "&gradeId=" + gradeId + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")) + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&random=" + ceshi;
        intent.putExtra("extra_url", url);
        startActivity(intent);
    }


    /**
     * Loads the user's school details with the ids taken straight from auth. On result "0" it
     * saves schoolId, gradeName, duty and jsbh, then routes the tapped tile. Teacher-style titles
     * open their screens, the Bluetooth titles enter checkPermissions, and other links open as web
     * pages. Result "-2" ends the session, and failure only hides progress.
     */
    public void getuserSchoolInfo() {
        RequestCenter.GetUserSchoolInfo(auth.getUserId(), auth.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                UserSchoolInfo1 userSchoolInfo = (UserSchoolInfo1) responseObj;
                hideProgress();
                if (userSchoolInfo.getResultCode().equals("0")) {
                    String schoolid = userSchoolInfo.getData().getSchoolid();
                    // Assigned before the routing below, because the 班牌相册 and generic URL builders
                    // append this field as jsbh.
                    jsbh = userSchoolInfo.getData().getJsbh();
                    SharepreferenceUtils.saveString(getActivity(), "schoolId", schoolid);
                    String schoolCode = userSchoolInfo.getData().getSchoolCode();
                    String gradeid = userSchoolInfo.getData().getGradeid();
                    SharepreferenceUtils.saveString(getActivity(), "gradeName", userSchoolInfo.getData().getGradename());
                    // duty is saved first because the URL builders below read it back from
                    // preferences instead of using the response.
                    SharepreferenceUtils.saveString(getActivity(), "duty", userSchoolInfo.getData().getDuty());
                    SharepreferenceUtils.saveString(getActivity(), "jsbh", userSchoolInfo.getData().getJsbh());
                    // The branches differ in three ways. With "0", 安全巡查 may show a permission
                    // notice first, "?" links open in KaoQinWebView and plain links in
                    // X5WebViewNoCacheActivity, and 班牌相册 omits duty. Otherwise 安全巡查 starts
                    // directly, plain links open in X5WebViewActivity, and "?" links omit duty.
                    if (getmore.get(position).getIsCache().equals("0")) {
                        // On this path 签到 opens the class sign-in list, while getStuInfo sends the
                        // same title to the student sign-in screen.
                        if (getmore.get(position).getImageTitle().equals("学生放假") || getmore.get(position).getImageTitle().equals("签到")) {
                            Intent intent = new Intent(getActivity(), ClassSginListActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("请假审批") || getmore.get(position).getImageTitle().equals("请假系统")) {//请假系统审批
                            Intent intent = new Intent(getActivity(), QingJiaShenpiActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("鑫志愿")) {
                            MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                        } else if (getmore.get(position).getImageTitle().equals("德育档案")) {
                            Intent intent = new Intent(getActivity(), PecialGradeListActivity.class);
                            intent.putExtra("judge", "deyu");
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("成长档案")) {//成长档案
                            Intent intent = new Intent(getActivity(), ChengZhangSearchActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("入校查询")) {//入校查询
                            Intent intent = new Intent(getActivity(), ParentToSchoolActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("教师请假")) {
                            // The link text chooses between two leave screens: the marker 教师请假通用
                            // opens TeacherRootActivity, and anything else opens
                            // TeacherLeaveActivity with index "1".
                            if (getmore.get(position).getLinkUrl().equals( "教师请假通用")) {//教师请假通用
                                Intent intent = new Intent(getActivity(), TeacherRootActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), TeacherLeaveActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("index", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else if (getmore.get(position).getImageTitle().equals("教师审批")) {
                            Intent intent = new Intent(getActivity(), ShenpiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("index", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("教师查寝")) {//教师查寝
                            Intent intent = new Intent(getActivity(), TeacherChaQinRecordActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("特殊请假")) {
                            // The marker 特殊请假JX opens TimeslotActivity; any other link opens
                            // PecialActivity.
                            if (getmore.get(position).getLinkUrl().equals("特殊请假JX")) {
                                Intent intent = new Intent(getActivity(), TimeslotActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), PecialActivity.class);
                                startActivity(intent);
                            }
                        } else if (!getmore.get(position).getLinkUrl().equals("云直播BL")) {
                            if (!getmore.get(position).getLinkUrl().equals("云直播新CC")) {
                                if (getmore.get(position).getImageTitle().equals("学生评价")) {//学生评价
                                    Intent intent = new Intent(getActivity(), PingJiaClassListActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("校园巡查")) {//校园巡查
                                    // The title must be stored before checkPermissions, because
                                    // the permission result and GPS steps that may follow read it
                                    // to choose the activity.
                                    blutoothSchool = "校园巡查";
                                    checkPermissions();
                                } else if (getmore.get(position).getImageTitle().equals("安全巡查")) {//安全巡查
                                    // SP_XUNCHA defaults to true, so the notice shows until the
                                    // user chooses 不再提醒. That choice saves false but does not
                                    // start the flow on this tap. Cancel does nothing. Only 知道了
                                    // sets the title and continues.
                                    boolean isPermissionTip = SharepreferenceUtils.getBoolean(getActivity(), "SP_XUNCHA", true);

                                    if (isPermissionTip) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("提示")
                                                .setMessage("安全巡查需要用到以下权限：\n\n1.位置：用于获取工作人员巡查设备地点。\n2.蓝牙：用于手机与设备连接。\n请授予以上权限，否则将影响正常巡检。")
                                                .setPositiveButton("知道了", (dialog, which) -> {
                                                    // Assigned inside the button callback so that
                                                    // dismissing the dialog any other way leaves
                                                    // blutoothSchool as it was.
                                                    blutoothSchool = "安全巡查";
                                                    checkPermissions();
                                                })
                                                .setNeutralButton("不再提醒", (dialogInterface, i) -> {
                                                    SharepreferenceUtils.saveBoolean(getActivity(), "SP_XUNCHA", false);
                                                })
                                                .setNegativeButton("取消", null)
                                                .show();
                                    } else {
                                        blutoothSchool = "安全巡查";
                                        checkPermissions();
                                    }
                                } else if (getmore.get(position).getImageTitle().equals("教室考勤")) {//教室考勤
                                    blutoothSchool = "教室考勤";
                                    checkPermissions();
                                } else if (getmore.get(position).getImageTitle().equals("图像采集")) {
                                    Intent intent = new Intent(getActivity(), TeacherOneActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("教师集采")) {
                                    Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("迎新签到")) {//迎新签到
                                    Intent intent = new Intent(getActivity(), ClassListActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("建融慧学")) {//建融慧学
                                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                                } else if (getmore.get(position).getImageTitle().equals("饭卡充值")) {//饭卡充值
                                    // Empty strings go in the student id, class id and student
                                    // name slots, since this response carries no student.
                                    toJianRongHuiXue(getActivity(), userId, token, schoolCode, "", "", gradeid, "", schoolid);
                                } else if (getmore.get(position).getImageTitle().equals("餐费充值")) {//餐费充值
                                    Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("班牌相册")) {//班牌
                                    Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                                    // The 班牌相册 link always gets "?token=" plus school-level fields
                                    // and jsbh. No student values or duty are included.
                                    intent.putExtra("extra_url", getmore.get(position).getLinkUrl().trim()
                                            + "?token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&schoolCode=" + schoolCode + "&schoolId=" + schoolid
                                            + "&gradeId=" + gradeid + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                            + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId() + "&jsbh=" + jsbh);
                                    startActivity(intent);
                                } else {
                                    SharepreferenceUtils.getString(getActivity(), "phone", "");
                                    String url1 = getmore.get(position).getLinkUrl().trim();
                                    if (StringUtils.isBlank(url1)) {
                                        return;
                                    }
                                    // Same "?" versus "&" rule as the student path. Here both
                                    // forms carry duty and jsbh but no student identifiers.
                                    if (url1.contains("?")) {
                                        Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                                        String url = url1 + "&token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&schoolCode=" + schoolCode
                                                + "&schoolId=" + schoolid + "&gradeId=" + gradeid + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                                + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId()
                                                + "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "") + "&jsbh=" + jsbh;
                                        intent.putExtra("extra_url", url);
                                        getActivity().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                                        String url = url1 + "?token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&schoolCode=" + schoolCode
                                                + "&schoolId=" + schoolid + "&gradeId=" + gradeid + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                                + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId()
                                                + "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "") + "&jsbh=" + jsbh;
                                        intent.putExtra("extra_url", url);
                                        getActivity().startActivity(intent);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), LiveLieBiaoActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), PushClassListActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Used for any isCache other than "0". It checks 请假审批 and 请假系统 later than
                        // the "0" branch does, but because each test is an exact title match, the
                        // order does not change the result.
                        if (getmore.get(position).getImageTitle().equals("学生放假") || getmore.get(position).getImageTitle().equals("签到")) {
                            Intent intent = new Intent(getActivity(), ClassSginListActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("鑫志愿")) {
                            MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_1", "pages/index/index");
                        } else if (getmore.get(position).getImageTitle().equals("德育档案")) {
                            Intent intent = new Intent(getActivity(), PecialGradeListActivity.class);
                            intent.putExtra("judge", "deyu");
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("成长档案")) {//成长档案
                            Intent intent = new Intent(getActivity(), ChengZhangSearchActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("入校查询")) {//入校查询
                            Intent intent = new Intent(getActivity(), ParentToSchoolActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("请假审批") || getmore.get(position).getImageTitle().equals("请假系统")) {//请假审批
                            Intent intent = new Intent(getActivity(), QingJiaShenpiActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("教师请假")) {
                            if (getmore.get(position).getLinkUrl().equals("教师请假通用")) {//教师请假通用
                                Intent intent = new Intent(getActivity(), TeacherRootActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), TeacherLeaveActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("index", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else if (getmore.get(position).getImageTitle().equals("教师审批")) {
                            Intent intent = new Intent(getActivity(), ShenpiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("index", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("教师查寝")) {//教师查寝
                            Intent intent = new Intent(getActivity(), TeacherChaQinRecordActivity.class);
                            startActivity(intent);
                        } else if (getmore.get(position).getImageTitle().equals("特殊请假")) {
                            if (getmore.get(position).getLinkUrl().equals("特殊请假JX")) {
                                Intent intent = new Intent(getActivity(), TimeslotActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), PecialActivity.class);
                                startActivity(intent);
                            }
                        } else if (!getmore.get(position).getLinkUrl().equals("云直播BL")) {
                            if (!getmore.get(position).getLinkUrl().equals("云直播新CC")) {
                                if (getmore.get(position).getImageTitle().equals("学生评价")) {
                                    Intent intent = new Intent(getActivity(), PingJiaClassListActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("校园巡查")) {//校园巡查
                                    blutoothSchool = "校园巡查";
                                    checkPermissions();
                                } else if (getmore.get(position).getImageTitle().equals("安全巡查")) {//安全巡查
                                    // This branch starts the 安全巡查 Bluetooth flow directly, with no
                                    // notice dialog and no SP_XUNCHA check.
                                    blutoothSchool = "安全巡查";
                                    checkPermissions();
                                } else if (getmore.get(position).getImageTitle().equals("教室考勤")) {//教室考勤
                                    blutoothSchool = "教室考勤";
                                    checkPermissions();
                                } else if (getmore.get(position).getImageTitle().equals("图像采集")) {
                                    Intent intent = new Intent(getActivity(), TeacherOneActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("教师集采")) {
                                    Intent intent = new Intent(getActivity(), GradeTeacherActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("迎新签到")) {//迎新签到
                                    Intent intent = new Intent(getActivity(), ClassListActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("建融慧学")) {//建融慧学
                                    MiniProgramHelper.getInstance().toMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID_4", "pages/home/home");
                                } else if (getmore.get(position).getImageTitle().equals("饭卡充值")) {//饭卡充值
                                    toJianRongHuiXue(getActivity(), userId, token, schoolCode, "", "", gradeid, "", schoolid);
                                } else if (getmore.get(position).getImageTitle().equals("餐费充值")) {//餐费充值
                                    Intent intent = new Intent(getActivity(), YiKaTongRechargeActivity.class);
                                    startActivity(intent);
                                } else if (getmore.get(position).getImageTitle().equals("班牌相册")) {//班牌
                                    Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                                    // Unlike the isCache "0" branch, this 班牌相册 URL also carries
                                    // duty.
                                    intent.putExtra("extra_url", getmore.get(position).getLinkUrl().trim()
                                            + "?token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&schoolCode=" + schoolCode + "&schoolId=" + schoolid
                                            + "&gradeId=" + gradeid + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                            + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId()
                                            + "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "") + "&jsbh=" + jsbh);
                                    startActivity(intent);
                                } else {
                                    SharepreferenceUtils.getString(getActivity(), "phone", "");
                                    String url1 = getmore.get(position).getLinkUrl().trim();
                                    if (StringUtils.isBlank(url1)) {
                                        return;
                                    }
                                    if (url1.contains("?")) {
                                        Intent intent = new Intent(getActivity(), KaoQinWebView.class);
                                        // This "?" form omits duty, while the plain-link form
                                        // below includes it.
                                        String url = url1 + "&token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&schoolCode=" + schoolCode
                                                + "&schoolId=" + schoolid + "&gradeId=" + gradeid + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                                + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId()
                                                + "&jsbh=" + jsbh;
                                        intent.putExtra("extra_url", url);
                                        getActivity().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                                        String url = url1 + "?token=" + token + "&userId=" + userId + "&role=" + auth.getRole() + "&schoolCode=" + schoolCode
                                                + "&schoolId=" + schoolid + "&gradeId=" + gradeid + "&mytel=" + Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", ""))
                                                + "&jgid=" + SharepreferenceUtils.getString(getActivity(), "jiguangid", "") + "&shenfenNum=" + shenfenNum + "&imageId=" + getmore.get(position).getImageId()
                                                + "&duty=" + SharepreferenceUtils.getString(getActivity(), "duty", "") + "&jsbh=" + jsbh;
                                        intent.putExtra("extra_url", url);
                                        getActivity().startActivity(intent);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), LiveLieBiaoActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), PushClassListActivity.class);
                            startActivity(intent);
                        }
                    }
                } else if (userSchoolInfo.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            // Failure only hides the progress indicator; no screen opens and nothing is saved.
            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    /**
     * Only request code 2, which checkPermissions uses, is handled. An empty result array does
     * nothing. A single denied entry returns without continuing, so everything must be granted.
     * For example, results {GRANTED, DENIED, GRANTED} stop at index 1. When all are granted, the
     * flow continues as if fine location had just been granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * Bluetooth must already be on; otherwise a toast asks the user to turn it on and nothing is
     * requested. On API 31 and above, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are added to fine
     * location. Only the permissions still missing are requested. If none are missing, the flow
     * goes straight on.
     */
    private void checkPermissions() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(getActivity(), "请先打开蓝牙！", Toast.LENGTH_LONG).show();
            return;
        }
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            };
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {//还有未授予的权限，发起申请
            String[] needRequestPermissionList = permissionList.toArray(new String[permissionList.size()]);
            // The fragment's own requestPermissions delivers the answer to this fragment's
            // onRequestPermissionsResult under code 2.
            requestPermissions(needRequestPermissionList, 2);
        } else {
            // ACCESS_FINE_LOCATION is always passed, because it is the only case
            // onPermissionGranted acts on.
            onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    /**
     * If the GPS provider is off, a dialog that cannot be cancelled offers the location settings
     * screen, and the flow resumes in onActivityResult. If GPS is on, the target depends on
     * whether xgxiaoqu is stored and on blutoothSchool: 校园巡查 and 安全巡查 open a Bluetooth screen when
     * it is set and a campus list otherwise, while 教室考勤 opens the same XiaoQuActivity either way.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (!checkGPSIsOpen()) {
                    // The cancel button's empty handler only closes the dialog, which ends the
                    // flow for this tap.
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("当前手机扫描蓝牙需要打开定位功能")
                            .setNegativeButton(R.string.cancel,
                                    (dialog, which) -> {
                                    }).setPositiveButton(R.string.setting,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Request code 1 is what onActivityResult checks to resume
                                    // after the user returns from the settings screen.
                                    startActivityForResult(intent, 1);
                                }
                            }).setCancelable(false).show();
                } else {
                    // A non-blank xgxiaoqu skips the campus list for the two patrol titles.
                    String xgxiaoqu = SharepreferenceUtils.getString(getActivity(), "xgxiaoqu", "");
                    if (StringUtils.isNotBlank(xgxiaoqu)) {
                        if (blutoothSchool.equals("校园巡查")) {
                            startActivity(new Intent(getActivity(), BluetoothActivity.class));
                        } else if (blutoothSchool.equals("安全巡查")) {
                            // Fully qualified names are used because these classes share simple
                            // names with the imported BluetoothActivity and XiaoQuActivity from
                            // other packages.
                            startActivity(new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.BluetoothActivity.class));
                        } else if (blutoothSchool.equals("教室考勤")) {
                            startActivity(new Intent(getActivity(), XiaoQuActivity.class));
                        }
                    } else {
                        if (blutoothSchool.equals("校园巡查")) {
                            startActivity(new Intent(getActivity(), com.eldelia.jiaxiaohulian.activity.bluetooth.XiaoQuActivity.class));
                        } else if (blutoothSchool.equals("安全巡查")) {
                            startActivity(new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.XiaoQuActivity.class));
                        } else if (blutoothSchool.equals("教室考勤")) {
                            startActivity(new Intent(getActivity(), XiaoQuActivity.class));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Only the GPS provider is checked, so network-only location counts as off. A null
     * LocationManager also yields false.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * resultCode is not consulted; only the GPS state after returning from settings decides. If
     * GPS is still off, nothing opens and no dialog is shown again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            //如果是从设置界面返回

            if (checkGPSIsOpen()) {
                // The routing here repeats the table in onPermissionGranted, so both must be
                // changed together to keep the destinations the same.
                String xgxiaoqu = SharepreferenceUtils.getString(getActivity(), "xgxiaoqu", "");
                if (StringUtils.isNotBlank(xgxiaoqu)) {
                    if (blutoothSchool.equals("校园巡查")) {
                        startActivity(new Intent(getActivity(), BluetoothActivity.class));
                    } else if (blutoothSchool.equals("安全巡查")) {
                        startActivity(new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.BluetoothActivity.class));
                    } else if (blutoothSchool.equals("教室考勤")) {
                        startActivity(new Intent(getActivity(), XiaoQuActivity.class));
                    }
                } else {
                    if (blutoothSchool.equals("校园巡查")) {
                        startActivity(new Intent(getActivity(), com.eldelia.jiaxiaohulian.activity.bluetooth.XiaoQuActivity.class));
                    } else if (blutoothSchool.equals("安全巡查")) {
                        startActivity(new Intent(getActivity(), com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.XiaoQuActivity.class));
                    } else if (blutoothSchool.equals("教室考勤")) {
                        startActivity(new Intent(getActivity(), XiaoQuActivity.class));
                    }
                }
            }
        }
    }


    /**
     * Used only by checkPermission. That method requests through ActivityCompat on the host
     * activity, so the answer goes to the activity and not to this fragment's handler, which acts
     * only on code 2.
     */
    private static final int REQ_PERMISSION_CODE = 4096;

    /**
     * Gathers whichever of storage write, camera, audio record and storage read are not granted.
     * If any are missing, it requests them and returns false at once, without waiting for the
     * answer. It returns true only when all four are already granted.
     */
    private boolean checkPermission() {
        List<String> permissionLt = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionLt.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissionLt.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissionLt.add(Manifest.permission.RECORD_AUDIO);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionLt.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionLt.size() != 0) {
            ActivityCompat.requestPermissions(getActivity(), permissionLt.toArray(new String[0]), REQ_PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * Left empty; the refresh layout's listener and first auto refresh are set up in initSetData.
     */
    @Override
    public void initRefreshWidget() {

    }

    /**
     * Reads nothing from the bundle; every input here comes from shared preferences and the stored
     * authorization.
     */
    @Override
    public void initGetDataFromParent(Bundle bundle) {
    }


}
