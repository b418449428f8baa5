/*
 * Keeps a client-side copy of disc NBT for each jukebox position, filled, read and removed through
 * static calls.
 */
package net.ralderen.betterdiscs.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientJukeboxCache {
    private static final Map<BlockPos, CompoundTag> discNBTCache = new HashMap<>();

    public static void cacheDiscNBT(BlockPos pos, CompoundTag nbt) {
        // The immutable key keeps later edits to a mutable position from moving the entry. Copying
        // the tag keeps later edits from the caller out of the cache.
        discNBTCache.put(pos.immutable(), nbt.copy());
    }

    public static CompoundTag getCachedNBT(BlockPos pos) {
        return discNBTCache.get(pos);
    }

    public static void clearCache(BlockPos pos) {
        discNBTCache.remove(pos);
    }

    public static void clearAll() {
        discNBTCache.clear();
    }
}
