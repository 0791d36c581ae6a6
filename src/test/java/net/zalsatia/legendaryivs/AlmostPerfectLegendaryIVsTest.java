package net.zalsatia.legendaryivs;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.StandInServer;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server on a fresh game folder, which finds the mod through fabric.mod.json. */
class AlmostPerfectLegendaryIVsTest {
    /**
     * JUnit gives each test a new empty folder, so one test's config file never leaks into the
     * next.
     */
    @TempDir
    Path gameDir;

    private Path configFile() {
        // start writes here and loadOrCreate reads the same path back, so it must match where the
        // mod looks under the config folder.
        return gameDir.resolve("config/almostperfectlegendaryivs.json");
    }

    /** Starts with the given config file text, or with none. */
    private void start(String config) throws Exception {
        // With null, no file exists, so the mod takes its first-start path; createDirectories is
        // needed because the temporary folder starts empty.
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        StandInServer.start(gameDir);
    }

    private static Pokemon pokemon(String species) {
        // Only valid lowercase ids parse, since the stub parser returns null otherwise.
        return new Pokemon(new Species(class_2960.method_12829(species)));
    }

    private static List<Integer> ivs(Pokemon pokemon) {
        // Lists follow Stats.values() order, HP to SPEED, so two lists compare stat by stat.
        return Arrays.stream(Stats.values()).map(pokemon.getIvs()::get).toList();
    }

    /**
     * A random roll can also hit the value, so a count may exceed what the mod set. That is why
     * checks against the built-in defaults use "at least three" rather than an exact number.
     */
    private static long countAt(Pokemon pokemon, int value) {
        return ivs(pokemon).stream().filter(iv -> iv == value).count();
    }

    private static Pokemon gain(String species) {
        Pokemon pokemon = pokemon(species);
        StandInServer.gain(pokemon);
        return pokemon;
    }

    /**
     * Compares all six IVs before and after the gained event; true means the mod did not change
     * any of them.
     */
    private static boolean gainKeepsIvs(String species) {
        Pokemon pokemon = pokemon(species);
        List<Integer> before = ivs(pokemon);
        StandInServer.gain(pokemon);
        return before.equals(ivs(pokemon));
    }

    private static String asJson(AlmostPerfectLegendaryIVsConfig cfg) {
        // Comparing the serialized JSON checks every config field at once, with no need for an
        // equals method on the config.
        return GsonHolder.GSON.toJson(cfg);
    }

    @Test
    void firstStartWritesDefaultsAndGivesBuiltInLegendariesPerfectIvs() throws Exception {
        start(null);

        // The first start must create the file with its header comment, and loading that file must
        // give the same values as a fresh config.
        assertTrue(Files.readString(configFile()).contains("// Almost Perfect Legendary IVs configuration."));
        assertEquals(asJson(new AlmostPerfectLegendaryIVsConfig()),
                asJson(AlmostPerfectLegendaryIVsConfig.loadOrCreate(configFile())));
        assertTrue(countAt(gain("cobblemon:mewtwo"), 31) >= 3);
        assertTrue(gainKeepsIvs("cobblemon:pikachu"));
    }

    @Test
    void invalidJsonGivesDefaults() throws Exception {
        // The server is never started; the truncated JSON must load as defaults instead of
        // throwing.
        Files.writeString(gameDir.resolve("broken.json"), "{ \"perfectCount\": ");

        assertEquals(asJson(new AlmostPerfectLegendaryIVsConfig()),
                asJson(AlmostPerfectLegendaryIVsConfig.loadOrCreate(gameDir.resolve("broken.json"))));
    }

