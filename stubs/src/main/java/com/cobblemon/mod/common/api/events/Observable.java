// Stand-in for the Cobblemon mod's event observable; Cobblemon is not served here.
package com.cobblemon.mod.common.api.events;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Observable<T> {
    private final List<Consumer<T>> subscribers = new ArrayList<>();

    public void subscribe(Consumer<T> subscriber) {
        subscribers.add(subscriber);
    }

    /** Hands the event to every subscriber, in the order they subscribed. */
    public void emit(T event) {
        subscribers.forEach(subscriber -> subscriber.accept(event));
    }

    /** Drops every subscriber, as a fresh game starts with none. */
    public void clear() {
        subscribers.clear();
    }
}
