/*
 * Shows a titleless confirmation dialog with a message and cancel and OK buttons; either button
 * dismisses it, and only OK calls the registered OnConfirmListener.
 */
package com.eldelia.jiaxiaohulian.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.eldelia.jiaxiaohulian.R;

public class ConfirmFragment extends DialogFragment {

    TextView tvMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_confirm, container, false);
        ButterKnife.bind(this, rootView);
        // getDialog() is non-null only when the fragment is shown as a dialog, and the title
        // feature is requested before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //Hide Title
        return rootView;
    }

    public void onClick(View view) {
        dismiss();
        // Dismissal comes first for either button; the listener runs only for bt_ok and is skipped
        // when none is set.
        if (view.getId() == R.id.bt_ok && onConfirmListener != null)
            onConfirmListener.onConfirm();
    }

    OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
