/*
 * Runs the launch screen. It loads the state saved by earlier logins, shows a start image supplied
 * by the server, checks for an app update and then picks the next screen. Control runs from
 * initSetData to getPicFromService, whose callbacks request storage permission. The overridden
 * checkV hook runs the update check, and its callbacks call getappId when the server returns a
 * non-zero resultCode, when no update is pending, or when the update dialog is cancelled. getappId
 * either routes through handler message 0, or, for appId "jcEduapp" with no saved login, trades a
 * token for credentials and logs in.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.vector.update_app.utils.AppUpdateUtils;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.constant.GetMiMaByTokenModel1;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil.TencentSdkUtil;
import com.eldelia.jiaxiaohulian.activity.auth.model.GetMiMaByTokenModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.GetStartPageUrlModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.activity.auth.model.OkGoUpdateHttpUtil;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.constant.Constants;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.HttpConstants;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.zenvitia.base.util.Constant;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始页
 */
public class StartPageActivity extends BaseActivity {

    private final String mPageName = "开始页面";
    /**
     * Shows the start image from getPicFromService. Glide fills it asynchronously, so the view
     * changes only after the bitmap has been decoded.
     */
    private ImageView start_ll;
    private ImageView ivText;
    /**
     * Account identity saved by a previous login. "1" routes to ZiMainActivity; "0", any other
     * value and the empty default all route to MainActivity.
     */
    private String shenfenNum;
    /**
     * Last login result, set in login's success callback. requestData and goToChooseChild read
     * this field rather than a parameter, so they must run only after login has stored a response.
     */
    private LoginNewModel1 response;
    private FrameLayout flADs;
    /**
     * Saved login state, read once in initSetData. It is not refreshed after a login on this
     * screen, so handler routing always uses the value from startup.
     */
    private boolean isLogin;
    /**
     * Credentials loaded from preferences at startup, whose user id and role loginOut passes to
     * TencentSdkUtil. saveInfo builds its own local AuthData, so this field keeps the startup
     * value.
     */
    private AuthData authData;

    @Override
    public void initSetContentView() {
        this.setContentView(R.layout.activity_auth_start_page);
        App.getInstance().addActivity(StartPageActivity.this);

    }

    @Override
    public void initBindWidget() {
        flADs = (FrameLayout) findViewById(R.id.fl_start_ads);
        start_ll = (ImageView) findViewById(R.id.start_ll);
        ivText = (ImageView) findViewById(R.id.guding_iv);
    }

    @Override
    public void initSetListener() {
    }

    @Override
    public void initSetData() {
        LoginActivity.inittengxunx5(this);
        //获取是否显示爱客服
        getIsShowAiKeFu();
        // Saved state is read before getPicFromService starts the chain that ends in handler or
        // loginOut routing, both of which depend on these fields.
        authData = new SharepreferenceUtils(this).getAuthorization();

        // Defaults to empty when no identity was saved, which the routing treats the same as "0".
        shenfenNum = SharepreferenceUtils.getString(this, "shenfenNum", "");
        isLogin = new SharepreferenceUtils(this).isLogin();
        SharepreferenceUtils.getString(this, "schoolId", "");
        getPicFromService();
    }

    /**
     * Sets the global Constants.isShowAi from a server flag: resultCode "1" turns it on and any
     * other code turns it off. A null response or a failed request leaves the previous value
     * unchanged. The request runs alongside the start flow and does not block routing.
     */
    private void getIsShowAiKeFu() {
        RequestCenter.aiKeFuTag(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    CommonBean model = (CommonBean) responseObj;
                    if (model.getResultCode().equals("1")) {
                        Constants.isShowAi = true;
                    } else {
                        Constants.isShowAi = false;
                    }
                }


            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

    }

