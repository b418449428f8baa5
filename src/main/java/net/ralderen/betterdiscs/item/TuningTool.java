/*
 * Handles every use of the tuning tool on a block, in four branches. Crouching on a speaker
 * unlinks it from every source, and clicking a speaker stores its position in the tool. Crouching
 * on a source unlinks all of that source's speakers, and clicking a source while a speaker is
 * stored links the two. The stored position lives in the stack's custom data between the two
 * clicks and is cleared after any link attempt. The link utilities do the actual linking; this
 * method picks which one to call and reports the outcome on the action bar.
 */
package net.ralderen.betterdiscs.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.ralderen.betterdiscs.block.JukeblockBlock;
import net.ralderen.betterdiscs.block.SpeakerBlock;
import net.ralderen.betterdiscs.block.entity.SpeakerBlockEntity;
import net.ralderen.betterdiscs.data.SpeakerLinkData;
import net.ralderen.betterdiscs.util.audio.JukeboxLinkUtil;
import net.ralderen.betterdiscs.util.audio.NoteblockLinkUtil;
import net.ralderen.betterdiscs.util.audio.custom.JukeblockLinkUtil;

/**
 * Used on a speaker, then on a jukebox, note block or jukeblock, links the two; crouching, unlinks
 * the speaker, or all of the source's speakers. It acts before the block is used, as the jukebox
 * consumes the tool's clicks.
 */
public class TuningTool extends Item {
    /**
     * Custom data key holding the chosen speaker as a packed BlockPos long.
     */
    private static final String SPEAKER_POS = "SpeakerPos";

    public TuningTool(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        Block block = context.getLevel().getBlockState(pos).getBlock();
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Blocks other than speakers and these three sources are never handled by the tool.
        boolean isSource = block instanceof JukeboxBlock || block instanceof NoteBlock || block instanceof JukeblockBlock;
        // With no speaker chosen, a click on a source goes on to the block.
        if (player == null || !(block instanceof SpeakerBlock) && !(isSource && (player.isCrouching() || data.contains(SPEAKER_POS)))) {
            return InteractionResult.PASS;
        }
        if (!(context.getLevel() instanceof ServerLevel level)) {
            // The client only returns success so the hand swings; every change happens in the
            // server branch below.
            return InteractionResult.SUCCESS;
        }
        // Tested in the same order as the link calls below, so the message names the block that
        // was acted on.
        String name = block instanceof JukeboxBlock ? "jukebox" : block instanceof NoteBlock ? "note block" : "jukeblock";
        String message;
        if (block instanceof SpeakerBlock && player.isCrouching()) {
            // The speaker's own current disc decides whether the jukebox unlink is treated as a
            // custom song.
            boolean isCustomSong = level.getBlockEntity(pos) instanceof SpeakerBlockEntity speaker
                    && speaker.getCurrentDisc().getItem() instanceof CustomMusicDiscItem;
            // All three kinds are cleared, since one speaker may be linked to a jukebox, a note
            // block and a jukeblock at once.
            JukeboxLinkUtil.unlinkSpeakerJukebox(level, pos, isCustomSong);
            NoteblockLinkUtil.unlinkSpeakerNoteblock(level, pos);
            JukeblockLinkUtil.unlinkSpeakerJukeblock(level, pos);
            message = "Speaker unlinked";
        } else if (block instanceof SpeakerBlock) {
            // Choosing another speaker overwrites the stored one; for example, clicking speakers A
            // and then B, then a jukebox, links only B.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(SPEAKER_POS, pos.asLong()));
            message = "Speaker chosen: now use the tool on a jukebox, note block or jukeblock";
        } else if (player.isCrouching()) {
            if (block instanceof JukeboxBlock) {
                JukeboxLinkUtil.unlinkAllSpeakersJukebox(level, pos);
            } else if (block instanceof NoteBlock) {
                NoteblockLinkUtil.unlinkAllSpeakersNoteblock(level, pos);
            } else {
                JukeblockLinkUtil.unlinkAllSpeakersJukeblock(level, pos);
            }
            message = "All speakers unlinked from the " + name;
        } else {
            // The entry check guarantees SpeakerPos is present here, because a click on a source
            // without crouching only gets this far when it is.
            BlockPos speakerPos = BlockPos.of(data.copyTag().getLong(SPEAKER_POS));
            boolean linked = block instanceof JukeboxBlock ? JukeboxLinkUtil.linkSpeakerJukebox(level, pos, speakerPos)
                    : block instanceof NoteBlock ? NoteblockLinkUtil.linkSpeakerNoteblock(level, pos, speakerPos)
                    : JukeblockLinkUtil.linkSpeakerJukeblock(level, pos, speakerPos);
            // Cleared whether or not the link succeeded, so a failed link needs the speaker chosen
            // again, and a further click on a source passes through to the block.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(SPEAKER_POS));
            message = linked ? "Speaker linked to the " + name : "The speaker could not be linked";
        }
        // Unlinking a speaker may change the link maps directly.
        SpeakerLinkData.getData(level).setDirty();
        player.displayClientMessage(Component.literal(message), true);
        // Returning CONSUME stops the block's own use, so a jukebox does not also act on the
        // click.
        return InteractionResult.CONSUME;
    }
}
