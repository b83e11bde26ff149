/*
 * Stand-in for the school's back end, for tests and the app's start on this machine: the in-memory
 * store behind it, seeded from seed.json. Sign-in approves one test account; payment is a billing
 * stand-in that leaves items unpaid unless a test marks them paid.
 */
package school.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The back end's data: seed data made concrete relative to today, absences and their documents,
 * pay items, and the sign-in session (codes, tokens) and request log. Not thread-safe by itself:
 * callers hold the store's monitor.
 */
final class Store {

    static final DateTimeFormatter LOCAL_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter OFFSET_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    /** The absence type that makes an absence exam-related. */
    static final int EXAM_TYPE_ID = 4;

    /** A seed date relative to today: {@code @-3} is a date, {@code @-3T08:30} a local date-time. */
    private static final Pattern RELATIVE = Pattern.compile("@([+-]?\\d+)(?:T(\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");
    private static final String SEED = "seed.json";

    private final String baseUrl;

    JsonObject user;
    JsonArray studentActivities;
    JsonArray staffActivities;
    JsonArray news;
    JsonArray purses;
    JsonArray transactions;
    JsonArray types;
    JsonArray kinds;
    JsonArray exams;
    JsonArray statuses;
    JsonArray absencePermissions;
    final Map<Integer, JsonObject> absences = new LinkedHashMap<>();
    final Map<Integer, byte[]> documentBytes = new HashMap<>();
    final Map<String, List<Multipart.Part>> buckets = new HashMap<>();
    final Map<String, JsonObject> payItems = new HashMap<>();
    boolean scheduleChosen;
    boolean paymentsEnabled;
    String personLanguage;
    private int nextAbsenceId;
    private int nextDocumentId;

