/*
 * Loads a paged list of followed companies into a pull-to-refresh list. Refreshing reloads from
 * page 1, and loading more requests the next page. A manage mode lets the user select entries one
 * by one or all at once. The selected ids are then sent together in one unfollow request, after
 * which the list refreshes. The fields page, selectAble and isAllSelect hold the state that the
 * refresh listener, item taps and button clicks share, and the adapter must exist before manage
 * mode is first set.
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
import com.syrodex.yijijia.activity.main.talentMarket.CompanyDetailActivity;
import com.syrodex.yijijia.adapter.TalentMarketFollowCompanysAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.entity.HomeEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.FollowCompanyListForTalentMarketResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class TalentMarketFocusCompanysActivity extends BaseActivity {

    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.bt_manager)
    Button btManager;
    @BindView( R.id.rv)
    RecyclerView rv;
    @BindView( R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView( R.id.tv_count)
    TextView tvCount;
    @BindView( R.id.l_bottom)
    ConstraintLayout lBottom;
    @BindView( R.id.tv_tip)
    TextView tvTip;
    
    /**
     * Page number sent with the list request, starting at 1. Load-more raises it before the
     * request, refresh resets it, and a failed load steps it back so the next load-more asks for
     * the same page again.
     */
    private int page = 1;
    /**
     * Whether manage mode is on. An item tap uses it to choose between toggling selection and
     * opening the company detail.
     */
    private boolean selectAble;
    /**
     * Set only by updateSelect. The select-all control reads it to decide whether to clear or set
     * every item.
     */
    private boolean isAllSelect;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_market_focus_companys;
    }
    
    TalentMarketFollowCompanysAdapter adapter;
    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent, and onFailure undoes this if
                // the load fails.
                page++;
                getData();
            }
    
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The old rows must be cleared first because onSuccess appends. Without this, the
                // reloaded page 1 would appear after the old rows.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        // initRv has to run before setSelectAble, which calls into the adapter that initRv
        // creates. Both run before the first getData, so its result has an adapter to append into.
        initRv();
        setSelectAble(false);
        getData();
    }
    
    /**
     * Shows the bottom bar only while manage mode is on, passes the flag to the adapter, and
     * switches the button label between its two texts.
     */
    private void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        lBottom.setVisibility(selectAble? View.VISIBLE:View.GONE);
        adapter.setSelectAble(selectAble);
        btManager.setText(selectAble?"取消" : "管理");
    }
    
    private void initRv() {
        List<HomeEntity> functionEntities = new ArrayList<>();
        for (int i = 0; i<10; i++) {
            functionEntities.add(new HomeEntity());
        }
        adapter = new TalentMarketFollowCompanysAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // In manage mode a tap flips the item's select flag, then redraws and recounts.
                // Otherwise it opens the company detail with the item's id.
                FollowCompanyListForTalentMarketResult.DataBean bean = adapter.getItem(position);
                if(selectAble){
                    bean.setSelect(!bean.isSelect());
                    adapter.notifyDataSetChanged();
                    updateSelect();
                }else{
                    CompanyDetailActivity.toActivity(TalentMarketFocusCompanysActivity.this,bean.getId());
                }
            }
        });
    }
    
    private void getData() {
        MNet.get().getFollowCompanyListForTalentMarket(page,new MCommonCallback<FollowCompanyListForTalentMarketResult>() {
            @Override
            public void onSuccess(FollowCompanyListForTalentMarketResult mFocusResult) {
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Each page is appended after the earlier ones. The tip depends on the whole list,
                // not just this page, so it shows only when nothing at all is loaded.
                adapter.appendData(mFocusResult.getData());
                if(adapter.getData().size() == 0){
                    tvTip.setVisibility(View.VISIBLE);
                }else{
                    tvTip.setVisibility(View.GONE);
                }
            }
    
            @Override
            public void onFailure(String message, Throwable throwable) {
                super.onFailure(message, throwable);
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Keeps page at least 1. For example, a failed load of page 3 sets it back to 2,
                // while a failed page 1 stays at 1.
                if(page > 1){
                    page--;
                }
            }
        });
    }
    
    /**
     * Counts the selected items and shows the result against the list size, such as "2/5".
     * isAllSelect is true only when the count equals the size, so an empty list shows "0/0" and
     * counts as all selected.
     */
    private void updateSelect() {
        int selectCount = 0;
        for (FollowCompanyListForTalentMarketResult.DataBean bean : adapter.getData()){
            if(bean.isSelect()){
                selectCount++;
            }
        }
        tvCount.setText(selectCount+"/"+adapter.getData().size());
        isAllSelect = selectCount == adapter.getData().size();
        imgSelect.setSelected(isAllSelect);
    }
    
    @OnClick({R.id.img_back, R.id.bt_manager, R.id.bt_cancel, R.id.img_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_manager:
                // Recounting here keeps the counter and the select-all icon in step with the
                // current flags when entering or leaving manage mode.
                setSelectAble(!selectAble);
                updateSelect();
                break;
            case R.id.bt_cancel:
                // Joins the ids of the selected items with commas, so items 3 and 7 give "3,7". If
                // ids is still null, nothing was selected: a prompt is shown and no request is
                // sent.
                String ids = null;
                for (FollowCompanyListForTalentMarketResult.DataBean bean : adapter.getData()){
                    if(bean.isSelect()){
                        if(ids == null){
                            ids = bean.getId()+"";
                        }else{
                            ids = ids +","+bean.getId();
                        }
                    }
                }
                if(ids == null){
                    showOne("请选择要取消的关注");
                    return;
                }
                showProgressDialog();
                MNet.get().followCompanyListForTalentMarket(ids, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        setSelectAble(false);
                        // After a successful unfollow, manage mode is turned off, and autoRefresh
                        // runs onRefresh, which resets to page 1 and reloads the list.
                        lRefresh.autoRefresh();
                    }
    
                    @Override
                    public void onFailure(String message, Throwable throwable) {
                        super.onFailure(message, throwable);
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.img_select:
                // Works as a toggle. When every item is selected it clears them all, otherwise it
                // selects them all, and then the list is redrawn and recounted.
                if(isAllSelect){
                    for (FollowCompanyListForTalentMarketResult.DataBean bean : adapter.getData()){
                        bean.setSelect(false);
                    }
                }else{
                    for (FollowCompanyListForTalentMarketResult.DataBean bean : adapter.getData()){
                        bean.setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSelect();
                break;
        }
    }
}
