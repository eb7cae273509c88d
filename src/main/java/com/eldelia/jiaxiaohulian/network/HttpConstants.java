/*
 * Collects the server addresses the app's network layer calls, as public static String fields that
 * mostly join a base host with an endpoint path. The base hosts (ROOT_URL and the final bases
 * built from it, plus separate hosts such as CCHTTP, Circle, qiandao, YINGXIN, NONGHANGBANK and
 * QINQING_HOST) are declared before the fields that use them. This order matters because Java
 * initializes static fields from top to bottom and rejects a simple-name reference to a field
 * declared further down. Final fields built only from literals are compile-time constants, which
 * are inlined into the classes that read them. The non-final fields are computed once when the
 * class loads, so reassigning a non-final base such as CCHTTP or Circle at run time does not
 * change any endpoint already built from it.
 */
package com.eldelia.jiaxiaohulian.network;

/**
 * 网络请求的常量
 */

public class HttpConstants {
    //http接口
    public static final String ROOT_URL = "https://usr.campus.example";
    //西实学校
    public static final String ROOT_URL_XINGSHI = "https://xsxykcz.campus.example:9230";
    /**
     * Both ROOT_URL and HOST are final and built from literals, so HOST is a compile-time
     * constant: ROOT_URL followed by "/api/HSCApp". Classes that read it keep that inlined text
     * until they are recompiled.
     */
    public static final String HOST = ROOT_URL + "/api/HSCApp";
    /**
     * Appending an empty string leaves HOSTSGIN equal to ROOT_URL, character for character.
     */
    public static final String HOSTSGIN = ROOT_URL + "";
    /**
     * HOSTLeave is the base for the leave endpoints and also for some non-leave ones further down,
     * such as GetAllClassListByDuty, the Jiesongren group and the in-school time fields.
     */
    public static final String HOSTLeave = ROOT_URL + "/api/Leave";
    /**
     * In this class, znx_GetWeiduList is the only endpoint built on HOSTSHOUYE.
     */
    public static final String HOSTSHOUYE = ROOT_URL + "/api/notice";
    public static final String HOSTWENHUA = ROOT_URL + "/api/zengzhi";
    /**
     * Unlike the other bases, HUANXIN_HOST ends with a slash. Endpoints such as jiaoshilist and
     * getMyChatGroup therefore append a bare name with no leading slash, for example ROOT_URL +
     * "/api/huanxin/getMyChatGroup".
     */
    public static final String HUANXIN_HOST = ROOT_URL + "/api/huanxin/";
    /**
     * Within this class, HOSTPC is used only by codeLogin and PCGetStuHonorsType.
     */
    public static final String HOSTPC = ROOT_URL + "/api/HSCPC";

    /**
     * getTokenFromQiNiu is the only endpoint built on QINIU_HOST, adding "/getUploadToken". The
     * class-circle getqiniutoken uses the same path but on the Circle host.
     */
    public static final String QINIU_HOST = ROOT_URL + "/api/Qiniu";
    //观看记录
    public static final String HOSTBaoLi = " https://lssc.campus.example:10003/api/saveWatchRecord";
    //采集获取token
    public static final String XINSHI_HOST = "http://203.0.113.11:9009/api/caiji";
    /**
     * XINSHI_HOST above is written as its own full literal and is not built from this field.
     * Editing the host here therefore leaves XINSHI_HOST and getTokenFromXinShi unchanged.
     */
    public static final String XINSHI_ROOT_URL = "http://203.0.113.11:9009";
    //人脸识别 接口
    public static final String BAIDUFACEHOST = ROOT_URL + "/api/baiduaiface";
    //视频 访问的host
    public static String CCHTTP = "https://cc.campus.example:60001";
    /**
     * YINGXIN is the final base for the class-sign group near the end (getBanzhurenClass,
     * getInClassStudentList, doSign), so it must stay declared above them.
     */
    public static final String YINGXIN = "https://twsb.campus.example:8087/internetface";
    /**
     * NONGHANGBANK is the final base for the bill, order and payment endpoints near the end
     * (getStudentBill through getOrderState).
     */
    public static final String NONGHANGBANK = "https://203.0.113.10:8000/bill";

    //CC直播账号id
    public static final String CCID = "YOUR_CC_ID";

    /**
     * CAIJI_URL is the base for postStuConfirm and getStuConfirm, which append "/api/Confirm/..."
     * to it.
     */
    public static final String CAIJI_URL = "https://stusign.campus.example";

