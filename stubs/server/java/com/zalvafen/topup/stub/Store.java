package com.zalvafen.topup.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server replacement's state, kept in memory while it runs: accounts with their balances,
 * histories, documents and loans, the issued tokens, pending OTPs, add-money requests, stored
 * files, and a record of every request. The lists the screens show come from the seed file.
 * Every method is called under the store's lock (TopupServer synchronizes on it).
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JSONObject seed;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final List<JSONObject> addMoneyRequests = new ArrayList<>();
    final List<JSONObject> requests = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextAccountId = 1001;
    int nextEntryId = 1;
    int nextLoanId = 1;
    int nextBillNo = 1001;

    static final class Account {
        int id;
        String name, phone, email, password, pin, country, userType, profile;
        BigDecimal balance = BigDecimal.ZERO;
        String documentStatus = "none";
        String documentType;
        final Map<String, String> document = new LinkedHashMap<>();
        final List<Entry> history = new ArrayList<>();
        final List<Loan> loans = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
    }

    static final class Entry {
        int id;
        String type, status, createdAt;
        BigDecimal amount;
        final Map<String, String> details = new LinkedHashMap<>();
    }

    static final class Loan {
        int id, totalInstallments;
        BigDecimal totalAmount, perInstallment;
        String status, createdAt;
        final List<Installment> installments = new ArrayList<>();

        int paid() {
            int paid = 0;
            for (Installment installment : installments) {
                if ("paid".equals(installment.status)) {
                    paid++;
                }
            }
            return paid;
        }

        BigDecimal due() {
            BigDecimal due = BigDecimal.ZERO;
            for (Installment installment : installments) {
                if (!"paid".equals(installment.status)) {
                    due = due.add(installment.amount);
                }
            }
            return due;
        }
    }

    static final class Installment {
        int billNo;
        BigDecimal amount;
        String lastDate, status;
    }

    static final class Otp {
        final String code;
        boolean verified;

        Otp(String code) {
            this.code = code;
        }
    }

    Store(JSONObject seed) throws JSONException {
        this.seed = seed;
        JSONArray seeded = seed.getJSONArray("accounts");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject a = seeded.getJSONObject(i);
            Account account = new Account();
            account.id = a.getInt("id");
            nextAccountId = Math.max(nextAccountId, account.id + 1);
            account.name = a.getString("name");
            account.phone = a.getString("phone");
            account.email = a.optString("email", "");
            account.password = a.getString("password");
            account.pin = a.getString("pin");
            account.balance = money(a.getString("balance"));
            account.country = a.optString("country", "BD");
            account.userType = a.optString("user_type", "user");
            account.profile = a.optString("profile", "");
            JSONObject document = a.optJSONObject("document");
            if (document != null) {
                account.documentStatus = document.optString("status", "none");
                account.documentType = document.isNull("document_type") ? null : document.optString("document_type", null);
            }
            JSONArray history = a.optJSONArray("history");
            for (int h = 0; history != null && h < history.length(); h++) {
                JSONObject e = history.getJSONObject(h);
                Entry entry = addEntry(account, e.getString("history_type"), money(e.getString("amount")), e.getString("status"));
                entry.createdAt = e.getString("created_at");
                JSONObject details = e.optJSONObject("details");
                Iterator<String> keys = details == null ? null : details.keys();
                while (keys != null && keys.hasNext()) {
                    String key = keys.next();
                    entry.details.put(key, details.getString(key));
                }
            }
            JSONArray loans = a.optJSONArray("loans");
            for (int l = 0; loans != null && l < loans.length(); l++) {
                JSONObject o = loans.getJSONObject(l);
                Loan loan = new Loan();
                loan.id = nextLoanId++;
                loan.totalAmount = money(o.getString("total_amount"));
                loan.perInstallment = money(o.getString("per_installment"));
                loan.totalInstallments = o.getInt("total_installments");
                loan.status = o.getString("status");
                loan.createdAt = o.getString("created_at");
                JSONArray installments = o.getJSONArray("installments");
                for (int k = 0; k < installments.length(); k++) {
                    JSONObject n = installments.getJSONObject(k);
                    Installment installment = new Installment();
                    installment.billNo = nextBillNo++;
                    installment.amount = money(n.getString("amount"));
                    installment.lastDate = n.getString("last_date");
                    installment.status = n.getString("status");
                    loan.installments.add(installment);
                }
                account.loans.add(loan);
            }
            accounts.put(key(account.phone), account);
        }
    }

    /**
     * Phones are matched on their national digits: "01712345678", "1712345678" and
     * "+8801712345678" are one number (the forgot-password screen refuses a leading 0).
     */
    static String key(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        if (digits.startsWith("880") && digits.length() >= 13) {
            digits = digits.substring(3);
        }
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    static BigDecimal money(String value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    Account account(String phone) {
        String key = key(phone);
        return key.isEmpty() ? null : accounts.get(key);
    }

    Account register(String name, String phone, String email, String password, String pin, String country, String type) {
        Account account = new Account();
        account.id = nextAccountId++;
        account.name = name;
        account.phone = phone;
        account.email = email == null ? "" : email;
        account.password = password;
        account.pin = pin;
        account.country = country == null ? "BD" : country;
        account.userType = type == null ? "user" : type;
        account.profile = "";
        account.balance = money("0");
        accounts.put(key(phone), account);
        return account;
    }

    String issueToken(Account account) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), account);
        return token.toString();
    }

    String newOtp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    Entry addEntry(Account account, String type, BigDecimal amount, String status) {
        Entry entry = new Entry();
        entry.id = nextEntryId++;
        entry.type = type;
        entry.amount = amount.setScale(2, RoundingMode.HALF_UP);
        entry.status = status;
        entry.createdAt = now();
        account.history.add(entry);
        return entry;
    }

    Loan addLoan(Account account, BigDecimal amount, int count) {
        Loan loan = new Loan();
        loan.id = nextLoanId++;
        loan.totalAmount = amount.setScale(2, RoundingMode.HALF_UP);
        loan.totalInstallments = count;
        loan.perInstallment = amount.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP);
        loan.status = "pending";
        loan.createdAt = now();
        java.time.LocalDate date = java.time.LocalDate.now();
        for (int i = 1; i <= count; i++) {
            Installment installment = new Installment();
            installment.billNo = nextBillNo++;
            // The last installment takes what rounding left, so they add up to the loan.
            installment.amount = i < count ? loan.perInstallment
                    : loan.totalAmount.subtract(loan.perInstallment.multiply(BigDecimal.valueOf(count - 1)));
            installment.lastDate = date.plusMonths(i).toString();
            installment.status = "unpaid";
            loan.installments.add(installment);
        }
        account.loans.add(loan);
        return loan;
    }

    static JSONObject json(Entry entry) throws JSONException {
        JSONObject details = new JSONObject();
        for (Map.Entry<String, String> detail : entry.details.entrySet()) {
            details.put(detail.getKey(), detail.getValue() == null ? "" : detail.getValue());
        }
        return new JSONObject()
                .put("id", entry.id)
                .put("history_type", entry.type)
                .put("amount", entry.amount.toPlainString())
                .put("status", entry.status)
                .put("created_at", entry.createdAt)
                .put("details", details);
    }
}
