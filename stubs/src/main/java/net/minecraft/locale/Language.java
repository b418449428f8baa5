package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's language table (en_us), filled by the host from the lang files. */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    /**
     * Not in the game, whose language table cannot be filled.
     */
    public void putAll(Map<String, String> values) {
        entries.putAll(values);
    }
}
