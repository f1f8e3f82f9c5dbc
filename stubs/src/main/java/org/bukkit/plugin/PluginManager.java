// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored here.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) {
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing((Handler handler) -> handler.info().priority()));
    }

    /** Runs the handlers that take this event; once it is cancelled, ignoreCancelled ones are skipped. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            boolean skipped = handler.info().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled();
            if (!skipped && handler.method().getParameterTypes()[0].isInstance(event)) {
                // A handler's exception here is wrapped in IllegalStateException and stops the
                // remaining handlers; Bukkit logs it and goes on.
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
