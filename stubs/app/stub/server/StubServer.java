/*
 * Serves JSON over HTTP for the app's three remote calls. start builds the server, which reads all
 * three data files up front, so a missing file fails there and not on a request. It then binds
 * port 0, and url reads back the port the system chose. Every request goes through one root
 * handler into route, which dispatches on method and exact path. Any RuntimeException becomes a
 * 500 JSON error, and the exchange is closed either way. forecast assembles one current sample, 24
 * hourly samples and one entry per day, all from the stateless Sample formulas.
 */
package app.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the three web services the app calls: the IP location service, the theme-list
 * file host and the weather forecast service. One JDK HTTP server on 127.0.0.1 (ephemeral port)
 * answers them from their inputs and the data files in stubs/data/ (read relative to the project
 * root, the working directory of the start and the tests):
 * <ul>
 * <li>{@code GET /json}: the caller's address looked up in ip_locations.json (entry "default"
 * when absent), in the IP location service's JSON shape;</li>
 * <li>{@code GET /theme_lock/theme_list.json}: theme_list.json verbatim;</li>
 * <li>{@code GET /forecast?lat=&lon=[&days=][&time=]}: a forecast computed from position and
 * time (plain formulas, not a weather model), named after the nearest place of places.json.</li>
 * </ul>
 */
public class StubServer {

    public static final String PATH_IP_LOCATION = "/json";
    public static final String PATH_THEME_LIST = "/theme_lock/theme_list.json";
    public static final String PATH_FORECAST = "/forecast";

    private static final String DATA_DIR = "stubs/data";
    /** Places farther than this from the requested point do not name it. */
    private static final double PLACE_RADIUS_KM = 500;
    private static final int MAX_DAYS = 16;
    private static final double YEAR_DAYS = 365.2422;

    private final HttpServer server;
    private final JsonObject ipLocations;
    private final JsonArray places;
    private final byte[] themeList;

