// Stand-in for Minecraft's net.minecraft.locale.Language: the loaded en_us.json strings.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    public static void load(Map<String, String> strings) {
        STRINGS.putAll(strings);
    }

    /** The text for a key; an unknown key shows as itself. */
    public static String get(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
