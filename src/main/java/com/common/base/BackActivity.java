/*
 * Adds a back-arrow toolbar to CommonActivity. After the base binding in initWidget, it finds the
 * view with id back_toolbar and installs it as the support action bar. It then shows a
 * white-tinted up arrow whose click reaches onSupportNavigateUp.
 */
package com.common.base;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.common.R;

/**
 * 带有返回键的Activity基类
 */
public abstract class BackActivity extends CommonActivity {
    /**
     * Toolbar
     */
    protected Toolbar mToolbar;


    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        this.initToolbar(this.findViewById(R.id.back_toolbar));
    }

    /**
     * 初始化ToolBar
     *
     * @param mToolbar Toolbar
     */
    protected void initToolbar(Toolbar mToolbar) {
        this.mToolbar = mToolbar;
        // Without that view, the theme's own action bar, if any, still gets the arrow below.
        if (mToolbar != null) {
            // Called only inside this check, so overrides of setToolbarTitle can use mToolbar as
            // non-null.
            this.setToolbarTitle();
            this.setSupportActionBar(this.mToolbar);
        }
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            Drawable drawableArrow = ContextCompat.getDrawable(this, R.drawable.ic_back);
            drawableArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(drawableArrow);
        }
    }

    /**
     * 设置Toolbar标题
     * 子Activity重写此方法来修改标题
     */
    protected void setToolbarTitle() {
        mToolbar.setTitle("");
    }
}
