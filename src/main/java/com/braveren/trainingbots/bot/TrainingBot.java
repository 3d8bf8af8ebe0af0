/*
 * Immutable link between a Citizens NPC and its entity UUID, owner, spawn anchor and options.
 */
package com.braveren.trainingbots.bot;

import com.braveren.trainingbots.menu.BotOptions;

import java.util.UUID;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;

public record TrainingBot(
    UUID entityId,
    UUID ownerId,
    Location location,
    BotOptions options,
    NPC npc
) {
}
