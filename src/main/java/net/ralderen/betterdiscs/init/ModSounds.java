/*
 * Holds the deferred sound event register for the betterdiscs namespace and its one custom disc
 * sound. The CUSTOM_DISC holder only resolves after register has attached SOUNDS to the mod event
 * bus.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "betterdiscs");

    public static final Holder<SoundEvent> CUSTOM_DISC = SOUNDS.register(
            "music_disc.custom",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("betterdiscs", "music_disc.custom"))
    );

    /**
     * Must be called with the mod's event bus during mod setup; otherwise none of the entries in
     * SOUNDS get registered.
     */
    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }

}
