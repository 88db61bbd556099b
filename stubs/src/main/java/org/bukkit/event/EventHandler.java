// Stand-in for Bukkit's EventHandler: marks a listener method that takes one event.
package org.bukkit.event;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {}