    /**
     * This is a complete page address whose query string already holds percent-encoded values. It
     * is not built from any base host here, so changing ROOT_URL does not affect it.
     */
    public static final String COMMON_ZAIXIANZIXUN = "https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&urlTitle=%E6%A0%A1%E5%9B%ADH5&fromUrl=App&priority=false";
    public static final String COMMON_YINSIZHENGCE = "https://h5s.campus.example/xl/Privacy.html";
    public static final String COMMON_PROBLEM = "https://h5s.campus.example/H5/questionsList.html";
    /**
     * login
     */
    public static String GetParentInfo = HOST + "/ParentLogin";
    public static String GetHuanxinStateByUserId = HOST + "/GetHuanxinStateByUserId";
    public static String UpdatePersonHuanxin = HOST + "/UpdatePersonHuanxin";
    /**
     * FACE_ROOT_URL is not final, and getPhotoReason is built from it once at class load.
     * Reassigning FACE_ROOT_URL later leaves getPhotoReason pointing at the original host.
     */
    public static String FACE_ROOT_URL = "https://facecheck.campus.example:8071";
    public static String MYERWEIMA = "https://h5.campus.example/h5/qrcodeceshi.html";
    //游客登录
    public static String YOUKE = " https://h5s.campus.example/xl/Visitorslogin/index.html";
    //判断电话号码是否注册过
    public static String checkPhone = HOST + "/checkPhone";
    //获取注册验证码
    public static String getVeriCode = HOST + "/getVeriCode";
    //验证验证码的真实性
    public static String checkVeriCode = HOST + "/checkVeriCode";
    //获取找回密码验证码
    public static String getSeePwdVeriCode = ROOT_URL + "/api/b2b/UserSendCodeToPwd";
    //校验找回密码验证码
    public static String toSeePwd = ROOT_URL + "/api/b2b/UserCheckCodeToPwd";
    //登陆
    public static String LOGIN = HOST + "/LoginNew";
    /**
     * The path "/api/facecheck/getPhotoReason" is appended to FACE_ROOT_URL rather than to
     * ROOT_URL, so this endpoint follows the face-check host.
     */
    public static String getPhotoReason = FACE_ROOT_URL + "/api/facecheck/getPhotoReason";
    public static String NEWLOGIN = HOST + "/NewLogin_jiami";
    /**
     * This points to an external OAuth 2 access-token address written in full. Unlike the
     * neighbouring login endpoints, it does not move when ROOT_URL changes.
     */
    public static String WXINFO = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String checkVersion = HOST + "/checkVersion";
    public static String firstLandingDaily = HOST + "/firstLandingDaily";
    //切换身份
    public static String changeIndenty = HOST + "/changeIndenty";
    //取消注册
    public static String deleteSubUser = HOST + "/DeleteSubUserInfoZstate0";

    //晨午检
    // 保存晨检午检
    public static String baimingdan = ROOT_URL + "/api/custom/HZ_Baimingdan";
    /**
     * The baimingdan entries and updateLeavelnfoRxState spell out their paths on ROOT_URL instead
     * of using HOST or HOSTLeave. Editing those bases therefore leaves these three unchanged.
     */
    public static String baimingdanAddLog = ROOT_URL + "/api/custom/HZ_BaimingdanAddLog";
    public static String updateLeavelnfoRxState = ROOT_URL + "/api/leave/UpdateLeaveInfoRxState";
    //切换学生
    public static String changeChild = HOST + "/changeChild";
    //教师登录
    public static String getTeacherInfo = HOST + "/TeacherLogin";
    //获取首页的轮播图
    public static String getHomeData2 = HOST + "/getHomeData2";
    public static String GetGuoqiDate = HOST + "/GetGuoqiDate";
    public static String selectChild = HOST + "/SelectChild";
    //获取我的信息，分为家长和教师，通过teacherState区分
    public static String mineInfo = HOST + "/mineInfonew";
    //获取七牛token
    public static String getTokenFromQiNiu = QINIU_HOST + "/getUploadToken";
    /**
     * getTokenFromXinShi appends "/ImageCaiji_Stu" to XINSHI_HOST, so its host comes from that
     * literal and not from ROOT_URL.
     */
    public static String getTokenFromXinShi = XINSHI_HOST + "/ImageCaiji_Stu";
    //上传头像
    public static String upStuPicture = HOST + "/upStuPicture";
    //修改密码
    public static String updPassword = HOST + "/updPassword";
    //获取学生信息
    public static String GetStuInfoById = HOST + "/GetStuInfoById";
    public static String getMoreNineGeData = HOST + "/getMoreNineGeData";
    //获取学校信息
    public static String userschoolinfo = HOST + "/GetUserSchoolInfo";
    //登陆意见反馈
    public static String feedLoginBack = HOST + "/UserFeedbackNologin";
    //登陆后意见反馈
    public static String feedBack = HOST + "/feedBack";
    /**
     * 班级圈
     */
    public static String Circle = "http://fri.campus.example:8080";
    /**
     * Circle is non-final and separate from ROOT_URL. Every class-circle field from sendCircle to
     * shanchu copies its value at class load, and Circle must stay declared above them to compile.
     */
    public static String sendCircle = Circle + "/sendCircle";
    //获取班级圈数据
    public static String getcircle = Circle + "/getCircle";
    //获取七牛云token
    public static String getqiniutoken = Circle + "/getUploadToken";
    //评论
    public static String sendpinglun = Circle + "/reback";
    //点赞
    public static String dianzan = Circle + "/changeGoodState";
    //删除班级圈
    public static String shanchu = Circle + "/deleteCircle";
    //通讯录列表
    public static String jiaoshilist = HUANXIN_HOST + "getAddressBookOfTeacher";
    //加载老师所有班级
    public static String tongxunTeacherClass = HUANXIN_HOST + "GetTeacherClass";
    //获取老师下的孩子下的家长列表(家长端班级圈页面请求老师班级列表)
    public static String GetTeacherClassWithFaterName = HUANXIN_HOST + "GetTeacherClassWithFaterName";
    //群聊--获取班主任下所有班级列表
    public static String GetBanzhurenClassList = HOST + "/GetBanzhurenClassList";
    //获取我负责的年级，通讯录一级列表展示
    public static String GetClassListByDuty = HOST + "/GetClassListByDuty";
    //班级圈--配置学校时的班级列表
    public static String GetAllClassListByDuty = HOSTLeave + "/GetAllClassListByDuty";
    //根据班级id 获取家长列表
    public static String GetParentByClassId = HUANXIN_HOST + "GetParentByClassId";
    //获取群聊列表
    public static String getMyChatGroup = HUANXIN_HOST + "getMyChatGroup";
    //创建群
    public static String createGroup = HUANXIN_HOST + "easemobCreateGroup";
    //获取群用户数量
    public static String getChatGroupNumber = HUANXIN_HOST + "getChatGroupNumber";
    //编辑聊天组名称
    public static String editChatGroupName = HUANXIN_HOST + "editChatGroupName";
    //退出群聊
    public static String logoutChatGroup = HUANXIN_HOST + "logoutChatGroup";
    // 获取群详情
    public static String GroupGetInfo = HUANXIN_HOST + "GroupGetInfo";
    //获取剩余老师信息
    public static String getShengYuTeacherList = HUANXIN_HOST + "getOutsideAddressBookOfTeacher";
    //加人
    public static String addGroupPeople = HUANXIN_HOST + "addChatGroupNumber";
    //获取剩余家长信息
    public static String getOutsideAddressBookOfGuardian = HUANXIN_HOST + "getOutsideAddressBookOfGuardian";
    //获取群联系人，剩余老师列表，剩余家长列表
    public static String getlianxiren = HUANXIN_HOST + "getChatGroupInfo";
    //发送鲜花
    public static String sendFlower = HUANXIN_HOST + "SendFlowerToTeacer";
    //获取鲜花数量和排名
    public static String getFlowerNum = HUANXIN_HOST + "GetFlowerNumber";
    //根据用户id设置用户名称，传环信id就行了
    public static String getname = HUANXIN_HOST + "/GetRealNameByUserId";

