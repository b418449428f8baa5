/*
 * Defines a one-ingredient recipe that turns any stack matching its ingredient into a fixed result
 * stack, tested against a single-slot input. matches checks only slot zero and returns false on
 * the client. assemble hands out a copy of the stored result. The nested serializer reads recipes
 * from data with a map codec and syncs them to clients with a stream codec built from the same two
 * fields.
 */
package net.ralderen.betterdiscs.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.ralderen.betterdiscs.init.ModRecipes;

public record RecordWashRecipe(Ingredient inputItem, ItemStack output)
        implements Recipe<RecordWashRecipeInput> {

    public NonNullList<Ingredient> getIngredients(){
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(inputItem);
        return list;
    }

    @Override
    public boolean matches(RecordWashRecipeInput recipeInput, Level level) {
        // Client-side levels never match, so only the server decides whether a wash recipe
        // applies.
        if(level.isClientSide()) {
            return false;
        }
        return inputItem.test(recipeInput.getItem(0));
    }

    @Override
    public ItemStack assemble(RecordWashRecipeInput recipeInput, HolderLookup.Provider lookupProvider) {
        // The copy keeps a caller that changes the result's count or data from altering the
        // recipe's stored stack.
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Accepts any grid size, since the recipe reads only one slot whatever the width and
        // height.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider lookupProvider) { return output; }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.RECORD_WASH_STATION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.RECORD_WASH_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<RecordWashRecipe> {

        /**
         * Reads the ingredient from the "ingredient" field and the stack from "result"; the
         * non-empty ingredient codec rejects an ingredient that matches no items.
         */
        public static final MapCodec<RecordWashRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(RecordWashRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(RecordWashRecipe::output)
        ).apply(instance, RecordWashRecipe::new));


        /**
         * Encodes the ingredient and then the result, and decodes them in that same order to
         * rebuild the record.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, RecordWashRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, RecordWashRecipe::inputItem,
                ItemStack.STREAM_CODEC, RecordWashRecipe::output,
                RecordWashRecipe::new);

        @Override
        public MapCodec<RecordWashRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, RecordWashRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
