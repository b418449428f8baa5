package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

/** Stand-in for the game's packet buffer made with the registries. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        // The registries are dropped; the game keeps them for registryAccess().
        super(source);
    }
}
