package contract;

import android.content.Context;
import android.content.Intent;

import activityresult.ActivityResult;

/** Starts the given Intent; the result is the ActivityResult as it came back. */
public final class StartActivityForResult extends ResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(intent, resultCode);
    }
}
