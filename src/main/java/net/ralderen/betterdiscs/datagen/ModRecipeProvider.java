/*
 * Generates the crafting recipes for the mod's items and speaker blocks during data generation.
 * buildRecipes defines each recipe with vanilla shaped or shapeless builders, attaches an
 * advancement criterion that unlocks it once the player holds a key ingredient, and saves it to
 * the given output. The three speaker variants are linked by one-item shapeless recipes forming a
 * cycle, each saved under its own explicit name.
 */
package net.ralderen.betterdiscs.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.conditions.IConditionBuilder;
import net.ralderen.betterdiscs.init.ModBlocks;
import net.ralderen.betterdiscs.init.ModItems;

public class ModRecipeProvider extends RecipeProvider implements IConditionBuilder {
    public ModRecipeProvider(PackOutput pOutput, CompletableFuture<HolderLookup.Provider> pRegistries){
        super(pOutput, pRegistries);
    }

    @Override
    protected void buildRecipes(RecipeOutput pRecipeOutput) {

        // The only criterion here with a custom name; the others use getHasName, which derives the
        // name from the item.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.RESIN_BALL.get())
                .requires(Items.BLACK_DYE)
                .requires(Items.SLIME_BALL)
                .unlockedBy("has_an_ingredient", has(Items.SLIME_BALL)).save(pRecipeOutput);

        // Three iron ingots and one copper ingot in a diagonal shape; unlocked once the player has
        // copper.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.TUNING_TOOL.get())
                .pattern(" I ")
                .pattern("I I")
                .pattern("CI ")
                .define('I', Items.IRON_INGOT)
                .define('C', Items.COPPER_INGOT)
                .unlockedBy(getHasName(Items.COPPER_INGOT), has(Items.COPPER_INGOT)).save(pRecipeOutput);

        // Yields two speakers per craft; 'W' is the wool tag, so any wool colour fits.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModBlocks.SPEAKER.get(), 2)
                .pattern("III")
                .pattern("WNW")
                .pattern("III")
                .define('N', Blocks.NOTE_BLOCK)
                .define('I', Items.IRON_INGOT)
                .define('W', ItemTags.WOOL)
                .unlockedBy(getHasName(Blocks.NOTE_BLOCK), has(Blocks.NOTE_BLOCK)).save(pRecipeOutput);

        // The blank top row is trimmed when the pattern is parsed, so the two-row shape fits
        // either the top or bottom two rows of the grid.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModBlocks.RECORD_WASH.get())
                .pattern("   ")
                .pattern("SWS")
                .pattern("SSS")
                .define('S', Blocks.SMOOTH_STONE)
                .define('W', Items.WATER_BUCKET)
                .unlockedBy(getHasName(Blocks.SMOOTH_STONE), has(Blocks.SMOOTH_STONE)).save(pRecipeOutput);

        // A ring of eight smooth stone around one iron block.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModBlocks.RECORD_PRESS.get())
                .pattern("SSS")
                .pattern("SIS")
                .pattern("SSS")
                .define('S', Blocks.SMOOTH_STONE)
                .define('I', Blocks.IRON_BLOCK)
                .unlockedBy(getHasName(Blocks.SMOOTH_STONE), has(Blocks.SMOOTH_STONE)).save(pRecipeOutput);

        // A stick over a full row of smooth stone slabs; the empty top row is trimmed like the
        // record wash's.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModBlocks.RECORD_LATHE.get())
                .pattern("   ")
                .pattern(" T ")
                .pattern("SSS")
                .define('T', Items.STICK)
                .define('S', Blocks.SMOOTH_STONE_SLAB)
                .unlockedBy(getHasName(Blocks.SMOOTH_STONE_SLAB), has(Blocks.SMOOTH_STONE_SLAB)).save(pRecipeOutput);

        // Speaker, ceiling and wall variants turn into each other in a cycle: speaker to ceiling,
        // ceiling to wall, wall back to speaker. Each is saved under an explicit name because the
        // id would otherwise default to the result item, and the shaped speaker recipe already
        // uses the speaker's.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModBlocks.CEILING_SPEAKER.get())
                .requires(ModBlocks.SPEAKER.get())
                .unlockedBy(getHasName(ModBlocks.SPEAKER.get()), has(ModBlocks.SPEAKER.get()))
                .save(pRecipeOutput, "ceiling_from_speaker");

        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModBlocks.WALL_SPEAKER.get())
                .requires(ModBlocks.CEILING_SPEAKER.get())
                .unlockedBy(getHasName(ModBlocks.CEILING_SPEAKER.get()), has(ModBlocks.CEILING_SPEAKER.get()))
                .save(pRecipeOutput, "wall_from_ceiling");

        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModBlocks.SPEAKER.get())
                .requires(ModBlocks.WALL_SPEAKER.get())
                .unlockedBy(getHasName(ModBlocks.WALL_SPEAKER.get()), has(ModBlocks.WALL_SPEAKER.get()))
                .save(pRecipeOutput, "speaker_from_wall");

        // Tags let any planks and any wooden chest fill 'W' and 'C'; unlocked by holding a vanilla
        // jukebox.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModBlocks.JUKEBLOCK.get())
                .pattern("WWW")
                .pattern("SJS")
                .pattern("WCW")
                .define('J', Items.JUKEBOX)
                .define('S', ModBlocks.SPEAKER.get())
                .define('C', Tags.Items.CHESTS_WOODEN)
                .define('W', ItemTags.PLANKS)
                .unlockedBy(getHasName(Blocks.JUKEBOX), has(Blocks.JUKEBOX)).save(pRecipeOutput);

        // Glass on top, gold in the middle and redstone at the bottom, framed by iron on both
        // sides.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.MP3_PLAYER.get())
                .pattern("IAI")
                .pattern("IGI")
                .pattern("IRI")
                .define('I', Items.IRON_INGOT)
                .define('R', Items.REDSTONE)
                .define('G', Items.GOLD_INGOT)
                .define('A', Blocks.GLASS)
                .unlockedBy(getHasName(Items.GOLD_INGOT), has(Items.GOLD_INGOT)).save(pRecipeOutput);

        // A speaker flanked by redstone, with gold below and iron around; unlocked by gold like
        // the MP3 player.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.PORTABLE_JUKEBOX.get())
                .pattern("III")
                .pattern("RSR")
                .pattern("IGI")
                .define('I', Items.IRON_INGOT)
                .define('R', Items.REDSTONE)
                .define('G', Items.GOLD_INGOT)
                .define('S', ModBlocks.SPEAKER)
                .unlockedBy(getHasName(Items.GOLD_INGOT), has(Items.GOLD_INGOT)).save(pRecipeOutput);
    }
}
