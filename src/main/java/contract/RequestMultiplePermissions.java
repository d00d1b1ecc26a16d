/*
 * Turns an array of permission names into a request Intent, and turns the returned Intent back
 * into a map from each permission to whether it was granted. createIntent stores the names under
 * EXTRA_PERMISSIONS, and parseResult reads them back alongside the grant codes at the same
 * positions.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks for several permissions; the result maps each permission to whether it was granted. */
public final class RequestMultiplePermissions extends ResultContract {
    /**
     * createIntent and parseResult share these keys. A result Intent must carry both
     * EXTRA_PERMISSIONS and EXTRA_PERMISSION_GRANT_RESULTS, or it gives an empty map.
     */
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    @Override
    public Intent createIntent(Context context, Object input) {
        // Input must be a String[]; any other type throws ClassCastException here.
        return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, (String[]) input);
    }

    @Override
    public Object parseResult(Intent intent, int resultCode) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        // A cancelled or missing result gives an empty map, not null.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return result;
        }
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        int[] grants = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
        if (permissions == null || grants == null) {
            return result;
        }
        // The loop stops at the shorter array, so 3 names with 2 grants map only the first two. A
        // repeated name keeps the grant of its last position.
        for (int i = 0; i < permissions.length && i < grants.length; i++) {
            result.put(permissions[i], grants[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
