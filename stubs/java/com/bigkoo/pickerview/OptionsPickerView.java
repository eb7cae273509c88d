// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview, not served): one platform NumberPicker
// wheel over the options (an IPickerViewData names its text, anything else its toString()); returnData() hands the
// chosen index to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private NumberPicker wheel;
    private List<T> options;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        this.listener = builder.listener;
    }

    /** The wheel shows the list as it is when the picker opens (callers fill it after setting it, as with the real one). */
    public void setPicker(List<T> options) {
        this.options = options;
        wheels.removeAllViews();
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T option = options.get(i);
            texts[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        wheel = null;
        if (texts.length > 0) {
            wheel = addWheel(0, texts.length - 1, 0, null);
            wheel.setDisplayedValues(texts);
        }
    }

    @Override
    public void show() {
        if (options != null) {
            setPicker(options);
        }
        super.show();
    }

    /** Hands the chosen option's index to the listener; with no options there is nothing to choose. */
    public void returnData() {
        if (wheel != null) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** The platform Dialog is always a dialog. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
