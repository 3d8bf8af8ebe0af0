package com.braveren.trainingbots.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

/**
 * One entry of MappedMinecraftNames. No caller reads a member, so it holds none.
 */
public @interface MappedMinecraftName {
}
