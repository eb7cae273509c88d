/*
 * Connects a ConfirmFragment to its layout: the message TextView goes into tvMessage, and the
 * cancel and OK buttons both route clicks to the fragment's onClick. The unbinder keeps both
 * buttons so unbind can remove their listeners and clear the field, and it permits only one
 * unbind.
 */
package com.eldelia.jiaxiaohulian.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class ConfirmFragment$$ViewBinder<T extends ConfirmFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.tvMessage = finder.castView(finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'"), R.id.tv_message, "field 'tvMessage'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    // Kept on the unbinder because unbind must later detach this listener.
    unbinder.btnCancelView = view;
    // DebouncingOnClickListener forwards a click through doClick and suppresses rapid repeat
    // clicks, so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    unbinder.btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }
  protected static class InnerUnbinder<T extends ConfirmFragment> implements Unbinder {
    private T target;
    View btnCancelView;
    View btOkView;
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }
    /**
     * Clears the field and removes both click listeners so the buttons no longer hold the
     * fragment.
     */
    protected void unbind(T target) {
      target.tvMessage = null;
      btnCancelView.setOnClickListener(null);
      btOkView.setOnClickListener(null);
    }
  }
}
