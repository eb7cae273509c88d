/*
 * Binds the fragment's lv_data ListView into its lvData field and returns an unbinder that later
 * clears it. bind asks the finder for the required view, casts it and assigns it. The
 * InnerUnbinder holds the target until its one permitted unbind call.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.model;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class ContactChooseChangeFragment$$ViewBinder<T extends ContactChooseChangeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_data, "field 'lvData'");
    target.lvData = (ListView) finder.castView(view, R.id.lv_data, "field 'lvData'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ContactChooseChangeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the target reference is set to null after the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvData = null;
    }
  }
}
