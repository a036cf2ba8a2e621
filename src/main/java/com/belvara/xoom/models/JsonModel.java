/*
 * Captures a generic type at runtime: a subclass's type argument is kept in its superclass
 * signature, which getType reads by reflection.
 */
package com.belvara.xoom.models;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type a JSON text is read into, kept by subclassing: new JsonModel&lt;List&lt;Item&gt;&gt;(){}
 * stands for List&lt;Item&gt;.
 */
public abstract class JsonModel<T>
{
    protected JsonModel()
    {
    }

    /** The type argument of the subclass, e.g. List&lt;Item&gt;. */
    public Type getType()
    {
        // Needs a direct subclass; with an indirect one the superclass read here may not be
        // parameterized and the cast fails.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
