// Stand-in for Fabric API's Event; Fabric API is not served here.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The registered listeners, for the host that fires the event. */
    public List<T> listeners() {
        return listeners;
    }
}
