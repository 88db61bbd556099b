// Stand-in for Paper's LifecycleEvents: only the COMMANDS event.
package io.papermc.paper.plugin.lifecycle.event.types;

public enum LifecycleEvents { COMMANDS }
