/*
 * Starts logcat limited to this process id with time stamps and appends each line to a file named
 * for the day the thread started, flushing after every line. Clearing isRun ends the loop, and the
 * finally block then kills the logcat process.
 */
package com.garlaza.dvrapp.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this process's log (logcat) into CommonData.LogDir/app_yyyyMMdd.log while isRun is
 * true. Where logcat cannot be run the thread ends at once.
 */
public class WriteLogThread extends Thread {
    /**
     * Volatile so the loop sees a change made on another thread. It must be true before start, or
     * the loop exits at once.
     */
    public static volatile boolean isRun;

    public WriteLogThread() {
        super("WriteLogThread");
        // As a daemon thread it does not keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        Process process = null;
        try {
            File dir = new File(CommonData.LogDir);
            dir.mkdirs();
            // The day is fixed when the thread starts, so a run that passes midnight keeps writing
            // to the first day's file.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                    "--pid=" + android.os.Process.myPid()});
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 FileWriter out = new FileWriter(new File(dir, "app_" + day + ".log"), true)) {
                String line;
                // isRun is only checked between lines and readLine blocks, so a stop takes effect
                // when the next log line arrives.
                while (isRun && (line = in.readLine()) != null) {
                    out.write(line);
                    out.write('\n');
                    out.flush();
                }
            }
        } catch (IOException e) {
            Log.w("WriteLogThread", "log not written: " + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
