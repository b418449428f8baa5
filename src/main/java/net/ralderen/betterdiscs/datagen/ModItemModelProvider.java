package net.ralderen.betterdiscs.datagen;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.ralderen.betterdiscs.init.ModItems;

public class ModItemModelProvider extends ItemModelProvider {
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        // The mod id here sets the namespace for the generated models and the textures they point
        // at.
        super(output, "betterdiscs", existingFileHelper);
    }

    @Override
    protected void registerModels() {

        // Each call writes a flat item model whose texture has the same name as the item's
        // registry path.
        basicItem(ModItems.BLANK_MUSIC_DISC.get());
        basicItem(ModItems.RESIN_BALL.get());
        basicItem(ModItems.TUNING_TOOL.get());
        basicItem(ModItems.CUSTOM_MUSIC_DISC.get());
        basicItem(ModItems.MP3_PLAYER.get());
        basicItem(ModItems.PORTABLE_JUKEBOX.get());
    }
}
