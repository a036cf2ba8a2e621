/*
 * Reads rows from an older on-device SQLite database into plain objects by reflection. open takes
 * the decryption key from shared preferences and opens the database file read-write. read and
 * readList run raw SQL and build one object per row through construct. construct copies each
 * column into the public field of the same name, converting by field type and decrypting fields
 * marked Secure. Field-to-column indexes are cached per class on first use. close releases the
 * database, and deleteOldDB removes its file.
 */
package com.belvara.medcare.codes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.xoom.annotations.Secure;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * class ini untuk baca database lama
 */
public class DBHelper {

    private static final String TAG = "OtocareDBHelper";

    // Crypto
    private static String cryptoPass = "YOUR_CRYPTO_PASS";
    /**
     * Date fields are parsed with the date-and-time pattern first, then with the date-only
     * pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);


    public static final String oldDbName = "OTOCARE";

    private SQLiteDatabase db;
    private String dbPath;
    private boolean isOpen;
    /**
     * For each class, the column index found for each field on the first cursor read for that
     * class.
     */
    private HashMap<Class, HashMap<Field, Integer>> mappedClass;


    /**
     * If opening fails the error is only logged and isOpen stays false. read then returns null,
     * readList returns an empty list and readQuery returns null.
     */
    private DBHelper(String dbPath) {
        try {
            this.dbPath = dbPath;
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            isOpen = true;
            mappedClass = new HashMap<>();
        } catch (SQLiteException e) {
            Log.e(TAG, "Failed to open database => " + dbPath);
        }
    }

    /**
     * Checks only that the file exists, not that it can be opened.
     */
    public static boolean isOldDbExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * context must be a FragmentActivity because of the cast below. The key is loaded before the
     * database is opened so that decryptIt can use it.
     */
    public static DBHelper open(Context context, String dbName) {
        String dbPath = context.getDatabasePath(dbName).getAbsolutePath();

        //ambil data key dari sharedPreferences
        BaseActivityRepository baseActivityRepository = new BaseActivityRepository(null,null,null);
        baseActivityRepository.setSharedPreferences((FragmentActivity)context);
        cryptoPass = baseActivityRepository.getStringData("cryptoPass");

        return new DBHelper(dbPath);
    }

    public void close() {
        db.close();
        isOpen = false;
    }

    /**
     * Only the first row is mapped. No rows or a failing query yields null.
     */
    public <T> T read(Class<T> clazz, String sql) {
        T result = null;

        if (isOpen) {
            try {
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    result = construct(clazz, cursor);
                }
                cursor.close();
            } catch (Exception e) {
                Log.e(TAG, "Error occurred while executing sql. Message: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Returns the raw cursor, which the caller must close.
     */
    public Cursor readQuery(String sql) {
        if (isOpen) {
            return db.rawQuery(sql, null);
        }

        return null;
    }

    /**
     * Builds one object per row in cursor order. On an error it is logged, and whatever objects
     * were built before the failure are returned.
     */
    public <T> List<T> readList(Class<T> clazz, String sql) {
        List<T> result = new ArrayList<>();

        if (isOpen) {
            try {
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        result.add(construct(clazz, cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                Log.e(TAG, "Error occurred while executing sql. Message: " + e.getMessage());
            }
        }

        return result;
    }


    public boolean deleteOldDB(){
        return SQLiteDatabase.deleteDatabase(new File(dbPath));
    }

    /**
     * Needs a public no-argument constructor. Fields without a matching column, or of a type not
     * handled below, keep their default. Any exception stops filling and returns the object as
     * built so far, or null if it could not be created.
     */
    private <T> T construct(Class<T> clazz, Cursor cursor) {
        T result = null;
        Field[] fields = clazz.getFields();

        try {
            result = clazz.newInstance();
            String value;
            HashMap<Field, Integer> fieldMap = mapFieldsWithColumn(clazz, fields, cursor);
            Class type;

            for (Field field : fieldMap.keySet()) {
                int colIndex = fieldMap.get(field);
                value = cursor.getString(colIndex);

                // Secure fields hold Base64 text, which is decrypted before type conversion.
                if (field.isAnnotationPresent(Secure.class)) {
                    value = decryptIt(value);
                }

                type = field.getType();
                // SQL NULL is assigned as null. For a primitive field that assignment throws, and
                // construction ends through the outer catch.
                if (value == null) {
                    field.set(result, null);
                }else if (type == Short.class || type == short.class) {
                    field.set(result, Short.parseShort(value));
                } else if (type == Integer.class || type == int.class) {
                    field.set(result, Integer.parseInt(value));
                } else if (type == Long.class || type == long.class) {
                    field.set(result, Long.parseLong(value));
                } else if (type == Float.class || type == float.class) {
                    field.set(result, Float.parseFloat(value));
                } else if (type == Double.class || type == double.class) {
                    field.set(result, Double.parseDouble(value));
                } else if (type == Boolean.class || type == boolean.class) {
                    // Booleans are read as integers, so 1 gives true and 0 gives false.
                    field.set(result, cursor.getInt(colIndex) != 0);
                } else if (type == Date.class) {
                    // Blank text gives a null date. 05/03/2020 14:20:00 matches the first pattern,
                    // while 05/03/2020 fails it and is parsed by the date-only pattern. If both
                    // fail, the exception reaches the outer catch.
                    if (value.trim().equals("")) {
                        field.set(result, null);
                    } else {
                        try {
                            field.set(result, dateTimeFormat.parse(value));
                        } catch (ParseException e) {
                            field.set(result, dateFormat.parse(value));
                        }
                    }
                } else if (type == String.class) {
                    field.set(result, value);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to construct object from cursor. Message: " + ex.getMessage());
        }

        return result;
    }

    /**
     * The index map is built once per class from the first cursor. Later queries for the same
     * class must therefore return the mapped columns at the same positions.
     */
    private <T> HashMap<Field, Integer> mapFieldsWithColumn(Class<T> clazz, Field[] fields, Cursor cursor) {
        HashMap<Field, Integer> result = mappedClass.get(clazz);

        if (result == null) {
            result = new HashMap<>();

            for (Field field : fields) {
                // Skip field with static, final or transient modifier
                if (!((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL | Modifier.TRANSIENT)) == 0)) {
                    continue;
                }
                // Columns are matched by the exact field name, and a field with no such column is
                // left out of the map.
                int colIndex = cursor.getColumnIndex(field.getName());

                if (colIndex >= 0) {
                    result.put(field, colIndex);
                }
            }

            mappedClass.put(clazz, result);
        }

        return result;
    }

    /**
     * Decrypts with DES, keyed by the UTF-8 bytes of cryptoPass, after Base64-decoding the input.
     */
    private String decryptIt(String value) {
        if (value != null && value.length() > 0) {
            try {
                DESKeySpec keySpec = new DESKeySpec(cryptoPass.getBytes("UTF8"));
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(keySpec);

                byte[] encrData = Base64.decode(value, Base64.DEFAULT);

                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, key);

                //Here is the decrypted byte array
                byte[] plainTextPwdBytes = (cipher.doFinal(encrData));
                String plainText = new String(plainTextPwdBytes);
                return plainText;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Null, empty and undecryptable values are returned unchanged.
        return value;
    }
}
