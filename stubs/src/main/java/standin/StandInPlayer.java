// Stand-in for a Minecraft server's player entity (not a real one), for joined players and NPCs.
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class StandInPlayer implements Player {
    private final StandInServer server;
    final int number;
    private final String name;
    private final UUID id;
    final StandInNPC npc;
    private Location location;
    boolean op;
    final Map<String, Boolean> permissions = new HashMap<>();
    private boolean glowing;
    private boolean handRaised;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    final StandInInventory inventory = new StandInInventory(StandInInventory.PLAYER_SIZE, "inventory");
    StandInInventory open;

    StandInPlayer(StandInServer server, int number, String name, UUID id, StandInNPC npc, Location location) {
        this.server = server;
        this.number = number;
        this.name = name;
        this.id = id;
        this.npc = npc;
        this.location = location.clone();
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public Server getServer() { return server; }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public Location getLocation() { return location.clone(); }
    @Override public void sendMessage(String message) { server.out.println(name + " sees: " + message); }
    @Override public void setGlowing(boolean value) { glowing = value; }
    @Override public boolean isHandRaised() { return handRaised; }
    @Override public PlayerInventory getInventory() { return inventory; }
    // No item is ever used here, so none is cooling down.
    @Override public int getCooldown(Material material) { return 0; }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.getOrDefault(permission, server.permissionDefault(permission, op));
    }

    @Override
    public void setRotation(float yaw, float pitch) {
        location = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), yaw, pitch);
    }

    @Override
    public Location getEyeLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ(),
            location.getYaw(), location.getPitch());
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // Replaces any effect of the same type outright; a server merges the two by amplifier and
        // duration.
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void openInventory(Inventory inventory) {
        // Fires no InventoryOpenEvent, which on a server can cancel the opening.
        closeInventory();
        open = (StandInInventory) inventory;
    }

    @Override
    public void closeInventory() {
        if (open != null) {
            Inventory closed = open;
            open = null;
            server.callEvent(new InventoryCloseEvent(this, closed));
        }
    }

    /** The server-side player, as BotManager reaches for it by reflection. */
    public StandInPlayer getHandle() {
        return this;
    }

    /** Raises the hand when it holds something to use. */
    public void startUsingItem(InteractionHand hand) {
        // Raises the hand for any held item; a server does so only for items with a use action,
        // such as food or a shield.
        handRaised = inventory.getItem(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.HAND : EquipmentSlot.OFF_HAND) != null;
    }

    void teleport(Location to) {
        ((StandInWorld) location.getWorld()).entities.remove(this);
        // Fires no PlayerTeleportEvent, as a server would before moving the player.
        location = to.clone();
        ((StandInWorld) to.getWorld()).entities.add(this);
    }

    void tickEffects() {
        effects.replaceAll((type, effect) -> new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier()));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }

    String describe() {
        String kind = npc == null ? (op ? "player, op" : "player") : "npc, skin " + npc.skin();
        return "#" + number + " " + name + " (" + kind + ") " + location + " glowing " + glowing
            + " hand-raised " + handRaised + "\n  effects " + effects.values()
            + "\n  equipment " + inventory.describeEquipment()
            + "\n  inventory " + inventory.describe(0, 36)
            + (open == null ? "" : "\n  open \"" + open.title + "\" " + open.describe(0, open.getSize()));
    }
}
