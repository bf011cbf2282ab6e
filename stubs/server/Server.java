// Stub server: stands in for the outside servers that the app names (www.campus-portal.example,
// data.example, www.campus-services.example, www.student-services.example,
// www.housing-services.example). One HTTPS server on this machine answers for all of them by the
// Host header; stubs/run points those names at it. It serves the sync data (app-de.json,
// app-en.json), the meal plan behind basic auth with its dates moved to this week and the next,
// and a placeholder picture for the ids that have one.
// Run: java Server.java PORT DATA_DIR KEYSTORE.p12 PASSWORD
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    private static final Pattern JSON = Pattern.compile("/sites/default/files/download/pdf/(app-(de|en)\\.json)");
    private static final Pattern PICTURE = Pattern.compile(".*/(bilder-service|bilder-mensa|bilder-wohnen)/(\\d+)\\.jpg");
    private static final Pattern DAY = Pattern.compile("@D(\\d+)@");

    private static Path data;
    private static Properties config = new Properties();

    public static void main(String[] args) throws Exception {
        data = Path.of(args[1]);
        config.load(Files.newBufferedReader(data.resolve("server.properties")));
        char[] password = args[3].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(args[2]), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("stub server listening on " + args[0]);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Matcher json = JSON.matcher(path);
            Matcher picture = PICTURE.matcher(path);
            if (host.equals("www.campus-portal.example") && json.matches()) {
                send(exchange, 200, "application/json", Files.readAllBytes(data.resolve(json.group(1))));
            } else if (host.equals("data.example") && path.equals("/appdata/sp.xml")) {
                if (authorized(exchange)) {
                    send(exchange, 200, "text/xml", plan().getBytes(StandardCharsets.UTF_8));
                } else {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"appdata\"");
                    send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                }
            } else if (picture.matches() && host.equals(config.getProperty(picture.group(1) + ".host"))
                    && Arrays.asList(config.getProperty(picture.group(1)).split(",")).contains(picture.group(2))) {
                // Every listed id of a kind gets the same plain 320×180 JPEG in that kind's
                // configured colour, whatever the id, where the real servers give each id its own
                // picture; ids not listed for the kind fall through to 404.
                send(exchange, 200, "image/jpeg", placeholder(picture.group(1)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean authorized(HttpExchange exchange) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (config.getProperty("user") + ":" + config.getProperty("password")).getBytes(StandardCharsets.UTF_8));
        return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    /** The plan template with each @Dn@ replaced by the date n days after this week's Monday. */
    private static String plan() throws IOException {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        Matcher day = DAY.matcher(Files.readString(data.resolve("sp.xml")));
        StringBuilder plan = new StringBuilder();
        while (day.find()) {
            day.appendReplacement(plan, monday.plusDays(Integer.parseInt(day.group(1))).format(format));
        }
        day.appendTail(plan);
        return plan.toString();
    }

    /** A plain picture of one colour a kind. */
    private static byte[] placeholder(String kind) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.decode(config.getProperty(kind + ".color")));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
