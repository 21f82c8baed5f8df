package com.garlaza.dvrapp.play;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the play screens.
 */
public class Show {

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
