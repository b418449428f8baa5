/** Stand-in for the game's client-side level: a copy of the server's blocks. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    @Override
    public List<Player> players() {
        return players;
    }

    /**
     * No distance-delay flag is taken, and the sound always plays at once at the block centre; the
     * game's version adds a boolean that can delay it by the player's distance.
     */
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }
}
