/*
 * Shows the signed-in user's profile: name, identity, login account, sex and up to three class
 * entries. It also handles the actions on it: changing sex, opening the info-change flow, WeChat
 * binding and unbinding, and logging out. initSetData reads the credentials and ids from shared
 * preferences into fields that every later request uses. Each onResume requests both the profile
 * and the WeChat bind info. The nickname from the bind info, kept in NikeName, decides whether a
 * tap on the WeChat row unbinds or starts a new authorization; a "code" arriving through
 * onNewIntent goes to the bind request.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.ChangeMessageModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.GetTeacherSelfInfoModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.IsHasModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.UpSexModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.WeiXinBindInfo;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.util.SystemDialog;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

public class TeacherSelf extends BaseActivity implements View.OnClickListener {
    private ImageView touxiang_mineinfo_iv;
    private ImageView iv_back_addyichangback;
    private AuthData authData;
    private String userId;
    private String token;
    private String role;
    private String shenfenNum;
    private RelativeLayout weixin_rl;
    private RelativeLayout xinxichange_rl;
    private RelativeLayout zhuzhi1_rl;
    private RelativeLayout zhuzhi2_rl;
    private RelativeLayout zhuzhi3_rl;
    private String headurl;
    private TextView teacher_name;
    private TextView shenFen_rv;
    private TextView dengluzhanghao_tv;
    private TextView sex_tv;
    private TextView exit_tv;
    private TextView xingxi_tv1;
    private TextView xingxi_tv2;
    private TextView xingxi_tv3;
    private RelativeLayout sex_rl;
    private String schoolId;
    private String stuId;
    private TextView more_tv;
    private Dialog dialog;
    private TextView guanbi;
    /**
     * Sex picked in the dialog. It starts empty, so no radio button is preselected the first time,
     * and it keeps the last pick while the activity lives.
     */
    private String jzStuSex = "";
    /**
     * Stored "phone" value. It is Base64-decoded before each WeChat request that uses it.
     */
    private String userName;
    private TextView bound_we_chat;
    private IWXAPI api;
    /**
     * Current WeChat nickname. It is null until the bind-info response arrives, and is set back to
     * null after a successful unbind.
     */
    private String NikeName;
    private String code;
    private String key;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.fragment_teachermine_info);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//设置黑色图片和字体，true为黑色，false为白色状态栏
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        // Registers this activity with the App instance, whose exit() is called at logout.
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        touxiang_mineinfo_iv = findViewById(R.id.touxiang_mineinfo_iv);
        iv_back_addyichangback = findViewById(R.id.iv_back_addyichangback);
        teacher_name = findViewById(R.id.teacher_name);//姓名
        sex_tv = findViewById(R.id.sex_tv);//性别
        shenFen_rv = findViewById(R.id.shenFen_rv);//身份
        dengluzhanghao_tv = findViewById(R.id.dengluzhanghao_tv);//登录账号
        zhuzhi1_rl = findViewById(R.id.zhuzhi1_rl);//组织1
        zhuzhi2_rl = findViewById(R.id.zhuzhi2_rl);//组织2
        zhuzhi3_rl = findViewById(R.id.zhuzhi3_rl);//组织3
        xinxichange_rl = findViewById(R.id.xinxichange_rl);//信息变更
        xingxi_tv1 = findViewById(R.id.xingxi_tv1);//组织信息
        xingxi_tv2 = findViewById(R.id.xingxi_tv2);//组织信息
        xingxi_tv3 = findViewById(R.id.xingxi_tv3);//组织信息
        sex_rl = findViewById(R.id.sex_rl);//性别这一排
        exit_tv = findViewById(R.id.exit_tv);
        more_tv = findViewById(R.id.more_tv);
        weixin_rl = findViewById(R.id.weixin_rl);
        bound_we_chat=findViewById(R.id.bound_we_chat);
    }

    @Override
    public void initSetListener() {
        touxiang_mineinfo_iv.setOnClickListener(this);
        iv_back_addyichangback.setOnClickListener(this);
        exit_tv.setOnClickListener(this);
        sex_rl.setOnClickListener(this);
        more_tv.setOnClickListener(this);
        xinxichange_rl.setOnClickListener(this);
        weixin_rl.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with a "code" extra is taken as an authorization result and sent to weixinbind
        // together with the decoded account. Any other new intent is ignored.
        if (intent.hasExtra("code")) {
            weixinbind(Base64Utils.decodeToString(userName), intent.getStringExtra("code"));
        }
    }

    @Override
    public void initSetData() {
        userName = SharepreferenceUtils.getString(this, "phone", "");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this.getApplicationContext(), "WECHAT_APP_ID_PLACEHOLDER", false);
        authData = new SharepreferenceUtils(this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        role = authData.getRole();

        // Only role "0" shows the sex row, so the sex dialog and upSex can only be reached for
        // that role.
        if (role.equals("0")) {
            sex_rl.setVisibility(View.VISIBLE);
        } else {
            sex_rl.setVisibility(View.GONE);
        }
        shenfenNum = SharepreferenceUtils.getString(this, "shenfenNum", "");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        stuId = SharepreferenceUtils.getString(this, "stuId", "");

        // Role "0" loads the head image URL saved in preferences. Other roles build the URL from
        // userId.
        if (role.equals("0")) {
            headurl = SharepreferenceUtils.getString(this, "headurl", "");
            Glide.with(this)
                    .load(headurl)
                    .error(R.mipmap.parentmo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.parentmo).transform(new GlideCircleTransform()).into(touxiang_mineinfo_iv);
        } else {

            key = "headerImage/jxhl/xkjy" + userId + ".jpeg";
            // A random query value from 0 to 99999998 makes the URL differ on each load. Glide
            // keys its cache by URL, so a changed image is fetched rather than served from the
            // cache.
            int num = new Random().nextInt(99999999);
            headurl = "http://pic.example/" + key + "?" + String.valueOf(num);
            Glide.with(this).load(headurl).error(R.mipmap.teachermo).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.teachermo).transform(new GlideCircleTransform()).into(touxiang_mineinfo_iv);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so changes made in screens opened from here appear
        // when the user comes back.
        getTeacherSelfInfo(userId, token, role, stuId, schoolId);
       weixinxinxiInfo(Base64Utils.decodeToString(userName));

    }

    //获取老师的详细信息
    private void getTeacherSelfInfo(String userId, String token, String role, String stuId, String schoolId) {
        RequestCenter.getTeacherSelfInfo(userId, token, role, stuId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetTeacherSelfInfoModel getTeacherSelfInfoModel = (GetTeacherSelfInfoModel) responseObj;
                // Nothing on screen changes unless the result code is "0". Failures are ignored
                // without any message.
                if (getTeacherSelfInfoModel.getResultCode().equals("0")) {
                    teacher_name.setText(getTeacherSelfInfoModel.getData().getXingming());
                    shenFen_rv.setText(getTeacherSelfInfoModel.getData().getShenfen());
                    dengluzhanghao_tv.setText(getTeacherSelfInfoModel.getData().getZhanghao());
                    sex_tv.setText(getTeacherSelfInfoModel.getData().getSex());
                    // With three or more entries, all three rows show the first three entries,
                    // each formatted as school/grade/class, for example "S/G1/C2". Any further
                    // entries appear only in MoreXinActivity.
                    if (getTeacherSelfInfoModel.getData().getClassdt().size() >= 3) {
                        zhuzhi1_rl.setVisibility(View.VISIBLE);
                        zhuzhi2_rl.setVisibility(View.VISIBLE);
                        zhuzhi3_rl.setVisibility(View.VISIBLE);

                        xingxi_tv1.setText(getTeacherSelfInfoModel.getData().getClassdt().get(0).getSchoolName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(0).getGradeName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(0).getClassName());
                        xingxi_tv2.setText(getTeacherSelfInfoModel.getData().getClassdt().get(1).getSchoolName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(1).getGradeName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(1).getClassName());

                        xingxi_tv3.setText(getTeacherSelfInfoModel.getData().getClassdt().get(2).getSchoolName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(2).getGradeName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(2).getClassName());
                    }
                    // With one or two entries, the unused rows are hidden. With zero entries none
                    // of these branches runs, and the rows keep the visibility they already had.
                    if (getTeacherSelfInfoModel.getData().getClassdt().size() == 1) {
                        zhuzhi1_rl.setVisibility(View.VISIBLE);
                        zhuzhi2_rl.setVisibility(View.GONE);
                        zhuzhi3_rl.setVisibility(View.GONE);

                        xingxi_tv1.setText(getTeacherSelfInfoModel.getData().getClassdt().get(0).getSchoolName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(0).getGradeName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(0).getClassName());

                    }

                    if (getTeacherSelfInfoModel.getData().getClassdt().size() == 2) {
                        zhuzhi1_rl.setVisibility(View.VISIBLE);
                        zhuzhi2_rl.setVisibility(View.VISIBLE);
                        zhuzhi3_rl.setVisibility(View.GONE);

                        xingxi_tv1.setText(getTeacherSelfInfoModel.getData().getClassdt().get(0).getSchoolName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(0).getGradeName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(0).getClassName());
                        xingxi_tv2.setText(getTeacherSelfInfoModel.getData().getClassdt().get(1).getSchoolName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(1).getGradeName() + "/" +
                                getTeacherSelfInfoModel.getData().getClassdt().get(1).getClassName());
                    }


                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View v) {


        // These checks are separate ifs, but a click comes from a single view, so at most one
        // branch runs.
        if (v == sex_rl) {
            MyAlertDialot();
        }
        if (v == exit_tv) {
            logoutDialog();
        }
        if (v == iv_back_addyichangback) {
            finish();
        }
        if (v == more_tv) {
            Intent intent = new Intent(TeacherSelf.this, MoreXinActivity.class);
            startActivity(intent);
        }

        if (v == xinxichange_rl) {
            // Which screen opens is decided by the server's answer in getApplyTestExist.
            getApplyTestExist(role, userId, schoolId, stuId);
        }
        if (v == weixin_rl) {
            if (api.isWXAppInstalled()) {
                // A non-blank nickname means an account is bound, so the tap offers to unbind it;
                // otherwise a WeChat authorization request is sent. Before the bind info has
                // arrived, NikeName is null and the tap takes the binding path.
                if (StringUtils.isNotBlank(NikeName)) {
                    new SystemDialog.Builder(TeacherSelf.this)
                            .setMessage("解除后将无法使用微信账号登录\n示例应用")
                            .setLeftBtn("确定", (dialog, which) -> {
                                dialog.dismiss();
//                                    解除
                                weixinUnBind(Base64Utils.decodeToString(userName));
                            })
                            .setRightBtn("取消", null).show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // The scope asks for user info. The state value is echoed back with the
                    // response, which tags it as coming from this screen.
                    req.scope = "snsapi_userinfo";
                    req.state = "teacherself";
                    api.sendReq(req);
                }
            } else {
                showToast("请先下载微信客户端！");
            }
        }
    }


    private void getApplyTestExist(String role, String userId, String schoolId, String stuId) {
        RequestCenter.ApplyTestExist(role, userId, schoolId, stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                IsHasModel isHasModel = (IsHasModel) responseObj;
                // Result "1" opens HuiFuListActivity and "0" opens XinXiChangeActivity. Any other
                // code, or a failure, opens nothing.
                if (isHasModel.getResultCode().equals("1")) {
                    Intent intent = new Intent(TeacherSelf.this, HuiFuListActivity.class);
                    startActivity(intent);
                } else if (isHasModel.getResultCode().equals("0")) {
                    Intent intent = new Intent(TeacherSelf.this, XinXiChangeActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    private void logoutDialog() {
        new AlertDialog.Builder(this).setMessage("确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit();
            }
        }).setNegativeButton("取消", null).create().show();
    }


    ////修改性别
    public void MyAlertDialot() {
        // A new dialog is built on every call and stored in the dialog field, which upSex cancels
        // on success.
        AlertDialog.Builder builder = new AlertDialog.Builder(TeacherSelf.this);
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_teacherself, null);
        guanbi = layout.findViewById(R.id.guanbi_tv);
        Button btn_quxiao = layout.findViewById(R.id.quxiao_btn);
        Button btn_queren = layout.findViewById(R.id.queren_btn);
        RadioButton male_rg = layout.findViewById(R.id.male);
        RadioButton femle_rg = layout.findViewById(R.id.femle);
        RadioGroup rg = layout.findViewById(R.id.rg);

        builder.setView(layout);
        dialog = builder.show();
        // Preselects the last pick made in this activity. The sex the server reported in sex_tv is
        // not used here.
        if (jzStuSex.equals("男")) {
            male_rg.setChecked(true);
        } else if (jzStuSex.equals("女")) {
            femle_rg.setChecked(true);
        }
        //性别选择的监听
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {//此处的group为R.id.rg,checkedId表示当前选择项
                if (checkedId == R.id.male) {//与R.id.xx匹配即可
                    jzStuSex = "男";
                } else if (checkedId == R.id.femle) {
                    jzStuSex = "女";
                }
            }
        });

        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btn_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever jzStuSex holds, which is still "" if no radio button was ever
                // picked. The dialog stays open unless the update succeeds.
                upSex(userId, token, jzStuSex, stuId);
            }
        });
    }


    //退出登录
    private void exit() {
        // Reads the boolean stored under the phone value, and the phone itself, before signOut and
        // the clearing of account.xml, then writes both back so they survive logout. The local
        // userName shadows the field, but both are read from the "phone" key.
        boolean save = SharepreferenceUtils.getBoolean(this, userName, false);
        String userName = SharepreferenceUtils.getString(this, "phone", "");
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(TeacherSelf.this);
        sharepreferenceUtils.signOut();
        SharedPreferences preferences = getSharedPreferences("account.xml", Context.MODE_PRIVATE);
        // commit is synchronous, so the clear has finished before the saved values are written
        // back and the login screen starts.
        preferences.edit().clear().commit();
        SharepreferenceUtils.saveBoolean(this, this.userName, save);
        SharepreferenceUtils.saveString(this, "phone", userName);
        Intent toLogin = new Intent(TeacherSelf.this, LoginActivity.class);
        toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toLogin);
        App.getInstance().exit();
    }


    //修改性别
    private void upSex(String userId, String token, String jzStuSex, String stuId) {
        RequestCenter.UpdateStusexByStuId(userId, token, jzStuSex, stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                UpSexModel upSexModel = (UpSexModel) responseObj;
                // On result "0", the server message is shown, the dialog closes and the profile is
                // reloaded so sex_tv shows the new value. The reload names TeacherSelf.this.stuId
                // because the parameter of the same name shadows the field.
                if (upSexModel.getResultCode().equals("0")) {
                    //成功
                    showToast(upSexModel.getData());
                    dialog.cancel();
                    getTeacherSelfInfo(userId, token, role, TeacherSelf.this.stuId, schoolId);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

//微信绑定
    private void weixinbind(String userName, String code){
        RequestCenter.WxOpenIdBind(userName, code, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                    ChangeMessageModel changeMessageModel=(ChangeMessageModel)responseObj;
                    // Both branches show the server message. Only success requests the bind info
                    // again, which updates NikeName and the label.
                    if (changeMessageModel.getResultCode().equals("0")) {
                        showToast(changeMessageModel.getData());
                        weixinxinxiInfo(userName);
                    }else {
                        showToast(changeMessageModel.getData());
                    }


            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
    //微信解除绑定
    private void weixinUnBind(String userName){
        RequestCenter.WxOpenIdUnbound(userName, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                ChangeMessageModel bindModel= (ChangeMessageModel) responseObj;
                // On success NikeName is cleared, so the next tap on the WeChat row starts binding
                // instead of unbinding.
                if ("0".equals(bindModel.getResultCode())){
                    NikeName=null;
                    bound_we_chat.setText("未绑定");
                }
                showToast(bindModel.getData());
             }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    //微信绑定的信息
    private void weixinxinxiInfo(String userName){
        RequestCenter.WxOpenIdBindInfo(userName, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                WeiXinBindInfo weiXinBindInfo=(WeiXinBindInfo)responseObj;
                if (weiXinBindInfo.getResultCode().equals("0")){
                    // Only the first entry's nickname is used, and a blank nickname counts as not
                    // bound.
                    NikeName=weiXinBindInfo.getData().get(0).getNickName();
                    if (StringUtils.isNotBlank(NikeName)) {
                        bound_we_chat.setText(NikeName);

                    } else {
                        bound_we_chat.setText("未绑定");
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
}
