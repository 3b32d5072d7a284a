// Stand-in for the game.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** A menu: slots over containers, the stack carried by the cursor, and clicks that move stacks. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public void slotsChanged(Container container) {}

    /**
     * Empty here; the game's version sends changed slots and the carried stack to the client.
     */
    public void broadcastChanges() {}

    /** The menu closes: the carried stack goes back to the player. */
    public void removed(Player player) {
        // Always puts the stack back into the inventory; the game drops it instead when the player
        // is dead or disconnected, and clearContainer below does the same.
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Gives every stack in the container back to the player. */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
        }
    }

    /** A left click (PICKUP) takes, places or merges with the carried stack; QUICK_MOVE calls quickMoveStack. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Out-of-range slot ids are ignored here, whereas the game drops the carried stack when a
        // click lands outside the window.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        // SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL clicks do nothing in this stub; the game
        // handles hotbar swaps, creative cloning, throwing, drag-splitting and collecting matching
        // items.
        if (clickType != ClickType.PICKUP) return;
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                carried = taken;
                slot.onTake(player, taken);
            }
        } else if (inSlot.isEmpty()) {
            if (slot.mayPlace(carried)) {
                int n = button == 0 ? carried.getCount() : 1;
                slot.set(carried.split(Math.min(n, slot.getMaxStackSize(carried))));
            }
        } else if (ItemStack.isSameItem(inSlot, carried) && slot.mayPlace(carried)) {
            int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(inSlot) - inSlot.getCount());
            inSlot.grow(n);
            carried.shrink(n);
            slot.setChanged();
        } else if (slot.mayPickup(player)) {
            if (ItemStack.isSameItem(inSlot, carried)) {
                int n = Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount());
                carried.grow(n);
                slot.remove(n);
                slot.onTake(player, inSlot.copyWithCount(n));
            } else if (slot.mayPlace(carried)) {
                ItemStack old = slot.remove(inSlot.getCount());
                slot.set(carried);
                carried = old;
            }
        }
    }

    /** Moves as much of the stack as fits into slots start..end-1, merging first, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack target = slot.getItem();
                if (pass == 0 && !target.isEmpty() && ItemStack.isSameItem(target, stack)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                    if (n > 0) {
                        target.grow(n);
                        stack.shrink(n);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && target.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
