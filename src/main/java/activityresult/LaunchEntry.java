package activityresult;

import androidx.lifecycle.q;

import java.util.ArrayList;

/**
 * Pairs a lifecycle with the observers registered for one key.
 */
public final class LaunchEntry {
    public final q lifecycle;
    public final ArrayList observers;

    public LaunchEntry(q lifecycle) {
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }
}
