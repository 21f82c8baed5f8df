/*
 * Model callback pair: success carries data T, failure carries an error E.
 */
package com.common.base.mvp;

/**
 * Model 层回调，失败时带一个对象
 */
public interface IModel1 {

    interface ResultListener<T, E> {
        void onSucceed(T data);

        void onFailed(E error);
    }
}
