/*
 * Maps model classes onto the SQLite tables of one database held by DBHelper; create() returns
 * null when building that helper fails. Reads run a SQL text through helper.executeQuery and fill
 * a new model for each row by matching column names to field names. Writes build INSERT, UPDATE or
 * DELETE texts from the field names and bind the values in the same order. columns(), binds() and
 * convert() are the shared steps, and each write uses one field list for both names and values so
 * the two stay paired.
 */
package com.belvara.xoom.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.models.SqlBind;
import com.belvara.xoom.models.db.TableInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One database file of the app (a copy of assets/database/&lt;name&gt;), read and written through
 * its models: a model class is a table of the same name, its public fields the columns, @PK
 * fields the key and an @AI field numbered by the database. Values of the models are always bound
 * as parameters; Date fields are kept as text in DATE_LAYOUT.
 */
public class DBInterface
{
    /** How a date is written in the databases, e.g. "2024-03-01 08:30:00.000". */
    public static final String DATE_LAYOUT = "yyyy-MM-dd HH:mm:ss.SSS";

    /** The date as the databases write it. */
    public static String dateText(Date date)
    {
        return new SimpleDateFormat(DATE_LAYOUT, Locale.ENGLISH).format(date);
    }

    private final DBHelper helper;

    public final UserInterface user = new UserInterface();

    /**
     * A failing DBHelper setup throws here, and create() turns that into null.
     */
    private DBInterface(XKey key, Context context, String databaseName, String packageName) throws Exception
    {
        helper = new DBHelper(key, context, databaseName, packageName);
    }

