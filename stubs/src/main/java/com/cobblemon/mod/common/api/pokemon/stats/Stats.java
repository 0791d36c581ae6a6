// Stand-in for the Cobblemon mod's Stats; Cobblemon is not served here.
package com.cobblemon.mod.common.api.pokemon.stats;

public enum Stats implements Stat {
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED
}
