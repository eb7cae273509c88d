/*
 * A dialog with three choice rows: take photo, album and video. The listeners are only stored by
 * the setters and are attached to the rows in onCreate, so they must be set before the dialog is
 * first shown. The video row is hidden when yin equals "yin".
 */
package com.eldelia.jiaxiaohulian.change;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.eldelia.jiaxiaohulian.R;

public class AlertDialogUtil extends AlertDialog {

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener,shipnListener;
    private  LinearLayout takePhotoLayout,albumLayout,videoLayout;
    /**
     * The value "yin" hides the video row; any other value, null included, shows it.
     */
    String yin;

    public AlertDialogUtil(Context context, String yin, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.yin = yin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        initView();
    }

    public void setPositiveClickListener(View.OnClickListener rightListener){
        this.positiveListener = rightListener;
    }

    public void setNegativeClickListener(View.OnClickListener leftListener){
        this.negativeListener = leftListener;
    }
    public void shipinClickListener(View.OnClickListener shipnListener){
        this.shipnListener = shipnListener;
    }

    private void initView() {
        takePhotoLayout = (LinearLayout) findViewById(R.id.paizhao);
        albumLayout = (LinearLayout) findViewById(R.id.xiangce);
        videoLayout = (LinearLayout) findViewById(R.id.shipin);
        if ("yin".equals(yin)){
            videoLayout.setVisibility(View.GONE);
        }else{
            videoLayout.setVisibility(View.VISIBLE);
        }
        // These attach whatever listeners are stored at this moment, so a setter called after
        // onCreate has no effect.
        takePhotoLayout.setOnClickListener(positiveListener);
        albumLayout.setOnClickListener(negativeListener);
        videoLayout.setOnClickListener(shipnListener);
    }
}
