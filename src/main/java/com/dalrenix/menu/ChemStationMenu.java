package com.dalrenix.menu;

import com.dalrenix.recipe.ChemRecipe;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModMenus;
import com.dalrenix.registry.ModRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Chem Station menu: four input slots and a result slot, laid out as the JEI category shows
 * them, above the player's inventory. The result shows the matching chem recipe; taking it uses
 * one of each input. The inputs go back to the player when the menu closes.
 */
public class ChemStationMenu extends AbstractContainerMenu {

    // ── Slot indices ──
    private static final int RESULT_SLOT = 4;
    private static final int INV_START = 5;
    private static final int INV_END = INV_START + 36;

    private final ContainerLevelAccess access;
    private final Container inputs = new SimpleContainer(ChemRecipe.MAX_INGREDIENTS) {
        @Override
        public void setChanged() {
            super.setChanged();
            ChemStationMenu.this.slotsChanged(this);
        }
    };
    private final Container result = new SimpleContainer(1);

    /**
     * The client's form: no level access, so it never computes a result itself.
     */
    public ChemStationMenu(int syncId, Inventory inv) {
        this(syncId, inv, ContainerLevelAccess.NULL);
    }

    public ChemStationMenu(int syncId, Inventory inv, ContainerLevelAccess access) {
        super(ModMenus.CHEM_STATION.get(), syncId);
        this.access = access;

        for (int i = 0; i < ChemRecipe.MAX_INGREDIENTS; i++) {
            addSlot(new Slot(inputs, i, 17 + i * 22, 31));
        }
        addSlot(new Slot(result, 0, 141, 31) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                // One of each input is used up; the inputs' setChanged then recomputes the result.
                for (int i = 0; i < ChemRecipe.MAX_INGREDIENTS; i++) {
                    inputs.removeItem(i, 1);
                }
                inputs.setChanged();
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    @Override
    public void slotsChanged(Container container) {
        if (container == inputs) {
            access.execute((level, pos) -> {
                List<ItemStack> items = new ArrayList<>();
                for (int i = 0; i < ChemRecipe.MAX_INGREDIENTS; i++) items.add(inputs.getItem(i));
                ChemRecipe.Input input = new ChemRecipe.Input(items);
                result.setItem(0, level.getRecipeManager()
                        .getRecipeFor(ModRecipes.CHEM_TYPE.get(), input, level)
                        .map(holder -> holder.value().assemble(input, level.registryAccess()))
                        .orElse(ItemStack.EMPTY));
            });
        }
    }

    /**
     * Shift-click: the result goes to the inventory (using the inputs), inventory stacks go to the
     * inputs, input stacks go back to the inventory.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == RESULT_SLOT) {
            if (!moveItemStackTo(stack, INV_START, INV_END, true)) return ItemStack.EMPTY;
            slot.onTake(player, original);
            return original;
        }
        boolean moved = index < RESULT_SLOT
                ? moveItemStackTo(stack, INV_START, INV_END, false)
                : moveItemStackTo(stack, 0, RESULT_SLOT, false);
        if (!moved) return ItemStack.EMPTY;
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.CHEM_STATION.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> clearContainer(player, inputs));
    }
}
