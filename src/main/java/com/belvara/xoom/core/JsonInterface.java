package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.models.JsonModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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

        /** The JSON read into the type the model stands for. */
        public <T> T deserialize(String json, JsonModel<T> model)
        {
            return gson.fromJson(json, model.getType());
        }

        /** As deserialize, reading dates in the pattern, e.g. "yyyy-MM-dd HH:mm:ss.SSS". */
        public <T> T deserialize(String json, JsonModel<T> model, String datePattern)
        {
            return new GsonBuilder().setDateFormat(datePattern).create().fromJson(json, model.getType());
        }

        public String serialize(Object model)
        {
            return gson.toJson(model);
        }
    }
}
