/*
 * Camera scanner that reads entry QR codes and checks them before handing off to QRInfoActivity.
 * onScanQRCodeSuccess filters the text locally by prefix, suffix, empty fields and age, then
 * requestCheck asks the server through RequestCenter.baiMingDan. On an accepted code the data
 * moves to QRInfoActivity and this screen finishes; on each rejection a toast explains why and
 * resetScan restarts the camera so the next code can be read. The camera runs between onStart and
 * onStop.
 */
package com.eldelia.jiaxiaohulian.activity.ruxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.network.RequestCenter;

/**
 * 扫描服务验证二维码入校
 */
public class QRcodeActivity extends AppCompatActivity implements QRCodeView.Delegate {

    /**
     * Scanner view whose camera is started in onStart and resetScan, and stopped in onStop,
     * resetScan and the close button.
     */
    private ZXingView zvScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        zvScan = findViewById(R.id.zv_qrcode_scan);
        //关闭按钮
        findViewById(R.id.imageView3).setOnClickListener((v) -> {
            zvScan.stopCamera();
            zvScan.onDestroy();
            finish();
        });
        // Registers this activity to receive decode results and camera errors from the view.
        zvScan.setDelegate(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 开始扫码头
        zvScan.startCamera();
        // 显示扫描框
        zvScan.startSpotAndShowRect();
    }


    @Override
    public void onStop() {
        // 关闭摄像头预览，并且隐藏扫描框
        zvScan.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        zvScan.onDestroy();
        super.onDestroy();
    }

    // 二维码扫描成功后会执行此方法，扫描的内容在参数result中
    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result != null) {

            // Fields are separated by "#": "xk#C1#K1#U1#5000#hzcrl" splits into xk, C1, K1, U1,
            // 5000 and hzcrl, giving code C1, key K1, lastString U1 and timeS 5000.
            if (result.startsWith("xk") && result.endsWith("hzcrl")) {
                String[] infoS = result.split("#");
                String code = infoS[1];
                String key = infoS[2];
                String lastString = infoS[3];
                String timeS = infoS[4];
                // All four fields must be non-empty, so "xk##K1#U1#5000#hzcrl" is rejected as a
                // format error.
                if (!code.isEmpty() && !key.isEmpty() && !lastString.isEmpty() && !timeS.isEmpty()) {
                    long time = Long.parseLong(timeS);
                    // The time field is read as milliseconds and compared with the device clock;
                    // 20 * 60 * 1000 = 1,200,000 ms, so a code is accepted for less than 20
                    // minutes after it was made, and a time ahead of the clock also passes because
                    // the difference is negative.
                    if ((System.currentTimeMillis()-time) < (20 * 60 * 1000L)) {
                        //请求接口验证信息
                        requestCheck(code, key, lastString);//lastString是userId
                    } else {
                        Toast.makeText(this, "二维码已过期", Toast.LENGTH_SHORT).show();
                        resetScan();
                    }

                } else {
                    Toast.makeText(QRcodeActivity.this, "二维码格式错误", Toast.LENGTH_SHORT).show();
                    resetScan();
                }

            } else {
                Toast.makeText(QRcodeActivity.this, "非系统码，验证失败", Toast.LENGTH_SHORT).show();
                resetScan();
            }
        } else {
            Toast.makeText(QRcodeActivity.this, "二维码无效", Toast.LENGTH_SHORT).show();
            resetScan();
        }
    }

    /**
     * userId is not sent with this check; it is passed through to QRInfoActivity for the later
     * sign-in request.
     */
    private void requestCheck(String code, String key, String userId) {
        RequestCenter.baiMingDan(code, key, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ScanBean2 bean2 = (ScanBean2) responseObj;
                // On "OK" the server's msg decides in QRInfoActivity whether the entry is recorded
                // directly or needs confirmation; the data object travels as a Parcelable extra.
                if ("OK".equals(bean2.getState())) {
                    Toast.makeText(QRcodeActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(QRcodeActivity.this, QRInfoActivity.class);
                    intent.putExtra("msg", bean2.getMsg());
                    intent.putExtra("info", bean2.getData());
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                    // Finishing means QRInfoActivity later starts a new scanner instead of
                    // returning to this one.
                    finish();
                } else {
                    Log.e("TAG", "失败" + bean2.getMsg());
                    Toast.makeText(QRcodeActivity.this, bean2.getMsg(), Toast.LENGTH_SHORT).show();
                    resetScan();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Log.e("TAG", "失败" + reasonObj);
                Toast.makeText(QRcodeActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                // Network failures and non-OK states both end in resetScan so scanning can
                // continue.
                resetScan();
            }
        });
    }

    // 当环境亮度发生变化时会执行方法，isDark表示当前是否是暗光环境
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    // 摄像头打开错误会执行此方法
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.i("TAG", "打开相机出错");
    }

    /**
     * Stops the preview and restarts it with spotting, so the view decodes again after a result;
     * the 300 ms sleep blocks the calling thread, and if the sleep is interrupted the camera stays
     * stopped because startCamera is skipped.
     */
    private void resetScan() {
        try {
            zvScan.stopCamera();
            Thread.sleep(300);
            zvScan.startCamera();
            // 显示扫描框
            zvScan.startSpotAndShowRect();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
