/*
 * Registers the one data component the mod defines, which carries the speaker items' saved state.
 * The component is persistent, so its value is encoded with InventorySpeakerSavedData.CODEC when
 * the stack is saved. No network codec is set in this class.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;

public class ModDataComponents {

    /**
     * The holder below only resolves once this register is attached to the mod bus through
     * register.
     */
    public static final DeferredRegister.DataComponents REGISTRAR = DeferredRegister.createDataComponents("betterdiscs");

    /**
     * The MP3 player's and portable jukebox's discs and playback state, saved with the item.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<InventorySpeakerSavedData>> SPEAKER_INVENTORY =
            REGISTRAR.registerComponentType("speaker_inventory", builder -> builder.persistent(InventorySpeakerSavedData.CODEC));

    public static void register(IEventBus eventBus) {
        REGISTRAR.register(eventBus);
    }
}
