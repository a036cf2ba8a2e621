/*
 * Wraps a screen's value conversions behind a licence check: create() returns the object only when
 * the XKey is valid, and callers reach the conversions through its user field. UserInterface turns
 * values into texts and back. Every numeric getter goes through number(), which reads the value
 * into a BigDecimal before narrowing it. The date methods build a new SimpleDateFormat on each
 * call.
 */
package com.belvara.xoom.core;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Conversions of the screen's values: texts, numbers and dates (to()).
 */
public class ConverterInterface
{
    public final UserInterface user = new UserInterface();

    private ConverterInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        // An invalid key throws here, and create() turns that into null.
        if (!XKey.IsValid(key))
            throw new Exception("");
    }

    /**
     * Null when the licence check has not passed.
     */
    public static ConverterInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new ConverterInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Values to texts and back. Numbers are read from their text (a number is taken as is; null and
     * an empty text are 0; a decimal comma, "68,5", reads as a point); dates are read and written in
     * a SimpleDateFormat pattern.
     */
    public class UserInterface
    {
        /** The text of a value; "" for null. */
        public String _string(Object value)
        {
            return value == null ? "" : String.valueOf(value);
        }

        /** The date in the databases' layout (DBInterface.DATE_LAYOUT), as _date(String) reads it; "" for null. */
        public String _string(Date date)
        {
            // Passing a SimpleDateFormat selects the overload that takes a format, not the one
            // that takes a pattern text.
            return _string(date, new SimpleDateFormat(DBInterface.DATE_LAYOUT, Locale.ENGLISH));
        }

        /** The date in the pattern, e.g. "dd MMM yyyy"; "" for null. */
        public String _string(Date date, String pattern)
        {
            // The pattern is applied in the device's default locale, so month names such as MMM
            // follow it.
            return date == null ? "" : new SimpleDateFormat(pattern).format(date);
        }

        public String _string(Calendar calendar, String pattern)
        {
            // Only the calendar's instant is used; it is formatted in the formatter's default time
            // zone, not the calendar's.
            return calendar == null ? "" : _string(calendar.getTime(), pattern);
        }

        /** The date that text gives in the pattern; null when it does not read as one. */
        public Date _date(String text, String pattern)
        {
            try
            {
                // SimpleDateFormat.parse reads from the start and ignores trailing characters. A
                // text that does not begin with a readable date throws ParseException, which is
                // caught below.
                return text == null ? null : new SimpleDateFormat(pattern).parse(text);
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        /** The date that text gives in the databases' layout (DBInterface.DATE_LAYOUT); null when it does not read as one. */
        public Date _date(String text)
        {
            return _date(text, new SimpleDateFormat(DBInterface.DATE_LAYOUT, Locale.ENGLISH));
        }

        /** The date in the format; "" for null. */
        public String _string(Date date, SimpleDateFormat format)
        {
            return date == null ? "" : format.format(date);
        }

        /** The date that text gives in the format; null when it does not read as one. */
        public Date _date(String text, SimpleDateFormat format)
        {
            try
            {
                return text == null ? null : format.parse(text);
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        /** The whole number of a value: "12" is 12, "12.7" and 12.7 are 12. */
        public int _int(Object value)
        {
            // intValue() drops the fraction toward zero, so "-12.7" gives -12; a value beyond
            // int's range keeps only its low 32 bits.
            return number(value).intValue();
        }

        public long _long(Object value)
        {
            return number(value).longValue();
        }

        public double _double(Object value)
        {
            return number(value).doubleValue();
        }

        /** An amount with digit grouping and no decimals. */
        public String _money(double amount)
        {
            return _money(amount, 0);
        }

        /**
         * An amount with digit grouping and the given number of decimals, rounded half up: 1234567
         * with 0 decimals is "1,234,567" in an English locale.
         */
        public String _money(double amount, int decimals)
        {
            // For 2 decimals the pattern is "#,##0.00"; the grouping and decimal signs come from
            // the default locale.
            DecimalFormat f = new DecimalFormat(decimals == 0 ? "#,##0" : "#,##0." + "0".repeat(decimals));
            // BigDecimal.valueOf goes through the double's shortest text, so 2.675 at 2 decimals
            // rounds to 2.68 rather than following its binary value. 1234.5 at 0 decimals becomes
            // 1235, shown as "1,235".
            return f.format(BigDecimal.valueOf(amount).setScale(decimals, RoundingMode.HALF_UP));
        }

        /** The value as the type the caller assigns it to. */
        @SuppressWarnings("unchecked")
        public <T> T T(Object value)
        {
            // The cast is unchecked: a wrong target type fails with ClassCastException at the
            // caller's assignment, not here.
            return (T) value;
        }

        private BigDecimal number(Object value)
        {
            if (value == null)
                return BigDecimal.ZERO;
            // The number's own text keeps its exact digits; a Double NaN or infinity has no
            // BigDecimal form and throws NumberFormatException.
            if (value instanceof Number)
                return new BigDecimal(value.toString());
            String text = value.toString().trim().replace(',', '.');
            // Text that is not a number, such as "abc" or "1.2.3", throws NumberFormatException to
            // the caller of _int, _long or _double.
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        }
    }
}
