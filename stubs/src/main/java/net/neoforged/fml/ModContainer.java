package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import standin.host.ConfigFile;

/** Stand-in for the loader's handle on one mod: its id, bus and configs. */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /** Loads config/&lt;modid&gt;-&lt;type&gt;.toml into the spec (written with defaults when absent). */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        ConfigFile.load(spec, modId + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml");
    }
}
