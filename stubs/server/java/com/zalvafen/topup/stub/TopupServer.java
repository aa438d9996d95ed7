/*
 * Server replacement: a stand-in for the app's server, for the start command and the tests.
 * Demo account: 01712345678 / password demo1234 / PIN 123456 (stubs/server/seed.json).
 */
package com.zalvafen.topup.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's server. The app cannot reach its real server here, so this small HTTP
 * server answers every request the app makes, on 127.0.0.1, with answers computed from the request
 * and from state kept in memory while it runs. The app builds each address as
 * {@code <base>/<native method name>} (native-lib, system property topup.api), so each route is
 * named after the native method that gives its address.
 *
 * <p>Start: {@code java -cp <classes>:<android-all jar> com.zalvafen.topup.stub.TopupServer PORT [seed.json]};
 * tests call {@link #start(int)} (0 = any free port), {@link #port()} and {@link #stop()}.
 * The lists the screens show and the first account come from stubs/server/seed.json (system
 * property topup.seed, or a second argument, names another file).
 *
 * <p>Demo account (from seed.json): phone 01712345678, password demo1234, PIN 123456, balance
 * 5000.00 BDT.
 *
 * <p>Answers: a missing or unknown Bearer token gets 401 {"message", "errors": {"session"}}; a
 * missing field gets 422 {"message", "errors": {field: [text]}}; a wrong PIN or a short balance on
 * a payment gets 200 {"status": false, "message"}; routes whose screens parse other shapes (login,
 * registration, OTP, password and PIN changes) answer in those shapes.
 */
public final class TopupServer {
    private final HttpServer http;
    private final ExecutorService threads;
    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private interface Route {
        Reply handle(Call call) throws JSONException;
    }

    /** An answer: status code, content type and body. */
    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final String fileName;

        Reply(int code, String type, byte[] body, String fileName) {
            this.code = code;
            this.type = type;
            this.body = body;
            this.fileName = fileName;
        }
    }

    /** Thrown to stop a route with an error answer (401, 422). */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;

        Refusal(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private TopupServer(int port, JSONObject seed) throws IOException, JSONException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        threads = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "topup-stub");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(threads);
        http.createContext("/", this::serve);
        register();
    }

    // ---------------------------------------------------------------- starting and stopping

    public static TopupServer start(int port) throws IOException {
        return start(port, seedPath());
    }

    public static TopupServer start(int port, Path seedFile) throws IOException {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
            TopupServer server = new TopupServer(port, seed);
            server.http.start();
            return server;
        } catch (JSONException e) {
            throw new IOException("bad seed file " + seedFile + ": " + e.getMessage(), e);
        }
    }

    /** The seed file: system property topup.seed, else stubs/server/seed.json under the working directory. */
    static Path seedPath() {
        String property = System.getProperty("topup.seed");
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path candidate = d.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
        }
        return dir.resolve("stubs/server/seed.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base the app's topup.api property should hold, e.g. http://127.0.0.1:8099 */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TopupServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Topup server replacement on " + server.base()
                + " (demo account 01712345678 / demo1234, PIN 123456)");
    }

    // ---------------------------------------------------------------- state, read by tests

    /** The balance of the account with this phone, e.g. "5000.00", or null without an account. */
    public String balance(String phone) {
        synchronized (store) {
            Store.Account account = store.account(phone);
            return account == null ? null : account.balance.toPlainString();
        }
    }

    /** The account's details as the server holds them (password and PIN included), or null. */
    public JSONObject account(String phone) {
        synchronized (store) {
            Store.Account account = store.account(phone);
            if (account == null) {
                return null;
            }
            try {
                return profileJson(account, base() + "/")
                        .put("password", account.password)
                        .put("pin", account.pin)
                        .put("document_status", account.documentStatus)
                        .put("document_type", account.documentType == null ? JSONObject.NULL : account.documentType)
                        .put("document", new JSONObject(account.document))
                        .put("loans", loansJson(account))
                        .put("messages", new JSONArray(account.messages));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The account's history, newest first, in the shape the history route answers. */
    public List<JSONObject> history(String phone) {
        synchronized (store) {
            List<JSONObject> out = new ArrayList<>();
            Store.Account account = store.account(phone);
            if (account != null) {
                try {
                    for (int i = account.history.size() - 1; i >= 0; i--) {
                        out.add(Store.json(account.history.get(i)));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            return out;
        }
    }

    /** Phones of all accounts, in the order they were made. */
    public List<String> accounts() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.Account account : store.accounts.values()) {
                out.add(account.phone);
            }
            return out;
        }
    }

    /** Every request received: {"method", "route", "fields", "phone" (of the token's account)}. */
    public List<JSONObject> requests() {
        synchronized (store) {
            return new ArrayList<>(store.requests);
        }
    }

    /** The add-money requests recorded (mobile, bank and card). */
    public List<JSONObject> addMoneyRequests() {
        synchronized (store) {
            return new ArrayList<>(store.addMoneyRequests);
        }
    }

    /** The forgot-password OTP pending for this phone, or null. */
    public String otp(String phone) {
        synchronized (store) {
            Store.Otp otp = store.otps.get(Store.key(phone));
            return otp == null ? null : otp.code;
        }
    }

    /** A fresh token for the account, as login would issue it, or null without an account. */
    public String issueToken(String phone) {
        synchronized (store) {
            Store.Account account = store.account(phone);
            return account == null ? null : store.issueToken(account);
        }
    }

    /** Sets the account's identity document status (as the company's reviewers would). */
    public void setDocumentStatus(String phone, String status) {
        synchronized (store) {
            Store.Account account = store.account(phone);
            if (account != null) {
                account.documentStatus = status;
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String route = path.startsWith("/") ? path.substring(1) : path;
            if (route.startsWith("img/") || route.startsWith("files/")) {
                reply = file(route);
            } else {
                Call call = new Call(exchange, route);
                synchronized (store) {
                    Store.Account caller = call.token == null ? null : store.tokens.get(call.token);
                    store.requests.add(new JSONObject()
                            .put("method", call.method)
                            .put("route", route)
                            .put("fields", call.describe())
                            .put("phone", caller == null ? JSONObject.NULL : caller.phone));
                    Route handler = routes.get(route);
                    try {
                        reply = handler == null
                                ? json(404, new JSONObject().put("status", false).put("message", "No such route: " + route))
                                : handler.handle(call);
                    } catch (Refusal refusal) {
                        reply = refusal.reply;
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.fileName != null) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + reply.fileName + "\"");
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply json(int code, JSONObject body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply ok(JSONObject body) {
        return json(200, body);
    }

    private static JSONObject status(boolean status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** The account of the Bearer token, or a 401 answer with errors.session. */
    private Store.Account user(Call call) throws JSONException {
        Store.Account account = call.token == null ? null : store.tokens.get(call.token);
        if (account == null) {
            String session = call.token == null
                    ? "You are not logged in. Please login again."
                    : "Your session has expired. Please login again.";
            throw new Refusal(json(401, new JSONObject()
                    .put("status", false)
                    .put("message", "Unauthenticated")
                    .put("errors", new JSONObject().put("session", session))));
        }
        return account;
    }

    /** The first of the names that was sent, or a 422 answer naming the first name. */
    private static String need(Call call, String... names) throws JSONException {
        String value = call.text(names);
        if (value == null) {
            throw new Refusal(invalid(names[0], "The " + names[0].replace('_', ' ') + " field is required."));
        }
        return value;
    }

    private static Reply invalid(String field, String message) throws JSONException {
        return json(422, new JSONObject()
                .put("status", false)
                .put("message", message)
                .put("errors", new JSONObject().put(field, new JSONArray().put(message))));
    }

    private static BigDecimal needAmount(Call call, String name) throws JSONException {
        need(call, name);
        BigDecimal amount = call.amount(name);
        if (amount == null || amount.signum() <= 0) {
            throw new Refusal(invalid(name, "The " + name + " must be a number greater than 0."));
        }
        return amount;
    }

    /**
     * Takes a payment from the balance after the PIN and balance checks, and writes the history
     * entry. A wrong PIN or a short balance answers 200 {"status": false, "message"}.
     */
    private Reply pay(Store.Account account, Call call, BigDecimal amount, String type, String entryStatus,
                      Map<String, String> details, String done) throws JSONException {
        String pin = need(call, "pin");
        if (!pin.equals(account.pin)) {
            return ok(status(false, "Wrong PIN"));
        }
        if (account.balance.compareTo(amount) < 0) {
            return ok(status(false, "Insufficient balance. Your balance is " + account.balance.toPlainString() + " BDT"));
        }
        account.balance = account.balance.subtract(amount);
        Store.Entry entry = store.addEntry(account, type, amount, entryStatus);
        entry.details.putAll(details);
        return ok(status(true, done).put("data", new JSONObject()
                .put("balance", account.balance.toPlainString())
                .put("transaction", Store.json(entry))));
    }

    /** Seed paths like "img/bkash.png" become addresses on this server. */
    private static String url(String base, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return base + path;
    }

    /** A seed list with its image fields made absolute. */
    private JSONArray list(String name, String base, String... imageFields) throws JSONException {
        JSONArray source = store.seed.getJSONArray(name);
        JSONArray out = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            JSONObject item = new JSONObject(source.getJSONObject(i).toString());
            for (String field : imageFields) {
                if (item.has(field)) {
                    item.put(field, url(base, item.getString(field)));
                }
            }
            out.put(item);
        }
        return out;
    }

    private static JSONObject profileJson(Store.Account account, String base) throws JSONException {
        return new JSONObject()
                .put("id", account.id)
                .put("name", account.name)
                .put("phone", account.phone)
                .put("email", account.email)
                .put("balance", account.balance.toPlainString())
                .put("country", account.country)
                .put("user_type", account.userType)
                .put("profile", url(base, account.profile));
    }

    private JSONArray historyJson(Store.Account account, int limit) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = account.history.size() - 1; i >= 0 && out.length() < limit; i--) {
            out.put(Store.json(account.history.get(i)));
        }
        return out;
    }

    private static JSONArray loansJson(Store.Account account) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = account.loans.size() - 1; i >= 0; i--) {
            Store.Loan loan = account.loans.get(i);
            out.put(new JSONObject()
                    .put("id", loan.id)
                    .put("total_amount", loan.totalAmount.toPlainString())
                    .put("per_installment", loan.perInstallment.toPlainString())
                    .put("total_installments", loan.totalInstallments)
                    .put("paid_installments", loan.paid())
                    .put("total_due_amount", loan.due().toPlainString())
                    .put("status", loan.status)
                    .put("created_at", loan.createdAt));
        }
        return out;
    }

    private static Map<String, String> details(String... pairs) {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out.put(pairs[i], pairs[i + 1]);
        }
        return out;
    }

    /** Stores an uploaded file (or a base64 image) and gives its path on this server. */
    private String keep(String name, byte[] bytes) {
        store.files.put(name, bytes);
        return "files/" + name;
    }

    private static byte[] base64(String value) {
        if (value == null) {
            return null;
        }
        String data = value.startsWith("data:") && value.contains(",") ? value.substring(value.indexOf(',') + 1) : value;
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Stored uploads under files/, plain coloured placeholders for seed images under img/. */
    private Reply file(String route) throws JSONException {
        synchronized (store) {
            String name = route.substring(route.indexOf('/') + 1);
            byte[] stored = store.files.get(name);
            if (stored != null) {
                String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg";
                return new Reply(200, type, stored, null);
            }
            if (route.startsWith("files/") && name.endsWith(".pdf")) {
                List<String> lines = new ArrayList<>();
                lines.add(name.replace(".pdf", "").replace('-', ' ').toUpperCase());
                lines.add("Issued to Topup for the server replacement's demo data.");
                return new Reply(200, "application/pdf", Pdf.of(lines), null);
            }
            if (route.startsWith("img/")) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        image.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new Reply(200, "image/png", out.toByteArray(), null);
            }
            return json(404, status(false, "No such file"));
        }
    }

    // ---------------------------------------------------------------- routes

    private void register() {
        // -------- entry screen, login, registration, PIN, forgot password

        // CurrencyWithLoginRegActivity (CurrencyResponseListener): rates as data[] of
        // base -> {target: rate}, with the WhatsApp contact.
        routes.put("currencyRates", call -> {
            Store.Account account = call.token == null ? null : store.tokens.get(call.token);
            JSONArray currencies = list("currencies", call.base, "base_flag");
            String userCurrency = "BDT";
            for (int i = 0; account != null && i < currencies.length(); i++) {
                if (currencies.getJSONObject(i).getString("base_country").equalsIgnoreCase(account.country)) {
                    userCurrency = currencies.getJSONObject(i).getString("base");
                }
            }
            return ok(new JSONObject()
                    .put("success", true)
                    .put("data", currencies)
                    .put("whatsapp", store.seed.getString("whatsapp"))
                    .put("user_currency_code", userCurrency));
        });

        // NCCFragment.loadCurrencies, AddmoneyResponseListener, BankGatewayResponseListener: one
        // base (the seed's first currency) and its rates, the base itself at 1.
        routes.put("currency", call -> {
            JSONObject first = store.seed.getJSONArray("currencies").getJSONObject(0);
            JSONObject rates = new JSONObject().put(first.getString("base"), 1);
            JSONObject seedRates = first.getJSONObject("rates");
            java.util.Iterator<String> codes = seedRates.keys();
            while (codes.hasNext()) {
                String code = codes.next();
                rates.put(code, seedRates.getDouble(code));
            }
            return ok(new JSONObject().put("status", true).put("data", new JSONObject()
                    .put("base_code", first.getString("base"))
                    .put("conversion_rates", rates)));
        });

        // LoginActivity (LoginTarget): the WhatsApp contact.
        routes.put("supportContact", call -> ok(new JSONObject()
                .put("status", true)
                .put("whatsapp", store.seed.getString("whatsapp"))
                .put("telegram", store.seed.getString("telegram"))));

        // LoginActivity (OtpResponseListener mode 1): {"phone", "password"}.
        routes.put("login", call -> {
            String phone = call.text("phone", "number");
            String password = call.text("password");
            JSONObject message = new JSONObject();
            if (phone == null) {
                message.put("phone", "Phone number is required");
            }
            if (password == null) {
                message.put("password", "Password is required");
            }
            Store.Account account = phone == null ? null : store.account(phone);
            if (phone != null && account == null) {
                message.put("phone", "No account found with this phone number");
            } else if (account != null && password != null && !account.password.equals(password)) {
                message.put("password", "Wrong password");
            }
            if (message.length() > 0) {
                return ok(new JSONObject().put("status", false).put("message", message));
            }
            return ok(new JSONObject().put("status", true).put("data", profileJson(account, call.base)
                    .put("token", store.issueToken(account))));
        });

        // RegistrationConfirmationBottomSheet submit (PinVerifyResponseHandler): the details
        // collected by registration.
        routes.put("register", call -> {
            JSONObject errors = new JSONObject();
            String name = call.text("name");
            String phone = call.text("phone");
            String password = call.text("password");
            String pin = call.text("pin");
            if (name == null) {
                errors.put("name", new JSONArray().put("The name field is required."));
            }
            if (phone == null) {
                errors.put("phone", new JSONArray().put("The phone field is required."));
            } else if (store.account(phone) != null) {
                errors.put("phone", new JSONArray().put("The phone has already been taken."));
            }
            if (password == null || password.length() < 6) {
                errors.put("password", new JSONArray().put("The password must be at least 6 characters."));
            }
            if (pin == null || !pin.matches("\\d{6}")) {
                errors.put("pin", new JSONArray().put("The pin must be 6 digits."));
            }
            if (errors.length() > 0) {
                return ok(new JSONObject().put("status", false).put("errors", errors));
            }
            Store.Account account = store.register(name, phone, call.text("email"), password, pin,
                    call.text("country"), call.text("type"));
            byte[] selfie = call.files.containsKey("selfie") ? call.files.get("selfie").bytes : base64(call.text("selfie"));
            if (selfie != null) {
                account.profile = keep("selfie-" + account.id + ".jpg", selfie);
            }
            return ok(new JSONObject()
                    .put("status", true)
                    .put("message", "Registration successful. Please login.")
                    .put("data", profileJson(account, call.base).put("token", store.issueToken(account))));
        });

        // ForgotActivity (OtpResponseListener mode 0): {"phone"}. The OTP is in data.otp and in
        // the message, as a text message would bring it.
        routes.put("sendOtp", call -> {
            String phone = call.text("phone", "number");
            Store.Account account = phone == null ? null : store.account(phone);
            if (account == null) {
                return ok(new JSONObject().put("status", false).put("already_used", false)
                        .put("data", new JSONObject().put("error",
                                phone == null ? "Phone number is required" : "No account found with this phone number")));
            }
            Store.Otp pending = store.otps.get(Store.key(phone));
            if (pending != null && !pending.verified) {
                return ok(new JSONObject().put("status", false).put("already_used", true)
                        .put("data", new JSONObject()
                                .put("error", "An OTP was already sent to this number: " + pending.code)
                                .put("otp", pending.code)));
            }
            Store.Otp otp = new Store.Otp(store.newOtp());
            store.otps.put(Store.key(phone), otp);
            return ok(new JSONObject().put("status", true).put("already_used", false)
                    .put("data", new JSONObject()
                            .put("success", "OTP sent to " + account.phone + ". Your OTP is " + otp.code)
                            .put("otp", otp.code)));
        });

        // VerifyActivity (OtpSubmitListener / OtpResponseListener default): {"phone", "otp"}.
        routes.put("verify", call -> {
            String phone = call.text("phone", "number");
            String code = call.text("otp");
            Store.Otp otp = phone == null ? null : store.otps.get(Store.key(phone));
            String error = null;
            if (otp == null) {
                error = "No OTP was sent to this number";
            } else if (code == null || !code.equals(otp.code)) {
                error = "Invalid OTP";
            }
            if (error != null) {
                return ok(new JSONObject().put("status", false).put("data", new JSONObject().put("error", error)));
            }
            otp.verified = true;
            return ok(new JSONObject().put("status", true)
                    .put("data", new JSONObject().put("success", "OTP verified. Set your new password.")));
        });

        // RegisterActivity.verifyPhone (PhoneCheckListener): {"phone", "country_code"}; status true
        // when the number can be registered.
        routes.put("checkPhone", call -> {
            String phone = call.text("phone");
            if (phone == null || Store.key(phone).length() < 6) {
                return ok(status(false, "Enter a valid phone number"));
            }
            if (store.account(phone) != null) {
                return ok(status(false, "This number is already registered"));
            }
            return ok(status(true, "This number can be registered"));
        });

        // ChangePasswordActivity after a verified OTP (ChangePasswordResponseListener):
        // {"service_code", "phone", "password"}; errors is a string.
        routes.put("resetPassword", call -> {
            String phone = call.text("phone", "number");
            String password = call.text("password");
            Store.Otp otp = phone == null ? null : store.otps.get(Store.key(phone));
            Store.Account account = phone == null ? null : store.account(phone);
            if (account == null) {
                return ok(new JSONObject().put("status", false).put("errors", "No account found with this phone number"));
            }
            if (otp == null || !otp.verified) {
                return ok(new JSONObject().put("status", false).put("errors", "Verify the OTP sent to your phone first"));
            }
            if (password == null || password.length() < 6) {
                return ok(new JSONObject().put("status", false).put("errors", "The password must be at least 6 characters"));
            }
            account.password = password;
            store.otps.remove(Store.key(phone));
            return ok(status(true, "Password changed successfully. Please login."));
        });

        // ShowActivity: the intro video's address.
        routes.put("introVideo", call -> ok(new JSONObject()
                .put("status", true)
                .put("video_url", url(call.base, store.seed.optString("intro_video", "")))));

        // PInActivity.submitPin (PinActivityHolder): {"pin"} with the token; a wrong PIN is
        // status false with the message.
        routes.put("verifyPin", call -> {
            Store.Account account = user(call);
            String pin = need(call, "pin");
            if (!pin.equals(account.pin)) {
                return ok(status(false, "Wrong PIN"));
            }
            return ok(status(true, "PIN verified"));
        });

        // Logout from PInActivity, ProfileFragment and screens.Profile: the token stops working.
        routes.put("safeLogout", call -> {
            user(call);
            store.tokens.remove(call.token);
            return ok(status(true, "Logged out successfully"));
        });

        // -------- main screen

        // NCCFragment: the dashboard.
        routes.put("dashboard", call -> {
            Store.Account account = user(call);
            return ok(new JSONObject()
                    .put("status", true)
                    .put("data", profileJson(account, call.base))
                    .put("history", historyJson(account, 5))
                    .put("marquee", store.seed.getString("marquee"))
                    .put("pop_notice", store.seed.getString("pop_notice")));
        });

        // SendFragment (mobile_banking) and extras.DrivePurchase (data.balance, name, profile).
        routes.put("data", call -> {
            Store.Account account = user(call);
            return ok(new JSONObject()
                    .put("status", true)
                    .put("data", profileJson(account, call.base))
                    .put("mobile_banking", list("mobile_banking", call.base, "logo")));
        });

        // HistoryFragment and screens.History.
        routes.put("histories", call -> {
            Store.Account account = user(call);
            return ok(new JSONObject().put("status", true).put("data", historyJson(account, Integer.MAX_VALUE)));
        });

        // HistoryFragment's download (DownloadManager, with the token): a PDF of the history.
        routes.put("downloadPdf", call -> {
            Store.Account account = user(call);
            List<String> lines = new ArrayList<>();
            lines.add("Topup - Transaction Report");
            lines.add(account.name + " (" + account.phone + ")   generated " + Store.now());
            lines.add("Balance: " + account.balance.toPlainString() + " BDT");
            lines.add("");
            lines.add(String.format("%-6s %-20s %-19s %12s  %s", "ID", "Type", "Date", "Amount", "Status"));
            for (int i = account.history.size() - 1; i >= 0; i--) {
                Store.Entry entry = account.history.get(i);
                lines.add(String.format("%-6d %-20s %-19s %12s  %s", entry.id, entry.type, entry.createdAt,
                        entry.amount.toPlainString(), entry.status));
                if (!entry.details.isEmpty()) {
                    StringBuilder text = new StringBuilder("       ");
                    for (Map.Entry<String, String> detail : entry.details.entrySet()) {
                        text.append(detail.getKey()).append(": ").append(detail.getValue()).append("  ");
                    }
                    lines.add(text.toString().trim().isEmpty() ? "" : text.toString());
                }
            }
            if (account.history.isEmpty()) {
                lines.add("No transactions yet.");
            }
            return new Reply(200, "application/pdf", Pdf.of(lines), "Transaction_Report.pdf");
        });

        // PromoFragment: offers still running.
        routes.put("loadPromoOffers", call -> {
            user(call);
            JSONArray all = list("promos", call.base);
            JSONArray running = new JSONArray();
            String today = LocalDate.now().toString();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("end_date", "9999").compareTo(today) >= 0) {
                    running.put(all.getJSONObject(i));
                }
            }
            return ok(new JSONObject().put("status", true).put("data", running));
        });

        // ProfileFragment (exchange_rates, banners) and screens.Profile (data.email).
        routes.put("loadProfile", call -> {
            Store.Account account = user(call);
            return ok(new JSONObject()
                    .put("status", true)
                    .put("data", profileJson(account, call.base))
                    .put("exchange_rates", list("exchange_rates", call.base, "flag"))
                    .put("banners", list("banners", call.base, "banner")));
        });

        // NotificationActivity: data[] {title, body, time}.
        routes.put("notifications", call -> {
            user(call);
            return ok(new JSONObject().put("status", true).put("data", list("notifications", call.base)));
        });

        // -------- payments

        // Recharge (ActionClickListener mode 1): number, sub_operator, operator_name, type, amount, pin.
        routes.put("rechargeRequest", call -> {
            Store.Account account = user(call);
            String number = need(call, "number");
            BigDecimal amount = needAmount(call, "amount");
            String operator = call.text("operator_name", "sub_operator");
            String type = call.text("type");
            return pay(account, call, amount, "Recharge", "success",
                    details("number", number, "operator", operator == null ? "" : operator, "type", type == null ? "" : type),
                    "Recharge of " + amount.toPlainString() + " BDT to " + number + " successful");
        });

        // PayBill (ActionClickListener mode 0): billing_name, account_number, amount, pin.
        routes.put("billPay", call -> {
            Store.Account account = user(call);
            String biller = need(call, "billing_name");
            String number = need(call, "account_number");
            BigDecimal amount = needAmount(call, "amount");
            return pay(account, call, amount, "Bill Payment", "success",
                    details("biller", biller, "account_number", number),
                    "Bill of " + amount.toPlainString() + " BDT paid to " + biller);
        });

        // PayBill's provider list.
        routes.put("billing", call -> {
            user(call);
            return ok(new JSONObject().put("status", true).put("data", list("billers", call.base, "logo")));
        });

        // PinTransferActivity: nid_number, nid_name, mobile_number, amount, pin.
        routes.put("moneyTransfer", call -> {
            Store.Account account = user(call);
            String nid = need(call, "nid_number");
            String name = need(call, "nid_name");
            String mobile = need(call, "mobile_number");
            BigDecimal amount = needAmount(call, "amount");
            return pay(account, call, amount, "Money Transfer", "pending",
                    details("nid_number", nid, "nid_name", name, "mobile_number", mobile),
                    "Transfer of " + amount.toPlainString() + " BDT to " + name + " submitted");
        });

        // BankTransfer and screens.AllBanksActivity: the banks.
        routes.put("loadBanks", call -> {
            user(call);
            return ok(new JSONObject().put("status", true).put("data", list("banks", call.base, "logo")));
        });

        // BankTransfer (VerifyPinClickListener mode 0): bank_name, ac_name, ac_number, branch_name, amount, pin.
        routes.put("bankTransfer", call -> {
            Store.Account account = user(call);
            String bank = need(call, "bank_name");
            String name = need(call, "ac_name");
            String number = need(call, "ac_number");
            String branch = need(call, "branch_name");
            BigDecimal amount = needAmount(call, "amount");
            return pay(account, call, amount, "Bank Transfer", "pending",
                    details("bank_name", bank, "ac_name", name, "ac_number", number, "branch_name", branch),
                    "Transfer of " + amount.toPlainString() + " BDT to " + bank + " submitted");
        });

        // MobileBanking.submitTransaction (the OTP is made and checked on the phone):
        // {"bank_name", "number", "type" (Send Money / Cash Out), "amount", "pin"}.
        routes.put("mobileBanking", call -> {
            Store.Account account = user(call);
            String provider = need(call, "bank_name");
            String number = need(call, "number");
            String type = need(call, "type");
            BigDecimal amount = needAmount(call, "amount");
            return pay(account, call, amount, "Mobile Banking", "pending",
                    details("provider", provider, "type", type, "number", number),
                    type + " of " + amount.toPlainString() + " BDT to " + number + " (" + provider + ") successful");
        });

        // extras.DrivePurchase: package_id, number, amount, pin. Without an amount a known
        // package's price is taken.
        routes.put("drivePurchase", call -> {
            Store.Account account = user(call);
            String number = need(call, "number");
            String packageId = call.text("package_id");
            JSONObject offer = null;
            JSONArray offers = store.seed.getJSONArray("drive_offers");
            for (int i = 0; i < offers.length(); i++) {
                if (String.valueOf(offers.getJSONObject(i).getInt("id")).equals(packageId)) {
                    offer = offers.getJSONObject(i);
                }
            }
            BigDecimal amount = call.amount("amount");
            if ((amount == null || amount.signum() <= 0) && offer != null) {
                amount = new BigDecimal(offer.getString("amount"));
            } else {
                amount = needAmount(call, "amount");
            }
            String name = offer != null ? offer.getString("operator") + " " + offer.getString("name")
                    : "Drive offer" + (packageId == null ? "" : " #" + packageId);
            return pay(account, call, amount, "Drive Offer", "success",
                    details("number", number, "package", name),
                    name + " activated on " + number);
        });

        // fragments.DriveOffers (the Offers tab): the operators' packs drivePurchase sells.
        routes.put("driveOffers", call -> {
            user(call);
            return ok(new JSONObject().put("status", true).put("data", list("drive_offers", call.base)));
        });

        // -------- add money

        // AddBalanceActivity and addmoney.AddMoney: mobile wallets to send money to.
        routes.put("mobileGateways", call -> {
            user(call);
            return ok(new JSONObject().put("status", true).put("data", list("mobile_gateways", call.base, "logo")));
        });

        // addmoney.AllBanksActivity: bank accounts to deposit into.
        routes.put("bankGateways", call -> {
            user(call);
            return ok(new JSONObject().put("status", true).put("data", list("bank_gateways", call.base, "logo")));
        });

        // AddmoneyActivity (AddmoneyRequest) and BankGatewayActivity (AuthorizedJsonRequest):
        // a request the company checks before the balance grows; it is recorded, with a pending
        // history entry.
        routes.put("mBankAddMoneyRequest", call -> addMoney(call, "mobile"));
        routes.put("bankAddMoneyRequest", call -> addMoney(call, "bank"));
        // addmoney.CardToAddMoneyActivity: {amount, card_holder, card_number, expiry, pin}.
        routes.put("cardAddMoneyRequest", call -> addMoney(call, "card"));

        // -------- loans

        // screens.LoanActivity: {amount}; the loan waits as "pending" with its installments.
        routes.put("loanRequest", call -> {
            Store.Account account = user(call);
            BigDecimal amount = needAmount(call, "amount");
            JSONObject rules = store.seed.getJSONObject("loan");
            if (amount.compareTo(new BigDecimal(rules.getString("min_amount"))) < 0
                    || amount.compareTo(new BigDecimal(rules.getString("max_amount"))) > 0) {
                return ok(status(false, "Loan amount must be between " + rules.getString("min_amount")
                        + " and " + rules.getString("max_amount")));
            }
            Store.Loan loan = store.addLoan(account, amount, rules.getInt("installments"));
            store.addEntry(account, "Loan Request", amount, "pending").details.put("loan_id", String.valueOf(loan.id));
            return ok(status(true, "Loan request of " + amount.toPlainString() + " BDT submitted"));
        });

        // screens.LoanRecordsActivity and screens.InstallmentsActivity (?loan_id=).
        routes.put("loanRecords", call -> ok(new JSONObject().put("status", true).put("data", loansJson(user(call)))));

        routes.put("installments", call -> {
            Store.Account account = user(call);
            String id = need(call, "loan_id");
            for (Store.Loan loan : account.loans) {
                if (String.valueOf(loan.id).equals(id)) {
                    JSONArray out = new JSONArray();
                    for (Store.Installment installment : loan.installments) {
                        out.put(new JSONObject()
                                .put("bill_no", installment.billNo)
                                .put("amount", installment.amount.toPlainString())
                                .put("last_date", installment.lastDate)
                                .put("status", installment.status));
                    }
                    return ok(new JSONObject().put("status", true).put("data", out));
                }
            }
            return json(404, status(false, "No such loan"));
        });

        // -------- profile forms, documents, company, support, chat

        // screens.Profile: {"profile" (base64 image or the stored value), "name", "phone"}.
        routes.put("updateProfile", call -> {
            Store.Account account = user(call);
            JSONObject errors = new JSONObject();
            String name = call.text("name");
            String phone = call.text("phone");
            if (name == null) {
                errors.put("name", new JSONArray().put("The name field is required."));
            }
            if (phone == null) {
                errors.put("phone", new JSONArray().put("The phone field is required."));
            } else if (store.account(phone) != null && store.account(phone) != account) {
                errors.put("phone", new JSONArray().put("The phone has already been taken."));
            }
            if (errors.length() > 0) {
                return ok(new JSONObject().put("status", false).put("errors", errors));
            }
            store.accounts.remove(Store.key(account.phone));
            account.name = name;
            account.phone = phone;
            store.accounts.put(Store.key(phone), account);
            String email = call.text("email");
            if (email != null) {
                account.email = email;
            }
            byte[] picture = call.files.containsKey("profile") ? call.files.get("profile").bytes : base64(call.text("profile"));
            if (picture != null && picture.length > 0 && !String.valueOf(call.text("profile")).startsWith("http")) {
                account.profile = keep("profile-" + account.id + "-" + System.nanoTime() + ".jpg", picture);
            }
            return ok(status(true, "Profile updated successfully"));
        });

        // screens.Profile (ProfileResponseListener 1): {"oldPassword", "newPassword"}; message on
        // success, errors (a string) otherwise.
        routes.put("changePassword", call -> {
            Store.Account account = user(call);
            String old = call.text("oldPassword");
            String fresh = call.text("newPassword");
            if (old == null || !old.equals(account.password)) {
                return ok(new JSONObject().put("status", false).put("errors", "Current password is wrong"));
            }
            if (fresh == null || fresh.length() < 6) {
                return ok(new JSONObject().put("status", false).put("errors", "The new password must be at least 6 characters"));
            }
            account.password = fresh;
            return ok(status(true, "Password changed successfully"));
        });

        // screens.Profile (ProfileResponseListener 3): {"oldPin", "newPin"}.
        routes.put("changePin", call -> {
            Store.Account account = user(call);
            String old = call.text("oldPin");
            String fresh = call.text("newPin");
            if (old == null || !old.equals(account.pin)) {
                return ok(new JSONObject().put("status", false).put("errors", "Current PIN is wrong"));
            }
            if (fresh == null || !fresh.matches("\\d{6}")) {
                return ok(new JSONObject().put("status", false).put("errors", "The new PIN must be 6 digits"));
            }
            account.pin = fresh;
            return ok(status(true, "PIN changed successfully"));
        });

        // DocumentActivity (DocumentCallbacks 4): the identity check's status, a string: "none",
        // "pending", "verified" or "rejected", and the document type.
        routes.put("documentStatus", call -> {
            Store.Account account = user(call);
            return ok(new JSONObject()
                    .put("status", account.documentStatus)
                    .put("document_type", account.documentType == null ? JSONObject.NULL : account.documentType));
        });

        // DocumentActivity.UploadRequest: multipart user_id, document_type, document_number, front_image, back_image.
        routes.put("uploadDocument", call -> {
            Store.Account account = user(call);
            String number = need(call, "document_number", "number");
            if (call.files.isEmpty()) {
                return invalid("front_image", "The document image is required.");
            }
            account.document.clear();
            account.document.putAll(call.fields);
            for (Map.Entry<String, Call.Upload> file : call.files.entrySet()) {
                account.document.put(file.getKey(),
                        keep("doc-" + account.id + "-" + file.getKey() + "-" + file.getValue().fileName, file.getValue().bytes));
            }
            account.document.put("document_number", number);
            account.documentType = call.text("document_type", "type");
            account.documentStatus = "pending";
            return ok(status(true, "Your data has been sent for verification.")
                    .put("data", new JSONObject().put("status", "pending")));
        });

        routes.put("aboutCompany", call -> {
            user(call);
            JSONObject company = new JSONObject(store.seed.getJSONObject("company").toString());
            for (String key : new String[]{"trade_license", "tin_certificate", "rjsc_license", "btrc_license", "bin_certificate"}) {
                company.put(key, url(call.base, company.optString(key, "")));
            }
            return ok(new JSONObject().put("status", true).put("data", company));
        });

        routes.put("getSupport", call -> {
            user(call);
            return ok(new JSONObject().put("status", true).put("data", new JSONObject()
                    .put("telegram", store.seed.getString("telegram"))
                    .put("whatsapp", store.seed.getString("whatsapp"))));
        });

        routes.put("admins", call -> {
            user(call);
            return ok(new JSONObject()
                    .put("status", true)
                    .put("data", list("admins", call.base))
                    .put("whatsapp", store.seed.getString("whatsapp")));
        });

        // MessageActivity: the conversation with one admin (?admin_id=), and a message to it
        // ({admin_id, message}).
        routes.put("messages", call -> {
            Store.Account account = user(call);
            String admin = need(call, "admin_id");
            return ok(new JSONObject().put("status", true).put("data", conversation(account, admin)));
        });
        routes.put("sendMessage", call -> {
            Store.Account account = user(call);
            String admin = need(call, "admin_id");
            String text = need(call, "message");
            account.messages.add(new JSONObject()
                    .put("admin_id", admin)
                    .put("sender", "user")
                    .put("message", text)
                    .put("created_at", Store.now()));
            return ok(status(true, "Message sent").put("data", conversation(account, admin)));
        });
    }

    private JSONArray conversation(Store.Account account, String admin) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject message : account.messages) {
            if (message.getString("admin_id").equals(admin)) {
                out.put(message);
            }
        }
        return out;
    }

    /** Records an add-money request (mobile wallet or bank deposit) after the PIN check. */
    private Reply addMoney(Call call, String kind) throws JSONException {
        Store.Account account = user(call);
        BigDecimal amount = needAmount(call, "amount");
        String pin = call.text("pin");
        if (pin != null && !pin.equals(account.pin)) {
            return ok(status(false, "Wrong PIN"));
        }
        JSONObject request = new JSONObject()
                .put("id", store.addMoneyRequests.size() + 1)
                .put("kind", kind)
                .put("phone", account.phone)
                .put("amount", amount.toPlainString())
                .put("status", "pending")
                .put("created_at", Store.now())
                .put("fields", call.describe());
        for (Map.Entry<String, Call.Upload> file : call.files.entrySet()) {
            request.put(file.getKey(), keep("receipt-" + account.id + "-" + file.getValue().fileName, file.getValue().bytes));
        }
        for (String field : new String[]{"document", "receipt", "image"}) {
            byte[] image = base64(call.text(field));
            if (image != null && image.length > 0) {
                request.put(field, keep("receipt-" + account.id + "-" + request.getInt("id") + ".jpg", image));
            }
        }
        store.addMoneyRequests.add(request);
        Map<String, String> details = new LinkedHashMap<>();
        details.put("method", kind);
        for (Map.Entry<String, String> field : call.fields.entrySet()) {
            String value = field.getValue();
            if (!field.getKey().equals("pin") && !field.getKey().equals("amount") && value != null && value.length() <= 80) {
                details.put(field.getKey(), value);
            }
        }
        store.addEntry(account, "Add Money", amount, "pending").details.putAll(details);
        return ok(status(true, "Add money request submitted. It will be added after verification.")
                .put("data", new JSONObject().put("request_id", request.getInt("id"))));
    }
}
