/*
 * Maps string keys to random request codes in both directions and routes results back by code.
 * register assigns a code once per key, attaches an ActivityResultObserver to the owner's
 * lifecycle and returns a launcher. launch marks the key in launchedKeys and calls the subclass's
 * onLaunch. dispatchResult delivers to the key's receiver or keeps the result in
 * pendingResultsBundle until the next ON_START.
 */
package activityresult;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import contract.ResultContract;

import java.util.ArrayList;
import java.util.HashMap;

import random.ThreadLocalRandomSource;

public abstract class ActivityResultRegistry {
    public ArrayList<String> launchedKeys;
    public final HashMap<Integer, String> requestCodeToKey = new HashMap<>();
    public final HashMap<String, Integer> keyToRequestCode = new HashMap<>();
    public final HashMap<String, LaunchEntry> keyToLifecycleEntries = new HashMap<>();
    public final transient HashMap<String, ActivityResultReceiver> keyToReceiver = new HashMap<>();
    public final HashMap<String, Object> pendingResults = new HashMap<>();
    public final Bundle pendingResultsBundle = new Bundle();

    public ActivityResultRegistry() {
        this.launchedKeys = new ArrayList<>();
    }

    public final boolean dispatchResult(int requestCode, int resultCode, Intent intent) {
        String key = this.requestCodeToKey.get(requestCode);
        // A code with no key returns false, telling the caller this registry did not handle it.
        if (key == null) {
            return false;
        }
        ActivityResultReceiver receiver = this.keyToReceiver.get(key);
        if (receiver != null) {
            ResultCallback callback = receiver.callback;
            // Direct delivery needs both a receiver, present between ON_START and ON_STOP, and an
            // outstanding launch. After delivery the key leaves launchedKeys.
            if (callback != null && this.launchedKeys.contains(key)) {
                ResultContract contract = receiver.contract;
                Object result = contract.parseResult(intent, resultCode);
                callback.onResult(result);
                this.launchedKeys.remove(key);
                return true;
            }
        }
        // Otherwise the result is stored under the key as an ActivityResult, replacing any earlier
        // one. Any map entry for the key is cleared, so the next ON_START delivers only this
        // result. Returns true because the code was known.
        this.pendingResults.remove(key);
        ActivityResult activityResult = new ActivityResult(intent, resultCode);
        this.pendingResultsBundle.putParcelable(key, activityResult);
        return true;
    }

    /**
     * Gives the key a request code, ties it to the owner's lifecycle and returns its launcher.
     */
    public final ActivityResultLauncher register(String key, LifecycleOwner owner, ResultContract contract, ResultCallback callback) {
        Lifecycle lifecycle = owner.getLifecycle();
        // A key already registered keeps its code, so registering the same key again reuses it.
        if (!this.keyToRequestCode.containsKey(key)) {
            ThreadLocalRandomSource random = new ThreadLocalRandomSource();
            // nextInt(2147418112) gives 0..2147418111, and adding 65536 gives 65536..2147483647,
            // so the sum never overflows. The code is redrawn until no other key uses it.
            int requestCode = random.nextInt(2147418112) + 65536;
            while (this.requestCodeToKey.containsKey(requestCode)) {
                requestCode = random.nextInt(2147418112) + 65536;
            }
            this.requestCodeToKey.put(requestCode, key);
            this.keyToRequestCode.put(key, requestCode);
        }
        LaunchEntry launchEntry = this.keyToLifecycleEntries.get(key);
        // There is one LaunchEntry per key. A repeated register adds its observer to the stored
        // entry's lifecycle.
        if (launchEntry == null) {
            launchEntry = new LaunchEntry(lifecycle);
        }
        ActivityResultObserver observer = new ActivityResultObserver(this, key, callback, contract);
        launchEntry.lifecycle.addObserver(observer);
        launchEntry.observers.add(observer);
        this.keyToLifecycleEntries.put(key, launchEntry);
        return new ActivityResultLauncherImpl(this, key, contract);
    }

    public abstract void onLaunch(int requestCode, ResultContract contract, Object input);
}