    /** Authorization codes, each with its expiry (epoch millis). */
    final Map<String, Long> codes = new HashMap<>();
    /** Access tokens, each with its expiry (epoch millis). */
    final Map<String, Long> accessTokens = new HashMap<>();
    final Set<String> refreshTokens = new HashSet<>();
    final List<String> requests = new ArrayList<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    /** Back to the seed state, with relative seed dates taken from today; forgets the session. */
    void reset() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("resource " + SEED + " not found next to " + Store.class.getName());
            }
            seed = materialise(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)),
                    LocalDate.now()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        user = seed.getAsJsonObject("user");
        studentActivities = activities(seed.getAsJsonArray("studentActivities"));
        staffActivities = activities(seed.getAsJsonArray("staffActivities"));
        news = seed.getAsJsonArray("news");
        purses = seed.getAsJsonArray("purses");
        transactions = seed.getAsJsonArray("transactions");
        types = sorted(seed.getAsJsonArray("absenceTypes"), "sequence");
        kinds = sorted(seed.getAsJsonArray("absenceKinds"), "sequence");
        exams = seed.getAsJsonArray("exams");
        statuses = seed.getAsJsonArray("absenceStatuses");
        absencePermissions = seed.getAsJsonArray("absencePermissions");
        absences.clear();
        documentBytes.clear();
        buckets.clear();
        payItems.clear();
        scheduleChosen = true;
        paymentsEnabled = true;
        personLanguage = null;
        nextAbsenceId = 1;
        nextDocumentId = 1;
        for (JsonElement e : seed.getAsJsonArray("absences")) {
            seedAbsence(e.getAsJsonObject());
        }
        codes.clear();
        accessTokens.clear();
        refreshTokens.clear();
        requests.clear();
    }

    // ---- schedule ----

    /** The activities that overlap [start 00:00, end 23:59:59] in the JVM's zone, by start. */
    static JsonArray overlapping(JsonArray activities, LocalDate start, LocalDate end) {
        ZoneId zone = ZoneId.systemDefault();
        long from = start.atStartOfDay(zone).toInstant().toEpochMilli();
        long to = end.atTime(23, 59, 59).atZone(zone).toInstant().toEpochMilli();
        JsonArray result = new JsonArray();
        for (JsonElement e : activities) {
            JsonObject a = e.getAsJsonObject();
            long s = OffsetDateTime.parse(a.get("start").getAsString(), OFFSET_DATE_TIME).toInstant().toEpochMilli();
            long t = OffsetDateTime.parse(a.get("end").getAsString(), OFFSET_DATE_TIME).toInstant().toEpochMilli();
            if (s <= to && t >= from) {
                result.add(a.deepCopy());
            }
        }
        return result;
    }

    /** Seed activities with local start/end made into offset date-times, plus dayOfWeek. */
    private static JsonArray activities(JsonArray seed) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed) {
            JsonObject a = e.getAsJsonObject();
            LocalDateTime start = LocalDateTime.parse(a.get("start").getAsString(), LOCAL_DATE_TIME);
            LocalDateTime end = LocalDateTime.parse(a.get("end").getAsString(), LOCAL_DATE_TIME);
            a.addProperty("start", start.atZone(ZoneId.systemDefault()).format(OFFSET_DATE_TIME));
            a.addProperty("end", end.atZone(ZoneId.systemDefault()).format(OFFSET_DATE_TIME));
            a.addProperty("dayOfWeek", start.getDayOfWeek().getValue());
            if (!a.has("messages")) {
                a.add("messages", new JsonArray());
            }
            list.add(a);
        }
        list.sort(Comparator.comparing(a -> a.get("start").getAsString()));
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    // ---- news ----

    /** All news, newest change first. */
    JsonArray newsNewestFirst() {
        List<JsonElement> list = new ArrayList<>();
        news.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("changeDate").getAsString())
                .reversed());
        JsonArray result = new JsonArray();
        list.forEach(e -> result.add(e.deepCopy()));
        return result;
    }

    // ---- purses and payments ----

    JsonObject personalPurse() {
        for (JsonElement e : purses) {
            if (e.getAsJsonObject().get("personalPurse").getAsBoolean()) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("the seed has no personal purse");
    }

    /** Stores an unpaid pay item and answers its new hash. */
    String addPayItem(BigDecimal amount, String destination, String nameNl, String nameEn) {
        String hash = UUID.randomUUID().toString().replace("-", "");
        JsonObject item = new JsonObject();
        item.addProperty("amount", amount);
        item.addProperty("destination", destination);
        item.addProperty("nameNl", nameNl);
        item.addProperty("nameEn", nameEn);
        item.addProperty("paid", false);
        payItems.put(hash, item);
        return hash;
    }

    /** Pays an item once: credits the personal purse and adds a top-up transaction, newest first. */
    void markPaid(String hash) {
        JsonObject item = payItems.get(hash);
        if (item == null) {
            throw new IllegalArgumentException("no pay item with hash " + hash);
        }
        if (item.get("paid").getAsBoolean()) {
            return;
        }
        item.addProperty("paid", true);
        BigDecimal amount = item.get("amount").getAsBigDecimal();
        JsonObject purse = personalPurse();
        purse.addProperty("purseBalance", purse.get("purseBalance").getAsBigDecimal().add(amount));
        String name = "en".equalsIgnoreCase(personLanguage) ? text(item, "nameEn") : text(item, "nameNl");
        if (name == null) {
            name = text(item, "nameNl") != null ? text(item, "nameNl") : text(item, "nameEn");
        }
        JsonObject tx = new JsonObject();
        tx.addProperty("id", "topup-" + hash);
        tx.addProperty("name", name != null ? name : "Top-up");
        tx.addProperty("amount", amount);
        tx.addProperty("dateTime", LocalDateTime.now().format(LOCAL_DATE_TIME));
        tx.add("purseSubTypeId", purse.get("purseSubTypeId"));
        JsonArray updated = new JsonArray();
        updated.add(tx);
        updated.addAll(transactions);
        transactions = updated;
    }

    // ---- absences ----

    /** The list view of every absence, newest start date first. */
    List<JsonElement> absenceItems() {
        List<JsonObject> details = new ArrayList<>(absences.values());
        details.sort(Comparator.comparing((JsonObject d) -> d.get("startDateAbsence").getAsString())
                .thenComparing(d -> d.get("absenceId").getAsInt()).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject d : details) {
            JsonObject item = new JsonObject();
            for (String key : List.of("absenceId", "startDateAbsence", "endDateAbsence", "dateTimeSubmitted",
                    "codeAbsenceStatusId", "status")) {
                item.add(key, d.get(key));
            }
            JsonArray typeNames = new JsonArray();
            d.getAsJsonArray("types").forEach(t -> typeNames.add(t.getAsJsonObject().get("description")));
            item.add("types", typeNames);
            items.add(item);
        }
        return items;
    }

    /**
     * Checks an absence form field by field and answers the errors per key, empty when it is valid.
     *
     * @param add true for a new absence, whose form may name an upload bucket
     */
    Map<String, List<String>> validate(JsonObject form, boolean add, boolean english) {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        List<Integer> typeIds = ints(form, "codeAbsenceTypeIds", "codeAbsenceTypeIds", errors, english);
        if ((typeIds == null || typeIds.isEmpty()) && !errors.containsKey("codeAbsenceTypeIds")) {
            error(errors, "codeAbsenceTypeIds", english, "Choose at least one absence type.",
                    "Kies minstens één soort afwezigheid.");
        } else if (typeIds != null) {
            for (Integer id : typeIds) {
                if (find(types, "codeAbsenceTypeId", id) == null) {
                    error(errors, "codeAbsenceTypeIds", english, "Unknown absence type " + id + ".",
                            "Onbekende soort afwezigheid " + id + ".");
                }
            }
        }
        LocalDate start = date(form, "startDateAbsence", errors, english);
        LocalDate end = date(form, "endDateAbsence", errors, english);
        if (start != null && end != null && end.isBefore(start)) {
            error(errors, "endDateAbsence", english, "The end date is before the start date.",
                    "De einddatum ligt vóór de begindatum.");
        }
        String explanation = text(form, "explanationStudent");
        if (explanation == null || explanation.replaceAll("(?s)<[^>]*>", "").replace("&nbsp;", " ")
                .replace('\u00a0', ' ').isBlank()) {
            error(errors, "explanationStudent", english, "Give an explanation.", "Geef een toelichting.");
        }
        String statusId = text(form, "codeAbsenceStatusId");
        if (statusId == null || statusId.isBlank()) {
            error(errors, "codeAbsenceStatusId", english, "Say whether you have a certificate.",
                    "Geef aan of je een attest hebt.");
        } else if (find(statuses, "codeAbsenceStatusId", statusId) == null) {
            error(errors, "codeAbsenceStatusId", english, "Unknown status.", "Onbekende status.");
        }
        String kindId = text(form, "codeAbsenceKindId");
        if (kindId == null || kindId.isBlank()) {
            error(errors, "codeAbsenceKindId", english, "Choose a reason.", "Kies een reden.");
        } else if (find(kinds, "codeAbsenceKindId", kindId) == null) {
            error(errors, "codeAbsenceKindId", english, "Unknown reason.", "Onbekende reden.");
        }
        JsonElement vdab = form.get("vdab");
        if (vdab == null || vdab.isJsonNull() || !vdab.isJsonPrimitive() || !vdab.getAsJsonPrimitive().isBoolean()) {
            error(errors, "vdab", english, "Say whether you are registered with the employment service.",
                    "Geef aan of je ingeschreven bent bij de arbeidsbemiddeling.");
        }
        List<Integer> examIds = ints(form, "examIds", "absenceExamIds", errors, english);
        if (typeIds != null && typeIds.contains(EXAM_TYPE_ID) && (examIds == null || examIds.isEmpty())) {
            error(errors, "absenceExamIds", english, "Choose the exams you missed.",
                    "Kies de examens die je gemist hebt.");
        }
        checkExams(examIds, "absenceExamIds", errors, english);
        checkExams(ints(form, "replacementExamIds", "replacementExamIds", errors, english), "replacementExamIds",
                errors, english);
        String bucket = text(form, "uploadBucketHash");
        if (add && bucket != null && !buckets.containsKey(bucket)) {
            error(errors, "uploadBucketHash", english, "The uploaded documents were not found; add them again.",
                    "De opgeladen documenten zijn niet gevonden; voeg ze opnieuw toe.");
        }
        return errors;
    }

    /** Stores a valid new absence (see {@link #validate}) with the documents of its bucket; answers its id. */
    int addAbsence(JsonObject form) {
        int id = nextAbsenceId++;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonObject detail = detail(id, form, null);
        detail.addProperty("dateTimeSubmitted", now.format(LOCAL_DATE_TIME));
        detail.addProperty("dateTimeDeadline", now.plusDays(7).format(LOCAL_DATE_TIME));
        String bucket = text(form, "uploadBucketHash");
        if (bucket != null) {
            addDocuments(detail, buckets.remove(bucket));
        }
        absences.put(id, detail);
        return id;
    }

    /** Updates a stored absence from a valid form; keeps its documents, dates submitted and deadline. */
    void editAbsence(int id, JsonObject form) {
        absences.put(id, detail(id, form, absences.get(id)));
    }

    /** Adds files to an absence and answers their new document ids. */
    List<Integer> addDocuments(JsonObject detail, List<Multipart.Part> files) {
        List<Integer> ids = new ArrayList<>();
        JsonArray documents = detail.getAsJsonArray("documents");
        for (Multipart.Part file : files) {
            int documentId = nextDocumentId++;
            documents.add(document(detail.get("absenceId").getAsInt(), documentId, file.filename(),
                    file.contentType()));
            documentBytes.put(documentId, file.data());
            ids.add(documentId);
        }
        return ids;
    }

    /** Removes the named documents from an absence; ids it does not have are ignored. */
    void deleteDocuments(JsonObject detail, Set<Integer> documentIds) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : detail.getAsJsonArray("documents")) {
            int documentId = e.getAsJsonObject().get("documentId").getAsInt();
            if (documentIds.contains(documentId)) {
                documentBytes.remove(documentId);
            } else {
                kept.add(e);
            }
        }
        detail.add("documents", kept);
    }

    /** The stored document of an absence, or null. */
    JsonObject document(JsonObject detail, int documentId) {
        return find(detail.getAsJsonArray("documents"), "documentId", documentId);
    }

    String newBucket(List<Multipart.Part> files) {
        String hash = UUID.randomUUID().toString().replace("-", "");
        buckets.put(hash, files);
        return hash;
    }

    private JsonObject detail(int id, JsonObject form, JsonObject old) {
        LocalDate start = parseDate(form.get("startDateAbsence"));
        LocalDate end = parseDate(form.get("endDateAbsence"));
        String statusId = text(form, "codeAbsenceStatusId");
        JsonObject kind = find(kinds, "codeAbsenceKindId", text(form, "codeAbsenceKindId"));
        JsonObject d = new JsonObject();
        d.addProperty("absenceId", id);
        d.addProperty("startDateAbsence", start.toString());
        d.addProperty("endDateAbsence", end.toString());
        d.addProperty("duration", ChronoUnit.DAYS.between(start, end) + 1);
        d.add("dateTimeSubmitted", old != null ? old.get("dateTimeSubmitted") : JsonNull.INSTANCE);
        d.add("dateTimeDeadline", old != null ? old.get("dateTimeDeadline") : JsonNull.INSTANCE);
        d.addProperty("codeAbsenceStatusId", statusId);
        d.add("status", find(statuses, "codeAbsenceStatusId", statusId).get("description"));
        d.add("statusMotivation", old != null ? old.get("statusMotivation") : JsonNull.INSTANCE);
        d.add("codeAbsenceKindId", kind.get("codeAbsenceKindId"));
        d.add("kind", kind.get("description"));
        d.add("exams", pick(exams, "examId", ints(form, "examIds", "", new HashMap<>(), false)));
        d.add("replacementExams", pick(exams, "examId", ints(form, "replacementExamIds", "", new HashMap<>(), false)));
        d.add("types", pick(types, "codeAbsenceTypeId", ints(form, "codeAbsenceTypeIds", "", new HashMap<>(), false)));
        d.addProperty("explanationStudent", text(form, "explanationStudent"));
        d.add("explanationAdminPublic", old != null ? old.get("explanationAdminPublic") : JsonNull.INSTANCE);
        d.addProperty("vdab", form.get("vdab").getAsBoolean());
        d.add("documents", old != null ? old.get("documents") : new JsonArray());
        JsonArray permissions = new JsonArray();
        permissions.add("EDIT_ABSENTEE");
        d.add("permissions", old != null ? old.get("permissions") : permissions);
        return d;
    }

    private void seedAbsence(JsonObject seed) {
        Map<String, List<String>> errors = validate(seed, false, true);
        if (!errors.isEmpty()) {
            throw new IllegalStateException("invalid seed absence " + seed.get("absenceId") + ": " + errors);
        }
        int id = seed.get("absenceId").getAsInt();
        JsonObject detail = detail(id, seed, null);
        for (String key : List.of("dateTimeSubmitted", "dateTimeDeadline", "statusMotivation",
                "explanationAdminPublic", "permissions")) {
            if (seed.has(key)) {
                detail.add(key, seed.get(key));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("documents")) {
            JsonObject doc = e.getAsJsonObject();
            int documentId = doc.get("documentId").getAsInt();
            detail.getAsJsonArray("documents").add(document(id, documentId, text(doc, "filename"),
                    text(doc, "contentType")));
            documentBytes.put(documentId, resource(text(doc, "resource")));
            nextDocumentId = Math.max(nextDocumentId, documentId + 1);
        }
        absences.put(id, detail);
        nextAbsenceId = Math.max(nextAbsenceId, id + 1);
    }

    private JsonObject document(int absenceId, int documentId, String filename, String contentType) {
        JsonObject doc = new JsonObject();
        doc.addProperty("documentId", documentId);
        doc.addProperty("contentType", contentType);
        doc.addProperty("url", baseUrl + "absence/" + absenceId + "/document/" + documentId);
        doc.addProperty("filename", filename);
        return doc;
    }

    private void checkExams(List<Integer> ids, String key, Map<String, List<String>> errors, boolean english) {
        if (ids != null) {
            for (Integer id : ids) {
                if (find(exams, "examId", id) == null) {
                    error(errors, key, english, "Unknown exam " + id + ".", "Onbekend examen " + id + ".");
                }
            }
        }
    }

    // ---- helpers ----

    /** Bytes of a resource next to this class. */
    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("resource " + name + " not found");
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The object in the array whose key equals the value (a number or a string), or null. */
    static JsonObject find(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** Copies of the lookup rows whose key is among the ids, in lookup order. */
    private static JsonArray pick(JsonArray lookup, String key, List<Integer> ids) {
        JsonArray result = new JsonArray();
        for (JsonElement e : lookup) {
            if (ids != null && ids.contains(e.getAsJsonObject().get(key).getAsInt())) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    /** A list of ints, or null when missing or not a list of numbers (then reported under errorKey). */
    private static List<Integer> ints(JsonObject form, String key, String errorKey,
                                      Map<String, List<String>> errors, boolean english) {
        JsonElement e = form.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement id : e.getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        } catch (RuntimeException ex) {
            error(errors, errorKey, english, "Not a list of ids.", "Geen lijst van nummers.");
            return null;
        }
        return ids;
    }

    private static LocalDate date(JsonObject form, String key, Map<String, List<String>> errors, boolean english) {
        JsonElement e = form.get(key);
        if (e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().isBlank())) {
            error(errors, key, english, "Choose a date.", "Kies een datum.");
            return null;
        }
        LocalDate date = parseDate(e);
        if (date == null) {
            error(errors, key, english, "Not a valid date.", "Geen geldige datum.");
        }
        return date;
    }

    /** A date from "yyyy-MM-dd" or {"year":..,"month":..,"day":..}; null when it is neither. */
    static LocalDate parseDate(JsonElement e) {
        try {
            if (e.isJsonPrimitive()) {
                return LocalDate.parse(e.getAsString());
            }
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                return LocalDate.of(o.get("year").getAsInt(), o.get("month").getAsInt(), o.get("day").getAsInt());
            }
        } catch (RuntimeException ex) {
            return null;
        }
        return null;
    }

    private static void error(Map<String, List<String>> errors, String key, boolean english, String en, String nl) {
        errors.computeIfAbsent(key, k -> new ArrayList<>()).add(english ? en : nl);
    }

    private static JsonArray sorted(JsonArray array, String key) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        list.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get(key).getAsInt()));
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    /** A copy of the seed with every relative date string ("@-3", "@-3T08:30") made concrete. */
    private static JsonElement materialise(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> copy.add(en.getKey(), materialise(en.getValue(), today)));
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(x -> copy.add(materialise(x, today)));
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate date = today.plusDays(Long.parseLong(m.group(1)));
                if (m.group(2) == null) {
                    return new JsonPrimitive(date.toString());
                }
                LocalTime time = LocalTime.of(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                        m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
                return new JsonPrimitive(date.atTime(time).format(LOCAL_DATE_TIME));
            }
        }
        return e;
    }
}
