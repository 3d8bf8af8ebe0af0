package com.braveren.trainingbots.libs.com.cryptomorin.xseries.reflection.minecraft;

/**
 * Constants for naming schemes; they carry no data, so code can only compare against them.
 */
public enum MinecraftMapping {
    MOJANG, OBFUSCATED, SPIGOT
}