    /**
     * Null when the licence check has not passed.
     */
    public static DBInterface create(XKey key, Context context, String databaseName, String packageName)
    {
        try
        {
            return new DBInterface(key, context, databaseName, packageName);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Copies the database from the assets unless a working copy is there already.
     */
    public void createDB(AssetManager am) throws Exception
    {
        helper.createDB(am);
    }

    public class UserInterface
    {
        /**
         * The value in column 'column' of the first row, converted to type; null when there is no
         * row.
         */
        public <T> T getOneValue(String sql, Class<T> type, int column)
        {
            // Try-with-resources closes the cursor on every return path.
            try (Cursor c = helper.executeQuery(sql))
            {
                if (!c.moveToFirst())
                    return null;
                // convert gives null both for an SQL NULL and for a type it has no reading for,
                // and type.cast(null) passes the null through.
                return type.cast(convert(c, column, type));
            }
        }

        /**
         * The first row of the query as a model; null when there is none.
         */
        public <T> T getData(Class<T> type, String sql)
        {
            return getData(type, sql, 0);
        }

        /**
         * Row number 'row' (from 0) of the query as a model; null when there are fewer rows.
         */
        public <T> T getData(Class<T> type, String sql, int row)
        {
            try (Cursor c = helper.executeQuery(sql))
            {
                // moveToPosition fails for a negative row as well as for one past the end.
                if (!c.moveToPosition(row))
                    return null;
                return toModel(c, type);
            }
        }

        public <T> List<T> getDataList(Class<T> type, String sql)
        {
            List<T> list = new ArrayList<>();
            try (Cursor c = helper.executeQuery(sql))
            {
                // moveToNext starts before the first row, so every row is read; an empty result
                // gives an empty list, never null.
                while (c.moveToNext())
                    list.add(toModel(c, type));
            }
            return list;
        }

        /**
         * The number in the first column of the first row, e.g. of SELECT COUNT(*). Boxed, as
         * callers both unbox it and call intValue() on it.
         */
        public Integer count(String sql)
        {
            // No row and an SQL NULL both give 0.
            Integer n = getOneValue(sql, Integer.class, 0);
            return n == null ? 0 : n;
        }

        public void execute(String sql)
        {
            helper.executeNonQuery(sql);
        }

        /**
         * Adds the model as a row; an @AI field is left to the database.
         */
        public void insert(Object model) throws Exception
        {
            ContentValues cv = new ContentValues();
            // Values go through put() as typed ContentValues; an @AI field is skipped so that the
            // database numbers the row.
            for (Field f : columns(model.getClass()))
                if (!f.isAnnotationPresent(AI.class))
                    put(cv, f.getName(), f.get(model));
            helper.insert(model.getClass().getSimpleName(), cv);
        }

        /**
         * Adds the models of one class as rows, in one transaction.
         */
        public void insert(List<?> models) throws Exception
        {
            if (models.isEmpty())
                return;
            // The field list is taken from the first model's class. Every other model must be of
            // that class, or Field.get in binds throws IllegalArgumentException.
            Class<?> type = models.get(0).getClass();
            List<Field> fields = new ArrayList<>();
            for (Field f : columns(type))
                if (!f.isAnnotationPresent(AI.class))
                    fields.add(f);
            SqlBind[][] rows = new SqlBind[models.size()][];
            for (int r = 0; r < rows.length; r++)
                rows[r] = binds(models.get(r), fields);
            // With fields name and age on class Item this becomes "INSERT INTO Item (name,age)
            // VALUES (?,?)", with one bind row per model.
            helper.insert("INSERT INTO " + type.getSimpleName() + " (" + names(fields, ",") + ") VALUES ("
                    + marks(fields.size()) + ")", rows);
        }

        /**
         * Writes the model's columns into the row with its @PK values.
         */
        public void update(Object model) throws Exception
        {
            List<Field> set = new ArrayList<>(), key = new ArrayList<>();
            for (Field f : columns(model.getClass()))
                (f.isAnnotationPresent(PK.class) ? key : set).add(f);
            if (key.isEmpty())
                throw new Exception("No @PK in " + model.getClass().getName());
            // Values are bound as the SET fields, then the key, matching the placeholders. Fields
            // name and age with @PK id give "UPDATE Item SET name=?,age=? WHERE id=?", bound as
            // 1=name, 2=age, 3=id.
            List<Field> all = new ArrayList<>(set);
            all.addAll(key);
            helper.insert("UPDATE " + model.getClass().getSimpleName() + " SET " + names(set, "=?,") + "=? WHERE "
                    + names(key, "=? AND ") + "=?", new SqlBind[][]{binds(model, all)});
        }

        /**
         * Removes the row with the model's @PK values.
         */
        public void delete(Object model) throws Exception
        {
            List<Field> key = new ArrayList<>();
            for (Field f : columns(model.getClass()))
                if (f.isAnnotationPresent(PK.class))
                    key.add(f);
            // Two @PK fields a and b give "DELETE FROM Item WHERE a=? AND b=?".
            helper.insert("DELETE FROM " + model.getClass().getSimpleName() + " WHERE " + names(key, "=? AND ") + "=?",
                    new SqlBind[][]{binds(model, key)});
        }

        /**
         * The columns of a table (PRAGMA table_info); empty when there is no such table.
         */
        public List<TableInfo> getTableInfo(String table)
        {
            return getDataList(TableInfo.class, "PRAGMA table_info(" + table + ")");
        }

        /**
         * Throws the working copy away and copies the database from the assets again.
         */
        public void replaceWithOriginalAsset() throws Exception
        {
            helper.replaceWithOriginalAsset();
        }
    }

    /**
     * Collects public instance fields, inherited public ones included, and leaves static fields
     * out. The order comes from reflection, and each caller uses one list for both names and
     * values so they stay paired.
     */
    private static List<Field> columns(Class<?> type)
    {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getFields())
            if (!Modifier.isStatic(f.getModifiers()))
                fields.add(f);
        return fields;
    }

    /**
     * The separator goes between names only: ["a","b"] with "=? AND " gives "a=? AND b", and the
     * caller appends the last "=?".
     */
    private static String names(List<Field> fields, String separator)
    {
        StringBuilder sb = new StringBuilder();
        for (Field f : fields)
            sb.append(sb.length() == 0 ? "" : separator).append(f.getName());
        return sb.toString();
    }

    /**
     * Returns n question marks separated by commas: 3 gives "?,?,?" and 0 gives "".
     */
    private static String marks(int n)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++)
            sb.append(i == 0 ? "?" : ",?");
        return sb.toString();
    }

    private static SqlBind[] binds(Object model, List<Field> fields) throws Exception
    {
        SqlBind[] b = new SqlBind[fields.size()];
        for (int i = 0; i < b.length; i++)
            b[i] = new SqlBind(i + 1, fields.get(i).get(model));
        return b;
    }

    private static void put(ContentValues cv, String name, Object v)
    {
        // Booleans are stored as 1 or 0, and convert reads any non-zero value back as true. Double
        // and Float keep their fraction, any other Number is stored as its long value, and a Date
        // is stored as DATE_LAYOUT text.
        if (v == null) cv.putNull(name);
        else if (v instanceof Boolean) cv.put(name, ((Boolean) v) ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) cv.put(name, ((Number) v).doubleValue());
        else if (v instanceof Number) cv.put(name, ((Number) v).longValue());
        else if (v instanceof Date) cv.put(name, dateText((Date) v));
        else cv.put(name, v.toString());
    }

    private static <T> T toModel(Cursor c, Class<T> type)
    {
        try
        {
            // The model needs a no-argument constructor that reflection can call; otherwise the
            // ReflectiveOperationException is rethrown as IllegalArgumentException.
            T model = type.getDeclaredConstructor().newInstance();
            for (Field f : columns(type))
            {
                // A field with no matching column (index -1) keeps the value that the constructor
                // gave it.
                int col = c.getColumnIndex(f.getName());
                if (col >= 0)
                {
                    Object v = convert(c, col, f.getType());
                    // Null cannot go into a primitive field, so an SQL NULL leaves such a field at
                    // its default, for example 0 for an int.
                    if (v != null || !f.getType().isPrimitive())
                        f.set(model, v);
                }
            }
            return model;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalArgumentException("Cannot read " + type.getName(), ex);
        }
    }

    private static Object convert(Cursor c, int col, Class<?> type)
    {
        // NULL is checked first, so no getter below sees it; for primitive targets this null is
        // what toModel skips.
        if (c.isNull(col)) return null;
        if (type == String.class || type == Object.class) return c.getString(col);
        if (type == Integer.class || type == int.class) return c.getInt(col);
        if (type == Long.class || type == long.class) return c.getLong(col);
        if (type == Double.class || type == double.class) return c.getDouble(col);
        if (type == Float.class || type == float.class) return c.getFloat(col);
        if (type == Short.class || type == short.class) return c.getShort(col);
        if (type == Boolean.class || type == boolean.class) return c.getInt(col) != 0;
        // A text that is not in DATE_LAYOUT gives null rather than an exception.
        if (type == Date.class)
        {
            try
            {
                return new SimpleDateFormat(DATE_LAYOUT, Locale.ENGLISH).parse(c.getString(col));
            }
            catch (ParseException ex)
            {
                return null;
            }
        }
        // Any other field type, for example BigDecimal or an enum, gets null.
        return null;
    }
}
