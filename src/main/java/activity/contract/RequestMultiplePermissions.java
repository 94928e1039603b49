/*
 * Implements the permission-request contract. The launch Intent carries the requested names, and
 * getSynchronousResult answers without launching when nothing needs asking. parseResult turns the
 * returned name and grant-code arrays into a name-to-granted map. createIntent delegates to
 * Companion.buildIntent, so the same Intent can be built without a contract instance.
 */
package activity.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    public static final  Companion Companion = new Companion();

    /**
     * Intent action used to request permissions.
     */
    public static final  String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    /**
     * A {@link String[]} of permissions.
     */
    public static final  String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    /**
     * An {@code int[]} of permission grant results that corresponds to {@link #EXTRA_PERMISSIONS}.
     */
    public static final  String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    public  Intent createIntent(Context context, String[] input) {
        return Companion.buildIntent(input);
    }

    public ResultHolder<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // An empty request is answered at once with an empty map, so nothing is launched.
        if (input.length == 0) {
            return new ResultHolder<>(MapsKt.emptyMap());
        }
        int length = input.length;
        int i = 0;
        int index = 0;
        // index is reused as a flag: 1 when every permission is granted, 0 otherwise
        while (true) {
            // The loop stops at the first permission that is not granted; reaching the end means
            // all of them passed. For [A, B] with B denied, index goes 0 then 1, the check fails,
            // and null is returned so the caller must launch the request.
            if (index >= length) {
                index = 1;
                break;
            } else if (!(ContextCompat.checkSelfPermission(context, input[index]) == PackageManager.PERMISSION_GRANTED)) {
                index = 0;
                break;
            } else {
                index++;
            }
        }
        if (index == 0) {
            return null;
        }
        // Reached only when every permission is already granted. The map keeps input order, and a
        // name repeated in the input ends up as a single key.
        LinkedHashMap<String, Boolean> linkedHashMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        int count = input.length;
        while (i < count) {
            String permission = input[i];
            i++;
            linkedHashMap.put(permission, Boolean.TRUE);
        }
        return new ResultHolder<>(linkedHashMap);
    }

    public  Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled or failed launch, or one with no data, yields an empty map rather than null.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        int[] intArrayExtra = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
        // Both arrays are required; if either extra is absent the result is an empty map.
        if (intArrayExtra != null) {
            if (stringArrayExtra == null) {
                return MapsKt.emptyMap();
            }
            ArrayList arrayList = new ArrayList(intArrayExtra.length);
            int length = intArrayExtra.length;
            int i = 0;
            while (i < length) {
                int result = intArrayExtra[i];
                i++;
                // PERMISSION_GRANTED becomes true; any other code becomes false.
                arrayList.add(Boolean.valueOf(result == PackageManager.PERMISSION_GRANTED));
            }
            // Null names are removed, then zip pairs names and results by position and stops at
            // the shorter list. For names [A, B] and codes [0, -1] the result is {A=true,
            // B=false}.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(stringArrayExtra), arrayList));
        }
        return MapsKt.emptyMap();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The permission array is stored under EXTRA_PERMISSIONS, the same key parseResult reads
         * names back from.
         */
        public final  Intent buildIntent( String[] permissions) {
            return new Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions);
        }
    }
}
