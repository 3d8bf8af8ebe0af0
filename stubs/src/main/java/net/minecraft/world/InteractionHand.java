// Stand-in for the Minecraft server's InteractionHand (not the real one), for BotManager's reflection.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
