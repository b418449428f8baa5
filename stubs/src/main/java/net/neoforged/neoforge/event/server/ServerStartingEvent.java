package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Stand-in for the loader's event fired as the server starts. */
public class ServerStartingEvent extends Event {
}
