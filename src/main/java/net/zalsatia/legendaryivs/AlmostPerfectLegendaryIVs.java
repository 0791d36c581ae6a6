/*
 * Gives a configurable number of IVs a fixed target value on chosen species, on a Fabric server
 * running Cobblemon. At startup onInitialize reads the JSON config, builds the active species set
 * and clamps the global settings. It then hooks Cobblemon's gained-Pokémon event and Fabric's
 * entity-load event. Both hooks call applyConfiguredIvs, which checks whether the species is in
 * the set, applies any per-species overrides, and rerolls IVs only when too few already hold the
 * target value. The species set and settings are instance fields assigned in onInitialize and read
 * by each later hook call.
 */
package net.zalsatia.legendaryivs;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public class AlmostPerfectLegendaryIVs implements ModInitializer {
    static class GsonHolder {
        /**
         * Held in a nested class so the Gson instance is built only when GsonHolder is first
         * touched, not when the mod class loads.
         */
        static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    }

    // Built-in defaults (no config required)
    private static final Set<class_2960> BUILT_IN_LEGENDARIES = new HashSet<>();
    // Active set (defaults, possibly replaced by config)
    private Set<class_2960> legendaries = new HashSet<>(BUILT_IN_LEGENDARIES);

    // Settings (defaults, possibly overridden by config)
    private int perfectCount = 3;
    private int perfectIvValue = 31;

    /**
     * One shared generator serves both the stat shuffle and the rerolls of the remaining IVs.
     */
    private static final Random RANDOM = new Random();

    public void onInitialize() {
        // Load config. If file doesn't exist, create with defaults.
        Path configPath = FabricLoader.getInstance().getConfigDir()
                .resolve("almostperfectlegendaryivs.json");
        AlmostPerfectLegendaryIVsConfig cfg = AlmostPerfectLegendaryIVsConfig.loadOrCreate(configPath);

        // Apply config
        if (cfg.hasOverrides()) {
            // A non-empty override list replaces the built-in set entirely, so
            // additionalLegendaries is ignored on this branch.
            legendaries = new HashSet<>(cfg.getOverrideIdentifiers());
        } else {
            legendaries = new HashSet<>(BUILT_IN_LEGENDARIES);
            if (cfg.additionalLegendaries != null && !cfg.additionalLegendaries.isEmpty()) {
                for (String raw : cfg.additionalLegendaries) {
                    // Strings that fail to parse come back as null and are dropped silently, and
                    // duplicates of built-in entries collapse in the set.
                    class_2960 id = class_2960.method_12829(raw);
                    if (id != null) legendaries.add(id);
                }
            }
        }

        // Clamped so later indexing into the six stats stays in range. For example, a configured 9
        // becomes 6 and -2 becomes 0.
        perfectCount = Math.max(0, Math.min(6, cfg.perfectCount));
        perfectIvValue = Math.max(0, Math.min(31, cfg.perfectIvValue));

        // Server: party/PC/gift/drop
        CobblemonEvents.POKEMON_GAINED.subscribe(event -> {
            // The lambda captures cfg, so species rules and the debug flag are read from this one
            // loaded config for the rest of the session.
            applyConfiguredIvs(event.getPokemon(), cfg, "POKEMON_GAINED");
        });

        // Server: Pokémon entities loaded into a world (client worlds are skipped)
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only non-client worlds reach the IV logic, so the change happens on one side only.
            if (world.field_9236) return;

            if (entity instanceof PokemonEntity pokeEntity) {
                applyConfiguredIvs(pokeEntity.getPokemon(), cfg, "ENTITY_LOAD");
            }
        });
    }

    /**
     * Species outside the active set are returned early with their IVs unchanged.
     */
    private void applyConfiguredIvs(Pokemon pokemon, AlmostPerfectLegendaryIVsConfig cfg, String source) {
        if (pokemon == null) return;

        class_2960 speciesId = pokemon.getSpecies().getResourceIdentifier();
        if (!legendaries.contains(speciesId)) return;

        IVs ivs = pokemon.getIvs();

        int effectivePerfectCount = perfectCount;
        int effectivePerfectIvValue = perfectIvValue;

        AlmostPerfectLegendaryIVsConfig.SpeciesRule speciesRule = cfg.getSpeciesRule(speciesId);
        if (speciesRule != null) {
            if (speciesRule.perfectCount != null) {
                // Per-species values are clamped to the same ranges as the globals. A null field
                // in the rule keeps the global setting.
                effectivePerfectCount = Math.max(0, Math.min(6, speciesRule.perfectCount));
            }

            if (speciesRule.perfectIvValue != null) {
                effectivePerfectIvValue = Math.max(0, Math.min(31, speciesRule.perfectIvValue));
            }
        }

        List<Stat> allStats = List.of(
            Stats.HP,
            Stats.ATTACK,
            Stats.DEFENCE,
            Stats.SPECIAL_ATTACK,
            Stats.SPECIAL_DEFENCE,
            Stats.SPEED
        );

        // Counts IVs that already equal the target value. With settings unchanged, a second call
        // on the same Pokémon (for example gained, then loaded as an entity) finds at least the
        // required count and leaves it untouched.
        int alreadyPerfect = 0;
        for (Stat stat : allStats) {
            Integer current = ivs.get(stat);
            if (current != null && current == effectivePerfectIvValue) {
                alreadyPerfect++;
            }
        }

        // With a count of 0 this always returns, so no IVs are ever rewritten.
        if (alreadyPerfect >= effectivePerfectCount) return;

        // The shuffle works on a mutable copy, because the List.of result cannot be shuffled in
        // place.
        List<Stat> stats = new ArrayList<>(allStats);
        Collections.shuffle(stats, RANDOM);

        // After the shuffle, the first N stats get the target value. With N = 3, a shuffle of
        // [SPEED, HP, ATTACK, ...] sets those three.
        for (int i = 0; i < effectivePerfectCount; i++) {
            ivs.set(stats.get(i), effectivePerfectIvValue);
        }

        // The remaining stats are rerolled uniformly in 0..31 whatever their old values. A reroll
        // can also land on the target value, so the final count may exceed N.
        for (int i = effectivePerfectCount; i < stats.size(); i++) {
            ivs.set(stats.get(i), RANDOM.nextInt(32));
        }

        // The debug line lists the same shuffled split used above: sublist [0, N) holds the
        // target-value stats and [N, 6) the rerolled ones.
        if (cfg.debug) {
            System.out.println("[AlmostPerfectLegendaryIVs] Set IVs for "
                    + speciesId + " via " + source
                    + " → Perfect value: " + effectivePerfectIvValue
                    + ", Perfect count: " + effectivePerfectCount
                    + ", Perfect stats: " + stats.subList(0, effectivePerfectCount)
                    + ", Random stats: " + stats.subList(effectivePerfectCount, stats.size()));
        }
    }

    // Static initializer to add species
    static {
        // Gen 1
        for (String s : List.of(
                "cobblemon:articuno", "cobblemon:zapdos", "cobblemon:moltres", "cobblemon:mewtwo", "cobblemon:mew",
                // Gen 2
                "cobblemon:raikou", "cobblemon:entei", "cobblemon:suicune", "cobblemon:lugia", "cobblemon:hooh",
                "cobblemon:celebi",
                // Gen 3
                "cobblemon:regirock", "cobblemon:regice", "cobblemon:registeel", "cobblemon:latias", "cobblemon:latios",
                "cobblemon:kyogre", "cobblemon:groudon", "cobblemon:rayquaza", "cobblemon:jirachi", "cobblemon:deoxys",
                // Gen 4
                "cobblemon:uxie", "cobblemon:mesprit", "cobblemon:azelf", "cobblemon:dialga", "cobblemon:palkia",
                "cobblemon:heatran", "cobblemon:regigigas", "cobblemon:giratina", "cobblemon:cresselia",
                "cobblemon:phione", "cobblemon:manaphy", "cobblemon:darkrai", "cobblemon:shaymin", "cobblemon:arceus",
                // Gen 5
                "cobblemon:victini", "cobblemon:cobalion", "cobblemon:terrakion", "cobblemon:virizion",
                "cobblemon:tornadus", "cobblemon:thundurus", "cobblemon:landorus", "cobblemon:reshiram",
                "cobblemon:zekrom", "cobblemon:kyurem", "cobblemon:keldeo", "cobblemon:meloetta", "cobblemon:genesect",
                // Gen 6
                "cobblemon:xerneas", "cobblemon:yveltal", "cobblemon:zygarde", "cobblemon:diancie", "cobblemon:hoopa",
                "cobblemon:volcanion",
                // Gen 7
                "cobblemon:cosmog", "cobblemon:cosmoem", "cobblemon:solgaleo", "cobblemon:lunala", "cobblemon:necrozma",
                "cobblemon:tapukoko", "cobblemon:tapulele", "cobblemon:tapubulu", "cobblemon:tapufini",
                "cobblemon:marshadow", "cobblemon:zeraora",
                // Gen 7b
                "cobblemon:meltan", "cobblemon:melmetal",
                // Gen 7 (additional)
                "cobblemon:magearna", "cobblemon:silvally", "cobblemon:typenull",
                // Gen 8
                "cobblemon:zacian", "cobblemon:zamazenta", "cobblemon:eternatus", "cobblemon:kubfu",
                "cobblemon:urshifu", "cobblemon:zarude", "cobblemon:regieleki", "cobblemon:regidrago",
                "cobblemon:glastrier", "cobblemon:spectrier", "cobblemon:calyrex", "cobblemon:enamorus",
                // Gen 9
                "cobblemon:koraidon", "cobblemon:miraidon",
                "cobblemon:okidogi", "cobblemon:munkidori", "cobblemon:fezandipiti",
                "cobblemon:terapagos", "cobblemon:chienpao", "cobblemon:chiyu"
        )) {
            // Runs during class initialization after BUILT_IN_LEGENDARIES has been assigned and
            // before any instance exists. The instance field's copy of the set therefore already
            // holds every parsed entry, and strings that fail to parse are skipped.
            class_2960 id = class_2960.method_12829(s);
            if (id != null) BUILT_IN_LEGENDARIES.add(id);
        }
    }
}
