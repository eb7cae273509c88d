/*
 * Dialog with a title, an editable text field and up to two buttons, built only through its nested
 * Builder because the constructor is private. The Builder creates the dialog and inflates its
 * layout once. Each setter fills in or reveals one part of that layout and returns the Builder for
 * chaining, and show then displays the dialog. Button handlers receive the dialog, so they decide
 * when it closes; with no handler, a click just dismisses it.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

/**
 * 输入IP的弹窗
 */

public class IpUseDialog extends Dialog {


    private IpUseDialog(Context context,int themeResId) {
        super(context,themeResId);
    }


    public static class Builder{

        /**
         * Each Builder owns exactly one dialog instance, so calling show again on the same Builder
         * reuses it.
         */
        private final IpUseDialog dialog ;
        private final View mDialogView;
        private EditText ipEditText;

        public Builder(Context context){
            dialog = new IpUseDialog(context,R.style.ActionTransparentDialogStyle);
            LayoutInflater li = LayoutInflater.from(context);
            mDialogView = li.inflate(R.layout.ip_pop_dialog_layout,null);
            // Added with full width and content height; this inflated view is the one every setter
            // searches.
            dialog.addContentView(mDialogView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            ((TextView)mDialogView.findViewById(R.id.title)).setText(title);
            return this;
        }
        /**
         * 设置消息
         */
        public Builder setMessage(String message) {
            // The message area becomes visible only once a message is set.
            mDialogView.findViewById(R.id.msg_layout).setVisibility(View.VISIBLE);
            ipEditText= mDialogView.findViewById(R.id.message);
            ipEditText.setText(message);
            return this;
        }

        /**
         * 设置左侧按钮
         * @param name 按钮的名称
         * @param onClickListener 点击按钮事件
         * @return Builder
         */
        public Builder setLeftBtn(String name, final OnClickListener onClickListener) {
            TextView textView = (TextView)mDialogView.findViewById(R.id.tv_left);
            mDialogView.findViewById(R.id.btn_left_layout).setVisibility(View.VISIBLE);
            // Either button reveals this shared row, so it appears as soon as at least one button
            // has been configured.
            mDialogView.findViewById(R.id.Twotv_layout).setVisibility(View.VISIBLE);
            textView.setText(name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener != null){
                        // The left handler receives the clicked view, not the text field.
                        onClickListener.OnClicked(dialog,v);
                    }else{
                        dialog.dismiss();
                    }
                }
            });
            return this;
        }

        /**
         * 设置右边按钮
         * @param name 按钮的名称
         * @param rightClickListener 点击按钮事件
         * @return Builder
         */
        public Builder setRightBtn(String name, final OnRightClickListener rightClickListener) {
            TextView textView = mDialogView.findViewById(R.id.tv_right);
            mDialogView.findViewById(R.id.btn_right_layout).setVisibility(View.VISIBLE);
            mDialogView.findViewById(R.id.Twotv_layout).setVisibility(View.VISIBLE);
            // Looked up again here so the right handler receives the text field even when
            // setMessage was never called.
            ipEditText= mDialogView.findViewById(R.id.message);
            textView.setText(name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rightClickListener != null){
                        // Passing the EditText lets the handler read whatever the user has typed
                        // at click time.
                        rightClickListener.OnClicked(dialog,ipEditText);
                    }else{
                        dialog.dismiss();
                    }
                }
            });
            return this;
        }


        public Builder setCancelable(boolean cancelable){
            // Forwarded straight to the dialog; with false, the back key does not close it.
            dialog.setCancelable(cancelable);
            return this;
        }


        /**
         * 显示
         */
        public void show() {
            dialog.show();
        }

    }

    public interface OnClickListener{
        void OnClicked(IpUseDialog bwDialog, View view);
    }

    public interface OnRightClickListener{
        void OnClicked(IpUseDialog bwDialog, EditText view);
    }


}
