/*
 * Lists talents in a paged, pull-to-refresh list that can be narrowed by job, place, tag and
 * salary. The four filter values and the page number are fields read by getData, which appends
 * each returned page to the adapter. Tapping a filter header opens its panel through
 * onSelectClick. The commit buttons copy the panel selections into the filter fields and the clear
 * buttons reset them; both then close the panel and call autoRefresh, whose refresh listener
 * resets the page to 1 and empties the list before reloading. A talent's detail screen opens only
 * for one user type and status.
 */
package com.syrodex.yijijia.activity.main.talentMarket;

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
import com.syrodex.yijijia.activity.personal.PersonalCenterActivity;
import com.syrodex.yijijia.adapter.SelectAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.adapter.TalentAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.resultBean.TalentListResult;
import com.syrodex.yijijia.pub.util.SelectAreaManager2;
import com.syrodex.yijijia.pub.util.SelectPositionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才市场
 */
public class TalentMarketListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.l_select)
    LinearLayout lSelect;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_select1)
    RecyclerView rvSelect1;
    @BindView(R.id.rv_select2)
    RecyclerView rvSelect2;
    @BindView(R.id.rv_select_parent)
    RecyclerView rvSelectParent;
    @BindView(R.id.rv_select_position)
    RecyclerView rvSelectPosition;
    @BindView(R.id.rv_select_province)
    RecyclerView rvSelectProvince;
    @BindView(R.id.rv_select_city)
    RecyclerView rvSelectCity;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.iv_more_job)
    ImageView ivMoreJob;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.iv_more_place)
    ImageView ivMorePlace;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_more_tag)
    ImageView ivMoreTag;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.iv_more_salary)
    ImageView ivMoreSalary;
    @BindView(R.id.iv_more_area)
    ImageView ivMoreArea;
    @BindView(R.id.rv_select_area)
    RecyclerView rvSelectArea;
    @BindView(R.id.l_select_area)
    LinearLayout lSelectArea;
    @BindView(R.id.l_select_position)
    LinearLayout lSelectPosition;
    private SelectAdapter selectAdapter1;
    private SelectAdapter2 selectAdapter2;
    /**
     * Panel helpers for job (parent and child position lists) and place (province, city and area
     * lists). commit() reads their ids and clear() resets them.
     */
    private SelectPositionManager selectPositionManager;
    private SelectAreaManager2 selectAreaManager2;
    private TalentAdapter adapter;
    /**
     * Tag options, filled once by initTags. Each bean's select flag records the user's pick, and
     * commit() reads it.
     */
    private List<SelectionResult.DataBean> selectEntities3 = new ArrayList<>();
    /**
     * Salary options, filled once by initSalary. Their select flags are used the same way as in
     * selectEntities3.
     */
    private List<SelectionResult.DataBean> selectEntities4 = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_market_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("易机加人才市场");
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page. The result is appended, and a failed request
                // steps page back.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and empties the list first, so appendData in
                // getData rebuilds the list instead of adding to old rows.
                page = 1;
                adapter.setNewData(new ArrayList<TalentListResult.DataBean>());
                getData();
            }
        });
        // initRv creates the adapter that the refresh listener and getData use, so it has to run
        // before the first getData.
        initRv();
        initSelect();
        selectPositionManager = new SelectPositionManager(this, rvSelectParent, rvSelectPosition, lSelectPosition);
        selectAreaManager2 = new SelectAreaManager2(this, rvSelectProvince, rvSelectCity, rvSelectArea, lSelectArea);
        initTags();
        initSalary();
        getData();
    }

    private void initSelect() {
        selectAdapter1 = new SelectAdapter(getApplicationContext());
        selectAdapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = selectAdapter1.getData();
                for (SelectionResult.DataBean entity : selectEntities) {
                    entity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter1.notifyDataSetChanged();
            }
        });
        selectAdapter2 = new SelectAdapter2(getApplicationContext());
        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Single choice: every flag is cleared, then only the tapped item is set. For
                // example, tapping index 2 after index 0 leaves only index 2 selected.
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean entity : selectEntities) {
                    entity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
            }
        });
        // This two-column manager on rvSelect2 is replaced by a three-column one each time the tag
        // or salary panel opens.
        RecyclerViewUtil.addSpace(rvSelect2, new GridLayoutManager(getApplicationContext(), 2), (int) getDimension(R.dimen.dp13), 0);
    }

    private void initTags(){
        // Tag options arrive asynchronously and are added to the same list object the tag panel is
        // later given. If the request fails, the list stays empty.
        MNet.get().getTag(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities3.addAll(selectionResult.getData());
            }
        });
    }

    private void initSalary(){
        MNet.get().getSalary(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities4.addAll(selectionResult.getData());
            }
        });
    }

    private void initRv() {
        adapter = new TalentAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Detail opens only when jog_user_type is 2 and status is 4; any other combination
                // gets the membership prompt instead.
                if (Constant.getPersonalImf().jog_user_type == 2 && Constant.getPersonalImf().status == 4){
                    TalentDetailActivity.toActivity(TalentMarketListActivity.this, adapter.getItem(position).getId());
                }else {
                    showOne("查看详情信息，请先缴费成为会员");
                }
            }
        });
    }

    /**
     * Type of the panel last opened: 1 job, 2 place, 3 tag, 4 salary. It starts at 1.
     */
    private int currentType = 1;

    @OnClick({R.id.img_back, R.id.bt_personal_center, R.id.tv_search, R.id.l_job, R.id.l_place, R.id.l_tag, R.id.l_salary, R.id.tv_selection_commit,
            R.id.tv_selection_clear, R.id.tv_position_selection_commit, R.id.tv_position_selection_clear, R.id.tv_area_selection_clear, R.id.tv_area_selection_commit,
            R.id.l_select, R.id.l_select_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_personal_center:
                startActivity(PersonalCenterActivity.class);
                break;
            case R.id.tv_search:
                SearchActivity.toActivity(getApplicationContext(), SearchType.TALLENT_MARKET);
                break;
            case R.id.l_job:
                onSelectClick(1);
                break;
            case R.id.l_place:
                onSelectClick(2);
                break;
            case R.id.l_tag:
                onSelectClick(3);
                break;
            case R.id.l_salary:
                onSelectClick(4);
                break;
            case R.id.l_select:
                // Tapping the overlay repeats the current type, which onSelectClick treats as a
                // toggle, so the open panel closes.
                onSelectClick(currentType);
                break;
            case R.id.tv_selection_commit:
            case R.id.tv_position_selection_commit:
            case R.id.tv_area_selection_commit:
                // All three panels share one commit and one clear, so any commit applies the job,
                // place, tag and salary selections together.
                commit();
                break;
            case R.id.tv_selection_clear:
            case R.id.tv_position_selection_clear:
            case R.id.tv_area_selection_clear:
                clear();
                break;
        }
    }

    /**
     * Resets all four filters and passes currentType again, which hides any open panel. It then
     * drops the selections in both managers and in the tag and salary lists, and reloads from page
     * 1 through autoRefresh.
     */
    private void clear() {
        job = 0;
        area = 0;
        salary = null;
        tag = 0;
        onSelectClick(currentType);
        selectPositionManager.clear();
        for (SelectionResult.DataBean bean : selectEntities3) {
            bean.setSelect(false);
        }
        for (SelectionResult.DataBean bean : selectEntities4) {
            bean.setSelect(false);
        }
        selectAreaManager2.clear();
        lRefresh.autoRefresh();
    }

    /**
     * Copies the panel selections into the filter fields, closes the open panel by repeating
     * currentType, then reloads through autoRefresh.
     */
    private void commit() {
        job = selectPositionManager.getId();
        // Area prefers the finest level: the area id when it is set, else the city id. With both
        // at 0, area keeps its earlier value. For example, aId 0 and cId 12 gives area 12.
        if (selectAreaManager2.getaId()!=0) {
            area = selectAreaManager2.getaId();
        } else  if (selectAreaManager2.getcId()!=0){
            area = selectAreaManager2.getcId();
        }
        // Takes the first selected tag. Its id is a string parsed to int, so a non-numeric id
        // throws NumberFormatException. With none selected, tag keeps its earlier value.
        for (SelectionResult.DataBean bean : selectEntities3) {
            if (bean.isSelect()) {
                tag = Integer.parseInt(bean.getId());
                break;
            }
        }
        for (SelectionResult.DataBean bean : selectEntities4) {
            if (bean.isSelect()) {
                // Salary stays a string id, unlike the other three filters.
                salary = bean.getId();
                break;
            }
        }
        onSelectClick(currentType);
        lRefresh.autoRefresh();
    }

    /**
     * Filter state sent with every list request. clear() sets the ints to 0 and salary to null.
     */
    private int job;
    private int area;
    private int tag;
    private String salary;
    /**
     * 1-based page number: onRefresh sets it to 1 and onLoadmore increments it before the request.
     */
    private int page = 1;
    private void getData(){
        // The fifth argument is always null here; job, area, salary and tag come from the fields
        // set by commit() and clear().
        MNet.get().getTalentList(job, area, salary, tag, null, page, new MCommonCallback<TalentListResult>() {
            @Override
            public void onSuccess(TalentListResult talentListResult) {
                // Both indicators are finished because the same callback serves both refresh and
                // load-more.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Appends rather than replaces, since onRefresh has already emptied the list for
                // page 1.
                adapter.appendData(talentListResult.getData());
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                super.onFailure(msg, t);
                // On failure both indicators are still finished, so neither spinner is left
                // running, and a failed load-more gives its page back.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Toggles the filter panels. All header highlights are cleared first. If a panel is open and
     * the same type is asked for again, every panel is hidden and the method returns with no
     * highlight; otherwise the chosen panel is shown and the others are hidden. For example,
     * tapping tag twice opens it and then closes it, and tapping salary while tag is open switches
     * the grid to the salary options.
     */
    private void onSelectClick(int type) {
        tvJob.setSelected(false);
        tvPlace.setSelected(false);
        tvTag.setSelected(false);
        tvSalary.setSelected(false);
        ivMoreJob.setSelected(false);
        ivMorePlace.setSelected(false);
        ivMoreTag.setSelected(false);
        ivMoreSalary.setSelected(false);
        if (lSelect.isShown() || selectAreaManager2.isShown() || selectPositionManager.isShown()) {
            if (currentType == type) {
                lSelect.setVisibility(View.GONE);
                selectAreaManager2.hide();
                selectPositionManager.hide();
                currentType = type;
                return;
            }
        }
        switch (type) {
            case 1:
                tvJob.setSelected(true);
                ivMoreJob.setSelected(true);
                lSelect.setVisibility(View.GONE);
                selectAreaManager2.hide();
                selectPositionManager.show();
                break;
            case 2:
                tvPlace.setSelected(true);
                ivMorePlace.setSelected(true);
                lSelect.setVisibility(View.GONE);
                selectAreaManager2.show();
                selectPositionManager.hide();
                break;
            case 3:
                tvTag.setSelected(true);
                ivMoreTag.setSelected(true);
                lSelect.setVisibility(View.VISIBLE);
                selectAreaManager2.hide();
                selectPositionManager.hide();
                // Tag and salary share rvSelect2 and selectAdapter2. Each opening resets the
                // margins, installs a new three-column manager and swaps in the matching option
                // list.
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                params2.leftMargin = (int) getDimension(R.dimen.dp13);
                params2.rightMargin = (int) getDimension(R.dimen.dp13);
                rvSelect2.setLayoutParams(params2);
                GridLayoutManager manager2 = new GridLayoutManager(getApplicationContext(), 3);
                rvSelect2.setLayoutManager(manager2);
                rvSelect2.setAdapter(selectAdapter2);
                selectAdapter2.setFull(true);
                selectAdapter2.setNewData(selectEntities3);
                break;
            case 4:
                tvSalary.setSelected(true);
                ivMoreSalary.setSelected(true);
                lSelect.setVisibility(View.VISIBLE);
                selectAreaManager2.hide();
                selectPositionManager.hide();
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                params3.leftMargin = (int) getDimension(R.dimen.dp13);
                params3.rightMargin = (int) getDimension(R.dimen.dp13);
                rvSelect2.setLayoutParams(params3);
                GridLayoutManager manager3 = new GridLayoutManager(getApplicationContext(), 3);
                rvSelect2.setLayoutManager(manager3);
                rvSelect2.setAdapter(selectAdapter2);
                selectAdapter2.setFull(true);
                selectAdapter2.setNewData(selectEntities4);
                break;
        }
        // Set only after a panel has been opened, so the next call with the same type closes it.
        currentType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields and the click handler to this activity's layout.
        ButterKnife.bind(this);
    }
}
