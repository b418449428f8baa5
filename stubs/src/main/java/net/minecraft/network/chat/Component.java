package net.minecraft.network.chat;

/** Stand-in for the game's text component. */
public interface Component {
    /** The plain text, translated with the loaded language. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
