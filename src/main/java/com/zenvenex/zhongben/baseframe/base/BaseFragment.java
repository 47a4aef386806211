/*
 * Lazy-loading fragment base. onActivityCreated marks the view as ready, calls initView and keeps
 * the saved state for a later init. After that, each visible hint goes through onVisible, which
 * runs init once and onUserVisible afterwards; each hidden hint goes to onUserInVisible.
 */
package com.zenvenex.zhongben.baseframe.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 页面碎片基类（懒加载）：视图建好后 initView；第一次对用户可见时 init，
 * 之后每次可见/不可见分别回调 onUserVisible / onUserInVisible
 */
public abstract class BaseFragment extends Fragment {
    private boolean isViewCreated;
    private boolean isFirstVisible = true;
    private Bundle savedState;

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void onUserVisible();

    protected abstract void onUserInVisible();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        isViewCreated = true;
        initView(savedInstanceState);
        // Hints that arrived before the view existed were dropped in setUserVisibleHint, so the
        // current hint is checked here instead.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onUserInVisible();
        }
    }

    private void onVisible() {
        // isFirstVisible is cleared only here, so init runs at most once per fragment instance.
        if (isFirstVisible) {
            isFirstVisible = false;
            init(savedState);
        } else {
            onUserVisible();
        }
    }
}
