/*
 * Reacts to entity damage and death on behalf of training bots. Damage to a bot passes through
 * unchanged, while damage to a player is cancelled when the manager says that player should be
 * protected. When a bot dies, its item drops and experience are removed before the manager handles
 * the death.
 */
package com.braveren.trainingbots.listener;

import com.braveren.trainingbots.bot.BotManager;
import com.braveren.trainingbots.bot.TrainingBot;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public final class BotListener implements Listener {
    private final BotManager botManager;

    public BotListener(BotManager botManager) {
        this.botManager = botManager;
    }

    /**
     * With ignoreCancelled, this handler is skipped for damage that another listener already
     * cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        // The bot check comes first, so a bot entity is never shielded, even if it is a Player.
        if (botManager.getBot(event.getEntity()) != null) {
            return;
        }
        if (event.getEntity() instanceof Player player && botManager.shouldProtectOwner(player)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        TrainingBot bot = botManager.getBot(entity);
        if (bot == null) {
            return;
        }
        // Drops and experience are cleared only for bots; deaths of ordinary entities return above
        // untouched.
        event.getDrops().clear();
        event.setDroppedExp(0);
        botManager.handleDeath(bot);
    }
}