    /**
     * 金币
     */
    //加金币
    public static String addScore = HOST + "/addScore";
    //获取金币详情，每日签到,金币行为
    public static String signjinbi = ROOT_URL + "/api/qiandao/Getqdrq";
    /**
     * The "/api/huanxin/" part is spelled out here rather than taken from HUANXIN_HOST. This URL
     * follows ROOT_URL but does not follow an edit to HUANXIN_HOST.
     */
    public static String getjinbi = ROOT_URL + "/api/huanxin/GetuUserScoreAndList";
    public static String getday = ROOT_URL + "/api/qiandao/Getlsqd";
    public static String addjinbi = ROOT_URL + "/api/qiandao/Addqd";
    public static String getjingyan = ROOT_URL + "/api/qiandao/GetUserjingyan";
    //获取金币排名
    public static String userjypm = ROOT_URL + "/api/qiandao/userjypm";
    /**
     * 签到
     */
    public static String qiandao = "http://qd.campus.example/?p=home&c=index&";
    /**
     * The qiandao base already ends in "&", so each suffix adds one more query parameter. For
     * example, getQiandaoNum becomes the base query plus "a=signNum".
     */
    public static String getQiandaoNum = qiandao + "a=signNum";
    //app即时签到
    public static String getQiandaoUrl = qiandao + "a=index";

    /**
     * 推送
     */
    public static String TPNS = HOST + "/PutJgId";

    //微信支付
    public static String weixin = ROOT_URL + "/api/PayMent/ProcessRequest";
    //支付宝
    public static String zhifubao = ROOT_URL + "/api/aoppay/ProcessRequest";
    public static String GetMoreData = HOST + "/GetMoreData";
    public static String GetMoreData1 = HOST + "/GetMoreData1";

    //获取红包金额
    public static String GetHongMoney = ROOT_URL + "/api/payment/EnterprisePayZB";
    //获取微信公众号二维码
    public static String GetHongErWeiMa = ROOT_URL + "/api/payment/GetWxQrCode";


    /**
     * 考勤签到
     */
    //获取时间考勤列表
    public static String qiandaoStateAndList = ROOT_URL + "/api/studentsign/qiandaoStateAndList";
    //当日老师所发布考勤课程学生考勤详情列表
    public static String banjiQiandaoList = ROOT_URL + "/api/studentsign/banjiQiandaoList";
    //放假设置
    public static String piliangfangjia = ROOT_URL + "/api/studentsign/piliangfangjia";
    //到家短信通知获取学生家长电话
    public static String GetParentMobile = ROOT_URL + "/api/studentsign/GetParentMobile";
    //异常通知the exception notification
    public static String YiChangZhuangtai = ROOT_URL + "/api/studentsign/YiChangZhuangtai";
    //班级点名
    public static String banjiDianming = ROOT_URL + "/api/studentsign/banjiDianming";
    //签到
    public static String daojia = ROOT_URL + "/api/studentsign/daojia";
    /**
     * 二维码登陆
     */
    public static String codeLogin = HOSTPC + "/CodeLoginApp";
    /**
     * 班级秀
     */
    public static String GetHonorsStulist = HOST + "/GetHonorsStulist";
    /**
     * Despite the PC prefix in its name, this field is built on HOST, not HOSTPC, and its path
     * ends in "_new".
     */
    public static String PCPostHonorsStulist_d_t = HOST + "/PostHonorsStulist_d_t_new";
    public static String GetStuByClassId = HOST + "/GetStuByClassId";
    public static String GetHonorslist = HOST + "/GetHonorslist";
    /**
     * 教师轨迹
     */
    public static String PutZoudu = ROOT_URL + "/api/studentsign/PutZoudu";
    /**
     * 请假
     */
    //学生请假
    public static String parentqingjia = HOSTLeave + "/PostLeaveInfo";
    //延长请假
    public static String yanChangQingJia = HOSTLeave + "/ExtendLeaveInfo";
    /**
     * yanChangQingJiaBzr is a separate endpoint from yanChangQingJia, with the same HOSTLeave base
     * and "Bzr" prefixed to the path name.
     */
    public static String yanChangQingJiaBzr = HOSTLeave + "/BzrExtendLeaveInfo";
    //学生请假记录
    public static String parentjilu = HOSTLeave + "/GetLeaveInfo";
    //,待审批,请假以及假长审批列表
    public static String GetApprovalPendingList = HOSTLeave + "/GetApprovalPendingList";
    //延迟到可以以上所有类型的获取 【GetLeaveType】
    public static String GetLeaveType = HOSTLeave + "/GetLeaveType";
    /**
     * GetSunleatype is a separate HOSTLeave path from GetLeaveType, so the two can return
     * different type lists.
     */
    public static String GetSunleatype = HOSTLeave + "/GetSunleatype";
    //【待审批】,【请假中】,【销假中】各个列表界面获取详情【GetLeaveDetailed】
    public static String GetLeaveDetailed = HOSTLeave + "/GetLeaveDetailed";
    //【待审批】家长申请延期使用【PostModifyLeave】
    public static String PostModifyLeave = HOSTLeave + "/PostModifyLeave";
    //【待审批】家长申请催一催【PostRemindLeave】
    public static String PostRemindLeave = HOSTLeave + "/PostRemindLeave";
    public static String PostLeavelist = HOSTLeave + "/PostLeavelist";
    //假长角色,下拉框年级列表【gradelist】
    public static String gradelist = HOSTLeave + "/GetClassList";
    /**
     * gradelist above has a different field name from its path "/GetClassList"; this field
     * requests the same path with "NoBzr" appended.
     */
    public static String GetClassListNoBzr = HOSTLeave + "/GetClassListNoBzr";
    //假长角色,下拉框学生列表【stulist】
    public static String stulist = HOSTLeave + "/GetStuList";
    /**
     * GetStuList_Sushe adds "_Sushe" to the path that stulist requests, giving a distinct endpoint
     * on the same base.
     */
    public static String GetStuList_Sushe = HOSTLeave + "/GetStuList_Sushe";

