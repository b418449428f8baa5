/*
 * Loads the mod, runs the data generator into a temporary directory against the game's registry
 * access, and checks what it wrote. One recipe is compared in full as parsed JSON; the other
 * outputs are only checked to exist. It then checks that the custom song is present in the running
 * game's jukebox song registry, which is read from the game data and not from the temporary
 * directory.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import standin.host.DataRun;
import standin.host.GameData;
import standin.host.Host;

/**
 * The data run writes the item models, the crafting recipes and the custom song, and the
 * game run uses the committed output.
 */
class DataRunTest {

    @Test
    void dataRunWritesModelsRecipesAndTheCustomSong(@TempDir Path out) throws IOException {
        // Loading comes first so that the mod bus handed to the run carries the mod's listeners.
        Host.loadMod();
        DataRun.run(Host.modBus(), out, GameData.registryAccess());

        // Both sides are parsed with Gson, so key order and whitespace in the written file do not
        // matter; JsonObject equality compares members, not text.
        assertEquals(JsonParser.parseString("""
                {"type": "minecraft:crafting_shaped", "category": "misc",
                 "key": {"A": {"item": "minecraft:glass"}, "G": {"item": "minecraft:gold_ingot"},
                         "I": {"item": "minecraft:iron_ingot"}, "R": {"item": "minecraft:redstone"}},
                 "pattern": ["IAI", "IGI", "IRI"],
                 "result": {"count": 1, "id": "betterdiscs:mp3_player"}}"""),
                JsonParser.parseString(Files.readString(out.resolve("data/betterdiscs/recipe/mp3_player.json"))));
        // Each path is passed as the assertion message, so a failure names the missing file.
        for (String file : new String[] {"assets/betterdiscs/models/item/tuning_tool.json", "data/minecraft/recipe/ceiling_from_speaker.json",
                "data/minecraft/recipe/wall_from_ceiling.json", "data/minecraft/recipe/speaker_from_wall.json",
                "data/betterdiscs/jukebox_song/custom_song.json"}) {
            assertTrue(Files.exists(out.resolve(file)), file);
        }

        // This reads the game's registry, not the files just written to the temporary directory.
        assertTrue(GameData.registryAccess().registryOrThrow(Registries.JUKEBOX_SONG)
                .containsKey(ResourceLocation.fromNamespaceAndPath("betterdiscs", "custom_song")));
    }
}
