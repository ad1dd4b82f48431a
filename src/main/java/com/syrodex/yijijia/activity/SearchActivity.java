/*
 * Runs a keyword search over one of several listings and shows the results as a paged list. The
 * caller picks the listing with a SearchType passed in the launch intent. afterSetContentView
 * reads that type once, builds the matching adapter and item click target, and wires the refresh
 * layout and the keyboard search key. A search, pull-to-refresh or load-more changes the shared
 * page counter and then calls getData, which sends the request that matches the type and appends
 * the results to the same adapter. page, keyword and adapter are the state these paths share.
 */
package com.syrodex.yijijia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.main.InquirySheetDetailActivity;
import com.syrodex.yijijia.activity.main.SupplierDetailActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivityForFindBuyer;
import com.syrodex.yijijia.activity.main.talentMarket.CompanyDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.JobDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentDetailActivity;
import com.syrodex.yijijia.adapter.HomeCompanyAdapter;
import com.syrodex.yijijia.adapter.JobAdapter;
import com.syrodex.yijijia.adapter.MachiningPlantAdapter;
import com.syrodex.yijijia.adapter.PictureQuoteAdapter;
import com.syrodex.yijijia.adapter.SecondhandFindBuyerAdapter;
import com.syrodex.yijijia.adapter.SecondhandGoodsAdapter;
import com.syrodex.yijijia.adapter.SupplierAdapter;
import com.syrodex.yijijia.adapter.TalentAdapter;
import com.syrodex.yijijia.adapter.TalentMarketCompanyAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.BuyListResult;
import com.syrodex.yijijia.pub.resultBean.CategoryDetailResult;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.EquipmentListResult;
import com.syrodex.yijijia.pub.resultBean.HighQualityResult;
import com.syrodex.yijijia.pub.resultBean.JobListResult;
import com.syrodex.yijijia.pub.resultBean.PicturePriceResult;
import com.syrodex.yijijia.pub.resultBean.SecondhandMarketSupplierListResult;
import com.syrodex.yijijia.pub.resultBean.TalentCompanyResult;
import com.syrodex.yijijia.pub.resultBean.TalentListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

