/*
 * Collects the app's server calls as static helpers. Nearly all endpoint methods build a new
 * RequestParams, put their arguments under fixed wire keys, pick a URL (usually an HttpConstants
 * entry) and a model class, then call one of the generic senders at the top. Those senders build
 * an OkHttp Request through CommonRequest and pass it to CommonOkHttpClient along with a
 * DisposeDataHandle, which pairs the caller's DisposeDataListener with the expected model class.
 * The class keeps no per-call state. Results reach callers only through the listener, since every
 * method returns void. A few methods read the current school, class and student from stored
 * preferences or Build, so those values must be saved before the call.
 */
package com.eldelia.jiaxiaohulian.network;

import android.os.Build;

import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataHandle;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.okhttp.request.CommonRequest;
import com.eldelia.basemodellibrary.okhttp.request.RequestParams;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.activity.auth.model.GetLoginPageUrlModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.GetMiMaByTokenModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.GetStartPageUrlModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.GetUserSignModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginLianXiNumModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.activity.auth.model.UpDataLoginLog;
import com.eldelia.jiaxiaohulian.activity.auth.model.UpDateSevModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.WeiXinLoginModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.ZhuCeTengXunModel;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.AllJiLu;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.OneJiLu;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.SheBei;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.XiaoQu;
import com.eldelia.jiaxiaohulian.activity.classlive.model.LiveModel;
import com.eldelia.jiaxiaohulian.activity.dengji.model.GetPaiMingModel;
import com.eldelia.jiaxiaohulian.activity.hongbao.model.HongBaoModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ChaoSongListModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.QingJiaListModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ShenPiModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ShenQingXiaoJia;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.TiJiaoModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.TongYiModel;
import com.eldelia.jiaxiaohulian.activity.minesign.model.GetSign;
import com.eldelia.jiaxiaohulian.activity.minesign.model.JingYan;
import com.eldelia.jiaxiaohulian.activity.minesign.model.SignGold;
import com.eldelia.jiaxiaohulian.activity.minesign.model.SignJinBi;
import com.eldelia.jiaxiaohulian.activity.model.AddJiFenModel;
import com.eldelia.jiaxiaohulian.activity.model.BaiJiaBean;
import com.eldelia.jiaxiaohulian.activity.model.ChangIndentyModel;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.activity.model.ChangePwdModel;
import com.eldelia.jiaxiaohulian.activity.model.CheckVersionModel;
import com.eldelia.jiaxiaohulian.activity.model.ChooseChildModel;
import com.eldelia.jiaxiaohulian.activity.model.Circle;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.activity.model.FeedBackLoginModel;
import com.eldelia.jiaxiaohulian.activity.model.FeedBackModel;
import com.eldelia.jiaxiaohulian.activity.model.GetQiNiu;
import com.eldelia.jiaxiaohulian.activity.model.GetStuConfirmModel;
import com.eldelia.jiaxiaohulian.activity.model.PingLun;
import com.eldelia.jiaxiaohulian.activity.model.SendCircle;
import com.eldelia.jiaxiaohulian.activity.model.SureChildModel;
import com.eldelia.jiaxiaohulian.activity.model.TeacherModel;
import com.eldelia.jiaxiaohulian.activity.model.UpChildePictureModel;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo1;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.AddGroupPeopleModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ChangeGroupNameModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ClassListModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ClassListModel1;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.CreateGroupModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.GetClassShengYuListModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.GetFlowerNumModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.GetGroupProple;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.GetShengYuTeacherListModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.GroupGetInfoModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.GroupListModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.LogoutChatGroup;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ParentListModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.SendFlowerModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.ChangeMessageModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.ChangeParentSelfInfoModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.GetParentSelfInfoModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.GetTeacherSelfInfoModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.HuiFuDetailModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.HuiFuModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.IsHasModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.TijiaoModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.UpSexModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.WeiXinBindInfo;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.CampusInfoMoel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.OrderStateMoel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.PayMoel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.StuBillModel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.StuBillRecorderModel;
import com.eldelia.jiaxiaohulian.activity.personal.model.HuanXin;
import com.eldelia.jiaxiaohulian.activity.personal.model.IsCanUpModel;
import com.eldelia.jiaxiaohulian.activity.personal.model.IsOpenSwitchModel;
import com.eldelia.jiaxiaohulian.activity.personal.model.SeePwd;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.AddZiZhangHaoModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.BindPhoneModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetStuZiZhangListModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetSubUserInfoModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetYanzhengmaModel;
import com.eldelia.jiaxiaohulian.activity.pingjia.AddModel;
import com.eldelia.jiaxiaohulian.activity.pingjia.parent.AssessModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model.AddJieSongRenModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model.DeleteJieSongRenModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model.GetJieSongRenModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.BingJiaTypeModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ChangeQingJiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.GradeList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.NeiQiuModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ParentJiLuModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJiaTypeModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuListXin;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeaList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherDaishenpiModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherQingjiaInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TiXingXiaojiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.XiaoJiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialJiLu;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialXiangXi;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialZhongModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeacherBaseInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeacherQingJiaZiJiInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeacherQingJiaZiJiModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeachezijiJiLuModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.teazijixiaojiaList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director.DaiShenPi;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director.StateQingJia;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director.XiangQing;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.GetTimeSlot;
import com.eldelia.jiaxiaohulian.activity.qinqinghao.QinQingBindState;
import com.eldelia.jiaxiaohulian.activity.qinqinghao.QinQingHao;
import com.eldelia.jiaxiaohulian.activity.qinqinghao.QinQingHaoAllBind;
import com.eldelia.jiaxiaohulian.activity.qinqinghao.QinQingHaoUnbind;
import com.eldelia.jiaxiaohulian.activity.qinqinghao.QinQingTipContent;
import com.eldelia.jiaxiaohulian.activity.ruxiaoyuan.ScanBean;
import com.eldelia.jiaxiaohulian.activity.ruxiaoyuan.ScanBean2;
import com.eldelia.jiaxiaohulian.activity.schoolfoot.FanHuiModel;
import com.eldelia.jiaxiaohulian.activity.search.model.JilulistModel;
import com.eldelia.jiaxiaohulian.activity.search.model.SearchModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentImageState;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GetTeacherNewModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GradeAndClassModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GradeListModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.JianCePhotoModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.PhotoReason;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.ResultModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.TeacherInfo;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.UpTeacherImagModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.XinShiTokenModel;
import com.eldelia.jiaxiaohulian.activity.webmodel.DaoTimeModel;
import com.eldelia.jiaxiaohulian.activity.webmodel.SaveWatchRecordModel;
import com.eldelia.jiaxiaohulian.activity.weiji.model.ClassStu;
import com.eldelia.jiaxiaohulian.activity.weiji.model.CopyTeacherListInfo;
import com.eldelia.jiaxiaohulian.activity.weiji.model.DeleteModel;
import com.eldelia.jiaxiaohulian.activity.weiji.model.GetStuInfoModell;
import com.eldelia.jiaxiaohulian.activity.weiji.model.RongYuOrWeiListModel;
import com.eldelia.jiaxiaohulian.activity.weiji.model.StuListModel;
import com.eldelia.jiaxiaohulian.activity.weiji.model.TeacherWeiJiXuanXiang;
import com.eldelia.jiaxiaohulian.activity.weiji.model.TiJiaoRongOrWeiModel;
import com.eldelia.jiaxiaohulian.activity.yikatong.bean.CampusAuth;
import com.eldelia.jiaxiaohulian.activity.yikatong.bean.RechargeRecord;
import com.eldelia.jiaxiaohulian.activity.yikatong.bean.YinLianQRCodeBean;
import com.eldelia.jiaxiaohulian.activity.yingxin.model.ClassListYingXinModel;
import com.eldelia.jiaxiaohulian.activity.yingxin.model.StudentListModel;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.model.UpTimeModel;
import com.eldelia.jiaxiaohulian.cczhibo.model.CreateRoom;
import com.eldelia.jiaxiaohulian.cczhibo.model.DeleRoom;
import com.eldelia.jiaxiaohulian.cczhibo.model.GetRoomDetail;
import com.eldelia.jiaxiaohulian.cczhibo.model.GetRooms;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangListModel;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;
import com.eldelia.jiaxiaohulian.fragment.Model.AddBannerModel;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckPhoneModel;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckVerifyModel;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckXiaoYouQuanModel;
import com.eldelia.jiaxiaohulian.fragment.Model.GetMoreNineGeData;
import com.eldelia.jiaxiaohulian.fragment.Model.GetParentBusinessType;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.fragment.Model.GetTeacherList;
import com.eldelia.jiaxiaohulian.fragment.Model.GetToken;
import com.eldelia.jiaxiaohulian.fragment.Model.GuoQiTimeModel;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;
import com.eldelia.jiaxiaohulian.fragment.Model.IsGuoQiModel;
import com.eldelia.jiaxiaohulian.fragment.Model.LinQiRemindModel;
import com.eldelia.jiaxiaohulian.fragment.Model.MineInfoModel;
import com.eldelia.jiaxiaohulian.fragment.Model.QianDaoModel;
import com.eldelia.jiaxiaohulian.fragment.Model.RoomIdModel;
import com.eldelia.jiaxiaohulian.fragment.Model.VerifyModel;
import com.eldelia.jiaxiaohulian.fragment.Model.WeiDuListModel;
import com.eldelia.jiaxiaohulian.fragment.main.JianHangModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.AddErrorModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.AddOrCancleZoudumodel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ClassListsginModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.DaojiaModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.DeleErrorModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.LianXiParentModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ParentSginListModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ResetStateModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.TeacherFangjiaListModel;
import com.eldelia.jiaxiaohulian.model.JiangRongHuiXueModel;
import com.eldelia.jiaxiaohulian.network.chat.GetName;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.AllJiLu1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.OneJiLu1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.SheBei1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;
import com.eldelia.jiaxiaohulian.payment.ZhiFuBao;
import com.eldelia.jiaxiaohulian.service.GetUserInfo;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.JiaTingEduModel;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.UpCiShuModel;
import com.eldelia.jiaxiaohulian.wxapi.WeiXin;
import com.eldelia.jiaxiaohulian.zxing.model.CodeLoginModel;
import com.eldelia.jiaxiaohulian.zxing.model.TeacherChaQinRecordModel;
import com.eldelia.jiaxiaohulian.zxing.model.XkSginModel;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 封装请求中心
 */
public class RequestCenter {
    /**
     * Tag string holding the fully qualified name of this class; it is computed once when the
     * class loads.
     */
    private static String TAG = RequestCenter.class.getName();

