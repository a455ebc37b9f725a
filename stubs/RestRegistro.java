/*
 * Stand-in for the app's web service (https://ws.service.example/index.php/site/restRegistro), which
 * can't be had here. On the JDK alone: java stubs/RestRegistro.java [port]
 *
 * It takes POST .../index.php/site/restRegistro with the form fields action and arguments (a flat
 * JSON object), registers the position reports (reportarPositions) and incoming calls
 * (registrarLlamadaServicioCuadrante) that the app sends, prints a line for each, and answers
 * {"message": ..., "responseContent": {...}} with what it registered, or a message alone for what it
 * can't register.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestRegistro {

    private static final Pattern MEMBER = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\s]+)");
    private static final List<Map<String, String>> positions = new ArrayList<>();
    private static final List<Map<String, String>> calls = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9666;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/index.php/site/restRegistro", RestRegistro::handle);
        server.start();
        System.out.println("restRegistro on http://localhost:" + server.getAddress().getPort() + "/index.php/site/restRegistro");
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, String> arguments = new LinkedHashMap<>();
        Matcher member = MEMBER.matcher(form.getOrDefault("arguments", ""));
        while (member.find()) {
            arguments.put(member.group(1), member.group(2));
        }

        String action = form.get("action");
        String answer;
        if ("reportarPositions".equals(action) && given(arguments.get("id_equ"))) {
            answer = register(positions, arguments, "Posicion registrada");
        } else if ("registrarLlamadaServicioCuadrante".equals(action) && given(arguments.get("num_tel_origen"))) {
            answer = register(calls, arguments, "Llamada registrada");
        } else {
            answer = "{\"message\":\"No se pudo registrar: " + action + "\"}";
            System.out.println("refused " + action + " " + arguments);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean given(String value) {
        return value != null && !value.equals("null") && !value.equals("\"\"");
    }

    private static String register(List<Map<String, String>> registry, Map<String, String> arguments, String message) {
        registry.add(arguments);
        StringBuilder content = new StringBuilder("{\"id\":" + registry.size());
        for (Map.Entry<String, String> entry : arguments.entrySet()) {
            content.append(",\"").append(entry.getKey()).append("\":").append(entry.getValue());
        }
        System.out.println(message + " " + content + "}");
        return "{\"message\":\"" + message + "\",\"responseContent\":" + content + "}}";
    }
}
