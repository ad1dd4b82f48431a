/*
 * Shows the suppliers of one category as a paged list, with filter panels and multi-select for
 * sending quote invitations. The category id comes from the launch intent. Pull-to-refresh resets
 * to page 1 and clears the list, load-more advances the page, and every request in getData sends
 * the current filter fields. The technology and scale panels share one RecyclerView and one
 * adapter, and swap which option list it shows. commit() copies the chosen options into the int
 * filter fields, and clear() zeroes them. Both then close the open panel and call autoRefresh,
 * which reloads from page 1 through the refresh listener. In multi-select mode, item taps toggle a
 * flag on each bean, and updateSelect recounts those flags for the counter and the select-all
 * icon.
 */
package com.syrodex.yijijia.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.adapter.MachiningPlantAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.dialog.InvitationDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CategoryDetailResult;
import com.syrodex.yijijia.pub.resultBean.MInquiryResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.util.SelectAreaManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 加工厂列表
 */
public class MachiningPlantListActivity extends BaseActivity {
    /**
     * id:分类id
     * title:分类名称
     */
    public static void toActivity(int id, String title) {
        // Uses the application context, so any caller can open this screen without holding an
        // Activity; afterSetContentView reads both extras back, and id falls back to 0 there when
        // it is missing.
        Intent intent = new Intent(MyApplication.getApplication(), MachiningPlantListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws at startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getApplication().startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.l_bottom)
    ConstraintLayout lBottom;
    @BindView(R.id.bt_select_more)
    Button btMore;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rv)
    RecyclerView rv;
    private MachiningPlantAdapter adapter;
    private int id;
    private String title;
    /**
     * Page numbers start at 1; load-more raises the page before it sends the request, and a failed
     * request lowers it again.
     */
    private int page = 1;
    /**
     * Cached by updateSelect so the select-all button knows whether to clear every flag or set
     * every flag.
     */
    private boolean isAllSelect;
    @BindView(R.id.tv_technology)
    TextView tvTechnology;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_more_technology)
    ImageView ivMoreTechnology;
    @BindView(R.id.iv_more_scale)
    ImageView ivMoreScale;
    @BindView(R.id.iv_more_area)
    ImageView ivMoreArea;
    @BindView(R.id.l_select)
    LinearLayout lSelect;
    @BindView(R.id.rv_select1)
    RecyclerView rvSelect1;
    @BindView(R.id.rv_select2)
    RecyclerView rvSelect2;
    @BindView(R.id.rv_select_province)
    RecyclerView rvSelectProvince;
    @BindView(R.id.rv_select_city)
    RecyclerView rvSelectCity;
    @BindView(R.id.rv_select_area)
    RecyclerView rvSelectArea;
    @BindView(R.id.l_select_area)
    LinearLayout lSelectArea;

    private SelectAdapter2 selectAdapter2;
    /**
     * Option lists for the technology and scale panels, filled once by the network calls;
     * selection flags live on the beans, so a choice survives switching between panels.
     */
    private List<SelectionResult.DataBean> selectEntities1 = new ArrayList<>();
    private List<SelectionResult.DataBean> selectEntities2 = new ArrayList<>();
    //加工技术
    int machining;
    //企业规模
    int market;
    private boolean selectAble;
    /**
     * Which panel was opened last: 1 technology, 2 scale, 3 area; onSelectClick uses it to close a
     * panel when its own header is tapped again, and clear/commit pass it to close the open panel.
     */
    private int currentType = 1;
    private InvitationDialog invitationDialog;
    private SelectAreaManager selectAreaManager;

    //地区
    int province;
    /**
     * All filter fields start at 0 and are sent as they stand by getData; clear() puts province,
     * city, area, market and machining back to 0.
     */
    int city;
    int area;
    //原料
    int material;

    @Override
    public int getLayoutId() {
        return R.layout.activity_machining_plant_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // A missing extra gives id 0, which is then used for both the list request and the
        // technology options.
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; if the request fails, onFailure lowers it
                // again so the same page is retried.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The list must be emptied first, because the success path only appends; without
                // this a refresh would stack page 1 on top of the old rows.
                adapter.setNewData(new ArrayList<CategoryDetailResult.DataBean>());
                getData();
            }
        });
        // initRv must run before setSelectAble, which calls adapter.setSelectAble; reversing the
        // order would dereference a null adapter.
        initRv();
        setSelectAble(false);
        invitationDialog = new InvitationDialog(this);
        initSelect();
        // Both option requests run without waiting for each other; their results are appended into
        // selectEntities1 and selectEntities2 whenever they arrive.
        getProcessingTechnology();
        getCompanyScale();
        selectAreaManager = new SelectAreaManager(getApplicationContext(), rvSelectProvince, rvSelectCity, rvSelectArea, lSelectArea);
        getData();
    }

    private void initSelect() {
        selectAdapter2 = new SelectAdapter2(getApplicationContext());
        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Single choice within the list now on screen: every bean is cleared, then only
                // the tapped one is marked.
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean bean : selectEntities) {
                    bean.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
            }
        });
        // Spacing is registered once here; onSelectClick replaces the grid manager with a
        // three-column one each time it opens panel 1 or 2.
        RecyclerViewUtil.addSpace(rvSelect2, new GridLayoutManager(getApplicationContext(), 2), (int) getDimension(R.dimen.dp13), 0);
    }

    private void getProcessingTechnology() {
        MNet.get().getSupplierClassificationSelection(id, new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                // addAll appends without clearing, so a second call would duplicate options;
                // afterSetContentView makes the only call.
                selectEntities1.addAll(selectionResult.getData());
            }
        });
    }

    private void getCompanyScale() {
        MNet.get().getCompanyScale(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                selectEntities2.addAll(selectionResult.getData());
            }
        });
    }

    private void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        // Leaving multi-select mode hides the bar but leaves the bean flags as they were, so the
        // earlier picks are still set when the mode is turned on again.
        lBottom.setVisibility(selectAble ? View.VISIBLE : View.GONE);
        adapter.setSelectAble(selectAble);
        btMore.setText(selectAble ? "取消" : "多选");
    }

    private void initRv() {
        adapter = new MachiningPlantAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                CategoryDetailResult.DataBean bean = adapter.getItem(position);
                // In multi-select mode a tap toggles the bean and recounts; otherwise it opens the
                // detail screen for that supplier id.
                if (selectAble) {
                    bean.setSelect(!bean.isSelect());
                    adapter.notifyDataSetChanged();
                    updateSelect();
                } else {
                    SupplierDetailActivity.toActivity(bean.getId());
                }
            }
        });
    }

    private void getData() {
        // Each call reads the filter fields at that moment, so a changed filter only takes effect
        // on the request made after commit or clear.
        MNet.get().getCategoriesDetail(id, page, province, city, area, market, machining, material, null, new MCommonCallback<CategoryDetailResult>() {
            @Override
            public void onSuccess(CategoryDetailResult categoryDetailResult) {
                // One callback serves both refresh and load-more, so both indicators are stopped
                // whichever one started the request.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(categoryDetailResult.getData());
                updateSelect();
            }

            @Override
            public void onFailure(String showMsg, Throwable t) {
                super.onFailure(showMsg, t);
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Page 1 is never lowered. Example: a load-more from page 2 asks for page 3; if it
                // fails, page goes back to 2 and the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void updateSelect() {
        int selectCount = 0;
        List<CategoryDetailResult.DataBean> dataBeans = adapter.getData();
        for (CategoryDetailResult.DataBean bean : dataBeans) {
            if (bean.isSelect()) {
                selectCount++;
            }
        }
        // For example, 3 selected out of 10 loaded rows shows "3/10".
        tvCount.setText(selectCount + "/" + adapter.getData().size());
        // With an empty list 0 equals 0, so isAllSelect becomes true and the select-all icon shows
        // as selected.
        isAllSelect = selectCount == adapter.getData().size();
        imgSelect.setSelected(isAllSelect);
    }


    private void getInquiry(final String com_id) {
        // The dialog is only shown when the user has at least one inquiry; otherwise a message is
        // shown and the selected ids are dropped.
        MNet.get().getInquiry(new MCommonCallback<MInquiryResult>() {
            @Override
            public void onSuccess(MInquiryResult inquiryListResult) {
                List<MInquiryResult.DataBean> datas = inquiryListResult.getData();
                if (datas.size() == 0) {
                    showOne("暂没有询价单");
                } else {
                    invitationDialog.show(com_id);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.l_technology, R.id.l_scale, R.id.l_area, R.id.tv_search, R.id.tv_selection_clear, R.id.tv_selection_commit, R.id.tv_area_selection_clear, R.id.tv_area_selection_commit, R.id.img_back, R.id.bt_invite, R.id.bt_select_more, R.id.img_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_technology:
                // Header taps map to the panel types 1, 2 and 3 that onSelectClick switches on.
                onSelectClick(1);
                break;
            case R.id.l_scale:
                onSelectClick(2);
                break;
            case R.id.l_area:
                onSelectClick(3);
                break;
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                // The search screen gets the category id so it can search within this category.
                bundle.putInt("id", id);
                SearchActivity.toActivity(getApplicationContext(), SearchType.MACHINING_PLANT, bundle);
                break;
            case R.id.tv_selection_clear:
                // Both panels share the same clear and commit handlers; the area ids and the
                // option lists are handled together in each.
                clear();
                break;
            case R.id.tv_area_selection_clear:
                clear();
                break;
            case R.id.tv_area_selection_commit:
                commit();
                break;
            case R.id.tv_selection_commit:
                commit();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_select_more:
                setSelectAble(!selectAble);
                // Recounts so the counter and the select-all icon are correct as soon as the
                // bottom bar appears.
                updateSelect();
                break;
            case R.id.img_select:
                // Acts as a toggle based on the cached state: if every row is selected, all are
                // cleared; otherwise all are selected.
                if (isAllSelect) {
                    List<CategoryDetailResult.DataBean> dataBeans = adapter.getData();
                    for (CategoryDetailResult.DataBean bean : dataBeans) {
                        bean.setSelect(false);
                    }
                } else {
                    List<CategoryDetailResult.DataBean> dataBeans = adapter.getData();
                    for (CategoryDetailResult.DataBean bean : dataBeans) {
                        bean.setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSelect();
                break;
            case R.id.bt_invite:
                // Joins the selected supplier ids with commas, for example ids 5, 9 and 12 give
                // "5,9,12"; a null result means nothing was selected.
                String com_id = null;
                List<CategoryDetailResult.DataBean> dataBeans = adapter.getData();
                for (CategoryDetailResult.DataBean bean : dataBeans) {
                    if (bean.isSelect()) {
                        if (com_id == null) {
                            com_id = bean.getId() + "";
                        } else {
                            com_id += "," + bean.getId();
                        }
                    }
                }
                if (com_id == null) {
                    showOne("请选择邀请报价的公司");
                } else {
                    getInquiry(com_id);
                }
                break;
        }
    }

    private void clear() {
        market = 0;
        machining = 0;
        province = 0;
        city = 0;
        area = 0;
        // Called from inside an open panel, so passing currentType takes the close path in
        // onSelectClick and hides that panel.
        onSelectClick(currentType);
        for (SelectionResult.DataBean bean : selectEntities1) {
            bean.setSelect(false);
        }
        for (SelectionResult.DataBean bean : selectEntities2) {
            bean.setSelect(false);
        }
        selectAreaManager.clear();
        // autoRefresh goes through onRefresh, which resets the page to 1 and reloads with the
        // zeroed filters.
        lRefresh.autoRefresh();
    }

    private void commit() {
        // Only the first selected bean is used; if none is selected, machining keeps its earlier
        // value. getId is a String and is parsed here, so a non-numeric id throws
        // NumberFormatException.
        for (SelectionResult.DataBean bean : selectEntities1) {
            if (bean.isSelect()) {
                machining = Integer.parseInt(bean.getId());
                //加工技术只取一个
                break;
            }
        }
        for (SelectionResult.DataBean bean : selectEntities2) {
            if (bean.isSelect()) {
                market = Integer.parseInt(bean.getId());
                //企业规模只取一个
                break;
            }
        }
        // The area ids are taken from the area picker as it stands, including any values it reset
        // during clear.
        province = selectAreaManager.getpId();
        city = selectAreaManager.getcId();
        area = selectAreaManager.getaId();
        // Closes the open panel the same way clear does, before the reload.
        onSelectClick(currentType);
        lRefresh.autoRefresh();
    }

    private void onSelectClick(int type) {
        tvTechnology.setSelected(false);
        tvScale.setSelected(false);
        tvArea.setSelected(false);
        ivMoreTechnology.setSelected(false);
        ivMoreScale.setSelected(false);
        ivMoreArea.setSelected(false);
        // Tapping the header of the panel that is already open closes it; the highlights were
        // cleared above, so nothing stays marked. Tapping another header falls through and swaps
        // that panel's content in.
        if (lSelect.isShown() || selectAreaManager.isShown()) {
            if (currentType == type) {
                lSelect.setVisibility(View.GONE);
                selectAreaManager.hide();
                currentType = type;
                return;
            }
        }
        switch (type) {
            case 1:
                lSelect.setVisibility(View.VISIBLE);
                selectAreaManager.hide();
                tvTechnology.setSelected(true);
                ivMoreTechnology.setSelected(true);
                rvSelect1.setVisibility(View.GONE);
                // The margins and the three-column grid are set again on every open, because the
                // same RecyclerView is shared by panels 1 and 2; rvSelect1 stays hidden so only
                // one list shows.
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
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
                tvScale.setSelected(true);
                ivMoreScale.setSelected(true);
                rvSelect1.setVisibility(View.GONE);
                params2 = (LinearLayout.LayoutParams) rvSelect2.getLayoutParams();
                params2.leftMargin = (int) getDimension(R.dimen.dp13);
                params2.rightMargin = (int) getDimension(R.dimen.dp13);
                rvSelect2.setLayoutParams(params2);
                manager2 = new GridLayoutManager(getApplicationContext(), 3);
                rvSelect2.setLayoutManager(manager2);
                rvSelect2.setAdapter(selectAdapter2);
                selectAdapter2.setFull(true);
                selectAdapter2.setNewData(selectEntities2);
                break;
            case 3:
                lSelect.setVisibility(View.GONE);
                // The area panel is managed separately, so the shared option panel is hidden and
                // the area picker is shown.
                selectAreaManager.show();
                tvArea.setSelected(true);
                ivMoreArea.setSelected(true);
                break;
        }
        // Stores the panel type so that a second tap on the same header, or a clear or commit, can
        // close it.
        currentType = type;
    }
}
