/*
 * Static factory methods that build ObjectAnimator instances, either over packed ARGB colour
 * values or over a Path that drives two float or int properties. Each method passes its arguments
 * unchanged to the matching ObjectAnimatorCompatLollipop method and returns that result, with no
 * checks or branches of its own.
 */
package com.belvara.xdesign.materialprogressbar.internal;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

public class ObjectAnimatorCompat {

    /**
     * The private constructor keeps the class from being instantiated, so it is reached only
     * through its static methods.
     */
    private ObjectAnimatorCompat() {}

    
    /**
     * The String overloads identify properties by name on the target, while the Property overloads
     * take typed Property objects instead.
     */
    public static ObjectAnimator ofArgb(Object target, String propertyName, int... values) {
        
            return ObjectAnimatorCompatLollipop.ofArgb(target, propertyName, values);
        
    }
    
    public static <T> ObjectAnimator ofArgb(T target, Property<T, Integer> property, int... values) {
        
            return ObjectAnimatorCompatLollipop.ofArgb(target, property, values);
        
    }
    
    /**
     * Each Path overload takes two properties, one for x and one for y, plus a single Path, and
     * forwards all of them as given.
     */
    public static ObjectAnimator ofFloat(Object target, String xPropertyName, String yPropertyName, Path path) {
        
            return ObjectAnimatorCompatLollipop.ofFloat(target, xPropertyName, yPropertyName, path);
        
    }
    public static <T> ObjectAnimator ofFloat(T target, Property<T, Float> xProperty,
            Property<T, Float> yProperty, Path path ) {
        
            return ObjectAnimatorCompatLollipop.ofFloat(target, xProperty, yProperty, path);
        
    }
    
    public static ObjectAnimator ofInt(Object target, String xPropertyName, String yPropertyName, Path path) {
        
            return ObjectAnimatorCompatLollipop.ofInt(target, xPropertyName, yPropertyName, path);
        
    }
    
    public static <T> ObjectAnimator ofInt(T target, Property<T, Integer> xProperty, Property<T, Integer> yProperty, Path path) {
        
            return ObjectAnimatorCompatLollipop.ofInt(target, xProperty, yProperty, path);
        
    }
        
}
