/*
 * Pairs one Lifecycle with the observers added to it for a single registry key, so ON_DESTROY can
 * remove them all from that Lifecycle.
 */
package activityresult;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;

public final class LaunchEntry {
    public final Lifecycle lifecycle;
    public final ArrayList<LifecycleEventObserver> observers;

    public LaunchEntry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.observers = new ArrayList<>();
    }
}
