/*
 * Stand-in for the Estimate PHP backend, which can't be had: a small working replacement.
 * Plain JDK (com.sun.net.httpserver), data kept in memory, 127.0.0.1 only.
 * Serves /quotation/api/*.php and /api/*.php; params from the query string and the urlencoded body
 * (the body wins, like PHP's $_REQUEST); always HTTP 200 with exactly one JSON value, every value a string.
 * The owner account it is started with is the only account that isn't made through user.php.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    static final String DUPLICATE = "Sorry ! Already added!";
    static final String[] SESSION = {"id", "mu_id", "name", "mobile", "email", "c_id", "permission", "suspend"};
    static final String[] TEAM_USER = {"mu_id", "id", "name", "mobile", "email", "c_id", "permission"};
    static final String[] COMPANY = {"id", "u_id", "c_name", "c_id", "c_addr_line_1", "c_addr_line_2", "c_addr_locality",
            "c_addr_city", "c_addr_state", "c_addr_zip", "c_addr_country", "c_email", "c_phone", "c_mobile", "c_website",
            "c_currency", "notes"};
    static final String[] CLIENT = {"id", "mu_id", "c_id", "c_name", "c_taxid", "c_email", "c_mobile", "c_fname", "c_addr_line_1"};
    static final String[] PRODUCT = {"id", "mu_id", "u_id", "c_id", "p_code", "p_name", "p_description", "p_quantity",
            "p_price", "p_measure"};
    static final String[] QUOTATION = {"id", "mu_id", "u_id", "com_id", "com_name", "com_tax_no", "com_addr", "com_street",
            "com_town", "com_mob_no", "com_email", "com_website", "cli_att", "cli_name", "cli_gst_no", "cli_phone_no",
            "cli_email", "cli_address", "quo_header", "quo_date", "quo_sr_no", "quo_po_so", "quo_d_name", "quo_d_msg",
            "quo_d_thank", "quo_d_c_name", "quo_dis_per", "quo_dis_amt", "quo_tax_1", "quo_tax_v_1", "quo_tax_2",
            "quo_tax_v_2", "quo_tax_3", "quo_tax_v_3", "quo_total", "quo_m_thank", "quo_valid_upto"};
    static final String[] ITEM = {"id", "quo_id", "c_id", "mu_id", "quo_p_code", "quo_p_name", "quo_p_description",
            "quo_p_quty", "quo_p_price", "quo_amount", "quo_measure", "quo_price_type"};
    static final String[] COUPON = {"id", "name", "code", "description", "type", "value", "max_user", "upto", "get_upto",
            "start_date", "expiry_date", "force_close", "applied"};
    static final Map<String, Integer> PLAN_DAYS = Map.of("trial", 7, "basic_six_month", 180, "basic_one_year", 365,
            "advance_six_month", 180, "advance_one_year", 365, "advance_five_year", 1825, "advance_ten_year", 3650);

    static final List<Map<String, String>> PERMISSIONS = List.of(
            row("head", "company", "sub_heads", "new,update,delete"),
            row("head", "client/vendor", "sub_heads", "new,update,delete"),
            row("head", "product", "sub_heads", "new,update,delete"),
            row("head", "quotation", "sub_heads", "new,update,delete"),
            row("head", "user", "sub_heads", "new,update,delete"),
            row("head", "report", "sub_heads", "new,update,delete"));

    static final List<Map<String, String>> UNITS = new ArrayList<>();
    static final List<Map<String, String>> COUPONS = new ArrayList<>();

    static {
        String[][] units = {{"Numbers", "Count", "Nos"}, {"Pieces", "Count", "Pcs"}, {"Box", "Count", "Box"},
                {"Dozen", "Count", "Dzn"}, {"Set", "Count", "Set"}, {"Kilogram", "Weight", "Kg"}, {"Gram", "Weight", "Gm"},
                {"Litre", "Volume", "Ltr"}, {"Meter", "Length", "Mtr"}, {"Feet", "Length", "Ft"},
                {"Square Feet", "Area", "Sqft"}, {"Hours", "Time", "Hrs"}, {"Days", "Time", "Days"}};
        for (String[] u : units) {
            UNITS.add(row("quantity_title", u[0], "quantity_type", u[1], "quantity_code", u[2]));
        }
        // region, code, name, type, value, upto, get_upto, expiry_date
        String[][] coupons = {
                {"India", "WELCOME10", "Welcome offer", "percentage", "10", "200", "0", "2099-12-31"},
                {"India", "FLAT100", "Flat 100 off", "flat", "100", "0", "500", "2099-12-31"},
                {"India", "OLD50", "Old festival offer", "percentage", "50", "0", "0", "2020-12-31"},
                {"other", "WELCOME10", "Welcome offer", "percentage", "10", "5", "0", "2099-12-31"},
                {"other", "FLAT5", "Flat 5 off", "flat", "5", "0", "0", "2099-12-31"},
                {"other", "OLD50", "Old festival offer", "percentage", "50", "0", "0", "2020-12-31"}};
        int id = 1001;
        for (String[] c : coupons) {
            COUPONS.add(row("id", String.valueOf(id++), "name", c[2], "code", c[1],
                    "description", c[2] + " on app validity plans", "type", c[3], "value", c[4], "max_user", "0",
                    "upto", c[5], "get_upto", c[6], "start_date", "2020-01-01", "expiry_date", c[7], "force_close", "0",
                    "applied", "0", "region", c[0], "app", "Equotation", "apply", "validity"));
        }
    }

    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> companies = new ArrayList<>();
    private final List<Map<String, String>> clients = new ArrayList<>();
    private final List<Map<String, String>> products = new ArrayList<>();
    private final List<Map<String, String>> quotations = new ArrayList<>();
    private final List<Map<String, String>> items = new ArrayList<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Map.Entry<String, Map<String, String>>> received = new ArrayList<>();
    private int nextId = 1001;
    private HttpServer http;

    public BackendServer(String ownerEmail, String ownerPassword, String ownerMobile) {
        String id = newId();
        String name = ownerEmail.contains("@") ? ownerEmail.substring(0, ownerEmail.indexOf('@')) : ownerEmail;
        users.add(row("id", id, "mu_id", id, "name", name, "mobile", ownerMobile == null ? "" : ownerMobile,
                "email", ownerEmail, "password", ownerPassword, "c_id", "", "permission", "", "suspend", "0",
                "source", "Direct", "app_id", "estimate", "sub_pro_id", "", "sub_id", "", "payment_mode", "",
                "expiry_date", "", "trash", "0"));
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java -cp target/classes server.BackendServer EMAIL PASSWORD [PORT] [MOBILE]");
            System.exit(2);
        }
        BackendServer server = new BackendServer(args[0], args[1], args.length > 3 ? args[3] : "");
        int port = server.start(args.length > 2 ? Integer.parseInt(args[2]) : 8080);
        System.out.println("http://127.0.0.1:" + port);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The params of every request received on that path (e.g. "/quotation/api/login.php"), in order. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : received) {
            if (e.getKey().equals(path)) list.add(e.getValue());
        }
        return list;
    }

    /** The backend's admin suspends an account (no app endpoint does it): its logins then answer suspend "1". */
    public synchronized void suspend(String email) {
        first(users, u -> u.get("email").equalsIgnoreCase(email)).put("suspend", "1");
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8), params);
            Object answer;
            synchronized (this) {
                received.add(Map.entry(path, Collections.unmodifiableMap(params)));
                try {
                    answer = route(path, params);
                } catch (RuntimeException e) {
                    answer = fail("Server error: " + e);
                }
            }
            byte[] body = json(new StringBuilder(), answer).toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static StringBuilder json(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                json(sb.append(sep), e.getKey().toString()).append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List<?> list) {
            sb.append('[');
            String sep = "";
            for (Object o : list) {
                json(sb.append(sep), o);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                    }
                }
            }
            sb.append('"');
        }
        return sb;
    }

    private Object route(String path, Map<String, String> p) {
        if (!(path.startsWith("/quotation/api/") || path.startsWith("/api/")) || !path.endsWith(".php")) {
            return fail("Unknown endpoint " + path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        return switch (name) {
            case "login" -> login(p);
            case "forget_pwapi" -> forgotPassword(p);
            case "update_pwapi_user" -> changePassword(p);
            case "user" -> saveUser(p);
            case "comp_register" -> saveCompany(p, true);
            case "edit_company" -> saveCompany(p, false);
            case "edit_logo" -> saveImage(p, "c_logo", "Logo");
            case "update_seal" -> saveImage(p, "seal", "Seal");
            case "update_sign" -> saveImage(p, "sign", "Signature");
            case "logo" -> logo(p);
            case "comp_img" -> companyImage(p);
            case "manage_company" -> listCompanies(p);
            case "manage_quotation" -> listQuotations(p);
            case "perm_api" -> PERMISSIONS;
            case "unit_codes" -> UNITS;
            case "sync_comp_data" -> syncCompanyData(p);
            case "add_client" -> save(clients, CLIENT, new String[]{"c_name"}, "Client", p, true);
            case "edit_client" -> save(clients, CLIENT, new String[]{"c_name"}, "Client", p, false);
            case "add_product" -> save(products, PRODUCT, new String[]{"p_description", "p_code"}, "Product", p, true);
            case "edit_product" -> save(products, PRODUCT, new String[]{"p_description", "p_code"}, "Product", p, false);
            case "add_quo" -> saveQuotation(p, true);
            case "edit_quo" -> saveQuotation(p, false);
            case "delete_api" -> delete(p);
            case "add_subscription" -> addSubscription(p);
            case "upd_subs_api" -> updateOrder(p);
            case "update_subs_api" -> setPlan(p);
            case "get_sub_data" -> subscriptionData(p);
            case "app_coupon" -> coupon(p);
            default -> fail("Unknown endpoint " + path);
        };
    }

    // ---------------------------------------------------------------- users and plans

    private Object login(Map<String, String> p) {
        String uname = get(p, "uname"), password = get(p, "pswd");
        if (uname.isEmpty() || password.isEmpty()) return fail("Please enter your user id and password");
        Map<String, String> user = first(users, u -> u.get("email").equalsIgnoreCase(uname)
                || !u.get("mobile").isEmpty() && u.get("mobile").equals(uname));
        if (user == null) return fail("User not registered");
        if (!user.get("password").equals(password)) return fail("Incorrect password");
        return merge(ok("Login successful"), session(user));
    }

    private Object forgotPassword(Map<String, String> p) {
        String email = get(p, "email");
        if (email.isEmpty() || first(users, u -> u.get("email").equalsIgnoreCase(email)) == null) {
            return fail("Email not registered");
        }
        return ok("Password reset instructions have been sent to " + email);
    }

    private Object changePassword(Map<String, String> p) {
        Map<String, String> user = byId(users, get(p, "id"));
        if (user == null) return fail("User not found");
        if (get(p, "password").isEmpty()) return fail("Please enter a password");
        user.put("password", get(p, "password"));
        return ok("Password changed successfully");
    }

    private Object saveUser(Map<String, String> p) {
        boolean add = !"edit".equals(get(p, "type"));
        String owner = ownerOf(get(p, "mu_id"));
        Map<String, String> user = add ? null : byId(users, get(p, "id"));
        if (byId(users, owner) == null) return userError("Owner account not found");
        if (!add && (user == null || user.get("id").equals(user.get("mu_id")) || !user.get("mu_id").equals(owner))) {
            return userError("User not found");
        }
        String name = get(p, "name"), email = get(p, "email"), mobile = get(p, "mobile");
        if (name.isEmpty() || email.isEmpty()) return userError("Name and email are required");
        if (add && get(p, "password").isEmpty()) return userError("Password is required");
        Map<String, String> self = user;
        if (first(users, u -> u != self && u.get("email").equalsIgnoreCase(email)) != null) {
            return userError("Email already registered");
        }
        if (!mobile.isEmpty() && first(users, u -> u != self && u.get("mobile").equals(mobile)) != null) {
            return userError("Mobile number already registered");
        }
        if (add) {
            user = row("id", newId(), "mu_id", owner, "password", "", "suspend", "0", "sub_pro_id", "", "sub_id", "",
                    "payment_mode", "", "expiry_date", "", "trash", "0");
            users.add(user);
        }
        for (String key : new String[]{"name", "mobile", "email", "c_id", "permission", "source", "app_id"}) {
            user.put(key, p.getOrDefault(key, user.getOrDefault(key, "")));
        }
        if (!get(p, "password").isEmpty()) user.put("password", get(p, "password"));
        return merge(ok(add ? "User added successfully" : "User updated successfully"), pick(user, TEAM_USER));
    }

    private static Map<String, String> userError(String msg) {
        return merge(fail(msg), row("error_msg", msg));
    }

    /** The session object that login and subscription data answer (without "error"); a team user gets his owner's plan. */
    private Map<String, String> session(Map<String, String> user) {
        Map<String, String> owner = byId(users, user.get("mu_id"));
        if (owner == null) owner = user;
        Map<String, String> s = pick(user, SESSION);
        s.put("totalComp", String.valueOf(companiesOf(owner.get("id")).size()));
        for (String key : new String[]{"sub_pro_id", "sub_id", "payment_mode", "expiry_date"}) s.put(key, owner.get(key));
        s.put("status", planStatus(owner));
        return s;
    }

    private static String planStatus(Map<String, String> owner) {
        if (owner.get("sub_pro_id").isEmpty()) return "";
        return owner.get("expiry_date").compareTo(today()) >= 0 ? "success" : "expired";
    }

    private int companyLimit(Map<String, String> owner) {
        String plan = owner.get("sub_pro_id");
        if (!"success".equals(planStatus(owner))) return 1;
        if (plan.startsWith("basic_")) return 2;
        if (plan.equals("advance_six_month") || plan.equals("advance_one_year")) return 5;
        if (plan.equals("advance_five_year") || plan.equals("advance_ten_year")) return 10;
        return 1;
    }

    private Object addSubscription(Map<String, String> p) {
        String ownerId = ownerOf(get(p, "user_id")), plan = get(p, "subs_id");
        Map<String, String> owner = byId(users, ownerId);
        if (owner == null) return fail("User not found");
        if (!PLAN_DAYS.containsKey(plan)) return fail("Unknown plan " + plan);
        if (plan.equals("trial") && (!owner.get("sub_pro_id").isEmpty() || first(orders, o -> o.get("user_id").equals(ownerId)
                && o.get("sub_pro_id").equals("trial") && o.get("status").equals("success")) != null)) {
            return fail("The free trial has already been used on this account");
        }
        Map<String, String> order = row("order_id", newId(), "subs_id", newId(), "user_id", ownerId, "sub_pro_id", plan,
                "subs_type", get(p, "subs_type"), "payment_mode", get(p, "payment_mode"), "cur_date", get(p, "cur_date"),
                "exp_date", get(p, "exp_date"), "status", "pending");
        orders.add(order);
        return merge(ok("Order created"), row("order_id", order.get("order_id"), "subs_id", order.get("subs_id")));
    }

    private Object updateOrder(Map<String, String> p) {
        String status = get(p, "status");
        Map<String, String> order = first(orders, o -> o.get("order_id").equals(get(p, "order_id")));
        if (order == null) return merge(fail("Order not found"), row("order_id", ""));
        if (!List.of("success", "failed", "cancel", "pending").contains(status)) {
            return merge(fail("Unknown status " + status), row("order_id", order.get("order_id")));
        }
        if (!order.get("status").equals("success")) order.put("status", status);
        return merge(ok("Order " + order.get("status")), row("order_id", order.get("order_id")));
    }

    private Object setPlan(Map<String, String> p) {
        Map<String, String> order = first(orders, o -> o.get("order_id").equals(get(p, "order_id")));
        if (order == null || !order.get("user_id").equals(ownerOf(get(p, "user_id")))) return fail("Order not found");
        if (!get(p, "status").equals("success") || !order.get("status").equals("success")) {
            return fail("Payment not successful, plan unchanged");
        }
        Map<String, String> owner = byId(users, order.get("user_id"));
        String expiry = isoDate(get(p, "expiry_date"));
        if (expiry == null) expiry = isoDate(order.get("exp_date"));
        if (expiry == null) expiry = LocalDate.now().plusDays(PLAN_DAYS.get(order.get("sub_pro_id")) - 1).toString();
        owner.put("sub_pro_id", order.get("sub_pro_id"));
        owner.put("sub_id", order.get("order_id"));
        owner.put("payment_mode", p.getOrDefault("payment_mode", order.get("payment_mode")));
        owner.put("expiry_date", expiry);
        return ok("Plan activated till " + expiry);
    }

    private Object subscriptionData(Map<String, String> p) {
        Map<String, String> user = byId(users, get(p, "user_id"));
        return user == null ? fail("User not found") : session(user);
    }

    // ---------------------------------------------------------------- companies

    private Object saveCompany(Map<String, String> p, boolean add) {
        String ownerId = ownerOf(get(p, "u_id"));
        Map<String, String> owner = byId(users, ownerId);
        Map<String, String> company = add ? null : byId(companies, get(p, "id"));
        if (owner == null) return fail("User not found");
        if (!add && (company == null || !company.get("u_id").equals(ownerId))) return fail("Company not found");
        String name = add || p.containsKey("c_name") ? get(p, "c_name") : company.get("c_name");
        if (name.isEmpty()) return fail("Company name is required");
        Map<String, String> self = company;
        Map<String, String> same = first(companies, c -> c != self && c.get("u_id").equals(ownerId)
                && c.get("c_name").trim().equalsIgnoreCase(name));
        if (same != null) return merge(ok(DUPLICATE), pick(same, COMPANY));
        if (add) {
            int limit = companyLimit(owner);
            if (companiesOf(ownerId).size() >= limit) {
                return fail("Your plan allows " + limit + (limit == 1 ? " company" : " companies") + ", upgrade to add more");
            }
            company = row("id", newId(), "u_id", ownerId, "c_logo", "", "seal", "", "sign", "", "trash", "0");
            companies.add(company);
        }
        for (String key : COMPANY) {
            if (!key.equals("id") && !key.equals("u_id") && (add || p.containsKey(key))) company.put(key, p.getOrDefault(key, ""));
        }
        return merge(ok(add ? "Company added successfully" : "Company updated successfully"), pick(company, COMPANY));
    }

    private Object saveImage(Map<String, String> p, String key, String label) {
        Map<String, String> company = byId(companies, get(p, "id"));
        if (company == null) return merge(fail("Company not found"), row("id", get(p, "id"), key, noImage(key)));
        String value = p.getOrDefault(key, "");
        company.put(key, value.trim().equals("0") ? "" : value);
        return merge(ok(label + " updated successfully"), row("id", company.get("id"), key, image(company, key)));
    }

    private static String noImage(String key) {
        return key.equals("c_logo") ? "" : "0";
    }

    private static String image(Map<String, String> company, String key) {
        return company == null || company.get(key).isEmpty() ? noImage(key) : company.get(key);
    }

    private Object logo(Map<String, String> p) {
        Map<String, String> company = byId(companies, get(p, "id"));
        if (company == null) return merge(fail("Company not found"), row("id", get(p, "id"), "c_logo", ""));
        return merge(ok("Logo"), row("id", company.get("id"), "c_logo", image(company, "c_logo")));
    }

    private Object companyImage(Map<String, String> p) {
        String key = switch (get(p, "type")) {
            case "seal" -> "seal";
            case "sign" -> "sign";
            default -> "c_logo";
        };
        Map<String, String> company = byId(companies, get(p, "c_id"));
        String value = company == null ? "0" : image(company, key);
        return List.of(row("id", get(p, "c_id"), key, value.isEmpty() ? "0" : value));
    }

    private Object listCompanies(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : companiesOf(ownerOf(get(p, "u_id")))) {
            rows.add(merge(pick(c, COMPANY), row("trash", "0", "c_logo", c.get("c_logo").isEmpty() ? "" : "1",
                    "seal", c.get("seal").isEmpty() ? "0" : "1", "sign", c.get("sign").isEmpty() ? "0" : "1")));
        }
        return rows.isEmpty() ? List.of(row("trash", "full")) : rows;
    }

    private List<Map<String, String>> companiesOf(String ownerId) {
        return all(companies, c -> c.get("u_id").equals(ownerId));
    }

    // ---------------------------------------------------------------- clients, products, quotations

    /** add/edit of a client or a product: it belongs to a company of the owner; same name in that company = duplicate. */
    private Object save(List<Map<String, String>> table, String[] keys, String[] sameKeys, String label,
                        Map<String, String> p, boolean add) {
        Map<String, String> rec = add ? null : byId(table, get(p, "id"));
        if (!add && rec == null) return fail(label + " not found");
        Map<String, String> company = byId(companies, add ? get(p, "c_id") : rec.get("c_id"));
        if (company == null) return fail("Please select a company first");
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : keys) {
            if (List.of("id", "mu_id", "u_id", "c_id").contains(key)) continue;
            values.put(key, add || p.containsKey(key) ? p.getOrDefault(key, "") : rec.get(key));
        }
        if (values.get(sameKeys[0]).trim().isEmpty()) return fail(label + " name is required");
        Map<String, String> self = rec;
        Map<String, String> same = first(table, r -> r != self && r.get("c_id").equals(company.get("id"))
                && Arrays.stream(sameKeys).allMatch(k -> r.get(k).trim().equalsIgnoreCase(values.get(k).trim())));
        if (same != null) return fail("Sorry ! " + label + " already added!");
        if (add) {
            rec = row("id", newId(), "mu_id", company.get("u_id"), "c_id", company.get("id"), "trash", "0");
            if (keys == PRODUCT) rec.put("u_id", get(p, "u_id").isEmpty() ? company.get("u_id") : get(p, "u_id"));
            table.add(rec);
        }
        rec.putAll(values);
        return merge(ok(label + (add ? " added successfully" : " updated successfully")), pick(rec, keys));
    }

    private Object saveQuotation(Map<String, String> p, boolean add) {
        Map<String, String> quo = add ? null : byId(quotations, get(p, "id"));
        if (!add && quo == null) return fail("Quotation not found");
        Map<String, String> company = byId(companies, add ? get(p, "com_id") : quo.get("com_id"));
        if (company == null) return fail("Please select a company first");
        if (add) {
            String creator = get(p, "u_id").isEmpty() ? company.get("u_id") : get(p, "u_id");
            quo = row("id", newId(), "mu_id", company.get("u_id"), "u_id", creator, "com_id", company.get("id"), "trash", "0");
            quotations.add(quo);
        }
        for (int i = 4; i < QUOTATION.length; i++) {
            if (add || p.containsKey(QUOTATION[i])) quo.put(QUOTATION[i], p.getOrDefault(QUOTATION[i], ""));
        }
        if (add || p.containsKey("prodDetails")) {
            String quoId = quo.get("id");
            items.removeIf(it -> it.get("quo_id").equals(quoId));
            for (String entry : get(p, "prodDetails").split("\\|")) {
                if (entry.isBlank()) continue;
                String[] f = Arrays.copyOf(entry.split("~", -1), 8);
                for (int i = 0; i < f.length; i++) f[i] = f[i] == null ? "" : f[i].trim();
                items.add(row("id", newId(), "quo_id", quoId, "c_id", company.get("id"), "mu_id", company.get("u_id"),
                        "quo_p_code", f[5], "quo_p_name", f[0], "quo_p_description", f[3], "quo_p_quty", f[1],
                        "quo_p_price", f[2], "quo_amount", f[6].isEmpty() ? number(decimal(f[1]) * decimal(f[2])) : number(decimal(f[6])),
                        "quo_measure", f[4], "quo_price_type", f[7].isEmpty() ? "123" : f[7]));
            }
        }
        return merge(ok(add ? "Quotation added successfully" : "Quotation updated successfully"), pick(quo, QUOTATION));
    }

    /** Quotations created by that user, or by the team of that owner; oldest first. */
    private Object listQuotations(Map<String, String> p) {
        String uid = get(p, "u_id");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> q : all(quotations, q -> !uid.isEmpty() && (q.get("u_id").equals(uid) || q.get("mu_id").equals(uid)))) {
            rows.add(merge(pick(q, QUOTATION), row("trash", "0")));
        }
        return rows.isEmpty() ? List.of(row("trash", "full")) : rows;
    }

    private Object delete(Map<String, String> p) {
        String id = get(p, "id"), table = get(p, "selTable");
        List<Map<String, String>> rows = switch (table) {
            case "Quotation" -> quotations;
            case "Company" -> companies;
            case "Client" -> clients;
            case "Product" -> products;
            case "User" -> users;
            default -> null;
        };
        if (rows == null) return fail("Unknown table " + table);
        Map<String, String> rec = null;
        for (Map<String, String> r : rows) if (r.get("id").equals(id)) rec = r; // trashed ones too: a re-sent delete succeeds
        if (rec == null) return fail(table + " not found");
        if (rows == users && rec.get("id").equals(rec.get("mu_id"))) return fail("The account owner can't be deleted");
        rec.put("trash", "1");
        if (rows == quotations) items.removeIf(it -> it.get("quo_id").equals(id));
        if (rows == companies) {
            for (Map<String, String> r : clients) if (r.get("c_id").equals(id)) r.put("trash", "1");
            for (Map<String, String> r : products) if (r.get("c_id").equals(id)) r.put("trash", "1");
            for (Map<String, String> r : quotations) if (r.get("com_id").equals(id)) r.put("trash", "1");
            items.removeIf(it -> it.get("c_id").equals(id));
            for (Map<String, String> u : users) {
                String ids = u.get("c_id").replace("," + id + ",", ",");
                u.put("c_id", ids.equals("{,") ? "" : ids);
            }
        }
        return ok(table + " deleted successfully");
    }

    // ---------------------------------------------------------------- sync

    private Object syncCompanyData(Map<String, String> p) {
        String ownerId = ownerOf(get(p, "mu_id"));
        Map<String, String> company = byId(companies, get(p, "c_id"));
        String cid = company != null && company.get("u_id").equals(ownerId) ? company.get("id") : null;
        List<Map<String, String>> team = all(users, u -> u.get("mu_id").equals(ownerId) && !u.get("id").equals(ownerId));
        List<Map<String, String>> cli = all(clients, c -> c.get("c_id").equals(cid));
        List<Map<String, String>> pro = all(products, c -> c.get("c_id").equals(cid));
        List<Map<String, String>> quo = all(quotations, q -> q.get("com_id").equals(cid));
        List<Map<String, String>> its = new ArrayList<>();
        for (Map<String, String> q : quo) its.addAll(all(items, it -> it.get("quo_id").equals(q.get("id"))));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("count", row("totalComp", String.valueOf(companiesOf(ownerId).size()), "totalUser", String.valueOf(team.size()),
                "compClient", String.valueOf(cli.size()), "compPro", String.valueOf(pro.size()),
                "totalQuo", String.valueOf(quo.size()), "quoPro", String.valueOf(its.size())));
        boolean full = decimal(get(p, "limit")) == 0; // limit > 0: nothing beyond the full first answer
        out.put("user", full ? picks(team, TEAM_USER) : null);
        out.put("company_product", full ? picks(pro, PRODUCT) : null);
        out.put("cliData", full ? picks(cli, CLIENT) : null);
        out.put("quotation", full ? picks(quo, QUOTATION) : null);
        out.put("quotation_product", full ? picks(its, ITEM) : null);
        return List.of(out);
    }

    // ---------------------------------------------------------------- coupons (crm root)

    private Object coupon(Map<String, String> p) {
        String region = get(p, "type").equalsIgnoreCase("other") ? "other" : "India";
        List<Map<String, String>> offered = new ArrayList<>();
        for (Map<String, String> c : COUPONS) {
            if (c.get("region").equals(region) && (get(p, "app").isEmpty() || c.get("app").equalsIgnoreCase(get(p, "app")))
                    && (get(p, "apply").isEmpty() || c.get("apply").equalsIgnoreCase(get(p, "apply")))) offered.add(c);
        }
        if (!p.containsKey("code")) return picks(offered, COUPON);
        Map<String, String> c = first(offered, o -> o.get("code").equalsIgnoreCase(get(p, "code")));
        if (c == null) return fail("Invalid coupon code");
        if (c.get("expiry_date").compareTo(today()) <= 0) return fail("This coupon has expired");
        String discount = "0";
        if (!get(p, "amount").isEmpty()) {
            double amount = decimal(get(p, "amount")), value = decimal(c.get("value")), upto = decimal(c.get("upto"));
            if (amount < decimal(c.get("get_upto"))) return fail("This coupon needs a purchase of at least " + c.get("get_upto"));
            double d = c.get("type").equalsIgnoreCase("percentage") ? amount * value / 100 : value;
            if (c.get("type").equalsIgnoreCase("percentage") && upto > 0) d = Math.min(d, upto);
            if (d > amount) return fail("This coupon can't be applied to this amount");
            discount = number(Math.floor(d));
        }
        return merge(merge(ok("Coupon applied"), pick(c, COUPON)), row("discount", discount));
    }

    // ---------------------------------------------------------------- small helpers

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String ownerOf(String userId) {
        Map<String, String> user = byId(users, userId);
        return user == null ? userId : user.get("mu_id");
    }

    private static Map<String, String> byId(List<Map<String, String>> table, String id) {
        return first(table, r -> r.get("id").equals(id));
    }

    /** First live (not deleted) row matching. */
    private static Map<String, String> first(List<Map<String, String>> table, Predicate<Map<String, String>> test) {
        for (Map<String, String> r : table) if (!"1".equals(r.get("trash")) && test.test(r)) return r;
        return null;
    }

    private static List<Map<String, String>> all(List<Map<String, String>> table, Predicate<Map<String, String>> test) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : table) if (!"1".equals(r.get("trash")) && test.test(r)) list.add(r);
        return list;
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, String> pick(Map<String, String> rec, String[] keys) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : keys) map.put(key, rec.getOrDefault(key, ""));
        return map;
    }

    private static List<Map<String, String>> picks(List<Map<String, String>> recs, String[] keys) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : recs) list.add(pick(r, keys));
        return list;
    }

    private static Map<String, String> merge(Map<String, String> into, Map<String, String> more) {
        into.putAll(more);
        return into;
    }

    private static Map<String, String> ok(String msg) {
        return row("error", "false", "msg", msg);
    }

    private static Map<String, String> fail(String msg) {
        return row("error", "true", "msg", msg);
    }

    private static String get(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String isoDate(String text) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10)).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.replaceAll("[^.0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String number(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