    //假长角色,提交假条【PostSickLeave】
    public static String PostSickLeave = HOSTLeave + "/PostSickLeave";
    //假长角色,老师同意请假【PostAgreeAskLeave】
    public static String PostAgreeAskLeave = HOSTLeave + "/PostAgreeAskLeave";
    //假长角色,老师拒绝请假【PostRefusingAskLeave】
    public static String PostRefusingAskLeave = HOSTLeave + "/PostRefusingAskLeave";
    //请假中列表【GetCompleteLeaveList】
    public static String qingjiazhong = HOSTLeave + "/GetCompleteLeaveList";
    //工作状态切换
    public static String PutParentBusiness = HOST + "/PutParentBusiness";
    //获取老师特定信息【GetTeacherBaseInfo】
    public static String GetTeacherBaseInfo = HOSTLeave + "/GetTeacherBaseInfo";
    //老师销假申请或者请假申请【TeacherQingjia】
    public static String TeacherQingjia = HOSTLeave + "/TeacherQingjia";
    //获取老师请假审批状态【GetTeacherQingjiaJiaState】
    public static String GetTeacherQingjiaJiaState = HOSTLeave + "/GetTeacherQingjiaJiaState";
    //修改老师请假审批状态【PutTeacherQingjiaJiaState】
    public static String PutTeacherQingjiaJiaState = HOSTLeave + "/PutTeacherQingjiaJiaState";

    public static String GetTeacherQingjiaList = HOSTLeave + "/GetTeacherQingjiaList";
    //报备申请待审批
    public static String directordaishenpi = HOSTLeave + "/DaiShenPiList";
    //报备已审批
    public static String directoryishenpi = HOSTLeave + "/YiShenPiList";
    //根据请假详情表修改老师真实请假
    public static String PutTeacherQingjia = HOSTLeave + "/PutTeacherQingjia";
    /**
     * PutPictureToServer and getTeacherChaQinRecord are written as full literals that share a host
     * and differ only in the "a=" parameter. A host change has to be made in both.
     */
    public static String PutPictureToServer = "http://zdhw.campus.example/?p=home&c=index&a=sign";
    //查考勤打卡记录
    public static String getTeacherChaQinRecord = "http://zdhw.campus.example/?p=home&c=index&a=signList";
    /**
     * 直播
     */
    //直播配置 源码StartPageUrl(提供分享老师人数)
    public static String StartPageUrl = HOST + "/StartPageUrl";
    //直播配置     源码LoginPageUrl（提供推流地址，用于点击马上登录时获取推流地址）
    public static String LoginPageUrl = HOST + "/LoginPageUrl";
    //检查推流地址是否可用
    public static String UpdateFwtk = HOST + "/UpdateFwtk";
    //查询直播状态，用于播放     video.URLPhone
    public static String Classlive = HOST + "/GetClassLive";
    /**
     * This is the teacher-side companion of Classlive, whose field name differs from its path
     * "/GetClassLive".
     */
    public static String GetClassLiveTea = HOST + "/GetClassLiveTea";

    /**
     * 学校认证
     */
    public static String GetJianHang = "http://203.0.113.13:10000/encryption/encode";
    /**
     * 学生请假
     */
    // 学生获取所有请假列表【GetCompleteSLeaveList】（包括待审核，待审批，请假中以及拒绝的）
    public static String GetCompleteSLeaveList = HOSTLeave + "/GetCompleteSLeaveList";
    //学生申请外出活动基础信息以及申请等输入框信息等【PostSLeaveInfo】
    public static String PostSLeaveInfo = HOSTLeave + "/PostSLeaveInfo";
    //学生获取可以修改的各个类型申请【GetSLeaveDetailed】
    public static String GetSLeaveDetailed = HOSTLeave + "/GetSLeaveDetailed";
    //学生请假提交【PostSickSLeave】
    public static String PostSickSLeave = HOSTLeave + "/PostSickSLeave";
    //学生获取可以修改的如果是提交过的那么可以提交销假申请等【GetSLeaveInfo】
    public static String GetSLeaveInfo = HOSTLeave + "/GetSLeaveInfo";
    //老师班上宿舍人员信息列表,【GetStuSList】
    public static String GetStuSList = HOSTLeave + "/GetStuSList";

