/*
 * Binds the fragment's list view from a layout root with ButterKnife and returns an unbinder that
 * clears it again. bind looks up the view, casts it and stores it on the target. The returned
 * unbinder can be used only once.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class ClassListContactFragment$$ViewBinder<T extends ClassListContactFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, so the inflated layout must contain lv_data.
    view = finder.findRequiredView(source, R.id.lv_data, "field 'lvData'");
    target.lvData = finder.castView(view, R.id.lv_data, "field 'lvData'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ClassListContactFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call sets the target to null.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.lvData = null;
    }
  }
}
