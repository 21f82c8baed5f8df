package com.common.base.mvp;

/**
 * Model 层回调
 */
public interface IModel {

    interface ResultListener<T> {
        void onSucceed(T result);

        /**
         * @param resultCode 字符串资源 id
         */
        void onFailed(int resultCode);
    }
}
