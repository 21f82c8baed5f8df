/*
 * Callbacks for TitleView's left and right image button clicks.
 */
package com.common.widget.titleView;

import android.view.View;

/**
 * TitleView 左右按钮点击回调
 */
public interface OnViewClick {

    void OnLeftClick(View v);

    void OnRightClick(View v);
}
