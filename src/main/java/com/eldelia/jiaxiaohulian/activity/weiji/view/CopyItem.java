/*
 * A compound row that inflates item_deyu_copy into itself and shows a name with a delete icon. A
 * tap on the icon hands the whole item to the registered OnDelClickListener, so the owner can
 * remove this item.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldelia.jiaxiaohulian.R;

public class CopyItem extends ConstraintLayout {

    private TextView tvName;
    private ImageView ivDel;
    private OnDelClickListener onDelClickListener;

    public interface OnDelClickListener{
        void onDelClick(View view);
    }

    public CopyItem(Context context) {
        this(context,null);
    }

    public CopyItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CopyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's views become children of this ConstraintLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_deyu_copy, this, true);
        tvName = view.findViewById(R.id.tv_deyu_copy_name);
        ivDel = view.findViewById(R.id.iv_deyu_copy_del);
        // The listener field is read at tap time, so setOnDelClickListener can be called at any
        // point before the first tap.
        ivDel.setOnClickListener(v-> onDelClickListener.onDelClick(CopyItem.this));
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public void setText(String text){
        tvName.setText(text);
    }
}
