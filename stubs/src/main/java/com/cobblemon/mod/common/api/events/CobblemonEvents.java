// Stand-in for the Cobblemon mod's CobblemonEvents; Cobblemon is not served here.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;

public final class CobblemonEvents {
    /** Fired when a player gains a Pokémon: party, PC, gift or capture. */
    public static final Observable<PokemonGainedEvent> POKEMON_GAINED = new Observable<>();

    private CobblemonEvents() {
    }
}
