package com.common.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.base.CommonFragment;

/**
 * MVP Fragment 基类
 *
 * @param <P> Presenter
 */
public abstract class BaseMVPFragment<P extends BaseContract.Presenter> extends CommonFragment
        implements BaseContract.View<P> {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before onCreateView, so initWidget and initData can use mPresenter.
        mPresenter = initPresenter();
    }

    /**
     * 创建 Presenter
     */
    protected abstract P initPresenter();

    @Override
    public void showToast(int msgResId) {
        toast(msgResId);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
