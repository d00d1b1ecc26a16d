package contract;

import android.content.Context;
import android.content.Intent;

/** What a launch sends (createIntent) and what its result is turned into (parseResult). */
public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);
}
