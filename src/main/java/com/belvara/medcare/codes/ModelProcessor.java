/*
 * Finds the primary-key fields of a model class by the PK annotation and reads their current
 * values as name and text pairs.
 */
package com.belvara.medcare.codes;

import com.belvara.medcare.models.internal.DTFormat;
import com.belvara.xoom.annotations.PK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelProcessor {
    public static final String TAG = "ModelProcessor";

    //generic untuk cari definisi Primary Keynya
    public static <T> String[] getPK(Class<T> classObject)
    {
        // Only fields declared directly on the class are scanned, so keys declared in a superclass
        // are not found.
        List<String> arrayPK=new ArrayList<String>();

        //ambil semua field di class
        for (Field field : classObject.getDeclaredFields())
        {
            //ambil yg attributenya PK
            if (field.isAnnotationPresent(PK.class))
            {
                arrayPK.add(field.getName());
            }
        }
        return arrayPK.toArray(new String[arrayPK.size()]);
    }

    //set field yg jadi PK, dapetin value PK
    public static <T> List<String[]> getKeyValue(T t) throws Exception
    {
        // Fields are read without setAccessible, so key fields must be accessible to this class. A
        // null key that is not a Date throws NullPointerException from toString.
        Class<T> classObject = (Class<T>) t.getClass();
        String[] arrayPK = getPK(classObject);

        List<String[]> result = new ArrayList<>();

        for (String key : arrayPK)
        {
            // Date keys are formatted with DTFormat.DATETIME_1 so all dates share one text form,
            // and other types use toString.
            String value;

            //kalo field jenis date, formatnya semua di date time
            if (classObject.getDeclaredField(key).getType().equals(Date.class))
                value = DTFormat.DATETIME_1.format((Date) classObject.getDeclaredField(key).get(t));
            else
                value = classObject.getDeclaredField(key).get(t).toString();

            // Each entry is {field name, value text}, in the order getPK returned the names.
            result.add(new String[]{key, value});
        }

        return result;
    }
}
