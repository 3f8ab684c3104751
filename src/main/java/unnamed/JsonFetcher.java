package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETs a URL and reads its body as one JSON object.
 */
public class JsonFetcher
{
    /**
     * Returns null when the request or the parsing fails.
     */
    public JSONObject fetch(String url)
    {
        String body = new HttpHelper().request(url, HttpHelper.GET);
        try
        {
            // A body that is a JSON array, or any other non-object, fails parsing and also yields
            // null.
            return body == null ? null : new JSONObject(body);
        } catch (JSONException e)
        {
            return null;
        }
    }
}
