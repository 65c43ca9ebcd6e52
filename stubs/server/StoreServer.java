/*
 * Stand-in for the sticker store's server: a small HTTP server (JDK only) over a folder of sticker
 * packs, one folder a pack: info.txt (name, author, description, new), icon.png, preview.png and
 * stickers/ with the sticker images. It serves
 *   /categories?page=N     the packs of page N as JSON: {"categories":[{id, prefix, name, size,
 *                          author, description, new}]}, packs in folder name order, id from 1
 *   /<prefix>.zip          the pack's stickers as a zip
 *   /<id or prefix>_icon.png, /<prefix>_preview.png
 * and 404 for anything else. The app reaches it through the JVM's proxy setting.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StoreServer implements HttpHandler {

    private final File packs;
    private final int pageSize;
    private HttpServer server;

    public StoreServer(File packs, int pageSize) {
        this.packs = packs;
        this.pageSize = pageSize;
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = null;
        try {
            body = serve(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private byte[] serve(String path, String query) throws Exception {
        File[] list = packs.listFiles(File::isDirectory);
        if (list == null) {
            return null;
        }
        Arrays.sort(list);
        if (path.equals("/categories") && query != null && query.startsWith("page=")) {
            int page = Integer.parseInt(query.substring(5));
            JSONArray categories = new JSONArray();
            for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(list.length, page * pageSize); i++) {
                Properties info = new Properties();
                try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(list[i], "info.txt")), StandardCharsets.UTF_8)) {
                    info.load(in);
                }
                categories.put(new JSONObject().put("id", String.valueOf(i + 1)).put("prefix", list[i].getName())
                        .put("name", info.getProperty("name")).put("size", String.format("%.1fKB", zip(list[i]).length / 1024f))
                        .put("author", info.getProperty("author")).put("description", info.getProperty("description"))
                        .put("new", info.getProperty("new")));
            }
            return new JSONObject().put("categories", categories).toString().getBytes(StandardCharsets.UTF_8);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (int i = 0; i < list.length; i++) {
            String prefix = list[i].getName();
            String id = String.valueOf(i + 1);
            if (name.equals(prefix + ".zip")) {
                return zip(list[i]);
            }
            if (name.equals(prefix + "_icon.png") || name.equals(id + "_icon.png")) {
                return read(new File(list[i], "icon.png"));
            }
            if (name.equals(prefix + "_preview.png")) {
                return read(new File(list[i], "preview.png"));
            }
        }
        return null;
    }

    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static byte[] zip(File pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] stickers = new File(pack, "stickers").listFiles();
            if (stickers != null) {
                Arrays.sort(stickers);
                for (File sticker : stickers) {
                    zip.putNextEntry(new ZipEntry(sticker.getName()));
                    zip.write(Files.readAllBytes(sticker.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
