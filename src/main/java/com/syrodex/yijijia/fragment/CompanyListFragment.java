/*
 * Lists companies with pull-to-refresh, paged load-more and four filter panels, and lets the user
 * follow or unfollow a company from its row. At start it fetches the four option lists into
 * selectEntities1 to 4, then loads page 1. Tapping a filter header calls onSelectClick, which
 * opens or closes the shared panel and fills its grid, rvSelect2, with that header's options.
 * Commit copies the first ticked id of each list into job, pr, mun and welfare and refreshes,
 * clear zeroes them and unticks every option before refreshing, and getData sends those fields
 * with page.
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
import com.syrodex.yijijia.activity.main.talentMarket.CompanyDetailActivity;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.adapter.TalentMarketCompanyAdapter;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.resultBean.TalentCompanyResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才超市企业列表
 */
public class CompanyListFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.iv_more_industry)
    ImageView ivMoreIndustry;
    @BindView(R.id.tv_nature)
    TextView tvNature;
    @BindView(R.id.iv_more_nature)
    ImageView ivMoreNature;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.iv_more_scale)
    ImageView ivMoreScale;
    @BindView(R.id.tv_welfare)
    TextView tvWelfare;
    @BindView(R.id.iv_more_welfare)
    ImageView ivMoreWelfare;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    Unbinder unbinder;
    @BindView(R.id.l_select)
    LinearLayout lSelect;
    @BindView(R.id.rv_select1)
    RecyclerView rvSelect1;
    @BindView(R.id.rv_select2)
    RecyclerView rvSelect2;

    private TalentMarketCompanyAdapter adapter;
    private SelectAdapter2 selectAdapter2;

    /**
     * Filter values sent by getData; commit fills job, pr, mun and welfare from lists 1 to 4 in
     * that order, and clear sets those four back to 0.
     */
    int city, job, pr, mun, welfare;
    /**
     * Page of the most recent request: 1 after a refresh, raised by load-more and lowered again
     * when that page fails.
     */
    int page = 1;

    /**
     * Option lists in header order: industry, nature, scale, welfare. Each is filled once by its
     * fetch at start and keeps its select flags between panel openings.
     */
    private List<SelectionResult.DataBean> selectEntities1 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities2 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities3 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities4 = new ArrayList<>();

    /**
     * Header whose options the panel last showed; onSelectClick compares against it so a second
     * tap on the same header closes the panel.
     */
    private int currentType = 1;

    /**
     * Attaches an empty arguments bundle; nothing in this class reads it.
     */
    public static CompanyListFragment getInstance() {
        CompanyListFragment fragment = new CompanyListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_talent_market_list_for_company;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, so getData fetches the next page. For example,
                // after page 2 it asks for 3; a failure takes it back.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 1 with an emptied adapter, because getData appends whatever it
                // receives.
                page = 1;
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });

        // The four option fetches start here alongside the first page fetch and only fill their
        // lists; a panel opened before its fetch returns has no options yet.
        initSelect();
        getPosition();
        getNature();
        getScale();
        getJobWelfare();
        initRv();

        getData();
    }

    /**
     * Builds the one adapter shared by all four panels. A tap makes the tapped option the only
     * ticked one in the list shown, so each filter holds at most one choice, and commit later
     * reads these flags back from selectEntities1 to 4.
     */
    private void initSelect() {
        selectAdapter2 = new SelectAdapter2(getContext());

        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int position) {
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean childEntity : selectEntities) {
                    childEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
            }
        });
        // Sets spacing on the option grid; the two-column manager given here is replaced by a
        // three-column one whenever onSelectClick opens a panel for types 1 to 4.
        RecyclerViewUtil.addSpace(rvSelect2, new GridLayoutManager(getContext(), 2), (int) getDimension(R.dimen.dp13), 0);
    }

    private void getPosition() {
        MNet.get().getIndustry(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                // Only a successful answer adds items; on failure this list stays empty and its
                // panel shows no options.
                selectEntities1.addAll(selectionResult.getData());
            }
        });
    }

    private void getNature() {
        MNet.get().getNature(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities2.addAll(selectionResult.getData());
            }
        });
    }

    private void getScale() {
        MNet.get().getScale(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities3.addAll(selectionResult.getData());
            }
        });
    }

    private void getJobWelfare() {
        MNet.get().getJobWelfare(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities4.addAll(selectionResult.getData());
            }
        });
    }

    private void initRv() {
        adapter = new TalentMarketCompanyAdapter(getContext());
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        // The current is_follow flag picks unfollow or follow. Only a successful answer flips the
        // flag and redraws the list, so a failure leaves the row as it was, and the progress
        // dialog shown before each request is dismissed in both outcomes.
        adapter.setFocusClickListener(new TalentMarketCompanyAdapter.FocusClickListener() {
            @Override
            public void onFocusClick(final TalentCompanyResult.DataBean bean) {
                if (bean.isIs_follow()) {
                    showProgressDialog();
                    MNet.get().cancelFocusCompany(bean.getId(), new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            bean.setIs_follow(false);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errorCode, Throwable e) {
                            super.onFailure(errorCode, e);
                            dismissProgressDialog();
                        }
                    });
                } else {
                    showProgressDialog();
                    MNet.get().focusCompany(bean.getId(), new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            bean.setIs_follow(true);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errorCode, Throwable e) {
                            super.onFailure(errorCode, e);
                            dismissProgressDialog();
                        }
                    });
                }
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int position) {
                // Opens the company detail screen with the id of the tapped row.
                CompanyDetailActivity.toActivity(CompanyListFragment.this, adapter.getItem(position).getId());
            }
        });
    }

    private void getData() {
        // Sends the filter fields as they stand at the moment of the call, so commit and clear set
        // them before the refresh that reaches this.
        MNet.get().getCompanyList(mun, pr, city, job, welfare, null, page, new MCommonCallback<TalentCompanyResult>() {
            @Override
            public void onSuccess(TalentCompanyResult talentCompanyResult) {
                // An answer that comes after the view is gone has nothing left to show.
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Appends the page; for page 1 the adapter is either new or was just emptied by
                // onRefresh.
                adapter.appendData(talentCompanyResult.getData());
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                super.onFailure(errorCode, e);
                // The page that failed is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                // The page counter is corrected before this check, so it stays consistent even
                // when the view is already gone.
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Header taps open or close their panel; clear and commit change the filter fields and then
     * trigger a refresh.
     */
    @OnClick({R.id.l_industry, R.id.l_nature, R.id.l_scale, R.id.l_welfare, R.id.tv_selection_commit, R.id.tv_selection_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_industry:
                onSelectClick(1);
                break;
            case R.id.l_nature:
                onSelectClick(2);
                break;
            case R.id.l_scale:
                onSelectClick(3);
                break;
            case R.id.l_welfare:
                onSelectClick(4);
                break;
            case R.id.tv_selection_clear:
                // Clear zeroes the four filter fields and then calls onSelectClick with the
                // current type, which closes the panel while it is showing. Every option is then
                // unticked so the next panel opening starts with none selected.
                job = 0;
                pr = 0;
                mun = 0;
                welfare = 0;
                onSelectClick(currentType);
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
                // autoRefresh runs the onRefresh listener, which resets page to 1 and reloads with
                // the new filter values.
                lRefresh.autoRefresh();
                break;
            case R.id.tv_selection_commit:
                // Each loop takes the first ticked option of its list. A list with nothing ticked
                // leaves its field unchanged, so a value from an earlier commit stays in effect.
                // For example, an industry option with id "12" ticked gives job = 12. parseInt
                // throws if an id is not a decimal number.
                for (SelectionResult.DataBean entity : selectEntities1) {
                    if (entity.isSelect()) {
                        job = Integer.parseInt(entity.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean entity : selectEntities2) {
                    if (entity.isSelect()) {
                        pr = Integer.parseInt(entity.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean entity : selectEntities3) {
                    if (entity.isSelect()) {
                        mun = Integer.parseInt(entity.getId());
                        break;
                    }
                }
                for (SelectionResult.DataBean entity : selectEntities4) {
                    if (entity.isSelect()) {
                        welfare = Integer.parseInt(entity.getId());
                        break;
                    }
                }
                // Same toggle as in clear: with the panel showing, passing the current type closes
                // it before the refresh.
                onSelectClick(currentType);

                lRefresh.autoRefresh();
                break;
        }
    }

    /**
     * All eight header views are deselected first so that at most one header ends up highlighted.
     * When the same header is tapped while the panel shows, the panel closes; otherwise the panel
     * opens, that header and its arrow are highlighted, and its options are loaded into rvSelect2.
     */
    private void onSelectClick(int type) {
        tvIndustry.setSelected(false);
        tvNature.setSelected(false);
        tvScale.setSelected(false);
        tvWelfare.setSelected(false);
        ivMoreIndustry.setSelected(false);
        ivMoreNature.setSelected(false);
        ivMoreScale.setSelected(false);
        ivMoreWelfare.setSelected(false);

        // isShown is true only when lSelect and all its ancestors are visible.
        if (lSelect.isShown() && currentType == type) {
            lSelect.setVisibility(View.GONE);
        } else {
            lSelect.setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    tvIndustry.setSelected(true);
                    ivMoreIndustry.setSelected(true);

                    // Each case rebuilds the same grid: dp13 side margins, a fresh three-column
                    // GridLayoutManager, the shared adapter in full mode, and that type's list as
                    // its data.
                    rvSelect1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams2_1 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams2_1.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams2_1.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams2_1);
                    GridLayoutManager manager2_1 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(manager2_1);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities1);
                    break;
                case 2:
                    tvNature.setSelected(true);
                    ivMoreNature.setSelected(true);

                    LinearLayout.LayoutParams layoutParams2_2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams2_2.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams2_2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams2_2);
                    GridLayoutManager manager2_2 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(manager2_2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities2);
                    break;
                case 3:
                    tvScale.setSelected(true);
                    ivMoreScale.setSelected(true);

                    rvSelect1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams2_3 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams2_3.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams2_3.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams2_3);
                    GridLayoutManager manager2_3 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(manager2_3);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities3);
                    break;
                case 4:
                    tvWelfare.setSelected(true);
                    ivMoreWelfare.setSelected(true);

                    rvSelect1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams2_4 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    layoutParams2_4.leftMargin = (int) getDimension(R.dimen.dp13);
                    layoutParams2_4.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(layoutParams2_4);
                    GridLayoutManager manager2_4 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(manager2_4);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities4);
                    break;
            }
        }
        // Stored after the branch so the next call compares against the header just handled.
        // Tapping industry twice opens and then closes the panel, while tapping industry and then
        // scale swaps the options without closing it.
        currentType = type;
    }
}
