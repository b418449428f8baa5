/*
 * Reads and writes a custom music disc's details, which are stored in the stack's custom data
 * component. The getters copy the tag on every call and fall back to default values when there is
 * no custom data or no such key.
 */
package net.ralderen.betterdiscs.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class CustomMusicDiscItem extends Item {
    public CustomMusicDiscItem(Properties properties) {
        super(properties);
    }

    public static String getTrackName(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A missing TrackName key also yields an empty name.
        return data == null ? "" : data.copyTag().getString("TrackName");
    }

    public static double getDuration(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // getDouble gives 0 for a missing key, the same as for a stack with no custom data at all.
        return data == null ? 0 : data.copyTag().getDouble("Duration");
    }

    public static void updateDisc(ItemStack stack, String filePath) {
        // Only AudioPath is set; other keys already in the tag, such as the track name, are kept.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString("AudioPath", filePath));
    }
}
