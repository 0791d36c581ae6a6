// Stand-in for the Cobblemon mod's Stat; Cobblemon is not served here.
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {
}
