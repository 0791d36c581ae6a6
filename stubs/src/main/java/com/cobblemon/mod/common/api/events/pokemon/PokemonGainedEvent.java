// Stand-in for the Cobblemon mod's PokemonGainedEvent; Cobblemon is not served here.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class PokemonGainedEvent {
    private final Pokemon pokemon;

    public PokemonGainedEvent(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
