/** Stand-in for the game's server level; what happens in it reaches the clients. */
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.host.Host;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path worldFolder) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed) {
            Host.toClients(client -> client.level.setBlock(pos, state, flags));
        }
        return changed;
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sent to every client, ignoring except; the game leaves that player out.
        Host.toClients(client -> client.level.playLocalSound(pos, sound, source, volume, pitch));
    }

    @Override
    public void levelEvent(Player player, int type, BlockPos pos, int data) {
        Host.toClients(client -> Host.log("[level event] " + type + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " data " + data));
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Host.toClients(client -> Host.log(String.format("[particles] %s at (%.2f, %.2f, %.2f)", particle.name(), x, y, z)));
        // Always 1 here; the game returns how many players the particles were sent to.
        return 1;
    }
}
