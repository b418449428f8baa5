/*
 * Defines item tag keys in the betterdiscs namespace. Only the key is created here; which items
 * belong to a tag comes from tag data files.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModTags {

    public static class Items {

        public static final TagKey<Item> WASHABLE_DISCS = createTag("washable_discs");

        private static TagKey<Item> createTag(String name) {
            return ItemTags.create(ResourceLocation.fromNamespaceAndPath("betterdiscs", name));
        }

    }

}
