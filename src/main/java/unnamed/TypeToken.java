package unnamed;

/**
 * Gson's TypeToken: an anonymous subclass keeps its generic type argument at run time.
 */
public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T>
{
}
