// Stand-in for a Minecraft server run by Fabric Loader with the Cobblemon mod; none of them is served here.
// It does the host's part alone: it loads the mods that each fabric.mod.json lists, fires the two
// events the way the game does, and reads typed commands in place of players.
package net.fabricmc.loader;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

public final class StandInServer {
    private StandInServer() {
    }

    /** Starts a fresh game on gameDir: no listeners, then every mod's main entry points initialized. */
    public static void start(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        ServerEntityEvents.ENTITY_LOAD.listeners().clear();
        CobblemonEvents.POKEMON_GAINED.clear();
        ClassLoader loader = StandInServer.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject entrypoints;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            }
            if (entrypoints == null || !entrypoints.has("main")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
                // Each entry is read as a plain class name. Fabric Loader also accepts an entry
                // object with "value" and "adapter" fields, which this stub cannot read.
                Class<?> type = Class.forName(entry.getAsString(), true, loader);
                ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    /** A player gains the Pokémon. */
    public static void gain(Pokemon pokemon) {
        CobblemonEvents.POKEMON_GAINED.emit(new PokemonGainedEvent(pokemon));
    }

    /** The entity is loaded into the world. */
    public static void load(class_1297 entity, class_3218 world) {
        for (ServerEntityEvents.Load listener : ServerEntityEvents.ENTITY_LOAD.listeners()) {
            listener.onLoad(entity, world);
        }
    }

    public static void main(String[] args) throws Exception {
        start(Path.of("").toAbsolutePath());
        class_3218 world = new class_3218(false);
        PokemonEntity spawned = null;
        System.out.println("Commands: gain <species>, spawn <species>, catch, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "stop" -> {
                    return;
                }
                case "catch" -> {
                    if (spawned == null) {
                        System.out.println("Nothing spawned to catch.");
                    } else {
                        gain(spawned.getPokemon());
                        print(spawned.getPokemon());
                        spawned = null;
                    }
                }
                case "gain", "spawn" -> {
                    class_2960 id = words.length == 2 ? class_2960.method_12829(words[1]) : null;
                    if (id == null) {
                        System.out.println("Not a species id: " + line);
                        continue;
                    }
                    Pokemon pokemon = new Pokemon(new Species(id));
                    if (words[0].equals("gain")) {
                        gain(pokemon);
                    } else {
                        spawned = new PokemonEntity(pokemon);
                        load(spawned, world);
                    }
                    print(pokemon);
                }
                default -> System.out.println("Unknown command: " + line);
            }
        }
    }

    private static void print(Pokemon pokemon) {
        System.out.println(pokemon.getSpecies().getResourceIdentifier() + " " + Arrays.stream(Stats.values())
                .map(stat -> stat + "=" + pokemon.getIvs().get(stat))
                .collect(Collectors.joining(" ")));
    }
}
