// Stand-in for the game.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

/** Defense per piece, enchantability, equip sound, repair ingredient, layers, toughness and knockback resistance. */
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
                            Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness, float knockbackResistance) {

    /** A texture layer of the armour model. */
    public record Layer(ResourceLocation assetName) {
        public Layer(ResourceLocation assetName, String suffix, boolean dyeable) {
            this(assetName);
        }
    }
}
