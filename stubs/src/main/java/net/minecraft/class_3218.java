// Stand-in for Minecraft's ServerWorld (intermediary name class_3218); Minecraft is not served here.
package net.minecraft;

public class class_3218 {
    /** World.isClient. */
    public final boolean field_9236;

    public class_3218(boolean isClient) {
        this.field_9236 = isClient;
    }
}
