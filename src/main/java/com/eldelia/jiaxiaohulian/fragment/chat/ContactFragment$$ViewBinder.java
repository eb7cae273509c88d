/*
 * Wires a ContactFragment's list view from an inflated layout and returns an Unbinder that undoes
 * it. bind finds the required view by id, casts it into lvData and returns an InnerUnbinder
 * holding the target, which unbind later clears.
 */
package com.eldelia.jiaxiaohulian.fragment.chat;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class ContactFragment$$ViewBinder<T extends ContactFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.lvData = finder.castView(finder.findRequiredView(source, R.id.lv_data, "field 'lvData'"), R.id.lv_data, "field 'lvData'");
    return unbinder;
  }
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }
  protected static class InnerUnbinder<T extends ContactFragment> implements Unbinder {
    private T target;
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    @Override public final void unbind() {
      // A second unbind finds target null and throws, so each binding is cleared once only.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }
    protected void unbind(T target) {
      target.lvData = null;
    }
  }
}