    /**
     * 学生评语
     */
    //根据学生id添加某个模块学生评语【AddStudentAssess】
    public static String AddStudentAssess = HOST + "/AddStudentAssess";
    //根据学生id获取某个模块学生评语【GetStudentAssess】
    public static String GetStudentAssess = HOST + "/GetStudentAssess";


    public static String LoginGetKefuPhone = HOST + "/LoginGetKefuPhone";
    //老师销假
    public static String TeacherXiaojia = HOSTLeave + "/TeacherXiaojia";


    /**
     * cc直播相关
     */
    //按班级获取直播间列表
    public static String getRooms = CCHTTP + "/api/room/getListByClassId";
    //按直播间获取回放列表
    public static String getRecords = CCHTTP + "/api/record/getListByRoomId";
    //创建房间
    public static String createRoom = CCHTTP + "/api/room/create";
    //新版教师获取直播列表
    public static String getpushRooms = CCHTTP + "/api/room/getListByTeacherId";
    //获取房间详情
    public static String getRoomDetail = CCHTTP + "/api/room/getDetailById";
    //    更新教室room
    public static String updateRoom = CCHTTP + "/api/room/update";
    //删除直播
    public static String deleRoom = CCHTTP + "/api/room/delete";
    //删除回放
    public static String deleRecord = CCHTTP + "/api/record/delete";
    //更新回放
    public static String updateRecord = CCHTTP + "/api/record/update";
    //保存回放
    public static String saveRecord = CCHTTP + "/api/saveRecord";
    //旧地址 cc直播
    public static String laoCCHTTP = "http://api.cclive.campus.example";
    /**
     * GetUserPersonal and AddUserPersonal are a read/write pair on HOST for the same personal-info
     * record.
     */
    public static String GetUserPersonal = HOST + "/GetUserPersonal";
    public static String AddUserPersonal = HOST + "/AddUserPersonal";


    /**
     * The field name does not match its path: the request goes to "/GetZhanghaoInfoById" on HOST.
     */
    public static String PersonCenterTeacherInfo = HOST + "/GetZhanghaoInfoById";
    public static String getLinQiRemind = HOST + "/GetLingQiRemind";
    public static String UpdateStusexByStuId = HOST + "/UpdateStusexByStuId";
    //获取接送人信息【GetJiesongren】
    public static String GetJiesongren = HOSTLeave + "/GetJiesongren";
    //添加接送人信息【AddJiesongren】也通用
    public static String AddJiesongren = HOSTLeave + "/AddJiesongren";
    //删除接送人信息【DelJiesongren】
    public static String DelJiesongren = HOSTLeave + "/DelJiesongren";
    //批量延长假期接口【YanchangJiaqi】
    public static String YanchangJiaqi = HOSTLeave + "/YanchangJiaqi";
    //修改接送人【UpJiesongren】
    public static String UpJiesongren = HOSTLeave + "/UpJiesongren";
    //更换真正的接送人接口【genghuanJieSongRen】
    public static String genghuanJieSongRen = HOSTLeave + "/genghuanJieSongRen";


    /**
     * Each "_py" field here repeats the path of the field before it with "_py" appended, on the
     * same HOSTLeave base. For example, GetAllTime_py ends in "/api/Leave/GetAllTime_py". The two
     * variants are distinct server endpoints.
     */
    public static String GetAllTime = HOSTLeave + "/GetAllTime";
    public static String GetAllTime_py = HOSTLeave + "/GetAllTime_py";
    //获取学生离校时长【DelStuTime】
    public static String DelStuTime = HOSTLeave + "/DelStuTime";
    public static String DelStuTime_py = HOSTLeave + "/DelStuTime_py";
    //手动添加学生在校时长【SetStuTimes】
    public static String SetStuTimes = HOSTLeave + "/SetStuTimes";
    public static String SetStuTimes_py = HOSTLeave + "/SetStuTimes_py";

    /**
     * HZStuInSchool and HZBzrInSchool are on HOSTLeave, not HOST, even though they query in-school
     * state rather than leave records.
     */
    public static String HZStuInSchool = HOSTLeave + "/HZStuInSchool";
    //查询班主任在校状态【HZBzrInSchool】
    public static String HZBzrInSchool = HOSTLeave + "/HZBzrInSchool";

    //获取注册学生信息/api/HSCApp/GetSubUserInfoList
    public static String GetSubUserInfoList = HOST + "/GetSubUserInfoList";
    /**
     * AddSubUser sits with GetSubUserInfoList and the SendVeriCode, ZUserBindMobile and
     * UpdateSubUserPwd entries that follow, all built on HOST.
     */
    public static String AddSubUser = HOST + "/AddSubUser";
    //获取验证码【SendVeriCode】
    public static String SendVeriCode = HOST + "/SendVeriCode";
    //根据验证码绑定用户【ZUserBindMobile】
    public static String ZUserBindMobile = HOST + "/ZUserBindMobile";
    //根据登陆，信息登陆用户【GetSubUserInfo】
    public static String GetSubUserInfo = HOST + "/GetSubUserInfo";
    //修改子账号密码【UpdateSubUserPwd】
    public static String UpdateSubUserPwd = HOST + "/UpdateSubUserPwd";

