// Stand-in for JEI's runtime in the stand-in host: shows recipe categories as text.
package standin.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Also what the plugins register with, and their JEI and GUI helpers. */
public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IJeiHelpers, IGuiHelper {
    private final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();

    /** Creates the plugins, then registers their categories, then their recipes. */
    public static JeiRuntime load(List<Class<?>> pluginClasses) {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> pluginClass : pluginClasses) {
            try {
                plugins.add((IModPlugin) pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + pluginClass.getName(), e);
            }
        }
        JeiRuntime runtime = new JeiRuntime();
        // Only the category and recipe hooks run, in that order. JEI itself also calls a plugin's
        // other registration methods, such as those for catalysts and GUI handlers.
        plugins.forEach(plugin -> plugin.registerCategories(runtime));
        plugins.forEach(plugin -> plugin.registerRecipes(runtime));
        return runtime;
    }

    /** The category's header line, then one line per recipe with its slots: {@code ROLE (x,y) [stacks]}. */
    @SuppressWarnings("unchecked")
    public List<String> show(ResourceLocation categoryUid) {
        IRecipeCategory<Object> category = (IRecipeCategory<Object>) categories.get(categoryUid);
        if (category == null) {
            return List.of("JEI: no recipe category " + categoryUid);
        }
        List<String> lines = new ArrayList<>();
        lines.add("JEI category " + categoryUid + " \"" + category.getTitle().getString() + "\" ("
                + category.getWidth() + "x" + category.getHeight() + ")");
        for (Object recipe : recipes.getOrDefault(categoryUid, List.of())) {
            List<Slot> slots = new ArrayList<>();
            category.setRecipe((role, x, y) -> {
                Slot slot = new Slot(role, x, y, new ArrayList<>());
                slots.add(slot);
                return slot;
            }, recipe, () -> true);
            lines.add("  recipe " + lines.size() + ": " + String.join("  ", slots.stream().map(Slot::toString).toList()));
        }
        return lines;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            categories.put(category.getRecipeType().getUid(), category);
        }
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType.getUid(), key -> new ArrayList<>()).addAll(list);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        // The texture and its u, v coordinates are ignored here and only the size is kept, whereas
        // JEI's own GUI helper returns a drawable that renders that region of the texture.
        return new Drawable(width, height);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        // The type and the ingredient are ignored here and a blank 16x16 drawable comes back,
        // whereas JEI's helper returns one that renders the ingredient itself.
        return new Drawable(16, 16);
    }

    private record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            Collections.addAll(stacks, ingredient.getItems());
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }

        @Override
        public String toString() {
            return role + " (" + x + "," + y + ") " + stacks;
        }
    }

    /** The stand-in draws nothing: a drawable is just its size. */
    private record Drawable(int width, int height) implements IDrawable {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }
    }
}
