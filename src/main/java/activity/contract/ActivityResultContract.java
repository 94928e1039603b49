package activity.contract;

import android.content.Context;
import android.content.Intent;

/**
 * @param <I> the type of the input for this contract.
 * @param <O> the type of the output that this contract returns.
 */
public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    /**
     * Returns a result that is available without launching anything, or null.
     */
    public ResultHolder<O> getSynchronousResult(Context context, I input) {
        // The default of null means nothing is available up front, so the intent must be launched.
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Wraps a result, which may itself be null, apart from the no-result null.
     */
    public static final class ResultHolder<T> {
        private final T value;

        public ResultHolder(T value) {
            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }
}
