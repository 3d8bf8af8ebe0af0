/*
 * Tracks each live training bot in a map keyed by its entity UUID and handles its whole lifecycle.
 * That covers spawning Citizens NPCs dressed from config and menu options, removal by owner or by
 * proximity, and death with an optional delayed respawn. A timer re-applies each bot's options
 * every two ticks and drops bots that vanished or whose owner moved far away. startMaintenance is
 * expected once after construction and shutdown once at disable; the timer and all public methods
 * share the bot map.
 */
package com.braveren.trainingbots.bot;

import com.braveren.trainingbots.TrainingBotsPlugin;
import com.braveren.trainingbots.config.BotConfiguration;
import com.cryptomorin.xseries.XPotion;
import com.braveren.trainingbots.menu.BotOptions;
import com.braveren.trainingbots.util.ItemFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.trait.trait.Equipment;
import net.citizensnpcs.trait.SkinTrait;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public final class BotManager {
    private final TrainingBotsPlugin plugin;
    private final BotConfiguration configuration;
    /**
     * Keyed by the NPC entity's UUID, not the owner's, so one owner can have several entries.
     */
    private final Map<UUID, TrainingBot> bots = new HashMap<>();
    private BukkitTask maintenanceTask;
    /**
     * Set after the first reflective failure and never reset, so the failing lookup is not retried
     * every tick.
     */
    private boolean shieldUseUnavailable;

    public BotManager(TrainingBotsPlugin plugin, BotConfiguration configuration) {
        this.plugin = plugin;
        this.configuration = configuration;
    }

    /**
     * Only players in the location's world are scanned, so distanceSquared never compares two
     * worlds. Bots and the given player are excluded, and the radius is squared once to match
     * squared distances; e.g. radius 8 allows up to 64.
     */
    public boolean hasOtherPlayerNearby(Location location, Player player, double radius) {
        double maxDistanceSquared = radius * radius;
        return location.getWorld().getPlayers().stream()
            .anyMatch(other -> getBot(other) == null
                && !other.getUniqueId().equals(player.getUniqueId())
                && other.getLocation().distanceSquared(location) <= maxDistanceSquared);
    }

    /**
     * The world check must precede distanceSquared, which throws for locations in different
     * worlds. Distance is measured from the bot's stored spawn location, not the entity's current
     * position.
     */
    public boolean hasNearbyOwnedBot(Player player, double radius) {
        double maxDistanceSquared = radius * radius;
        return bots.values().stream().anyMatch(bot -> bot.ownerId().equals(player.getUniqueId())
            && bot.npc().isSpawned()
            && bot.location().getWorld().equals(player.getWorld())
            && bot.location().distanceSquared(player.getLocation()) <= maxDistanceSquared);
    }

    public boolean removeNearbyOwnedBot(Player player, double radius) {
        double maxDistanceSquared = radius * radius;
        // Iterates a snapshot because remove deletes from the map; the first match in HashMap
        // order is removed, not necessarily the closest.
        for (TrainingBot bot : bots.values().toArray(TrainingBot[]::new)) {
            if (bot.ownerId().equals(player.getUniqueId())
                && bot.npc().isSpawned()
                && bot.location().getWorld().equals(player.getWorld())
                && bot.location().distanceSquared(player.getLocation()) <= maxDistanceSquared) {
                remove(bot, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive, so "World_Nether" in config matches a world named "world_nether".
     */
    public boolean isSpawnWorldDisabled(Player player) {
        return configuration.settings().disabledWorlds().stream()
            .anyMatch(world -> world.equalsIgnoreCase(player.getWorld().getName()));
    }

    public TrainingBot spawn(Player player, Location location, BotOptions options) {
        // Fills the configured name template; e.g. "%player_name%'s bot" for Steve gives "Steve's
        // bot".
        String botName = configuration.settings().name().replace("%player_name%", player.getName());
        NPC npc = CitizensAPI.getTemporaryNPCRegistry().createNPC(EntityType.PLAYER, botName);
        npc.setUseMinecraftAI(false);
        npc.setProtected(false);
        npc.setAlwaysUseNameHologram(false);
        configureSkin(npc, player);
        configureEquipment(npc, options);

        // On a failed spawn the NPC is destroyed and null is returned, so callers must null-check;
        // nothing enters the map.
        if (!npc.spawn(location)) {
            npc.destroy();
            return null;
        }

        npc.getNavigator().cancelNavigation();
        Entity entity = npc.getEntity();
        // The location is cloned so later changes to the caller's object can't move the anchor
        // used by every distance check and by respawn.
        TrainingBot bot = new TrainingBot(entity.getUniqueId(), player.getUniqueId(),
            location.clone(), options, npc);
        bots.put(bot.entityId(), bot);

        if (options.slowFalling() && entity instanceof Player botPlayer) {
            applySlowFalling(botPlayer);
        }
        entity.setGlowing(options.glowing());
        // The owner gets the starter pack on every successful spawn, including respawns after
        // death.
        giveStarterPack(player);
        return bot;
    }

    /**
     * 100.0 is a squared distance, so only bots anchored within 10 blocks count. For example, bots
     * 6 and 9 blocks away give 36 and 81, and the 6-block one is removed.
     */
    public void removeNearest(Player player) {
        TrainingBot nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (TrainingBot bot : bots.values()) {
            if (!bot.location().getWorld().equals(player.getWorld())) {
                continue;
            }
            double distance = bot.location().distanceSquared(player.getLocation());
            if (distance <= 100.0D && distance < nearestDistance) {
                nearest = bot;
                nearestDistance = distance;
            }
        }
        if (nearest != null) {
            remove(nearest, false);
            player.sendMessage(configuration.message("bot-removed"));
        } else {
            player.sendMessage(configuration.message("no-bot"));
        }
    }

    public TrainingBot getBot(Entity entity) {
        return bots.get(entity.getUniqueId());
    }

    /**
     * True when any spawned bot of the player with immortality is within immortalityRadius and no
     * other non-bot player is near that bot; e.g. radius 5 compares against 25.
     */
    public boolean shouldProtectOwner(Player player) {
        return bots.values().stream().anyMatch(bot -> bot.ownerId().equals(player.getUniqueId())
            && bot.options().immortality()
            && bot.npc().isSpawned()
            && bot.location().getWorld().equals(player.getWorld())
            && bot.location().distanceSquared(player.getLocation())
            <= configuration.settings().immortalityRadius()
            * configuration.settings().immortalityRadius()
            && !hasOtherPlayerNearby(bot.location(), player,
                configuration.settings().immortalityRadius()));
    }

    public void handleDeath(TrainingBot bot) {
        // Removing the entry first makes a repeat call for the same bot a no-op.
        if (!bots.containsKey(bot.entityId())) {
            return;
        }
        bots.remove(bot.entityId());
        // Anchor, owner and options are copied out before destroy so the delayed respawn still has
        // them.
        Location respawnLocation = bot.location().clone();
        UUID ownerId = bot.ownerId();
        BotOptions options = bot.options();
        bot.npc().destroy();

        if (!configuration.settings().respawnAfterDeath()) {
            return;
        }
        // The delay is in server ticks. The owner is looked up again when the task runs, and
        // respawn is skipped if they are offline or the location has no world.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            Player player = plugin.getServer().getPlayer(ownerId);
            if (player == null || respawnLocation.getWorld() == null) {
                return;
            }
            // The respawned bot takes the bot's own options.
            spawn(player, respawnLocation, options);
        }, configuration.settings().respawnDelay());
    }

    public void startMaintenance() {
        // Runs first after 2 ticks and then every 2 ticks, over a snapshot because remove mutates
        // the map.
        maintenanceTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            for (TrainingBot bot : bots.values().toArray(TrainingBot[]::new)) {
                if (!bot.npc().isSpawned()) {
                    remove(bot, false);
                    continue;
                }

                Player owner = plugin.getServer().getPlayer(bot.ownerId());
                // 10,000 is squared, so an online owner more than 100 blocks away or in another
                // world loses the bot; an offline owner (null) keeps it.
                if (owner != null && (!owner.getWorld().equals(bot.location().getWorld())
                    || owner.getLocation().distanceSquared(bot.location()) > 10_000.0D)) {
                    remove(bot, false);
                    continue;
                }

                // Cancelled on every pass so the bot stays where it was placed.
                bot.npc().getNavigator().cancelNavigation();
                // A 5-second effect reapplied every 2 ticks never runs out while the option is on.
                if (bot.options().slowFalling() && bot.npc().getEntity() instanceof Player botPlayer) {
                    applySlowFalling(botPlayer);
                }
                Entity entity = bot.npc().getEntity();
                entity.setGlowing(bot.options().glowing());
                if (bot.options().shield()) {
                    // The shield is put back in the hand on every pass, restoring it if the slot
                    // was changed.
                    bot.npc().getOrAddTrait(Equipment.class).set(
                        Equipment.EquipmentSlot.HAND, ItemFactory.shield());
                }
                // Raises only when the hand is not already raised and the held item has no
                // cooldown, so a disabled shield waits until its cooldown reaches 0.
                if (bot.options().shield() && entity instanceof Player handPlayer
                    && !handPlayer.isHandRaised()
                    && handPlayer.getCooldown(handPlayer.getInventory().getItemInMainHand().getType()) == 0) {
                    raiseShield(handPlayer);
                }
                if (bot.options().lookAtPlayer() && entity instanceof Player lookingPlayer) {
                    lookAtNearestPlayer(bot, lookingPlayer);
                }
            }
        }, 2L, 2L);
    }

    public void shutdown() {
        // Cancelled first so the timer cannot act on bots while they are being removed.
        if (maintenanceTask != null) {
            maintenanceTask.cancel();
        }
        for (TrainingBot bot : bots.values().toArray(TrainingBot[]::new)) {
            remove(bot, false);
        }
        bots.clear();
    }

    private void remove(TrainingBot bot, boolean runDeathFlow) {
        bots.remove(bot.entityId());
        // Despawns only if still spawned, but always destroys the NPC.
        if (bot.npc().isSpawned()) {
            bot.npc().despawn(DespawnReason.REMOVAL);
        }
        bot.npc().destroy();
        if (runDeathFlow) {
            handleDeath(bot);
        }
    }

    private void configureSkin(NPC npc, Player player) {
        npc.getOrAddTrait(SkinTrait.class).setSkinName(player.getName());
    }

    private void configureEquipment(NPC npc, BotOptions options) {
        Equipment equipment = npc.getOrAddTrait(Equipment.class);
        equipment.set(Equipment.EquipmentSlot.HELMET,
            ItemFactory.configuredArmor(configuration.section("armor.helmet"), options.helmet()));
        equipment.set(Equipment.EquipmentSlot.CHESTPLATE,
            ItemFactory.configuredArmor(configuration.section("armor.chestplate"), options.chestplate()));
        equipment.set(Equipment.EquipmentSlot.LEGGINGS,
            ItemFactory.configuredArmor(configuration.section("armor.leggings"), options.leggings()));
        equipment.set(Equipment.EquipmentSlot.BOOTS,
            ItemFactory.configuredArmor(configuration.section("armor.boots"), options.boots()));
        equipment.set(Equipment.EquipmentSlot.HAND,
            options.shield() ? ItemFactory.shield() : ItemFactory.stacked("TOTEM_OF_UNDYING", 99));
        equipment.set(Equipment.EquipmentSlot.OFF_HAND, ItemFactory.stacked("TOTEM_OF_UNDYING", 99));
    }

    private void giveStarterPack(Player player) {
        // Treated as enabled when the key is absent.
        if (!plugin.getConfig().getBoolean("starter-pack.enabled", true)) {
            return;
        }
        ConfigurationSection items = configuration.section("starter-pack.items");
        if (items == null) {
            return;
        }
        for (String key : items.getKeys(false)) {
            ItemStack item = ItemFactory.simple(key);
            if (item != null) {
                // The amount is clamped to 1 through max stack size; e.g. 32 for a 16-stack item
                // gives 16, and 0 or a negative value gives 1.
                item.setAmount(Math.min(item.getMaxStackSize(), Math.max(1, items.getInt(key, 1))));
                player.getInventory().addItem(item);
            }
        }
    }

    private void applySlowFalling(Player player) {
        // 100 ticks at amplifier 0; when the effect can't be matched the Optional is empty and
        // nothing is applied.
        XPotion.matchXPotion("SLOW_FALLING")
            .map(potion -> potion.buildPotionEffect(100, 0))
            .ifPresent(player::addPotionEffect);
    }

    private void raiseShield(Player player) {
        if (shieldUseUnavailable) {
            return;
        }
        // Starts using the main-hand item on the server-side player; disabled after the first failure.
        try {
            Object serverPlayer = player.getClass().getMethod("getHandle").invoke(player);
            Class<?> enumHand = Class.forName("net.minecraft.world.InteractionHand");
            Object mainHand = enumHand.getEnumConstants()[0];
            serverPlayer.getClass().getMethod("startUsingItem", enumHand).invoke(serverPlayer, mainHand);
        } catch (ReflectiveOperationException exception) {
            shieldUseUnavailable = true;
        }
    }

    /**
     * Bots, this one included, are skipped, so the target is the nearest real player in the
     * anchor's world.
     */
    private void lookAtNearestPlayer(TrainingBot bot, Player botPlayer) {
        Player nearestTarget = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Player player : bot.location().getWorld().getPlayers()) {
            if (getBot(player) != null) {
                continue;
            }
            double distance = player.getLocation().distanceSquared(botPlayer.getLocation());
            if (distance < nearestDistance) {
                nearestTarget = player;
                nearestDistance = distance;
            }
        }
        if (nearestTarget == null) {
            return;
        }
        Location eye = botPlayer.getEyeLocation();
        // Eye-to-eye vector; setDirection turns it into yaw and pitch, which setRotation then
        // applies to the bot.
        Vector direction = nearestTarget.getEyeLocation().toVector().subtract(eye.toVector());
        eye.setDirection(direction);
        botPlayer.setRotation(eye.getYaw(), eye.getPitch());
    }
}
