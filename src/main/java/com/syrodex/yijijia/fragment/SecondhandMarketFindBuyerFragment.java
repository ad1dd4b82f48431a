/*
 * Shows a paged list of equipment buy requests that can be filtered by brand, price, model and age
 * limit, with pull-to-refresh and load-more. Setup fetches the four option lists into separate
 * fields, builds the result list and requests the first page, and each response is appended to the
 * adapter. The filter panel reuses one grid and one adapter, swapping in the option list for
 * whichever header was tapped. Commit copies the selected ids into the query fields and triggers a
 * refresh, which resets paging. The click handler and getData share the fields age, brand, model,
 * price and page.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.AddWantedDevicelActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivityForFindBuyer;
import com.syrodex.yijijia.adapter.SecondhandFindBuyerAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.BuyListResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketFindBuyerFragment extends BaseFragment {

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
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.rv_select1)
    RecyclerView rvSelect1;
    @BindView(R.id.rv_select2)
    RecyclerView rvSelect2;
    Unbinder unbinder;
    /**
     * Filter ids sent with every list request. They change only on commit or clear, and clear puts
     * them back to 0, the same as their default.
     */
    int age, brand, model, price;
    /**
     * Page number used by the next request, starting at 1. Load-more increments it before
     * requesting, and a failed request steps it back.
     */
    int page = 1;
    private SecondhandFindBuyerAdapter adapter;
    private SelectAdapter2 selectAdapter2;
    /**
     * Option lists for brand, price, model and age limit, in the order of the type numbers 1 to 4
     * passed to onSelectClick. The network callbacks fill them, and they are kept for the
     * fragment's life, so their selection flags survive the panel being closed and reopened.
     */
    private List<SelectionResult.DataBean> selectEntities1 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities2 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities3 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities4 = new ArrayList<>();
    /**
     * Tab most recently passed to onSelectClick. A second tap on the same tab is detected by
     * comparing against it, and that tap closes the panel.
     */
    private int currentType = 1;

    /**
     * Creates the fragment with an empty arguments bundle; nothing is passed in.
     */
    public static SecondhandMarketFindBuyerFragment getInstance() {
        SecondhandMarketFindBuyerFragment secondhandMarketFindBuyerFragment = new SecondhandMarketFindBuyerFragment();
        Bundle bundle = new Bundle();
        secondhandMarketFindBuyerFragment.setArguments(bundle);
        return secondhandMarketFindBuyerFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondhand_marke_find_buyer;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The listener is attached before any request, so the autoRefresh calls made by commit and
        // clear pass through onRefresh below.
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request so that getData asks for the next page.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // getData only appends, so the page is reset and the adapter emptied first;
                // otherwise refreshed results would land after the old ones.
                page = 1;
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });

        // selectAdapter2 and adapter are created here before any tab or response can use them. The
        // option fetches run alongside the list fetch, so a tab shows whatever its list holds at
        // the moment it is opened.
        initSelect();
        getBrand();
        getPrice();
        getType();
        getAgeLimit();
        initRv();
        getData();
    }

    /**
     * Makes the panel single-choice. A tap clears the flag on every item of the adapter's current
     * data, then sets it on the tapped item, so at most one entry per list is marked. The
     * two-column manager used for spacing here is replaced by a three-column one each time a tab
     * opens.
     */
    private void initSelect() {
        selectAdapter2 = new SelectAdapter2(getContext());
        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean bean : selectEntities) {
                    bean.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
            }
        });
        RecyclerViewUtil.addSpace(rvSelect2, new GridLayoutManager(getContext(), 2), (int) getDimension(R.dimen.dp13), 0);
    }

    /**
     * Appends the brand options on success. Nothing here handles failure, so a failed request
     * leaves the list empty, and a second call would add duplicates.
     */
    private void getBrand() {
        MNet.get().getBrand(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                selectEntities1.addAll(result.getData());
            }
        });
    }

    /**
     * Fills the price options, which are read by tab 2 and by the price lookup on commit.
     */
    private void getPrice() {
        MNet.get().getPrice(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                selectEntities2.addAll(result.getData());
            }
        });
    }

    /**
     * Fills the type options; commit reads them into the model field.
     */
    private void getType() {
        MNet.get().getType(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                selectEntities3.addAll(result.getData());
            }
        });
    }

    /**
     * Fills the age-limit options; commit reads them into the age field.
     */
    private void getAgeLimit() {
        MNet.get().getBuyEquipmentAgeLimit(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                selectEntities4.addAll(result.getData());
            }
        });
    }

    /**
     * A tapped row opens the detail screen with that row's id, and this fragment is passed as the
     * caller.
     */
    private void initRv() {
        adapter = new SecondhandFindBuyerAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                DeviceDetailActivityForFindBuyer.toActivity(SecondhandMarketFindBuyerFragment.this, adapter.getItem(position).getId());
            }
        });
    }

    private void getData() {
        // The filter fields and page are read when the call is made, so a commit that changes them
        // and then refreshes sends the new values. The sixth argument is always null here.
        MNet.get().getBuyEquipmentList(brand, model, price, age, page, null, new MCommonCallback<BuyListResult>() {
            @Override
            public void onSuccess(BuyListResult result) {
                // The response can arrive after onDestroyView has unbound the views, and in that
                // case they are not touched.
                if (getView() == null) {
                    return;
                }
                // Both finish calls are made, so whichever indicator started the request, refresh
                // or load-more, is stopped.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(result.getData());
            }

            @Override
            public void onFailure(String code, Throwable t) {
                super.onFailure(code, t);
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Undoes the increment from load-more. For example, if page 3 fails, page drops
                // back to 2 and the next load-more asks for 3 again. A failure on page 1 leaves
                // the page unchanged.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens after the base class inflates the layout; the returned unbinder is
        // released in onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_search, R.id.img_back, R.id.l_broad, R.id.l_price, R.id.l_type, R.id.l_year, R.id.l_source, R.id.tv_selection_commit, R.id.tv_selection_clear, R.id.bt_find_buyer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_find_buyer:
                startActivity(AddWantedDevicelActivity.class);
                break;
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.tv_search:
                SearchActivity.toActivity(getContext(), SearchType.SECONDHAND_MARKET_DEVICE_WANT);
                break;
            // Each header passes its tab number, which selects the matching option list in
            // onSelectClick.
            case R.id.l_broad:
                onSelectClick(1);
                break;
            case R.id.l_price:
                onSelectClick(2);
                break;
            case R.id.l_type:
                onSelectClick(3);
                break;
            case R.id.l_year:
                onSelectClick(4);
                break;
            case R.id.tv_selection_commit:
                // For each list, the id of the first selected entry is parsed as an integer into
                // its field. A list with nothing selected leaves its field at the previous value.
                // Lists 2 and 3 feed price and model respectively.
                for (SelectionResult.DataBean bean : selectEntities1) {
                    if (bean.isSelect()) {
                        brand = Integer.parseInt(bean.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean bean : selectEntities2) {
                    if (bean.isSelect()) {
                        price = Integer.parseInt(bean.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean bean : selectEntities3) {
                    if (bean.isSelect()) {
                        model = Integer.parseInt(bean.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean bean : selectEntities4) {
                    if (bean.isSelect()) {
                        age = Integer.parseInt(bean.getId());
                        break;
                    }
                }
                // The panel is shown and currentType is unchanged, so this call takes the closing
                // branch. autoRefresh then reloads from page 1 through onRefresh.
                onSelectClick(currentType);
                lRefresh.autoRefresh();
                break;
            case R.id.tv_selection_clear:
                // Resets every filter to its default 0 and unmarks every option in all four lists.
                // The panel is then closed and the list reloaded, which restores an unfiltered
                // request.
                brand = 0;
                price = 0;
                model = 0;
                age = 0;
                onSelectClick(currentType);
                for (SelectionResult.DataBean bean : selectEntities1) {
                    bean.setSelect(false);
                }
                for (SelectionResult.DataBean bean : selectEntities2) {
                    bean.setSelect(false);
                }
                for (SelectionResult.DataBean bean : selectEntities3) {
                    bean.setSelect(false);
                }
                for (SelectionResult.DataBean bean : selectEntities4) {
                    bean.setSelect(false);
                }
                lRefresh.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the highlight on all four headers and their arrows first. If the panel is visible and
     * the same tab is tapped again, the panel is hidden and every header stays unhighlighted.
     * Otherwise the panel opens with that tab highlighted and its list in a three-column grid. For
     * example, tapping brand opens the panel, tapping brand again closes it, and tapping price
     * while brand is open keeps it open and switches to price. currentType is updated in both
     * branches.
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
        if (lSelect.isShown() && (currentType == type)) {
            lSelect.setVisibility(View.GONE);
        } else {
            lSelect.setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    tvBroad.setSelected(true);
                    ivMoreBroad.setSelected(true);
                    rvSelect1.setVisibility(View.GONE);
                    // The cast requires rvSelect2's parent to be a LinearLayout. The margins are
                    // set to the 13dp dimension on both sides.
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams1.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams1.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams1);
                    GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(gridLayoutManager1);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities1);
                    break;
                case 2:
                    tvPrice.setSelected(true);
                    ivMorePrice.setSelected(true);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams2.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams2);
                    GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(gridLayoutManager2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities2);
                    break;
                case 3:
                    tvType.setSelected(true);
                    ivMoreType.setSelected(true);
                    rvSelect1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams3.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams3.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams3);
                    GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(gridLayoutManager3);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities3);
                    break;
                case 4:
                    tvYear.setSelected(true);
                    ivMoreYear.setSelected(true);
                    rvSelect1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams4.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams4.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams4);
                    GridLayoutManager gridLayoutManager4 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(gridLayoutManager4);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities4);
                    break;
            }
        }
        currentType = type;
    }

}
