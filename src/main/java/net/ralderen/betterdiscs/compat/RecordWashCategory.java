/*
 * Describes how JEI shows record wash recipes: a 176 by 82 region of the station's GUI texture as
 * the background, the record wash block as the icon, and one input slot above one output slot. The
 * recipe type pairs UID with RecordWashRecipe so JEI can match registered recipes to this
 * category.
 */
package net.ralderen.betterdiscs.compat;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.ralderen.betterdiscs.init.ModBlocks;
import net.ralderen.betterdiscs.recipe.RecordWashRecipe;

import org.jetbrains.annotations.Nullable;

public class RecordWashCategory implements IRecipeCategory<RecordWashRecipe> {
    public final static ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("betterdiscs", "record_wash");
    public final static ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("betterdiscs", "textures/gui/record_wash_station_gui.png");
    public static RecipeType<RecordWashRecipe> RECORD_WASH_RECIPE_TYPE = new RecipeType<>(UID, RecordWashRecipe.class);
    private final IDrawable background;
    private final IDrawable icon;

    public RecordWashCategory(IGuiHelper helper) {
        // Cuts a 176 by 82 pixel region from the top-left corner of the texture.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 176, 82);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.RECORD_WASH.asItem()));
    }

    @Override
    public RecipeType<RecordWashRecipe> getRecipeType() {
        return RECORD_WASH_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("block.betterdiscs.record_wash");
    }

    @Nullable
    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Nullable
    @Override
    public IDrawable getBackground() {
        return this.background;
    }

    @Override
    public void draw(RecordWashRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // Draws the background at the category's origin, the same point the slot coordinates below
        // are measured from.
        background.draw(guiGraphics, 0, 0);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecordWashRecipe recipe, IFocusGroup focuses) {
        // Only the first ingredient of the recipe is shown, at x 80, y 11; the output sits 48
        // pixels lower in the same column.
        builder.addSlot(RecipeIngredientRole.INPUT, 80, 11)
                .addIngredients(recipe.getIngredients().get(0));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 80, 59)
                .addItemStack(recipe.getResultItem(null));
    }
}
