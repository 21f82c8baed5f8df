/*
 * Keeps weak references to activities in push order. CommonActivity registers itself on create and
 * removes itself on destroy, and callers can read the newest activity or finish all of them for an
 * exit. Every method synchronizes on the single instance, so the list changes on one thread at a
 * time.
 */
package com.common.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理器单例
 */
public class ActivityManager {
    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ActivityManager manager;
    /**
     * Activity列表
     */
    private List<WeakReference<Activity>> activityList;

    private ActivityManager() {
        activityList = new ArrayList<>();
    }

    public static ActivityManager getInstance() {
        if (manager == null) {
            synchronized (ActivityManager.class) {
                if (manager == null) {
                    manager = new ActivityManager();
                }
            }
        }
        return manager;
    }


    /**
     * 加入一个Activity
     *
     * @param activity Activity
     */
    public synchronized void push(Activity activity) {
        if (activity != null) {
            for (WeakReference<Activity> reference : activityList) {
                // Compares with each referent, so a repeated push is ignored; collected referents
                // read as null and never match.
                if (activity.equals(reference.get())) {
                    return;
                }
            }
            activityList.add(new WeakReference<Activity>(activity));
        }
    }


    /**
     * 移除一个Activity
     *
     * @param activity Activity
     */
    public synchronized void pop(Activity activity) {
        if (activity != null) {
            for (int i = activityList.size() - 1; i >= 0; i--) {
                WeakReference<Activity> reference = activityList.get(i);
                if (reference != null && activity.equals(reference.get())) {
                    activityList.remove(reference);
                    return;
                }
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public synchronized void clear() {
        for (WeakReference<Activity> reference : activityList) {
            if (reference.get() != null) {
                // Entries stay in the list; each finished CommonActivity removes its own through
                // pop in onDestroy.
                reference.get().finish();
            }
        }
    }


    /**
     * 返回当前栈顶 Activity
     *
     * @return Activity
     */
    public synchronized Activity getActivity() {
        if (activityList.isEmpty()) {
            return null;
        }
        // The last pushed entry, which is null if that activity was already collected.
        return activityList.get(activityList.size() - 1).get();
    }
}
