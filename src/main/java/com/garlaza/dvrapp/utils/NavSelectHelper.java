package com.garlaza.dvrapp.utils;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Bottom-tab switcher: each menu id has a Tab whose fragment is shown in the container. The
 * fragment is created on the tab's first selection and detached (view kept) when another tab is
 * shown.
 */
public class NavSelectHelper<T> {

    private final SparseArray<Tab<T>> tabs = new SparseArray<>();
    private final Context context;
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final OnTabChangedListener<T> listener;
    private Tab<T> currentTab;

    public NavSelectHelper(Context context, int containerId, FragmentManager fragmentManager,
                           OnTabChangedListener<T> listener) {
        this.context = context;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    public NavSelectHelper<T> add(int menuId, Tab<T> tab) {
        tabs.put(menuId, tab);
        return this;
    }

    /** Shows the menu item's tab; false when the menu id has no tab. */
    public boolean performClickMenu(int menuId) {
        Tab<T> tab = tabs.get(menuId);
        if (tab == null) {
            return false;
        }
        if (tab != currentTab) {
            Tab<T> oldTab = currentTab;
            currentTab = tab;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (oldTab != null) {
                ft.detach(oldTab.fragment);
            }
            if (tab.fragment == null) {
                tab.fragment = fragmentManager.getFragmentFactory()
                        .instantiate(context.getClassLoader(), tab.clx.getName());
                ft.add(containerId, tab.fragment, tab.clx.getName());
            } else {
                ft.attach(tab.fragment);
            }
            ft.commit();
            if (listener != null) {
                listener.onTabChanged(tab, oldTab);
            }
        }
        return true;
    }

    public static class Tab<T> {
        public Class<?> clx;
        public T extra;
        Fragment fragment;

        public Tab(Class<?> clx, T extra) {
            this.clx = clx;
            this.extra = extra;
        }
    }

    public interface OnTabChangedListener<T> {
        void onTabChanged(Tab<T> newTab, Tab<T> oldTab);
    }
}
