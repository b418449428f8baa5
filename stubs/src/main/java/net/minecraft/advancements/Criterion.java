// Stand-in for the game's data generators in the stand-in host: an advancement criterion (no advancements are written).
package net.minecraft.advancements;

import com.google.gson.JsonObject;

/** A trigger id and its conditions, in the game's JSON form. */
public record Criterion(String trigger, JsonObject conditions) {
}
