/*
 * Binds views to an InquirySheetDetailBaseFragment using ButterKnife's helper utilities. The
 * constructor looks up each bound view in the source tree by id and stores it in the matching
 * target field. It also routes clicks on bt_post and tv_download to the target's onViewClicked
 * through debouncing listeners. unbind nulls every field, detaches both listeners and throws when
 * called a second time.
 */
package com.syrodex.yijijia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.util.MaxRecyclerView;

public class InquirySheetDetailBaseFragment_ViewBinding<T extends InquirySheetDetailBaseFragment> implements Unbinder {
  /**
   * Cleared by unbind, which doubles as the guard that makes a second unbind fail.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the post button's click listener.
   */
  private View view2131296323;

  /**
   * Kept so that unbind can remove the download link's click listener.
   */
  private View view2131296827;

  @UiThread
  public InquirySheetDetailBaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
    target.tvDateDelivery = Utils.findRequiredViewAsType(source, R.id.tv_date_delivery, "field 'tvDateDelivery'", TextView.class);
    target.lDemand = Utils.findRequiredViewAsType(source, R.id.l_demand, "field 'lDemand'", LinearLayout.class);
    target.lSupplier = Utils.findRequiredViewAsType(source, R.id.l_supplier, "field 'lSupplier'", LinearLayout.class);
    target.lMaterial = Utils.findRequiredViewAsType(source, R.id.l_material, "field 'lMaterial'", LinearLayout.class);
    target.lOrderType = Utils.findRequiredViewAsType(source, R.id.l_order_type, "field 'lOrderType'", LinearLayout.class);
    target.lFreight = Utils.findRequiredViewAsType(source, R.id.l_freight, "field 'lFreight'", LinearLayout.class);
    target.lTax = Utils.findRequiredViewAsType(source, R.id.l_tax, "field 'lTax'", LinearLayout.class);
    target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tv_doc_name, "field 'tvDocName'", TextView.class);
    target.tvSupplement = Utils.findRequiredViewAsType(source, R.id.tv_supplement, "field 'tvSupplement'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.etDays = Utils.findRequiredViewAsType(source, R.id.et_days, "field 'etDays'", EditText.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rvDemand = Utils.findRequiredViewAsType(source, R.id.rv_demand, "field 'rvDemand'", MaxRecyclerView.class);
    target.rvMaterial = Utils.findRequiredViewAsType(source, R.id.rv_material, "field 'rvMaterial'", MaxRecyclerView.class);
    target.tvDocTitle = Utils.findRequiredViewAsType(source, R.id.tv_doc_title, "field 'tvDocTitle'", TextView.class);
    target.lDoc = Utils.findRequiredViewAsType(source, R.id.l_doc, "field 'lDoc'", RelativeLayout.class);
    target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", TextView.class);
    // The post button is both a field and a click source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.bt_post, "field 'btPost' and method 'onViewClicked'");
    target.btPost = Utils.castView(view, R.id.bt_post, "field 'btPost'", Button.class);
    view2131296323 = view;
    // ButterKnife's debouncing listener drops a click that follows another before the main
    // thread's next frame, so a double tap posts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lBottom = Utils.findRequiredViewAsType(source, R.id.l_bottom, "field 'lBottom'", LinearLayout.class);
    target.tvRemarkDes = Utils.findRequiredViewAsType(source, R.id.tv_remark_des, "field 'tvRemarkDes'", TextView.class);
    // The download link has no field, so only its listener is wired.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onViewClicked'");
    view2131296827 = view;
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
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so the fragment stops holding views from a destroyed layout.
    target.tvPrice = null;
    target.tvDateEnd = null;
    target.tvDateDelivery = null;
    target.lDemand = null;
    target.lSupplier = null;
    target.lMaterial = null;
    target.lOrderType = null;
    target.lFreight = null;
    target.lTax = null;
    target.tvDocName = null;
    target.tvSupplement = null;
    target.etRemark = null;
    target.etDays = null;
    target.tvTotal = null;
    target.rvDemand = null;
    target.rvMaterial = null;
    target.tvDocTitle = null;
    target.lDoc = null;
    target.tvOrderTitle = null;
    target.btPost = null;
    target.lBottom = null;
    target.tvRemarkDes = null;

    // Detaches both listeners, which hold the target, before dropping the view references.
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
  }
}
