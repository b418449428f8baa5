/*
 * Uses the record wash in a host world, then checks the recipe directly and its JEI layout. A
 * custom disc used on the wash becomes a blank disc in the hand. A stone used on it stays a stone.
 * The recipe matches on the server level but not on the client's, and JEI shows one recipe from
 * the custom disc to the blank disc at fixed slot positions.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.ralderen.betterdiscs.init.ModItems;
import net.ralderen.betterdiscs.init.ModRecipes;
import net.ralderen.betterdiscs.recipe.RecordWashRecipe;
import net.ralderen.betterdiscs.recipe.RecordWashRecipeInput;
import standin.host.Console;
import standin.host.Host;
import standin.host.JeiRuntime;

/**
 * A washable disc used on the record wash becomes the recipe's result; JEI shows the recipe.
 */
class RecordWashTest {

    @Test
    void washableDiscBecomesTheResultAndOtherStacksStay() {
        Host host = Host.start("world-record-wash");
        Console console = new Console(host);
        // The inventory is emptied so the given disc is the main-hand item.
        host.player.getInventory().clearContent();
        console.run("/setblock 1 64 0 betterdiscs:record_wash");
        console.run("/give betterdiscs:custom_music_disc");
        console.run("useon 1 64 0");
        assertTrue(host.player.getMainHandItem().is(ModItems.BLANK_MUSIC_DISC.get()));

        console.run("/give minecraft:stone");
        // The stone is selected before the use, so the wash is tried with an item it cannot wash.
        console.run("hand 1");
        console.run("useon 1 64 0");
        assertTrue(host.player.getMainHandItem().is(Items.STONE));

        // This takes the first record wash recipe the server level knows.
        RecordWashRecipe recipe = host.level.getRecipeManager().getAllRecipesFor(ModRecipes.RECORD_WASH_TYPE.get()).get(0).value();
        RecordWashRecipeInput input = new RecordWashRecipeInput(new ItemStack(ModItems.CUSTOM_MUSIC_DISC.get()));
        assertTrue(recipe.matches(input, host.level));
        // The same input fails on the client level.
        assertFalse(recipe.matches(input, host.client.level));

        List<String> jei = JeiRuntime.load(Host.jeiPlugins()).show(ResourceLocation.fromNamespaceAndPath("betterdiscs", "record_wash"));
        // The first line is the category id, title and size; the next line is the single recipe
        // with its input and output slot positions.
        assertEquals("JEI category betterdiscs:record_wash \"Record Wash\" (176x82)", jei.get(0));
        assertEquals("  recipe 1: INPUT (80,11) [1 betterdiscs:custom_music_disc]  OUTPUT (80,59) [1 betterdiscs:blank_music_disc]", jei.get(1));
    }
}
