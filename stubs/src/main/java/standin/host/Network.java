/** Stand-in host: the loader's payload channel; payloads round-trip through their codecs. */
package standin.host;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    private static final Map<ResourceLocation, Entry> PAYLOADS = new LinkedHashMap<>();

    private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        // Each id takes exactly one direction, so a payload cannot be registered for both ways,
        // unlike NeoForge's registrar, which has a bidirectional option.
        if (PAYLOADS.putIfAbsent(type.id(), new Entry(codec, handler, toClient)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static boolean isRegistered(ResourceLocation id, boolean toClient) {
        Entry entry = PAYLOADS.get(id);
        return entry != null && entry.toClient == toClient;
    }

    public static void toPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Entry entry = entry(payload, true);
        // The payload is encoded and decoded in memory rather than sent over a connection, so the
        // handler receives a fresh copy built by the codec.
        Object received = roundTrip(entry, payload);
        Host.toClientOf(player, client -> handle(entry, received, context(client.player, client::execute)), () -> {
        });
    }

    public static void toServer(CustomPacketPayload payload) {
        Entry entry = entry(payload, false);
        Object received = roundTrip(entry, payload);
        Host host = Host.get();
        host.serverInbox.add(() -> handle(entry, received, context(host.player, host.server::execute)));
    }

    private static Entry entry(CustomPacketPayload payload, boolean toClient) {
        Entry entry = PAYLOADS.get(payload.type().id());
        if (entry == null || entry.toClient != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toClient ? "client" : "server"));
        }
        return entry;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object roundTrip(Entry entry, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), GameData.registryAccess());
        ((StreamCodec) entry.codec).encode(buf, payload);
        Object decoded = entry.codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void handle(Entry entry, Object payload, IPayloadContext context) {
        ((IPayloadHandler) entry.handler).handle(payload, context);
    }

    private static IPayloadContext context(Player player, java.util.function.Consumer<Runnable> mainThread) {
        return new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                mainThread.accept(() -> {
                    work.run();
                    done.complete(null);
                });
                return done;
            }

            @Override
            public Player player() {
                return player;
            }
        };
    }
}
