/*
 * A marker annotation with no elements, usable on methods and fields and retained at runtime so
 * reflection can see it.
 */
package com.braveren.trainingbots.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Private {
}
