package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import standin.host.ConfigFile;

/** Stand-in for the loader's handle on one mod and its configs. */
public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /** Loads config/&lt;modid&gt;-&lt;type&gt;.toml into the spec (written with defaults when absent). */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        ConfigFile.load(spec, modId + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml");
    }
}