    //亲亲好校园,获取家长手机首页,的壁纸数组【GetDeviceList】
    public static String GetDeviceList = HOSTWENHUA + "/GetDeviceList";
    //亲亲好校园,提交巡更详情【AddPatrollog】
    public static String AddPatrollog = HOSTWENHUA + "/AddPatrollog";
    //亲亲好校园,获取所有设备的信息(用于展示列表)【GetAllDeviceList】
    public static String GetAllDeviceList = HOSTWENHUA + "/GetAllDeviceList";
    //亲亲好校园,通过id获取单个设备的详情【GetOneDeviceList】
    public static String GetOneDeviceList = HOSTWENHUA + "/GetOneDeviceList";
    // #亲亲好校园,通过学校id获取学校的所有小区【GetXiaoquBySchool】
    public static String GetXiaoquBySchool = HOSTWENHUA + "/GetXiaoquBySchool";
    //亲亲好校园,获取家长手机首页,的壁纸数组【GetDeviceList】
    public static String GetDeviceList_xq = HOSTWENHUA + "/GetDeviceList_xq";
    //亲亲好校园,提交巡更详情【AddPatrollog】
    public static String AddPatrollog_xq = HOSTWENHUA + "/AddPatrollog_xq";
    //亲亲好校园,获取所有设备的信息(用于展示列表)【GetAllDeviceList】
    public static String GetAllDeviceList_xq = HOSTWENHUA + "/GetAllDeviceList_xq";
    //亲亲好校园,通过id获取单个设备的详情【GetOneDeviceList】
    public static String GetOneDeviceList_xq = HOSTWENHUA + "/GetOneDeviceList_xq";
    // #亲亲好校园,通过学校id获取学校的所有小区【GetXiaoquBySchool】
    public static String GetXiaoquBySchool_xq = HOSTWENHUA + "/GetXiaoquBySchool_xq";
    //亲亲好校园,消防设备巡查详情【GetSchoolHFList】
    public static String GetSchoolHFList = HOSTWENHUA + "/GetSchoolHFList";
    /**
     * GetSchoolCCList is on HOSTWENHUA beside GetSchoolHFList. The "_xq" fields above mirror the
     * unsuffixed device and patrol paths with "_xq" appended, each one a separate endpoint.
     */
    public static String GetSchoolCCList = HOSTWENHUA + "/GetSchoolCCList";
    //    获取熙承token
    public static String GetmimaByXieCHengToken = "http://203.0.113.12:11003/campus-tang/yunCampus/loginYunCampus";
    //查询腾讯云sig
    public static String GetUserSig = HOST + "/GetUserSig";
    //注册腾讯云用户
    public static String ZHUCEUSER = HOST + "/AddTxyUserInfo";
    //原创导播直接用userid及密码登陆登陆获取登陆密码【BP_GetUserSig】
    public static String BP_GetUserSig = HOST + "/BP_GetUserSig";
    //PC端获取学生荣誉类型
    public static String PCGetStuHonorsType = HOSTPC + "/PCGetStuHonorsType";

    //德育档案老师列表
    public static String deYu_canDelete = ROOT_URL + "/api/custom/Deyudangan_teacher_shanchu";
    //获取评瑶复制相关数据
    public static String pingyaoCopyGetTeaList = HOST + "/PingyaoCopy_GetTeaListNew";
    //给老师复制评瑶 保存
    public static String pingyaoCopySend = HOST + "/PingyaoCopy_Send";
    //老师可关闭的休假列表
    public static String xiaojia_teacher = ROOT_URL + "/api/custom/Xiaojia_teacher_shanchu";
    //判断学生是否上传过照片
    public static String GetIsStuImgByStuId = HOST + "/GetIsStuImgByStuId";
    //人脸注册时 用学号拿本班学生列表
    public static String GetStudentByStudyCode = HOST + "/GetStudentByStudyCode";

