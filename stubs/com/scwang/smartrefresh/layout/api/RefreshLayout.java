package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for the refresh library's RefreshLayout interface: only the members this app calls
 * on its SmartRefreshLayout, plus autoLoadmore so that tests can page.
 */
public interface RefreshLayout {

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    /** Starts a refresh as a pull would; false if refresh is off or one is already running. */
    boolean autoRefresh();

    /** Starts a load-more as reaching the end would; false if load-more is off or one is running. */
    boolean autoLoadmore();

    void finishRefresh();

    void finishLoadmore();
}
