// Stand-in for the Cobblemon mod's IVs; Cobblemon is not served here.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class IVs {
    private static final Random RANDOM = new Random();

    private final Map<Stat, Integer> values = new HashMap<>();

    /** Six random IVs in 0–31, as the game rolls them for a new Pokémon. */
    public IVs() {
        for (Stats stat : Stats.values()) {
            values.put(stat, RANDOM.nextInt(32));
        }
    }

    public Integer get(Stat stat) {
        return values.get(stat);
    }

    public void set(Stat stat, int value) {
        values.put(stat, value);
    }
}
