/** Stand-in for the game's jukebox block entity (the mod's mixin changes it). */
package net.minecraft.world.level.block.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.JukeboxSongPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import standin.host.GameData;

/**
 * Neither the disc nor the song progress is written or read with the tag here, unlike the game's
 * jukebox, which saves and reloads both.
 */
public class JukeboxBlockEntity extends BlockEntity implements Container {
    private ItemStack item = ItemStack.EMPTY;
    private final JukeboxSongPlayer jukeboxSongPlayer;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.JUKEBOX, pos, state);
        this.jukeboxSongPlayer = new JukeboxSongPlayer(this::onSongChanged, pos);
    }

    public JukeboxSongPlayer getSongPlayer() {
        return jukeboxSongPlayer;
    }

    public void onSongChanged() {
        setChanged();
    }

    protected void notifyItemChangedInJukebox(boolean hasRecord) {
        if (level != null) {
            level.setBlock(getBlockPos(), getBlockState().setValue(BlockStateProperties.HAS_RECORD, hasRecord), 2);
        }
    }

    public ItemStack getTheItem() {
        return item;
    }

    public void setTheItem(ItemStack stack) {
        this.item = stack;
        boolean hasRecord = !item.isEmpty();
        notifyItemChangedInJukebox(hasRecord);
        Optional<Holder<JukeboxSong>> song = level == null ? Optional.empty() : JukeboxSong.fromStack(level.registryAccess(), item);
        if (hasRecord && song.isPresent()) {
            jukeboxSongPlayer.play(level, song.get());
        } else {
            jukeboxSongPlayer.stop(level, getBlockState());
        }
    }

    /** Taking the disc out, by pop-out or by a hopper, sets an empty item, as in the game. */
    public ItemStack removeTheItem() {
        ItemStack removed = item;
        setTheItem(ItemStack.EMPTY);
        return removed;
    }

    /** Ejects the disc into the world above the jukebox. */
    public void popOutTheItem() {
        if (level != null && !level.isClientSide) {
            if (!item.isEmpty()) {
                GameData.dropItem(level, getBlockPos().above(), removeTheItem());
            }
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, JukeboxBlockEntity jukebox) {
        jukebox.jukeboxSongPlayer.tick(level, state);
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot == 0 ? item : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return slot == 0 ? removeTheItem() : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == 0 && level != null) {
            setTheItem(stack);
        }
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return stack.get(net.minecraft.core.component.DataComponents.JUKEBOX_PLAYABLE) != null && getItem(slot).isEmpty();
    }

    @Override
    public void clearContent() {
        popOutTheItem();
    }
}
