/*
 * Registers the three menu types the mod opens: the speaker item menu, the jukebox menu and the
 * record lathe menu. Each wraps its menu's constructor through the NeoForge extension. The
 * constructor then receives a buffer holding the opening data, along with the window id and the
 * player inventory.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.ralderen.betterdiscs.util.menus.InventorySpeakerMenu;
import net.ralderen.betterdiscs.util.menus.JukeboxMenu;
import net.ralderen.betterdiscs.util.menus.RecordLatheMenu;

public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "betterdiscs");

    /**
     * The client builds each menu from the extra data the server writes when it opens it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<InventorySpeakerMenu>> INVENTORY_SPEAKER_MENU =
            MENUS.register("inventory_speaker_menu", () -> IMenuTypeExtension.create(InventorySpeakerMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<JukeboxMenu>> JUKEBOX_MENU =
            MENUS.register("jukebox_menu", () -> IMenuTypeExtension.create(JukeboxMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<RecordLatheMenu>> RECORD_LATHE_MENU =
            MENUS.register("record_lathe_menu", () -> IMenuTypeExtension.create(RecordLatheMenu::new));

    /**
     * Must be called with the mod bus, or the holders above never resolve.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
