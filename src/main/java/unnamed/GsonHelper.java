package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stores and reads the app lists as JSON through Gson.
 */
public class GsonHelper
{
    private final Gson gson = new Gson();

    public String toJson(Object object)
    {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Type type)
    {
        return gson.fromJson(json, type);
    }
}
