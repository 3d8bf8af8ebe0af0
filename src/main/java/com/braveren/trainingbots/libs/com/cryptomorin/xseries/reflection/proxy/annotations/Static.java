/*
 * A marker annotation with no elements, placeable on types and methods and kept at runtime so
 * reflection can query it.
 */
package com.braveren.trainingbots.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Static {
}
