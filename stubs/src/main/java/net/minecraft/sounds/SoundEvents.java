package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's vanilla sound events that the host's discs and note blocks use. */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> MUSIC_DISC_13 = register("music_disc.13");
    public static final Holder.Reference<SoundEvent> MUSIC_DISC_CAT = register("music_disc.cat");
    public static final Holder.Reference<SoundEvent> MUSIC_DISC_BLOCKS = register("music_disc.blocks");
    public static final Holder.Reference<SoundEvent> MUSIC_DISC_PIGSTEP = register("music_disc.pigstep");

    public static Holder.Reference<SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // An id already registered returns its holder here; the game's registry rejects a
        // duplicate key.
        Holder.Reference<SoundEvent> existing = BuiltInRegistries.SOUND_EVENT.getHolder(ResourceKey.create(Registries.SOUND_EVENT, id)).orElse(null);
        return existing != null ? existing
                : BuiltInRegistries.SOUND_EVENT.register(ResourceKey.create(Registries.SOUND_EVENT, id), SoundEvent.createVariableRangeEvent(id));
    }
}
