/*
 * Runtime-retained field annotation. Because value defaults to 0, a field annotated without an
 * argument is found by its own name, so renaming the field breaks the binding unless an explicit
 * id is given.
 */
package com.belvara.xoom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that UIInterface.loadAnnotations fills with the view of the screen's layout: the
 * view whose id is value, or, when value is 0, the view whose id name is the field's name. A view
 * type field gets the view itself; an i* control field gets the control wrapped around it, in the
 * font named by font (a file under XConfig.DefaultAssetFontFolder).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UI
{
    int value() default 0;

    String font() default "";
}
