package com.common.base.mvp;

import androidx.appcompat.widget.Toolbar;

import com.common.base.BackActivity;

/**
 * MVP Activity 基类
 *
 * @param <P> Presenter
 */
public abstract class BaseMVPActivity<P extends BaseContract.Presenter> extends BackActivity
        implements BaseContract.View<P> {

    protected P mPresenter;

    @Override
    protected void beforeInitWidget() {
        super.beforeInitWidget();
        // Created before initWidget and initData, which use mPresenter.
        mPresenter = initPresenter();
    }

    /**
     * 创建 Presenter
     */
    protected abstract P initPresenter();

    /**
     * @return true 时像 BackActivity 一样设置返回键 Toolbar
     */
    protected abstract boolean isBackActivity();

    @Override
    protected void initToolbar(Toolbar mToolbar) {
        if (isBackActivity()) {
            super.initToolbar(mToolbar);
        }
    }

    @Override
    public void showToast(int msgResId) {
        toast(msgResId);
    }

    @Override
    protected void onDestroy() {
        // Results that arrive after this are dropped by the presenters.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
