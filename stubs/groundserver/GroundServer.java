/*
 * Stand-in for the ground's server (the mob4.0/*.php endpoints), which can't be had here. It keeps its
 * state in memory, starting from a plain JSON data file (stubs/sample-data.json or another one), and
 * answers each endpoint that the app calls from that state and from what the app posted.
 */
package groundserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroundServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final List<String> DAYS = Arrays.asList("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN");

    private final Map<String, List<Map<String, String>>> db;
    private final HttpServer http;
    private int nextId = 100;

    /**
     * Loads the data file and starts serving on a free loopback port.
     */
    public GroundServer(Path data) throws IOException {
        db = new Gson().fromJson(Files.readString(data),
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        for (String table : Arrays.asList("employees", "emptypes", "slots", "customers", "bookings", "receipts", "refunds")) {
            db.putIfAbsent(table, new ArrayList<>());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/mob4.0/", this::handle);
        http.start();
    }

    /** The address to hand to the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of one table as it stands now. */
    public synchronized List<Map<String, String>> table(String name) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : db.get(name)) {
            copy.add(new HashMap<>(row));
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        }
        byte[] body = (answer == null ? "Unknown endpoint" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form bodies; Volley ends its own with '&', so empty pairs are skipped. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private String answer(String endpoint, Map<String, String> f) {
        String ground = f.getOrDefault("groundid", f.get("grndid"));
        switch (endpoint) {
            case "login.php":
                for (Map<String, String> e : db.get("employees")) {
                    if (e.get("username").equals(f.get("username")) && e.get("password").equals(f.get("password"))) {
                        return list(List.of(Map.of("empid", e.get("empid"), "groundid", e.get("ground"))));
                    }
                }
                return "Invalid username or password";
            case "slotsbydateinfo.php":
                return slotsByDate(ground, date(f.get("cdate")));
            case "slotsinfos.php":
                return slotBookings(ground, f.get("slotid"), date(f.get("cdate")));
            case "slotsbydaysinfo.php":
                return slotsByDays(ground, f.getOrDefault("days", ""));
            case "contactsinfo.php": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> c : where("customers", "ground", ground)) {
                    rows.add(pick(c, "custid", "custname", "mobileno"));
                }
                return list(rows);
            }
            case "slotinfobycustomer.php":
                return customerBookings(ground, f);
            case "confirmbooking.php":
                return setStatus(ground, f.get("bookid"), "Enquiry", "Booked");
            case "cancelbooking.php":
                return setStatus(ground, f.get("bookid"), null, "Cancelled");
            case "newcashreceipt.php":
                return receipt(ground, f);
            case "newrefundamount.php":
                return refund(ground, f);
            case "searchslotsinfo.php": {
                List<String> clashes = clashes(ground, f.get("slotids").split(","), f.get("dsdate").split(","));
                return clashes.isEmpty() ? "Ready for booking" : "Already booked: " + String.join(", ", clashes);
            }
            case "bulkbooking.php":
            case "newbooking.php":
                return book(ground, f);
            case "editslot.php": {
                Map<String, String> slot = find("slots", "slotid", f.get("slotid"), ground);
                if (slot == null) {
                    return "Slot not found";
                }
                slot.put("slot", f.get("slot"));
                slot.put("slotfrom", f.get("from"));
                slot.put("slotto", f.get("to"));
                slot.put("fare", amount(number(f.get("amt"))));
                slot.put("slotdays", f.get("ckdays"));
                return "success";
            }
            case "employeereport.php": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> e : where("employees", "ground", ground)) {
                    Map<String, String> row = pick(e, "empid", "fname", "address", "email", "mobile", "landline", "place",
                            "design", "username", "ground", "emptpid", "status");
                    Map<String, String> type = find("emptypes", "emptypeid", e.get("emptpid"), null);
                    row.put("emptype", type == null ? "" : type.get("emptype"));
                    rows.add(row);
                }
                return list(rows);
            }
            case "removeemployee.php": {
                Map<String, String> e = find("employees", "empid", f.get("empid"), ground);
                if (e == null) {
                    return "Employee not found";
                }
                db.get("employees").remove(e);
                return "success";
            }
            case "employeetypesinfo.php":
                return list(db.get("emptypes"));
            case "newuseraccount.php":
                return newUser(ground, f);
            default:
                return null;
        }
    }

    private String slotsByDate(String ground, LocalDate day) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> slot : where("slots", "ground", ground)) {
            if (runsOn(slot, DAYS.get(day.getDayOfWeek().ordinal()))) {
                Map<String, String> booking = liveBooking(ground, slot.get("slotid"), day);
                Map<String, String> row = pick(slot, "slotid", "slot");
                row.put("status", booking == null ? "" : booking.get("status"));
                row.put("bkstatus", booking == null ? "" : booking.get("bkstatus"));
                rows.add(row);
            }
        }
        return list(rows);
    }

    private String slotBookings(String ground, String slotid, LocalDate day) {
        Map<String, String> slot = find("slots", "slotid", slotid, ground);
        List<Map<String, String>> rows = new ArrayList<>();
        if (slot == null) {
            return list(rows);
        }
        for (Map<String, String> b : where("bookings", "slotid", slotid)) {
            if (b.get("ground").equals(ground) && date(b.get("bookdate")).equals(day)) {
                Map<String, String> customer = find("customers", "custid", b.get("custid"), ground);
                Map<String, String> row = bookingRow(slot, b);
                row.putAll(pick(b, "custid", "paidamt", "bkstatus"));
                row.put("custname", customer.get("custname"));
                row.put("mobile", customer.get("mobileno"));
                rows.add(row);
            }
        }
        if (liveBooking(ground, slotid, day) == null) {
            // pick() gives "" for the booking and customer fields a free slot lacks
            Map<String, String> free = new HashMap<>();
            free.put("bookdate", DATE.format(day));
            free.put("amount", slot.get("fare"));
            free.put("balance", slot.get("fare"));
            free.put("paidamt", "0");
            free.put("mobile", "Available Slot");
            free.put("bkstatus", "Available");
            Map<String, String> row = bookingRow(slot, free);
            row.putAll(pick(free, "custid", "custname", "mobile", "paidamt", "bkstatus"));
            rows.add(row);
        }
        return list(rows);
    }

    private String slotsByDays(String ground, String days) {
        List<String> wanted = new ArrayList<>();
        for (String day : days.split(",")) {
            if (DAYS.contains(day.trim())) {
                wanted.add(day.trim());
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> slot : where("slots", "ground", ground)) {
            boolean runs = wanted.isEmpty();
            for (String day : wanted) {
                runs |= runsOn(slot, day);
            }
            if (runs) {
                rows.add(pick(slot, "slotid", "slot", "slotfrom", "slotto", "fare", "status", "ground", "slotdays"));
            }
        }
        return list(rows);
    }

    private String customerBookings(String ground, Map<String, String> f) {
        Map<String, String> customer = customer(ground, f.get("custid"), f.get("mobile"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (customer != null) {
            for (Map<String, String> b : where("bookings", "custid", customer.get("custid"))) {
                if (b.get("ground").equals(ground)) {
                    rows.add(bookingRow(find("slots", "slotid", b.get("slotid"), ground), b));
                }
            }
        }
        return list(rows);
    }

    private String setStatus(String ground, String bookid, String from, String to) {
        Map<String, String> b = find("bookings", "bookid", bookid, ground);
        if (b == null) {
            return "Booking not found";
        }
        if (to.equals(b.get("bkstatus")) || (from != null && !from.equals(b.get("bkstatus")))) {
            return "Booking is " + b.get("bkstatus");
        }
        b.put("bkstatus", to);
        return "success";
    }

    private String receipt(String ground, Map<String, String> f) {
        Map<String, String> b = paymentBooking(ground, f, "balance");
        if (b == null) {
            return "No booking found for this customer";
        }
        double amount = number(f.get("amount"));
        double balance = number(b.get("balance")) - amount - number(f.get("discamt"));
        b.put("paidamt", amount(number(b.get("paidamt")) + amount));
        b.put("balance", amount(balance));
        b.put("status", balance <= 0 ? "Paid" : "P-Paid");
        db.get("receipts").add(payment(b, f));
        return "success";
    }

    private String refund(String ground, Map<String, String> f) {
        Map<String, String> b = paymentBooking(ground, f, "paidamt");
        if (b == null) {
            return "No payment found for this customer";
        }
        b.put("paidamt", amount(number(b.get("paidamt")) - number(f.get("amount"))));
        db.get("refunds").add(payment(b, f));
        return "success";
    }

    /**
     * The booking a payment is for: by its id, else the customer's first booking with something
     * in the given column, of the posted slot when one is named.
     */
    private Map<String, String> paymentBooking(String ground, Map<String, String> f, String column) {
        String bookid = f.getOrDefault("bookid", "");
        if (!bookid.isEmpty()) {
            return find("bookings", "bookid", bookid, ground);
        }
        Map<String, String> customer = customer(ground, f.get("custid"), f.get("mobile"));
        if (customer == null) {
            return null;
        }
        String slotName = f.getOrDefault("slot", "");
        for (Map<String, String> b : where("bookings", "custid", customer.get("custid"))) {
            Map<String, String> slot = find("slots", "slotid", b.get("slotid"), ground);
            if (b.get("ground").equals(ground) && number(b.get(column)) > 0
                    && (slotName.isEmpty() || slotName.equals(slot.get("slot")))) {
                return b;
            }
        }
        return null;
    }

    private Map<String, String> payment(Map<String, String> b, Map<String, String> f) {
        Map<String, String> p = pick(f, "ptype", "amount", "discamt", "cdate", "empid", "refno", "rem", "narration");
        p.put("bookid", b.get("bookid"));
        return p;
    }

    private List<String> clashes(String ground, String[] slotids, String[] dates) {
        List<String> clashes = new ArrayList<>();
        for (String slotid : slotids) {
            for (String d : dates) {
                if (liveBooking(ground, slotid, date(d)) != null) {
                    clashes.add(find("slots", "slotid", slotid, ground).get("slot") + " on " + d);
                }
            }
        }
        return clashes;
    }

    private String book(String ground, Map<String, String> f) {
        JsonArray entries = new Gson().fromJson(f.getOrDefault("bookslots", "[]"), JsonArray.class);
        if (entries.size() == 0) {
            return "No slots to book";
        }
        List<String> clashes = new ArrayList<>();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            clashes.addAll(clashes(ground, new String[]{entry.get("slotid").getAsString()}, new String[]{entry.get("bkdate").getAsString()}));
        }
        if (!clashes.isEmpty()) {
            return "Already booked: " + String.join(", ", clashes);
        }
        Map<String, String> customer = customer(ground, f.get("custid"), f.get("mobile"));
        if (customer == null) {
            customer = pick(f, "mobile", "email", "alternateno", "location", "team");
            customer.put("mobileno", customer.remove("mobile"));
            customer.put("custid", String.valueOf(nextId++));
            customer.put("custname", f.get("name"));
            customer.put("ground", ground);
            db.get("customers").add(customer);
        }
        String bookno = String.valueOf(nextId++);
        double advance = number(f.get("advamt"));
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            String slotid = entry.get("slotid").getAsString();
            double fare = number(find("slots", "slotid", slotid, ground).get("fare"));
            double paid = Math.min(advance, fare);
            advance -= paid;
            Map<String, String> b = new HashMap<>();
            b.put("bookid", String.valueOf(nextId++));
            b.put("bookno", bookno);
            b.put("bookpcid", bookno);
            b.put("slotid", slotid);
            b.put("custid", customer.get("custid"));
            b.put("ground", ground);
            b.put("bookdate", entry.get("bkdate").getAsString());
            b.put("amount", amount(fare));
            b.put("paidamt", amount(paid));
            b.put("balance", amount(fare - paid));
            b.put("bkstatus", "Booked");
            b.put("status", paid <= 0 ? "Unpaid" : paid < fare ? "P-Paid" : "Paid");
            db.get("bookings").add(b);
        }
        return "success";
    }

    private String newUser(String ground, Map<String, String> f) {
        if (find("employees", "username", f.get("username"), null) != null) {
            return "Username already exists";
        }
        Map<String, String> e = pick(f, "email", "mobile", "address", "landline", "username", "password");
        e.put("empid", String.valueOf(nextId++));
        e.put("fname", f.get("name"));
        e.put("place", f.get("loc"));
        e.put("design", f.get("desig"));
        e.put("emptpid", f.get("spinid"));
        e.put("ground", ground);
        e.put("status", "Active");
        db.get("employees").add(e);
        return "success";
    }

    /** The customer by id, or by mobile number when the id is "0" or unknown. */
    private Map<String, String> customer(String ground, String custid, String mobile) {
        Map<String, String> c = find("customers", "custid", custid, ground);
        return c != null ? c : find("customers", "mobileno", mobile, ground);
    }

    private Map<String, String> liveBooking(String ground, String slotid, LocalDate day) {
        for (Map<String, String> b : where("bookings", "slotid", slotid)) {
            if (b.get("ground").equals(ground) && date(b.get("bookdate")).equals(day)
                    && ("Booked".equals(b.get("bkstatus")) || "Enquiry".equals(b.get("bkstatus")))) {
                return b;
            }
        }
        return null;
    }

    private static Map<String, String> bookingRow(Map<String, String> slot, Map<String, String> b) {
        Map<String, String> row = pick(slot, "slotid", "slot", "fare", "ground", "slotfrom", "slotto");
        row.put("slotstatus", slot.get("status"));
        row.putAll(pick(b, "bookpcid", "bookno", "bookid", "bookdate", "amount", "balance", "status"));
        return row;
    }

    /** Whether the slot's days hold the day code, e.g. "MON". */
    private static boolean runsOn(Map<String, String> slot, String day) {
        return Arrays.asList(slot.get("slotdays").split(",")).contains(day);
    }

    private List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : db.get(table)) {
            if (row.get(key) != null && row.get(key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row with that value, on that ground unless the ground is null. */
    private Map<String, String> find(String table, String key, String value, String ground) {
        for (Map<String, String> row : where(table, key, value)) {
            if (ground == null || ground.equals(row.get("ground"))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) {
            row.put(key, from.getOrDefault(key, ""));
        }
        return row;
    }

    private static String list(List<Map<String, String>> rows) {
        JsonObject answer = new JsonObject();
        answer.add("server_response", new Gson().toJsonTree(rows));
        return answer.toString();
    }

    /** Dates are d/M/yyyy text, zero-padded or not. */
    private static LocalDate date(String text) {
        return LocalDate.parse(text.trim(), DATE);
    }

    private static double number(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
