// Stand-in for the game.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Where a mob is heading. No path finding: the target and speed are only recorded. */
public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(Entity entity, double speed) {
        this.targetEntity = entity;
        this.speedModifier = speed;
        return entity != null;
    }

    public Entity getTargetEntity() { return targetEntity; }
}
