/*
 * Runtime retention lets UIInterface.loadAnnotations find this annotation by reflection on the
 * screen class's methods. viewID is an array, so one method can handle clicks from several views.
 */
package com.belvara.xoom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that UIInterface.loadAnnotations sets as the click handler of each view in
 * viewID. The method takes no parameter or the clicked View. With isEnableKeyboard false the view
 * does not bring up the soft keyboard.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Click
{
    int[] viewID();

    boolean isEnableKeyboard() default true;
}
