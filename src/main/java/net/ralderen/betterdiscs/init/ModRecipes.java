/*
 * Registers the record wash recipe's serializer and its type under the same path, record_wash. The
 * serializer reads the recipe files. The type is what the recipe manager groups those recipes by,
 * and JEIBetterDiscsPlugin looks them up through RECORD_WASH_TYPE.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.ralderen.betterdiscs.recipe.RecordWashRecipe;

public class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "betterdiscs");
    public static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "betterdiscs");

    /**
     * Recipe files of type betterdiscs:record_wash are read with this serializer.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RecordWashRecipe>> RECORD_WASH_STATION_SERIALIZER =
            SERIALIZERS.register("record_wash", RecordWashRecipe.Serializer::new);
    /**
     * The id given to RecipeType.simple matches the registry name the type is filed under.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<RecordWashRecipe>> RECORD_WASH_TYPE =
            TYPES.register("record_wash", () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("betterdiscs", "record_wash")));

    public static void register(IEventBus eventBus) {
        // Both registers are attached, since each holder above needs its own register on the bus
        // to resolve.
        SERIALIZERS.register(eventBus);
        TYPES.register(eventBus);
    }
}
