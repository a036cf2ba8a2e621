/*
 * Turns Java values into SQL literals for building save and update statements by hand.
 */
package com.belvara.medcare.codes;

import android.database.DatabaseUtils;

import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

/**
 * Untuk otomatisasi pembuatan query save/update ke sqlite
 */

public class DBUtil {
    public static String sqlEscapeString(String s) {
        return DatabaseUtils.sqlEscapeString(s);
    }

    public static String parseString(String str) {
        // null becomes the bare keyword null rather than a quoted string, so it can go straight
        // into a VALUES or SET clause. Other text is single-quoted, with inner single quotes
        // doubled.
        if (str == null) return "null";
        else return sqlEscapeString(str);
    }

    public static String parseDate(ConverterInterface.UserInterface convert, Date date) {
        if (date != null) {
            // The date is formatted by the given converter, then quoted.
            return sqlEscapeString(convert._string(date));
        } else return "null";
    }

    public static String parseDate(BaseYActivity activity, Date date) {
        if (date != null) {
            // Same as above, but using the activity's converter.
            return sqlEscapeString(activity.to()._string(date));
        } else return "null";
    }
}