/**
 * Serves a single search type for its whole life, because the adapter and the request branch are
 * both chosen from searchType and it is never reassigned after afterSetContentView.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Holds whichever concrete adapter initRv installed; refresh empties it, getData appends to
     * it, and each item click listener casts it back to its own adapter class to read the clicked
     * item's id.
     */
    private BaseRecyclerAdapter adapter;

    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;

    /**
     * Read from the launch intent; it must be present because both switches below dereference it.
     */
    private SearchType searchType;//类型
    /**
     * One-based number of the page last requested; load-more raises it before the request, a
     * failed load-more lowers it again, and refresh sets it back to 1.
     */
    private int page = 1;//页数
    /**
     * Set only when a non-empty search is accepted, and kept for every later refresh and load-more
     * until the next accepted search.
     */
    private String keyword;
    /**
     * Null when the two-argument toActivity started the screen; the MACHINING_PLANT branch reads
     * an int "id" from it, so that type must be launched with a bundle.
     */
    private Bundle bundle;//数据

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass any Context, including the application context,
     * which Android only allows to start an activity with that flag.
     */
    public static void toActivity(Context context, SearchType searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchType", searchType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above but also carries a bundle of extra arguments; MACHINING_PLANT
     * needs this form so that getData can read the "id".
     */
    public static void toActivity(Context context, SearchType searchType, Bundle bundle) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The enum travels as a Serializable extra, so it has to be read back with
        // getSerializableExtra and cast.
        searchType = (SearchType) getIntent().getSerializableExtra("searchType");
        bundle = getIntent().getBundleExtra("bundle");
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after pages 1 and 2 have loaded this requests page 3; if that
                // fails, getData's failure branch sets it back to 2, so the next load-more asks
                // for 3 again.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Emptying the list first makes page 1 results replace the old ones, because every
                // success branch of getData appends rather than replaces.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty entry is rejected with a toast, and keyword and the current list
                    // stay as they were.
                    String content = getEditString(etSearch);
                    if (content.equals("")) {
                        showOne("请输入关键词");
                        return false;
                    }
                    keyword = content;
                    // autoRefresh runs onRefresh above, so a new keyword always starts again from
                    // page 1 with an empty list.
                    lRefresh.autoRefresh();

                    // Every path returns false, so the editor action is never marked as consumed.
                    return false;
                }
                return false;
            }
        });
        switch (searchType) {
            case HOME_COMPANY_TYPE:
                // Each case pairs an adapter with a click listener and opens the detail screen for
                // the id of the tapped row.
                initRv(new HomeCompanyAdapter(getApplicationContext()), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        SupplierDetailActivity.toActivity(((HomeCompanyAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
            case PICTURE_QUOTE_TYPE:
                initRv(new PictureQuoteAdapter(getApplicationContext()), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        InquirySheetDetailActivity.toActivity(1, ((PictureQuoteAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
            case MACHINING_PLANT:
                initRv(new MachiningPlantAdapter(getApplicationContext()), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        SupplierDetailActivity.toActivity(((MachiningPlantAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
            case TALLENT_MARKET:
                initRv(new TalentAdapter(getApplicationContext()), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        TalentDetailActivity.toActivity(SearchActivity.this, ((TalentAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
            case TALLENT_MARKET_JOB:
                initRv(new JobAdapter(getApplicationContext(), 1), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        JobDetailActivity.toActivity(SearchActivity.this, ((JobAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
            // The braces scope a local adapter that shadows the field, so the follow listener and
            // item click listener use the concrete type without a cast.
            case TALLENT_MARKET_COMPANY: {
                TalentMarketCompanyAdapter adapter = new TalentMarketCompanyAdapter(getApplicationContext());
                adapter.setFocusClickListener(new TalentMarketCompanyAdapter.FocusClickListener() {
                    @Override
                    public void onFocusClick(TalentCompanyResult.DataBean bean) {
                        // The follow button toggles on the row's current is_follow flag: a
                        // followed company is unfollowed and an unfollowed one is followed.
                        if (bean.isIs_follow()) {//取消关注
                            showProgressDialog();
                            MNet.get().cancelFocusCompany(bean.getId(), new MCommonCallback<CommonResult>() {
                                @Override
                                public void onSuccess(CommonResult commonResult) {
                                    dismissProgressDialog();
                                    showOne(commonResult.getMessage());
                                    // The flag changes only after the server reports success, and
                                    // notifyDataSetChanged then redraws every row so the button
                                    // shows the new state; on failure the flag and the row stay
                                    // unchanged.
                                    bean.setIs_follow(false);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String message, Throwable error) {
                                    super.onFailure(message, error);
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
                                public void onFailure(String message, Throwable error) {
                                    super.onFailure(message, error);
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }
                });
                // initRv also stores this local adapter in the field, so getData and refresh work
                // on the same instance.
                initRv(adapter, new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        CompanyDetailActivity.toActivity(SearchActivity.this, adapter.getItem(position).getId());
                    }
                });
                break;
            }
            case SECONDHAND_MARKET_MAIN:
                initRv(new SecondhandGoodsAdapter(getApplicationContext()), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        DeviceDetailActivity.toActivity(SearchActivity.this, ((SecondhandGoodsAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
            case SECONDHAND_MARKET_DEVICE_WANT:
                initRv(new SecondhandFindBuyerAdapter(getApplicationContext()), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        DeviceDetailActivityForFindBuyer.toActivity(SearchActivity.this, ((SecondhandFindBuyerAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
            case SECONDHAND_MARKET_SUPPLIER:
                initRv(new SupplierAdapter(getApplicationContext()), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        // The secondhand-market SupplierDetailActivity shares its simple name with
                        // the imported one, so it is written out in full.
                        com.syrodex.yijijia.activity.main.secondhandMarket.SupplierDetailActivity.toActivity(SearchActivity.this, ((SupplierAdapter) adapter).getItem(position).getId());
                    }
                });
                break;
        }

    }

    /**
     * Installs the adapter as the shared field, lays the list out vertically with dp13 spacing
     * between rows, and attaches the click listener. It must run before any refresh, because
     * onRefresh and getData use the field.
     */
    private void initRv(BaseRecyclerAdapter adapter, BaseRecyclerAdapter.OnItemClickListener onItemClickListene) {
        this.adapter = adapter;
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        RecyclerViewUtil.addSpace(rv, manager, (int) getDimension(R.dimen.dp13));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListene);
    }

    private void getData() {
        // Only page and keyword change between calls, plus the bundle id for MACHINING_PLANT;
        // every other argument is a fixed 0 or null. The request methods differ in where they take
        // page and keyword, so check the order before editing a call.
        switch (searchType) {
            // Every case shows a progress dialog first and dismisses it in both callbacks. Each
            // case ends both refresh and load-more, since either gesture may have started the
            // request, and a failed load-more gives its page back.
            case HOME_COMPANY_TYPE:
                showProgressDialog();
                MNet.get().searchHomeCompany(page, keyword, new MCommonCallback<HighQualityResult>() {
                    @Override
                    public void onSuccess(HighQualityResult highQualityResult) {
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        dismissProgressDialog();
                        // SearchActivity.this.adapter is the same field that the other branches
                        // reach as adapter.
                        SearchActivity.this.adapter.appendData(highQualityResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        // The floor of 1 keeps a failed first page or refresh from setting the
                        // counter to 0.
                        if (page > 1) {
                            page--;
                        }
                        showOne(message);
                    }
                });
                break;
            case PICTURE_QUOTE_TYPE:
                showProgressDialog();
                // page is the third argument here and keyword the last.
                MNet.get().getPicturePriceList(0, 0, page, 0, 0, 0, keyword, new MCommonCallback<PicturePriceResult>() {
                    @Override
                    public void onSuccess(PicturePriceResult picturePriceResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(picturePriceResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        super.onFailure(message, error);
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
            case MACHINING_PLANT:
                showProgressDialog();
                // Throws if bundle is null, so this type depends on the three-argument toActivity
                // having supplied an "id".
                MNet.get().getCategoriesDetail(bundle.getInt("id"), page, 0, 0, 0, 0, 0, 0, keyword, new MCommonCallback<CategoryDetailResult>() {
                    @Override
                    public void onSuccess(CategoryDetailResult categoryDetailResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(categoryDetailResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        dismissProgressDialog();
                        super.onFailure(message, error);
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
            case TALLENT_MARKET:
                showProgressDialog();
                // keyword comes before page in this call, the reverse of the secondhand-market
                // calls.
                MNet.get().getTalentList(0, 0, null, 0, keyword, page, new MCommonCallback<TalentListResult>() {
                    @Override
                    public void onSuccess(TalentListResult talentListResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(talentListResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        super.onFailure(message, error);
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
            case TALLENT_MARKET_JOB:
                showProgressDialog();
                MNet.get().getJobList(0, null, 0, 0, keyword, page, new MCommonCallback<JobListResult>() {
                    @Override
                    public void onSuccess(JobListResult jobListResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(jobListResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        super.onFailure(message, error);
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
            case TALLENT_MARKET_COMPANY:
                showProgressDialog();
                MNet.get().getCompanyList(0, 0, 0, 0, 0, keyword, page, new MCommonCallback<TalentCompanyResult>() {
                    @Override
                    public void onSuccess(TalentCompanyResult talentCompanyResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(talentCompanyResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        super.onFailure(message, error);
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
            case SECONDHAND_MARKET_MAIN:
                showProgressDialog();
                MNet.get().getEquipmentList(0, 0, 0, 0, page, keyword, new MCommonCallback<EquipmentListResult>() {
                    @Override
                    public void onSuccess(EquipmentListResult equipmentListResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(equipmentListResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        super.onFailure(message, error);
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
            case SECONDHAND_MARKET_DEVICE_WANT:
                showProgressDialog();
                MNet.get().getBuyEquipmentList(0, 0, 0, 0, page, keyword, new MCommonCallback<BuyListResult>() {
                    @Override
                    public void onSuccess(BuyListResult buyListResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(buyListResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        super.onFailure(message, error);
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
            case SECONDHAND_MARKET_SUPPLIER:
                showProgressDialog();
                // Takes only page and keyword, in the same order as searchHomeCompany.
                MNet.get().getSecondhandMarketSupplierList(page, keyword, new MCommonCallback<SecondhandMarketSupplierListResult>() {
                    @Override
                    public void onSuccess(SecondhandMarketSupplierListResult secondhandMarketSupplierListResult) {
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        adapter.appendData(secondhandMarketSupplierListResult.getData());
                    }

                    @Override
                    public void onFailure(String message, Throwable error) {
                        super.onFailure(message, error);
                        dismissProgressDialog();
                        lRefresh.finishRefresh();
                        lRefresh.finishLoadmore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The cancel button just closes the search screen, with no state to save.
     */
    @OnClick(R.id.tv_cancle)
    public void onViewClicked() {
        finish();
    }
}
