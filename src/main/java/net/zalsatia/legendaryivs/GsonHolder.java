/*
 * Holds one pretty-printing Gson instance that config loading reuses.
 */
package net.zalsatia.legendaryivs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
}
