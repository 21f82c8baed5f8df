// Stand-in for happy-bubble 1.x (com.xujiaji.happybubble.Util): unit conversion. No static state.
package com.xujiaji.happybubble;

import android.content.Context;

public class Util {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
