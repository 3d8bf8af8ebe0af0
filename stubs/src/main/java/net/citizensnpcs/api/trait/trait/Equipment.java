// Stand-in for Citizens' Equipment trait (not the real Citizens): what the NPC's entity wears and holds.
package net.citizensnpcs.api.trait.trait;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class Equipment extends Trait {
    private final ItemStack[] items = new ItemStack[EquipmentSlot.values().length];

    public void set(EquipmentSlot slot, ItemStack item) {
        items[slot.ordinal()] = item;
        if (npc.isSpawned()) {
            apply(slot);
        }
    }

    @Override
    public void onSpawn() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            apply(slot);
        }
    }

    private void apply(EquipmentSlot slot) {
        // Only human entities get their items in this stub, while Citizens also equips other
        // living entities.
        if (npc.getEntity() instanceof HumanEntity human) {
            human.getInventory().setItem(slot.bukkitSlot, items[slot.ordinal()]);
        }
    }

    public enum EquipmentSlot {
        HAND(org.bukkit.inventory.EquipmentSlot.HAND),
        HELMET(org.bukkit.inventory.EquipmentSlot.HEAD),
        CHESTPLATE(org.bukkit.inventory.EquipmentSlot.CHEST),
        LEGGINGS(org.bukkit.inventory.EquipmentSlot.LEGS),
        BOOTS(org.bukkit.inventory.EquipmentSlot.FEET),
        OFF_HAND(org.bukkit.inventory.EquipmentSlot.OFF_HAND);

        private final org.bukkit.inventory.EquipmentSlot bukkitSlot;

        EquipmentSlot(org.bukkit.inventory.EquipmentSlot bukkitSlot) {
            this.bukkitSlot = bukkitSlot;
        }
    }
}
