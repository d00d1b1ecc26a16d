/*
 * Reacts to the owner's lifecycle for one key of an ActivityResultRegistry. ON_START puts a
 * receiver for the key, so dispatchResult can deliver directly, then hands over any result that
 * was stored while no receiver existed. ON_STOP removes the receiver, so later results go to the
 * pending bundle. ON_DESTROY releases the key's request code unless a launch is still outstanding,
 * drops pending results with a warning, and detaches every observer registered for the key.
 */
package activityresult;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import contract.ResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Ties one registered key to its owner's lifecycle.
 */
public final class ActivityResultObserver implements LifecycleEventObserver {
    public final ResultCallback callback;
    public final ResultContract contract;
    public final String key;
    public final ActivityResultRegistry registry;

    public ActivityResultObserver(ActivityResultRegistry registry, String key, ResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_START.equals(event)) {
            registry.keyToReceiver.put(key, new ActivityResultReceiver(this.contract, this.callback));
            HashMap<String, Object> pendingResults = registry.pendingResults;
            // A value found in pendingResults goes to the callback as it is, without parseResult.
            if (pendingResults.containsKey(key)) {
                Object pending = pendingResults.get(key);
                pendingResults.remove(key);
                this.callback.onResult(pending);
            }
            Bundle bundle = registry.pendingResultsBundle;
            // Results that dispatchResult stored as ActivityResult are parsed through the contract
            // here. Both kinds can be delivered in one ON_START, the map value first.
            ActivityResult activityResult = bundle.getParcelable(key);
            if (activityResult != null) {
                bundle.remove(key);
                Object result = this.contract.parseResult(activityResult.data, activityResult.resultCode);
                this.callback.onResult(result);
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            registry.keyToReceiver.remove(key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            // A key still in launchedKeys keeps its request code, so dispatchResult can still map
            // the outstanding launch's result back to this key.
            if (!registry.launchedKeys.contains(key)) {
                Integer requestCode = registry.keyToRequestCode.remove(key);
                if (requestCode != null) {
                    registry.requestCodeToKey.remove(requestCode);
                }
            }
            registry.keyToReceiver.remove(key);
            HashMap<String, Object> pendingResults = registry.pendingResults;
            if (pendingResults.containsKey(key)) {
                Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + pendingResults.get(key));
                pendingResults.remove(key);
            }
            Bundle pendingBundle = registry.pendingResultsBundle;
            if (pendingBundle.containsKey(key)) {
                Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + pendingBundle.getParcelable(key));
                pendingBundle.remove(key);
            }
            // Every observer stored for this key is handed to lifecycle.removeObserver, then the list and the
            // entry are removed.
            LaunchEntry launchEntry = registry.keyToLifecycleEntries.get(key);
            if (launchEntry != null) {
                ArrayList<LifecycleEventObserver> observers = launchEntry.observers;
                Iterator<LifecycleEventObserver> it = observers.iterator();
                while (it.hasNext()) {
                    launchEntry.lifecycle.removeObserver(it.next());
                }
                observers.clear();
                registry.keyToLifecycleEntries.remove(key);
            }
        }
    }
}
