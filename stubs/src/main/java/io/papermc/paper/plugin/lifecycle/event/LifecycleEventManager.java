// Stand-in for Paper's LifecycleEventManager: the plugin's COMMANDS handlers, run by the server.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import java.util.*;
import java.util.function.Consumer;

public class LifecycleEventManager {
    private final List<Consumer<ReloadableRegistrarEvent<Commands>>> handlers = new ArrayList<>();

    /**
     * Ignores the event type, unlike Paper, which runs a handler only for the event it was
     * registered for.
     */
    public void registerEventHandler(LifecycleEvents event, Consumer<ReloadableRegistrarEvent<Commands>> handler) { handlers.add(handler); }
    public void fire(ReloadableRegistrarEvent<Commands> event) { handlers.forEach(handler -> handler.accept(event)); }
}