    @Test
    void editedFileIsClampedAndOverridesReplaceBuiltInList() throws Exception {
        // The // line expects the reader to accept comments. The capitalized Mewtwo entry fails
        // the id rules, so the override list holds only pikachu and replaces the built-in list
        // that made mewtwo perfect in the first test.
        start("""
                {
                  // Edited by hand.
                  "perfectCount": 9,
                  "perfectIvValue": 40,
                  "overrideLegendaries": ["cobblemon:pikachu", "cobblemon:Mewtwo"]
                }
                """);

        AlmostPerfectLegendaryIVsConfig cfg = AlmostPerfectLegendaryIVsConfig.loadOrCreate(configFile());
        // 9 and 40 are expected to clamp to the 6 and 31 ceilings.
        assertEquals(6, cfg.perfectCount);
        assertEquals(31, cfg.perfectIvValue);
        assertEquals(6, countAt(gain("cobblemon:pikachu"), 31));
        assertTrue(gainKeepsIvs("cobblemon:mewtwo"));
    }

    @Test
    void additionalLegendariesAddToBuiltInList() throws Exception {
        // "bad id" contains a space and is expected to be skipped; mew still comes from the
        // built-in list.
        start("{\"perfectCount\": 6, \"additionalLegendaries\": [\"cobblemon:charizard\", \"bad id\"]}");

        assertEquals(6, countAt(gain("cobblemon:charizard"), 31));
        assertEquals(6, countAt(gain("cobblemon:mew"), 31));
    }

    @Test
    void speciesRulesWinFieldByFieldAndAreClamped() throws Exception {
        // Rules fill in only the fields they set, falling back to the top level. Mewtwo gets 6 at
        // 20; mew gets 6 at the global 25; celebi falls back to count 0, so nothing changes;
        // lugia's 9 and 99 clamp to 6 and 31; hooh's null rule plus the global 0 leaves it
        // untouched.
        start("""
                {
                  "perfectCount": 0,
                  "perfectIvValue": 25,
                  "speciesRules": {
                    "cobblemon:mewtwo": {"perfectCount": 6, "perfectIvValue": 20},
                    "cobblemon:mew": {"perfectCount": 6},
                    "cobblemon:celebi": {"perfectIvValue": 10},
                    "cobblemon:lugia": {"perfectCount": 9, "perfectIvValue": 99},
                    "cobblemon:hooh": null
                  }
                }
                """);

        assertEquals(6, countAt(gain("cobblemon:mewtwo"), 20));
        assertEquals(6, countAt(gain("cobblemon:mew"), 25));
        assertTrue(gainKeepsIvs("cobblemon:celebi"));
        assertEquals(6, countAt(gain("cobblemon:lugia"), 31));
        // The clamped values must also be what the loaded rule object holds, not just what gets
        // applied.
        AlmostPerfectLegendaryIVsConfig.SpeciesRule lugia = AlmostPerfectLegendaryIVsConfig.loadOrCreate(configFile())
                .getSpeciesRule(class_2960.method_12829("cobblemon:lugia"));
        assertEquals(6, lugia.perfectCount);
        assertEquals(31, lugia.perfectIvValue);
        assertTrue(gainKeepsIvs("cobblemon:hooh"));
    }

    @Test
    void entityLoadAppliesInServerWorldsAndCatchKeepsIvs() throws Exception {
        start(null);

        PokemonEntity wild = new PokemonEntity(pokemon("cobblemon:mew"));
        // false marks a server world, so the spawned mew is expected to get perfect IVs.
        StandInServer.load(wild, new class_3218(false));
        assertTrue(countAt(wild.getPokemon(), 31) >= 3);
        List<Integer> spawned = ivs(wild.getPokemon());
        // Catching fires the gained event on the same Pokémon, and the IVs it spawned with must
        // survive it.
        StandInServer.gain(wild.getPokemon());
        assertEquals(spawned, ivs(wild.getPokemon()));

        PokemonEntity onClient = new PokemonEntity(pokemon("cobblemon:mew"));
        List<Integer> before = ivs(onClient.getPokemon());
        // true marks a client world, where the IVs must stay as rolled.
        StandInServer.load(onClient, new class_3218(true));
        assertEquals(before, ivs(onClient.getPokemon()));
        // A plain entity that is not a Pokémon must pass through the listener without an
        // exception.
        assertDoesNotThrow(() -> StandInServer.load(new class_1297(), new class_3218(false)));
    }
}
