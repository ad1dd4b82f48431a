package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.RadioAdapter;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a fixed set of six report reasons in a two-column grid with single choice. The report
 * button passes the selected reason bean to the ReportClickListener and then closes the dialog. If
 * no reason is chosen, the listener receives null instead of a prompt, so listeners must handle
 * null. The beans are built locally with only a name set, so listeners can tell the reasons apart
 * by name only.
 */
public class ReportDialog2 extends Dialog {

    @BindView(R.id.rv)
    RecyclerView rv;
    private RadioAdapter adapter;
    private ReportClickListener reportClickListener;

    public ReportDialog2(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_report2);
        ButterKnife.bind(this);
        initRv(context);
    }

    private void initRv(Context context) {

        // Only names are set on these beans, so no id is available to a listener.
        List<SelectionResult.DataBean> functionEntities = new ArrayList<>();
        SelectionResult.DataBean functionEntity = new SelectionResult.DataBean();
        functionEntity.setName("无人接听");
        functionEntities.add(functionEntity);
        functionEntity = new SelectionResult.DataBean();
        functionEntity.setName("打广告");
        functionEntities.add(functionEntity);
        functionEntity = new SelectionResult.DataBean();
        functionEntity.setName("找到工作");
        functionEntities.add(functionEntity);
        functionEntity = new SelectionResult.DataBean();
        functionEntity.setName("信息不实");
        functionEntities.add(functionEntity);
        functionEntity = new SelectionResult.DataBean();
        functionEntity.setName("号码错误");
        functionEntities.add(functionEntity);
        functionEntity = new SelectionResult.DataBean();
        functionEntity.setName("骗子");
        functionEntities.add(functionEntity);
        adapter = new RadioAdapter(context);
        // Two columns, so the six reasons fill three rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(manager);
        RecyclerViewUtil.addSpace(rv, manager, 0, (int) (context.getResources().getDimension(R.dimen.dp13)));
        rv.setAdapter(adapter);
        // The adapter starts empty, and the reasons are appended once after it is attached;
        // nothing reloads them later.
        adapter.appendData(functionEntities);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Single choice: every reason is cleared, then the tapped one is marked, and a
                // full refresh redraws both rows.
                for (SelectionResult.DataBean dataBean : adapter.getData()) {
                    dataBean.setSelect(false);

                }
                adapter.getData().get(position).setSelect(true);

                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setReportClickListener(ReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
    }


    @OnClick({R.id.bt_report, R.id.l_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_dialog:
                dismiss();
                break;
            case R.id.bt_report:
                // Stays null when no reason is selected, and is passed on as null below.
                SelectionResult.DataBean selectEntity = null;
                for (SelectionResult.DataBean entity : adapter.getData()) {
                    if (entity.isSelect()) {
                        selectEntity = entity;
                        break;
                    }
                }
                // The listener is optional; the dialog closes whether or not one is set.
                if (reportClickListener!=null){
                    reportClickListener.onReportClick(selectEntity);
                }
                dismiss();
                break;

        }
    }
    public interface ReportClickListener{
        void onReportClick(SelectionResult.DataBean selectEntity);

    }
}
