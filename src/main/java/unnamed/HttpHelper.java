package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests to the promoted-apps server.
 */
public class HttpHelper
{
    public static final int GET = 1;

    /**
     * Returns the response body, or null when the request fails. GET is the only method.
     */
    public String request(String url, int method)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws for error statuses such as 404 or 500, so those also return
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to the end of the stream; the body is decoded as UTF-8 whatever charset the
            // server declares.
            for (int n; (n = in.read(buffer)) != -1; )
            {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
