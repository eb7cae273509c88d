/*
 * Binds TeacherListActivity's views by id. The keyword field and the class row go into its fields,
 * and clicks on the back icon, tv_class and tv_group all go to its onClick. bind returns an
 * InnerUnbinder that keeps the three clicked views, so unbind can clear the fields and detach the
 * listeners.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eldelia.jiaxiaohulian.R;

public class TeacherListActivity$$ViewBinder<T extends TeacherListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the given description if the id is not in the inflated layout.
    target.etKeyword = finder.castView(finder.<EditText>findRequiredView(source, R.id.et_keyword, "field 'etKeyword'"), R.id.et_keyword, "field 'etKeyword'");
    target.class_rl = finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.class_rl, "field 'class_rl'"), R.id.class_rl, "field 'class_rl'");
    unbinder.ivBackView = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // does not run onClick twice.
    unbinder.ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.tvClassView = finder.findRequiredView(source, R.id.tv_class, "method 'onClick'");
    unbinder.tvClassView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.tvGroupView = finder.findRequiredView(source, R.id.tv_group, "method 'onClick'");
    unbinder.tvGroupView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TeacherListActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View tvClassView;

    View tvGroupView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etKeyword = null;
      target.class_rl = null;

      ivBackView.setOnClickListener(null);

      tvClassView.setOnClickListener(null);

      tvGroupView.setOnClickListener(null);
    }
  }
}
