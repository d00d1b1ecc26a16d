/*
 * Starts a registered request. It looks up the key's request code in the registry, marks the key
 * as launched, and passes the code, contract and input to the registry's onLaunch. It works only
 * on ActivityResultLauncherImpl instances, because launch casts this to that type.
 */
package activityresult;

import contract.ResultContract;
public abstract class ActivityResultLauncher {
    public final void launch(Object input) {
        ActivityResultLauncherImpl launcherImpl = (ActivityResultLauncherImpl) this;
        ActivityResultRegistry registry = launcherImpl.registry;
        String key = launcherImpl.key;
        Integer requestCode = registry.keyToRequestCode.get(key);
        ResultContract contract = launcherImpl.contract;
        if (requestCode != null) {
            // dispatchResult delivers straight to a callback only for keys in launchedKeys. If
            // onLaunch throws, the mark is taken back and the exception rethrown.
            registry.launchedKeys.add(key);
            try {
                registry.onLaunch(requestCode.intValue(), contract, input);
                return;
            } catch (Exception e) {
                registry.launchedKeys.remove(key);
                throw e;
            }
        }
        // Reached when the key has no request code, for example after ON_DESTROY removed it.
        throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
    }
}
