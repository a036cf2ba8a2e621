/*
 * Key-value setting row, filled from the JSON names key and value, that builds single-row or
 * multi-row INSERT OR REPLACE text.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Setting {

    @PK
    @SerializedName("key")
    public String Key;

    @SerializedName("value")
    public String Value;

    public String getInsertOrReplaceQuery(){
        return String.format(
                "INSERT OR REPLACE INTO Setting (Key, Value) VALUES (%s, %s)",
                DBUtil.parseString(Key),
                DBUtil.parseString(Value));
    }

    /**
     * Follows the same pattern as the single query: the first item supplies the statement header
     * and each later one appends ", (key, value)". Two settings therefore give one statement with
     * two tuples, and an empty list returns an empty string.
     */
    public static String getInsertOrReplaceQuery(ArrayList<Setting> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            Setting item = items.get(i);
            if (i == 0) {
                builder.append(item.getInsertOrReplaceQuery());
            } else {
                builder.append(
                        String.format(
                        ", (%s, %s)",
                                DBUtil.parseString(item.Key),
                                DBUtil.parseString(item.Value)));
            }
        }

        return builder.toString();
    }
}
