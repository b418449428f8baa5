package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's screen widget: a label; nothing is drawn. */
public abstract class AbstractWidget {
    /**
     * The label is fixed here; the game's widget also has setMessage.
     */
    private final Component message;
    public boolean active = true;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }
}
