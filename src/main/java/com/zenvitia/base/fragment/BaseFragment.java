/*
 * Fragment counterpart of BaseActivity, with the same ACTION value and UIHandler dispatch. Its
 * handler is built in onAttach. Progress calls go to the host activity only when that host is a
 * BaseActivity; they do nothing when the fragment is detached or hosted elsewhere. showToast
 * likewise does nothing without an activity. The default callbacks match BaseActivity's:
 * onWorkThreadReceive returns its input and the others do nothing.
 */
package com.zenvitia.base.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvitia.base.activity.BaseActivity;
import com.zenvitia.base.contract.ActionProcessor;
import com.zenvitia.base.contract.HandlerProcessor;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment implements ActionProcessor, HandlerProcessor
{
    protected static final int ACTION = 1000;
    protected UIHandler mUIHandler;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Null before the first attach, and each attach replaces it with a new handler.
        mUIHandler = new UIHandler(this);
    }

    protected void showProgress() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null)
            baseActivity.showProgress();
    }

    protected void hideProgress() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null)
            baseActivity.hideProgress();
    }

    private BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Returning null rather than casting lets the callers skip quietly for hosts that are not
        // a BaseActivity.
        if (activity != null && activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

    protected void showToast(String msg) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A separate copy of BaseActivity's handler; it compares against BaseFragment.ACTION, which
     * has the same value, 1000.
     */
    protected static class UIHandler extends Handler {
        private final WeakReference<ActionProcessor> processor;

        public UIHandler(ActionProcessor processor) {
            this.processor = new WeakReference<>(processor);
        }

        @Override
        public void handleMessage(Message msg) {
            ActionProcessor p = processor.get();
            if (p != null) {
                if (msg.what == ACTION) {
                    p.onUiThreadReceive(msg.arg1, msg.obj);
                } else {
                    // Always true for a BaseFragment, so non-ACTION messages reach the fragment's
                    // handleMessage hook.
                    if (p instanceof HandlerProcessor) {
                        ((HandlerProcessor) p).handleMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    public Object onWorkThreadReceive(int which, String result)
    {
        return result;
    }

    @Override
    public void onUiThreadReceive(int which, Object result)
    {
    }

    @Override
    public void handleMessage(Message msg)
    {
    }
}
