// Stand-in for the game.
package net.minecraft.world.damagesource;

/** A kind of damage, read from data: its death message id, scaling and exhaustion. */
public record DamageType(String msgId, String scaling, float exhaustion) {
    public DamageType(String msgId, float exhaustion) {
        this(msgId, "when_caused_by_living_non_player", exhaustion);
    }
}
