/*
 * Binds the keyword field and the back button of ParentListActivity with ButterKnife and returns
 * an unbinder for them. The back button gets a debouncing listener that calls the activity's
 * onClick. The unbinder keeps that view so unbind can remove the listener, and it also clears the
 * keyword field on the activity. Calling unbind twice throws.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class ParentListActivity$$ViewBinder<T extends ParentListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Required: bind fails if the layout lacks et_keyword.
    view = finder.findRequiredView(source, R.id.et_keyword, "field 'etKeyword'");
    target.etKeyword = finder.castView(view, R.id.et_keyword, "field 'etKeyword'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.ivBack = view;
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

  protected static class InnerUnbinder<T extends ParentListActivity> implements Unbinder {
    private T target;

    View ivBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      this.target = null;
    }

    /**
     * Runs once, from unbind, which then drops the target.
     */
    protected void unbind(T target) {
      target.etKeyword = null;

      ivBack.setOnClickListener(null);
    }
  }
}
