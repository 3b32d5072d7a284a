// Stand-in for the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A zombie, undead by its entity type's tag. */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }

    @Override
    protected void registerAttributes() {
        super.registerAttributes();
        // The game's zombie also gets 2 armour and a reinforcement chance.
        addAttribute(Attributes.FOLLOW_RANGE, 35.0);
        addAttribute(Attributes.MOVEMENT_SPEED, 0.23);
        addAttribute(Attributes.ATTACK_DAMAGE, 3.0);
    }
}
