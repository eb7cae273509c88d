package com.eldelia.jiaxiaohulian.activity.auth.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.ServiceItemActivity;

/**
 * The terms dialog shown before the first login: the terms open in ServiceItemActivity (request 1;
 * it answers 2 when agreed), "同意" and "不同意" go to the screen's listeners.
 */
public class Mdialog extends Dialog {
    /** The request code the terms screen is started with. */
    public static final int REQUEST_TERMS = 1;
    private final Activity activity;
    private View.OnClickListener onSureListener;
    private View.OnClickListener onExitListener;

    public Mdialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_terms);
        TextView terms = findViewById(R.id.tv_terms_link);
        terms.setOnClickListener(v -> activity.startActivityForResult(
                new Intent(activity, ServiceItemActivity.class), REQUEST_TERMS));
        findViewById(R.id.tv_terms_sure).setOnClickListener(v -> {
            if (onSureListener != null) {
                onSureListener.onClick(v);
            }
        });
        findViewById(R.id.tv_terms_exit).setOnClickListener(v -> {
            if (onExitListener != null) {
                onExitListener.onClick(v);
            }
        });
    }

    public void setOnSureListener(View.OnClickListener listener) {
        this.onSureListener = listener;
    }

    public void setOnExitListener(View.OnClickListener listener) {
        this.onExitListener = listener;
    }
}
