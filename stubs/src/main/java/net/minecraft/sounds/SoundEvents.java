// Stand-in for the game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays. */
public final class SoundEvents {
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = of("block.beacon.deactivate");
    public static final SoundEvent BEACON_AMBIENT = of("block.beacon.ambient");
    public static final SoundEvent BEACON_POWER_SELECT = of("block.beacon.power_select");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("entity.ender_dragon.growl");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent ENDERMAN_HURT = of("entity.enderman.hurt");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent ENDER_EYE_DEATH = of("entity.ender_eye.death");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");
    public static final SoundEvent ANVIL_LAND = of("block.anvil.land");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(of("item.armor.equip_leather"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(of("item.armor.equip_iron"));

    /**
     * These sounds are not put in any registry, unlike the game's, which are registered under
     * their ids.
     */
    private static SoundEvent of(String id) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(id));
    }

    private SoundEvents() {}
}
