package com.belvara.xdesign.materialprogressbar.internal;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

/**
 * The platform's own ObjectAnimator factories (API 21 and later), behind ObjectAnimatorCompat.
 */
class ObjectAnimatorCompatLollipop {

    private ObjectAnimatorCompatLollipop() {}

    static ObjectAnimator ofArgb(Object target, String propertyName, int... values) {
        return ObjectAnimator.ofArgb(target, propertyName, values);
    }

    static <T> ObjectAnimator ofArgb(T target, Property<T, Integer> property, int... values) {
        return ObjectAnimator.ofArgb(target, property, values);
    }

    static ObjectAnimator ofFloat(Object target, String xPropertyName, String yPropertyName, Path path) {
        return ObjectAnimator.ofFloat(target, xPropertyName, yPropertyName, path);
    }

    static <T> ObjectAnimator ofFloat(T target, Property<T, Float> xProperty, Property<T, Float> yProperty, Path path) {
        return ObjectAnimator.ofFloat(target, xProperty, yProperty, path);
    }

    static ObjectAnimator ofInt(Object target, String xPropertyName, String yPropertyName, Path path) {
        return ObjectAnimator.ofInt(target, xPropertyName, yPropertyName, path);
    }

    static <T> ObjectAnimator ofInt(T target, Property<T, Integer> xProperty, Property<T, Integer> yProperty, Path path) {
        return ObjectAnimator.ofInt(target, xProperty, yProperty, path);
    }
}
