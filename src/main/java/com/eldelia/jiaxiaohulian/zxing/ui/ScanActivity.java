/*
 * Runs a camera QR scanner and routes each decoded text by the part before its first hyphen.
 * Scanning starts in onStart and the camera stops in onStop. onScanQRCodeSuccess vibrates, splits
 * the text on "-" and checks the stored user's role against the kind of code. It then opens
 * another screen (floor check-in, text, student info, in-app web view or an external URL view) or
 * shows an error dialog. The dialog's message comes from isType, which is set just before
 * MyAlertDialot is called, and every dialog button restarts spotting so the user can scan again.
 */
package com.eldelia.jiaxiaohulian.zxing.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.HttpConstants;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ZXingView mZXingView;
    private Button flashBtn;
    /**
     * Loaded once in initSetData and used for the user name and the student-code role check; the
     * sign and login branches read the authorization again from preferences.
     */
    private AuthData authData;
    private Button button_back;
    String TAG = "ScanActivity";
    /**
     * The flashlight toggle in onClick has only this flag to decide whether to open or close the
     * light.
     */
    private boolean isFlash = false;
    private Button quxiao_btn;
    private Button queren_btn;
    private TextView guanbi;
    private Dialog dialog;
    /**
     * Error kind read by MyAlertDialot: "3" for an unrecognised or malformed code, "4" for a role
     * mismatch, "5" for a sign code scanned by a role other than "1".
     */
    String isType;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_qrcode_capture_layout);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.include1)
                .init();
    }

    @Override
    public void initBindWidget() {
        mZXingView = findViewById(R.id.zxingview);
        flashBtn = findViewById(R.id.flash_btn);
        button_back = findViewById(R.id.button_back);

    }

    @Override
    public void initSetListener() {
        flashBtn.setOnClickListener(this);
        button_back.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        mZXingView.setDelegate(this);
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(this);
        authData = sharepreferenceUtils.getAuthorization();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera and spotting restart on every onStart, so scanning resumes when the user returns
        // from a launched screen; onStop releases the camera.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // String.split drops trailing empty parts, so "xksign-" gives one part and an empty input
        // still gives one part, which keeps split[0] valid.
        String[] split = result.split("-");
        if (split[0].equals("xksign")) {
            // Sign codes go ahead only for role "1"; any other role gets the dialog asking for a
            // teacher identity.
            if (new SharepreferenceUtils(this).getAuthorization().getRole().equals("1")) {
                // A bare "xksign" carries nothing to act on and counts as a malformed code.
                if(split.length==1)
                {
                    isType="3";
                    MyAlertDialot();
                }
                else if(split.length<=2) {
                    String gradeId = SharepreferenceUtils.getString(ScanActivity.this, "gradeid", "");
                    String userName = authData.getName();
                    String userPhone = Base64Utils.decodeToString(SharepreferenceUtils.getString(ScanActivity.this, "phone", ""));
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The second part is expected to already hold a query string, because the
                    // grade id, user name and Base64-decoded phone are appended URL-encoded with
                    // "&". For example, a part ending "?id=7" becomes
                    // "?id=7&gradeid=…&userName=…&userPhone=…".
                    Uri content_url = Uri.parse(split[1] + "&gradeid=" + Uri.encode(gradeId) + "&userName=" + Uri.encode(userName) + "&userPhone=" + Uri.encode(userPhone));
                    intent.setData(content_url);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ScanActivity.this, TeacherChaQinActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("floor",split[1]);
                    bundle.putString("floorName",split[2]);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

            } else {
                isType="5";
                MyAlertDialot();
            }

        } else if (split[0].equals("xklogin")||split[0].equals("eldelia")) {
            if (split.length < 3) {
                isType="3";
                MyAlertDialot();
            } else if (new SharepreferenceUtils(this).getAuthorization().getRole().equals(split[1])) {
                Intent intent = new Intent(ScanActivity.this, TextActivity.class);
                intent.putExtra("textNum", split[2]);
                startActivity(intent);
                finish();
            } else {
                isType="4";
                MyAlertDialot();
            }
        }else if(split[0].equals("xkstu")){
            if(split.length < 3){
                isType="3";
                MyAlertDialot();
            }else if(authData.getRole().equals("1")){
                Intent intent = new Intent(ScanActivity.this, WeiJiStuInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("index","1");
                bundle.putString("schoolid",split[1]);
                // The CRLF is removed and the rest trimmed before it is passed as onlycode, so a
                // code printed with a trailing line break is read the same.
                String replace = split[2].replace("\r\n","");
                bundle.putString("onlycode",replace.trim());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }else{
                // This case shows only a toast and no dialog, so spotting is restarted here
                // directly rather than through the dialog buttons.
                Toast.makeText(ScanActivity.this,"无权限查看！",Toast.LENGTH_SHORT).show();
                mZXingView.startSpot();
            }
        }else{
          // The test is contains on the text before any hyphen. The matched student-info address
          // has its host swapped for a second fixed host before the page opens in the in-app web
          // view.
          if(split[0].contains("http://203.0.113.10:9001/Student/GetStuInfo?IDnum=")){
              String replace = split[0].replace("http://203.0.113.10:9001", "http://203.0.113.11:9001");
              Intent intent = new Intent(ScanActivity.this, X5WebViewActivity.class);
              intent.putExtra("extra_url", replace);
              intent.putExtra("index","0");
              startActivity(intent);
              finish();
          }else if(split[0].contains("xkyxyyk")){
              // "xkyxyyk-42" saves "42" as youkeSchoolId and opens HttpConstants.YOUKE with
              // schoolId=42.
              if(split.length > 1 && StringUtils.isNotBlank(split[1])){
                  SharepreferenceUtils.saveString(ScanActivity.this,"youkeSchoolId",split[1]);
                  Intent intent = new Intent(ScanActivity.this, X5WebViewActivity.class);
                  intent.putExtra("extra_url", HttpConstants.YOUKE+"?schoolId="+split[1]);
                  intent.putExtra("index","1");
                  startActivity(intent);
                  finish();
              }else{
                  // With no usable school id, the whole undivided text is first tested as a web
                  // address and otherwise shown as text.
                  if (Patterns.WEB_URL.matcher(result).matches()) {
                      Intent intent = new Intent(ScanActivity.this, X5WebViewActivity.class);
                      intent.putExtra("extra_url", result);
                      intent.putExtra("index","1");
                      startActivity(intent);
                  }else{
                      Intent intent = new Intent(ScanActivity.this, TextActivity.class);
                      // A blank second part can still leave a third one: "xkyxyyk--abc" shows
                      // "abc", while "xkyxyyk" alone shows the whole text.
                      intent.putExtra("textNum", split.length > 2 ? split[2] : result);
                      startActivity(intent);
                      finish();
                  }
              }
          }else{
              isType="3";
              MyAlertDialot();
          }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; the user sees no message when the camera fails to open.
        Log.i(TAG, "resultErr:dddddddd");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onClick(View v) {
        // Both checks run on every click, but a given view matches at most one of them.
        if (v == flashBtn) {
            if (!isFlash) {
                isFlash = true;
                mZXingView.openFlashlight();
            } else {
                isFlash = false;
                mZXingView.closeFlashlight();
            }
        }
        if (v == button_back) {
            finish();
        }
    }

    /**
     * Inflates a fresh dialog layout on each call and stores its buttons in fields, replacing
     * those of any earlier dialog. isType must be set before the call; a value other than "3", "4"
     * or "5" leaves the message text unchanged.
     */
    public void MyAlertDialot() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RelativeLayout add_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_chexiao, null);
        quxiao_btn = add_layout.findViewById(R.id.quxiao_btn);
        queren_btn = add_layout.findViewById(R.id.queren_btn);
        guanbi = add_layout.findViewById(R.id.guanbi_tv);
        TextView tv_vclid = add_layout.findViewById(R.id.tv_vclid);
        if(isType.equals("4"))
        {
            tv_vclid.setText("身份不一致！！！");
        }
        else if(isType.equals("3"))
        {
            tv_vclid.setText("请扫描正确的二维码");
        }
        else if(isType.equals("5"))
        {
            tv_vclid.setText("请使用教师身份扫描该二维码！");
        }
        builder.setView(add_layout);
        dialog = builder.show();

        // Close, cancel and confirm all behave the same: restart spotting so another code can be
        // read, then dismiss the dialog.
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZXingView.startSpot();
                dialog.cancel();
            }
        });

        quxiao_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZXingView.startSpot();
                dialog.cancel();
            }
        });
        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZXingView.startSpot();
                dialog.cancel();
            }
        });
    }
}