    /**
     * Shows the device-identifier notice. Accepting stores false under "SP_AD" and reloads the
     * start image; cancelling closes the activity. setCancelable(false) keeps back presses and
     * outside taps from dismissing it.
     */
    private void showAdTip() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("为更好的提供服务，应用需要用到以下权限：\n" +
                "\n" +
                "1.OAID：设备标识符，用于识别设备，针对不同设备进行页面优化，个性化服务推荐。" +
                "\n请授予以上权限，否则将影响功能正常使用。").setPositiveButton("知道了", (dialog, which) -> {
            SharepreferenceUtils.saveBoolean(this, "SP_AD", false);
            getPicFromService();
        }).setNegativeButton("取消", (dialog, which) -> {
            finish();
        }).setCancelable(false).show();
    }

    /**
     * Decides how to leave the start page from the launch data. Only appId "jcEduapp" combined
     * with no saved login takes the credential-exchange path. Every other case goes straight to
     * handler message 0. Example: a launch URI with appId=jcEduapp, token=t and typeId=1, with
     * isLogin false, calls getUserNameAndPass("t", "1").
     */
    public void getappId() {
        String token = null;
        String appId = "";
        String typeId = null;
        Intent intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("token");
            appId = intent.getStringExtra("appId");
            typeId = intent.getStringExtra("userType");
        }

        // A launch URI takes precedence over extras. When present, it overwrites all three values,
        // and a missing query parameter becomes null.
        Uri data = getIntent().getData();

        if (data != null) {
            appId = data.getQueryParameter("appId");
            token = data.getQueryParameter("token");
            typeId = data.getQueryParameter("typeId");
        }
        // isNotBlank returns false for null and blank strings, so a missing appId falls through to
        // the plain routing branch.
        if (StringUtils.isNotBlank(appId) && appId.equals("jcEduapp")) {
            if (isLogin) {
                handler.sendEmptyMessage(0);
            } else {
                getUserNameAndPass(token, typeId);
            }
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * onResume calls this only when canJumpImmediately is already true, and then it reloads the
     * start image. The else branch only arms the flag for the next call.
     */
    private void jumpWhenCanClick() {

        Log.d("BeiZis", "jumpWhenCanClick canJumpImmediately== " + canJumpImmediately);
        if (canJumpImmediately) {
            getPicFromService();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * Exchanges an external token and user type for a username and password, then logs in.
     * resultCode "998" shows a not-activated message and "-2" hands off to
     * CommonExitUtils.ExitToken. Any other code does nothing, so the user stays on this screen. On
     * failure the reason object is cast to GetMiMaByTokenModel1, so the request layer must deliver
     * that type here.
     */
    private void getUserNameAndPass(String token, String typId) {
        RequestCenter.GetmimaByXieCHengToken(token, typId, new DisposeDataListener() {


            @Override
            public void onSuccess(Object responseObj) {
                GetMiMaByTokenModel model = (GetMiMaByTokenModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    // Both values are Base64-encoded before login, which later stores them in this
                    // encoded form under "phone" and "pwd".
                    String userName = Base64Utils.encodeToString(model.getData().getUsername());
                    String passWord = Base64Utils.encodeToString(model.getData().getData());
                    login(userName, passWord);
                } else if (model.getResultCode().equals("998")) {
                    showToast("用户未开通云校园");
                } else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(StartPageActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                GetMiMaByTokenModel1 model = (GetMiMaByTokenModel1) reasonObj;
                showToast(model.getMsg());
            }
        });


    }

    /**
     * Logs in with the credentials and the device IP, then branches on the result. On "0" it saves
     * phone, pwd and shenfenNum. With shenfen "0" and exactly one user entry, that entry's type
     * decides: "0" continues to dealData, and "1" saves auth data and tokens and opens
     * MainActivity. With zero or several entries, the response goes to IdentitySelectionActivity.
     * Codes "-1" to "-4" only show messages. Unknown codes save zuserid and continue like a
     * success.
     */
    private void login(final String userName, final String pwd) {
        RequestCenter.login(userName, pwd, CommonUtils.getIP(),
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // Stored in the field before branching, because the requestData and
                        // goToChooseChild steps reached through dealData read it from there.
                        response= ( LoginNewModel1) responseObj;
                        hideProgress();
                        if (response.getResultCode().equals("0")) {
                            response.getData().getToken();

                            SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(),"phone",userName);
                            SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(),"pwd",pwd);
                            SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(),"shenfenNum",StartPageActivity.this.response.getData().getShenfen());
                                // If the single entry's type is neither "0" nor "1", no branch
                                // runs and the screen stays open.
                                if (response.getData().getShenfen().equals("0")){
                                    if (response.getData().getUserInfo().size()==1){
                                        if ((response.getData().getUserInfo().get(0)).getType().equals("0")){
                                            dealData( response);
                                        }else  if ((response.getData().getUserInfo().get(0)).getType().equals("1")){
                                            saveInfo (response);

                                            SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(),"personHuanXin",(response.getData().getUserInfo().get(0)).getPersonHuanxin());
                                            SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(),"schoolHuanXin",(response.getData().getUserInfo().get(0)).getSchoolHuanxin());
                                            SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(), "token", response.getData().getToken());
                                            Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        goIdentitySelection(response);
                                    }
                                } else {
                                    SharepreferenceUtils.saveString(StartPageActivity.this, "zuserid", response.getData().getZuserid());
                                    dealData(response);
                                }

                        } else if (response.getResultCode().equals("-1")) {
                            showToast(R.string.error_password);
                        } else if (response.getResultCode().equals("-2")) {
                            showToast("子账号已到期！");
                        } else if (response.getResultCode().equals("-3")) {
                            showToast("您的登录过于频繁，请稍后重试！");
                        } else if (response.getResultCode().equals("-4")) {
                            showToast(R.string.error_no_user);
                        } else {
                            SharepreferenceUtils.saveString(StartPageActivity.this, "zuserid", response.getData().getZuserid());
                            //直接处理所有数据。
                            dealData( response);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        hideProgress();
                        showToast("目前网络不佳，请稍候重试！");
                        // Login is attempted only when isLogin is false, so this fallback to
                        // handler routing always ends at LoginActivity.
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Overrides the base-class hook. After the base behaviour it runs the update check against
     * HttpConstants.checkVersion, whose callbacks continue to getappId.
     */
    @Override
    public void checkV() {
        super.checkV();
        updateDiy(HttpConstants.checkVersion);
    }

    /**
     * Routes like handler message 0 but also registers push data through TencentSdkUtil on the
     * MainActivity branches, using the authData loaded at startup. With no network it opens
     * LoginActivity regardless of the saved login. The start page finishes in every case.
     */
    @Override
    public void loginOut() {
        super.loginOut();

        //如果有网络的话 否则就去登录
        if (!isNetworkAvailable(this)) {
            Intent intent1 = new Intent(this, LoginActivity.class);
            startActivity(intent1);
        } else {
            if (isLogin) {
                if (StringUtils.isNotBlank(shenfenNum) && shenfenNum.equals("0")) {
                    TencentSdkUtil.getXgdata(this, authData.getUserId(), authData.getRole());
                    Intent intent1 = new Intent(this, MainActivity.class);
                    startActivity(intent1);
                } else if (StringUtils.isNotBlank(shenfenNum) && shenfenNum.equals("1")) {
                    Intent intent2 = new Intent(this, ZiMainActivity.class);
                    startActivity(intent2);
                } else {
                    TencentSdkUtil.getXgdata(this, authData.getUserId(), authData.getRole());
                    Intent intent1 = new Intent(this, MainActivity.class);
                    startActivity(intent1);
                }
            } else {
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
            }
        }
        finish();
    }

    /**
     * Set true in onResume and false in onPause. Being static, it lets other classes check whether
     * this screen is in the foreground.
     */
    public static boolean isForeground = false;
    //false 时候 不能马上跳转
    public boolean canJumpImmediately = false;

    /**
     * onPause clears canJumpImmediately and each onResume sets it at the end. It is therefore true
     * at resume time only if something set it while paused, and in that case the start image is
     * requested again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        canJumpImmediately = false;
    }

    //获取开机图像
    public void getPicFromService() {
        // Asks the server for the start image and shows the URL of the first entry, so a "0"
        // response needs a non-empty list. Storage permission is requested after both success and
        // network failure, so the flow goes on even without an image. "-2" ends the session
        // through ExitToken, and any other code stops the chain here.
        RequestCenter.StartPageUrl(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetStartPageUrlModel imageModel = (GetStartPageUrlModel) responseObj;
                if ("0".equals(imageModel.getResultCode())) {
                    Glide.with(StartPageActivity.this)
                            .asBitmap()
                            .load(imageModel.getData().get(0).getImageUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            start_ll.setImageBitmap(resource);
                        }
                    });
                    // Requested right after the image load is queued, not after it completes, so
                    // the next step does not wait for the download.
                    requestPermission(Constant.WRITE_READ_EXTERNAL_CODE, Constant.WRITE_READ_EXTERNAL_PERMISSION);
                } else if (imageModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(StartPageActivity.this);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // The toast only informs the user; the next line still continues the start flow.
                showToast("目前网络不佳，请稍候重试！");
                requestPermission(Constant.WRITE_READ_EXTERNAL_CODE, Constant.WRITE_READ_EXTERNAL_PERMISSION);
            }
        });
    }

    /**
     * Copies the first user entry and the token into a new AuthData and persists it, along with
     * the token and user id as separate preferences. The identity is also set to the user id. Push
     * registration through TencentSdkUtil is skipped only for shenfen "1". If the response has no
     * data, nothing is saved.
     */
    private void saveInfo(LoginNewModel1 responseObj) {
        AuthData authData = new AuthData();
        LoginNewModel1.DataBean mAuthResp = responseObj.getData();
        if (mAuthResp != null) {
            SharepreferenceUtils.saveString(this, "userId", (responseObj.getData().getUserInfo().get(0)).getUserId());
            SharepreferenceUtils.saveString(this, "token", mAuthResp.getToken());
            authData.setUserId((responseObj.getData().getUserInfo().get(0)).getUserId());
            authData.setToken(mAuthResp.getToken());
            authData.setRole((responseObj.getData().getUserInfo().get(0)).getType());
            authData.setIdentity((responseObj.getData().getUserInfo().get(0)).getUserId());
            authData.setName((responseObj.getData().getUserInfo().get(0)).getName());
            new SharepreferenceUtils(this).saveAuthorization(authData);
            if (!responseObj.getData().getShenfen().equals("1")){
                TencentSdkUtil.getXgdata(this, (responseObj.getData().getUserInfo().get(0)).getUserId(), (responseObj.getData().getUserInfo().get(0)).getType());
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports both isConnected and the
     * CONNECTED state. A missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                isAvailable = networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return isAvailable;

    }

    /**
     * Message 0 is the single routing step used by getappId, the login and child-request failures,
     * and back presses. No network or no saved login opens LoginActivity; a saved login opens
     * ZiMainActivity for shenfenNum "1" and MainActivity otherwise. The start page always
     * finishes. The no-argument Handler binds to the Looper of the thread creating the activity,
     * so messages run on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!isNetworkAvailable(StartPageActivity.this)) {
                    Intent intent1 = new Intent(StartPageActivity.this, LoginActivity.class);
                    startActivity(intent1);
                }
                //如果有网络的话 否则就去登录
                else if (isLogin) {
                    if (StringUtils.isNotBlank(shenfenNum) && shenfenNum.equals("0")) {
                        Intent intent1 = new Intent(StartPageActivity.this, MainActivity.class);
                        startActivity(intent1);
                    } else if (StringUtils.isNotBlank(shenfenNum) && shenfenNum.equals("1")) {
                        Intent intent2 = new Intent(StartPageActivity.this, ZiMainActivity.class);
                        startActivity(intent2);
                    } else {
                        Intent intent1 = new Intent(StartPageActivity.this, MainActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    Intent intent1 = new Intent(StartPageActivity.this, LoginActivity.class);
                    startActivity(intent1);
                }
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back routes immediately instead of waiting for the update and login steps. The event
        // still goes on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts appKey and the current version name to the update URL through OkGoUpdateHttpUtil, and
     * stores downloads under FileUtils.getFileRoot. The dialog uses a custom top image and an
     * opaque ARGB theme colour. Cancelling the dialog continues to getappId, so declining an
     * update still moves past the start page.
     */
    public void updateDiy(String updateUrl) {
        String target = FileUtils.getFileRoot(this);//文件下载保存目录
        //这个是非必须参数，可根据业务需求自定义
        Map<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        String versionName = AppUpdateUtils.getVersionName(this);
        params.put("versionCode", versionName);
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //必须设置，更新地址
                .setUpdateUrl(updateUrl)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setPost(true)
                .setParams(params)
                .setTopPic(R.drawable.beijing1)
                .setThemeColor(0xffffac5d)
                //指定更新文件的存储路径，非必须参数，有默认值
                .setTargetPath(target)
                //自定义更新信息弹出框
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                        //获取信息
                        getappId();
                        //拿到之后 判断下是否有token 看下是否需要做跳转。

                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    // Set when parseJson has already called getappId, so that noNewApp does not
                    // call it again and route a second time.
                    private boolean appIdRequested = false;

                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getString returns either a string value or a nested object's text,
                            // and both are parsed again here. A missing or malformed data field
                            // throws JSONException, which is caught and leaves the bean empty.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            String openUpdate = null;
                            if (data.optString("OpenUpdate") != null)
                                openUpdate = data.optString("OpenUpdate").equals("1") ? "Yes" : "No";
                            // Update details are filled only for resultCode "0". Any other code
                            // skips the update and goes straight on to routing.
                            if (jsonObject.optString("resultCode").equals("0"))
                                updateAppBean
                                        //（必须）是否更新Yes,No
                                        .setUpdate(openUpdate)
                                        //（必须）新版本号，
                                        .setNewVersion(data.optString("newVersion"))
                                        //（必须）下载地址
                                        .setApkFileUrl(data.optString("vesionAddr"))
                                        .setUpdateLog(data.optString("vesionContent"))
                                        .setConstraint(data.optString("isUpdate").equals("1"));
                            else {
                                appIdRequested = true;
                                getappId();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp
                     * @param updateAppManager
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the library's update dialog. Its cancel listener above is how the
                        // flow continues when the user declines.
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void noNewApp(String error) {
                        if (!appIdRequested) {
                            getappId();
                        }
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Continues to requestData only when the first user entry has type "0"; for any other type it
     * does nothing.
     */
    private void dealData(LoginNewModel1 data) {
        if ((data.getData().getUserInfo().get(0)).getType().equals("0")) {
            requestData();
        }
    }

    /**
     * Fetches the user's children using the id and token from the stored login response. With
     * exactly one child it saves user, student, school and class details, then opens MainActivity
     * for shenfen "0" and ZiMainActivity otherwise. With zero or several children it opens
     * SelectionChildActivity. "-2" ends the session through ExitToken, and a network failure falls
     * back to handler routing.
     */
    public void requestData() {
        RequestCenter.changeChild((response.getData().getUserInfo().get(0)).getUserId(), response.getData().getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ChangeChildModel changeChildModel = (ChangeChildModel) responseObj;
                if (changeChildModel.getResultCode().equals("0")) {
                    if (changeChildModel.getData().getStulist().size() == 1) {
                        SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(), "personHuanXin", (response.getData().getUserInfo().get(0)).getPersonHuanxin());
                        SharepreferenceUtils.saveString(StartPageActivity.this.getApplicationContext(), "schoolHuanXin", (response.getData().getUserInfo().get(0)).getSchoolHuanxin());
                        saveInfo(response);
                        SharepreferenceUtils.saveString(StartPageActivity.this, "userId", (response.getData().getUserInfo().get(0)).getUserId());
                        SharepreferenceUtils.saveString(StartPageActivity.this, "stuId", changeChildModel.getData().getStulist().get(0).getStuId());
                        SharepreferenceUtils.saveString(StartPageActivity.this, "stuName", changeChildModel.getData().getStulist().get(0).getStuName());
                        SharepreferenceUtils.saveString(StartPageActivity.this, "schoolId", changeChildModel.getData().getStulist().get(0).getSchoolId());
                        SharepreferenceUtils.saveString(StartPageActivity.this, "schoolName", changeChildModel.getData().getStulist().get(0).getSchoolName());
                        SharepreferenceUtils.saveString(StartPageActivity.this, "classId", changeChildModel.getData().getStulist().get(0).getClassId());
                        if (response.getData().getShenfen().equals("0")) {
                            Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(StartPageActivity.this, ZiMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        goToChooseChild();
                    }
                } else if (changeChildModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(StartPageActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("目前网络不佳，请稍候重试！");
                handler.sendEmptyMessage(0);
            }
        });

    }


    /**
     * Passes the whole login response under "identitySelection", sets result -1
     * (Activity.RESULT_OK) and finishes.
     */
    private void goIdentitySelection(LoginNewModel1 data) {
        Intent intent1;
        intent1 = new Intent(StartPageActivity.this, IdentitySelectionActivity.class);
        intent1.putExtra("identitySelection", data);
        startActivity(intent1);
        setResult(-1);
        finish();
    }

    /**
     * Passes the first entry's user id, name and type, plus the token, in a Bundle. Unlike the
     * other exits it does not finish, so the start page stays on the back stack.
     */
    private void goToChooseChild() {
        Intent intent1;
        intent1 = new Intent(StartPageActivity.this, SelectionChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", response.getData().getUserInfo().get(0).getUserId());
        bundle.putString("name", response.getData().getUserInfo().get(0).getName());
        bundle.putString("type", response.getData().getUserInfo().get(0).getType()
        );
        bundle.putString("token", response.getData().getToken());
        intent1.putExtras(bundle);
        startActivity(intent1);
    }


    /**
     * Reloads the start image when the school's ad check returns any code other than "0" or fails.
     * A "0" result stops here.
     */
    private void requestIsShowAd(String schoolId) {
        RequestCenter.CheckSchoolAD(schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CommonBean adModel = (CommonBean) responseObj;
                if (!adModel.getResultCode().equals("0")) {
                    getPicFromService();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                getPicFromService();
            }
        });
    }
}
