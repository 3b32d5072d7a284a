// Stand-in for the loader.
package net.neoforged.neoforge.network.handling;

/** Handles a received payload. */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
