/*
 * Static helpers for short toasts, from a string resource or from text, and for debug-level
 * logging under the caller's tag. The private constructor blocks instances.
 */
package utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class AppUtils {
    private AppUtils() {
    }

    public static void showToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
