/*
 * Shows the user's followed companies in a pull-to-refresh list and lets them unfollow several at
 * once. afterSetContentView builds the adapter, turns selection mode off and loads the list
 * through MNet. Each refresh or successful unfollow clears the adapter and loads it again.
 * Selection is stored on each item's admission bean, which row taps, the select-all image and the
 * unfollow button read or write. updateSelect recomputes the "selected/total" counter and
 * isAllSelect after each change, and the manage button flips selectAble, which decides whether a
 * row tap toggles selection or opens the supplier detail page.
 */
package com.syrodex.yijijia.activity.personal;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.main.SupplierDetailActivity;
import com.syrodex.yijijia.adapter.FocusAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.entity.HomeEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.MFocusResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class FocusActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.bt_manager)
    Button btManager;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.l_bottom)
    ConstraintLayout lBottom;

    FocusAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_focus;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {

        // Only pull-down refresh is on; the whole list comes back in one response, so load-more
        // stays off and its callback is empty.
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first is needed because getData appends, so without it a refresh would
                // show every item twice.
                adapter.setNewData(new ArrayList<MFocusResult.DataBean>());
                getData();
            }
        });
        // initRv must run before setSelectAble, which calls into the adapter and would hit a null
        // field otherwise.
        initRv();
        setSelectAble(false);
        getData();
    }

    /**
     * True while in manage mode; the row click listener reads it to choose between toggling
     * selection and opening details.
     */
    private boolean selectAble;
    /**
     * Switches manage mode: shows or hides the bottom bar with the counter and unfollow button,
     * tells the adapter to show selection state, and relabels the manage button. It leaves each
     * item's select flag as it was.
     */
    private void setSelectAble(boolean selectAble){
        this.selectAble = selectAble;
        lBottom.setVisibility(selectAble ? View.VISIBLE : View.GONE);
        adapter.setSelectAble(selectAble);
        btManager.setText(selectAble ? "取消" : "管理");
    }

    private void initRv() {
        List<HomeEntity> functionEntities = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            functionEntities.add(new HomeEntity());
        }
        adapter = new FocusAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Both the selection flag and the company id come from the admission bean of the
                // tapped item.
                MFocusResult.DataBean.AdmissionBean bean = adapter.getItem(position).getAdmission();
                if(selectAble){
                    bean.setSelect(!bean.isSelect());
                    // Redraws all rows, then refreshes the counter, so the tick and the "n/total"
                    // text stay in step.
                    adapter.notifyDataSetChanged();
                    updateSelect();

                }else{
                    SupplierDetailActivity.toActivity(bean.getId());
                }
            }
        });

    }


    private void getData() {
        // Results are appended to whatever the adapter already holds; callers clear it first when
        // a fresh list is wanted.
        MNet.get().getMyFocusList(new MCommonCallback<MFocusResult>() {
            @Override
            public void onSuccess(MFocusResult mFocusResult) {
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(mFocusResult.getData());
                // The empty-list tip is updated only after a successful load; on failure the
                // previous state stays.
                if (adapter.getData().size() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                super.onFailure(message, throwable);
                // Both finish calls also run on failure, so the refresh spinner does not stay on.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    /**
     * Set only by updateSelect; decides whether the select-all image selects or clears everything.
     */
    private boolean isAllSelect;
    private void updateSelect() {
        // Counts selected admissions and shows, for example, "2/5" when 2 of 5 are selected. With
        // an empty list both counts are 0, so isAllSelect is true and the image shows as selected.
        int selectCount = 0;
        for(MFocusResult.DataBean bean : adapter.getData()){
            if(bean.getAdmission().isSelect()){
                selectCount++;
            }
        }
        tvCount.setText(selectCount+"/"+adapter.getData().size());
        isAllSelect = (selectCount == adapter.getData().size());
        imgSelect.setSelected(isAllSelect);
    }

    @OnClick({R.id.img_back, R.id.bt_manager, R.id.bt_cancel, R.id.img_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_manager:
                // Toggling the mode keeps item selections, so updateSelect is called to show the
                // current count in the bar.
                setSelectAble(!selectAble);
                updateSelect();
                break;
            case R.id.bt_cancel:
                // comma-separated ids of the selected companies
                String ids = null;
                // Selected ids 3 and 7, in list order, give "3,7". ids stays null when nothing is
                // selected, which triggers the prompt below.
                for(MFocusResult.DataBean bean : adapter.getData()){
                    if(bean.getAdmission().isSelect()){
                        if(ids == null){
                            ids = ""+bean.getAdmission().getId();
                        }else{
                            ids = ids+","+bean.getAdmission().getId();
                        }
                    }
                }
                if(ids == null){
                    showOne("请选择要取消的关注");
                    return;
                }
                showProgressDialog();
                MNet.get().myCancelFocusCompanyALot(ids, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // After a successful unfollow, manage mode ends and the list is cleared
                        // and reloaded from the server instead of being edited locally.
                        setSelectAble(false);
                        adapter.setNewData(new ArrayList<MFocusResult.DataBean>());
                        getData();
                    }

                    @Override
                    public void onFailure(String message, Throwable throwable) {
                        super.onFailure(message, throwable);
                        // On failure the list and selections stay as they were, so the user can
                        // try again.
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.img_select:
                // Works as a toggle: if every item is selected, all are cleared; otherwise all are
                // selected.
                if(isAllSelect){
                    for(MFocusResult.DataBean bean : adapter.getData()){
                        bean.getAdmission().setSelect(false);
                    }
                }else{
                    for(MFocusResult.DataBean bean : adapter.getData()){
                        bean.getAdmission().setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSelect();
                break;
        }
    }

}
