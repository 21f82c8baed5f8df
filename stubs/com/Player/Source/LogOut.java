// Stand-in for the vendor SDK's log switch: IniteWriteLog turns on the SDK's own log, a file under
// the app's files dir (log/sdk.log) that the SDK stand-ins (ClientCore) append their requests to.
package com.Player.Source;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogOut {
    private static File logFile;

    public static synchronized void IniteWriteLog(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        dir.mkdirs();
        logFile = new File(dir, "sdk.log");
    }

    /** Appends one line while the log is on; otherwise does nothing. */
    public static synchronized void write(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            logFile = null;
        }
    }

    public static synchronized void resetStandIn() {
        logFile = null;
    }
}
