/*
 * Loads the mod's settings from a JSON file, and writes a commented default file on first run.
 * loadOrCreate parses through a lenient reader, lets Gson fill the public fields, then clamps
 * every count to 0-6 and every IV value to 0-31, both globally and per species rule. The list
 * getters turn the stored strings into class_2960 values with method_12829, and getSpeciesRule
 * looks rules up by the id's string form.
 */
package net.zalsatia.legendaryivs;

import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

public class AlmostPerfectLegendaryIVsConfig {
    /**
     * Written verbatim to a new config file; its // comments are not standard JSON.
     */
    private static final String DEFAULT_CONFIG_JSON = """
    {
      // Almost Perfect Legendary IVs configuration.
      // Species IDs use namespace:species, for example cobblemon:mewtwo.

      // Number of guaranteed perfect IVs. Range: 0-6.
      // Example: 3 guarantees at least 3 IVs using perfectIvValue.
      "perfectCount": 3,

      // IV value used for guaranteed stats. Range: 0-31.
      // A normal perfect IV is 31.
      "perfectIvValue": 31,

      // If this list is not empty, it REPLACES the built-in Legendary/Mythical list.
      // Leave it empty to use the built-in list.
      // Example: ["cobblemon:mewtwo", "cobblemon:mew"]
      "overrideLegendaries": [],

      // Adds Pokemon to the built-in list without replacing it.
      // Useful for custom species or normally non-Legendary Pokemon.
      // Example: ["cobblemon:charizard", "custommod:custommon"]
      "additionalLegendaries": [],

      // Per-species IV overrides. The Pokemon must still be eligible through
      // the built-in list, additionalLegendaries, or overrideLegendaries.
      // Any value you leave out inherits the global setting above.
      // Example:
      // "speciesRules": {
      //   "cobblemon:mewtwo": {
      //     "perfectCount": 4,
      //     "perfectIvValue": 31
      //   },
      //   "cobblemon:mew": {
      //     "perfectCount": 3
      //   }
      // }
      "speciesRules": {},

      // Extra console logging for troubleshooting.
      // False is recommended for normal use.
      "debug": false
    }
    """;

    @SerializedName("perfectCount")
    public int perfectCount = 3;

    @SerializedName("perfectIvValue")
    public int perfectIvValue = 31;

    @SerializedName("overrideLegendaries")
    public List<String> overrideLegendaries = new ArrayList<>();

    @SerializedName("additionalLegendaries")
    public List<String> additionalLegendaries = new ArrayList<>();

    @SerializedName("speciesRules")
    public Map<String, SpeciesRule> speciesRules = new LinkedHashMap<>();
    /**
     * Boxed Integer fields stay null when the key is absent from the file, so an omitted value can
     * be told apart from an explicit 0.
     */
    public static class SpeciesRule {
        @SerializedName("perfectCount")
        public Integer perfectCount = null;

        @SerializedName("perfectIvValue")
        public Integer perfectIvValue = null;
    }

    @SerializedName("debug")
    public boolean debug = false;

    /**
     * Every path returns a non-null config, because any I/O or parse exception is printed and
     * replaced by a default instance.
     */
    public static AlmostPerfectLegendaryIVsConfig loadOrCreate(Path configFile) {
        try {
            if (!Files.exists(configFile)) {
                Files.createDirectories(configFile.getParent());

                // Write the documented default JSON
                Files.writeString(configFile, DEFAULT_CONFIG_JSON,
                    StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);

                // The field defaults equal the values in DEFAULT_CONFIG_JSON, so the new file is
                // not read back. If the file appears in the meantime, CREATE_NEW throws and the
                // catch still returns defaults.
                return new AlmostPerfectLegendaryIVsConfig();
            }

            String content = Files.readString(configFile);
            JsonReader reader = new JsonReader(new StringReader(content));
            // Without leniency, the first // comment in the generated file would make parsing
            // fail.
            reader.setLenient(true);

            AlmostPerfectLegendaryIVsConfig cfg = GsonHolder.GSON.fromJson(reader, AlmostPerfectLegendaryIVsConfig.class);
            // fromJson can return null, for example on an empty file.
            if (cfg == null) {
                cfg = new AlmostPerfectLegendaryIVsConfig();
            }

            // Out-of-range values are clamped, not rejected: perfectCount 9 becomes 6, and
            // perfectIvValue -4 becomes 0.
            if (cfg.perfectCount < 0) cfg.perfectCount = 0;
            if (cfg.perfectCount > 6) cfg.perfectCount = 6; // Cannot have more than 6 stats to perfect
            if (cfg.perfectIvValue < 0) cfg.perfectIvValue = 0;
            if (cfg.perfectIvValue > 31) cfg.perfectIvValue = 31;
            // A file can set speciesRules or an individual rule to null, so both are checked
            // before use.
            if (cfg.speciesRules != null) {
                for (SpeciesRule rule : cfg.speciesRules.values()) {
                    if (rule == null) {
                        continue;
                    }
                    if (rule.perfectCount != null) {
                        // perfectCount 8 gives min(6, 8) = 6, then max(0, 6) = 6, while -1 gives
                        // max(0, -1) = 0; a null value stays null.
                        rule.perfectCount = Math.max(0, Math.min(6, rule.perfectCount));
                    }
                    if (rule.perfectIvValue != null) {
                        rule.perfectIvValue = Math.max(0, Math.min(31, rule.perfectIvValue));
                    }
                }
            }

            return cfg;
        } catch (Exception e) {
            e.printStackTrace();
            // Return default config if parsing fails
            return new AlmostPerfectLegendaryIVsConfig();
        }
    }

    /**
     * Returns true whenever the list has entries, even if none of them parse, so
     * getOverrideIdentifiers can still return an empty list.
     */
    public boolean hasOverrides() {
        return overrideLegendaries != null && !overrideLegendaries.isEmpty();
    }

    /**
     * A new list is built on each call. Entries for which method_12829 returns null are skipped,
     * and a null list yields an empty one.
     */
    public List<class_2960> getOverrideIdentifiers() {
        List<class_2960> ids = new ArrayList<>();
        if (overrideLegendaries == null) return ids;
        for (String raw : overrideLegendaries) {
            class_2960 id = class_2960.method_12829(raw);
            if (id != null) ids.add(id);
        }
        return ids;
    }

    public List<class_2960> getAdditionalIdentifiers() {
        List<class_2960> ids = new ArrayList<>();
        if (additionalLegendaries == null) return ids;
        for (String raw : additionalLegendaries) {
            class_2960 id = class_2960.method_12829(raw);
            if (id != null) ids.add(id);
        }
        return ids;
    }

    /**
     * Keys must equal speciesId.toString() exactly; returns null when no rule matches.
     */
    public SpeciesRule getSpeciesRule(class_2960 speciesId) {
        if (speciesId == null || speciesRules == null || speciesRules.isEmpty()) {
            return null;
        }
        return speciesRules.get(speciesId.toString());
    }
}
