// Stand-in for the game's advancement Criterion in the stand-in host.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

/**
 * Holds the trigger as a name and its conditions as raw JSON; the game's Criterion holds a trigger
 * object and its typed instance.
 */
public record Criterion(String trigger, JsonObject conditions) {
}
