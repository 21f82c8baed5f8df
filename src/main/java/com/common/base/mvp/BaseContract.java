package com.common.base.mvp;

/**
 * MVP 基础契约
 */
public interface BaseContract {

    /**
     * 界面
     *
     * @param <P> 界面对应的 Presenter
     */
    interface View<P extends Presenter> {
        /**
         * 显示一条提示
         *
         * @param msgResId 字符串资源 id
         */
        void showToast(int msgResId);
    }

    interface Presenter {
        /**
         * 界面销毁时调用，此后 getView() 返回 null
         */
        void detach();
    }
}
