/*
 * Supplies the home page as a BaseFragment whose setup and visibility hooks are all overridden
 * with empty bodies, so it adds no behaviour beyond what BaseFragment does.
 */
package com.zenvenex.zhongben.ui.fragment;

import android.os.Bundle;

import com.zenvenex.zhongben.baseframe.base.BaseFragment;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInVisible() {

    }
}
