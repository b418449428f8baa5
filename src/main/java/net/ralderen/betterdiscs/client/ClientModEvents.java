/*
 * Binds each of the mod's menu types to its screen constructor on the client. The client then
 * opens the matching screen when the server opens one of these menus.
 */
package net.ralderen.betterdiscs.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.ralderen.betterdiscs.client.screen.InventorySpeakerScreen;
import net.ralderen.betterdiscs.client.screen.JukeboxScreen;
import net.ralderen.betterdiscs.client.screen.RecordLatheScreen;
import net.ralderen.betterdiscs.init.ModMenuTypes;

/**
 * RegisterMenuScreensEvent fires on the mod bus, so this class must name Bus.MOD, unlike
 * ClientEvents.
 */
@EventBusSubscriber(modid = "betterdiscs", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // A menu type with no screen registered here could not be shown on the client.
        event.register(ModMenuTypes.INVENTORY_SPEAKER_MENU.get(), InventorySpeakerScreen::new);
        event.register(ModMenuTypes.JUKEBOX_MENU.get(), JukeboxScreen::new);
        event.register(ModMenuTypes.RECORD_LATHE_MENU.get(), RecordLatheScreen::new);
    }
}
