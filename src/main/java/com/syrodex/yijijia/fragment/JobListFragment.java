/*
 * Shows a refreshable list of job postings, with dropdown filters for place, salary and welfare.
 * The "type" argument picks the source: type 1 pages through the general job list using the filter
 * fields, and any other value loads one company's jobs by the id of the "bean" argument, with the
 * filter bar hidden. Salary and welfare options are fetched once at setup into two lists, and one
 * selection adapter is swapped between them. The place panel is handled by SelectAreaManager2.
 * Commit and clear update the filter fields, then autoRefresh resets the page and calls getData
 * again.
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
import com.syrodex.yijijia.activity.main.talentMarket.JobDetailActivity;
import com.syrodex.yijijia.adapter.JobAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.entity.JobCompanyDetailResult;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CompanyJobsResult;
import com.syrodex.yijijia.pub.resultBean.JobListResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.util.SelectAreaManager2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class JobListFragment extends BaseFragment {

    @BindView(R.id.l_select)
    LinearLayout lSelect;

    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.tv_welfare)
    TextView tvWelfare;

    @BindView(R.id.iv_more_place)
    ImageView ivMorePlace;
    @BindView(R.id.iv_more_salary)
    ImageView ivMoreSalary;
    @BindView(R.id.iv_more_welfare)
    ImageView ivMoreWelfare;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    /**
     * One-based page number for type 1. Load-more raises it before the request, refresh sets it
     * back to 1, and a failed load-more lowers it again so the next attempt asks for the same
     * page.
     */
    int page = 1;

    private JobAdapter adapter;
    /**
     * Salary options. getSalary fills this list asynchronously, and it stays empty until the
     * response arrives. Selection flags on these beans are what commit() reads.
     */
    private List<SelectionResult.DataBean> selectEntities2 = new ArrayList<>();
    /**
     * Welfare options, filled by getJobWelfare and read by commit() in the same way as the salary
     * list.
     */
    private List<SelectionResult.DataBean> selectEntities3 = new ArrayList<>();

    /**
     * 1 means the general job market with filters and load-more. Any other value takes the company
     * branch in getData.
     */
    private int type;
    @BindView(R.id.rv_select1)
    RecyclerView rvSelect1;
    @BindView(R.id.rv_select2)
    RecyclerView rvSelect2;

    @BindView(R.id.l_selection)
    LinearLayout lSelection;

    /**
     * Company whose jobs are listed when type is not 1. Only its id is used.
     */
    private JobCompanyDetailResult.DataBean bean;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more_more)
    ImageView ivMoreMore;
    Unbinder unbinder;
    @BindView(R.id.l_select_area)
    LinearLayout lSelectArea;
    @BindView(R.id.rv_select_province)
    RecyclerView rvSelectProvince;
    @BindView(R.id.rv_select_city)
    RecyclerView rvSelectCity;
    @BindView(R.id.rv_select_area)
    RecyclerView rvSelectArea;
    private SelectAdapter2 selectAdapter2;

    /**
     * Both values go into the fragment arguments. The bean must be non-null whenever type is not
     * 1, because getData dereferences it on that path.
     */
    public static JobListFragment getInstance(int type, JobCompanyDetailResult.DataBean bean) {
        JobListFragment fragment = new JobListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_talent_market_list_for_job;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        bean = (JobCompanyDetailResult.DataBean) getArguments().getSerializable("bean");
        if (type == 2) {//公司信息的工作
            lSelection.setVisibility(View.GONE);
        }

        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(type == 1); // type 2 gets the company's whole list at once: nothing more to load
        // Both gestures end in getData. They differ only in how they move page and whether the
        // list is emptied first.
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Both success callbacks append rather than replace. Without this reset, the
                // reloaded first page would be added below the old rows.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        // initSelect and the area manager must exist before any tab click, and initRv must run
        // before getData, because the callbacks write to the adapter.
        initSelect();
        selectAreaManager2 = new SelectAreaManager2(getActivity(), rvSelectProvince, rvSelectCity, rvSelectArea, lSelectArea);
        getSalary();
        getJobWelfare();
        initRv();

        getData();
    }


    private void initSelect() {
        selectAdapter2 = new SelectAdapter2(getContext());
        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Single choice: every flag in the shown list is cleared, then only the tapped
                // item is set.
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean bean : selectEntities) {
                    bean.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
            }
        });
        // This two-column grid is replaced by a three-column one each time the salary or welfare
        // panel opens.
        RecyclerViewUtil.addSpace(rvSelect2, new GridLayoutManager(getContext(), 2), (int) getDimension(R.dimen.dp13), 0);
    }

    /**
     * 获取薪资
     */
    private void getSalary() {
        MNet.get().getSalary(new MCommonCallback<SelectionResult>() {

            @Override
            public void onSuccess(SelectionResult salaryResult) {
                selectEntities2.addAll(salaryResult.getData());
            }
        });
    }

    /**
     * 获取福利
     */
    private void getJobWelfare() {
        MNet.get().getJobWelfare(new MCommonCallback<SelectionResult>() {

            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities3.addAll(selectionResult.getData());
            }
        });
    }

    private void initRv() {
        adapter = new JobAdapter(getContext(), type);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                JobDetailActivity.toActivity(JobListFragment.this, adapter.getItem(position).getId());
            }
        });
    }

    /**
     * Filter values sent with each type 1 request. commit() sets area, salary and welfare, and
     * clear() returns them to 0 or null, meaning no filter.
     */
    int area;
    String salary;
    int job;
    int welfare;

    private void getData() {
        // Only this branch uses the filters and the page number.
        if (type == 1) {
            MNet.get().getJobList(area, salary, job, welfare, null, page, new MCommonCallback<JobListResult>() {
                @Override
                public void onSuccess(JobListResult jobListResult) {
                    // A response can arrive after onDestroyView has unbound the views. Touching
                    // lRefresh then would act on stale bindings, so the callback stops here.
                    if (getView() == null) {
                        return;
                    }
                    // The request may have come from either gesture, so both indicators are
                    // stopped.
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                    adapter.appendData(jobListResult.getData());
                }

                @Override
                public void onFailure(String errCode, Throwable t) {
                    super.onFailure(errCode, t);
                    if (getView() == null) {
                        return;
                    }
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                    // Only a load-more is rolled back. For example, if page 3 fails, page returns
                    // to 2, so the next load-more requests 3 again. A failed first page stays at
                    // 1.
                    if (page > 1) {
                        page--;
                    }
                }
            });
        } else {
            // The company list has no paging, so page is ignored. Refresh empties the adapter
            // before this appends the full list again.
            MNet.get().getCompanyJobList(bean.getId(), new MCommonCallback<CompanyJobsResult>() {
                @Override
                public void onSuccess(CompanyJobsResult companyJobsResult) {
                    if (getView() == null) {
                        return;
                    }
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                    adapter.appendData(companyJobsResult.getData());
                }

                @Override
                public void onFailure(String errCode, Throwable t) {
                    super.onFailure(errCode, t);
                    if (getView() == null) {
                        return;
                    }
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The binder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * The three tabs open or close panels. Each panel's clear and commit buttons share one
     * handler, so the area and option panels behave the same.
     */
    @OnClick({R.id.l_place, R.id.l_salary, R.id.l_welfare, R.id.l_more, R.id.tv_area_selection_clear, R.id.tv_area_selection_commit, R.id.tv_selection_clear, R.id.tv_selection_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_place:
                onSelectClick(1);
                break;
            case R.id.l_salary:
                onSelectClick(2);
                break;
            case R.id.l_welfare:
                onSelectClick(3);
                break;
            case R.id.tv_area_selection_clear:
            case R.id.tv_selection_clear:
                clear();
                break;
            case R.id.tv_area_selection_commit:
            case R.id.tv_selection_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void clear() {
        // Resets the filters. Calling onSelectClick with the current panel closes it when that
        // panel is showing, because a repeated type toggles it off.
        area = 0;
        salary = null;
        welfare = 0;
        onSelectClick(currentType);
        // Flags are cleared on the option lists too, so reopening a panel shows nothing picked.
        selectAreaManager2.clear();
        for (SelectionResult.DataBean bean : selectEntities2) {
            bean.setSelect(false);
        }
        for (SelectionResult.DataBean bean : selectEntities3) {
            bean.setSelect(false);
        }
        // Triggers onRefresh, which resets page to 1, empties the list and reloads it without
        // filters.
        lRefresh.autoRefresh();
    }

    private void commit() {
        // A district id is preferred, and a city id is the fallback. For example, city 5 with no
        // district gives area 5. If neither is picked, area keeps its previous value, and a
        // province alone never sets it.
        if (selectAreaManager2.getaId() != 0) {
            area = selectAreaManager2.getaId();
        } else if (selectAreaManager2.getcId() != 0) {
            area = selectAreaManager2.getcId();
        }
        // The first flagged salary bean wins. Salary ids are sent as strings.
        for (SelectionResult.DataBean bean : selectEntities2) {
            if (bean.isSelect()) {
                salary = bean.getId();
                break;
            }
        }
        for (SelectionResult.DataBean bean : selectEntities3) {
            if (bean.isSelect()) {
                // A welfare id that is not numeric throws NumberFormatException here, before the
                // refresh runs.
                welfare = Integer.parseInt(bean.getId());
                break;
            }
        }
        // Closes the open panel, then reloads from page 1 with the new filters.
        onSelectClick(currentType);
        lRefresh.autoRefresh();
    }

    private SelectAreaManager2 selectAreaManager2;

    /**
     * Last panel opened, so tapping the same tab again closes it instead of reopening it.
     */
    private int currentType = 1;//位置信息,1:地点，2:薪资，3：福利

    /**
     * The parameter shadows the type field; here it names a panel, not the list source. Every tab
     * highlight is cleared first. If a panel is visible and the same tab was tapped, both panels
     * hide and no highlight is restored. For example, tapping salary while welfare is open has
     * currentType 3 and type 2, so salary opens.
     */
    private void onSelectClick(int type) {
        tvPlace.setSelected(false);
        tvSalary.setSelected(false);
        tvWelfare.setSelected(false);
        ivMorePlace.setSelected(false);
        ivMoreSalary.setSelected(false);
        ivMoreWelfare.setSelected(false);
        if ((lSelect.isShown() || selectAreaManager2.isShown()) && currentType == type) {
            lSelect.setVisibility(View.GONE);
            selectAreaManager2.hide();
        } else {
            switch (type) {
                case 3:
                    tvWelfare.setSelected(true);
                    ivMoreWelfare.setSelected(true);
                    lSelect.setVisibility(View.VISIBLE);
                    selectAreaManager2.hide();
                    // Salary and welfare share rvSelect2 and selectAdapter2. Each opening
                    // reapplies the margins, installs a new three-column grid and swaps in that
                    // panel's option list.
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params2.leftMargin = (int) getDimension(R.dimen.dp13);
                    params2.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params2);
                    GridLayoutManager manager2 = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(manager2);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities3);
                    break;
                case 2:
                    tvSalary.setSelected(true);
                    ivMoreSalary.setSelected(true);
                    lSelect.setVisibility(View.VISIBLE);
                    selectAreaManager2.hide();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                    params.leftMargin = (int) getDimension(R.dimen.dp13);
                    params.rightMargin = (int) getDimension(R.dimen.dp13);
                    rvSelect2.setLayoutParams(params);
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                    rvSelect2.setLayoutManager(manager);
                    rvSelect2.setAdapter(selectAdapter2);
                    selectAdapter2.setFull(true);
                    selectAdapter2.setNewData(selectEntities2);
                    break;
                case 1:
                    tvPlace.setSelected(true);
                    ivMorePlace.setSelected(true);
                    lSelect.setVisibility(View.GONE);
                    // The place panel uses the area manager's own lists, so the shared option
                    // panel is hidden.
                    selectAreaManager2.show();
                    break;
                default:
                    break;
            }
        }
        // Recorded even when the call closed the panel, so the next tap of any tab reopens it.
        currentType = type;
    }
}
