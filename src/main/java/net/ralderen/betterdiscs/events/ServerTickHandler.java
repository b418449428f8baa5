/*
 * Forwards every post-tick server event to PortableJukeboxTracker so portable jukebox playback
 * advances once per server tick.
 */
package net.ralderen.betterdiscs.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.ralderen.betterdiscs.util.PortableJukeboxTracker;

@EventBusSubscriber(modid = "betterdiscs")
public class ServerTickHandler {

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        PortableJukeboxTracker.tick(event.getServer());
    }

}
