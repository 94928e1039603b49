/*
 * Callback interface that receives a string together with an Android Bundle.
 */
package app.callback;

import android.os.Bundle;

public interface BundleListener {
    void deliver(String str, Bundle bundle);
}
