// Stand-in for the loader.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

/** Events about a player's experience. */
public abstract class PlayerXpEvent extends PlayerEvent {
    protected PlayerXpEvent(Player player) { super(player); }

    /** A player picks up an experience orb. */
    public static class PickupXp extends PlayerXpEvent implements ICancellableEvent {
        public PickupXp(Player player) { super(player); }
    }
}
