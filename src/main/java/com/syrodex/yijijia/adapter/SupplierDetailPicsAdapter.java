/*
 * Binds each product entry to a row with a fixed caption and a nested three-column grid of that
 * entry's gallery images, fed through a new PicAdapter on every bind.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.CompanyDetailResult;
import com.syrodex.yijijia.pub.util.MaxRecyclerView;

public class SupplierDetailPicsAdapter extends BaseRecyclerAdapter<CompanyDetailResult.DataBean.ProductBean> {

    private Context context;

    public SupplierDetailPicsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_supplier_detail_pics;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int i) {
        CompanyDetailResult.DataBean.ProductBean bean = getItem(i);
        commonHolder.setText(R.id.tv_name, "部分产品展示");

        // The inner list's layout manager and adapter are replaced on each bind, so a recycled row
        // never keeps the previous entry's pictures.
        MaxRecyclerView rv = (MaxRecyclerView) commonHolder.getView(R.id.rv_item);
        PicAdapter productAdapter = new PicAdapter(context);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rv.setLayoutManager(manager);
        // The spacing decoration is added only when the list has none yet; without this check each
        // rebind of a recycled row would stack one more gap.
        if (rv.getItemDecorationCount() == 0)
            RecyclerViewUtil.addSpace(rv, manager, 0, (int) context.getResources().getDimension(R.dimen.dp16));
        rv.setAdapter(productAdapter);
        productAdapter.appendData(bean.getGallerys());

    }
}
