package net.minecraft.client.multiplayer;

import standin.host.Host;

/** Stand-in for the game's client interaction sender: a menu button press goes to the server. */
public class MultiPlayerGameMode {
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Host.clickMenuButton(containerId, buttonId);
    }
}
