/*
 * Shows a camera view that can take a photo or record a video, then opens FaBiaoActivity with the
 * result and closes itself. initBindWidget finds the view and attaches the listener whose
 * callbacks do this work. onResume uses mJCameraView, so initBindWidget must have run before it.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.cjt2325.cameralibrary.JCameraView;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

import java.io.File;

public class PaiSheActivity extends BaseActivity {

    MyJCameraView mJCameraView;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_paishe);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        mJCameraView = findViewById(R.id.cameraview);
        //设置视频保存路径
        mJCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath());
        mJCameraView.setAutoFoucs(true);
        mJCameraView.setCameraViewListener(new JCameraView.CameraViewListener() {
            @Override
            public void quit() {
                finish();
            }

            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The millisecond timestamp keeps each photo name distinct, for example
                // paishe123.jpg.
                String picName = "paishe" + System.currentTimeMillis() + ".jpg";
                FileUtils.saveBitmap(picName, bitmap, PaiSheActivity.this);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // This path is rebuilt here rather than returned by saveBitmap, so it must stay in
                // step with where that method writes the file.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + picName;
                intent.setData(Uri.fromFile(new File(filePath)));
                // Asks the media scanner to index the new file so it shows up in the gallery.
                sendBroadcast(intent);

                Log.d("xkjy", "bitmap" + bitmap.toString());

                Intent intent1 = new Intent(PaiSheActivity.this, FaBiaoActivity.class);
                // Type "1" marks a photo whose full path goes in paishe_url; recordSuccess sends
                // type "2" with videourl instead.
                intent1.putExtra("paishe_type", "1");
                intent1.putExtra("idnex", "1");
                intent1.putExtra("paishe_url", filePath);
                startActivity(intent1);
                // Closing here means going back from FaBiaoActivity skips the camera screen.
                finish();
            }

            @Override
            public void recordSuccess(String url) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The url argument is not used; the scanned path is the storage root plus
                // videoFileName, while the extra carries videoFileName alone.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + mJCameraView.videoFileName;
                intent.setData(Uri.fromFile(new File(filePath)));
                sendBroadcast(intent);

                Intent intent1 = new Intent(PaiSheActivity.this, FaBiaoActivity.class);
                intent1.putExtra("paishe_type", "2");
                intent1.putExtra("idnex", "1");
                intent1.putExtra("videourl", mJCameraView.videoFileName);
                startActivity(intent1);
                finish();
            }
        });
    }

    @Override
    public void initSetData() {

    }

    @Override
    public void initSetListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume event to the camera view.
        mJCameraView.onResume();
    }
}
