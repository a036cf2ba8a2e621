package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.google.gson.Gson;

/**
 * JSON to models and back, with Gson.
 */
public class JsonInterface
{
    private final Gson gson = new Gson();

    public final UserInterface user = new UserInterface();

    private JsonInterface(XKey key) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
    }

    /**
     * Null when the licence check has not passed.
     */
    public static JsonInterface create(XKey key)
    {
        try
        {
            return new JsonInterface(key);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public class UserInterface
    {
        public <T> T deserialize(String json, Class<T> type)
        {
            return gson.fromJson(json, type);
        }

        public String serialize(Object model)
        {
            return gson.toJson(model);
        }
    }
}
