package com.baijiayun.livebase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

/**
 * Stand-in of the live SDK's view-binding dialog base (the SDK is not served): the subclass makes
 * the binding, and its window parameters are applied when the dialog starts.
 */
public abstract class BaseDialogFragment2<VB extends ViewBinding> extends DialogFragment {
    private VB binding;

    protected abstract VB initViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public VB getBinding() {
        return binding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = initViewBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Nullable
    protected WindowManager.LayoutParams generateWindowParams() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = generateWindowParams();
        if (params != null && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setAttributes(params);
        }
    }
}
