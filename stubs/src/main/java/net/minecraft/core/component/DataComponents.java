package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.component.CustomData;

/** Stand-in for the game's built-in data components the mod uses. */
public final class DataComponents {
    /**
     * Only two of the game's many components exist, and these types get a save codec but no
     * network codec.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            DataComponentType.<CustomData>builder().persistent(CustomData.CODEC).build());
    public static final DataComponentType<JukeboxPlayable> JUKEBOX_PLAYABLE = register("jukebox_playable",
            DataComponentType.<JukeboxPlayable>builder().persistent(JukeboxPlayable.CODEC).build());

    private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DATA_COMPONENT_TYPE,
                        ResourceLocation.withDefaultNamespace(name)), type);
        return type;
    }
}
