/** Stand-in for the game's jukebox song (a data-driven registry entry). */
package net.minecraft.world.item;

import java.util.Optional;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record JukeboxSong(Holder<SoundEvent> soundEvent, Component description, float lengthInSeconds, int comparatorOutput) {
    /** JSON form of the song data files. */
    public static final Codec<JukeboxSong> DIRECT_CODEC = Codec.of(song -> {
        JsonObject json = new JsonObject();
        json.addProperty("sound_event", song.soundEvent().getKey() != null
                ? song.soundEvent().getKey().location().toString() : song.soundEvent().value().getLocation().toString());
        JsonObject description = new JsonObject();
        if (song.description() instanceof MutableComponent m && m.getKey() != null) {
            description.addProperty("translate", m.getKey());
        } else {
            description.addProperty("text", song.description().getString());
        }
        json.add("description", description);
        json.addProperty("length_in_seconds", song.lengthInSeconds());
        json.addProperty("comparator_output", song.comparatorOutput());
        return json;
    }, element -> {
        JsonObject json = element.getAsJsonObject();
        ResourceLocation sound = ResourceLocation.parse(json.get("sound_event").getAsString());
        Holder<SoundEvent> holder = BuiltInRegistries.SOUND_EVENT.getHolder(ResourceKey.create(Registries.SOUND_EVENT, sound))
                .<Holder<SoundEvent>>map(h -> h).orElseGet(() -> Holder.direct(SoundEvent.createVariableRangeEvent(sound)));
        JsonObject description = json.getAsJsonObject("description");
        // Reads only a translate or text object, where the game's component codec also takes a
        // plain string and styled text.
        Component text = description.has("translate") ? Component.translatable(description.get("translate").getAsString())
                : Component.literal(description.get("text").getAsString());
        // Takes any length and comparator value; the game's codec keeps the length positive and
        // the comparator output in 0 to 15.
        return new JukeboxSong(holder, text, json.get("length_in_seconds").getAsFloat(), json.get("comparator_output").getAsInt());
    });

    public int lengthInTicks() {
        return (int) Math.ceil(lengthInSeconds * 20.0F);
    }

    public static Optional<Holder<JukeboxSong>> fromStack(HolderLookup.Provider registries, ItemStack stack) {
        JukeboxPlayable playable = stack.get(DataComponents.JUKEBOX_PLAYABLE);
        if (playable == null) {
            return Optional.empty();
        }
        return registries.<JukeboxSong>registryOrThrow(Registries.JUKEBOX_SONG).getHolder(playable.song()).map(h -> h);
    }
}
