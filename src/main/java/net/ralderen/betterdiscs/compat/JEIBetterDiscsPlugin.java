/*
 * Lists the mod's record wash recipes in JEI. The plugin first registers one category, drawn with
 * JEI's GUI helper, and then fills it with every record wash recipe in the client's recipe
 * manager. JEI calls registerCategories before registerRecipes, so the category's recipe type
 * exists by the time recipes are added under it.
 */
package net.ralderen.betterdiscs.compat;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.ralderen.betterdiscs.init.ModRecipes;
import net.ralderen.betterdiscs.recipe.RecordWashRecipe;

/**
 * Shows the record wash recipes in JEI.
 */
@JeiPlugin
public class JEIBetterDiscsPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // Identifies this plugin to JEI, so it has to stay unique among all loaded plugins.
        return ResourceLocation.fromNamespaceAndPath("betterdiscs", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new RecordWashCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Unwraps each RecipeHolder to its recipe, because the category is typed on
        // RecordWashRecipe itself rather than on the holder.
        List<RecordWashRecipe> recipes = Minecraft.getInstance().level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.RECORD_WASH_TYPE.get()).stream().map(RecipeHolder::value).toList();
        registration.addRecipes(RecordWashCategory.RECORD_WASH_RECIPE_TYPE, recipes);
    }
}