    //老师请假
    /*
     * 教师 请假申请 类型列表
     */
    public static String TeacherLeave_GetLeaType = HOSTLeave + "/TeacherLeave_GetLeaType";
    /*
     * 老师休假申请
     */
    public static String TeacherLeave_AddLeave = HOSTLeave + "/TeacherLeave_AddLeave";
    /*
    获取每个老师自己的请假列表，审批列表
     */
    public static String TeacherLeave_GetLeaveList = HOSTLeave + "/TeacherLeave_GetLeaveList";
    /*
    请假审批
     */
    public static String TeacherLeave_ShenpiLeaveInfo_ok = HOSTLeave + "/TeacherLeave_ShenpiLeaveInfo_ok";
    /**
     * This is the rejecting counterpart of TeacherLeave_ShenpiLeaveInfo_ok; the two differ only in
     * the "_ok" and "_cancel" suffix.
     */
    public static String TeacherLeave_ShenpiLeaveInfo_cancel = HOSTLeave + "/TeacherLeave_ShenpiLeaveInfo_cancel";
    /*
    获取一个老师的全部请假信息 包括销假
     */
    public static String TeacherLeave_GetTeacherAllLeave = HOSTLeave + "/TeacherLeave_GetTeacherAllLeave";
    /*
    销假申请接口
     */
    public static String TeacherLeave_Leave_xiaojia = HOSTLeave + "/TeacherLeave_Leave_xiaojia";
    /**
     * GetAllClassList is a HOSTLeave path, while the similarly named GetGradeListByDuty below is
     * built on HOST.
     */
    public static String GetAllClassList = HOSTLeave + "/GetAllClassList";
/*
获取能查看的年级（是班主任就有正常年级班级，不是班主任只能查院长）
 */
    public static String GetGradeListByDuty = HOST + "/GetGradeListByDuty";
/*
登录错误记录接口
 */
    public static String AddErrorLoginLog= HOST + "/AddErrorLoginLog";
    /**
     * GetErrorLoginLog reads the records that AddErrorLoginLog writes, and both are on HOST.
     */
    public static String GetErrorLoginLog= HOST + "/GetErrorLoginLog";
/*
老师是否可以直播
 */
    public static String H5jsq= HOST + "/H5jsq";
    //获取回放列表
    public static String laogetRecords = laoCCHTTP + "/cc/room/getRecords";
    //学生获取直播间列表
    public static String laogetRooms = laoCCHTTP + "/cc/student/getRooms";
    //获取房间详情
    public static String laogetRoomDetail = laoCCHTTP + "/cc/teacher/getRoomDetail";
    //创建房间
    public static String laocreateRoom = laoCCHTTP + "/cc/teacher/createRoom";
    //    更新教室room
    public static String laoupdateRoom = laoCCHTTP + "/cc/teacher/updateRoom";
    //教师获取直播列表
    public static String laogetpushRooms = laoCCHTTP + "/cc/teacher/getRooms";
    //个人信息验证
    public static String AddApplyInfo = HOST + "/AddApplyInfo";
    //根据老师id查询老师头像
    public static String GetTeacherimage_userid = HUANXIN_HOST + "/GetTeacherimageAndState_userid";
    /**
     * jiancephoto and jiancephoto1 share the same path and host and differ only in port. Both are
     * full literals not tied to ROOT_URL.
     */
    public static String jiancephoto = "http://203.0.113.14:9990/api/jiance/jc";
    public static String jiancephoto1 = "http://203.0.113.14:9991/api/jiance/jc";
    //老师更新头像
    public static String UpdateTeacherimage_userid = HUANXIN_HOST + "/UpdateTeacherimage_userid";
/*
【GetTeacherClassWithFaterName_zpcj】 学生照片采集上传权限更改时，根据班主任id查询班级老师列表
【GetGradeListByDuty_caiji】 根据老师id查询年级
【GetStuInfoimageAndState】 返回学生是否能提交"照片状态" 以及"月考分数",假长角色返回班级名和班级id
 */
    public static String GetTeacherClassWithFaterName_zpcj = HUANXIN_HOST + "/GetTeacherClassWithFaterName_zpcj";
    public static String GetGradeListByDuty_caiji = HOST + "/GetGradeListByDuty_caiji";
    /**
     * The field name is shorter than its path: requests go to "/GetStuInfoimageAndState".
     */
    public static String GetStuInfoimage = HOST + "/GetStuInfoimageAndState";
    //直播
    public static String H5jsq_zb= HOST + "/H5jsq_zb";

    //微信OpenId绑定与登录
    public static String WxOpenIdBind= HOST + "/WxOpenIdBind";
    /**
     * WxOpenIdBind, WxOpenIdUnbound, WxOpenIdBindInfo and WxOpenIdLogin form one group on HOST for
     * binding, unbinding, querying and logging in by OpenId.
     */
    public static String WxOpenIdUnbound= HOST + "/WxOpenIdUnbound";
    public static String WxOpenIdBindInfo= HOST + "/WxOpenIdBindInfo";
    public static String WxOpenIdLogin= HOST + "/WxOpenIdLogin";

//增智易购

    //底部上下扫码按钮---扫码-更新上下扫码状态-接口
    public static String AddApplyUserInfo= ROOT_URL + "/api/zengzhi/AddApplyUserInfo";
    //底部列表-查询底部列表
    public static String  GetApplyUserInfoList= ROOT_URL + "/api/zengzhi/GetApplyUserInfoList";
    ///查询-设备详情
    public static String GetApplyUserInfoDetails= ROOT_URL + "/api/zengzhi/GetApplyUserInfoDetails";
    /**
     * The zengzhi fields spell out "/api/zengzhi" on ROOT_URL, which gives the same prefix as
     * HOSTWENHUA without using it. They follow ROOT_URL but not an edit to HOSTWENHUA.
     */
    public static String  ApplyTestExist= ROOT_URL + "/api/zengzhi/ApplyTestExist";

    /*
指标点删除 已上传学生
     */
    public static String  AppDelStuHonors= HOST + "/AppDelStuHonors";
public static String AddBannerLog= HOST + "/AddBannerLog";
/**
 * The path is written out on ROOT_URL, giving the same prefix as BAIDUFACEHOST but not derived
 * from it.
 */
public static String GetBaiduAIFace= ROOT_URL + "/api/baiduaiface/GetBaiduAIFace";
//校验请假时间
public static String CheckLeaveTime= HOSTLeave + "/CheckLeaveTime";



    /*
智能班牌:
获取班级列表  【getBanzhurenClass】   点击按钮进行下一步

获取班级学生列表  【getInClassStudentList】   点击班级后进行的操作

上传签到至智能班牌 【doSign】    点击学生进行的操作

学费二维码: getStudentBill
校徽信息二维码: getCampusInfo
学生订单二维码: getStuOrder
     */
    public static String  getBanzhurenClass= YINGXIN + "/getBanzhurenClass";
    /**
     * The YINGXIN calls run in the order described in the comment above: getBanzhurenClass, then
     * getInClassStudentList for the chosen class, then doSign for the chosen student.
     */
    public static String  getInClassStudentList= YINGXIN + "/getInClassStudentList";
    public static String  doSign= YINGXIN + "/doSign";

