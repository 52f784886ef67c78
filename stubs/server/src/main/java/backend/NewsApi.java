/*
 * Serves news, events, comments, message groups, FAQ, payslips and competency test documents from
 * in-memory store tables, through handlers registered in register, which must run first because it
 * also sets the shared store. Pictures, payslip PDFs and test documents are generated: the picture
 * is always a blank 8 by 4 PNG, and each PDF is one line of text built from the stored fields. The
 * payslip detail is a JWT signed with the MD5 of "-".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

/**
 * Part of the backend replacement (see Backend). News and events (list, banner, messages to a group, comments, FAQ), payslips (periods, PDF, the
 * signed payslip detail and the password check before it) and competency test (UK) documents.
 */
public class NewsApi implements Backend.Api {

    /** Access types of a news item: everyone, or the members of one message group. */
    static final String ACCESS_ALL = "7011";
    static final String ACCESS_GROUP = "7012";
    static final String TYPE_EVENT = "7002";

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/newsevent/vwnewseventmobile", this::listNews);
        backend.route("POST", "/newsevent/vwnewseventmobile/banner", this::listBanner);
        backend.route("POST", "/newsevent/mobile/create", this::createNews);
        backend.route("POST", "/newsevent/getnews", this::getNews);
        backend.route("GET", "/download/image/event/{file}", this::newsImage);
        backend.route("POST", "/newsevent/news/mobile/view", this::viewEvents);
        backend.route("POST", "/newsevent/insertcomment", this::insertComment);
        backend.route("POST", "/newsevent/listcomment", this::listComment);
        backend.route("GET", "/newsevent/getGroupMessage", this::searchGroup);
        backend.route("POST", "/newsevent/group/message/per/user", this::groupsOfUser);
        backend.route("POST", "/newsevent/faq", this::faq);
        backend.route("POST", "/payslip/list/download/mobile", this::payslipPeriods);
        backend.route("POST", "/payslip/download/Pdf", this::payslipFile);
        backend.route("GET", "/download/payslip/{file}", this::payslipPdf);
        backend.route("POST", "/integration/payslip", this::payslipDetail);
        backend.route("POST", "/uk/searchUk2", this::searchUk);
        backend.route("GET", "/configuration/uk/download/{file}", this::ukDocument);
        backend.route("GET", "/download/uk/download/{file}", this::ukDocument);
    }

    // ---- news and events ----

    private static long number(JsonObject row, String field) {
        String value = Json.str(row, field);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private String typeName(String typeId) {
        JsonObject type = store.first("newsEventTypes", "id", typeId);
        return type == null ? "" : Json.str(type, "name");
    }

    private boolean memberOf(String groupId, String employeeId) {
        JsonObject group = store.first("newsGroups", "id", groupId);
        if (group == null || !group.has("members")) {
            return false;
        }
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (member.getAsString().equalsIgnoreCase(employeeId)) {
                return true;
            }
        }
        return false;
    }

    /** A user sees what is for everyone, what was sent to a group of theirs, and what they wrote. */
    private boolean visibleTo(JsonObject news, String employeeId) {
        if (employeeId != null && !employeeId.isEmpty() && employeeId.equalsIgnoreCase(Json.str(news, "createdby"))) {
            return true;
        }
        for (JsonElement element : news.getAsJsonArray("access")) {
            JsonObject access = element.getAsJsonObject();
            String type = Json.str(access, "accessType");
            if (ACCESS_ALL.equals(type) || ACCESS_GROUP.equals(type) && memberOf(Json.str(access, "value"), employeeId)) {
                return true;
            }
        }
        return false;
    }

    /** The rows visible to the user, newest first, one page of them. */
    private List<JsonObject> visibleNews(JsonObject query, boolean bannersOnly) {
        String userId = Json.str(query, "userid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject news : store.table("newsEvents")) {
            if (!visibleTo(news, userId)) {
                continue;
            }
            String image = Json.str(news, "pathattachmentimage");
            if (bannersOnly && (!TYPE_EVENT.equals(Json.str(news, "newseventtypeid")) || image == null || image.isEmpty())) {
                continue;
            }
            JsonObject row = news.deepCopy();
            row.remove("access");
            row.addProperty("accesstype", Json.str(query, "accesstype"));
            row.addProperty("userid", userId);
            found.add(row);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(b, "createddate"), number(a, "createddate"));
            }
        });
        return page(found, query);
    }

    private static List<JsonObject> page(List<JsonObject> rows, JsonObject query) {
        int row = (int) number(query, "row");
        if (row <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), row * (int) number(query, "page"));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + row)));
    }

    private Object listNews(Request request) {
        return Json.list(visibleNews(request.json(), false));
    }

    private Object listBanner(Request request) {
        return Json.list(visibleNews(request.json(), true));
    }

    /** A message from the app: header, body, type and who may read it (newsAccessValue). */
    private Object createNews(Request request) {
        JsonObject body = request.json();
        String header = Json.str(body, "headertext");
        JsonArray access = body.has("newsAccessValue") && body.get("newsAccessValue").isJsonArray()
                ? body.getAsJsonArray("newsAccessValue") : new JsonArray();
        if (access.size() == 0) {
            return Json.fail("Penerima pesan harus dipilih");
        }
        String author = request.header("USERNAME");
        JsonObject employee = store.first("employees", "employeeId", author);
        JsonObject news = new JsonObject();
        String id = store.newId();
        news.addProperty("id", id);
        news.addProperty("newseventid", id);
        news.addProperty("headertext", header);
        news.addProperty("contenttext", Json.str(body, "contenttext"));
        news.addProperty("newseventtypeid", Json.str(body, "newseventtypeid"));
        news.addProperty("name", typeName(Json.str(body, "newseventtypeid")));
        news.addProperty("pathattachmentimage", "");
        news.addProperty("createdby", author);
        news.addProperty("createdname", employee == null ? "" : Json.str(employee, "employeeName"));
        news.addProperty("createddate", System.currentTimeMillis());
        news.add("access", access.deepCopy());
        store.insert("newsEvents", news);
        return Json.ok(id);
    }

    /** The picture of an item (its pathattachmentimage; the app adds "." and a time after it). */
    private Object newsImage(Request request) throws Exception {
        String file = request.var("file");
        for (JsonObject news : store.table("newsEvents")) {
            String image = Json.str(news, "pathattachmentimage");
            if (image != null && !image.isEmpty() && (file.equals(image) || file.startsWith(image + "."))) {
                BufferedImage picture = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(picture, "png", png);
                return png.toByteArray();
            }
        }
        return Json.fail("File tidak ditemukan");
    }

    /** The NewsEvent shape of a stored item (the app's entity.NewsEvent). */
    private JsonObject asNewsEvent(JsonObject news) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Json.str(news, "id"));
        item.addProperty("newsEventId", Json.str(news, "newseventid"));
        item.addProperty("newseventtypeid", Json.str(news, "newseventtypeid"));
        item.addProperty("newseventtype", Json.str(news, "name"));
        item.addProperty("headertext", Json.str(news, "headertext"));
        item.addProperty("contenttext", Json.str(news, "contenttext"));
        item.addProperty("pathattachmentimage", Json.str(news, "pathattachmentimage"));
        item.addProperty("createdBy", Json.str(news, "createdby"));
        item.addProperty("createdDate", number(news, "createddate"));
        item.addProperty("publisheddate", number(news, "createddate"));
        item.add("newsAccessValue", news.get("access").deepCopy());
        return item;
    }

    private Object getNews(Request request) {
        JsonObject body = request.json();
        String id = Json.str(body, "newsEventId") != null ? Json.str(body, "newsEventId") : Json.str(body, "id");
        JsonObject news = store.first("newsEvents", "id", id);
        return news == null ? Json.fail("Berita tidak ditemukan") : Json.ok(asNewsEvent(news));
    }

    /** The events (type 7002) for everyone, in the NewsEventResponse shape {result, errorMessage, list}. */
    private Object viewEvents(Request request) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject news : store.where("newsEvents", "newseventtypeid", TYPE_EVENT)) {
            events.add(news);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject news : page(events, request.json())) {
            list.add(asNewsEvent(news));
        }
        return newsEventResponse(list);
    }

    private static JsonObject newsEventResponse(List<JsonObject> list) {
        JsonObject response = new JsonObject();
        response.addProperty("result", true);
        response.addProperty("errorMessage", "");
        response.add("list", Json.array(list));
        return response;
    }

    private Object insertComment(Request request) {
        JsonObject body = request.json();
        String text = Json.str(body, "contentcomment");
        if (store.first("newsEvents", "id", Json.str(body, "idnewsevent")) == null) {
            return Json.fail("Berita tidak ditemukan");
        }
        if (text == null || text.isEmpty()) {
            return Json.fail("Komentar tidak boleh kosong");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("idnewsevent", Json.str(body, "idnewsevent"));
        comment.addProperty("userid", Json.str(body, "userid"));
        comment.addProperty("name", Json.str(body, "name"));
        comment.addProperty("contentcomment", text);
        comment.addProperty("createdDate", System.currentTimeMillis());
        return Json.ok(Json.str(store.insert("newsComments", comment), "id"));
    }

    /**
     * The comments of one item, oldest first (the page scrolls to the last, newest one). The page
     * replaces its rows with each answer, so page n answers all comments up to the end of page n.
     */
    private Object listComment(Request request) {
        JsonObject body = request.json();
        List<JsonObject> comments = new ArrayList<>(store.where("newsComments", "idnewsevent", Json.str(body, "idnewsevent")));
        Collections.sort(comments, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(a, "createdDate"), number(b, "createdDate"));
            }
        });
        int row = (int) number(body, "row");
        int upTo = row <= 0 ? comments.size() : Math.min(comments.size(), row * ((int) number(body, "page") + 1));
        return Json.list(new ArrayList<>(comments.subList(0, upTo)));
    }

    /** Message groups whose name holds the typed filter, as {id, name, deskripsi}. */
    private Object searchGroup(Request request) {
        String filter = request.query("filter") == null ? "" : request.query("filter").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject group : store.table("newsGroups")) {
            if (Json.str(group, "name").toLowerCase().contains(filter)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.str(group, "id"));
                row.addProperty("name", Json.str(group, "name"));
                row.addProperty("deskripsi", Json.str(group, "deskripsi"));
                found.add(row);
            }
        }
        return Json.list(found);
    }

    private Object groupsOfUser(Request request) {
        String userId = request.field("userId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject group : store.table("newsGroups")) {
            if (memberOf(Json.str(group, "id"), userId)) {
                JsonObject row = new JsonObject();
                row.addProperty("groupMessageId", Json.str(group, "id"));
                row.addProperty("userId", userId);
                found.add(row);
            }
        }
        return Json.list(found);
    }

    private Object faq(Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject faq : page(store.table("faqs"), request.json())) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Json.str(faq, "id"));
            item.addProperty("headertext", Json.str(faq, "question"));
            item.addProperty("contenttext", Json.str(faq, "answer"));
            list.add(item);
        }
        return newsEventResponse(list);
    }

    // ---- payslips ----

    /** The PayslipListResponse shape: {status, result: [{id, month, year}]}. */
    private Object payslipPeriods(Request request) {
        JsonObject body = request.json();
        List<JsonObject> periods = new ArrayList<>();
        for (JsonObject payslip : store.where("payslips", "npk", Json.str(body, "nik"))) {
            if (Json.str(payslip, "year").equals(Json.str(body, "year"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.str(payslip, "id"));
                row.addProperty("month", number(payslip, "month"));
                row.addProperty("year", Json.str(payslip, "year"));
                periods.add(row);
            }
        }
        Collections.sort(periods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(a, "month"), number(b, "month"));
            }
        });
        return Json.list(periods);
    }

    /** The PayslipDownloadResponse shape: {status, result: {filename}}. */
    private Object payslipFile(Request request) {
        JsonObject payslip = store.first("payslips", "id", request.field("id"));
        if (payslip == null) {
            return Json.fail("Payslip tidak ditemukan");
        }
        JsonObject file = new JsonObject();
        file.addProperty("filename", Json.str(payslip, "id"));
        return Json.ok(file);
    }

    /** The payslip as a small PDF, named by its id plus ".pdf". */
    private Object payslipPdf(Request request) {
        String file = request.var("file");
        JsonObject payslip = store.first("payslips", "id", file.endsWith(".pdf") ? file.substring(0, file.length() - 4) : file);
        if (payslip == null) {
            return Json.fail("File tidak ditemukan");
        }
        JsonObject detail = detailOf(payslip);
        return pdf("e-Slip " + Json.str(payslip, "month") + "/" + Json.str(payslip, "year") + " " + Json.str(payslip, "npk")
                + " " + Json.str(payslip, "firstname") + " net " + (number(detail, "net")));
    }

    /** Allowances (type A) plus the base salary, less deductions (type D). */
    private static JsonObject detailOf(JsonObject payslip) {
        long net = number(payslip, "salary");
        for (JsonElement element : payslip.getAsJsonArray("listPaySlip")) {
            JsonObject line = element.getAsJsonObject();
            if ("A".equalsIgnoreCase(Json.str(line, "allowdeducttype"))) {
                net += number(line, "compvalue");
            } else if ("D".equalsIgnoreCase(Json.str(line, "allowdeducttype"))) {
                net -= number(line, "compvalue");
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("net", net);
        return detail;
    }

    static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 40 780 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                + " /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >> endobj\n"
                + "4 0 obj << /Length " + content.length() + " >> stream\n" + content + "\nendstream endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n";
        return pdf.getBytes(StandardCharsets.ISO_8859_1);
    }

    static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }

    /**
     * The payslip of one month ({userId: npk, payslipMonth, payslipYear}), as a token signed with
     * the MD5 of "-" whose subject is the Payslip JSON (firstname, salary, listPaySlip).
     */
    private Object payslipDetail(Request request) throws Exception {
        JsonObject body = request.json();
        for (JsonObject payslip : store.where("payslips", "npk", Json.str(body, "userId"))) {
            if (number(payslip, "month") == number(body, "payslipMonth") && Json.str(payslip, "year").equals(Json.str(body, "payslipYear"))) {
                JsonObject subject = new JsonObject();
                subject.addProperty("empid", Json.str(body, "empid"));
                subject.addProperty("userId", Json.str(payslip, "npk"));
                subject.addProperty("payslipMonth", number(payslip, "month"));
                subject.addProperty("payslipYear", Long.parseLong(Json.str(payslip, "year")));
                subject.addProperty("firstname", Json.str(payslip, "firstname"));
                subject.addProperty("salary", number(payslip, "salary"));
                subject.add("listPaySlip", payslip.get("listPaySlip").deepCopy());
                return Json.ok(Jwts.builder().setSubject(subject.toString()).signWith(SignatureAlgorithm.HS256, md5("-")).compact());
            }
        }
        return Json.fail("Payslip tidak ditemukan");
    }

    // ---- competency test (UK) documents ----

    /** The documents of one employee ({npk}), as {npk, tahun, filepath}, newest year first. */
    private Object searchUk(Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject document : store.where("ukDocuments", "npk", request.field("npk"))) {
            JsonObject row = new JsonObject();
            row.addProperty("npk", Json.str(document, "npk"));
            row.addProperty("tahun", Json.str(document, "tahun"));
            row.addProperty("filepath", Json.str(document, "filepath"));
            found.add(row);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.str(b, "tahun").compareTo(Json.str(a, "tahun"));
            }
        });
        return Json.list(found);
    }

    /** A document by its file path; the app may add a suffix after it (".po"). */
    private Object ukDocument(Request request) {
        String file = request.var("file");
        for (JsonObject document : store.table("ukDocuments")) {
            String path = Json.str(document, "filepath");
            if (file.equals(path) || file.startsWith(path + ".")) {
                return pdf("Uji Kompetensi " + Json.str(document, "tahun") + " " + Json.str(document, "npk") + " " + Json.str(document, "title"));
            }
        }
        return Json.fail("File tidak ditemukan");
    }
}
