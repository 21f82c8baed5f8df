package com.garlaza.dvrapp.utils;

import android.os.Handler;

import com.Player.Core.CoustomFun.Entity.CFResponse;
import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerCore;
import com.common.base.mvp.IModel1;
import com.garlaza.dvrapp.R;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared workers and single instances: the background executor the models run device calls on,
 * one Gson, and the PlayerClient used for the LAN search.
 */
public class Factory {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    private static PlayerClient playerclient;

    public static void runOnAsync(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static Gson getGson() {
        return GSON;
    }

    public static synchronized PlayerClient getPlayerclient() {
        if (playerclient == null) {
            playerclient = new PlayerClient();
        }
        return playerclient;
    }

    /**
     * Sends a custom-function request (JSON bytes) to the device connParams names, off the UI
     * thread; the device's reply, or a string id on failure, is delivered through uiHandler.
     */
    public static void callCustomFuncExExHaveConnect(final String connParams, final byte[] request, final Handler uiHandler,
                                                     final IModel1.ResultListener<CFResponse, Integer> listener) {
        runOnAsync(new Runnable() {
            @Override
            public void run() {
                final CFResponse response = new PlayerCore(null).CallCustomFuncExEx(connParams, request);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.ret == PlayerCore.RET_OK && response.responseJson != null) {
                            listener.onSucceed(response);
                        } else if (response.ret == PlayerCore.RET_LOGIN_FAIL) {
                            listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
                        } else {
                            listener.onFailed(R.string.connect_fail);
                        }
                    }
                });
            }
        });
    }
}
