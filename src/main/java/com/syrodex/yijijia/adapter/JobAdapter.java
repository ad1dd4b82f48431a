/*
 * Shows job postings in one of three modes, fixed at construction by type. Mode 1 shows welfare
 * tags in a nested flow list and binds company_name. Mode 2 hides the check image, the tags and
 * the company name. Mode 3 hides the tags and shows city instead of address. In mode 3, if a
 * JobViewClickListener was set before binding, taps on the check image and on the row body are
 * reported. Any other type hides nothing, leaves the tags unset and binds com_name.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.entity.JobEntity;
import com.syrodex.yijijia.pub.util.MaxRecyclerView;
import com.syrodex.yijijia.pub.util.SelectionItemDecoration;
import com.library.flowlayout.FlowLayoutManager;

public class JobAdapter extends BaseRecyclerAdapter<JobEntity> {


    private Context context;
    /**
     * Selects the display mode. It is read on every bind and cannot change after construction.
     */
    private int type;
    private JobViewClickListener jobViewClickListener;

    public JobAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_job;
    }


    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        // These branches only hide views and nothing here shows them again. That holds because
        // type is fixed, so every row of this adapter gets the same visibility.
        if (type == 1) {
            commonHolder.getView(R.id.img_select).setVisibility(View.GONE);
        } else if (type == 2) {
            commonHolder.getView(R.id.img_select).setVisibility(View.GONE);
            commonHolder.getView(R.id.rv_tags).setVisibility(View.GONE);
            commonHolder.getView(R.id.tv_company_name).setVisibility(View.GONE);
        } else if (type == 3) {
            commonHolder.getView(R.id.rv_tags).setVisibility(View.GONE);
        }

        final JobEntity bean = getItem(position);
        commonHolder.setText(R.id.tv_name, bean.getName());
        commonHolder.setText(R.id.tv_salary, bean.getSalary());
        if (type == 3) {
            commonHolder.setText(R.id.tv_des, bean.getCity() + " | " + bean.getJob_edu() + " | " + bean.getJob_exp());
        } else {
            commonHolder.setText(R.id.tv_des, bean.getAddress() + " | " + bean.getJob_edu() + " | " + bean.getJob_exp());
        }
        commonHolder.setText(R.id.tv_time, bean.getLastupdate());

        if (type == 1) {
            MaxRecyclerView rv = (MaxRecyclerView) commonHolder.getView(R.id.rv_tags);

            // A new tag adapter, layout manager and decoration are built on each bind, so the
            // recycled nested list shows this row's welfare tags.
            FlowItemTagsAdapter tagsAdapter = new FlowItemTagsAdapter(context, bean.getWelfare());
            FlowLayoutManager manager = new FlowLayoutManager();
            SelectionItemDecoration itemDecoration = new SelectionItemDecoration(context, 7, 7);
            // remove all existing decorations, always at index 0
            for (int i = 0; i < rv.getItemDecorationCount(); i++) {
                rv.removeItemDecorationAt(i);
                i--;
            }
            // Old decorations are cleared first, so the recycled list carries exactly one
            // decoration; otherwise each rebind would add another and stack the spacing.
            rv.addItemDecoration(itemDecoration);
            rv.setLayoutManager(manager);
            rv.setAdapter(tagsAdapter);

            // Forwards touches on the tag list to the row's own view, so pressing the tags still
            // acts on the row. The row's result decides whether the touch was consumed.
            rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return commonHolder.itemView.onTouchEvent(event);
                }
            });
        }

        // Mode 1 reads company_name and every other mode reads com_name; mode 2 still sets the
        // text even though the view is hidden.
        commonHolder.setText(R.id.tv_company_name, type == 1 ? bean.getCompany_name() : bean.getCom_name());

        //是否选中
        ImageView ivSelect = commonHolder.getImage(R.id.img_select);
        ivSelect.setSelected(bean.isSelect());
        // Listeners are attached only here. In other modes, or when the listener is set after the
        // row was bound, these views keep whatever click handler they had before.
        if (type == 3 && jobViewClickListener != null) {
            commonHolder.getView(R.id.img_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bean itself rather than a position, so the callback gets this
                    // row's data even if the list shifts.
                    jobViewClickListener.onRadioClick(bean);
                }
            });

            commonHolder.getView(R.id.l_imf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jobViewClickListener.onItemClick(bean);
                }
            });

        }
    }

    public void setJobViewClickListener(JobViewClickListener jobViewClickListener) {
        this.jobViewClickListener = jobViewClickListener;
    }

    public interface JobViewClickListener {
        void onItemClick(JobEntity bean);

        void onRadioClick(JobEntity bean);
    }
}
