/*
 * Lists selection entries by name on a resume screen and reports taps through an
 * ExperienceViewClickListener. A row tap calls onItemClick and a tap on the delete button calls
 * onDelClick, each with the position the row was bound at. The listener field is read only when a
 * tap happens, so it may be set before or after rows are bound. With no listener set, taps do
 * nothing.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.mInterface.ExperienceViewClickListener;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class MyResumeAdapter extends BaseRecyclerAdapter<SelectionResult.DataBean> {

    private Context context;
    private ExperienceViewClickListener experienceViewClickListener;

    public MyResumeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_resume;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        SelectionResult.DataBean dataBean = getItem(position);
        commonHolder.setText(R.id.tv_name, dataBean.getName());

        // The whole row and the delete button get separate handlers so the caller can tell opening
        // an entry from removing it.
        commonHolder.getView(R.id.l_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (experienceViewClickListener != null) {
                    experienceViewClickListener.onItemClick(position);
                }
            }
        });

        commonHolder.getView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (experienceViewClickListener != null) {
                    experienceViewClickListener.onDelClick(position);
                }
            }
        });
    }

    public void setExperienceViewClickListener(ExperienceViewClickListener experienceViewClickListener) {
        this.experienceViewClickListener = experienceViewClickListener;
    }


}
