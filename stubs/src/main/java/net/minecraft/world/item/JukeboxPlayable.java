/** Stand-in for the game's "plays in a jukebox" item component. */
package net.minecraft.world.item;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;

public record JukeboxPlayable(ResourceKey<JukeboxSong> song, boolean showInTooltip) {
    /**
     * Writes only the song id, so showInTooltip always reads back as true.
     */
    public static final Codec<JukeboxPlayable> CODEC = Codec.of(
            playable -> new JsonPrimitive(playable.song().location().toString()),
            json -> new JukeboxPlayable(ResourceKey.create(Registries.JUKEBOX_SONG, ResourceLocation.parse(json.getAsString())), true));

    /** Puts one of the stack into an empty jukebox at the position. */
    public static ItemInteractionResult tryInsertIntoJukebox(Level level, BlockPos pos, ItemStack stack, Player player) {
        if (stack.get(net.minecraft.core.component.DataComponents.JUKEBOX_PLAYABLE) == null
                || !(level.getBlockEntity(pos) instanceof JukeboxBlockEntity jukebox) || !jukebox.getTheItem().isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            // Takes one even from a creative player's stack, and awards no stat or game event as
            // the game's does.
            jukebox.setTheItem(stack.split(1));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
