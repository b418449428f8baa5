// Stand-in for JEI's runtime in the stand-in host: loads JEI plugins and lays out their recipe categories as text.
package standin.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class JeiRuntime {
    private static final IFocusGroup NO_FOCUS = () -> true;
    private static final IGuiHelper GUI_HELPER = new GuiHelper();
    private static final IJeiHelpers JEI_HELPERS = () -> GUI_HELPER;

    private final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();

    private JeiRuntime() {
    }

    /**
     * Creates each plugin (it must be annotated {@link JeiPlugin}, implement {@link IModPlugin} and
     * have a public no-arg constructor), then runs registerCategories on all of them, then
     * registerRecipes on all of them.
     */
    public static JeiRuntime load(List<Class<?>> pluginClasses) {
        List<IModPlugin> plugins = new ArrayList<>();
        Set<ResourceLocation> pluginUids = new HashSet<>();
        for (Class<?> pluginClass : pluginClasses) {
            if (!pluginClass.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(pluginClass)) {
                throw new IllegalArgumentException(pluginClass.getName() + " is not an @JeiPlugin implementing IModPlugin");
            }
            IModPlugin plugin;
            try {
                plugin = (IModPlugin) pluginClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + pluginClass.getName() + ": " + e, e);
            }
            if (!pluginUids.add(Objects.requireNonNull(plugin.getPluginUid(), "plugin uid of " + pluginClass.getName()))) {
                throw new IllegalStateException("Duplicate JEI plugin uid " + plugin.getPluginUid());
            }
            plugins.add(plugin);
        }
        JeiRuntime runtime = new JeiRuntime();
        IRecipeCategoryRegistration categoryRegistration = runtime.new CategoryRegistration();
        for (IModPlugin plugin : plugins) {
            plugin.registerCategories(categoryRegistration);
        }
        IRecipeRegistration recipeRegistration = runtime.new RecipeRegistration();
        for (IModPlugin plugin : plugins) {
            plugin.registerRecipes(recipeRegistration);
        }
        return runtime;
    }

    /**
     * The category's header line, then one line per recipe with its slots as the category lays
     * them out: {@code ROLE (x,y) [stacks]}.
     */
    public List<String> show(ResourceLocation categoryUid) {
        IRecipeCategory<?> category = categories.get(categoryUid);
        if (category == null) {
            return List.of("JEI: no recipe category " + categoryUid);
        }
        List<String> lines = new ArrayList<>();
        lines.add("JEI category " + categoryUid + " \"" + category.getTitle().getString() + "\" ("
                + category.getWidth() + "x" + category.getHeight() + ")");
        int number = 0;
        for (Object recipe : recipes.getOrDefault(categoryUid, List.of())) {
            Layout layout = new Layout();
            layOut(category, recipe, layout);
            StringBuilder line = new StringBuilder("  recipe ").append(++number).append(':');
            for (int i = 0; i < layout.slots.size(); i++) {
                line.append(i == 0 ? " " : "  ").append(layout.slots.get(i));
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static <T> void layOut(IRecipeCategory<T> category, Object recipe, Layout layout) {
        T typed = category.getRecipeType().getRecipeClass().cast(recipe);
        category.setRecipe(layout, typed, NO_FOCUS);
    }

    private final class CategoryRegistration implements IRecipeCategoryRegistration {
        @Override
        public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            for (IRecipeCategory<?> category : recipeCategories) {
                ResourceLocation uid = category.getRecipeType().getUid();
                if (categories.putIfAbsent(uid, category) != null) {
                    throw new IllegalStateException("Duplicate JEI recipe category " + uid);
                }
            }
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return JEI_HELPERS;
        }
    }

    private final class RecipeRegistration implements IRecipeRegistration {
        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
            ResourceLocation uid = recipeType.getUid();
            if (!categories.containsKey(uid)) {
                throw new IllegalStateException("No JEI recipe category registered for " + uid);
            }
            for (T recipe : list) {
                if (!recipeType.getRecipeClass().isInstance(recipe)) {
                    throw new IllegalArgumentException("Recipe " + recipe + " is not a " + recipeType.getRecipeClass().getName());
                }
            }
            recipes.computeIfAbsent(uid, key -> new ArrayList<>()).addAll(list);
        }
    }

    private static final class Layout implements IRecipeLayoutBuilder {
        private final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }
    }

    private static final class Slot implements IRecipeSlotBuilder {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<ItemStack> stacks = new ArrayList<>();

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            stacks.addAll(Arrays.asList(ingredient.getItems()));
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }

        @Override
        public String toString() {
            return role + " (" + x + "," + y + ") ["
                    + stacks.stream().map(ItemStack::toString).collect(Collectors.joining(", ")) + "]";
        }
    }

    private static final class GuiHelper implements IGuiHelper {
        @Override
        public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
            return new IDrawable() {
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
                    guiGraphics.blit(texture, xOffset, yOffset, u, v, width, height);
                }
            };
        }

        @Override
        public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
            if (!type.getIngredientClass().isInstance(ingredient)) {
                throw new IllegalArgumentException(ingredient + " is not a " + type.getIngredientClass().getName());
            }
            // A 16x16 ingredient icon; the stand-in GuiGraphics has no item rendering, so nothing is drawn.
            return new IDrawable() {
                @Override
                public int getWidth() {
                    return 16;
                }

                @Override
                public int getHeight() {
                    return 16;
                }

                @Override
                public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
                }
            };
        }
    }
}
