// Stand-in for the Cobblemon mod's Pokemon; Cobblemon is not served here.
package com.cobblemon.mod.common.pokemon;

public final class Pokemon {
    private final Species species;
    private final IVs ivs = new IVs();

    public Pokemon(Species species) {
        this.species = species;
    }

    public Species getSpecies() {
        return species;
    }

    public IVs getIvs() {
        return ivs;
    }
}
