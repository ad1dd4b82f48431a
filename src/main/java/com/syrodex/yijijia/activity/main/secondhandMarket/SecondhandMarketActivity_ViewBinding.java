/*
 * Wires SecondhandMarketActivity's views and tab clicks for ButterKnife. The constructor looks up
 * each required view in source and stores it in the target's fields. It then attaches a
 * DebouncingOnClickListener to each of the four tab areas, which forwards the click to
 * target.onViewClicked. Those four views are kept in fields so unbind can detach their listeners.
 * unbind clears the target's fields, removes the listeners and drops target, so a second unbind
 * throws.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrodex.yijijia.R;

/**
 * T is bounded by the activity so the constructor can assign its package-visible view fields and
 * call onViewClicked.
 */
public class SecondhandMarketActivity_ViewBinding<T extends SecondhandMarketActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; the null check in unbind relies on this.
   */
  protected T target;

  /**
   * Holds the l_main view so unbind can remove its click listener.
   */
  private View view2131296559;

  /**
   * Holds the l_device view for the same purpose.
   */
  private View view2131296541;

  /**
   * Holds the l_supplier view for the same purpose.
   */
  private View view2131296594;

  /**
   * Holds the l_personal view for the same purpose.
   */
  private View view2131296572;

  @UiThread
  public SecondhandMarketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
    target.tvMain = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tvMain'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    target.ivSupplier = Utils.findRequiredViewAsType(source, R.id.iv_supplier, "field 'ivSupplier'", ImageView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.ivPersonal = Utils.findRequiredViewAsType(source, R.id.iv_personal, "field 'ivPersonal'", ImageView.class);
    target.tvPersonal = Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'tvPersonal'", TextView.class);
    target.lFragment1 = Utils.findRequiredViewAsType(source, R.id.l_fragment1, "field 'lFragment1'", FrameLayout.class);
    target.lFragment2 = Utils.findRequiredViewAsType(source, R.id.l_fragment2, "field 'lFragment2'", FrameLayout.class);
    target.lFragment3 = Utils.findRequiredViewAsType(source, R.id.l_fragment3, "field 'lFragment3'", FrameLayout.class);
    target.lFragment4 = Utils.findRequiredViewAsType(source, R.id.l_fragment4, "field 'lFragment4'", FrameLayout.class);
    // The quoted text names the method that needed this view, for the error raised when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.l_main, "method 'onViewClicked'");
    view2131296559 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps do not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_device, "method 'onViewClicked'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_supplier, "method 'onViewClicked'");
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_personal, "method 'onViewClicked'");
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are nulled so it holds no views after unbinding.
    target.ivMain = null;
    target.tvMain = null;
    target.ivDevice = null;
    target.tvDevice = null;
    target.ivSupplier = null;
    target.tvSupplier = null;
    target.ivPersonal = null;
    target.tvPersonal = null;
    target.lFragment1 = null;
    target.lFragment2 = null;
    target.lFragment3 = null;
    target.lFragment4 = null;

    // Each listener is removed before its field is cleared, so the views stop referring to the
    // activity.
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
