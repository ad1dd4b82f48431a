/*
 * Shows one job-application record per row from ApplyRecordResult.DataBean: job name, salary, a
 * summary line, time, company name and a status text. No clicks are handled.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.ApplyRecordResult;

/**
 * 应聘记录
 */

public class ApplyRecordAdapter extends BaseRecyclerAdapter<ApplyRecordResult.DataBean> {
    private Context context;

    public ApplyRecordAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_apply_record;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        ApplyRecordResult.DataBean dataBean = getItem(position);
        holder.setText(R.id.tv_name, dataBean.getJob_name());
        holder.setText(R.id.tv_salary, dataBean.getSalary());
        // Address, education and experience are joined with " | ", e.g. "Shanghai | Bachelor | 3
        // years".
        holder.setText(R.id.tv_des, dataBean.getAddress() + " | " + dataBean.getJob_edu() + " | " + dataBean.getJob_exp());
        holder.setText(R.id.tv_time, dataBean.getDatetime());
        holder.setText(R.id.tv_company_name, dataBean.getCom_name());
        // The status line shows getIs_browse as returned, with no mapping in this adapter.
        holder.setText(R.id.tv_status, dataBean.getIs_browse());
    }
}
