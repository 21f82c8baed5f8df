/*
 * Supplies a ViewPager with one page per tab title. The page count and each tab label come from
 * the titles array, and each page's fragment comes from the subclass's createChildFragment.
 */
package com.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter 适配器
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * 选项卡标题列表
     */
    private CharSequence[] titles;

    /**
     * @param fm     FragmentManager
     * @param titles 选项卡标题列表
     */
    public BaseFragmentPagerAdapter(FragmentManager fm, CharSequence[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is yet kept for the position.
        return createChildFragment(position);
    }

    @Override
    public int getCount() {
        // titles must be non-null; positions run from 0 to its length minus one.
        return titles.length;
    }

    /**
     * 创建 Fragment
     *
     * @param position 位置
     * @return Fragment
     */
    public abstract Fragment createChildFragment(int position);
}
