/*
 * Shows the user's collected jobs in two modes that share one bottom button. In cancel mode the
 * selected jobs are removed from the collection; otherwise their ids go to an OfferDialog for
 * sending a resume. Selection is stored on each JobEntity: the row radio, the select-all image and
 * the manage button write it, and updateSelect recomputes the "selected/total" counter and
 * isAllSelect after each change. Data loads in one request and is appended to the adapter, so each
 * reload clears the adapter first. Activity results are passed on to the dialog in
 * onActivityResult.
 */
package com.syrodex.yijijia.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.main.talentMarket.JobDetailActivity;
import com.syrodex.yijijia.adapter.JobAdapter;
import com.syrodex.yijijia.dialog.OfferDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.entity.JobEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CollectionJobsResult;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class JobCollectionListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.bt_manager)
    Button btManager;
    @BindView(R.id.bt_post)
    Button btPost;
    JobAdapter adapter;

    /**
     * True in cancel mode; decides the button labels, the empty-selection prompt and what the post
     * button does.
     */
    private boolean isCancelMode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_job_collection;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {


        lRefresh.setEnableRefresh(true);
        // Load-more stays off because the collection list arrives in one response.
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing is needed because getData appends; without it a refresh would duplicate
                // rows.
                adapter.setNewData(new ArrayList<JobEntity>());
                getData();
            }
        });
        // Order matters: initRv creates the adapter that updateSelect reads, so the counter shows
        // "0/0" before data arrives.
        initRv();
        setCancelMode(false);
        updateSelect();
        // Created once and reused, so the ids set on it and its result handling stay with the same
        // instance.
        offerDialog = new OfferDialog(this,0);
        getData();
    }

    // cancel mode removes collections; otherwise the selected jobs get a resume
    private void setCancelMode(boolean cancelMode) {
        this.isCancelMode = cancelMode;
        btManager.setText(cancelMode ? "取消" : "管理");
        btPost.setText(cancelMode ? "取消收藏" : "发简历");
    }

    private void initRv() {

        adapter = new JobAdapter(getApplicationContext(), 3);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setJobViewClickListener(new JobAdapter.JobViewClickListener() {
            // A row tap opens job details in either mode; only the radio toggles selection.
            @Override
            public void onItemClick(JobEntity entity) {
                JobDetailActivity.toActivity(JobCollectionListActivity.this, entity.getId());
            }

            @Override
            public void onRadioClick(JobEntity entity) {
                // Toggles only this entity, then redraws and recounts so the tick and the counter
                // agree.
                entity.setSelect(!entity.isSelect());
                adapter.notifyDataSetChanged();
                updateSelect();

            }
        });

    }

    /**
     * Counts selected entities; 1 selected out of 4 gives "1/4" and isAllSelect false. An empty
     * list gives 0 == 0, so isAllSelect is true and the image shows as selected.
     */
    private void updateSelect() {
        int selectCount = 0;
        for(JobEntity bean : adapter.getData()){
            if(bean.isSelect()){
                selectCount++;
            }
        }
        tvCount.setText(selectCount+"/"+adapter.getData().size());
        isAllSelect = (selectCount == adapter.getData().size());
        imgSelect.setSelected(isAllSelect);
    }

    private void getData() {
        MNet.get().getPositionCollections(new MCommonCallback<CollectionJobsResult>() {
            @Override
            public void onSuccess(CollectionJobsResult collectionJobsResult) {
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(collectionJobsResult.getData());
                // Recounts after loading so the counter reflects the new total.
                updateSelect();
                if (adapter.getData().size() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                super.onFailure(message, throwable);
                // The spinners are stopped on failure too; the list keeps what it had.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Written only by updateSelect and read by the select-all image to choose between clearing and
     * selecting all.
     */
    private boolean isAllSelect;
    private OfferDialog offerDialog;

    @OnClick({R.id.img_back, R.id.bt_manager, R.id.bt_post, R.id.img_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_manager:
                // Switching mode clears every selection, so choices made for one action never
                // carry over into the other.
                setCancelMode(!isCancelMode);
                for(JobEntity bean : adapter.getData()){
                    bean.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                updateSelect();
                break;
            case R.id.bt_post:

                String ids = null;
                // Joins the selected job ids in list order; ids 12 and 30 give "12,30". ids stays
                // null when nothing is selected, which triggers the prompt for the current mode.
                for (JobEntity bean : adapter.getData()) {
                    if (bean.isSelect()) {
                        if (ids == null) {
                            ids = "" + bean.getId();
                        } else {
                            ids = ids + "," + bean.getId();
                        }
                    }
                }
                if(ids == null){
                    if(isCancelMode){
                        showOne("请选择要取消的收藏");
                    }else{
                        showOne("请选择要发布的职位");
                    }

                    return;
                }
                if(isCancelMode){
                    showProgressDialog();
                    // Removes all selected jobs from the collection in one request, using the
                    // comma-separated ids.
                    MNet.get().cancelCollectJobsAlot(ids, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            adapter.appendData(new ArrayList<JobEntity>());
                            // autoRefresh fires the onRefresh listener, which clears the adapter
                            // and calls getData, so the removed jobs are gone after the reload.
                            lRefresh.autoRefresh();
                        }

                        @Override
                        public void onFailure(String message, Throwable throwable) {
                            super.onFailure(message, throwable);
                            dismissProgressDialog();
                        }
                    });

                }else{
                    // The dialog gets the ids before it is shown, so it knows which jobs the
                    // resume is for.
                    offerDialog.setIds(ids);
                    offerDialog.show();
                }

                break;
            case R.id.img_select:
                // Works as a toggle: all are cleared if all were selected; otherwise all are
                // selected.
                if(isAllSelect){
                    for(JobEntity bean : adapter.getData()){
                       bean.setSelect(false);
                    }
                }else{
                    for(JobEntity bean : adapter.getData()){
                        bean.setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSelect();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The dialog reloads its resumes when the one it opened AddResumeActivity for returns.
        offerDialog.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result after the dialog has seen it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
