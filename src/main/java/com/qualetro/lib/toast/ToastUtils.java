/*
 * Shows toasts through one shared Toast instance, so a new message replaces the text and duration
 * of the current toast instead of queuing another one. The resource-id overloads resolve the
 * string first, and all paths end in the String, boolean overload.
 */
package com.qualetro.lib.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast可替换。
 */

public class ToastUtils {
    /**
     * Built with the application context because this static field outlives any caller's context.
     */
    private static Toast toast = null;

    public static void show(Context context, String text) {
        show(context, text, false);
    }

    public static void show(Context context, int id) {
        show(context, context.getString(id), false);
    }

    public static void show(Context context, int id, boolean isLong) {
        show(context, context.getString(id), isLong);
    }

    public static void show(Context context, String text, boolean isLong) {
        // Null text is silently ignored.
        if (text == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text,
                    isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setText(text);
        }
        toast.show();
    }
}
