package activityresult;

import contract.ResultContract;

/** The contract and callback of a key while its owner is started. */
public final class ActivityResultReceiver {
    public final ResultContract contract;
    public final ResultCallback callback;

    public ActivityResultReceiver(ResultContract contract, ResultCallback callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
