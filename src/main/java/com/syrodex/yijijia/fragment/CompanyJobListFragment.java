/*
 * Empty fragment that returns layout id 0 and does no setup.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;

import com.syrodex.yijijia.pub.base.BaseFragment;

public class CompanyJobListFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {

    }
}
