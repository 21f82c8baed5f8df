package com.common.base.mvp;

/**
 * Presenter 基类
 *
 * @param <V> 界面
 */
public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {

    private V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }

    /**
     * @return 界面；界面已销毁（detach 之后）返回 null
     */
    protected V getView() {
        return mView;
    }

    @Override
    public void detach() {
        mView = null;
    }
}
