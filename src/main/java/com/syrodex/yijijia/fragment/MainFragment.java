/*
 * Builds the home screen of the app and keeps its remote content fresh. After the view is set up
 * it requests the banner, the category grid and the featured order list at once. The order reply
 * then triggers the featured company request, so a pull-to-refresh finishes only after that second
 * reply or after an order failure. Each resume restarts the banner and reloads the notice text,
 * then starts a Timer whose ticks move the notice strip via the shared offset `x`. Each pause
 * stops the banner and cancels that timer.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import com.syrodex.yijijia.activity.main.AddInquirySheetActivity;
import com.syrodex.yijijia.activity.main.InquirySheetDetailActivity;
import com.syrodex.yijijia.activity.main.MachiningPlantListActivity;
import com.syrodex.yijijia.activity.main.PictureQuoteListActivity;
import com.syrodex.yijijia.activity.main.SupplierDetailActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.SecondhandMarketActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentMarketListActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentMarketListActivityForJob;
import com.syrodex.yijijia.adapter.FunctionAdapter;
import com.syrodex.yijijia.adapter.HomeCompanyAdapter;
import com.syrodex.yijijia.adapter.HomeOrderAdapter;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.entity.BannerEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.BannerResult;
import com.syrodex.yijijia.pub.resultBean.CategoryResult;
import com.syrodex.yijijia.pub.resultBean.HighQualityOrderResult;
import com.syrodex.yijijia.pub.resultBean.HighQualityResult;
import com.syrodex.yijijia.pub.resultBean.MainNoticeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends BaseFragment {
    @BindView(R.id.banner)
    PlayerBanner mBanner;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.rv_company)
    RecyclerView rvCompany;
    private HomeCompanyAdapter companyAdapter;
    @BindView(R.id.rv_function)
    RecyclerView rvFunction;
    private FunctionAdapter functionAdapter;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    private HomeOrderAdapter orderAdapter;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.hsv)
    HorizontalScrollView hsv;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    /**
     * The one timer that drives the notice scroll. startHorScroll creates it, and onPause cancels
     * and clears it, so only the most recent one runs.
     */
    private Timer timer;
    /**
     * Scroll offset the notice strip is moved to, raised by one pixel per tick. It can go negative
     * to hold the strip at its start, and it is not reset when the timer restarts, so scrolling
     * resumes from the previous offset.
     */
    int x;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("易机加");
        // Returning true consumes every touch on the strip, so the user cannot drag it and only
        // the timer moves it.
        hsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Only pull-down refresh is active. A refresh reloads the order list, and that reload goes
        // on to reload the company list.
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initOrderRv();
            }
        });
        // These three requests run in parallel. The banner and category grid load once per view,
        // while the order and company lists also reload on refresh.
        getBanner();
        initFunctionRv();
        initOrderRv();
    }

    private void getBanner() {
        MNet.get().getYJJBanner(new MCommonCallback<BannerResult>() {
            @Override
            public void onSuccess(BannerResult bannerResult) {
                // The reply can arrive after the view is gone. Returning here avoids touching
                // views that onDestroyView has already unbound.
                if (getView() == null) {
                    return;
                }
                List<BannerResult.DataBean> datas = bannerResult.getData();
                final List<BannerEntity> bannerDatas = new ArrayList();
                for (BannerResult.DataBean data : datas) {
                    BannerEntity bannerEntity = new BannerEntity(data.getPic(), data.getUrl());
                    bannerDatas.add(bannerEntity);
                }
                mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(PlayerBanner playerBanner, int pos) {
                        // `pos` indexes the same list passed to update below, so a tap opens the
                        // link of the slide shown, with an empty title.
                        BannerEntity bannerData = bannerDatas.get(pos);
                        WebviewActivity.toActivity("", bannerData.linkUrl);
                    }
                });
                mBanner.update(bannerDatas);
            }
        });
    }

    private void initFunctionRv() {
        MNet.get().getCategories(new MCommonCallback<CategoryResult>() {
            @Override
            public void onSuccess(CategoryResult result) {
                if (getView() == null) {
                    return;
                }
                functionAdapter = new FunctionAdapter(getContext());
                // The category grid has five items per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
                rvFunction.setLayoutManager(gridLayoutManager);
                // Spacing is added without a count check because afterSetContentView is the only
                // caller, so it runs once per view.
                RecyclerViewUtil.addSpace(rvFunction, gridLayoutManager, 0, (int) getDimension(R.dimen.dp25));
                rvFunction.setAdapter(functionAdapter);
                functionAdapter.appendData(result.getData());
                functionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        CategoryResult.DataBean bean = functionAdapter.getItem(position);
                        // Ids 1, 2, 14 and 15 open dedicated screens. Publishing an inquiry sheet
                        // also requires role 1; any other role gets a message instead.
                        switch (bean.getId()) {
                            case 1://发布报价单
                                startActivity(PictureQuoteListActivity.class);
                                break;
                            case 2://发布询价单
                                if (Constant.getPersonalImf().role == 1)
                                    startActivity(AddInquirySheetActivity.class);
                                else
                                    showOne("您非采购商，无法发布询价单");
                                break;
                            case 14://二手设备交易
                                startActivity(SecondhandMarketActivity.class);
                                break;
                            case 15://找人才
                                //0是人才，1是企业
                                if (Constant.getPersonalImf().jog_user_type == 1)//当前角色是企业
                                    startActivity(TalentMarketListActivityForJob.class);
                                else//当前角色为人才
                                    startActivity(TalentMarketListActivity.class);
                                break;
                            default:
                                // Any other category id opens the plant list filtered by that
                                // category's id and name.
                                MachiningPlantListActivity.toActivity(bean.getId(), bean.getName());
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                showOne(msg);
            }
        });
    }

    private void initOrderRv() {
        MNet.get().getHighQualityOrder(new MCommonCallback<HighQualityOrderResult>() {
            @Override
            public void onSuccess(HighQualityOrderResult result) {
                if (getView() == null) {
                    return;
                }
                // A fresh adapter is built on every call, so a refresh replaces the old items
                // rather than appending to them.
                orderAdapter = new HomeOrderAdapter(getContext());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rvOrder.setLayoutManager(layoutManager);
                // Refresh calls this again on the same RecyclerView. Without the count check, each
                // refresh would stack one more spacing decoration.
                if (rvOrder.getItemDecorationCount() == 0)
                    RecyclerViewUtil.addSpace(rvOrder, layoutManager, (int) getDimension(R.dimen.dp13));
                rvOrder.setAdapter(orderAdapter);
                orderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        HighQualityOrderResult.DataBean item = orderAdapter.getItem(position);
                        InquirySheetDetailActivity.toActivity(1, item.getId());
                    }
                });
                orderAdapter.appendData(result.getData());
                // The company request starts only after the orders succeed, which is why the
                // refresh spinner is stopped in that callback.
                initCompanyRv();
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                showOne(msg);
                if (getView() == null) {
                    return;
                }
                // When orders fail, the company request is never made, so the spinner must be
                // stopped here.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    private void initCompanyRv() {
        MNet.get().getHighQualityCompany(null, new MCommonCallback<HighQualityResult>() {
            @Override
            public void onSuccess(HighQualityResult result) {
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                companyAdapter = new HomeCompanyAdapter(getContext());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rvCompany.setLayoutManager(layoutManager);
                // Same guard as for the order list, because each refresh rebuilds this list too.
                if (rvCompany.getItemDecorationCount() == 0)
                    RecyclerViewUtil.addSpace(rvCompany, layoutManager, (int) getDimension(R.dimen.dp13));
                rvCompany.setAdapter(companyAdapter);
                companyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        HighQualityResult.DataBean item = companyAdapter.getItem(position);
                        SupplierDetailActivity.toActivity(item.getId());
                    }
                });
                companyAdapter.appendData(result.getData());
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                showOne(msg);
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MainFragment getInstance() {
        MainFragment mainFragment = new MainFragment();
        Bundle bundle = new Bundle();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields to the view built by the base class. The binding is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
        // The notice is fetched again on every resume, so its text reflects the latest server
        // data.
        mBanner.resumePlay();
        MNet.get().getMainNotice(new MCommonCallback<MainNoticeResult>() {
            @Override
            public void onSuccess(MainNoticeResult mainNoticeResult) {
                if (getView() == null) {
                    return;
                }
                // Descriptions are joined with a twenty-space gap. For example, "A" and "B" become
                // "A", then twenty spaces, then "B". An empty list leaves the strip blank.
                String notice = "";
                List<MainNoticeResult.DataBean> data = mainNoticeResult.getData();
                for (MainNoticeResult.DataBean datum : data) {
                    if (notice.equals("")) {
                        notice = datum.getDescription();
                    } else {
                        notice += ("                    " + datum.getDescription());
                    }
                }
                tvNotice.setText(notice);
                // A reply that comes after onPause starts no timer; the next resume asks again.
                if (isResumed()) {
                    startHorScroll();
                }
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                showOne(msg);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mBanner.stopPlay();
        // Cancelling stops further ticks while the fragment is hidden. Clearing the field lets
        // startHorScroll and later pauses tell that no timer is running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ButterKnife's unbind in onDestroyView sets bound fields to null, so the banner may
        // already be null here.
        if (mBanner != null)
            mBanner.releaseBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_search, R.id.tv_more_order, R.id.tv_more_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.toActivity(getContext(), SearchType.HOME_COMPANY_TYPE);
                break;
            case R.id.tv_more_order:
                startActivity(PictureQuoteListActivity.class);
                break;
        }
    }

    // Scrolls the notice bar one pixel every 10 ms and wraps around once the end is reached
    private void startHorScroll() {
        // Cancels any earlier timer first so that repeated calls never leave two timers moving the
        // strip.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the scroll is posted to the UI
                // thread. It is skipped once the fragment has no activity.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view field is null once the view has been unbound.
                            if (hsv != null) {
                                x++;
                                hsv.scrollTo(x, 0);
                                // HorizontalScrollView clamps scrollTo to its range. With a
                                // maximum of 800, scrollX stays at 800 while `x` keeps rising, and
                                // at x = 1301 it resets to -500. The strip then holds at 0 for
                                // about 500 ticks before moving again, so it pauses at both ends.
                                if (hsv.getScrollX() + 500 < x) {
                                    x = -500;
                                }
                            }
                        }
                    });

            }
        };
        // The first tick comes 500 ms after start, then one every 10 ms, which is about 100 pixels
        // per second.
        timer.schedule(timerTask, 500, 10);
    }
}
