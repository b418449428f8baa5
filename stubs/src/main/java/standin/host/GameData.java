/** Stand-in host: the game's loaded data: jukebox songs, item tags, recipes and en_us. */
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.JukeboxSongs;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class GameData {
    private static final MappedRegistry<JukeboxSong> JUKEBOX_SONGS = new MappedRegistry<>(Registries.JUKEBOX_SONG);
    private static final Map<ResourceLocation, List<Item>> ITEM_TAGS = new LinkedHashMap<>();
    private static final RecipeManager RECIPES = new RecipeManager();
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            // Only jukebox songs exist as a data registry; any other data registry key, such as
            // enchantments or biomes, is looked up among the built-in ones and throws if missing,
            // unlike the game.
            Registry<?> registry = key.location().equals(Registries.JUKEBOX_SONG.location()) ? JUKEBOX_SONGS
                    : BuiltInRegistries.ALL.get(key.location());
            if (registry == null) {
                throw new IllegalStateException("Missing registry: " + key.location());
            }
            return (Registry<T>) registry;
        }
    };

    public static RegistryAccess registryAccess() {
        return REGISTRY_ACCESS;
    }

    public static RecipeManager recipes() {
        return RECIPES;
    }

    /** Vanilla data, then the mod's data files under the resource root. */
    static void load(Path resourceRoot) throws IOException {
        vanillaSong(JukeboxSongs.THIRTEEN, SoundEvents.MUSIC_DISC_13, 178, 1);
        vanillaSong(JukeboxSongs.CAT, SoundEvents.MUSIC_DISC_CAT, 185, 2);
        vanillaSong(JukeboxSongs.BLOCKS, SoundEvents.MUSIC_DISC_BLOCKS, 345, 3);
        vanillaSong(JukeboxSongs.PIGSTEP, SoundEvents.MUSIC_DISC_PIGSTEP, 149, 13);
        Language.getInstance().putAll(Map.of(
                "jukebox_song.minecraft.13", "C418 - 13",
                "jukebox_song.minecraft.cat", "C418 - cat",
                "jukebox_song.minecraft.blocks", "C418 - blocks",
                "jukebox_song.minecraft.pigstep", "Lena Raine - Pigstep"));
        // Each vanilla tag holds a single item here, where the game's wool and planks tags hold
        // every colour and wood.
        ITEM_TAGS.put(ResourceLocation.withDefaultNamespace("wool"), new ArrayList<>(List.of(Items.WHITE_WOOL)));
        ITEM_TAGS.put(ResourceLocation.withDefaultNamespace("planks"), new ArrayList<>(List.of(Items.OAK_PLANKS)));
        ITEM_TAGS.put(ResourceLocation.fromNamespaceAndPath("c", "chests/wooden"), new ArrayList<>(List.of(Items.CHEST)));

        Path data = resourceRoot.resolve("data");
        for (Path file : files(resourceRoot.resolve("assets"), "lang/en_us.json")) {
            Map<String, String> entries = new LinkedHashMap<>();
            read(file).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
            Language.getInstance().putAll(entries);
        }
        for (Path file : files(data, "jukebox_song/")) {
            JUKEBOX_SONGS.register(ResourceKey.create(Registries.JUKEBOX_SONG, id(data, file, "jukebox_song/")),
                    JukeboxSong.DIRECT_CODEC.decode(read(file)));
        }
        for (Path file : files(data, "tags/item/")) {
            List<Item> members = ITEM_TAGS.computeIfAbsent(id(data, file, "tags/item/"), k -> new ArrayList<>());
            for (JsonElement value : read(file).getAsJsonObject().getAsJsonArray("values")) {
                String name = value.getAsString();
                // A # reference sees only tags loaded before it in sorted file order and adds
                // nothing if that tag is absent; entries written as objects and the replace flag
                // are not handled.
                members.addAll(name.startsWith("#") ? ITEM_TAGS.getOrDefault(ResourceLocation.parse(name.substring(1)), List.of())
                        : List.of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(name))));
            }
        }
        for (Path file : files(data, "recipe/")) {
            JsonObject json = read(file).getAsJsonObject();
            // Recipes of an unknown type are skipped without a message, and load conditions are
            // never checked.
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer != null) {
                Recipe<?> recipe = serializer.codec().decode(json);
                RECIPES.add(new RecipeHolder<>(id(data, file, "recipe/"), recipe));
            }
        }
    }

    private static void vanillaSong(ResourceKey<JukeboxSong> key, Holder<net.minecraft.sounds.SoundEvent> sound,
            int seconds, int comparator) {
        JUKEBOX_SONGS.register(key, new JukeboxSong(sound, Component.translatable("jukebox_song.minecraft." + key.location().getPath()),
                seconds, comparator));
    }

    private static List<Path> files(Path root, String marker) throws IOException {
        if (!Files.isDirectory(root)) {
            return List.of();
        }
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(p -> p.toString().endsWith(".json") && root.relativize(p).toString().replace('\\', '/').contains("/" + marker))
                    .sorted().toList();
        }
    }

    /** data/&lt;ns&gt;/&lt;kind&gt;/&lt;path&gt;.json gives ns:path. */
    private static ResourceLocation id(Path root, Path file, String kind) {
        String relative = root.relativize(file).toString().replace('\\', '/');
        String namespace = relative.substring(0, relative.indexOf('/'));
        String path = relative.substring(relative.indexOf(kind) + kind.length(), relative.length() - ".json".length());
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    private static JsonElement read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean isInTag(TagKey<Item> tag, Item item) {
        return ITEM_TAGS.getOrDefault(tag.location(), List.of()).contains(item);
    }

    public static List<Item> tagContents(TagKey<Item> tag) {
        return List.copyOf(ITEM_TAGS.getOrDefault(tag.location(), List.of()));
    }

    /** An item entity in the world: the host only prints it. */
    public static void dropItem(Level level, BlockPos pos, ItemStack stack) {
        Host.log("[world] item " + stack + " dropped at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }
}
