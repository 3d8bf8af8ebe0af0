/*
 * A runtime-retained annotation for types and methods whose single value element holds an array of
 * MappedMinecraftName entries.
 */
package com.braveren.trainingbots.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MappedMinecraftNames {
    MappedMinecraftName[] value();
}
