package net.neoforged.neoforge.network.handling;

/** Stand-in for the loader's packet handler. */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
