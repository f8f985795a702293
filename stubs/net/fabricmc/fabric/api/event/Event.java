// Stand-in for Fabric API's Event: the listeners registered with it, called in order by its invoker.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** The combiner makes one listener that calls each listener of the list it is given. */
    public Event(Function<List<T>, T> combiner) {
        this.invoker = combiner.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** What the host calls to fire the event. */
    public T invoker() {
        return invoker;
    }
}
