/*
 * Client-side game-bus subscriber that advances MusicPlayerTracker once at the end of each client
 * tick.
 */
package net.ralderen.betterdiscs.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.ralderen.betterdiscs.client.util.MusicPlayerTracker;

/**
 * The mod id is repeated here as a literal and must match BetterMusicDiscs.MOD_ID; with no bus
 * given, this listens on the game bus.
 */
@EventBusSubscriber(modid = "betterdiscs", value = Dist.CLIENT)
public class ClientEvents {

    /**
     * Checks once a client tick whether the tracked song ended, so the next one can start.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        MusicPlayerTracker.tick();
    }
}
