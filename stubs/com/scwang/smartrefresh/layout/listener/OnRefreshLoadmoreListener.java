package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the refresh library's OnRefreshLoadmoreListener (the 1.0.x "Loadmore" spelling):
 * only the two callbacks this app implements.
 */
public interface OnRefreshLoadmoreListener {

    /** A pull down at the top, or autoRefresh(). Ends with refreshlayout.finishRefresh(). */
    void onRefresh(RefreshLayout refreshlayout);

    /** A pull up at the end, reaching the end of the list, or autoLoadmore(). Ends with finishLoadmore(). */
    void onLoadmore(RefreshLayout refreshlayout);
}
