/*
 * Runtime retention lets the screen's methods be scanned for this annotation by reflection. The
 * marked method's parameter list, not an attribute, decides whether it gets a date dialog, a time
 * dialog or plain touches.
 */
package com.belvara.xoom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method run when a view in viewID is touched. A method taking (int year, int month, int
 * day) is run with the date picked in a date dialog, one taking (int hour, int minute) with the
 * time picked in a time dialog, any other with no parameter or the View. With isEnableKeyboard
 * false the view does not bring up the soft keyboard.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Touch
{
    int[] viewID();

    boolean isEnableKeyboard() default true;
}
