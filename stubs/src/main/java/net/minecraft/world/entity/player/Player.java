// Stand-in for the game.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** A player: inventory for equipment, food data, attacks and menus. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final String name;
    @Nullable public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    protected void registerAttributes() {
        super.registerAttributes();
        addAttribute(Attributes.MOVEMENT_SPEED, 0.1);
        addAttribute(Attributes.ATTACK_DAMAGE, 1.0);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    public abstract boolean isCreative();

    @Override
    public boolean hasInfiniteMaterials() { return isCreative(); }

    /** Shows text in chat, or above the hotbar when {@code actionBar} is true. */
    public void displayClientMessage(Component message, boolean actionBar) {}

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            case BODY -> { }
        }
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    /** Drops a stack as an item entity at eye height. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // throwRandomly is ignored and the item gets no throw motion, unlike the game.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        return entity;
    }

    public boolean canEat(boolean canAlwaysEat) { return canAlwaysEat || foodData.needsFood() || isCreative(); }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    public void causeFoodExhaustion(float amount) {
        if (!isCreative() && !level().isClientSide()) foodData.addExhaustion(amount);
    }

    /** Posts AttackEntityEvent, then hits the target with the attack damage attribute. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        // Only the attribute's value is dealt; the game also scales it by the attack cooldown and
        // adds criticals, sweeps, knockback and enchantment damage.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (target.hurt(damageSources().playerAttack(this), damage)) causeFoodExhaustion(0.1F);
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = null; }

    /** Players stay in the level when they die, until they respawn. */
    @Override
    protected void onDeath() {}

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        // Food data ticks on both sides here; the game ticks it only on the server.
        foodData.tick(this);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
