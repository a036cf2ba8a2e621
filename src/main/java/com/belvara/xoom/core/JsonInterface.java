package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.models.JsonModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JSON to models and back, with Gson.
 */
public class JsonInterface
{
    /**
     * Models may name classes (a notification's Data names the screen and fragment it opens): a class goes as its
     * name and comes back as the class.
     */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(Class.class, new TypeAdapter<Class<?>>()
    {
        @Override
        public void write(JsonWriter out, Class<?> value) throws IOException
        {
            if (value == null) out.nullValue();
            else out.value(value.getName());
        }

        @Override
        public Class<?> read(JsonReader in) throws IOException
        {
            if (in.peek() == JsonToken.NULL)
            {
                in.nextNull();
                return null;
            }
            try
            {
                return Class.forName(in.nextString());
            }
            catch (ClassNotFoundException ex)
            {
                throw new IOException(ex);
            }
        }
    }).create();

    private final Gson gson = GSON;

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
