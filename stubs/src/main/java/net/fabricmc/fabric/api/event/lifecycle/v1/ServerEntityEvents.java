// Stand-in for Fabric API's ServerEntityEvents; Fabric API is not served here.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    /** Fired when an entity is loaded into a world. */
    public static final Event<Load> ENTITY_LOAD = new Event<>();

    private ServerEntityEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
