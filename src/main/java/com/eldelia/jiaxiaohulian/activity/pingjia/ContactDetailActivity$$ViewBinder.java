/*
 * Wires ContactDetailActivity's views and click handlers with ButterKnife and returns an unbinder
 * that undoes both. bind stores five views on the activity's fields. It gives four more views a
 * debouncing click listener that calls the activity's onClick. The click views are kept on the
 * unbinder, not on the activity, because unbind needs them to remove the listeners later.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class ContactDetailActivity$$ViewBinder<T extends ContactDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_name2, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.tv_name2, "field 'tvName2'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    // The description string names the method, so a missing iv_back in the layout is reported
    // against onClick.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.ivBack = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a fast double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_dial, "method 'onClick'");
    unbinder.ivDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contact, "method 'onClick'");
    unbinder.rlContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_chat, "method 'onClick'");
    unbinder.btChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind. The four View fields are set during bind and must be non-null
   * when unbind runs.
   */
  protected static class InnerUnbinder<T extends ContactDetailActivity> implements Unbinder {
    private T target;

    View ivBack;

    View ivDial;

    View rlContact;

    View btChat;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, because the first call set the target to null.
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      this.target = null;
    }

    /**
     * Clears the view fields on the activity and removes each click listener, so the views no
     * longer call back into it.
     */
    protected void unbind(T target) {
      target.ivAvatar = null;
      target.tvName = null;
      target.tvName2 = null;
      target.tvSubject = null;
      target.tvTel = null;

      ivBack.setOnClickListener(null);
      ivDial.setOnClickListener(null);
      rlContact.setOnClickListener(null);
      btChat.setOnClickListener(null);
    }
  }
}
