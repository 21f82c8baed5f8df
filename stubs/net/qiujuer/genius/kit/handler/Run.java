// Stand-in for genius kit-handler's Run: runs an Action on the main thread, at once when the caller is
// already on it, otherwise posted to the main looper.
package net.qiujuer.genius.kit.handler;

import android.os.Handler;
import android.os.Looper;

import net.qiujuer.genius.kit.handler.runable.Action;

public final class Run {

    private Run() {
    }

    public static void onUiAsync(final Action action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.call();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }
}
