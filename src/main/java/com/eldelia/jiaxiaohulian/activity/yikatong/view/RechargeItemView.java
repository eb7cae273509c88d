/*
 * A selectable recharge tile built from an inflated item layout, holding an amount text and a
 * caption text. Selection lives in its own boolean, which the overridden setSelected and
 * isSelected read and write without calling the base view's versions. Each change repaints both
 * texts and the background. A click on the tile flips the state. setAmount fills the amount text,
 * and getAmount parses it back to an int.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldelia.jiaxiaohulian.R;

public class RechargeItemView extends ConstraintLayout {

    private TextView tvYikatongRechargeAmount;
    private TextView tvYikatongRechargeText;
    /**
     * Backs isSelected; it is kept apart from the base View's selected flag because setSelected
     * here never calls super.
     */
    private boolean isSelected = false;

    public RechargeItemView(Context context) {
        super(context);
        init();
    }

    public RechargeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RechargeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so the tile gets the same children and click behavior
     * however it is created.
     */
    private void init() {
        View.inflate(getContext(), R.layout.layout_yikatong_recharge_item, this);
        tvYikatongRechargeAmount = findViewById(R.id.tv_yikatong_recharge_amount);
        tvYikatongRechargeText = findViewById(R.id.tv_yikatong_recharge_text);
        setOnClickListener(v -> setSelected(!isSelected));
        // Paints the unselected colors and background right away; the field default alone would
        // leave the layout's own styling in place.
        setSelected(false);

    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (selected) {
            tvYikatongRechargeAmount.setTextColor(getResources().getColor(R.color.agc_iam_btn_color));
            tvYikatongRechargeText.setTextColor(getResources().getColor(R.color.agc_iam_btn_color));
            setBackgroundResource(R.drawable.bg_yikatong_select);
        } else {
            tvYikatongRechargeAmount.setTextColor(getResources().getColor(R.color.bar_grey));
            tvYikatongRechargeText.setTextColor(getResources().getColor(R.color.bar_grey));
            setBackgroundResource(R.drawable.bg_yikatong_unselect);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setAmount(String str) {
        // Only the exact literal 更多金额 hides the caption and drops the amount to size 16. Nothing
        // in this class restores the caption for a later numeric amount.
        if ("更多金额".equals(str)) {
            tvYikatongRechargeText.setVisibility(GONE);
            tvYikatongRechargeAmount.setTextSize(16);
        }
        tvYikatongRechargeAmount.setText(str);
    }

    /**
     * Integer.parseInt turns the text "50" into 50. Any text that is not a plain integer throws
     * NumberFormatException.
     */
    public int getAmount(){
        return Integer.parseInt( tvYikatongRechargeAmount.getText().toString());
    }
}
