/*
 * Holds the registry, key and contract that ActivityResultLauncher.launch reads. It adds no
 * behavior of its own.
 */
package activityresult;

import contract.ResultContract;

public final class ActivityResultLauncherImpl extends ActivityResultLauncher {
    public final ResultContract contract;
    public final String key;
    public final ActivityResultRegistry registry;

    public ActivityResultLauncherImpl(ActivityResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
