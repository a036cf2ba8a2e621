/*
 * Reads and writes object fields by reflection, and styles spans of text with fonts from the app's
 * assets. Utils finds a field by name, first walking up a class chain, then makes it accessible
 * and reads or writes it. TypefaceSpan.load keeps one process-wide cache of fonts that have been
 * loaded or have failed to load. Each span applies its typeface and size when text is measured and
 * again when it is drawn, and adds its color only when drawing.
 */
package com.belvara.xoom.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.belvara.xoom.XConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the framework core: reflection on private fields and font spans.
 */
public class XCore
{
    public static class Utils
    {
        /**
         * The value of the field called name, declared on obj's class or one of its superclasses;
         * null when there is none or it cannot be read.
         */
        public static Object getValuePrivateField(Object obj, String name)
        {
            // With a null object there is no class to walk, so null comes back at once.
            if (obj == null)
                return null;
            // Starts at the runtime class and walks upward. Each three-argument call throws when
            // the field is not declared on c, and the catch moves on to the superclass. So the
            // lowest declaring class wins when a subclass and a superclass share a name. A field
            // holding null and a missing field both end in null.
            for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
            {
                try
                {
                    return getValuePrivateField(obj, c, name);
                }
                catch (Exception ignored) { }
            }
            return null;
        }

        /**
         * The value of the field called name declared on type, read from obj (null for a static
         * field).
         */
        public static Object getValuePrivateField(Object obj, Class<?> type, String name)
        {
            Field f = field(type, name);
            try
            {
                return f.get(obj);
            }
            catch (IllegalAccessException ex)
            {
                // The field was already made accessible, so this only wraps the checked exception.
                // The name-only overload swallows it together with a missing field.
                throw new IllegalStateException(ex);
            }
        }

        /**
         * Writes value into the field called name declared on type; returns false when it fails.
         */
        public static boolean setValuePrivateField(Object obj, Class<?> type, String name, Object value)
        {
            try
            {
                // Only type itself is searched, not its superclasses. A missing field, a value of
                // the wrong type or a null receiver for an instance field all come out as false.
                field(type, name).set(obj, value);
                return true;
            }
            catch (Exception ex)
            {
                return false;
            }
        }

        private static Field field(Class<?> type, String name)
        {
            try
            {
                // getDeclaredField finds private fields, but only those declared on this exact
                // class; that is why the name-only getter walks the superclasses itself.
                Field f = type.getDeclaredField(name);
                // Lifts the language access check so that private fields can be read and written.
                f.setAccessible(true);
                return f;
            }
            catch (NoSuchFieldException ex)
            {
                throw new IllegalArgumentException(ex);
            }
        }
    }

    /**
     * A span that draws its text in a font file under the assets' font folder. Fonts are loaded
     * once per process.
     */
    public static class TypefaceSpan extends MetricAffectingSpan
    {
        /**
         * Shared by every span and every caller of load. It is only touched inside the static
         * synchronized load, which guards it with the TypefaceSpan class lock.
         */
        private static final Map<String, Typeface> cache = new HashMap<>();

        private final Typeface typeface;
        private final float size;
        /**
         * Boxed so that null can mean leaving the paint's color alone. The font-name init leaves
         * it null, while the typeface init always sets it.
         */
        private final Integer color;

        private TypefaceSpan(Typeface typeface)
        {
            this(typeface, 0, null);
        }

        private TypefaceSpan(Typeface typeface, float size, Integer color)
        {
            this.typeface = typeface;
            this.size = size;
            this.color = color;
        }

        public static TypefaceSpan init(Context context, String fontStyle)
        {
            // load may return null. With no typeface, size 0 and no color, the span then leaves
            // the text as it was.
            return new TypefaceSpan(load(context, fontStyle));
        }

        /**
         * The typeface at size (pixels; 0 keeps the text's size) in color.
         */
        public static TypefaceSpan init(Typeface typeface, float size, int color)
        {
            return new TypefaceSpan(typeface, size, color);
        }

        /**
         * The font XConfig.DefaultAssetFontFolder/fontName of the app's assets, or null when
         * there is no such font.
         */
        public static synchronized Typeface load(Context context, String fontName)
        {
            if (fontName == null || fontName.isEmpty())
                return null;
            // Tested with containsKey rather than a null check, because a failed load is stored as
            // null and must not be retried on every call.
            if (!cache.containsKey(fontName))
            {
                Typeface t = null;
                try
                {
                    t = Typeface.createFromAsset(context.getAssets(), XConfig.DefaultAssetFontFolder + "/" + fontName);
                }
                catch (Exception ignored) { }
                // Stored even when null, so a missing font costs one failed asset lookup per
                // process.
                cache.put(fontName, t);
            }
            return cache.get(fontName);
        }

        @Override
        public void updateMeasureState(TextPaint p)
        {
            // The measure pass gets the same typeface and size as drawing, so measured widths
            // match the drawn text. Color does not change metrics, so it is left to
            // updateDrawState.
            apply(p);
        }

        @Override
        public void updateDrawState(TextPaint p)
        {
            apply(p);
            if (color != null)
                p.setColor(color);
        }

        private void apply(Paint p)
        {
            if (typeface != null)
            {
                p.setTypeface(typeface);
                // The OR keeps the paint's existing flags and adds subpixel positioning only when
                // a font is applied.
                p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            // A size of 0 or below keeps the text's own size; init(tf, 0, color) changes only the
            // font and the color.
            if (size > 0)
                p.setTextSize(size);
        }
    }
}
