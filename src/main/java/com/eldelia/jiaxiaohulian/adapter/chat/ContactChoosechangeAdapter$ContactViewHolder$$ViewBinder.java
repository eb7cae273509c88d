/*
 * Binds the five views of a contact row holder (avatar, two name labels, subject label and check
 * icon) to its fields by resource id, and returns an unbinder that later clears those same fields.
 * Each id is looked up as a required view and cast to the field's type. The unbinder holds the
 * target only until its first unbind call, so a second call throws.
 */
package com.eldelia.jiaxiaohulian.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class ContactChoosechangeAdapter$ContactViewHolder$$ViewBinder<T extends ContactChoosechangeAdapter.ContactViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so it already holds the target if a later
    // required-view lookup fails.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field so a failed lookup or cast can report which field it
    // was filling.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_name2, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.tv_name2, "field 'tvName2'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ContactChoosechangeAdapter.ContactViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran once, so a repeated call fails loudly instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the holder be collected and marks this unbinder as spent.
      target = null;
    }

    protected void unbind(T target) {
      target.ivAvatar = null;
      target.tvName = null;
      target.tvName2 = null;
      target.tvSubject = null;
      target.ivCheck = null;
    }
  }
}
