// Stand-in for the loader.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** The side a payload arrived on: the receiving player, and its main thread. */
public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);

    Player player();
}
