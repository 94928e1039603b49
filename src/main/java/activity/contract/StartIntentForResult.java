/*
 * Passes a caller-built Intent through unchanged as the launch Intent. Whatever result code and
 * data come back are wrapped in an ActivityResult without being interpreted.
 */
package activity.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartIntentForResult extends ActivityResultContract<Intent, ActivityResult> {
    public static final  Companion Companion = new Companion();

    public  Intent createIntent(Context context, Intent input) {
        return input;
    }

    public  ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
