package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Stand-in for the game's set of sounds behind one sound event, picked by weight. */
public class WeighedSoundEvents implements Weighted<Sound> {
    private final List<Weighted<Sound>> list = new ArrayList<>();

    public WeighedSoundEvents(ResourceLocation location, String subtitle) {
    }

    public void addSound(Weighted<Sound> sound) {
        list.add(sound);
    }

    @Override
    public int getWeight() {
        return list.stream().mapToInt(Weighted::getWeight).sum();
    }

    @Override
    public Sound getSound(RandomSource random) {
        int total = getWeight();
        if (list.isEmpty() || total == 0) {
            // This stub returns null here, where the game returns its empty placeholder sound; the
            // constructor also keeps neither location nor subtitle.
            return null;
        }
        int pick = random.nextInt(total);
        for (Weighted<Sound> entry : list) {
            pick -= entry.getWeight();
            if (pick < 0) {
                return entry.getSound(random);
            }
        }
        return null;
    }
}
