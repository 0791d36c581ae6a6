// Stand-in for the Cobblemon mod's Species; Cobblemon is not served here.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2960;

public final class Species {
    private final class_2960 resourceIdentifier;

    public Species(class_2960 resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public class_2960 getResourceIdentifier() {
        return resourceIdentifier;
    }
}
