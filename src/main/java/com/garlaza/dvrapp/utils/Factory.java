package com.garlaza.dvrapp.utils;

import com.Player.Core.PlayerClient;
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
}
