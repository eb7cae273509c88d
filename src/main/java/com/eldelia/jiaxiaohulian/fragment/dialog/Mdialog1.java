/*
 * Builds a custom dialog in the DefaultDialog style from the mydialog1 layout, with a title text,
 * a confirm TextView and an exit ImageView. Callers set the title text and attach separate click
 * listeners to the confirm and exit views; none are set by default, so those views do nothing
 * until a listener is attached.
 */
package com.eldelia.jiaxiaohulian.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

public class Mdialog1 extends Dialog {
    //button
    private ImageView tuichu_iv;
    private TextView  liji_tv;
    private TextView  titleNum;

    public  Mdialog1(Context context, Activity context1) {
        super(context,R.style.DefaultDialog);
        this.context = context;
        this.activity=context1;

        // Inflated with a null parent, so the root's own layout_ attributes are not applied.
        View   view = LayoutInflater.from(getContext()).inflate(R.layout.mydialog1, null);
        tuichu_iv= (ImageView) view.findViewById(R.id.tuichu_iv);
        titleNum= (TextView) view.findViewById(R.id.titleNum);
        liji_tv= (TextView) view.findViewById(R.id.liji_tv);

        setContentView(view);
    }
    private final Context context;
    private final Activity activity;

    /**
     * 设置标题
     *
     * @param str
     */
    public void setTv(String str) {
        titleNum.setText(str);

    }

    /**
     * 设置确定按钮点击监听
     *
     * @param listener
     */

    public void setOnSureListener(android.view.View.OnClickListener listener) {
        liji_tv.setOnClickListener(listener);
    }

    public void setOnExitListener(android.view.View.OnClickListener listener){
        tuichu_iv.setOnClickListener(listener);
    }


}
