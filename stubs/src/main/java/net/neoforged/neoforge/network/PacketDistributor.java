package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.host.Host;
import standin.host.Network;

/** Stand-in for the loader's packet sender; payloads go through their registered stream codecs. */
public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Network.toServer(payload);
        for (CustomPacketPayload more : payloads) {
            Network.toServer(more);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Network.toPlayer(player, payload);
        for (CustomPacketPayload more : payloads) {
            Network.toPlayer(player, more);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Only this level's players receive it, where NeoForge sends to every player on the
        // server.
        for (ServerPlayer player : Host.get().level.players()) {
            sendToPlayer(player, payload, payloads);
        }
    }
}
