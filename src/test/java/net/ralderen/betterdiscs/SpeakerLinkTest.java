/*
 * Links speakers with the tuning tool and in code, then checks the saved link maps in
 * SpeakerLinkData. The first test links one speaker each to a jukebox, a note block and a
 * jukeblock, restarts on the same world, reads the links back and then unlinks them by crouching.
 * The other tests check that a note sounds at linked speakers, that a link to an unloaded position
 * is refused, and that a stale link is cleared. run and count come from JukeboxTest.
 */
package net.ralderen.betterdiscs;

import static net.ralderen.betterdiscs.JukeboxTest.count;
import static net.ralderen.betterdiscs.JukeboxTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.ralderen.betterdiscs.data.SpeakerLinkData;
import net.ralderen.betterdiscs.util.audio.JukeboxLinkUtil;
import net.ralderen.betterdiscs.util.audio.NoteblockLinkUtil;
import net.ralderen.betterdiscs.util.audio.custom.JukeblockLinkUtil;
import standin.host.Host;

/** Speakers with the tuning tool and the note block; then the rules of linking. */
class SpeakerLinkTest {

    private static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    @Test
    void toolLinksAndUnlinksSpeakersAndTheLinksSurviveARestart() {
        // nanoTime gives every run a new world name, so links saved by an earlier run cannot be
        // read back.
        String world = "world-speaker-links-" + System.nanoTime();
        Host host = Host.start(world);
        String[] blocks = {"/setblock 1 64 5 minecraft:jukebox", "/setblock 3 64 5 minecraft:note_block", "/setblock 5 64 5 betterdiscs:jukeblock",
                "/setblock 1 64 7 betterdiscs:speaker", "/setblock 3 67 7 betterdiscs:ceiling_speaker", "/setblock 5 64 7 betterdiscs:wall_speaker",
                "/give betterdiscs:tuning_tool"};
        run(host, blocks);
        // Each pair clicks the speaker first and then the block it joins.
        List<String> log = run(host, "useon 1 64 7", "useon 1 64 5", "useon 3 67 7", "useon 3 64 5", "useon 5 64 7", "useon 5 64 5");
        assertEquals(3, count(log, "\\[action bar] Speaker linked to the (jukebox|note block|jukeblock)"));

        // Stopping and starting on the same world name checks that the links were saved.
        host.stop();
        host = Host.start(world);
        SpeakerLinkData data = SpeakerLinkData.getData(host.level);
        // The three maps are keyed by block position, each with the set of speakers linked to that
        // block.
        var links = List.of(data.getLinkedSpeakersJukebox(), data.getLinkedSpeakersNoteblock(), data.getLinkedSpeakersJukeblock());
        assertEquals(List.of(Map.of(pos(1, 64, 5), Set.of(pos(1, 64, 7))), Map.of(pos(3, 64, 5), Set.of(pos(3, 67, 7))),
                Map.of(pos(5, 64, 5), Set.of(pos(5, 64, 7)))), links);

        run(host, blocks);
        // A crouching use on a speaker unlinks that speaker; on the note block and the jukeblock
        // it unlinks all their speakers.
        log = run(host, "crouch on", "useon 1 64 7", "useon 3 64 5", "useon 5 64 5");
        assertTrue(log.containsAll(List.of("[action bar] Speaker unlinked", "[action bar] All speakers unlinked from the note block")));
        // links holds the same map objects read before, and they are now empty, so unlinking edits
        // those live maps.
        assertTrue(links.stream().allMatch(Map::isEmpty));
    }

    @Test
    void noteAtALinkedNoteBlockSoundsAtItsSpeakers() {
        Host host = Host.start("world-speaker-rules");
        run(host, "/setblock 20 64 5 minecraft:note_block", "/setblock 20 64 7 betterdiscs:speaker", "/setblock 20 67 5 betterdiscs:ceiling_speaker");
        NoteblockLinkUtil.linkSpeakerNoteblock(host.level, pos(20, 64, 5), pos(20, 64, 7));
        NoteblockLinkUtil.linkSpeakerNoteblock(host.level, pos(20, 64, 5), pos(20, 67, 5));
        List<String> log = run(host, "useon 20 64 5");
        // The group matches 20.5, 64.5, 7.5 and 20.5, 67.5, 5.5, so the count of 2 is one play at
        // each speaker.
        assertEquals(2, count(log, "\\[sound] play minecraft:block.note_block.harp at \\(20.5, (64.5, 7|67.5, 5).5\\) volume 0.80 pitch 0.53 .*"));
        // The note particle sits above the floor speaker (64 to 65.20) and below the ceiling
        // speaker (67 to 66.80).
        assertTrue(log.containsAll(List.of("[particles] minecraft:note at (20.50, 65.20, 7.50)", "[particles] minecraft:note at (20.50, 66.80, 5.50)")));
    }

    @Test
    void unloadedLinkIsRefusedAndUnlinkingAStaleSpeakerCleansTheMaps() {
        Host host = Host.start("world-speaker-rules");
        // The link is refused and nothing is stored.
        assertFalse(JukeboxLinkUtil.linkSpeakerJukebox(host.level, pos(30, 64, 5), pos(5000, 64, 5)));
        SpeakerLinkData data = SpeakerLinkData.getData(host.level);
        assertTrue(data.getLinkedSpeakersJukebox().isEmpty());

        run(host, "/setblock 40 64 5 betterdiscs:jukeblock", "/setblock 40 64 7 betterdiscs:speaker", "/give betterdiscs:tuning_tool");
        JukeblockLinkUtil.linkSpeakerJukeblock(host.level, pos(40, 64, 5), pos(40, 64, 7));
        // The jukeblock is removed first, so the crouching use on the speaker meets a link whose
        // block is gone, and it must clear it.
        run(host, "/setblock 40 64 5 minecraft:air", "crouch on", "useon 40 64 7");
        assertTrue(data.getLinkedSpeakersJukeblock().isEmpty());
    }
}