    /**
     * 发送post请求
     *
     * @param disposeDataListener 响应监听回调
     * @param url                 请求url
     * @param clazz               所需的Class
     * @param params              当前表单的键值对雅痞s
     * @param jsonParams          json值
     */
    public static void postRequest(String url, RequestParams params, RequestParams jsonParams, DisposeDataListener disposeDataListener, Class<?> clazz) {
        // Builds a POST from two parameter sets through CommonRequest.createPostRequest and
        // dispatches it on the shared client. The DisposeDataHandle carries both the listener and
        // the class, so the response side knows which model the caller expects. Among the methods
        // here, only add uses this overload; it puts the access token in the second set and the
        // amount in the first.
        CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params, jsonParams), new DisposeDataHandle(disposeDataListener, clazz));
    }

    /**
     * 发送post请求
     *
     * @param disposeDataListener 响应监听回调
     * @param url                 请求url
     * @param clazz               所需的Class
     * @param params              当前表单的键值对雅痞s
     */
    public static void postRequest(String url, RequestParams params, DisposeDataListener disposeDataListener, Class<?> clazz) {
        // Single-set POST that almost every endpoint method below ends in. The RequestParams each
        // caller builds is handed straight to createPostRequest, and this class keeps no reference
        // to it afterwards. A fresh instance per call means no values leak between requests.
        CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params), new DisposeDataHandle(disposeDataListener, clazz));
    }

    /**
     * Same pairing of listener and model class as postRequest, but the parameters go through
     * createMultiPostRequest, the multipart builder, instead of the plain form builder. Choose
     * this sender when the server expects a multipart body even though no File is involved.
     */
    public static void monitorRequest(String url, RequestParams params, DisposeDataListener disposeDataListener, Class<?> clazz) {
        CommonOkHttpClient.post(CommonRequest.createMultiPostRequest(url, params), new DisposeDataHandle(disposeDataListener, clazz));
    }

    /**
     * 发送get请求
     *
     * @param url                 请求url
     * @param disposeDataListener 响应监听回调
     * @param clazz               所需的Class
     * @param params              当前表单的键值对雅痞s
     */
    public static void getRequest(String url, RequestParams params, RequestParams jsonParams, DisposeDataListener disposeDataListener, Class<?> clazz) {
        // GET counterpart of the two-set postRequest, built by createGetRequest with both sets.
        // getRechargeRecord uses it with null as the first set and the set holding its access
        // token as the second.
        CommonOkHttpClient.get(CommonRequest.createGetRequest(url, params, jsonParams), new DisposeDataHandle(disposeDataListener, clazz));
    }

    /**
     * 发送get请求
     *
     * @param url                 请求url
     * @param disposeDataListener 响应监听回调
     * @param clazz               所需的Class
     * @param params              当前表单的键值对雅痞s
     */
    public static void getRequest(String url, RequestParams params, DisposeDataListener disposeDataListener, Class<?> clazz) {
        // GET with one parameter set. getShowContent, aiKeFuTag and getYinLianToken pass null
        // here, so they depend on createGetRequest accepting a null RequestParams without failing.
        CommonOkHttpClient.get(CommonRequest.createGetRequest(url, params), new DisposeDataHandle(disposeDataListener, clazz));
    }


    /**
     * 发送包含文件的post请求
     *
     * @param url
     * @param params
     * @param listener
     * @param clazz
     */

    public static void postFileRequest(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // Passes null as the third argument of createMultiFilePostRequest, so only this one
        // RequestParams shapes the multipart body. That set may hold File values next to strings,
        // as postStuConfirm's does.
        CommonOkHttpClient.post(CommonRequest.createMultiFilePostRequest(url, params, null), new DisposeDataHandle(listener, clazz));
    }

    /**
     * Bypasses CommonRequest and builds the OkHttp Request by hand, for endpoints that take a raw
     * JSON body and a token header instead of form fields. jsonData is sent exactly as given, so
     * the caller must serialize it first; no escaping or wrapping happens here.
     */
    public static void postJsonRequest(String url, String jsonData, String accessToken, DisposeDataListener listener, Class<?> clazz) {
        // The charset in this media type makes RequestBody.create encode the string as UTF-8, so
        // non-ASCII text such as Chinese names reaches the server intact.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(mediaType, jsonData);
        // The token travels as an HTTP header named token rather than as a form field.
        // Content-Type is also added explicitly as application/json, next to the media type
        // already attached to the body.
        Request request = new Request.Builder().url(url).post(body).addHeader("token", accessToken).addHeader("Content-Type", "application/json").build();
        // Reuses the shared client's post path with a DisposeDataHandle, so responses to JSON
        // requests reach the listener the same way form responses do.
        CommonOkHttpClient.post(request, new DisposeDataHandle(listener, clazz));
    }

    /**
     * 注册登录
     *
     * @param phone
     * @param pwd
     * @param IP
     * @param listener
     */
    public static void login(String phone, String pwd, String IP, DisposeDataListener listener) {
        // Sends the credentials as the phone and password form fields, plus the IP value the
        // caller supplies. The reply is handed over as LoginNewModel1. The method stores nothing
        // itself; whatever the login returns must be saved by the listener.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("IP", IP);
        RequestCenter.postRequest(HttpConstants.NEWLOGIN, params, listener, LoginNewModel1.class);

    }

    /**
     * 得到家长小孩list
     *
     * @param userid
     * @param token
     * @param IP
     * @param listener
     */
    public static void getParentInfo(String userid, String token, String IP, DisposeDataListener listener) {
        // Uses the same userId, token and IP trio as getTeacherInfo. Only the endpoint
        // GetParentInfo and the expected ChooseChildModel differ, and the key userId keeps its
        // capital I.
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("token", token);
        params.put("IP", IP);
        RequestCenter.postRequest(HttpConstants.GetParentInfo, params, listener, ChooseChildModel.class);
    }

    /**
     * 得到老师信息
     *
     * @param userid
     * @param token
     * @param IP
     * @param listener
     */
    public static void getTeacherInfo(String userid, String token, String IP, DisposeDataListener listener) {
        // Teacher counterpart of getParentInfo with identical keys. It posts to getTeacherInfo and
        // expects TeacherModel.
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("token", token);
        params.put("IP", IP);
        RequestCenter.postRequest(HttpConstants.getTeacherInfo, params, listener, TeacherModel.class);
    }

    /**
     * 选择孩子
     *
     * @param stuid
     * @param userid
     * @param token
     * @param IP
     * @param listener
     */
    public static void selectChild(String stuid, String userid, String token, String IP, DisposeDataListener listener) {
        // Adds the chosen stuid to the userId, token and IP set. Keys mix camel case (userId) with
        // lower case (stuid), and the server receives them exactly as written, so a rename here
        // changes the request.
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("token", token);
        params.put("stuid", stuid);
        params.put("IP", IP);
        RequestCenter.postRequest(HttpConstants.selectChild, params, listener, SureChildModel.class);
    }

    /**
     * 版本更新
     *
     * @param versionCode
     * @param listener
     */
    public static void checkVersion(String versionCode, DisposeDataListener listener) {
        // Sends only versionCode, with no user id or token. The CheckVersionModel reply is left to
        // the listener to compare against the installed version.
        RequestParams params = new RequestParams();
        params.put("versionCode", versionCode);
        RequestCenter.postRequest(HttpConstants.checkVersion, params, listener, CheckVersionModel.class);
    }

    /**
     * 检测手机号码
     *
     * @param phoneNum
     * @param listener
     */
    public static void checkPhoneNum(String phoneNum, DisposeDataListener listener) {
        // Sends just the phone field, with no token. The server's answer arrives as
        // CheckPhoneModel.
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        RequestCenter.postRequest(HttpConstants.checkPhone, params, listener, CheckPhoneModel.class);

    }

    /**
     * 获取验证码
     *
     * @param phoneNum
     * @param listener
     */
    public static void getVerify(String phoneNum, DisposeDataListener listener) {
        // Same single phone field as checkPhoneNum but a different endpoint, getVeriCode, and the
        // VerifyModel reply.
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        RequestCenter.postRequest(HttpConstants.getVeriCode, params, listener, VerifyModel.class);
    }

    /**
     * 验证验证码
     *
     * @param phone
     * @param pwd
     * @param vericd
     * @param listener
     */
    public static void requestVerify(String phone, String pwd, String vericd, DisposeDataListener listener) {
        // Sends the entered code under vericode, together with phone and password, so the code and
        // the credentials travel in one request. The reply is parsed as CheckVerifyModel.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("vericode", vericd);
        RequestCenter.postRequest(HttpConstants.checkVeriCode, params, listener, CheckVerifyModel.class);
    }

    /**
     * 获取编辑验证码
     *
     * @param id
     * @param token
     * @param listener
     */
    public static void requestSeePwdVerify(String id, String token, DisposeDataListener listener) {
        // Uses the lower-case userid key with the token. The reply reuses CheckVerifyModel, the
        // class requestVerify expects.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userid", id);
        RequestCenter.postRequest(HttpConstants.getSeePwdVeriCode, params, listener, CheckVerifyModel.class);
    }

    /**
     * 查看密码
     *
     * @param id
     * @param code
     * @param token
     * @param listener
     */
    public static void requestSeePwd(String id, String code, String token, DisposeDataListener listener) {
        // Pairs with requestSeePwdVerify: the same userid and token keys, plus the received code
        // in the code field. The reply is SeePwd.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userid", id);
        params.put("code", code);
        RequestCenter.postRequest(HttpConstants.toSeePwd, params, listener, SeePwd.class);
    }

    /**
     * 添加积分
     *
     * @param userid
     * @param type
     * @param token
     * @param listener
     */
    public static void addScore(String userid, String type, String token, DisposeDataListener listener) {
        // type is forwarded unchanged next to userId and token. The method does not check which
        // values the server accepts.
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("token", token);
        params.put("type", type);
        RequestCenter.postRequest(HttpConstants.addScore, params, listener, AddJiFenModel.class);
    }

    /**
     * 切换端
     *
     * @param phone
     * @param token
     * @param listener
     */
    public static void changeIndenty(String phone, String token, DisposeDataListener listener) {
        // Identifies the user by phone instead of by id, alongside the token. The reply is
        // ChangIndentyModel.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.changeIndenty, params, listener, ChangIndentyModel.class);
    }

    /**
     * 切换孩子
     *
     * @param userid
     * @param token
     * @param listener
     */
    public static void changeChild(String userid, String token, DisposeDataListener listener) {
        // Sends only userid and token, with no student id. The reply arrives as ChangeChildModel.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.changeChild, params, listener, ChangeChildModel.class);
    }

    /**
     * 过期时间
     *
     * @param userid
     * @param stuid
     * @param token
     * @param listener
     */
    public static void GetGuoqiDate(String userid, String stuid, String token, DisposeDataListener listener) {
        // Sends the student under stuId with a capital I, while several nearby calls use stuid.
        // Server keys must be copied letter for letter when adding similar calls.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("stuId", stuid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetGuoqiDate, params, listener, GuoQiTimeModel.class);
    }

    /**
     * 主页轮播图
     *
     * @param userId
     * @param token
     * @param versionCode
     * @param type
     * @param schoolid
     * @param gradeName
     * @param className
     * @param stuId
     * @param listener
     */
    public static void getHomeData2(String userId, String token, String versionCode, String type, String schoolid, String gradeName, String className, String stuId, DisposeDataListener listener) {
        // Eight string fields, all passed through unchanged. The schoolid argument is sent under
        // schoolId in camel case, and the reply is HomeModel, the class GetMoreData and
        // GetMoreData1 also use.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("versionCode", versionCode);
        params.put("type", type);
        params.put("schoolId", schoolid);
        params.put("gradeName", gradeName);
        params.put("className", className);
        params.put("stuId", stuId);
        RequestCenter.postRequest(HttpConstants.getHomeData2, params, listener, HomeModel.class);
    }

    /**
     * mine页面
     *
     * @param userid
     * @param token
     * @param schoolid
     * @param listener
     */
    public static void mineInfo(String userid, String token, String schoolid, DisposeDataListener listener) {
        // Mixes the lower-case userid key with camel-case schoolId. The reply is MineInfoModel.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolId", schoolid);
        RequestCenter.postRequest(HttpConstants.mineInfo, params, listener, MineInfoModel.class);
    }

    /**
     * 修改密码
     *
     * @param userid
     * @param token
     * @param pwd
     * @param listener
     */
    public static void updPassword(String userid, String token, String pwd, DisposeDataListener listener) {
        // The new password goes under newPwd. No old password is sent, only userid and token.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("newPwd", pwd);
        RequestCenter.postRequest(HttpConstants.updPassword, params, listener, ChangePwdModel.class);
    }


    /**
     * 意见反馈
     *
     * @param userId
     * @param token
     * @param title
     * @param context
     * @param listener
     */
    public static void feedBack(String userId, String token, String title, String context, DisposeDataListener listener) {
        // The feedback body travels under the key context and the subject under title; the user
        // goes as lower-case userid even though the argument is userId.
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("title", title);
        params.put("context", context);
        RequestCenter.postRequest(HttpConstants.feedBack, params, listener, FeedBackModel.class);
    }

    /**
     * 登录页意见反馈
     *
     * @param realname
     * @param mobile
     * @param usercontent
     * @param appversion
     * @param sysversion
     * @param schoolName
     * @param listener
     */
    public static void feedLoginBack(String realname, String mobile, String usercontent, String appversion, String sysversion, String schoolName, DisposeDataListener listener) {
        // Runs without a token. Besides the caller's values it adds two fixed fields: type set to
        // the feedback label string and iosoran set to android. The school name goes under the key
        // schoolame.
        RequestParams params = new RequestParams();
        params.put("realname", realname);
        params.put("mobile", mobile);
        params.put("usercontent", usercontent);
        params.put("type", "意见反馈");
        params.put("sysversion", sysversion);
        params.put("appversion", appversion);
        params.put("iosoran", "android");
        params.put("schoolame", schoolName);
        RequestCenter.postRequest(HttpConstants.feedLoginBack, params, listener, FeedBackLoginModel.class);
    }

    /**
     * 家长端关注页面，点击学生后请求基本信息
     *
     * @param userid
     * @param token
     * @param stuid
     * @param listener
     */
    public static void GetStuInfoById(String userid, String token, String stuid, DisposeDataListener listener) {
        // Sends userId, token and stuId with camel-case keys. The reply is GetStuInfoModel from
        // fragment.Model, not the similarly named GetStuInfoModell.
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("token", token);
        params.put("stuId", stuid);
        RequestCenter.postRequest(HttpConstants.GetStuInfoById, params, listener, GetStuInfoModel.class);
    }

    /**
     * 主页导航，点击之后请求列表
     *
     * @param userId
     * @param token
     * @param type
     * @param listener
     */
    public static void getMoreNineGeData(String userId, String token, String type, DisposeDataListener listener) {
        // type is forwarded unchanged with userId and token. The reply is parsed as
        // GetMoreNineGeData.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("type", type);
        RequestCenter.postRequest(HttpConstants.getMoreNineGeData, params, listener, GetMoreNineGeData.class);
    }

    /**
     * 切换完成后请求数据
     *
     * @param userId
     * @param token
     * @param schoolId
     * @param type
     * @param listener
     */
    public static void GetMoreData(String userId, String token, String schoolId, String type, DisposeDataListener listener) {
        // Sends the school under lower-case schoolid, unlike getHomeData2's schoolId. The reply
        // reuses HomeModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("schoolid", schoolId);
        params.put("type", type);
        RequestCenter.postRequest(HttpConstants.GetMoreData, params, listener, HomeModel.class);
    }

    /**
     * 老师家长切换角色后请求数据
     *
     * @param userId
     * @param token
     * @param schoolId
     * @param type
     * @param stuId
     * @param listener
     */
    public static void GetMoreData1(String userId, String token, String schoolId, String type, String stuId, DisposeDataListener listener) {
        // Same fields as GetMoreData plus stuId. It posts to its own GetMoreData1 endpoint and is
        // also parsed as HomeModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("schoolid", schoolId);
        params.put("type", type);
        params.put("stuId", stuId);
        RequestCenter.postRequest(HttpConstants.GetMoreData1, params, listener, HomeModel.class);
    }

    /**
     * 发表校园圈
     *
     * @param userId
     * @param userNick
     * @param userType
     * @param classId
     * @param jibuId
     * @param gradeId
     * @param schoolId
     * @param dutyClasses
     * @param msgType
     * @param content
     * @param images
     * @param videos
     * @param token
     * @param listener
     */
    public static void requestsend(String userId, String userNick, String userType, String classId, String jibuId, String gradeId, String schoolId, String dutyClasses, String msgType, String content, String images, String videos, String token, DisposeDataListener listener) {
        // Thirteen string fields. images and videos are single strings, so any list of media must
        // be joined or encoded by the caller before this call; nothing here splits or validates
        // them.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userNick", userNick);
        params.put("userType", userType);
        params.put("classId", classId);
        params.put("jibuId", jibuId);
        params.put("gradeId", gradeId);
        params.put("schoolId", schoolId);
        params.put("dutyClasses", dutyClasses);
        params.put("msgType", msgType);
        params.put("content", content);
        params.put("images", images);
        params.put("videos", videos);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.sendCircle, params, listener, SendCircle.class);
    }


    /**
     * get user school info(判断是否是老师或者家长)
     *
     * @param userId
     * @param token
     * @param listener
     */
    public static void GetUserSchoolInfo(String userId, String token, DisposeDataListener listener) {
        // Only userId and token are sent. The reply arrives as UserSchoolInfo1.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.userschoolinfo, params, listener, UserSchoolInfo1.class);
    }

    /**
     * 主页 数据
     *
     * @param userId
     * @param userType
     * @param classId
     * @param jibuId
     * @param gradeId
     * @param schoolId
     * @param viewClasses
     * @param viewUser
     * @param num
     * @param msgId
     * @param token
     * @param listener
     */
    public static void getCircle(String userId, String userType, String classId, String jibuId, String gradeId, String schoolId, String viewClasses, String viewUser, String num, String msgId, String token, DisposeDataListener listener) {
        // Eleven string fields, including num and msgId. They are sent exactly as the caller
        // formats them, and the reply is Circle.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userType", userType);
        params.put("classId", classId);
        params.put("jibuId", jibuId);
        params.put("gradeId", gradeId);
        params.put("schoolId", schoolId);
        params.put("viewClasses", viewClasses);
        params.put("viewUser", viewUser);
        params.put("num", num);
        params.put("msgId", msgId);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.getcircle, params, listener, Circle.class);
    }

    /**
     * 请求七牛云token
     *
     * @param userId
     * @param token
     * @param listener
     */
    public static void gettoken(String userId, String token, DisposeDataListener listener) {
        // Only userId and token are sent; the reply is GetQiNiu.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getqiniutoken, params, listener, GetQiNiu.class);
    }

    /**
     * 词库天气token
     * @param userId
     * @param token
     * @param key
     * @param type
     * @param listener
     */
    public static void getTokenFromQiNiu(String userId, String token, String key, String type, DisposeDataListener listener) {
        // Differs from gettoken by also sending key and type, and by expecting GetToken instead of
        // GetQiNiu.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("key", key);
        params.put("type", type);
        RequestCenter.postRequest(HttpConstants.getTokenFromQiNiu, params, listener, GetToken.class);
    }

    /**
     * Uses the capitalised keys SchoolID, Onlycode and ImageUrl but lower-case timestamp and sign.
     * The timestamp and sign are produced by the caller, and this method only forwards them.
     */
    public static void getTokenFromXinShi(String schoolId, String onlycode, String imageurl, String timestamp, String sign, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("SchoolID", schoolId);
        params.put("Onlycode", onlycode);
        params.put("ImageUrl", imageurl);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        RequestCenter.postRequest(HttpConstants.getTokenFromXinShi, params, listener, XinShiTokenModel.class);
    }

    /**
     * 上传小孩头像
     *
     * @param userId
     * @param stuId
     * @param stuicks
     * @param token
     * @param listener
     */
    public static void upStuPicture(String userId, String stuId, String stuicks, String token, DisposeDataListener listener) {
        // The stuicks argument is sent under the key image, with userId, stuId and token. The
        // reply is UpChildePictureModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("stuId", stuId);
        params.put("image", stuicks);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.upStuPicture, params, listener, UpChildePictureModel.class);
    }

    /**
     * 发表评论
     *
     * @param userId
     * @param userNick
     * @param msgId
     * @param schoolId
     * @param reback
     * @param token
     * @param listener
     */
    public static void sendpinglun(String userId, String userNick, String msgId, String schoolId, String reback, String token, DisposeDataListener listener) {
        // The comment text goes under reback. The reply is parsed as PingLun, the same model
        // dianzan and shanchu use.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userNick", userNick);
        params.put("msgId", msgId);
        params.put("schoolId", schoolId);
        params.put("reback", reback);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.sendpinglun, params, listener, PingLun.class);

    }

    /**
     * 点赞
     *
     * @param userId
     * @param userNick
     * @param msgId
     * @param actType
     * @param schoolId
     * @param token
     * @param listener
     */
    public static void dianzan(String userId, String userNick, String msgId, String actType, String schoolId, String token, DisposeDataListener listener) {
        // actType is forwarded unchanged with the user, message and school. The reply shares the
        // PingLun model with the comment calls.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userNick", userNick);
        params.put("msgId", msgId);
        params.put("actType", actType);
        params.put("schoolId", schoolId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.dianzan, params, listener, PingLun.class);

    }

    /**
     * 删除评论
     *
     * @param userId
     * @param msgId
     * @param schoolId
     * @param token
     * @param listener
     */
    public static void shanchu(String userId, String msgId, String schoolId, String token, DisposeDataListener listener) {
        // Identifies the item by msgId and schoolId for the given user. The reply is also read as
        // PingLun.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("msgId", msgId);
        params.put("schoolId", schoolId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.shanchu, params, listener, PingLun.class);

    }

    /**
     * 老师群发请求家长老师
     *
     * @param userid
     * @param token
     * @param type
     * @param classid
     * @param listener
     */
    public static void jiaoshilist(String userid, String token, String type, String classid, DisposeDataListener listener) {
        // type and classid are forwarded unchanged with userid and token. The reply is
        // GetTeacherList.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("type", type);
        params.put("classid", classid);
        RequestCenter.postRequest(HttpConstants.jiaoshilist, params, listener, GetTeacherList.class);
    }

    /**
     * 老师通讯录班级列表
     *
     * @param userid
     * @param token
     * @param listener
     */
    public static void tongxunTeacherClass(String userid, String token, DisposeDataListener listener) {
        // Sends only lower-case userid and token. The reply is ClassListModel.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.tongxunTeacherClass, params, listener, ClassListModel.class);
    }


    /**
     * Same two fields as tongxunTeacherClass, but a separate endpoint and the ClassListModel1
     * model.
     */
    public static void GetTeacherClassWithFaterName(String userid, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetTeacherClassWithFaterName, params, listener, ClassListModel1.class);
    }

    /**
     * 请求老师是否是班主任（集赞）
     *
     * @param userid
     * @param token
     * @param schoolid
     * @param listener
     */
    public static void GetBanzhurenClassList(String userid, String token, String schoolid, DisposeDataListener listener) {
        // Shares ClassListsginModel and the exact keys userid, schoolid and token with
        // GetClassListByDuty; only the endpoint differs.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("schoolid", schoolid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetBanzhurenClassList, params, listener, ClassListsginModel.class);
    }

    /**
     * 请求非班主任老师（集赞）
     *
     * @param userid
     * @param token
     * @param schoolid
     * @param listener
     */
    public static void GetClassListByDuty(String userid, String token, String schoolid, DisposeDataListener listener) {
        // Same fields and model as GetBanzhurenClassList, posted to GetClassListByDuty.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("schoolid", schoolid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetClassListByDuty, params, listener, ClassListsginModel.class);
    }

    /**
     * 通讯录展开班级家长
     */
    public static void getParentByClassId(String classId, String token, DisposeDataListener listener) {
        // Keyed by classid, with the token as the only identity sent. The reply is
        // ParentListModel.
        RequestParams params = new RequestParams();
        params.put("classid", classId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetParentByClassId, params, listener, ParentListModel.class);
    }

    /**
     * 通讯录展开班级学生
     */
    public static void GetStuByClassId(String classId, String token, String userId, DisposeDataListener listener) {
        // Adds the caller's userid to the classid and token set. The reply is StuListModel from
        // the weiji package.
        RequestParams params = new RequestParams();
        params.put("classid", classId);
        params.put("token", token);
        params.put("userid", userId);
        RequestCenter.postRequest(HttpConstants.GetStuByClassId, params, listener, StuListModel.class);
    }


    /**
     * 通讯录群聊列表
     */
    public static void getMyChatGroup(String userId, String token, DisposeDataListener listener) {
        // Sends the userId argument under lower-case userid. The reply is GroupListModel.
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getMyChatGroup, params, listener, GroupListModel.class);
    }

    /**
     * 群聊之创建群组
     */
    public static void createGroup(String userid, String token, String members, DisposeDataListener listener) {
        // members is one string, so every member id must be packed into it by the caller in the
        // format the server expects.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("members", members);
        RequestCenter.postRequest(HttpConstants.createGroup, params, listener, CreateGroupModel.class);
    }

    /**
     * 群聊之获取群聊成员信息
     */
    public static void getChatGroupNumber(String localgroupid, String token, DisposeDataListener listener) {
        // Groups are addressed by localgroupid here and in the following group calls. The reply is
        // GetGroupProple.
        RequestParams params = new RequestParams();
        params.put("localgroupid", localgroupid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getChatGroupNumber, params, listener, GetGroupProple.class);
    }

    /**
     * 群聊之修改群聊名称
     */
    public static void editChatGroupName(String localgroupid, String groupidname, String token, DisposeDataListener listener) {
        // The new name goes under groupidname. The reply is ChangeGroupNameModel.
        RequestParams params = new RequestParams();
        params.put("localgroupid", localgroupid);
        params.put("groupidname", groupidname);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.editChatGroupName, params, listener, ChangeGroupNameModel.class);
    }

    /**
     * 群聊之退出群聊
     */
    public static void logoutChatGroup(String localgroupid, String userid, String token, DisposeDataListener listener) {
        // Sends the group, the leaving user and the token. The reply is LogoutChatGroup.
        RequestParams params = new RequestParams();
        params.put("localgroupid", localgroupid);
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.logoutChatGroup, params, listener, LogoutChatGroup.class);
    }

    /**
     * 群聊之群设置
     *
     * @param localgroupid
     * @param token
     * @param listener
     */
    public static void GroupGetInfo(String localgroupid, String token, DisposeDataListener listener) {
        // Sends only localgroupid and token. The reply is GroupGetInfoModel.
        RequestParams params = new RequestParams();
        params.put("localgroupid", localgroupid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GroupGetInfo, params, listener, GroupGetInfoModel.class);
    }

    /**
     * 群聊设置中之群成员列表
     *
     * @param localgroupid
     * @param userid
     * @param token
     * @param listener
     */
    public static void getShengYuTeacherList(String localgroupid, String userid, String token, DisposeDataListener listener) {
        // Sends the group, the user and the token. The reply is GetShengYuTeacherListModel.
        RequestParams params = new RequestParams();
        params.put("localgroupid", localgroupid);
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getShengYuTeacherList, params, listener, GetShengYuTeacherListModel.class);
    }

    /**
     * 群聊设置中之添加群成员
     */
    public static void addGroupPeople(String localgroupid, String identityIds, String token, DisposeDataListener listener) {
        // identityIds is a single string, so several ids must be joined by the caller before this
        // call.
        RequestParams params = new RequestParams();
        params.put("localgroupid", localgroupid);
        params.put("identityIds", identityIds);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.addGroupPeople, params, listener, AddGroupPeopleModel.class);
    }

    /**
     * 群聊设置中之通讯录列表
     *
     * @param localgroupid
     * @param classid
     * @param token
     * @param listener
     */
    public static void getOutsideAddressBookOfGuardian(String localgroupid, String classid, String token, DisposeDataListener listener) {
        // Combines the group with a classid. The reply is GetClassShengYuListModel.
        RequestParams params = new RequestParams();
        params.put("localgroupid", localgroupid);
        params.put("classid", classid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getOutsideAddressBookOfGuardian, params, listener, GetClassShengYuListModel.class);
    }

    /**
     * 通讯录之联系人
     *
     * @param userid
     * @param type
     * @param token
     * @param listener
     */
    public static void gettongxunlu(String userid, String type, String token, DisposeDataListener listener) {
        // Posts to the getlianxiren endpoint and expects GetUserInfo, a model from the service
        // package.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("type", "");
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getlianxiren, params, listener, GetUserInfo.class);
    }

    /**
     * 给老师赠送花
     *
     * @param senduserId
     * @param receiveuserId
     * @param flowernumber
     * @param token
     * @param listener
     */
    public static void sendFlower(String senduserId, String receiveuserId, String flowernumber, String token, DisposeDataListener listener) {
        // The sender and receiver are both user ids. flowernumber is a string, so the count is
        // sent in whatever form the caller writes it.
        RequestParams params = new RequestParams();
        params.put("senduserId", senduserId);
        params.put("receiveuserId", receiveuserId);
        params.put("flowernumber", flowernumber);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.sendFlower, params, listener, SendFlowerModel.class);
    }

    /**
     * 收花个数
     *
     * @param userid
     * @param token
     * @param listener
     */
    public static void getFlowerNum(String userid, String token, DisposeDataListener listener) {
        // Sends only userid and token. The reply is GetFlowerNumModel.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getFlowerNum, params, listener, GetFlowerNumModel.class);
    }

    /**
     * 请求签到
     *
     * @param userid
     * @param token
     * @param listener
     */
    public static void qiandao(String userid, String token, DisposeDataListener listener) {
        // Posts to the getQiandaoNum endpoint and expects QianDaoModel from fragment.Model, not
        // the yingxin model doSign uses.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getQiandaoNum, params, listener, QianDaoModel.class);
    }

    /**
     * 获取当前聊天昵称
     */

    public static void getname(String userid, String token, DisposeDataListener listener) {
        // Sends only userid and token. The reply is GetName.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getname, params, listener, GetName.class);
    }

    /**
     * 推送id传给服务器
     */

    public static void TPNS(String userId, String jgId, DisposeDataListener listener) {
        // Registers the device for push. The jgId argument travels under the key xgid, while JgId
        // goes out as an empty string.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("JgId", "");
        params.put("xgid", jgId);
        // aoi marks the platform as android, and isnew below is the fixed string 1.
        params.put("aoi", "android");
        // These come from android.os.Build at call time: MODEL is the device model,
        // VERSION.RELEASE the user-visible Android version, and DISPLAY the build display id.
        params.put("phoneModel", Build.MODEL);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("uiVersion", Build.DISPLAY);
        params.put("isnew", "1");

        // Reuses GetName as the reply model, the same class getname expects.
        RequestCenter.postRequest(HttpConstants.TPNS, params, listener, GetName.class);
    }

    /**
     * 请求微信支付信息
     *
     * @param token
     * @param bid
     * @param schoolid
     * @param payuserid
     * @param paystuid
     */

    public static void weixin(String token, String bid, String schoolid, String payuserid, String paystuid, DisposeDataListener listener) {
        // wxorali fixed to wx is what sets this call's fields apart from zhifubao. The ip field is
        // a fixed literal, not the device's address.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("bid", bid);
        params.put("schoolid", schoolid);
        params.put("wxorali", "wx");
        params.put("payuserid", payuserid);
        params.put("paystuid", paystuid);
        params.put("ip", "203.0.113.10");
        RequestCenter.postRequest(HttpConstants.weixin, params, listener, WeiXin.class);
    }

    /**
     * 请求支付宝支付信息
     *
     * @param token
     * @param bid
     * @param schoolid
     * @param payuserid
     * @param paystuid
     * @param listener
     */
    public static void zhifubao(String token, String bid, String schoolid, String payuserid, String paystuid, DisposeDataListener listener) {
        // Same fields as weixin with wxorali set to zfb. It posts to a separate endpoint and
        // expects the ZhiFuBao model.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("bid", bid);
        params.put("schoolid", schoolid);
        params.put("wxorali", "zfb");
        params.put("payuserid", payuserid);
        params.put("paystuid", paystuid);
        params.put("ip", "203.0.113.10");

        RequestCenter.postRequest(HttpConstants.zhifubao, params, listener, ZhiFuBao.class);
    }

    /**
     * 获取微信用户信息
     *
     * @param appId
     * @param secret
     * @param requstCode
     * @param grantType
     * @param listener
     */
    public static void wxlogin(String appId, String secret, String requstCode, String grantType, DisposeDataListener listener) {
        // Sends appid, secret and code to the WXINFO endpoint. The reply is handed over as
        // ZhiFuBao, the class zhifubao also uses.
        RequestParams params = new RequestParams();
        params.put("appid", appId);
        params.put("secret", secret);
        params.put("code", requstCode);
        params.put("grant_type", "grant_type");
        RequestCenter.postRequest(HttpConstants.WXINFO, params, listener, ZhiFuBao.class);
    }

    /**
     * @param userid      用户id
     * @param schoolid    学校id
     * @param localorerid 订单id
     * @param token       用户token
     * @param ip          ip地址
     * @param listener
     */
    public static void GetHongMoney(String userid, String schoolid, String localorerid, String token, String ip, DisposeDataListener listener) {
        // The localorerid argument is sent under the key localorderid, and ip is forwarded from
        // the caller rather than fixed as in weixin.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("schoolid", schoolid);
        params.put("localorderid", localorerid);
        params.put("token", token);
        params.put("ip", ip);
        RequestCenter.postRequest(HttpConstants.GetHongMoney, params, listener, HongBaoModel.class);
    }

    /**
     * @param userid 用户id
     */
    public static void GetHongErWeiMa(String userid, DisposeDataListener listener) {
        // Sends only userid; no token is included. The reply shares HongBaoModel with
        // GetHongMoney.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        RequestCenter.postRequest(HttpConstants.GetHongErWeiMa, params, listener, HongBaoModel.class);
    }

    /**
     * 获取最近的签到签出列表
     *
     * @param stuid
     * @param parentuserid
     * @param schoolid
     * @param listener
     */
    public static void qiandaoStateAndList(String stuid, String parentuserid, String schoolid, DisposeDataListener listener) {
        // Sends the student, parent user and school. The reply is ParentSginListModel.
        RequestParams params = new RequestParams();
        params.put("stuid", stuid);
        params.put("parentuserid", parentuserid);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.qiandaoStateAndList, params, listener, ParentSginListModel.class);
    }

    /**
     * 老师请求班级签到签出列表
     *
     * @param classid
     * @param schoolid
     * @param listener
     */
    public static void banjiQiandaoList(String classid, String schoolid, DisposeDataListener listener) {
        // Sends only classid and schoolid, with no user or token. The reply is
        // TeacherFangjiaListModel.
        RequestParams params = new RequestParams();
        params.put("classid", classid);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.banjiQiandaoList, params, listener, TeacherFangjiaListModel.class);
    }

    /**
     * 批量放假
     *
     * @param classid
     * @param schoolid
     * @param userid
     * @param gradeid
     * @param remarklog
     * @param listener
     */
    public static void piliangfangjia(String classid, String schoolid, String userid, String gradeid, String remarklog, DisposeDataListener listener) {
        // The gradeid argument goes out as gradeId, while classid, schoolid and userid stay lower
        // case. remarklog is forwarded unchanged.
        RequestParams params = new RequestParams();
        params.put("classid", classid);
        params.put("schoolid", schoolid);
        params.put("userid", userid);
        params.put("gradeId", gradeid);
        params.put("remarklog", remarklog);
        RequestCenter.postRequest(HttpConstants.piliangfangjia, params, listener, ResetStateModel.class);
    }

    /**
     * 获取家长联系方式
     *
     * @param stuid
     * @param schoolid
     * @param listener
     */
    public static void GetParentMobile(String stuid, String schoolid, DisposeDataListener listener) {
        // Sends only stuid and schoolid. The reply is LianXiParentModel.
        RequestParams params = new RequestParams();
        params.put("stuid", stuid);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetParentMobile, params, listener, LianXiParentModel.class);
    }

    /**
     * 签出异常
     *
     * @param stuid
     * @param parentuserid
     * @param schoolid
     * @param gradeid
     * @param classid
     * @param stuname
     * @param parentname
     * @param qiandaostate
     * @param ip
     * @param remark
     * @param leavestartime
     * @param leaveendtime
     * @param leavestatetime
     * @param listener
     */
    public static void YiChangZhuangtai(String stuid, String parentuserid, String schoolid, String gradeid, String classid, String stuname, String parentname, String qiandaostate, String ip, String remark, String leavestartime, String leaveendtime, String leavestatetime, DisposeDataListener listener) {
        // Thirteen string fields describe the student, the parent and the leave window. The times
        // are forwarded in whatever text form the caller builds.
        RequestParams params = new RequestParams();
        params.put("stuid", stuid);
        params.put("parentuserid", parentuserid);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("classid", classid);
        params.put("stuname", stuname);
        params.put("parentname", parentname);
        params.put("qiandaostate", qiandaostate);
        params.put("ip", ip);
        params.put("remark", remark);
        params.put("leavestartime", leavestartime);
        params.put("leaveendtime", leaveendtime);
        params.put("leaveendtime", leavestatetime);
        RequestCenter.postRequest(HttpConstants.YiChangZhuangtai, params, listener, AddErrorModel.class);
    }

    /**
     * 老师点名
     *
     * @param classid
     * @param gradeid
     * @param schoolid
     * @param ip
     * @param stulist
     * @param userid
     * @param listener
     */
    public static void banjiDianming(String classid, String gradeid, String schoolid, String ip, String stulist, String userid, DisposeDataListener listener) {
        // stulist is one string, so the roll-call selection must be serialised by the caller. The
        // reply is parsed as DeleErrorModel.
        RequestParams params = new RequestParams();
        params.put("classid", classid);
        params.put("gradeid", gradeid);
        params.put("schoolid", schoolid);
        params.put("ip", ip);
        params.put("stulist", stulist);
        params.put("userid", userid);
        RequestCenter.postRequest(HttpConstants.banjiDianming, params, listener, DeleErrorModel.class);
    }

    /**
     * 我已到家
     *
     * @param stuid
     * @param parentuserid
     * @param schoolid
     * @param gradeid
     * @param classid
     * @param stuname
     * @param parentname
     * @param qiandaostate
     * @param ip
     * @param listener
     */
    public static void daojia(String stuid, String parentuserid, String schoolid, String gradeid, String classid, String stuname, String parentname, String qiandaostate, String ip, DisposeDataListener listener) {
        // Nine fields identify student, parent, class and state; qiandaostate and ip are forwarded
        // unchanged. The reply is DaojiaModel.
        RequestParams params = new RequestParams();
        params.put("stuid", stuid);
        params.put("parentuserid", parentuserid);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("classid", classid);
        params.put("stuname", stuname);
        params.put("parentname", parentname);
        params.put("qiandaostate", qiandaostate);
        params.put("ip", ip);
        RequestCenter.postRequest(HttpConstants.daojia, params, listener, DaojiaModel.class);
    }

    /**
     * 发送登录code扫码到服务器
     *
     * @param code
     * @param token
     * @param userid
     * @param type
     * @param ztype
     * @param zid
     * @param listener
     */
    public static void codeLogin(String code, String token, String userid, String type, String ztype, String zid, DisposeDataListener listener) {
        // The scanned code goes under code with the token, user and the type, ztype and zid
        // values. The reply is CodeLoginModel.
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("token", token);
        params.put("userid", userid);
        params.put("type", type);
        params.put("ztype", ztype);
        params.put("zid", zid);
        RequestCenter.postRequest(HttpConstants.codeLogin, params, listener, CodeLoginModel.class);
    }

    /**
     * 学生荣誉发布
     *
     * @param schoolid
     * @param token
     * @param onlycode
     * @param listener
     */
    public static void GetHonorsStulist(String schoolid, String token, String onlycode, DisposeDataListener listener) {
        // Sends school, token and onlycode. The reply is GetStuInfoModell, spelled with two l's,
        // from the weiji package.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("token", token);
        params.put("onlycode", onlycode);
        RequestCenter.postRequest(HttpConstants.GetHonorsStulist, params, listener, GetStuInfoModell.class);
    }

    /**
     * 学生荣誉发布  提交
     *
     * @param schoolid
     * @param token
     * @param onlycode
     * @param inuserid
     * @param picaddress
     * @param content
     * @param userId
     * @param listener
     */
    public static void PostHonorsStulist(String schoolid, String token, String onlycode, String inuserid, String picaddress, String content, String userId, String inusername, String realName, String ismessage, String ispostjg, String scoreEval, String duty, String hptime, String remark, String userids, DisposeDataListener listener) {
        // Argument names and wire keys differ: onlycode is sent as stuid, inuserid as type,
        // inusername as userName, realName as RealName and ispostjg as ispostJg. The position of
        // each argument decides which key it fills, so callers must follow this mapping.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("token", token);
        params.put("stuid", onlycode);
        params.put("type", inuserid);
        params.put("picaddress", picaddress);
        params.put("content", content);
        params.put("userId", userId);
        params.put("userName", inusername);
        params.put("RealName", realName);
        params.put("ismessage", ismessage);
        params.put("ispostJg", ispostjg);
        params.put("scoreEval", scoreEval);
        params.put("duty", duty);
        params.put("hptime", hptime);
        params.put("remark", remark);
        params.put("userids", userids);
        RequestCenter.postRequest(HttpConstants.PCPostHonorsStulist_d_t, params, listener, TiJiaoRongOrWeiModel.class);
    }

    /**
     * 请求学生荣誉或惩罚的List
     *
     * @param schoolid
     * @param token
     * @param onlycode
     * @param stuid
     * @param type
     * @param listener
     */
    public static void GetHonorslist(String schoolid, String token, String onlycode, String stuid, String type, DisposeDataListener listener) {
        // The three trailing arguments fill shifted keys: the value passed as onlycode is sent as
        // stuid, the one passed as stuid as type, and the one passed as type as onlycode. Callers
        // must order values by this mapping, not by the parameter names.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("token", token);
        params.put("stuid", onlycode);
        params.put("type", stuid);
        params.put("onlycode", type);
        RequestCenter.postRequest(HttpConstants.GetHonorslist, params, listener, RongYuOrWeiListModel.class);
    }

    /**
     * 点击小红旗播放走读声，发送服务器
     *
     * @param schoolid
     * @param token
     * @param onlycode
     * @param stuid
     * @param type
     * @param listener
     */
    public static void PutZoudu(String schoolid, String token, String onlycode, String stuid, String type, DisposeDataListener listener) {
        // As in GetHonorslist, keys follow position: the value passed as onlycode is sent as
        // stuid, stuid as type, and type as userid.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("token", token);
        params.put("stuid", onlycode);
        params.put("type", stuid);
        params.put("userid", type);
        RequestCenter.postRequest(HttpConstants.PutZoudu, params, listener, AddOrCancleZoudumodel.class);
    }

    /**
     * 请假
     *
     * @param schoolcode
     * @param stuId
     * @param stuname
     * @param classid
     * @param onlycode
     * @param schoolid
     * @param gradeid
     * @param userId
     * @param daynum
     * @param startTime
     * @param endTime
     * @param leatype
     * @param remark
     * @param token
     * @param type
     * @param jsrxingming
     * @param jsrshouji
     * @param jsrid_card
     * @param jsrguanxi
     * @param jsrid
     * @param listener
     */
    public static void parentqingjia(String schoolcode, String stuId, String stuname, String classid, String onlycode, String schoolid,
                                     String gradeid, String userId, String daynum, String startTime, String endTime, String leatype,
                                     String remark, String token, String type, String jsrxingming, String jsrshouji, String jsrid_card,
                                     String jsrguanxi, String jsrid, String stypeId, DisposeDataListener listener) {
        // Twenty-one fields, several renamed on the way: daynum becomes dayNum, leatype leaType,
        // jsrid_card jsrIdcard and stypeId sunleatype. Every value is forwarded as given.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("stuname", stuname);
        params.put("classid", classid);
        params.put("onlycode", onlycode);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("dayNum", daynum);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("leaType", leatype);
        params.put("remark", remark);
        params.put("token", token);
        params.put("type", type);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrshouji", jsrshouji);
        params.put("jsrIdcard", jsrid_card);
        params.put("jsrguanxi", jsrguanxi);
        params.put("jsrid", jsrid);
        params.put("sunleatype", stypeId);
        // The reply is QingJia, the same model PostSLeaveInfo uses.
        RequestCenter.postRequest(HttpConstants.parentqingjia, params, listener, QingJia.class);
    }

    /**
     * 家长申请延长假期
     *
     * @param leaId
     * @param schoolcode
     * @param stuId
     * @param stuname
     * @param classid
     * @param onlycode
     * @param schoolid
     * @param gradeid
     * @param userId
     * @param daynum
     * @param startTime
     * @param endTime
     * @param leatype
     * @param remark
     * @param token
     * @param listener
     */
    public static void yanChangQingJia(String leaId, String schoolcode, String stuId, String stuname, String classid, String onlycode, String schoolid, String gradeid, String userId, String daynum, String startTime, String endTime, String leatype, String remark, String token, DisposeDataListener listener) {
        // Same leave fields as parentqingjia without the jsr and subtype ones, plus leaId naming
        // the leave to extend. The reply reuses CodeLoginModel.
        RequestParams params = new RequestParams();
        params.put("leaId", leaId);
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("stuname", stuname);
        params.put("classid", classid);
        params.put("onlycode", onlycode);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("dayNum", daynum);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("leaType", leatype);
        params.put("remark", remark);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.yanChangQingJia, params, listener, CodeLoginModel.class);
    }

    /**
     * 班主任延长请假
     *
     * @param leaId
     * @param schoolcode
     * @param stuId
     * @param stuname
     * @param classid
     * @param onlycode
     * @param schoolid
     * @param gradeid
     * @param userId
     * @param daynum
     * @param startTime
     * @param endTime
     * @param leatype
     * @param remark
     * @param token
     * @param listener
     */
    public static void yanChangQingJiaBzr(String leaId, String schoolcode, String stuId, String stuname, String classid, String onlycode, String schoolid, String gradeid, String userId, String daynum, String startTime, String endTime, String leatype, String remark, String token, DisposeDataListener listener) {
        // Field for field identical to yanChangQingJia; only the endpoint yanChangQingJiaBzr
        // differs, and the reply is again CodeLoginModel.
        RequestParams params = new RequestParams();
        params.put("leaId", leaId);
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("stuname", stuname);
        params.put("classid", classid);
        params.put("onlycode", onlycode);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("dayNum", daynum);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("leaType", leatype);
        params.put("remark", remark);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.yanChangQingJiaBzr, params, listener, CodeLoginModel.class);
    }

    /**
     * 家长请假记录
     *
     * @param schoolcode
     * @param stuId
     * @param classid
     * @param onlycode
     * @param schoolid
     * @param gradeid
     * @param userId
     * @param token
     * @param listener
     */
    public static void parentjilu(String schoolcode, String stuId, String classid, String onlycode, String schoolid,
                                  String gradeid, String userId, String token, DisposeDataListener listener) {
        // Eight identifying fields with no date range. The reply is ParentJiLuModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("classid", classid);
        params.put("onlycode", onlycode);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.parentjilu, params, listener, ParentJiLuModel.class);
    }

    /**
     * 老师请求待审批列表
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param listener
     */
    public static void GetApprovalPendingList(String schoolcode, String token, String userId, String schoolid, DisposeDataListener listener) {
        // Sends schoolcode, token, userId and schoolid. The reply is TeacherDaishenpiModel, the
        // model qingjiazhong also expects.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetApprovalPendingList, params, listener, TeacherDaishenpiModel.class);
    }

    /**
     * 发起者请求请假类型
     *
     * @param schoolcode
     * @param schoolid
     * @param listener
     */
    public static void GetLeaveType(String schoolcode, String schoolid, DisposeDataListener listener) {
        // Sends only the two school identifiers, with no token or user id.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetLeaveType, params, listener, QingJiaTypeModel.class);
    }

    /**
     * 请求病假类型（非病假时）
     *
     * @param schoolcode
     * @param schoolid
     * @param leatypeid
     * @param listener
     */
    public static void GetSunleatype(String schoolcode, String schoolid, String leatypeid, DisposeDataListener listener) {
        // Adds leatypeid to the two school identifiers. The reply is BingJiaTypeModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leatypeid", leatypeid);
        RequestCenter.postRequest(HttpConstants.GetSunleatype, params, listener, BingJiaTypeModel.class);
    }

    /**
     * 请求待审批请假详情
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param id
     * @param leaveId
     * @param schoolid
     * @param listener
     */
    public static void GetLeaveDetailed(String schoolcode, String token, String userId, String id, String leaveId, String schoolid, DisposeDataListener listener) {
        // Sends both id and leaveId as separate fields, so the caller must supply each. The reply
        // is TeacherQingjiaInfoModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("id", id);
        params.put("leaveId", leaveId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetLeaveDetailed, params, listener, TeacherQingjiaInfoModel.class);
    }

    /**
     * 修改假条
     *
     * @param schoolcode
     * @param stuId
     * @param leaveId
     * @param userId
     * @param daynum
     * @param startTime
     * @param endTime
     * @param leatype
     * @param remark
     * @param token
     * @param schoolid
     * @param jsrxingming
     * @param jsrshouji
     * @param jsrid_card
     * @param jsrguanxi
     * @param jsrid
     * @param stypeId
     * @param listener
     */
    public static void PostModifyLeave(String schoolcode, String stuId, String leaveId, String userId, String daynum, String startTime, String endTime, String leatype, String remark, String token, String schoolid, String jsrxingming, String jsrshouji, String jsrid_card, String jsrguanxi, String jsrid, String stypeId, DisposeDataListener listener) {
        // Carries the same dayNum, leaType, jsrIdcard and sunleatype renames as parentqingjia, and
        // addresses the leave by leaveId. The reply is ChangeQingJiaModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("leaveId", leaveId);
        params.put("userId", userId);
        params.put("dayNum", daynum);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("leaType", leatype);
        params.put("remark", remark);
        params.put("token", token);
        params.put("schoolid", schoolid);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrshouji", jsrshouji);
        params.put("jsrIdcard", jsrid_card);
        params.put("jsrguanxi", jsrguanxi);
        params.put("jsrid", jsrid);
        params.put("sunleatype", stypeId);
        RequestCenter.postRequest(HttpConstants.PostModifyLeave, params, listener, ChangeQingJiaModel.class);
    }

    /**
     * 提醒销假
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param stuId
     * @param stuname
     * @param classId
     * @param schoolId
     * @param listener
     */
    public static void PostRemindLeave(String schoolcode, String token, String userId, String stuId, String stuname, String classId, String schoolId, DisposeDataListener listener) {
        // Puts stuname before stuId but otherwise forwards the seven values unchanged. The reply
        // is TiXingXiaojiaModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("stuname", stuname);
        params.put("stuId", stuId);
        params.put("classId", classId);
        params.put("schoolId", schoolId);
        RequestCenter.postRequest(HttpConstants.PostRemindLeave, params, listener, TiXingXiaojiaModel.class);
    }


    /**
     * 请假列表
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param id
     * @param leaveId
     * @param schoolid
     * @param listener
     */
    public static void PostLeavelist(String schoolcode, String token, String userId, String id, String leaveId, String schoolid, DisposeDataListener listener) {
        // Same six fields as GetLeaveDetailed, but a different endpoint and the XiaoJiaModel
        // reply.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("id", id);
        params.put("schoolid", schoolid);
        params.put("leaveId", leaveId);
        RequestCenter.postRequest(HttpConstants.PostLeavelist, params, listener, XiaoJiaModel.class);
    }

    /**
     * 加载学生列表
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param gradeId
     * @param classId
     * @param schoolid
     * @param listener
     */
    public static void StuLeavelist(String schoolcode, String token, String userId, String gradeId, String classId, String schoolid, DisposeDataListener listener) {
        // Posts to the GetStuList_Sushe endpoint, the same one GetStuList_Sushe uses, but expects
        // StuList instead of StuListXin. The two calls differ only in the model the reply is
        // handed over as.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("gradeId", gradeId);
        params.put("classId", classId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetStuList_Sushe, params, listener, StuList.class);
    }

    /**
     * 加载学生名单
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param gradeId
     * @param classId
     * @param schoolid
     * @param listener
     */
    public static void GetStuList_Sushe(String schoolcode, String token, String userId, String gradeId, String classId, String schoolid, DisposeDataListener listener) {
        // Same six fields and endpoint as StuLeavelist, with the StuListXin model.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("gradeId", gradeId);
        params.put("classId", classId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetStuList_Sushe, params, listener, StuListXin.class);
    }

    /**
     * 请求年级列表
     *
     * @param schoolcode
     * @param token
     * @param schoolid
     * @param listener
     */
    public static void gradelist(String schoolcode, String token, String userId, String schoolid, DisposeDataListener listener) {
        // Sends schoolcode, token, userId and schoolid. The reply is GradeList, which
        // GetClassListNoBzr, GetAllClassList and getAllClassListByDuty share.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.gradelist, params, listener, GradeList.class);
    }

    /**
     * 请求所由班级
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param listener
     */
    public static void GetClassListNoBzr(String schoolcode, String token, String userId, String schoolid, DisposeDataListener listener) {
        // Same four fields as gradelist and the same GradeList model; only the endpoint differs.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetClassListNoBzr, params, listener, GradeList.class);
    }

    /**
     * 事假病假转病假
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param id
     * @param leaveId
     * @param schoolid
     * @param listener
     */
    public static void PostSickLeave(String schoolcode, String token, String userId, String id, String leaveId, String schoolid, DisposeDataListener listener) {
        // Sends both id and leaveId for the given user and school. The reply is XiaoJiaModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("id", id);
        params.put("leaveId", leaveId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.PostSickLeave, params, listener, XiaoJiaModel.class);
    }

    /**
     * 假条同意申请
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param id
     * @param leaveId
     * @param schoolid
     * @param listener
     */
    public static void PostAgreeAskLeave(String schoolcode, String token, String userId, String id, String leaveId, String leaveDay, String schoolid, DisposeDataListener listener) {
        // Adds leaveDay to the six fields PostRefusingAskLeave sends. The reply is also
        // XiaoJiaModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("id", id);
        params.put("leaveId", leaveId);
        params.put("leaveDay", leaveDay);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.PostAgreeAskLeave, params, listener, XiaoJiaModel.class);
    }

    /**
     * 假条拒绝申请
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param id
     * @param leaveId
     * @param schoolid
     * @param listener
     */
    public static void PostRefusingAskLeave(String schoolcode, String token, String userId, String id, String leaveId, String schoolid, DisposeDataListener listener) {
        // Six identifying fields with no reason attached. The reply is XiaoJiaModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("id", id);
        params.put("leaveId", leaveId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.PostRefusingAskLeave, params, listener, XiaoJiaModel.class);
    }

    /**
     * Posts to the same PostRefusingAskLeave endpoint as the method above but adds refuseremark,
     * so the refusal carries a text reason.
     */
    public static void PostRefusingAskLeave1(String schoolcode, String token, String userId, String id, String leaveId, String schoolid, String refuseremark, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("id", id);
        params.put("leaveId", leaveId);
        params.put("schoolid", schoolid);
        params.put("refuseremark", refuseremark);
        RequestCenter.postRequest(HttpConstants.PostRefusingAskLeave, params, listener, XiaoJiaModel.class);
    }

    /**
     * 请求请假中
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param listener
     */
    public static void qingjiazhong(String schoolcode, String token, String userId, String schoolid, DisposeDataListener listener) {
        // Reuses TeacherDaishenpiModel with the same four fields GetApprovalPendingList sends;
        // only the endpoint differs.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.qingjiazhong, params, listener, TeacherDaishenpiModel.class);
    }

    /**
     * 判断家长主页面第一个item显示不显示
     *
     * @param stuId
     * @param token
     * @param userId
     * @param schoolid
     * @param listener
     */
    public static void PutParentBusiness(String stuId, String token, String userId, String schoolid, DisposeDataListener listener) {
        // Sends lower-case stuid and userid with token and school. The reply is IsGuoQiModel.
        RequestParams params = new RequestParams();
        params.put("stuid", stuId);
        params.put("token", token);
        params.put("userid", userId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.PutParentBusiness, params, listener, IsGuoQiModel.class);
    }

    /**
     * 获取老师个人基本信息
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param listener
     */
    public static void GetTeacherBaseInfo(String schoolcode, String token, String userId, String schoolid, DisposeDataListener listener) {
        // The userId argument goes out as lower-case userid. The reply is TeacherBaseInfoModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userid", userId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetTeacherBaseInfo, params, listener, TeacherBaseInfoModel.class);
    }

    /**
     * 老师自己请假
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param username
     * @param realname
     * @param userType
     * @param daynum
     * @param startTime
     * @param endTime
     * @param leatype
     * @param remark
     * @param state
     * @param type
     * @param shenpiuserid
     * @param shenpiusername
     * @param shenpirealname
     * @param listener
     */
    public static void TeacherQingjia(String schoolcode, String token, String userId, String schoolid, String username, String realname, String userType, String daynum, String startTime, String endTime, String leatype, String remark, String state, String type, String shenpiuserid, String shenpiusername, String shenpirealname, DisposeDataListener listener) {
        // Unlike the parent leave calls, every key here is lower case: userid, usertype, daynum,
        // starttime, endtime and leatype. The approver's id, username and real name are sent as
        // three separate fields.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userid", userId);
        params.put("schoolid", schoolid);
        params.put("username", username);
        params.put("realname", realname);
        params.put("usertype", userType);
        params.put("daynum", daynum);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("leatype", leatype);
        params.put("remark", remark);
        params.put("state", state);
        params.put("type", type);
        params.put("shenpiuserid", shenpiuserid);
        params.put("shenpiusername", shenpiusername);
        params.put("shenpirealname", shenpirealname);
        RequestCenter.postRequest(HttpConstants.TeacherQingjia, params, listener, TeacherQingJiaZiJiModel.class);
    }

    /**
     * 老师自己请假
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param username
     * @param realname
     * @param userType
     * @param daynum
     * @param startTime
     * @param endTime
     * @param leatype
     * @param remark
     * @param state
     * @param type
     * @param shenpiuserid
     * @param shenpiusername
     * @param shenpirealname
     * @param listener
     */
    public static void PutTeacherQingjia(String schoolcode, String token, String userId, String schoolid, String username, String realname, String userType, String daynum, String startTime, String endTime, String leatype, String remark, String state, String type, String shenpiuserid, String shenpiusername, String shenpirealname, String leaid, DisposeDataListener listener) {
        // Same fields as TeacherQingjia plus leaid. It posts to PutTeacherQingjia and expects
        // TiXingXiaojiaModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userid", userId);
        params.put("schoolid", schoolid);
        params.put("username", username);
        params.put("realname", realname);
        params.put("usertype", userType);
        params.put("daynum", daynum);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("leatype", leatype);
        params.put("remark", remark);
        params.put("state", state);
        params.put("type", type);
        params.put("leaid", leaid);
        params.put("shenpiuserid", shenpiuserid);
        params.put("shenpiusername", shenpiusername);
        params.put("shenpirealname", shenpirealname);
        RequestCenter.postRequest(HttpConstants.PutTeacherQingjia, params, listener, TiXingXiaojiaModel.class);
    }

    /**
     * 请求老师自己的请假状态
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param leaid
     * @param listener
     */
    public static void GetTeacherQingjiaJiaState(String schoolcode, String token, String userId, String schoolid, String leaid, DisposeDataListener listener) {
        // Addresses the leave by leaid with lower-case userid. The reply is
        // TeacherQingJiaZiJiInfoModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userid", userId);
        params.put("schoolid", schoolid);
        params.put("leaid", leaid);
        RequestCenter.postRequest(HttpConstants.GetTeacherQingjiaJiaState, params, listener, TeacherQingJiaZiJiInfoModel.class);
    }

    /**
     * 老师自己销假
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param leaid
     * @param state
     * @param type
     * @param shenpiuserid
     * @param shenpiusername
     * @param shenpirealname
     * @param listener
     */
    public static void PutTeacherQingjiaJiaState(String schoolcode, String token, String userId, String schoolid, String leaid, String state, String type, String shenpiuserid, String shenpiusername, String shenpirealname, DisposeDataListener listener) {
        // Sends state and type with the three approver fields for the given leaid. The reply is
        // StateQingJia.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userid", userId);
        params.put("schoolid", schoolid);
        params.put("leaid", leaid);
        params.put("state", state);
        params.put("type", type);
        params.put("shenpiuserid", shenpiuserid);
        params.put("shenpiusername", shenpiusername);
        params.put("shenpirealname", shenpirealname);
        RequestCenter.postRequest(HttpConstants.PutTeacherQingjiaJiaState, params, listener, StateQingJia.class);
    }


    /**
     * 老师自己请假记录
     *
     * @param schoolcode
     * @param token
     * @param userId
     * @param schoolid
     * @param pagesize
     * @param pagenumm
     * @param listener
     */
    public static void GetTeacherQingjiaList(String schoolcode, String token, String userId, String schoolid, String pagesize, String pagenumm, DisposeDataListener listener) {
        // The paging values go out under pagesize and pagenumm exactly as given; no defaults are
        // filled in.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userid", userId);
        params.put("schoolid", schoolid);
        params.put("pagesize", pagesize);
        params.put("pagenumm", pagenumm);
        RequestCenter.postRequest(HttpConstants.GetTeacherQingjiaList, params, listener, TeachezijiJiLuModel.class);
    }

    /**
     * 院长接口待审批部分
     *
     * @param schoolcode
     * @param schoolid
     * @param userid
     * @param state
     * @param pagenumm
     * @param pagesiaze
     * @param token
     * @param listener
     */
    public static void DirectorDaiShenPi(String schoolcode, String schoolid, String userid, String state, String pagenumm, String pagesiaze, String token, DisposeDataListener listener) {
        // The pagenumm argument is sent under pagenum, while pagesiaze keeps its own spelling as
        // the key.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userid", userid);
        params.put("state", state);
        params.put("pagenum", pagenumm);
        params.put("pagesiaze", pagesiaze);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.directordaishenpi, params, listener, DaiShenPi.class);
    }

    /**
     * 院长接口已审批部分
     *
     * @param schoolcode
     * @param schoolid
     * @param userid
     * @param state
     * @param pagenumm
     * @param pagesiaze
     * @param token
     * @param listener
     */
    public static void DirectorYiShenPi(String schoolcode, String schoolid, String userid, String state, String pagenumm, String pagesiaze, String token, DisposeDataListener listener) {
        // Identical fields to DirectorDaiShenPi; the endpoint is the only difference, and both
        // expect DaiShenPi.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userid", userid);
        params.put("state", state);
        params.put("pagenum", pagenumm);
        params.put("pagesiaze", pagesiaze);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.directoryishenpi, params, listener, DaiShenPi.class);
    }

    /**
     * 院长接口详情
     *
     * @param schoolcode
     * @param schoolid
     * @param userid
     * @param leaid
     * @param state
     * @param token
     * @param listener
     */
    public static void Directorxiangqing(String schoolcode, String schoolid, String userid, String leaid, String state, String token, DisposeDataListener listener) {
        // Posts to the GetTeacherQingjiaJiaState endpoint, the same one GetTeacherQingjiaJiaState
        // uses, but adds state and expects XiangQing.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userid", userid);
        params.put("leaid", leaid);
        params.put("state", state);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetTeacherQingjiaJiaState, params, listener, XiangQing.class);
    }

    /**
     * status is sent under grade and grade under gradeType, while floor, floorName, name, phone
     * and img keep their names. The reply is XkSginModel.
     */
    public static void PutPictureToServer(String floor, String floorName, String name, String phone, String status, String img, String grade, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("floor", floor);
        params.put("floorName", floorName);
        params.put("name", name);
        params.put("phone", phone);
        params.put("img", img);
        params.put("grade", status);
        params.put("gradeType", grade);
        RequestCenter.postRequest(HttpConstants.PutPictureToServer, params, listener, XkSginModel.class);
    }

    /**
     * The single argument is sent under the key name.
     */
    public static void getTeacherChaQinRecord(String type, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("name", type);
        RequestCenter.postRequest(HttpConstants.getTeacherChaQinRecord, params, listener, TeacherChaQinRecordModel.class);
    }

    /**
     * 启页下载
     *
     * @param listener
     */
    public static void StartPageUrl(DisposeDataListener listener) {
        // Posts an empty RequestParams rather than null, so the request carries no fields.
        RequestParams params = new RequestParams();
        RequestCenter.postRequest(HttpConstants.StartPageUrl, params, listener, GetStartPageUrlModel.class);
    }

    /**
     * 登录页下载
     *
     * @param listener
     */
    public static void LoginPageUrl(DisposeDataListener listener) {
        // Same empty-parameter pattern as StartPageUrl, posted to LoginPageUrl with the
        // GetLoginPageUrlModel reply.
        RequestParams params = new RequestParams();
        RequestCenter.postRequest(HttpConstants.LoginPageUrl, params, listener, GetLoginPageUrlModel.class);
    }

    /**
     * @param token
     * @param listener
     */
    public static void UpdateFwtk(String token, DisposeDataListener listener) {
        // The argument named token is sent under the key username.
        RequestParams params = new RequestParams();
        params.put("username", token);
        RequestCenter.postRequest(HttpConstants.UpdateFwtk, params, listener, UpDateSevModel.class);
    }

    /**
     * 获取已完成假条列表
     *
     * @param userId
     * @param schoolcode
     * @param token
     * @param schoolid
     * @param listener
     */
    public static void GetCompleteSLeaveList(String userId, String schoolcode, String token, String schoolid, DisposeDataListener listener) {
        // Sends the user, school code, token and school. The reply is PecialZhongModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetCompleteSLeaveList, params, listener, PecialZhongModel.class);
    }

    /**
     * 老师接口请假提交
     *
     * @param schoolcode
     * @param stuId
     * @param stuname
     * @param classid
     * @param onlycode
     * @param schoolid
     * @param gradeid
     * @param userId
     * @param daynum
     * @param startday
     * @param endday
     * @param AstartTime
     * @param AendTime
     * @param PstartTime
     * @param PendTime
     * @param remark
     * @param token
     * @param weekday
     * @param listener
     */
    public static void PostSLeaveInfo(String schoolcode, String stuId, String stuname, String classid, String onlycode, String schoolid, String gradeid, String userId, String daynum, String startday, String endday, String AstartTime, String AendTime, String PstartTime, String PendTime, String remark, String token, String weekday, DisposeDataListener listener) {
        // Sends the range as startday and endday with four further time fields, fixes type at 1,
        // and renames daynum to dayNum and weekday to weekDay.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("stuname", stuname);
        params.put("classid", classid);
        params.put("onlycode", onlycode);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("dayNum", daynum);
        params.put("startday", startday);
        params.put("endday", endday);
        params.put("AstartTime", AstartTime);
        params.put("AendTime", AendTime);
        params.put("PstartTime", PstartTime);
        params.put("PendTime", PendTime);
        params.put("remark", remark);
        params.put("token", token);
        params.put("type", "1");
        params.put("weekDay", weekday);
        RequestCenter.postRequest(HttpConstants.PostSLeaveInfo, params, listener, QingJia.class);
    }

    /**
     * 请求所属班级详情
     *
     * @param schoolcode
     * @param schoolid
     * @param leaveId
     * @param id
     * @param userId
     * @param token
     * @param listener
     */
    public static void GetSLeaveDetailed(String schoolcode, String schoolid, String leaveId, String id, String userId, String token, DisposeDataListener listener) {
        // Sends leaveId and id for the given user. The reply is PecialXiangXi.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leaveId", leaveId);
        params.put("id", id);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetSLeaveDetailed, params, listener, PecialXiangXi.class);
    }

    /**
     * 请求提交所属班级
     *
     * @param schoolcode
     * @param schoolid
     * @param leaveId
     * @param id
     * @param userId
     * @param token
     * @param listener
     */
    public static void PostSickSLeave(String schoolcode, String schoolid, String leaveId, String id, String userId, String token, DisposeDataListener listener) {
        // Sends the same six values as GetSLeaveDetailed to PostSickSLeave. The reply is
        // XiaoJiaModel.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("leaveId", leaveId);
        params.put("id", id);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.PostSickSLeave, params, listener, XiaoJiaModel.class);
    }

    /**
     * 老师所属班级的请假记录
     *
     * @param schoolcode
     * @param stuId
     * @param classid
     * @param onlycode
     * @param schoolid
     * @param gradeid
     * @param userId
     * @param token
     * @param listener
     */
    public static void GetSLeaveInfo(String schoolcode, String stuId, String classid, String onlycode, String schoolid, String gradeid, String userId, String token, DisposeDataListener listener) {
        // Eight identifying fields with no paging. The reply is PecialJiLu.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("classid", classid);
        params.put("onlycode", onlycode);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetSLeaveInfo, params, listener, PecialJiLu.class);
    }

    /**
     * Same six fields as StuLeavelist and the same StuList model, but it posts to GetStuSList.
     */
    public static void GetStuSList(String schoolcode, String token, String userId, String gradeId, String classId, String schoolid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userId);
        params.put("gradeId", gradeId);
        params.put("classId", classId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetStuSList, params, listener, StuList.class);
    }

    /**
     * 老师给学生写评语保存接口
     *
     * @param schoolId
     * @param userId
     * @param realName
     * @param token
     * @param stuId
     * @param assessType
     * @param assess
     * @param listener
     */
    public static void AddStudentAssess(String schoolId, String userId, String realName, String token, String stuId, String assessType, String assess, DisposeDataListener listener) {
        // assessType and assess are forwarded unchanged with the author's realName. The reply is
        // AddModel.
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("userId", userId);
        params.put("realName", realName);
        params.put("token", token);
        params.put("stuId", stuId);
        params.put("assessType", assessType);
        params.put("assess", assess);
        RequestCenter.postRequest(HttpConstants.AddStudentAssess, params, listener, AddModel.class);
    }

    /**
     * 老师查询单个学生最新的评语接口
     *
     * @param schoolId
     * @param userId
     * @param token
     * @param stuId
     * @param listener
     */
    public static void GetStudentAssess(String schoolId, String userId, String token, String stuId, DisposeDataListener listener) {
        // Sends school, user, token and student. The reply is AssessModel.
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuId", stuId);
        RequestCenter.postRequest(HttpConstants.GetStudentAssess, params, listener, AssessModel.class);
    }

    /**
     * Sends only the number under mobile, with no token.
     */
    public static void LoginGetKefuPhone(String number, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("mobile", number);
        RequestCenter.postRequest(HttpConstants.LoginGetKefuPhone, params, listener, LoginLianXiNumModel.class);
    }

    /**
     * 老师所属班级请假答复
     *
     * @param schoolcode
     * @param schoolid
     * @param userId
     * @param token
     * @param leaId
     * @param state
     * @param listener
     */
    public static void TeacherXiaojia(String schoolcode, String schoolid, String userId, String token, String leaId, String state, DisposeDataListener listener) {
        // leaId goes out as lower-case leaid and userId as userid, with state forwarded unchanged.
        // The reply is teazijixiaojiaList.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userid", userId);
        params.put("token", token);
        params.put("leaid", leaId);
        params.put("state", state);
        RequestCenter.postRequest(HttpConstants.TeacherXiaojia, params, listener, teazijixiaojiaList.class);
    }

    /**
     * 请求连续签到天数
     *
     * @param userId
     * @param schoolid
     * @param token
     * @param listener
     */
    public static void signjinbi(String userId, String schoolid, String token, DisposeDataListener listener) {
        // Same three fields as getday, but a different endpoint and the GetSign model.
        RequestParams params = new RequestParams();

        params.put("schoolid", schoolid);
        params.put("userid", userId);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.signjinbi, params, listener, GetSign.class);
    }

    /**
     * 请求优币和今天是否签到
     *
     * @param userId
     * @param schoolid
     * @param token
     * @param listener
     */
    public static void getday(String userId, String schoolid, String token, DisposeDataListener listener) {
        // Sends schoolid, userid and token; the reply is SignGold, the model addjinbi also
        // expects.
        RequestParams params = new RequestParams();

        params.put("schoolid", schoolid);
        params.put("userid", userId);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.getday, params, listener, SignGold.class);
    }

    /**
     * 请求历史签到信息
     *
     * @param userId
     * @param token
     * @param listener
     */
    public static void getjinbi(String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();

        // Both paging fields are fixed at 1 here, so callers cannot choose the page or its size.
        params.put("pagesize", "1");
        params.put("pagenumber", "1");
        params.put("userid", userId);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.getjinbi, params, listener, SignJinBi.class);
    }

    /**
     * 签到请求接口
     *
     * @param userId
     * @param schoolid
     * @param token
     * @param listener
     */
    public static void addjinbi(String userId, String schoolid, String isbuqian, String sdjf, String jingyan, String userlevel, String qdrq, String token, DisposeDataListener listener) {
        // jingyan goes out as userjingyan, qiandao is sent as an empty string, and isbuqian, sdjf,
        // userlevel and qdrq are forwarded as given.
        RequestParams params = new RequestParams();

        params.put("schoolid", schoolid);
        params.put("userid", userId);
        params.put("isbuqian", isbuqian);
        params.put("sdjf", sdjf);
        params.put("qiandao", "");
        params.put("userjingyan", jingyan);
        params.put("userlevel", userlevel);
        params.put("qdrq", qdrq);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.addjinbi, params, listener, SignGold.class);
    }

    /**
     * 请求经验值
     *
     * @param userid
     * @param token
     * @param listener
     */
    public static void getjingyan(String userid, String token, DisposeDataListener listener) {

        // Sends only userid and token. The reply is JingYan.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.getjingyan, params, listener, JingYan.class);
    }


    /**
     * 积分排名请求
     *
     * @param userid
     * @param schoolid
     * @param listener
     */

    public static void userjypm(String userid, String schoolid, String gradeid, String classid, String type, String token, DisposeDataListener listener) {

        // type is forwarded with the grade and class ids. The reply is GetPaiMingModel.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("schoolid", schoolid);
        params.put("gradeid", gradeid);
        params.put("classid", classid);
        params.put("type", type);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.userjypm, params, listener, GetPaiMingModel.class);
    }

    /**
     * Sends no token; it posts to the GetUserPersonal endpoint.
     */
    public static void getParentSelfInfo(String schoolid, String onlycode, String userid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("onlycode", onlycode);
        params.put("userid", userid);
        RequestCenter.postRequest(HttpConstants.GetUserPersonal, params, listener, GetParentSelfInfoModel.class);
    }

    /**
     * Every key keeps its xt or jz prefix exactly as the parameters do. It posts to the
     * AddUserPersonal endpoint.
     */
    public static void changeParentSelfInfo(String xtstuid, String xtonlycode, String xtschoolid, String jzImageUrl, String jzStuName, String jzStuSex, String jzType, String jzBeiyongMob, String jzConsumNumber, String jzStudyCode, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("xtstuid", xtstuid);
        params.put("xtonlycode", xtonlycode);
        params.put("xtschoolid", xtschoolid);
        params.put("jzImageUrl", jzImageUrl);
        params.put("jzStuName", jzStuName);
        params.put("jzStuSex", jzStuSex);
        params.put("jzType", jzType);
        params.put("jzBeiyongMob", jzBeiyongMob);
        params.put("jzConsumNumber", jzConsumNumber);
        params.put("jzStudyCode", jzStudyCode);

        RequestCenter.postRequest(HttpConstants.AddUserPersonal, params, listener, ChangeParentSelfInfoModel.class);
    }

    /**
     * userrole and stuid are forwarded with the user and school. It posts to
     * PersonCenterTeacherInfo.
     */
    public static void getTeacherSelfInfo(String userid, String token, String userrole, String stuid, String schoolid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("token", token);
        params.put("userrole", userrole);
        params.put("stuid", stuid);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.PersonCenterTeacherInfo, params, listener, GetTeacherSelfInfoModel.class);
    }

    /**
     * onlyCode goes out lower case as onlycode, while stuId, schoolId and gradeId keep their camel
     * case.
     */
    public static void getLinQiRemind(String userId, String token, String stuId, String schoolId, String onlyCode, String gradeId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuId", stuId);
        params.put("schoolId", schoolId);
        params.put("onlycode", onlyCode);
        params.put("gradeId", gradeId);
        RequestCenter.postRequest(HttpConstants.getLinQiRemind, params, listener, LinQiRemindModel.class);
    }

    /**
     * 更改学生性别
     *
     * @param userID
     * @param token
     * @param stusex
     * @param stuid
     * @param listener
     */

    public static void UpdateStusexByStuId(String userID, String token, String stusex, String stuid, DisposeDataListener listener) {
        // The userID argument is sent as userId, and stusex is forwarded unchanged. The reply is
        // UpSexModel.
        RequestParams params = new RequestParams();
        params.put("userId", userID);
        params.put("token", token);
        params.put("stusex", stusex);
        params.put("stuid", stuid);
        RequestCenter.postRequest(HttpConstants.UpdateStusexByStuId, params, listener, UpSexModel.class);
    }


    /**
     * Sends five identifying fields. The reply is GetJieSongRenModel.
     */
    public static void getJiesongren(String schoolcode, String stuId, String schoolid, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetJiesongren, params, listener, GetJieSongRenModel.class);
    }

    /**
     * jsrid_card is sent as jsrIdcard, while the other jsr fields keep their names. The reply is
     * AddJieSongRenModel.
     */
    public static void addJiesongren(String schoolcode, String stuId, String schoolid, String onlycode, String jsrxingming, String jsrshouji, String jsrid_card, String jsrguanxi, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("schoolid", schoolid);
        params.put("onlycode", onlycode);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrshouji", jsrshouji);
        params.put("jsrIdcard", jsrid_card);
        params.put("jsrguanxi", jsrguanxi);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.AddJiesongren, params, listener, AddJieSongRenModel.class);
    }

    /**
     * Addresses the entry by jsrid for the given student. The reply is DeleteJieSongRenModel.
     */
    public static void delJiesongren(String schoolcode, String stuId, String schoolid, String jsrid, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("stuId", stuId);
        params.put("schoolid", schoolid);
        params.put("jsrid", jsrid);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.DelJiesongren, params, listener, DeleteJieSongRenModel.class);
    }

    /**
     * shiJian is sent as shijian and userId as userid. The reply reuses AddJieSongRenModel.
     */
    public static void yanchangTime(String leaid, String schoolcode, String schoolid, String shiJian, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("leaid", leaid);
        params.put("schoolid", schoolid);
        params.put("shijian", shiJian);
        params.put("userid", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.YanchangJiaqi, params, listener, AddJieSongRenModel.class);
    }

    /**
     * Sends no student id, only the jsrid of the entry with its new values. The reply is
     * AddJieSongRenModel.
     */
    public static void upJiesongren(String schoolcode, String schoolid, String jsrxingming, String jsrshouji, String jsrid_card, String jsrguanxi, String userId, String token, String jsrid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrshouji", jsrshouji);
        params.put("jsrIdcard", jsrid_card);
        params.put("jsrguanxi", jsrguanxi);
        params.put("userId", userId);
        params.put("token", token);
        params.put("jsrid", jsrid);
        RequestCenter.postRequest(HttpConstants.UpJiesongren, params, listener, AddJieSongRenModel.class);
    }

    /**
     * The phone argument goes under jsrenshouji here, while addJiesongren and upJiesongren use
     * jsrshouji; userId is sent as lower-case userid.
     */
    public static void genghuanJieSongRen(String schoolcode, String schoolid, String userId, String token, String stuId, String leaid, String jsrxingming, String jsrshouji, String jsrid_card, String jsrguanxi, String jsrid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrenshouji", jsrshouji);
        params.put("jsrIdcard", jsrid_card);
        params.put("jsrguanxi", jsrguanxi);
        params.put("userid", userId);
        params.put("token", token);
        params.put("stuId", stuId);
        params.put("leaid", leaid);
        params.put("jsrid", jsrid);
        RequestCenter.postRequest(HttpConstants.genghuanJieSongRen, params, listener, AddJieSongRenModel.class);
    }

    /**
     * Sends four identifying fields. The reply is GetTimeSlot, which every time-slot call below
     * shares.
     */
    public static void GetAllTime(String schoolcode, String schoolid, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetAllTime, params, listener, GetTimeSlot.class);
    }

    /**
     * Same fields as GetAllTime; only the endpoint GetAllTime_py differs.
     */
    public static void GetAllTime_py(String schoolcode, String schoolid, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetAllTime_py, params, listener, GetTimeSlot.class);
    }

    /**
     * Adds stuid and onlycode to GetAllTime's fields. The reply is GetTimeSlot.
     */
    public static void DelStuTime(String schoolcode, String schoolid, String userId, String token, String stuid, String onlycode, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuid", stuid);
        params.put("onlycode", onlycode);
        RequestCenter.postRequest(HttpConstants.DelStuTime, params, listener, GetTimeSlot.class);
    }

    /**
     * Same fields as DelStuTime, posted to DelStuTime_py.
     */
    public static void DelStuTime_py(String schoolcode, String schoolid, String userId, String token, String stuid, String onlycode, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuid", stuid);
        params.put("onlycode", onlycode);
        RequestCenter.postRequest(HttpConstants.DelStuTime_py, params, listener, GetTimeSlot.class);
    }

    /**
     * The five time slots travel as separate time1 to time5 fields, each passed as the caller
     * formats it, followed by the jsr fields.
     */
    public static void SetStuTimes(String schoolcode, String schoolid, String userId, String token, String stuid, String onlycode, String stuname, String gradename, String classname, String time1, String time2, String time3, String time4, String time5, String jsrid, String jsrxingming, String jsrenshouji, String jsrIdcard, String jsrguanxi, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuid", stuid);
        params.put("onlycode", onlycode);
        params.put("stuname", stuname);
        params.put("gradename", gradename);
        params.put("classname", classname);
        params.put("time1", time1);
        params.put("time2", time2);
        params.put("time3", time3);
        params.put("time4", time4);
        params.put("time5", time5);
        params.put("jsrid", jsrid);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrenshouji", jsrenshouji);
        params.put("jsrIdcard", jsrIdcard);
        params.put("jsrguanxi", jsrguanxi);

        RequestCenter.postRequest(HttpConstants.SetStuTimes, params, listener, GetTimeSlot.class);
    }

    /**
     * Same fields as SetStuTimes plus startday and endday, and it posts to the same SetStuTimes
     * endpoint.
     */
    public static void SetStuTimes1(String schoolcode, String schoolid, String userId, String token, String stuid, String onlycode, String stuname, String gradename, String classname, String time1, String time2, String time3, String time4, String time5, String jsrid, String jsrxingming, String jsrenshouji, String jsrIdcard, String jsrguanxi, String startday, String endday, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuid", stuid);
        params.put("onlycode", onlycode);
        params.put("stuname", stuname);
        params.put("gradename", gradename);
        params.put("classname", classname);
        params.put("time1", time1);
        params.put("time2", time2);
        params.put("time3", time3);
        params.put("time4", time4);
        params.put("time5", time5);
        params.put("jsrid", jsrid);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrenshouji", jsrenshouji);
        params.put("jsrIdcard", jsrIdcard);
        params.put("jsrguanxi", jsrguanxi);
        params.put("startday", startday);
        params.put("endday", endday);

        RequestCenter.postRequest(HttpConstants.SetStuTimes, params, listener, GetTimeSlot.class);
    }

    /**
     * Adds classid and pairs each of the five slots with its own startday and endday, for fifteen
     * slot fields in all.
     */
    public static void SetStuTimes_py(String schoolcode, String schoolid, String userId, String token, String stuid, String onlycode, String stuname, String gradename, String classid, String classname, String time1, String time2, String time3, String time4, String time5, String startday1, String endday1, String startday2, String endday2, String startday3, String endday3, String startday4, String endday4, String startday5, String endday5, String jsrid, String jsrxingming, String jsrenshouji, String jsrIdcard, String jsrguanxi, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuid", stuid);
        params.put("onlycode", onlycode);
        params.put("stuname", stuname);
        params.put("gradename", gradename);
        params.put("classid", classid);
        params.put("classname", classname);

        params.put("time1", time1);
        params.put("time2", time2);
        params.put("time3", time3);
        params.put("time4", time4);
        params.put("time5", time5);
        params.put("startday1", startday1);
        params.put("endday1", endday1);
        params.put("startday2", startday2);
        params.put("endday2", endday2);
        params.put("startday3", startday3);
        params.put("endday3", endday3);
        params.put("startday4", startday4);
        params.put("endday4", endday4);
        params.put("startday5", startday5);
        params.put("endday5", endday5);

        params.put("jsrid", jsrid);
        params.put("jsrxingming", jsrxingming);
        params.put("jsrenshouji", jsrenshouji);
        params.put("jsrIdcard", jsrIdcard);
        params.put("jsrguanxi", jsrguanxi);

        RequestCenter.postRequest(HttpConstants.SetStuTimes_py, params, listener, GetTimeSlot.class);
    }

    /**
     * Sends school code, school, leaId, user and token. The reply is GetTimeSlot.
     */
    public static void HZStuInSchool(String schoolcode, String schoolid, String leaId, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leaId", leaId);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.HZStuInSchool, params, listener, GetTimeSlot.class);
    }

    /**
     * Same fields as HZStuInSchool, posted to HZBzrInSchool.
     */
    public static void HZBzrInSchool(String schoolcode, String schoolid, String leaId, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leaId", leaId);
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.HZBzrInSchool, params, listener, GetTimeSlot.class);
    }

    /**
     * Sends only userId and token. The reply is GetStuZiZhangListModel.
     */
    public static void GetSubUserInfoList(String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetSubUserInfoList, params, listener, GetStuZiZhangListModel.class);
    }

    /**
     * The sub-account credentials go under zusername and zpassword, with zrealname and guanxi. The
     * reply is AddZiZhangHaoModel.
     */
    public static void AddSubUser(String userId, String token, String zusername, String zpassword, String zrealname, String guanxi, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("zusername", zusername);
        params.put("zpassword", zpassword);
        params.put("zrealname", zrealname);
        params.put("guanxi", guanxi);

        RequestCenter.postRequest(HttpConstants.AddSubUser, params, listener, AddZiZhangHaoModel.class);
    }

    /**
     * zuserid goes under the capitalised key Zuserid here, while ZUserBindMobile uses lower-case
     * zuserid.
     */
    public static void SendVeriCode(String phone, String zuserid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("Zuserid", zuserid);

        RequestCenter.postRequest(HttpConstants.SendVeriCode, params, listener, GetYanzhengmaModel.class);
    }

    /**
     * The phone is sent as bindMobile and the code as veriCode. The reply is BindPhoneModel.
     */
    public static void ZUserBindMobile(String phone, String zuserid, String vericode, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("bindMobile", phone);
        params.put("zuserid", zuserid);
        params.put("veriCode", vericode);

        RequestCenter.postRequest(HttpConstants.ZUserBindMobile, params, listener, BindPhoneModel.class);
    }

    /**
     * Sends userId, zuserid and token. The reply is GetSubUserInfoModel.
     */
    public static void GetSubUserInfo(String userId, String zuserid, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("zuserid", zuserid);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetSubUserInfo, params, listener, GetSubUserInfoModel.class);
    }

    /**
     * The new password goes under zpassword. The reply reuses BindPhoneModel.
     */
    public static void UpdateSubUserPwd(String userId, String zuserid, String token, String zpassword, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("zuserid", zuserid);
        params.put("token", token);
        params.put("zpassword", zpassword);

        RequestCenter.postRequest(HttpConstants.UpdateSubUserPwd, params, listener, BindPhoneModel.class);
    }

    /**
     * Sends the user, school, schoolnum and token. The reply is SheBei.
     */
    public static void GetDeviceList(String userId, String schoolId, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetDeviceList, params, listener, SheBei.class);
    }

    /**
     * datetime is forwarded as a string, so its format is the caller's choice. The reply reuses
     * BindPhoneModel.
     */
    public static void AddPatrollog(String userId, String serialnum, String datetime, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("serialnum", serialnum);
        params.put("datetime", datetime);
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.AddPatrollog, params, listener, BindPhoneModel.class);
    }

    /**
     * pageIndex is sent under lower-case pageindex.
     */
    public static void GetAllDeviceList(String userId, String schoolId, String pageIndex, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("pageindex", pageIndex);
        // The page size is fixed at 10, so only the page index comes from the caller.
        params.put("pagesize", "10");
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetAllDeviceList, params, listener, AllJiLu.class);
    }

    /**
     * Addresses one record by dbid. The reply is OneJiLu.
     */
    public static void GetOneDeviceList(String dbid, String userId, String schoolId, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("dbid", dbid);
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetOneDeviceList, params, listener, OneJiLu.class);
    }

    /**
     * Sends the user, school and token. The reply is XiaoQu.
     */
    public static void GetXiaoquBySchool(String userId, String schoolId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetXiaoquBySchool, params, listener, XiaoQu.class);
    }

    /**
     * type is forwarded with userId and token. The reply is IsOpenSwitchModel.
     */
    public static void UpdatePersonHuanxin(String userId, String type, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("type", type);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.UpdatePersonHuanxin, params, listener, IsOpenSwitchModel.class);
    }

    /**
     * Adds stuId to UpdatePersonHuanxin's fields. The reply is HuanXin.
     */
    public static void GetHuanxinStateByUserId(String userid, String type, String token, String stuId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("type", type);
        params.put("token", token);
        params.put("stuId", stuId);

        RequestCenter.postRequest(HttpConstants.GetHuanxinStateByUserId, params, listener, HuanXin.class);
    }

    /**
     * 获取家庭教育相关文章
     *
     * @param schoolId
     * @param userId
     * @param onlyCode
     * @param pageIndex
     * @param pageSize
     * @param cctypeId
     * @param token
     * @param listener
     */
    public static void GetSchoolCCList(String schoolId, String userId, String onlyCode, String pageIndex, String pageSize, String cctypeId, String token, DisposeDataListener listener) {
        // Sends the paging values as pageIndex and pageSize and cctypeId as lower-case cctypeid.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        params.put("userid", userId);
        params.put("onlycode", onlyCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("token", token);
        params.put("cctypeid", cctypeId);

        RequestCenter.postRequest(HttpConstants.GetSchoolCCList, params, listener, JiaTingEduModel.class);
    }

    /**
     * 获取腾讯直播mima
     *
     * @param token1
     * @param usertype
     * @param listener
     */
    public static void GetmimaByXieCHengToken(String token1, String usertype, DisposeDataListener listener) {
        // token1 is sent under token and usertype under userType.
        RequestParams params = new RequestParams();
        params.put("token", token1);
        params.put("userType", usertype);

        RequestCenter.postRequest(HttpConstants.GetmimaByXieCHengToken, params, listener, GetMiMaByTokenModel.class);
    }

    /**
     * 获取腾讯直播签名
     *
     * @param stype
     * @param userId
     * @param parentId
     * @param listener
     */
    public static void GetUserSig(String stype, String userId, String parentId, DisposeDataListener listener) {
        // stype is sent under type. The reply is GetUserSignModel.
        RequestParams params = new RequestParams();
        params.put("type", stype);
        params.put("userId", userId);
        params.put("parentId", parentId);

        RequestCenter.postRequest(HttpConstants.GetUserSig, params, listener, GetUserSignModel.class);
    }

    /**
     * 注册腾讯账号
     *
     * @param type
     * @param userid
     * @param headerphoto
     * @param nickName
     * @param listener
     */
    public static void ZhuCeUser(String type, String userid, String headerphoto, String nickName, DisposeDataListener listener) {
        // userid is sent as id, headerphoto as imageUrl and nickName as name.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", userid);
        params.put("imageUrl", headerphoto);
        params.put("name", nickName);

        RequestCenter.postRequest(HttpConstants.ZHUCEUSER, params, listener, ZhuCeTengXunModel.class);
    }

    /**
     * 获取roomId接口
     *
     * @param stuId
     * @param listener
     */
    public static void BP_GetUserSig(String stuId, DisposeDataListener listener) {
        // Sends only stuId. The reply is RoomIdModel.
        RequestParams params = new RequestParams();
        params.put("stuId", stuId);

        RequestCenter.postRequest(HttpConstants.BP_GetUserSig, params, listener, RoomIdModel.class);
    }

    /**
     * Same fields as GetDeviceList, but a different endpoint and the SheBei1 model from the
     * otherschoolxungeng package.
     */
    public static void GetDeviceList_xq(String userId, String schoolId, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetDeviceList_xq, params, listener, SheBei1.class);
    }

    /**
     * Unlike AddPatrollog, this also sends schoolid.
     */
    public static void AddPatrollog_xq(String schoolId, String userId, String serialnum, String datetime, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        params.put("userid", userId);
        params.put("serialnum", serialnum);
        params.put("datetime", datetime);
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.AddPatrollog_xq, params, listener, BindPhoneModel.class);
    }

    /**
     * Mirrors GetAllDeviceList with the same fixed page size of 10, posted to GetAllDeviceList_xq.
     * The reply is AllJiLu1.
     */
    public static void GetAllDeviceList_xq(String userId, String schoolId, String pageIndex, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("pageindex", pageIndex);
        params.put("pagesize", "10");
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetAllDeviceList_xq, params, listener, AllJiLu1.class);
    }

    /**
     * Mirrors GetOneDeviceList, posted to GetOneDeviceList_xq. The reply is OneJiLu1.
     */
    public static void GetOneDeviceList_xq(String dbId, String userId, String schoolId, String schoolnum, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("dbid", dbId);
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("schoolnum", schoolnum);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetOneDeviceList_xq, params, listener, OneJiLu1.class);
    }

    /**
     * Mirrors GetXiaoquBySchool, posted to GetXiaoquBySchool_xq. The reply is XiaoQu1.
     */
    public static void GetXiaoquBySchool_xq(String userId, String schoolId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.GetXiaoquBySchool_xq, params, listener, XiaoQu1.class);
    }

    /**
     * 请求荣誉或惩罚名单
     *
     * @param type
     * @param schoolid
     * @param token
     * @param listener
     */
    public static void PCGetStuHonorsType(String type, String schoolid, String token, DisposeDataListener listener) {
        // schoolid goes out as camel-case schoolId. The reply is TeacherWeiJiXuanXiang.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("schoolId", schoolid);
        params.put("token", token);

        RequestCenter.postRequest(HttpConstants.PCGetStuHonorsType, params, listener, TeacherWeiJiXuanXiang.class);
    }

    /**
     * Sends only stuId. The reply is IsCanUpModel.
     */
    public static void GetIsStuImgByStuId(String stuId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("stuId", stuId);

        RequestCenter.postRequest(HttpConstants.GetIsStuImgByStuId, params, listener, IsCanUpModel.class);
    }


    /**
     * The body matches GetStudentByStudyCode exactly: the same keys, the GetStudentByStudyCode
     * endpoint and the JilulistModel reply.
     */
    public static void GetHonorslistByStudyCode(String userid, String token, String schoolid, String studycode, String type, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolid", schoolid);
        params.put("studycode", studycode);
        params.put("type", type);
        RequestCenter.postRequest(HttpConstants.GetStudentByStudyCode, params, listener, JilulistModel.class);
    }

    /**
     * Sends userid, token and schoolid. The reply is CommonBean.
     */
    public static void deYuCanDelete(String userid, String token, String schoolid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.deYu_canDelete, params, listener, CommonBean.class);
    }

    /**
     * Sends the studycode and type with user, token and school. The reply is JilulistModel.
     */
    public static void GetStudentByStudyCode(String userid, String token, String schoolid, String studycode, String type, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolid", schoolid);
        params.put("studycode", studycode);
        params.put("type", type);
        RequestCenter.postRequest(HttpConstants.GetStudentByStudyCode, params, listener, JilulistModel.class);
    }

    /**
     * The name argument goes under teachername, with classid and the identity fields.
     */
    public static void copyGetTeaList(String userid, String token, String schoolid, String grade, String classid, String name, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolid", schoolid);
        params.put("classid", classid);
        params.put("teachername", name);
        RequestCenter.postRequest(HttpConstants.pingyaoCopyGetTeaList, params, listener, CopyTeacherListInfo.class);
    }

    /**
     * userids is one string, so every recipient must be joined by the caller. The reply is
     * CommonBean.
     */
    public static void copySend(String userid, String token, String schoolid, String userids, String onlycode, String classid, String stuname, String content, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolid", schoolid);
        params.put("userids", userids);
        params.put("onlycode", onlycode);
        params.put("classid", classid);
        params.put("stuname", stuname);
        params.put("content", content);
        RequestCenter.postRequest(HttpConstants.pingyaoCopySend, params, listener, CommonBean.class);
    }

    /**
     * Forwards one prepared string under strSrcParas. Any encoding of it is done by the caller.
     */
    public static void GetJianHang(String strSrcParas, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("strSrcParas", strSrcParas);
        RequestCenter.postRequest(HttpConstants.GetJianHang, params, listener, JianHangModel.class);
    }

    /**
     * 班主任请求假类型（加强）
     *
     * @param schoolcode
     * @param schoolid
     * @param listener
     */
    public static void TeacherLeave_GetLeaType(String schoolcode, String schoolid, DisposeDataListener listener) {
        // Sends only the two school identifiers.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        // Fully qualified because QingJiaTypeModel is already imported from the qingjiashenpi
        // package; this call expects the jiaoshiqingjiatongyong one.
        RequestCenter.postRequest(HttpConstants.TeacherLeave_GetLeaType, params, listener, com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.QingJiaTypeModel.class);
    }

    /**
     * 班主任请假
     *
     * @param userid
     * @param token
     * @param schoolid
     * @param schoolcode
     * @param daynum
     * @param startTime
     * @param endTime
     * @param leatype
     * @param remark
     * @param sendusers
     * @param listener
     */
    public static void TeacherLeave_AddLeave(String userid, String token, String schoolid, String schoolcode, String daynum, String startTime, String endTime, String leatype, String remark, String sendusers, DisposeDataListener listener) {
        // sendusers is one string, so several recipients must be joined by the caller. Times go
        // out as lower-case starttime and endtime.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("daynum", daynum);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("leatype", leatype);
        params.put("remark", remark);
        params.put("sendusers", sendusers);
        RequestCenter.postRequest(HttpConstants.TeacherLeave_AddLeave, params, listener, TiJiaoModel.class);
    }

    /**
     * 审批列表
     *
     * @param userId
     * @param schoolid
     * @param schoolcode
     * @param listener
     */
    public static void TeacherLeave_GetLeaveList(String userId, String schoolid, String schoolcode, DisposeDataListener listener) {
        // Sends no token, unlike the approve and cancel calls that follow.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.TeacherLeave_GetLeaveList, params, listener, ShenPiModel.class);
    }

    /**
     * 同意请假
     *
     * @param userId
     * @param schoolid
     * @param schoolcode
     * @param leaId
     * @param token
     * @param listener
     */
    public static void TeacherLeave_ShenpiLeaveInfo_ok(String userId, String schoolid, String schoolcode, String leaId, String token, DisposeDataListener listener) {
        // leaId is sent as lower-case leaid. Approve and cancel differ only in endpoint and share
        // TongYiModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leaid", leaId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.TeacherLeave_ShenpiLeaveInfo_ok, params, listener, TongYiModel.class);
    }

    /**
     * 不同意请假
     *
     * @param userId
     * @param schoolid
     * @param schoolcode
     * @param leaId
     * @param token
     * @param listener
     */
    public static void TeacherLeave_ShenpiLeaveInfo_cancel(String userId, String schoolid, String schoolcode, String leaId, String token, DisposeDataListener listener) {
        // Same fields as TeacherLeave_ShenpiLeaveInfo_ok, posted to the cancel endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leaid", leaId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.TeacherLeave_ShenpiLeaveInfo_cancel, params, listener, TongYiModel.class);
    }

    /**
     * 请求所有请假列表
     *
     * @param userId
     * @param schoolid
     * @param schoolcode
     * @param token
     * @param listener
     */
    public static void TeacherLeave_GetTeacherAllLeave(String userId, String schoolid, String schoolcode, String token, DisposeDataListener listener) {
        // Sends user, school code, school and token. The reply is QingJiaListModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.TeacherLeave_GetTeacherAllLeave, params, listener, QingJiaListModel.class);
    }

    /**
     * 销假
     *
     * @param userId
     * @param schoolid
     * @param schoolcode
     * @param leaId
     * @param token
     * @param listener
     */
    public static void TeacherLeave_Leave_xiaojia(String userId, String schoolid, String schoolcode, String leaId, String token, DisposeDataListener listener) {
        // leaId goes out as leaid. The reply is ShenQingXiaoJia.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leaid", leaId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.TeacherLeave_Leave_xiaojia, params, listener, ShenQingXiaoJia.class);
    }

    /**
     * 提交错误登录日志
     *
     * @param token
     * @param listener
     */
    public static void AddErrorLoginLog(String token, DisposeDataListener listener) {
        // The argument named token is sent under username.
        RequestParams params = new RequestParams();
        params.put("username", token);
        RequestCenter.postRequest(HttpConstants.AddErrorLoginLog, params, listener, UpDataLoginLog.class);
    }

    /**
     * 获取错误登录日志
     *
     * @param token
     * @param listener
     */
    public static void GetErrorLoginLog(String token, DisposeDataListener listener) {
        // Same username field as AddErrorLoginLog. The reply is read as ShenQingXiaoJia.
        RequestParams params = new RequestParams();
        params.put("username", token);
        RequestCenter.postRequest(HttpConstants.GetErrorLoginLog, params, listener, ShenQingXiaoJia.class);
    }

    /**
     * 获取所有的班级列表
     *
     * @param schoolcode
     * @param token
     * @param userid
     * @param schoolid
     * @param listener
     */

    public static void GetAllClassList(String schoolcode, String token, String userid, String schoolid, DisposeDataListener listener) {
        // userid is sent as camel-case userId. The reply is GradeList.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("token", token);
        params.put("userId", userid);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetAllClassList, params, listener, GradeList.class);
    }


    /**
     * 获取所有包含班主任的班级列表
     *
     * @param schoolCode
     * @param token
     * @param userId
     * @param schoolId
     * @param dataCallback
     */
    public static void getAllClassListByDuty(String schoolCode, String token, String userId, String schoolId, DisposeDataListener dataCallback) {
        // Here the user goes as lower-case userid, unlike GetAllClassList's userId. The reply is
        // also GradeList.
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolCode);
        params.put("userid", userId);
        params.put("schoolid", schoolId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetAllClassListByDuty, params, dataCallback, GradeList.class);
    }

    /**
     * 剪刀石头布接口
     *
     * @param zhujian
     * @param gradeid
     * @param userId
     * @param userrole
     * @param h5type
     * @param classid
     * @param stuid
     * @param schoolid
     * @param token
     * @param listener
     */
    public static void H5jsq(String zhujian, String gradeid, String userId, String userrole, String h5type, String classid, String stuid, String schoolid, String token, DisposeDataListener listener) {
        // Nine fields forwarded unchanged, led by zhujian and h5type. The reply is UpCiShuModel.
        RequestParams params = new RequestParams();
        params.put("zhujian", zhujian);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("userrole", userrole);
        params.put("h5type", h5type);
        params.put("classid", classid);
        params.put("stuid", stuid);
        params.put("schoolid", schoolid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.H5jsq, params, listener, UpCiShuModel.class);
    }

    /**
     * 提交申请信息
     *
     * @param userId
     * @param stuId
     * @param token
     * @param title
     * @param message
     * @param listener
     */
    public static void AddApplyInfo(String userId, String stuId, String token, String title, String message, DisposeDataListener listener) {
        // title and message are forwarded with the user and student. The reply is
        // ChangeMessageModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("stuId", stuId);
        params.put("token", token);
        params.put("title", title);
        params.put("message", message);
        RequestCenter.postRequest(HttpConstants.AddApplyInfo, params, listener, ChangeMessageModel.class);
    }

    /**
     * 老师获取自己的图像采集
     *
     * @param userid
     * @param token
     * @param listener
     */
    public static void GetTeacherimage_userid(String userid, String token, DisposeDataListener listener) {
        // Sends token and userid. The reply is GetTeacherNewModel.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userid", userid);
        RequestCenter.postRequest(HttpConstants.GetTeacherimage_userid, params, listener, GetTeacherNewModel.class);
    }

    /**
     * 图像采集，建测接口
     *
     * @param img
     * @param listener
     */
    public static void jiancephoto(String img, DisposeDataListener listener) {
        // The image string is forwarded unchanged under image, with no user or token.
        RequestParams params = new RequestParams();
        params.put("image", img);
        RequestCenter.postRequest(HttpConstants.jiancephoto, params, listener, JianCePhotoModel.class);
    }

    /**
     * Same single image field as jiancephoto, posted to the jiancephoto1 endpoint with the same
     * JianCePhotoModel reply.
     */
    public static void jiancephoto1(String img, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("image", img);
        RequestCenter.postRequest(HttpConstants.jiancephoto1, params, listener, JianCePhotoModel.class);
    }

    /**
     * 请求更新老师图像采集
     * @param userid
     * @param token
     * @param key
     * @param listener
     */
    public static void UpdateTeacherimage_userid(String userid, String token, String key, DisposeDataListener listener) {
        // key is sent as imageurl. The reply is UpTeacherImagModel.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("imageurl", key);
        RequestCenter.postRequest(HttpConstants.UpdateTeacherimage_userid, params, listener, UpTeacherImagModel.class);
    }

    /**
     * Same two fields as GetTeacherClassWithFaterName but a separate endpoint and the
     * GradeAndClassModel reply.
     */
    public static void GetTeacherClassWithFaterName_zpcj(String userid, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetTeacherClassWithFaterName_zpcj, params, listener, GradeAndClassModel.class);
    }

    /**
     * Adds stuId to userid and token. The reply is ParentImageState.
     */
    public static void GetStuInfoimage(String userid, String token, String stuId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("stuId", stuId);
        RequestCenter.postRequest(HttpConstants.GetStuInfoimage, params, listener, ParentImageState.class);
    }

    /**
     * 剪刀石头布直播接口
     * @param z
     * @param gradeid
     * @param userId
     * @param userrole
     * @param h5type
     * @param classid
     * @param stuid
     * @param schoolid
     * @param token
     * @param zhibohuifang
     * @param listener
     */
    public static void H5jsq_zb(String z, String gradeid, String userId, String userrole, String h5type, String classid, String stuid, String schoolid, String token, String zhibohuifang, DisposeDataListener listener) {
        // Same fields as H5jsq plus zhibohuifang. The z argument fills zhujian, and the reply is
        // GradeList rather than UpCiShuModel.
        RequestParams params = new RequestParams();
        params.put("zhujian", z);
        params.put("gradeid", gradeid);
        params.put("userId", userId);
        params.put("userrole", userrole);
        params.put("h5type", h5type);
        params.put("classid", classid);
        params.put("stuid", stuid);
        params.put("schoolid", schoolid);
        params.put("token", token);
        params.put("zhibohuifang", zhibohuifang);
        RequestCenter.postRequest(HttpConstants.H5jsq_zb, params, listener, GradeList.class);
    }

    /**
     * 绑定微信
     * @param userId
     * @param jsonString
     * @param listener
     */
    public static void WxOpenIdBind(String userId, String jsonString, DisposeDataListener listener) {
        // userId is sent under userName and jsonString under code.
        RequestParams params = new RequestParams();
        params.put("userName", userId);
        params.put("code", jsonString);
        RequestCenter.postRequest(HttpConstants.WxOpenIdBind, params, listener, ChangeMessageModel.class);
    }


    /**
     * 解绑微信
     * @param userId
     * @param listener
     */
    public static void WxOpenIdUnbound(String userId, DisposeDataListener listener) {
        // userId is sent under userName. The reply reuses ChangeMessageModel.
        RequestParams params = new RequestParams();
        params.put("userName", userId);
        RequestCenter.postRequest(HttpConstants.WxOpenIdUnbound, params, listener, ChangeMessageModel.class);
    }


    /**
     * 获取微信绑定信息
     * @param userId
     * @param listener
     */
    public static void WxOpenIdBindInfo(String userId, DisposeDataListener listener) {
        // Same userName field as the bind calls. The reply is WeiXinBindInfo.
        RequestParams params = new RequestParams();
        params.put("userName", userId);
        RequestCenter.postRequest(HttpConstants.WxOpenIdBindInfo, params, listener, WeiXinBindInfo.class);
    }


    /**
     * 微信APP登陆接口
     * @param requestCode
     * @param listener
     */
    public static void WxOpenIdLogin(String requestCode, DisposeDataListener listener) {
        // Sends only the code, with no user id. The reply is WeiXinLoginModel.
        RequestParams params = new RequestParams();
        params.put("code", requestCode);
        RequestCenter.postRequest(HttpConstants.WxOpenIdLogin, params, listener, WeiXinLoginModel.class);
    }

    /**
     * Eight fields, with type, message and tel forwarded unchanged. The reply is TijiaoModel from
     * myselfInfo.
     */
    public static void AddApplyUserInfo(String schoolId, String role, String userId, String token, String stuId, String type, String message, String tel, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("role", role);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuId", stuId);
        params.put("type", type);
        params.put("message", message);
        params.put("tel", tel);
        RequestCenter.postRequest(HttpConstants.AddApplyUserInfo, params, listener, TijiaoModel.class);
    }

    /**
     * Sends school, role, user, token and student. The reply is HuiFuModel.
     */
    public static void GetApplyUserInfoList(String schoolId, String role, String userId, String token, String stuId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("role", role);
        params.put("userId", userId);
        params.put("token", token);
        params.put("stuId", stuId);
        RequestCenter.postRequest(HttpConstants.GetApplyUserInfoList, params, listener, HuiFuModel.class);
    }

    /**
     * Addresses one entry by id. The reply is HuiFuDetailModel.
     */
    public static void GetApplyUserInfoDetails(String userId, String token, String id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("id", id);
        RequestCenter.postRequest(HttpConstants.GetApplyUserInfoDetails, params, listener, HuiFuDetailModel.class);
    }

    /**
     * Sends no token. The reply is IsHasModel.
     */
    public static void ApplyTestExist(String role, String userId, String schoolId, String stuId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("role", role);
        params.put("schoolId", schoolId);
        params.put("stuId", stuId);
        RequestCenter.postRequest(HttpConstants.ApplyTestExist, params, listener, IsHasModel.class);
    }

    /**
     * Addresses the item by id. The reply is DeleteModel.
     */
    public static void AppDelStuHonors(String id, String userId, String schoolId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("id", id);
        RequestCenter.postRequest(HttpConstants.AppDelStuHonors, params, listener, DeleteModel.class);
    }

    /**
     * Sends userid, bnid and schoolid, with no token. The reply is AddBannerModel.
     */
    public static void AddBannerLog(String userid, String bnid, String schoolid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("bnid", bnid);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.AddBannerLog, params, listener, AddBannerModel.class);
    }

    /**
     * 请求百度API获取人脸
     * @param shcoolId
     * @param image
     * @param listener
     */
    public static void GetBaiduAIFace(String shcoolId, String image, DisposeDataListener listener) {
        // shcoolId goes out as schoolid, and the image string is forwarded unchanged.
        RequestParams params = new RequestParams();
        params.put("schoolid", shcoolId);
        params.put("image", image);
        RequestCenter.postRequest(HttpConstants.GetBaiduAIFace, params, listener, SearchModel.class);
    }

    /**
     * Sends the two times as startTime and endTime strings. The reply is NeiQiuModel.
     */
    public static void CheckLeaveTime(String schoolid, String userid, String startTime, String endTime, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("userid", userid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        RequestCenter.postRequest(HttpConstants.CheckLeaveTime, params, listener, NeiQiuModel.class);
    }

    /**
     * Sends only schoolid and userid. The reply is ClassListYingXinModel.
     */
    public static void getBanzhurenClass(String schoolid, String userid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("userid", userid);
        RequestCenter.postRequest(HttpConstants.getBanzhurenClass, params, listener, ClassListYingXinModel.class);
    }

    /**
     * Sends only classid. The reply is StudentListModel.
     */
    public static void getInClassStudentList(String classid, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();

        params.put("classid", classid);

        RequestCenter.postRequest(HttpConstants.getInClassStudentList, params, dataCallback, StudentListModel.class);
    }

    /**
     * studentScans is sent under signImgUrl, with operatorId, signType and studentNumber.
     */
    public static void doSign(String operatorId, String token, String signType, String studentNumber, String studentScans, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();
        params.put("operatorId", operatorId);
        params.put("token", token);
        params.put("signType", signType);
        params.put("studentNumber", studentNumber);
        params.put("signImgUrl", studentScans);
        // Fully qualified because QianDaoModel is imported from fragment.Model; this call expects
        // the yingxin model instead.
        RequestCenter.postRequest(HttpConstants.doSign, params, dataCallback, com.eldelia.jiaxiaohulian.activity.yingxin.model.QianDaoModel.class);
    }

    /**
     * Sends only schoolId. The reply is CampusInfoMoel.
     */
    public static void getCampusInfo(String schoolId, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        RequestCenter.postRequest(HttpConstants.getCampusInfo, params, dataCallback, CampusInfoMoel.class);
    }

    /**
     * Sends schoolId, campusId and sid. The reply is StuBillModel.
     */
    public static void getStudentBill(String schoolId, String campusId, String sid, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("campusId", campusId);
        params.put("sid", sid);
        RequestCenter.postRequest(HttpConstants.getStudentBill, params, dataCallback, StuBillModel.class);
    }

    /**
     * Same three fields as getStudentBill, but a different endpoint and the StuBillRecorderModel
     * reply.
     */
    public static void getStuOrder(String schoolId, String campusId, String sid, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("campusId", campusId);
        params.put("sid", sid);
        RequestCenter.postRequest(HttpConstants.getStuOrder, params, dataCallback, StuBillRecorderModel.class);
    }

    /**
     * Adds id to getStudentBill's fields and posts to HttpConstants.pay. The reply is PayMoel.
     */
    public static void getPay(String schoolId, String campusId, String sid, String id, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("campusId", campusId);
        params.put("sid", sid);
        params.put("id", id);
        RequestCenter.postRequest(HttpConstants.pay, params, dataCallback, PayMoel.class);
    }

    /**
     * Sends campusId, token and id. The reply is OrderStateMoel.
     */
    public static void getOrderState(String campusId, String token, String id, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();
        params.put("campusId", campusId);
        params.put("token", token);
        params.put("id", id);
        RequestCenter.postRequest(HttpConstants.getOrderState, params, dataCallback, OrderStateMoel.class);
    }

    /**
     * 请求请假抄送人列表（不过滤状态）
     * @param schoolid
     * @param schoolcode
     * @param userId
     * @param dataCallback
     */
    public static void TeacherLeave_GetLeaSendUserList_no(String schoolid, String schoolcode, String userId, DisposeDataListener dataCallback) {
        // userId is sent as lower-case userid. The reply is ChaoSongListModel.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        params.put("schoolcode", schoolcode);
        params.put("userid", userId);
        RequestCenter.postRequest(HttpConstants.TeacherLeave_GetLeaSendUserList_no, params, dataCallback, ChaoSongListModel.class);
    }

    /**
     * 保存观看记录
     * @param account
     * @param schoolId
     * @param schoolName
     * @param grade
     * @param subClass
     * @param name
     * @param headTeacher
     * @param listener
     */
    public static void saveWatchRecord(String account, String schoolId, String schoolName, String grade, String subClass, String name, String headTeacher, DisposeDataListener listener) {
        // Argument names and keys differ: account is sent as name, subClass as clazz, name as code
        // and headTeacher as roomNo.
        RequestParams params = new RequestParams();
        params.put("name",account);
        params.put("schoolId",schoolId);
        params.put("schoolName",schoolName);
        params.put("grade",grade);
        params.put("clazz",subClass);
        params.put("code",name);
        params.put("roomNo",headTeacher);
        // Posts to a full URL literal instead of an HttpConstants entry, so editing HttpConstants
        // does not move this call.
        RequestCenter.postRequest(" https://watch.service.example:10003/api/saveWatchRecord", params, listener, SaveWatchRecordModel.class);

    }

    /**
     * Ten fields, mixing lower-case schoolid and userid with camel-case onlyCode. The reply is
     * DaoTimeModel.
     */
    public static void Security_APP_Shichang(String schoolId, String userId, String token, String aid, String onlyCode, String username, String dutyid, String defenleixing, String realname, String dutyname, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid",schoolId);
        params.put("userid",userId);
        params.put("token",token);
        params.put("aid",aid);
        params.put("onlyCode",onlyCode);
        params.put("username",username);
        params.put("dutyid",dutyid);
        params.put("defenleixing",defenleixing);
        params.put("realname",realname);
        params.put("dutyname",dutyname);
        RequestCenter.postRequest(HttpConstants.Security_APP_Shichang, params, listener, DaoTimeModel.class);
    }

    /**
     * Sends lower-case schoolid and userid with camel-case onlyCode. The reply is WeiDuListModel.
     */
    public static void znx_GetWeiduList(String schoolId, String userId, String token, String onlyCode, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        params.put("userid", userId);
        params.put("token", token);
        params.put("onlyCode", onlyCode);
        RequestCenter.postRequest(HttpConstants.znx_GetWeiduList, params, listener, WeiDuListModel.class);
    }

    /**
     *同步运动打卡
     * @param article
     * @param arrayList
     * @param listener
     */
    public static void insertAndroid(String article, String arrayList, DisposeDataListener listener) {
        // Both values are single strings, so the article and its class list must be serialised by
        // the caller. The URL is a literal, not an HttpConstants entry.
        RequestParams params = new RequestParams();
        params.put("ArticleInfo",article);
        params.put("articleClassList",arrayList);
        RequestCenter.postRequest("https://footmark.service.example:10088/schoolFootMark/article/insertAndroid", params, listener, FanHuiModel.class);
    }

    /**
     * Posts to GetParentBusinessType with lower-case keys. The reply shares that name as its model
     * class.
     */
    public static void GetParentBusinessTypestu(String userid, String token, String stuid, String schoolid, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("stuid", stuid);
        params.put("schoolid", schoolid);

        RequestCenter.postRequest(HttpConstants.GetParentBusinessType, params, listener, GetParentBusinessType.class);
    }

    /**
     * 校园圈状态
     * @param listener
     */
    public static void CheckXyqState(DisposeDataListener listener) {
        // Posts an empty RequestParams, so no fields are sent.
        RequestParams params = new RequestParams();

        RequestCenter.postRequest(HttpConstants.CheckXyqState, params, listener, CheckXiaoYouQuanModel.class);

    }

    /**
     * 老师图像采集获取班级和年级
     * @param userid
     * @param schoolid
     * @param token
     * @param listener
     */
    public static void GetTeacherClass_zpcj(String userid, String schoolid, String token, DisposeDataListener listener) {
        // Posts to GetGradeListByDuty_caiji and expects GradeListModel.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetGradeListByDuty_caiji, params, listener, GradeListModel.class);
    }

    /**
     * The classId argument is sent under gradeId, and userid goes as userId.
     */
    public static void getTeacherListByGrade(String token, String userid, String classId, String schoolid, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userid);
        params.put("gradeId", classId);
        params.put("schoolid", schoolid);
        RequestCenter.postRequest(HttpConstants.GetTeacherByGrade, params, listener, TeaList.class);
    }

    /**
     * teaId goes out as teauserid and headUrl as imageurl, with the caller's own userid and token.
     */
    public static void updateTeacherImage(String headUrl, String teaId, String token, String userid, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("imageurl", headUrl);
        params.put("teauserid", teaId);
        params.put("userid", userid);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.UpdateTeacherimage, params, listener, ResultModel.class);
    }

    /**
     * Sends user, token, school and class. The reply reuses ResultModel.
     */
    public static void getIsHeadClassTeacher(String userId, String token, String schoolid, String classId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("schoolid", schoolid);
        params.put("classid", classId);
        RequestCenter.postRequest(HttpConstants.getIsHeadClassTeacher, params, listener, ResultModel.class);
    }

    /**
     * teaId is sent as teauserid. The reply is TeacherInfo.
     */
    public static void getTeacherInfoByUserid(String userId, String token, String teaId, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("teauserid", teaId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.GetTeacherInfoByUserid, params, listener, TeacherInfo.class);
    }

    /**
     * Sends user, token, school and class. The reply is ClassStu, the model getStuInfoByOnlycode
     * also expects.
     */
    public static void getClassUserByClassID(String userId, String token, String schoolid, String classId, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("schoolid", schoolid);
        params.put("classid", classId);
        RequestCenter.postRequest(HttpConstants.getClassUserByClassID, params, listener, ClassStu.class);
    }

    /**
     * 获取荣誉档案列表
     * @param userId
     * @param token
     * @param stuId
     * @param onlyCode
     * @param schoolId
     * @param type
     * @param listener
     */
    public static void getHonorsCZDAlist(String userId, String token, String stuId, String onlyCode, String schoolId, String type, DisposeDataListener listener) {
        // Every key is lower case. The reply is RongYuOrWeiListModel, the model GetHonorslist also
        // expects.
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("stuid", stuId);
        params.put("onlycode", onlyCode);
        params.put("schoolid", schoolId);
        params.put("type", type);
        RequestCenter.postRequest(HttpConstants.getHonorsCZDAlist, params, listener, RongYuOrWeiListModel.class);
    }

    /**
     * Sends a subset of PostHonorsStulist's fields: url becomes picaddress and realName becomes
     * RealName, with no ismessage, ispostJg, remark or userids.
     */
    public static void postHonorsCZDAStulist(String schoolId,
                                             String token,
                                             String stuId,
                                             String type,
                                             String url,
                                             String content,
                                             String userId,
                                             String userName,
                                             String realName,
                                             String scoreEval,
                                             String duty,
                                             String hptime,
                                             DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        params.put("token", token);
        params.put("stuid", stuId);
        params.put("type", type);
        params.put("picaddress", url);
        params.put("content", content);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("RealName", realName);
        params.put("scoreEval", scoreEval);
        params.put("duty", duty);
        params.put("hptime", hptime);
        RequestCenter.postRequest(HttpConstants.postHonorsCZDAStulist_d_t, params, listener, TiJiaoRongOrWeiModel.class);
    }

    /**
     * 请求家校互联 亲亲号
     * @param userId
     * @param token
     * @param schoolId
     * @param onlyCode
     * @param listener
     */
    public static void getQinQingList(String userId, String token, String schoolId, String onlyCode, DisposeDataListener listener) {
        // Sends lower-case userid with camel-case schoolId and onlyCode. The reply is QinQingHao.
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("onlyCode", onlyCode);
       RequestCenter.postRequest(HttpConstants.getStuQqhList, params, listener, QinQingHao.class);
    }

    /**
     * 请求亲亲号 绑定状态
     * @param webId
     * @param onlyCode
     * @param telephone
     * @param listener
     */
    public static void getQqhBindState(String webId, String onlyCode, String telephone, DisposeDataListener listener) {
        // Shares the getStuQqhList endpoint and the QinQingHao model with getQinQingList, but
        // identifies the student by webid, onlyCode and telephone.
        RequestParams params = new RequestParams();
        params.put("webid", webId);
        params.put("onlyCode", onlyCode);
        params.put("telephone", telephone);
        RequestCenter.postRequest(HttpConstants.getStuQqhList, params, listener, QinQingHao.class);
    }

    /**
     * 请求绘本的绑定状态(返回亲亲号)
     * @param webId
     * @param onlyCode
     * @param listener
     */
    public static void getQqhBindStateAll(String webId, String onlyCode, DisposeDataListener listener) {
        // Sent as a GET, so both fields go through createGetRequest instead of the form builder.
        RequestParams params = new RequestParams();
        params.put("webid", webId);
        params.put("onlyCode", onlyCode);
        RequestCenter.getRequest(HttpConstants.getBindStateAll, params, listener, QinQingHaoAllBind.class);
    }

    /**
     * 解除绑定
     * @param webId
     * @param onlyCode
     * @param telephone
     * @param listener
     */
    public static void unBindOpenId(String webId, String onlyCode, String telephone, DisposeDataListener listener) {
        // Sends the same three keys as getQqhBindState by POST. The reply is QinQingHaoUnbind.
        RequestParams params = new RequestParams();
        params.put("webid", webId);
        params.put("onlyCode", onlyCode);
        params.put("telephone", telephone);
        RequestCenter.postRequest(HttpConstants.unBind, params, listener, QinQingHaoUnbind.class);
    }

    /**
     * Same keys as getQinQingList, posted to getStuInfo and read as ClassStu.
     */
    public static void getStuInfoByOnlycode(String userId, String token, String schoolId, String onlyCode, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("onlyCode", onlyCode);
        RequestCenter.postRequest(HttpConstants.getStuInfo, params, listener, ClassStu.class);
    }

    /**
     * 请求发起人当前状态
     * @param webId
     * @param onlyCode
     * @param telephone
     * @param listener
     */
    public static void getBindState(String webId, String onlyCode, String telephone, DisposeDataListener listener) {
        // A GET where onlyCode goes out as lower-case onlycode, unlike the other bind calls.
        RequestParams params = new RequestParams();
        params.put("webid", webId);
        params.put("onlycode", onlyCode);
        params.put("telephone", telephone);
        RequestCenter.getRequest(HttpConstants.getBindState, params, listener, QinQingBindState.class);
    }

    public static void getShowContent(DisposeDataListener listener){
        // GET with null parameters, so createGetRequest adds no query fields.
        RequestCenter.getRequest(HttpConstants.getShowContent, null, listener, QinQingTipContent.class);

    }

    /**
     * zUserId goes under zuserId. The reply reuses GetYanzhengmaModel.
     */
    public static void deleteSubUser(String userId, String token, String zUserId, DisposeDataListener dateListener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("zuserId", zUserId);
        RequestCenter.postRequest(HttpConstants.deleteSubUser, params, dateListener, GetYanzhengmaModel.class);
    }


    /**
     * Sends schoolid and onlycode. The reply is ScanBean2.
     */
    public static void baiMingDan(String schoolId, String onlycode, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        params.put("onlycode", onlycode);
        RequestCenter.postRequest(HttpConstants.baimingdan, params, listener, ScanBean2.class);
    }

    /**
     * Adds userid to baiMingDan's fields and posts to baimingdanAddLog. The reply is ScanBean.
     */
    public static void baiMingDanAddLog(String schoolId, String onlycode, String userId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        params.put("onlycode", onlycode);
        params.put("userid", userId);
        RequestCenter.postRequest(HttpConstants.baimingdanAddLog, params, listener, ScanBean.class);

    }

    /**
     * Sends five identifying fields. The reply is CommonBean.
     */
    public static void updateLeavelnfoRxState(String schoolcode, String schoolid, String leaveId, String userId, String token, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolcode", schoolcode);
        params.put("schoolid", schoolid);
        params.put("leaveId", leaveId);
        params.put("userid", userId);
        params.put("token", token);
        RequestCenter.postRequest(HttpConstants.updateLeavelnfoRxState, params, listener, CommonBean.class);

    }

    /**
     * Sent as a GET with type and infoId. The reply is PhotoReason.
     */
    public static void getPhotoReason(String type, String infoId, DisposeDataListener dataCallback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("infoId", infoId);
        RequestCenter.getRequest(HttpConstants.getPhotoReason, params, dataCallback, PhotoReason.class);
    }

    /**
     * Posts to xiaojia_teacher with schoolid and userid. The reply is CommonBean.
     */
    public static void getXiaoJiaQuanXian(String schoolId, String userId, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        params.put("userid", userId);
        RequestCenter.postRequest(HttpConstants.xiaojia_teacher, params, listener, CommonBean.class);
    }

    /**
     * A GET with camel-case userId and schoolId. The reply is BaiJiaBean, which the next two calls
     * share.
     */
    public static void getBaijiaSubPrivateDomain(String userId, String schoolId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("schoolId", schoolId);
        RequestCenter.getRequest(HttpConstants.getSubPrivateDomain, params, listener, BaiJiaBean.class);
    }

    /**
     * The rootId argument is sent as roomId, by GET.
     */
    public static void getBaijiaTeacherCodeByRoomId(String rootId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("roomId", rootId);
        RequestCenter.getRequest(HttpConstants.getTeacherCodeByRoomId, params, listener, BaiJiaBean.class);
    }

    /**
     * stuName goes as studentName and stuId as studentId. It posts to getLiveStreamUrl.
     */
    public static void getBaijiaSign(String roomId, String stuName, String stuId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("studentName", stuName);
        params.put("studentId", stuId);
        RequestCenter.postRequest(HttpConstants.getLiveStreamUrl, params, listener, BaiJiaBean.class);
    }

    /**
     * Sends only schoolid. The reply is CommonBean.
     */
    public static void CheckSchoolAD(String schoolId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        RequestCenter.postRequest(HttpConstants.CheckSchoolAD, params, listener, CommonBean.class);
    }

    /**
     * Same single schoolid field as CheckSchoolAD, posted to redirectionSchools.
     */
    public static void redirectionSchools(String schoolId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolId);
        RequestCenter.postRequest(HttpConstants.redirectionSchools, params, listener, CommonBean.class);
    }

    /**
     * Uploads file as a multipart POST through postFileRequest. Apart from userId, role and ifAck,
     * every field is read from stored preferences through App.getContext(), each defaulting to an
     * empty string when absent, so whatever was saved earlier decides what is sent. Callers must
     * handle the declared FileNotFoundException.
     */
    public static void postStuConfirm(File file, String userId, String role, boolean ifAck, DisposeDataListener listener) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("file", file);
        params.put("userId", userId);
        params.put("role", role);
        // The stored phone is Base64-decoded with Base64Utils before it goes out as mytel. If
        // nothing is stored, the empty default is what gets decoded.
        params.put("mytel", Base64Utils.decodeToString(SharepreferenceUtils.getString(App.getContext(), "phone", "")));
        params.put("schoolId", SharepreferenceUtils.getString(App.getContext(), "schoolId", ""));
        params.put("schoolName", SharepreferenceUtils.getString(App.getContext(), "schoolName", ""));
        params.put("gradeId", SharepreferenceUtils.getString(App.getContext(), "gradeId", ""));
        params.put("gradeName", SharepreferenceUtils.getString(App.getContext(), "gradeName", ""));
        params.put("classId", SharepreferenceUtils.getString(App.getContext(), "classId", ""));
        params.put("className", SharepreferenceUtils.getString(App.getContext(), "className", ""));
        params.put("stuId", SharepreferenceUtils.getString(App.getContext(), "stuId", ""));
        // role chooses where onlyCode comes from: 0 reads the onlyCode preference and 1 reads
        // jsbh. Any other role sends no onlyCode at all. role must not be null, since equals is
        // called on it.
        if (role.equals("0")) {
            params.put("onlyCode", SharepreferenceUtils.getString(App.getContext(), "onlyCode", ""));
        } else if (role.equals("1")) {
            params.put("onlyCode", SharepreferenceUtils.getString(App.getContext(), "jsbh", ""));
        }
        params.put("schoolCode", SharepreferenceUtils.getString(App.getContext(), "schoolCode", ""));
        params.put("stuName", SharepreferenceUtils.getString(App.getContext(), "stuName", ""));
        // ip comes from CommonUtils.getIP() at call time, not from the caller.
        params.put("ip", CommonUtils.getIP());
        // true is sent as 1 and false as 0.
        params.put("ifack", ifAck ? "1" : "0");
        RequestCenter.postFileRequest(HttpConstants.postStuConfirm, params, listener, CommonBean.class);
    }

    /**
     * Sends user, role and the stored schoolId, read from preferences with an empty default.
     */
    public static void getStuConfirm(String userId, String role, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("role", role);
        params.put("schoolId", SharepreferenceUtils.getString(App.getContext(), "schoolId", ""));
        // Same role rule as postStuConfirm: 0 reads onlyCode, 1 reads jsbh, any other role omits
        // the field, and a null role throws.
        if (role.equals("0")) {
            params.put("onlyCode", SharepreferenceUtils.getString(App.getContext(), "onlyCode", ""));
        } else if (role.equals("1")) {
            params.put("onlyCode", SharepreferenceUtils.getString(App.getContext(), "jsbh", ""));
        }
        RequestCenter.postRequest(HttpConstants.getStuConfirm, params, listener, GetStuConfirmModel.class);
    }

    /**
     * 学生数据 为app主页面提供数据
     * @param userId
     * @param token
     * @param listener
     */
    public static void getStudentInfoByschoolIdAndonlyCode(String userId, String token, DisposeDataListener listener) {
        // schoolId and onlyCode come from stored preferences, defaulting to empty strings. The
        // reply is JiangRongHuiXueModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("schoolId", SharepreferenceUtils.getString(App.getContext(), "schoolId", ""));
        params.put("onlyCode", SharepreferenceUtils.getString(App.getContext(), "onlyCode", ""));
        RequestCenter.postRequest(HttpConstants.getStudentInfoByschoolIdAndonlyCode, params, listener, JiangRongHuiXueModel.class);

    }

    /**
     * 学生信息用于一卡通认证
     * @param token
     * @param userId
     * @param stuId
     * @param username
     * @param listener
     */
    public static void campusAuth(String token, String userId, String stuId, String username, DisposeDataListener listener) {
        // username is sent as stuName, and schoolId and onlyCode come from stored preferences. The
        // URL is a literal, not an HttpConstants entry.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("schoolId", SharepreferenceUtils.getString(App.getContext(), "schoolId", ""));
        params.put("stuId", stuId);
        params.put("stuName", username);
        params.put("onlyCode", SharepreferenceUtils.getString(App.getContext(), "onlyCode", ""));
        RequestCenter.postRequest("https://card.service.example:9230/api/campusAuth", params, listener, CampusAuth.class);
    }


    /**
     * 充值下单
     * @param token
     * @param totalAmount
     * @param listener
     */
    public static void add(String token, String totalAmount, DisposeDataListener listener){
        // Splits the data: the access token goes in the second RequestParams slot and the amount
        // in the first, so createPostRequest treats them separately. The amount is a string
        // formatted by the caller.
        RequestParams params1 = new RequestParams();
        params1.put("accessToken", token);

        RequestParams params2 = new RequestParams();
        params2.put("totalAmount", totalAmount);

        RequestCenter.postRequest("https://card.service.example:9230/api/recharge/add", params2, params1, listener, YinLianQRCodeBean.class);
    }

    public static void aiKeFuTag(DisposeDataListener listener) {
        // GET with null parameters. The reply is CommonBean.
        RequestCenter.getRequest(HttpConstants.aiKeFuTag, null, listener, CommonBean.class);

    }


    /**
     * 获取银联token
     */
    public static void getYinLianToken(DisposeDataListener listener) {
        // GET with null parameters to a literal URL. The reply is read as JiangRongHuiXueModel.
        RequestCenter.getRequest("https://card.service.example:9230/api/token/get",
                null, listener, JiangRongHuiXueModel.class);

    }

    /**
     * 获取充值记录
     */
    public static void getRechargeRecord(String token, DisposeDataListener listener) {
        // Passes null as the first parameter set and the set holding the token as the second, the
        // same slot add uses for its accessToken.
        RequestParams params = new RequestParams();
        params.put("accessToken", token);
        RequestCenter.getRequest("https://card.service.example:9230/api/recharge/list",
                null, params, listener, RechargeRecord.class);

    }

    /**
     * 班级直播列表（家长）
     */
    public static void getClasslive(String userId, String stuId, String token, String schoolId, DisposeDataListener listener) {
        // Sends userId, stuId, token and schoolId to Classlive. The reply is LiveModel.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("stuId", stuId);
        params.put("token", token);
        params.put("schoolId", schoolId);
        RequestCenter.postRequest(HttpConstants.Classlive, params, listener, LiveModel.class);
    }

    /**
     * 班级直播列表（老师）
     */
    public static void GetClassLiveTea(String userId, String classId, String token, String schoolId, DisposeDataListener listener) {
        // The teacher variant sends classId instead of stuId and shares LiveModel with
        // getClasslive.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("classId", classId);
        params.put("token", token);
        params.put("schoolId", schoolId);
        RequestCenter.postRequest(HttpConstants.GetClassLiveTea, params, listener, LiveModel.class);
    }

    /**
     * CC直播 班级的直播间
     */
    public static void getRooms(String classId, DisposeDataListener listener) {
        // Sends only classId. The reply is HuiFangListModel.
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        RequestCenter.postRequest(HttpConstants.getRooms, params, listener, HuiFangListModel.class);
    }

    /**
     * CC直播 直播间的回放，分页
     */
    public static void getRecords(String roomId, String pageSize, String pageIndex, DisposeDataListener listener) {
        // pageSize and pageIndex are forwarded as strings exactly as given. The reply is
        // HuiFangShiPinListModel.
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        RequestCenter.postRequest(HttpConstants.getRecords, params, listener, HuiFangShiPinListModel.class);
    }

    /**
     * CC直播 保存观看记录
     */
    public static void saveRecord(String stuId, String studentName, String onlyCode, String schoolCode, String schoolId, String schoolName,
                                  String gradeId, String gradeName, String classId, String className, String type, String roomId,
                                  String roomName, DisposeDataListener listener) {
        // Thirteen fields describing the student, the class and the room, all camel case. The
        // reply is UpTimeModel.
        RequestParams params = new RequestParams();
        params.put("stuId", stuId);
        params.put("studentName", studentName);
        params.put("onlyCode", onlyCode);
        params.put("schoolCode", schoolCode);
        params.put("schoolId", schoolId);
        params.put("schoolName", schoolName);
        params.put("gradeId", gradeId);
        params.put("gradeName", gradeName);
        params.put("classId", classId);
        params.put("className", className);
        params.put("type", type);
        params.put("roomId", roomId);
        params.put("roomName", roomName);
        RequestCenter.postRequest(HttpConstants.saveRecord, params, listener, UpTimeModel.class);
    }

    /**
     * CC直播 删除回放
     */
    public static void deleRecord(String recordId, String userId, DisposeDataListener listener) {
        // Sends recordId and userId. The reply is DeleRoom, the model updateRecord and deleRoom
        // share.
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        params.put("userId", userId);
        RequestCenter.postRequest(HttpConstants.deleRecord, params, listener, DeleRoom.class);
    }

    /**
     * CC直播 修改回放的标题和简介
     */
    public static void updateRecord(String recordId, String title, String desc, String userId, DisposeDataListener listener) {
        // Sends the new title and desc with recordId and userId. The reply is DeleRoom.
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        params.put("title", title);
        params.put("desc", desc);
        params.put("userId", userId);
        RequestCenter.postRequest(HttpConstants.updateRecord, params, listener, DeleRoom.class);
    }

    /**
     * CC直播 老师的直播间
     */
    public static void getpushRooms(String userId, DisposeDataListener listener) {
        // Sends only userId. The reply is GetRooms.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        RequestCenter.postRequest(HttpConstants.getpushRooms, params, listener, GetRooms.class);
    }

    /**
     * CC直播 直播间详情
     */
    public static void getRoomDetail(String roomId, DisposeDataListener listener) {
        // Sends only roomId. The reply is GetRoomDetail.
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        RequestCenter.postRequest(HttpConstants.getRoomDetail, params, listener, GetRoomDetail.class);
    }

    /**
     * CC直播 删除直播间
     */
    public static void deleRoom(String roomId, String userId, DisposeDataListener listener) {
        // Sends roomId and userId. The reply is DeleRoom.
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("userId", userId);
        RequestCenter.postRequest(HttpConstants.deleRoom, params, listener, DeleRoom.class);
    }

    /**
     * CC直播 创建直播间
     *
     * @param classNames 逗号分隔的班级
     * @param mode       直播模式
     */
    public static void createRoom(String userId, String name, String classNames, String title, String description, String mode,
                                  String schoolId, String schoolName, String gradeId, String gradeName, String isRecordVisible,
                                  DisposeDataListener listener) {
        // Eleven fields. classNames is a single comma-separated string built by the caller, and
        // isRecordVisible is forwarded as a string. The reply is CreateRoom.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("name", name);
        params.put("classNames", classNames);
        params.put("title", title);
        params.put("description", description);
        params.put("mode", mode);
        params.put("schoolId", schoolId);
        params.put("schoolName", schoolName);
        params.put("gradeId", gradeId);
        params.put("gradeName", gradeName);
        params.put("isRecordVisible", isRecordVisible);
        RequestCenter.postRequest(HttpConstants.createRoom, params, listener, CreateRoom.class);
    }

    /**
     * CC直播 修改直播间
     */
    public static void updateRoom(String userId, String name, String roomId, String classNames, String title, String description,
                                  String mode, String schoolId, String schoolName, String gradeId, String gradeName,
                                  String isRecordVisible, DisposeDataListener listener) {
        // Same fields as createRoom plus roomId naming the room to change. The reply is also
        // CreateRoom.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("name", name);
        params.put("roomId", roomId);
        params.put("classNames", classNames);
        params.put("title", title);
        params.put("description", description);
        params.put("mode", mode);
        params.put("schoolId", schoolId);
        params.put("schoolName", schoolName);
        params.put("gradeId", gradeId);
        params.put("gradeName", gradeName);
        params.put("isRecordVisible", isRecordVisible);
        RequestCenter.postRequest(HttpConstants.updateRoom, params, listener, CreateRoom.class);
    }
}
