/*
 * Stand-in for the promoted-apps server, which can't be had here: a small HTTP server on this
 * machine that serves the data files of one folder (stubs/data), read anew on each request.
 *   GET  /apps, /categories   apps.json, categories.json; "{server}" in them becomes this server's
 *                             address, so icon links point back here
 *   GET  /icons/NAME          the file icons/NAME
 *   POST /flag                package_name=P answers {"data":[{"flag":F}]}, F being P's value in
 *                             flags.properties ({"data":[]} when P has none)
 * Run: java stubs/server/promo/StubServer.java [data folder, default stubs/data] [port, default 8080]
 */
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class StubServer
{
    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts serving the folder on the port (0: any free one) of this machine's loopback.
     */
    public static HttpServer start(final File data, int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try
            {
                answer(exchange, data);
            } catch (IOException | RuntimeException e)
            {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, File data) throws IOException
    {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("flag"))
        {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String pkg = null;
            for (String pair : body.split("&"))
            {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("package_name"))
                {
                    pkg = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
            Properties flags = new Properties();
            try (FileReader reader = new FileReader(new File(data, "flags.properties")))
            {
                flags.load(reader);
            }
            String flag = pkg == null ? null : flags.getProperty(pkg);
            String json = flag == null ? "{\"data\":[]}"
                    : "{\"data\":[{\"flag\":\"" + flag.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}";
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(data, path.startsWith("icons/") ? path : path + ".json");
        if (path.isEmpty() || !file.isFile())
        {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json"))
        {
            String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            content = new String(content, StandardCharsets.UTF_8).replace("{server}", self)
                    .getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, content);
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        byte[] buffer = new byte[4096];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int n; (n = in.read(buffer)) != -1; )
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
