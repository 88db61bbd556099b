// Stand-in for Paper's ReloadableRegistrarEvent: hands a registrar to lifecycle handlers.
package io.papermc.paper.plugin.lifecycle.event.registrar;

public record ReloadableRegistrarEvent<T>(T registrar) {}
