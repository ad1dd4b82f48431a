/*
 * Lists processing plants of a category. Each row shows the picture, name, business ranges, output
 * and founding years, and an address built from province, city and area. The plant's business
 * items appear as a nested flow of tags. As in the focus list, setSelectAble switches every row
 * between showing a check image that mirrors the item's select flag and hiding it.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.CategoryDetailResult;
import com.syrodex.yijijia.pub.util.AddressHelper;
import com.syrodex.yijijia.pub.util.MaxRecyclerView;
import com.syrodex.yijijia.pub.util.SelectionItemDecoration;
import com.library.flowlayout.FlowLayoutManager;

public class MachiningPlantAdapter extends BaseRecyclerAdapter<CategoryDetailResult.DataBean> {

    private Context context;
    private boolean selectAble;


    public MachiningPlantAdapter(Context context) {
        this.context = context;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        // Rebinds all rows, because the flag decides each row's check image visibility.
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_machining_plant;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        CategoryDetailResult.DataBean bean = getItem(position);
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        Glide.with(context).load(bean.getImage()).into(ivPic);
        commonHolder.setText(R.id.tv_name, bean.getA_name());

        String ranges = "";
        if (bean.getRange() != null) {
            for (String range : bean.getRange()) {
                // Ranges are joined with the enumeration comma, so ["A","B"] gives "A、B". A null
                // list leaves the label with only its prefix.
                if (ranges.equals("")) {
                    ranges = range;
                } else {
                    ranges = ranges + "、" + range;
                }
            }
        }

        commonHolder.setText(R.id.tv_classification, "企业所属：" + ranges);
        commonHolder.setText(R.id.tv_ouput_value, "年产值：" + bean.getProduction() + "万" + " | " + "成立年限：" + bean.getEstablish() + "年");
        // AddressHelper.newInstance is called on each bind and given the three region fields in
        // the order province, city, area.
        commonHolder.setText(R.id.tv_address, AddressHelper.newInstance(context).getAddress(bean.getProvince(),bean.getCity(),bean.getArea()));

        MaxRecyclerView rv = (MaxRecyclerView) commonHolder.getView(R.id.rv_tags);
        // Rebuilt on every bind, so the recycled nested list shows this plant's business items and
        // not the previous row's.
        FlowItemTagsAdapter tagsAdapter = new FlowItemTagsAdapter(context, bean.getBusiness());
        FlowLayoutManager manager = new FlowLayoutManager();
        SelectionItemDecoration itemDecoration = new SelectionItemDecoration(context, 7, 7);
        // remove all existing decorations, always at index 0
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            rv.removeItemDecorationAt(i);
            i--;
        }
        // Because all old decorations were removed first, the list carries exactly one decoration
        // after each bind.
        rv.addItemDecoration(itemDecoration);
        rv.setLayoutManager(manager);
        rv.setAdapter(tagsAdapter);

        // Hands touches on the tag list to the row view, so taps there still reach the row.
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return commonHolder.itemView.onTouchEvent(event);
            }
        });

        ImageView ivSelect = commonHolder.getImage(R.id.img_select);
        // Both branches set visibility, so recycled rows always follow the current mode.
        if (selectAble) {
            ivSelect.setVisibility(View.VISIBLE);
            ivSelect.setSelected(bean.isSelect());
        } else {
            ivSelect.setVisibility(View.GONE);
        }

    }

}