    private StubServer() throws IOException {
        File dir = new File(DATA_DIR);
        Gson gson = new Gson();
        ipLocations = gson.fromJson(read(new File(dir, "ip_locations.json")), JsonObject.class);
        places = gson.fromJson(read(new File(dir, "places.json")), JsonArray.class);
        themeList = Files.readAllBytes(new File(dir, "theme_list.json").toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, error(String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /**
     * Starts a server on 127.0.0.1 at a free port.
     */
    public static StubServer start() throws IOException {
        StubServer stubServer = new StubServer();
        stubServer.server.start();
        return stubServer;
    }

    /**
     * The full address of a path on this server, e.g. url(PATH_FORECAST).
     */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, error("only GET"));
        } else if (PATH_IP_LOCATION.equals(path)) {
            send(exchange, 200, ipLocation(exchange.getRemoteAddress().getAddress().getHostAddress()));
        } else if (PATH_THEME_LIST.equals(path)) {
            send(exchange, 200, themeList);
        } else if (PATH_FORECAST.equals(path)) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            double lat;
            double lon;
            int days;
            long time;
            try {
                lat = Double.parseDouble(query.get("lat"));
                lon = Double.parseDouble(query.get("lon"));
                days = query.containsKey("days") ? Integer.parseInt(query.get("days")) : 0;
                time = query.containsKey("time") ? Long.parseLong(query.get("time"))
                        : System.currentTimeMillis() / 1000;
            } catch (NullPointerException | NumberFormatException e) {
                send(exchange, 400, error("lat and lon are required numbers; days and time are integers"));
                return;
            }
            if (Double.isNaN(lat) || Math.abs(lat) > 90 || Double.isNaN(lon) || Math.abs(lon) > 180) {
                send(exchange, 400, error("lat must lie in -90..90 and lon in -180..180"));
                return;
            }
            // An absent, zero or negative days gives 7, and larger values are capped: days=30
            // gives 16, days=-2 gives 7.
            days = days <= 0 ? 7 : Math.min(days, MAX_DAYS);
            send(exchange, 200, forecast(lat, lon, days, time).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, error("no such path: " + path));
        }
    }

    // ---- IP location ----

    private byte[] ipLocation(String address) {
        JsonElement entry = ipLocations.has(address) ? ipLocations.get(address) : ipLocations.get("default");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        for (Map.Entry<String, JsonElement> field : entry.getAsJsonObject().entrySet()) {
            answer.add(field.getKey(), field.getValue());
        }
        answer.addProperty("query", address);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- forecast ----

    private JsonObject forecast(double lat, double lon, int days, long now) {
        JsonObject place = nearestPlace(lat, lon);
        String city = place != null ? place.get("city").getAsString()
                : String.format(Locale.US, "%.2f, %.2f", lat, lon);
        String timezone = place != null ? place.get("timezone").getAsString() : gmtZone(lon);
        ZoneId zone = ZoneId.of(timezone);

        JsonObject root = new JsonObject();
        root.addProperty("latitude", lat);
        root.addProperty("longitude", lon);
        root.addProperty("timezone", timezone);
        root.addProperty("city", city);

        Sample current = new Sample(lat, lon, now);
        JsonObject currently = new JsonObject();
        currently.addProperty("time", now);
        currently.addProperty("summary", current.summary());
        currently.addProperty("icon", current.icon);
        currently.addProperty("temperature", round1(current.temperature));
        currently.addProperty("apparentTemperature", round1(current.apparent));
        currently.addProperty("humidity", round2(current.humidity));
        currently.addProperty("pressure", round1(current.pressure));
        currently.addProperty("visibility", round1(current.visibility));
        currently.addProperty("windSpeed", round1(current.windSpeed));
        currently.addProperty("windBearing", current.windBearing);
        currently.addProperty("cloudCover", round2(current.cloud));
        currently.addProperty("precipProbability", round2(current.precip));
        currently.addProperty("dewPoint", round1(current.dewPoint));
        root.add("currently", currently);

        JsonArray hours = new JsonArray();
        Map<String, Integer> hourIcons = new HashMap<>();
        // floorDiv rounds down for negative times too, so the hourly list starts on the whole hour
        // at or before now: now=7265 gives 7200.
        long hourStart = Math.floorDiv(now, 3600L) * 3600;
        for (int i = 0; i < 24; i++) {
            Sample s = new Sample(lat, lon, hourStart + i * 3600L);
            JsonObject hour = new JsonObject();
            hour.addProperty("time", s.time);
            hour.addProperty("summary", s.summary());
            hour.addProperty("icon", s.icon);
            hour.addProperty("temperature", round1(s.temperature));
            hour.addProperty("apparentTemperature", round1(s.apparent));
            hour.addProperty("humidity", round2(s.humidity));
            hour.addProperty("precipProbability", round2(s.precip));
            hour.addProperty("windSpeed", round1(s.windSpeed));
            hours.add(hour);
            count(hourIcons, s.icon);
        }
        root.add("hourly", block(hours, mostFrequent(hourIcons)));

        JsonArray dayList = new JsonArray();
        Map<String, Integer> dayIcons = new HashMap<>();
        LocalDate today = Instant.ofEpochSecond(now).atZone(zone).toLocalDate();
        for (int d = 0; d < days; d++) {
            LocalDate date = today.plusDays(d);
            long midnight = date.atStartOfDay(zone).toEpochSecond();
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (int h = 0; h < 24; h++) {
                double t = new Sample(lat, lon, midnight + h * 3600L).temperature;
                min = Math.min(min, t);
                max = Math.max(max, t);
            }
            // Approximate solar noon is UTC noon of that calendar date, shifted by longitude at 15
            // degrees per hour. For example, lon=30 gives 10:00 UTC. Sunrise and sunset are then
            // placed symmetrically around it.
            long solarNoon = date.toEpochDay() * 86400 + Math.round((12 - lon / 15) * 3600);
            long halfDay = Math.round(halfDayHours(lat, solarNoon) * 3600);
            Sample noon = new Sample(lat, lon, solarNoon);
            JsonObject day = new JsonObject();
            day.addProperty("time", midnight);
            day.addProperty("summary", noon.summary());
            day.addProperty("icon", noon.icon);
            day.addProperty("sunriseTime", solarNoon - halfDay);
            day.addProperty("sunsetTime", solarNoon + halfDay);
            day.addProperty("temperatureMin", round1(min));
            day.addProperty("temperatureMax", round1(max));
            day.addProperty("humidity", round2(noon.humidity));
            day.addProperty("precipProbability", round2(noon.precip));
            day.addProperty("windSpeed", round1(noon.windSpeed));
            dayList.add(day);
            count(dayIcons, noon.icon);
        }
        root.add("daily", block(dayList, mostFrequent(dayIcons)));
        return root;
    }

    /**
     * The figures at one place and moment, each a plain function of latitude, longitude and
     * time: warmer toward the equator and in the local summer, warmest at 15 h solar time;
     * clouds, wind and humidity follow slow waves of time whose phase depends on the place.
     */
    private static class Sample {
        final long time;
        final double temperature;
        final double apparent;
        final double humidity;
        final double pressure;
        final double visibility;
        final double windSpeed;
        final int windBearing;
        final double cloud;
        final double precip;
        final double dewPoint;
        final String icon;

        Sample(double lat, double lon, long time) {
            this.time = time;
            double days = time / 86400.0;
            // Java's % keeps the sign of a negative operand, so adding 24 and taking the remainder
            // again wraps the hour into 0..24. For example, time=0 and lon=-30 give -2, then 22.
            double solarHour = ((time / 3600.0 + lon / 15) % 24 + 24) % 24;
            double summer = Math.signum(lat) * Math.cos(2 * Math.PI * (dayOfYear(time) - 196) / YEAR_DAYS);
            cloud = clamp(0.5 + 0.6 * Math.sin(0.9 * lat + 0.4 * lon + 2 * Math.PI * days / 3.7)
                    * Math.cos(0.3 * lat - 0.2 * lon + 2 * Math.PI * days / 9.1), 0, 1);
            precip = clamp((cloud - 0.6) / 0.4, 0, 1);
            temperature = 30 - 0.35 * Math.abs(lat) + 0.15 * Math.abs(lat) * summer - 2 * cloud
                    + 5 * (1 - 0.6 * cloud) * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
            humidity = clamp(0.3 + 0.4 * cloud + 0.25 * Math.cos(2 * Math.PI * (solarHour - 5) / 24)
                    + 0.1 * Math.sin(lat + lon), 0, 1);
            double wave = Math.sin(0.7 * lon - 0.5 * lat + 2 * Math.PI * days / 5.3);
            windSpeed = 1 + 9 * wave * wave;
            windBearing = (int) Math.floorMod(Math.round(3 * lon + 2 * lat + 5 * time / 3600.0), 360L);
            pressure = 101.8 - 2 * cloud;
            visibility = Math.max(0.1, 20 - 15 * precip - 130 * Math.max(0, humidity - 0.85));
            dewPoint = temperature - (1 - humidity) * 20;
            if (temperature <= 10) {
                apparent = temperature - 0.7 * windSpeed;
            } else if (temperature >= 27) {
                apparent = temperature + 8 * (humidity - 0.4);
            } else {
                apparent = temperature;
            }
            boolean day = Math.abs(solarHour - 12) < halfDayHours(lat, time);
            if (precip >= 0.5) {
                icon = temperature <= 0 ? "snow" : temperature <= 2 ? "sleet" : "rain";
            } else if (visibility < 2) {
                icon = "fog";
            } else if (windSpeed >= 9) {
                icon = "wind";
            } else if (cloud >= 0.75) {
                icon = "cloudy";
            } else if (cloud >= 0.35) {
                icon = day ? "partly-cloudy-day" : "partly-cloudy-night";
            } else {
                icon = day ? "clear-day" : "clear-night";
            }
        }

        String summary() {
            return summaryOf(icon);
        }
    }

    private static String summaryOf(String icon) {
        switch (icon) {
            case "rain":
                return "Rain";
            case "sleet":
                return "Sleet";
            case "snow":
                return "Snow";
            case "fog":
                return "Foggy";
            case "wind":
                return "Windy";
            case "cloudy":
                return "Overcast";
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return "Partly Cloudy";
            default:
                return "Clear";
        }
    }

    /**
     * Half the length of daylight in hours, from the sun's declination on that date (0 in polar
     * night, 12 in midnight sun).
     */
    private static double halfDayHours(double lat, long time) {
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear(time) + 10) / YEAR_DAYS));
        double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        return Math.toDegrees(Math.acos(clamp(cos, -1, 1))) / 15;
    }

    private static double dayOfYear(long time) {
        return ((time / 86400.0) % YEAR_DAYS + YEAR_DAYS) % YEAR_DAYS;
    }

    private static JsonObject block(JsonArray data, String icon) {
        JsonObject block = new JsonObject();
        block.addProperty("summary", summaryOf(icon));
        block.addProperty("icon", icon);
        block.add("data", data);
        return block;
    }

    private static void count(Map<String, Integer> counts, String icon) {
        Integer n = counts.get(icon);
        counts.put(icon, n == null ? 1 : n + 1);
    }

    private static String mostFrequent(Map<String, Integer> counts) {
        String best = null;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // On equal counts the alphabetically first icon wins, so the block icon does not
            // depend on HashMap iteration order.
            if (best == null || entry.getValue() > counts.get(best)
                    || (entry.getValue().equals(counts.get(best)) && entry.getKey().compareTo(best) < 0)) {
                best = entry.getKey();
            }
        }
        return best;
    }

    private JsonObject nearestPlace(double lat, double lon) {
        JsonObject best = null;
        double bestKm = PLACE_RADIUS_KM;
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            double km = distanceKm(lat, lon, place.get("lat").getAsDouble(), place.get("lon").getAsDouble());
            // bestKm starts at the 500 km radius and the test is <=, so a later place at equal
            // distance replaces an earlier one. When no place lies within range, the result is
            // null, and forecast falls back to the coordinates as the city and to gmtZone.
            if (km <= bestKm) {
                best = place;
                bestKm = km;
            }
        }
        return best;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * The whole-hour zone of a longitude; Etc/GMT ids count the other way round (Etc/GMT-8 is
     * eight hours ahead of UTC).
     */
    private static String gmtZone(double lon) {
        long offset = Math.round(lon / 15);
        return offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
    }

    // ---- plumbing ----

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
