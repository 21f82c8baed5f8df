// Stand-in for genius kit-handler's Run: posts an Action to the main thread's looper.
package net.qiujuer.genius.kit.handler;

import android.os.Handler;
import android.os.Looper;

import net.qiujuer.genius.kit.handler.runable.Action;

public final class Run {

    private Run() {
    }

    public static void onUiAsync(final Action action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }
}
