/*
 * Shows a paged, pull-to-refresh list of picture price entries that can be narrowed by
 * classification, material and a province/city/area choice. afterSetContentView wires the refresh
 * layout, starts fetching the two option lists, builds the result list and the area picker, then
 * loads page 1. Header taps go through onSelectClick, which opens one filter panel at a time or
 * closes the open one. The panel's clear and commit buttons write the five filter fields and call
 * autoRefresh, whose onRefresh resets the page and reloads through getData, so the page counter
 * and filter fields are state shared by every request.
 */
package com.syrodex.yijijia.activity.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.adapter.PictureQuoteAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.PicturePriceResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.util.SelectAreaManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class PictureQuoteListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_select_area)
    LinearLayout lSelectArea;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.rv_select1)
    RecyclerView rvSelect1;
    @BindView(R.id.rv_select2)
    RecyclerView rvSelect2;
    @BindView(R.id.tv_classification)
    TextView tvClassification;
    @BindView(R.id.iv_more_classification)
    ImageView ivMoreClassification;
    @BindView(R.id.tv_material)
    TextView tvMaterial;
    @BindView(R.id.iv_more_material)
    ImageView ivMoreMaterial;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_more_area)
    ImageView ivMoreArea;
    @BindView(R.id.l_select)
    LinearLayout lSelect;
    @BindView(R.id.rv_select_province)
    RecyclerView rvSelectProvince;
    @BindView(R.id.rv_select_city)
    RecyclerView rvSelectCity;
    @BindView(R.id.rv_select_area)
    RecyclerView rvSelectArea;

    /**
     * Result list adapter; onRefresh empties it and each successful getData appends to it, so it
     * holds every page loaded since the last refresh.
     */
    PictureQuoteAdapter adapter;
    private SelectAdapter2 selectAdapter2;
    private SelectAreaManager selectAreaManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_quote_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("看图报价");
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        // Load-more asks for the next page and appends it; refresh goes back to page 1 and empties
        // the list first so the fresh page is not added after stale rows.
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                adapter.setNewData(new ArrayList<PicturePriceResult.DataBean>());
                getData();
            }
        });
        initSelect();
        getBusiness();
        getMaterial();
        initRv();
        // Created before the first getData; onSelectClick, clear and commit all call into it, and
        // they only run from clicks made after this point.
        selectAreaManager = new SelectAreaManager(getApplicationContext(), rvSelectProvince, rvSelectCity, rvSelectArea, lSelectArea);
        getData();
    }

    private void initRv() {
        adapter = new PictureQuoteAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        RecyclerViewUtil.addSpace(rv, manager, (int) getDimension(R.dimen.dp13));
        rv.setAdapter(adapter);
        // Opens the detail screen for the tapped row, passing that row's id from the adapter.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, BaseRecyclerAdapter.CommonHolder commonHolder, int i) {

                InquirySheetDetailActivity.toActivity(1,adapter.getItem(i).getId());
            }
        });
    }

    private void initSelect() {
        selectAdapter2 = new SelectAdapter2(getApplicationContext());
        // Single choice within whichever list the panel is showing: every entry is unselected,
        // then the tapped one is selected. The flag lives on the DataBean itself, so choices
        // survive switching the panel between the classification and material lists and are read
        // later by commit.
        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, BaseRecyclerAdapter.CommonHolder commonHolder, int i) {
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean entity : selectEntities) {
                    entity.setSelect(false);
                }
                selectEntities.get(i).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
            }
        });
        // Adds item spacing to the option grid once; onSelectClick installs its own layout manager
        // each time a panel opens.
        RecyclerViewUtil.addSpace(rvSelect2, new GridLayoutManager(getApplicationContext(), 2), (int) getDimension(R.dimen.dp13), 0);
    }

    private void getBusiness() {
        // Fills the classification options asynchronously; the list stays empty until the response
        // arrives, and only onSuccess is overridden here.
        MNet.get().getBusiness(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities1.addAll(selectionResult.getData());
            }
        });
    }

    private void getMaterial() {
        MNet.get().getMaterial(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities2.addAll(selectionResult.getData());
            }
        });
    }

    /**
     * Current page number; starts at 1, onLoadmore bumps it before the request and onRefresh
     * resets it.
     */
    private int page = 1;
    /**
     * Option lists behind the classification (type 1) and material (type 2) panels; selectAdapter2
     * is switched between them.
     */
    private List<SelectionResult.DataBean> selectEntities1 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities2 = new ArrayList<>();

    private void getData() {
        // Sends the current page and filter fields; on success both indicators are finished
        // whichever gesture started the call, and the returned rows are appended rather than
        // replacing the list.
        MNet.get().getPicturePriceList(type_id, material_id, page,province,city,area,null, new MCommonCallback<PicturePriceResult>() {
            @Override
            public void onSuccess(PicturePriceResult picturePriceResult) {
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(picturePriceResult.getData());
            }

            @Override
            public void onFailure(String error_msg, Throwable e) {
                super.onFailure(error_msg, e);
                // The failure path must also finish the indicators, or they keep spinning. A failed
                // load-more gives its page back, so the next one asks for it again.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.l_classification, R.id.l_area, R.id.l_material, R.id.tv_selection_clear, R.id.tv_selection_commit, R.id.tv_search,
            R.id.tv_area_selection_clear, R.id.tv_area_selection_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.toActivity(getApplicationContext(), SearchType.PICTURE_QUOTE_TYPE);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.l_classification:
                onSelectClick(1);
                break;
            case R.id.l_material:
                onSelectClick(2);
                break;
            case R.id.l_area:
                onSelectClick(3);
                break;
            case R.id.tv_selection_clear:
            case R.id.tv_area_selection_clear:
                clear();
                break;
            case R.id.tv_area_selection_commit:
            case R.id.tv_selection_commit:
                commit();
                break;
        }
    }

    /**
     * Resets every filter to 0, the value the fields start with, closes the open panel, unselects
     * every option and the area picker, then reloads from page 1 through autoRefresh.
     */
    private void clear() {
        type_id = 0;
        material_id = 0;
        province = 0;
        city = 0;
        area = 0;
        // When a panel is open, passing its own type makes onSelectClick take its hide branch.
        onSelectClick(currentType);
        for (SelectionResult.DataBean entity1 : selectEntities1) {
            entity1.setSelect(false);
        }
        for (SelectionResult.DataBean entity2 : selectEntities2) {
            entity2.setSelect(false);
        }
        selectAreaManager.clear();
        lRefresh.autoRefresh();
    }

    /**
     * Panel last opened or toggled: 1 classification, 2 material, 3 area, matching the header taps
     * in onViewClicked.
     */
    private int currentType = 1;
    /**
     * Active filters read by getData; 0 after clear and before any commit.
     */
    private int type_id;
    private int material_id;
    int province;
    int city;
    int area;

    /**
     * Takes the first selected option of each list and parses its string id as an int; if a list
     * has nothing selected, the previous value is kept. Example: options with ids "4" and "7"
     * where only "7" is selected give type_id 7. Area ids come from the picker, then the panel is
     * closed and the list reloaded.
     */
    private void commit() {
        for (SelectionResult.DataBean entity1 : selectEntities1) {
            if (entity1.isSelect()) {
                type_id = Integer.parseInt(entity1.getId());
                break;
            }
        }
        for (SelectionResult.DataBean entity2 : selectEntities2) {
            if (entity2.isSelect()) {
                material_id = Integer.parseInt(entity2.getId());
                break;
            }
        }
        province =selectAreaManager.getpId();
         city =selectAreaManager.getcId();
         area =selectAreaManager.getaId();
        onSelectClick(currentType);
        lRefresh.autoRefresh();
    }

    /**
     * Clears every header highlight, then either closes the open panel or opens the requested one.
     * Closing happens only when a panel is showing and type equals currentType: tapping
     * classification twice opens then closes it, while tapping material with classification open
     * switches to the material grid. currentType is updated on every call.
     */
    private void onSelectClick(int type) {
        tvClassification.setSelected(false);
        tvMaterial.setSelected(false);
        tvArea.setSelected(false);
        ivMoreClassification.setSelected(false);
        ivMoreMaterial.setSelected(false);
        ivMoreArea.setSelected(false);
        LinearLayout.LayoutParams params2;
        if (((lSelect.isShown() || selectAreaManager.isShown()) && currentType == type)) {
            lSelect.setVisibility(View.GONE);
            selectAreaManager.hide();
        } else {
            switch (type) {
                case 1:
                    lSelect.setVisibility(View.VISIBLE);
                    selectAreaManager.hide();
                    tvClassification.setSelected(true);
                    ivMoreClassification.setSelected(true);
                    rvSelect1.setVisibility(View.GONE);
                    // Margins and a fresh 3-column grid are applied on each open because one
                    // RecyclerView and adapter serve both the classification and material lists.
                    params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params2.leftMargin = (int) getDimension(R.dimen.dp13);
                    params2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params2);
                    GridLayoutManager manager2 = new GridLayoutManager(getApplicationContext(), 3);
                    rvSelect2.setLayoutManager(manager2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities1);
                    break;
                case 2:
                    lSelect.setVisibility(View.VISIBLE);
                    selectAreaManager.hide();
                    tvMaterial.setSelected(true);
                    ivMoreMaterial.setSelected(true);
                    rvSelect1.setVisibility(View.GONE);
                    params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params2.leftMargin = (int) getDimension(R.dimen.dp13);
                    params2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params2);
                    GridLayoutManager manager3 = new GridLayoutManager(getApplicationContext(), 3);
                    rvSelect2.setLayoutManager(manager3);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities2);
                    break;
                // The area choice is shown by SelectAreaManager, so the shared option panel is
                // hidden instead of filled.
                case 3:
                    lSelect.setVisibility(View.GONE);
                    selectAreaManager.show();
                    tvArea.setSelected(true);
                    ivMoreArea.setSelected(true);
                    break;
            }
        }
        currentType = type;
    }
}
