/*
 * No-op OnViewClick, so a caller overrides only the side it needs.
 */
package com.common.widget.titleView;

import android.view.View;

/**
 * OnViewClick 的空实现，按需重写
 */
public class OnViewClickImpl implements OnViewClick {

    @Override
    public void OnLeftClick(View v) {
    }

    @Override
    public void OnRightClick(View v) {
    }
}