    /**
     * The five NONGHANGBANK endpoints from getStudentBill through getOrderState share that one
     * final base, so its host applies to all of them.
     */
    public static String  getStudentBill= NONGHANGBANK + "/getStudentBill";
    public static String  getCampusInfo= NONGHANGBANK+ "/getCampusInfo";
    public static String  getStuOrder= NONGHANGBANK + "/getStuOrder";
    /**
     * pay and getOrderState sit on the same base as the bill and order queries.
     */
    public static String  pay= NONGHANGBANK + "/pay";
    public static String  getOrderState= NONGHANGBANK + "/getOrderState";
    /**
     * TeacherLeave_GetLeaSendUserList_no belongs with the teacher-leave group on HOSTLeave, even
     * though it is declared after the NONGHANGBANK fields.
     */
    public static String  TeacherLeave_GetLeaSendUserList_no= HOSTLeave + "/TeacherLeave_GetLeaSendUserList_no";

    /**
     * Security_APP_Shichang uses the "/api/custom" prefix on ROOT_URL, like the baimingdan and
     * Deyudangan entries.
     */
    public static String  Security_APP_Shichang= ROOT_URL + "/api/custom/Security_APP_Shichang";

/*
znx_GetWeiduList: 站内信未读列表
GetParentBusinessType: 获取状态列表下拉框以及当前状态
     */

    public static String  znx_GetWeiduList= HOSTSHOUYE + "/znx_GetWeiduList";
    /**
     * This follows HUANXIN_HOST's trailing slash by appending the name with no leading slash.
     */
    public static String  GetParentBusinessType= HUANXIN_HOST + "GetParentBusinessType";

    public static String  CheckXyqState= HOST + "/CheckXyqState";
    public static String  GetTeacherByGrade= HOST + "/GetTeacherByGrade";




    /**
     * The field name ends in "Userid", but the request goes to "/GetTeacherInfoByUser".
     */
    public static String GetTeacherInfoByUserid= HOST + "/GetTeacherInfoByUser";
//更新老师头像
    public static String UpdateTeacherimage = HUANXIN_HOST+ "/UpdateTeacherimage_teauserid";
 /**
  * This is built on ROOT_URL with the "/api/b2b" prefix, like getIsHeadClassTeacher and
  * CheckSchoolAD.
  */
 public static String getClassUserByClassID = ROOT_URL +  "/api/b2b/GetClassUserByClassID_app";

/*
GetHonorsCZDAlist: 获取当前学生的CZDAList
PostHonorsCZDAStulist_d_t: 提交学生CZDA数据
 */
 public static String getHonorsCZDAlist= HOST + "/GetHonorsCZDAlist";
 /**
  * postHonorsCZDAStulist_d_t submits the data that getHonorsCZDAlist on the line above reads, and
  * both are on HOST.
  */
 public static String postHonorsCZDAStulist_d_t = HOST +  "/PostHonorsCZDAStulist_d_t";
 public static String getIsHeadClassTeacher = ROOT_URL +  "/api/b2b/GetIsHeadClassTeacher";

    public static String getStuQqhList = HOST + "/GetStuQqhList";
    /**
     * The field name differs from its path: the request goes to "/GetStudentInfoByOnlycode".
     */
    public static String getStuInfo = HOST +"/GetStudentInfoByOnlycode";
    /**
     * QINQING_HOST is non-final and must stay above the four fields below, which copy its value at
     * class load.
     */
    public static String QINQING_HOST = "https://vtel.campus.example:20002/api/YunSchool";
    /**
     * getBindState and getBindStateAll query binding status, and unBind goes to "/UnBindOpenId".
     */
    public static String getBindState = QINQING_HOST + "/GetBindState";
    public static String getBindStateAll = QINQING_HOST + "/GetBindStateAll";
    public static String unBind = QINQING_HOST + "/UnBindOpenId";
    public static String getShowContent = QINQING_HOST + "/GetShowContent";

    /**
     * BAIJIA_HOST is private, so only this class can read or reassign it. The class has no
     * methods, so the three fields below keep whatever it held at class load.
     */
    private static String BAIJIA_HOST = "https://fri.campus.example:8088/room";
    public static String getSubPrivateDomain = BAIJIA_HOST + "/getSubPrivateDomain";
    public static String getTeacherCodeByRoomId = BAIJIA_HOST + "/getTeacherCodeByRoomId";
    public static String getLiveStreamUrl = BAIJIA_HOST + "/getLiveStreamUrl";

    public static String CheckSchoolAD = ROOT_URL + "/api/b2b/CheckSchoolAD";
    /**
     * redirectionSchools uses the "/api/datasync" prefix on ROOT_URL rather than any of the named
     * bases.
     */
    public static String redirectionSchools = ROOT_URL + "/api/datasync/RedirectionSchools";

    /**
     * postStuConfirm and getStuConfirm are a write/read pair on CAIJI_URL.
     */
    public static String postStuConfirm = CAIJI_URL+"/api/Confirm/PostStuConfirm";
    public static String getStuConfirm = CAIJI_URL+"/api/Confirm/GetStuConfirm";

    /**
     * This spells out "/api/hscapp" on ROOT_URL instead of using HOST, whose path is written
     * "/api/HSCApp". It therefore does not follow an edit to HOST.
     */
    public static String getStudentInfoByschoolIdAndonlyCode = ROOT_URL +"/api/hscapp/GetStudentInfoByschoolIdAndonlyCode";

    //查询客服 猜你想问
    public static String aiKeFuTag = ROOT_URL +"/api/hscapp/isopen";
    /**
     * jianRongUrl is a full page address on its own host, unaffected by any base here.
     */
    public static String jianRongUrl = "https://wyhdsy.campus.example:8800/yxy/index.html";

//完美校园对接认证
    public static String campusAuth = ROOT_URL +"/api/campusAuth";
/**
 * getYinLianToken and campusAuth both sit directly on ROOT_URL, not on any of the named sub-bases.
 */
public static String getYinLianToken = ROOT_URL +"/api/token/get";

}
