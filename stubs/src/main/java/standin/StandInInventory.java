// Stand-in for a Minecraft server's inventories (not a real one): a chest of any size, or a
// player's 41 slots (0-35 storage with 0 held, 36-39 boots to helmet, 40 off hand).
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.Material;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StandInInventory implements PlayerInventory {
    static final int PLAYER_SIZE = 41;
    private final ItemStack[] slots;
    final String title;

    StandInInventory(int size, String title) {
        slots = new ItemStack[size];
        this.title = title;
    }

    @Override public int getSize() { return slots.length; }
    @Override public ItemStack getItem(int slot) { return slots[slot]; }
    @Override public void setItem(int slot, ItemStack item) { slots[slot] = item; }
    @Override public void clear() { Arrays.fill(slots, null); }
    @Override public ItemStack getItem(EquipmentSlot slot) { return slots[index(slot)]; }
    @Override public void setItem(EquipmentSlot slot, ItemStack item) { slots[index(slot)] = item; }

    @Override
    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    /** Tops up similar stacks first, then fills empty storage slots, each up to its max stack size. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        int storage = slots.length == PLAYER_SIZE ? 36 : slots.length;
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < storage && amount > 0; slot++) {
                if (items[i].isSimilar(slots[slot])) {
                    int moved = Math.min(amount, slots[slot].getMaxStackSize() - slots[slot].getAmount());
                    if (moved > 0) {
                        slots[slot].setAmount(slots[slot].getAmount() + moved);
                        amount -= moved;
                    }
                }
            }
            for (int slot = 0; slot < storage && amount > 0; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = copy(items[i], Math.min(amount, items[i].getMaxStackSize()));
                    amount -= slots[slot].getAmount();
                }
            }
            if (amount > 0) {
                left.put(i, copy(items[i], amount));
            }
        }
        return left;
    }

    /** Slots that hold alike items share one entry, as in "0,1,2=BLACK_STAINED_GLASS_PANE x1". */
    String describe(int from, int to) {
        Map<String, StringJoiner> slotsByItem = new LinkedHashMap<>();
        for (int slot = from; slot < to; slot++) {
            if (slots[slot] != null) {
                slotsByItem.computeIfAbsent(slots[slot].toString(), item -> new StringJoiner(",")).add(String.valueOf(slot));
            }
        }
        StringJoiner joiner = new StringJoiner(", ");
        slotsByItem.forEach((item, itemSlots) -> joiner.add(itemSlots + "=" + item));
        return joiner.toString();
    }

    String describeEquipment() {
        StringJoiner joiner = new StringJoiner(", ");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (getItem(slot) != null) {
                joiner.add(slot + "=" + getItem(slot));
            }
        }
        return joiner.toString();
    }

    private static ItemStack copy(ItemStack item, int amount) {
        ItemStack copy = new ItemStack(item.getType(), amount);
        copy.setItemMeta(item.getItemMeta());
        return copy;
    }

    private static int index(EquipmentSlot slot) {
        return switch (slot) {
            // The main hand is always slot 0; a server uses the selected hotbar slot, from 0 to 8.
            case HAND -> 0;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFF_HAND -> 40;
        };
    }
}
