/*
 * Binds WebproblemActivity's views for ButterKnife. bind looks up the container, progress bar and
 * refresh icon by id, casts them into the activity's fields and routes refresh taps to
 * target.onClick. The returned InnerUnbinder keeps the refresh view so that unbind can remove its
 * listener and null the fields. Because target is set to null after the first call, a second
 * unbind throws IllegalStateException.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class WebproblemActivity$$ViewBinder<T extends WebproblemActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.flContainer = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'"), R.id.fl_container, "field 'flContainer'");
    target.pbLoading = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'"), R.id.pb_loading, "field 'pbLoading'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = (ImageView) finder.castView(view, R.id.iv_refresh, "field 'ivRefresh'");
    unbinder.ivRefreshView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive right after one
    // it has passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WebproblemActivity> implements Unbinder {
    private T target;

    View ivRefreshView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same three fields that bind set and detaches the click listener from the stored
     * refresh view.
     */
    protected void unbind(T target) {
      target.flContainer = null;
      target.pbLoading = null;
      ivRefreshView.setOnClickListener(null);
      target.ivRefresh = null;
    }
  }
}
