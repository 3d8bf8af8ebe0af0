/*
 * Immutable snapshot of the bot section, built by BotConfiguration on each reload with radii and
 * respawn delay already clamped to at least 1; its toggles are the defaults for per-player
 * options.
 */
package com.braveren.trainingbots.config;

import java.util.List;

public record BotSettings(
        String name,
        String skinPlayerName,
        String skinTexture,
        String skinSignature,
        boolean slowFalling,
        boolean immortality,
        boolean respawnAfterDeath,
        long respawnDelay,
        double spawnRadius,
        double immortalityRadius,
        boolean doubleBlastProtection,
        boolean shield,
        boolean glowing,
        boolean lookAtPlayer,
        double existingBotRadius,
        List<String> disabledWorlds
) {
}
