/*
 * Shows the second-hand equipment market: a banner, a paged list of equipment, and a filter panel
 * with four categories (brand, price, type and age). afterSetContentView wires pull-to-refresh and
 * load-more, starts four requests that fill the category option lists, then loads the banner and
 * the first page. Tapping a header calls onSelectClick, which opens the panel and loads that
 * category into one shared selection adapter. Commit copies the first selected id of each category
 * into brand, price, model and age, while clear sets them to 0; both then close the panel and
 * refresh. page and the four filter fields are the state that getData sends with every request.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.ralvefen.bannerplayer.PlayerBanner;
import com.ralvefen.bannerplayer.listener.OnBannerClickListener;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.WebviewActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.AddSellDevicelActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivity;
import com.syrodex.yijijia.adapter.SecondhandGoodsAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.entity.BannerEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.BannerResult;
import com.syrodex.yijijia.pub.resultBean.EquipmentListResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketMainFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.banner)
    PlayerBanner mBanner;
    @BindView(R.id.tv_broad)
    TextView tvBroad;
    @BindView(R.id.iv_more_broad)
    ImageView ivMoreBroad;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_more_price)
    ImageView ivMorePrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_more_type)
    ImageView ivMoreType;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.iv_more_year)
    ImageView ivMoreYear;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.iv_more_source)
    ImageView ivMoreSource;
    @BindView(R.id.l_select)
    LinearLayout lSelect;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_select1)
    RecyclerView rvSelect1;
    @BindView(R.id.rv_select2)
    RecyclerView rvSelect2;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;

    /**
     * Page number sent with each list request: reset to 1 on refresh, raised on load-more, and
     * lowered again when a load-more request fails.
     */
    int page = 1;
    /**
     * Filter ids sent to the list request. They are 0 until a commit sets them and go back to 0
     * after clear; model holds the id chosen under the type header (category 3).
     */
    int brand, model, price, age;
    private SecondhandGoodsAdapter adapter;
    /**
     * A single adapter serves all four categories; onSelectClick swaps in the list of whichever
     * header is open.
     */
    private SelectAdapter2 selectAdapter2;
    /**
     * Option lists for brand, price, type and age, in that order, matching onSelectClick types 1
     * to 4. Each is appended to once, by the request started in afterSetContentView. Their
     * selection flags are what commit reads and clear resets.
     */
    private List<SelectionResult.DataBean> selectEntities1 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities2 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities3 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities4 = new ArrayList<>();
    /**
     * Category of the last header passed to onSelectClick; tapping the same header again while the
     * panel is shown closes it.
     */
    private int currentType = 1;

    /**
     * Returns a new instance with an empty argument bundle.
     */
    public static SecondhandMarketMainFragment getInstance() {
        SecondhandMarketMainFragment fragment = new SecondhandMarketMainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondhand_marke_main;
    }

    /**
     * initRv must run before getData or any refresh, because the list callbacks and onRefresh both
     * use adapter.
     */
    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // getData appends the next page. If that request fails, onFailure steps page back
                // so the next load-more asks for the same page again.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starting over means page 1 and an empty list, so the response replaces what was
                // shown instead of extending it.
                page = 1;
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        initSelect();
        getBrand();
        getPrice();
        getType();
        getAgeLimit();

        initRv();
        getBanner();
        getData();
    }

    /**
     * Makes the selection adapter single-choice: a tap clears the flag on every item currently
     * shown and sets it on the tapped one, leaving one selected option in that category.
     */
    private void initSelect() {
        selectAdapter2 = new SelectAdapter2(getContext());
        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean entity : selectEntities) {
                    entity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
            }
        });
        // Item spacing for the option grid is set once here; onSelectClick installs a fresh
        // three-column GridLayoutManager each time the panel opens.
        RecyclerViewUtil.addSpace(rvSelect2, new GridLayoutManager(getContext(), 2), (int) getDimension(R.dimen.dp13), 0);
    }

    /**
     * The list stays empty until the response arrives, so opening the brand panel earlier shows no
     * options; price, type and age below work the same way.
     */
    private void getBrand() {
        MNet.get().getBrand(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities1.addAll(selectionResult.getData());
            }
        });
    }

    private void getPrice() {
        MNet.get().getPrice(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities2.addAll(selectionResult.getData());
            }
        });
    }

    private void getType() {
        MNet.get().getType(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities3.addAll(selectionResult.getData());
            }
        });
    }

    private void getAgeLimit() {
        MNet.get().getAgeLimit(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities4.addAll(selectionResult.getData());
            }
        });
    }

    /**
     * Vertical list of equipment; tapping an item opens its detail screen with that item's id.
     */
    private void initRv() {
        adapter = new SecondhandGoodsAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                DeviceDetailActivity.toActivity(SecondhandMarketMainFragment.this, adapter.getItem(position).getId());
            }
        });
    }

    private void getBanner() {
        MNet.get().getSecondhandMarketBanner(new MCommonCallback<BannerResult>() {
            @Override
            public void onSuccess(BannerResult bannerResult) {
                // The response can arrive after the view is gone; this check keeps the code from
                // using bound views after they are unbound.
                if (getView() == null) {
                    return;
                }
                List<BannerResult.DataBean> datas = bannerResult.getData();
                List<BannerEntity> bannerDatas = new ArrayList<>();
                // Each server item becomes an entity of image and link. The click listener looks
                // up the tapped index in this same list, so index i maps to the i-th server item.
                for (BannerResult.DataBean bean : datas) {
                    BannerEntity entity = new BannerEntity(bean.getPic(), bean.getUrl());
                    bannerDatas.add(entity);
                }
                mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(PlayerBanner playerBanner, int i) {
                        BannerEntity entity = bannerDatas.get(i);
                        // Opens the banner link in the web view screen with an empty title.
                        WebviewActivity.toActivity("", entity.linkUrl);
                    }
                });
                mBanner.update(bannerDatas);
            }
        });
    }

    /**
     * Requests one page using the current filters and page number. The same call serves refresh
     * and load-more, so both outcomes stop both indicators.
     */
    private void getData() {
        MNet.get().getEquipmentList(brand, model, price, age, page, null, new MCommonCallback<EquipmentListResult>() {
            @Override
            public void onSuccess(EquipmentListResult equipmentListResult) {
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Appends rather than replaces, so load-more extends the list; onRefresh clears
                // the adapter first, which makes page 1 a fresh list.
                adapter.appendData(equipmentListResult.getData());
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                super.onFailure(msg, t);
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Undoes the increment from onLoadmore so paging stays in step. For example, a
                // failure on page 3 leaves page at 2, and the next load-more requests 3 again; a
                // failed refresh keeps page at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views to the layout that the base class inflated; the binding is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner autoplay is paused while the fragment is not in the foreground and restarted in
        // onResume.
        mBanner.stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner.resumePlay();
    }

    @Override
    public void onDestroy() {
        // ButterKnife's unbind in onDestroyView sets bound fields to null, and onDestroyView runs
        // before onDestroy, so mBanner can be null here.
        if (mBanner != null) {
            mBanner.releaseBanner();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.img_back, R.id.tv_search,
            R.id.tv_selection_commit, R.id.tv_selection_clear,
            R.id.l_broad, R.id.l_price, R.id.l_source, R.id.l_type, R.id.l_year, R.id.bt_manager})
    public void onViewClicked(View view) {
        // Header taps map to onSelectClick types: brand 1, price 2, type 3, year 4.
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.tv_search:
                SearchActivity.toActivity(getContext(), SearchType.SECONDHAND_MARKET_MAIN);
                break;
            case R.id.l_broad://品牌
                onSelectClick(1);
                break;
            case R.id.l_price://价格
                onSelectClick(2);
                break;
            case R.id.l_type://类型
                onSelectClick(3);
                break;
            case R.id.l_year://年限
                onSelectClick(4);
                break;
            case R.id.tv_selection_clear://清除

                // The panel is showing with currentType, so onSelectClick(currentType) takes its
                // hide branch and closes the panel.
                brand = 0;
                price = 0;
                model = 0;
                age = 0;

                onSelectClick(currentType);

                // Unmarks the options in all four categories, not only in the one shown.
                for (SelectionResult.DataBean entity : selectEntities1) {
                    entity.setSelect(false);
                }
                for (SelectionResult.DataBean entity : selectEntities2) {
                    entity.setSelect(false);
                }
                for (SelectionResult.DataBean entity : selectEntities3) {
                    entity.setSelect(false);
                }
                for (SelectionResult.DataBean entity : selectEntities4) {
                    entity.setSelect(false);
                }

                // autoRefresh leads to onRefresh, which reloads page 1 with the zeroed filters.
                lRefresh.autoRefresh();
                break;
            case R.id.tv_selection_commit://确认
                // For each category, the id of the first selected option is parsed to an int. A
                // category with no selection keeps its previous filter value.
                for (SelectionResult.DataBean entity : selectEntities1) {
                    if (entity.isSelect()) {
                        brand = Integer.parseInt(entity.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean entity : selectEntities2) {
                    if (entity.isSelect()) {
                        price = Integer.parseInt(entity.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean entity : selectEntities3) {
                    if (entity.isSelect()) {
                        model = Integer.parseInt(entity.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean entity : selectEntities4) {
                    if (entity.isSelect()) {
                        age = Integer.parseInt(entity.getId());
                        break;
                    }
                }

                // Closes the open panel the same way clear does, then the refresh reloads page 1
                // with the new filters.
                onSelectClick(currentType);

                lRefresh.autoRefresh();
                break;
            case R.id.bt_manager://管理
                startActivity(AddSellDevicelActivity.class);
                break;
        }
    }


    /**
     * Toggles the filter panel for a category after clearing every header highlight. If the panel
     * is already showing this type, it is hidden; otherwise it is shown with that type's options.
     * Example: with the panel open on price (2), tapping price hides it, while tapping brand (1)
     * keeps it open and switches to brand options.
     */
    private void onSelectClick(int type) {
        tvBroad.setSelected(false);
        tvPrice.setSelected(false);
        tvType.setSelected(false);
        tvYear.setSelected(false);
        ivMoreBroad.setSelected(false);
        ivMorePrice.setSelected(false);
        ivMoreType.setSelected(false);
        ivMoreYear.setSelected(false);

        if (lSelect.isShown() && currentType == type) {
            lSelect.setVisibility(View.GONE);
            // Touch listeners that return false let the scroll view and list handle touches
            // normally again.
            sv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        } else {
            lSelect.setVisibility(View.VISIBLE);
            // Returning true consumes the touches that reach the scroll view and list, so the page
            // behind the open panel does not react.
            sv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // Scrolls down by the banner's height, which moves the filter headers and panel to the
            // top of the screen.
            sv.smoothScrollTo(0, mBanner.getHeight());

            // Each case highlights its header, gives the option grid 13dp side margins, a
            // three-column layout and the adapter's full mode, then loads that category's list.
            switch (type) {
                case 1:
                    tvBroad.setSelected(true);
                    ivMoreBroad.setSelected(true);

                    rvSelect1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params2.leftMargin = (int) getDimension(R.dimen.dp13);
                    params2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params2);
                    GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(layoutManager2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities1);

                    break;
                case 2:
                    tvPrice.setSelected(true);
                    ivMorePrice.setSelected(true);

                    params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params2.leftMargin = (int) getDimension(R.dimen.dp13);
                    params2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params2);
                    layoutManager2 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(layoutManager2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities2);
                    break;
                case 3:
                    tvType.setSelected(true);
                    ivMoreType.setSelected(true);

                    rvSelect1.setVisibility(View.GONE);
                    params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params2.leftMargin = (int) getDimension(R.dimen.dp13);
                    params2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params2);
                    layoutManager2 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(layoutManager2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities3);
                    break;
                case 4:
                    tvYear.setSelected(true);
                    ivMoreYear.setSelected(true);

                    rvSelect1.setVisibility(View.GONE);
                    params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params2.leftMargin = (int) getDimension(R.dimen.dp13);
                    params2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params2);
                    layoutManager2 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(layoutManager2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities4);
                    break;
            }
        }

        // Recorded after the branch so that the comparison above sees the previous type.
        currentType = type;
    }
}
