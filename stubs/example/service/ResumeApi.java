/*
 * Stand-in for the app's backend (not the real server): the user's resumes (table "resumes",
 * described in /work/resume_table.md) with their work, education and project entries, the calls
 * /api/user/resume* and /api/vita, and talent(), the display fields the talent market shows.
 */
package example.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ResumeApi {
    private static final String[] BASE = {"name", "sex", "birthday", "living", "edu", "exp", "telphone", "email"};
    private static final String[] EXPECT = {"hy", "provinceid", "cityid", "three_cityid", "minsalary", "maxsalary",
            "jobstatus", "type", "report"};
    private static final List<String> INTS = Arrays.asList("sex", "edu", "exp", "hy", "provinceid", "cityid",
            "three_cityid", "jobstatus", "type", "report", "education", "today");

    private ResumeApi() {
    }

    static void register(Backend b) {
        b.seed("seed-resumes.json");
        b.authGet("/api/user/resume", r -> mine(b, r));
        b.authGet("/api/vita", r -> mine(b, r));
        b.authPost("/api/user/resume", r -> create(b, r));
        b.authPost("/api/user/resumeDel/{id}", r -> {
            JsonObject row = own(b, r);
            return row == null ? missing() : b.table("resumes").remove(row.get("id").getAsInt())
                    ? Backend.ok("删除成功", null) : missing();
        });
        b.authGet("/api/user/resume/{id}", r -> {
            JsonObject row = own(b, r);
            return row == null ? missing() : Backend.ok("获取成功", detail(b, row));
        });
        b.authPost("/api/user/resume/{id}/info", r -> edit(b, r, "name", BASE));
        b.authPost("/api/user/resume/{id}/expect", r -> edit(b, r, "job_name", EXPECT));
        b.authPost("/api/user/resume/{id}/description", r -> {
            JsonObject row = own(b, r);
            if (row == null) {
                return missing();
            }
            Backend.Reply refused = Backend.require(r, "description");
            if (refused != null) {
                return refused;
            }
            row.addProperty("description", r.param("description"));
            row.addProperty("tag", r.has("tag") ? r.param("tag") : "");
            return saved(row);
        });
        b.authPost("/api/user/resume/{id}/work", r -> entries(b, r, "work", "name", "title", "sdate", "content"));
        b.authPost("/api/user/resume/{id}/edu", r -> entries(b, r, "edu_list", "name", "specialty", "education", "sdate", "edate"));
        b.authPost("/api/user/resume/{id}/project", r -> entries(b, r, "project", "name", "title", "content", "sdate", "edate"));
        b.authPost("/api/user/resume/delete/{id}/{part}", r -> {
            JsonObject row = own(b, r);
            String list = "edu".equals(r.param("part")) ? "edu_list" : r.param("part");
            if (row == null || !Arrays.asList("work", "edu_list", "project").contains(list)) {
                return missing();
            }
            List<String> ids = Arrays.asList(String.valueOf(r.param("ids")).split(","));
            JsonArray kept = new JsonArray();
            for (JsonElement e : row.getAsJsonArray(list)) {
                if (!ids.contains(Backend.str(e.getAsJsonObject(), "id"))) {
                    kept.add(e);
                }
            }
            if (kept.size() == row.getAsJsonArray(list).size()) {
                return Backend.fail(404, "经历不存在");
            }
            row.add(list, kept);
            return saved(row);
        });
    }

    private static Backend.Reply mine(Backend b, Backend.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject row : b.table("resumes").where("user_id", r.userId())) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Backend.str(row, "id"));
            item.addProperty("name", Backend.str(row, "job_name"));
            out.add(item);
        }
        return Backend.ok("获取成功", out);
    }

    private static Backend.Reply create(Backend b, Backend.Request r) {
        Backend.Reply refused = Backend.require(r, BASE);
        refused = refused != null ? refused : Backend.require(r, "uname");
        refused = refused != null ? refused : Backend.require(r, EXPECT);
        if (refused != null) {
            return refused;
        }
        JsonObject row = new JsonObject();
        put(row, r, BASE);
        put(row, r, EXPECT);
        row.addProperty("job_name", r.param("uname"));
        row.addProperty("job_classid", r.has("job_classid") ? r.param("job_classid") : "");
        row.addProperty("user_id", r.userId());
        row.addProperty("created_at", Backend.now());
        row.addProperty("photo", "");
        row.addProperty("description", "");
        row.addProperty("tag", "");
        row.add("work", new JsonArray());
        row.add("edu_list", new JsonArray());
        row.add("project", new JsonArray());
        b.table("resumes").insert(row);
        return saved(row);
    }

    /** /info and /expect: the named fields are required; "name" is stored as nameField. */
    private static Backend.Reply edit(Backend b, Backend.Request r, String nameField, String[] fields) {
        JsonObject row = own(b, r);
        if (row == null) {
            return missing();
        }
        Backend.Reply refused = Backend.require(r, "name");
        refused = refused != null ? refused : Backend.require(r, fields);
        if (refused != null) {
            return refused;
        }
        put(row, r, fields);
        row.addProperty(nameField, r.param("name"));
        if (nameField.equals("job_name")) {
            row.addProperty("job_classid", r.has("job_classid") ? r.param("job_classid") : "");
        } else {
            Backend.copy(row, r, "height", "nationality", "weight", "marriage", "domicile", "qq", "homepage");
        }
        return saved(row);
    }

    /** Adds each posted entry (empty id) or replaces the entry with its id. */
    private static Backend.Reply entries(Backend b, Backend.Request r, String list, String... required) {
        JsonObject row = own(b, r);
        if (row == null) {
            return missing();
        }
        JsonArray posted;
        try {
            posted = new JsonParser().parse(String.valueOf(r.param("data"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return Backend.fail(422, "缺少参数：data");
        }
        JsonArray rows = row.getAsJsonArray(list);
        for (JsonElement e : posted) {
            JsonObject in = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"name", "title", "specialty", "content", "sdate", "edate", "education", "today"}) {
                String v = Backend.str(in, field);
                if (v != null && INTS.contains(field)) {
                    entry.addProperty(field, toInt(v));
                } else if (v != null) {
                    entry.addProperty(field, v);
                }
            }
            for (String field : required) {
                if (Backend.str(entry, field) == null || Backend.str(entry, field).isEmpty()) {
                    return Backend.fail(422, "缺少参数：" + field);
                }
            }
            String id = Backend.str(in, "id");
            int at = -1;
            int next = 1;
            for (int i = 0; i < rows.size(); i++) {
                int have = rows.get(i).getAsJsonObject().get("id").getAsInt();
                next = Math.max(next, have + 1);
                if (String.valueOf(have).equals(id)) {
                    at = i;
                }
            }
            entry.addProperty("id", at >= 0 ? Integer.parseInt(id) : next);
            if (at >= 0) {
                rows.set(at, entry);
            } else {
                rows.add(entry);
            }
        }
        return saved(row);
    }

    private static JsonObject own(Backend b, Backend.Request r) {
        JsonObject row = b.table("resumes").find(r.id());
        return row != null && Backend.str(row, "user_id").equals(String.valueOf(r.userId())) ? row : null;
    }

    private static Backend.Reply missing() {
        return Backend.fail(404, "简历不存在");
    }

    private static Backend.Reply saved(JsonObject row) {
        row.addProperty("updated_at", Backend.now());
        return Backend.ok("保存成功", null);
    }

    private static void put(JsonObject row, Backend.Request r, String... names) {
        for (String name : names) {
            if (INTS.contains(name)) {
                row.addProperty(name, toInt(r.param(name)));
            } else {
                row.addProperty(name, r.param(name));
            }
        }
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ResumeDetailResult's data for a row. */
    private static JsonObject detail(Backend b, JsonObject row) {
        JsonObject resume = new JsonObject();
        for (String f : new String[]{"name", "sex", "birthday", "edu", "exp", "hy", "job_classid", "jobstatus",
                "report", "provinceid", "cityid", "three_cityid", "minsalary", "maxsalary"}) {
            resume.add(f, row.get(f));
        }
        JsonObject talent = talent(b, row);
        resume.add("experience", talent.get("experience"));
        resume.add("type", talent.get("type"));
        resume.add("type_id", row.get("type"));
        JsonObject out = new JsonObject();
        out.add("resume", resume);
        for (String f : new String[]{"name", "living", "telphone", "email", "education", "city", "salary"}) {
            out.add(f, talent.get(f));
        }
        out.add("description", row.get("description"));
        out.add("work", section(b, row.getAsJsonArray("work")));
        out.add("edu", section(b, row.getAsJsonArray("edu_list")));
        out.add("project", section(b, row.getAsJsonArray("project")));
        return out;
    }

    /** {"data": entries, each with its date range, and an edu entry's education text and id}. */
    private static JsonObject section(Backend b, JsonArray entries) {
        JsonArray data = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            String to = Backend.str(entry, "edate");
            entry.addProperty("date", Backend.str(entry, "sdate") + "-" + (to == null || to.isEmpty() ? "至今" : to));
            if (entry.has("education")) {
                entry.add("education_id", entry.get("education"));
                entry.addProperty("education", lookup(b, "userEdu", entry.get("education").getAsString()));
            }
            data.add(entry);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /**
     * The display fields of a resume in the talent market (TalentListResult and
     * TalentDetailResult rows): see /work/resume_table.md.
     */
    static JsonObject talent(Backend b, JsonObject row) {
        JsonObject t = new JsonObject();
        t.add("id", row.get("id"));
        t.add("photo", row.get("photo"));
        t.add("uname", row.get("name"));
        t.add("sex", row.get("sex"));
        t.add("living", row.get("living"));
        t.add("telphone", row.get("telphone"));
        t.add("email", row.get("email"));
        t.add("name", row.get("job_name"));
        t.addProperty("age", Period.between(LocalDate.parse(Backend.str(row, "birthday")), LocalDate.now()).getYears());
        Matcher years = Pattern.compile("\\d+").matcher(lookup(b, "userWord", Backend.str(row, "exp")));
        t.addProperty("experience", years.find() ? Integer.parseInt(years.group()) : 0);
        t.addProperty("education", lookup(b, "userEdu", Backend.str(row, "edu")));
        t.addProperty("industry", lookup(b, "userHy", Backend.str(row, "hy")));
        t.addProperty("job_status", lookup(b, "userJobStatus", Backend.str(row, "jobstatus")));
        t.addProperty("report", lookup(b, "userReport", Backend.str(row, "report")));
        t.addProperty("type", lookup(b, "userType", Backend.str(row, "type")));
        t.addProperty("city", lookup(b, "city", Backend.str(row, "cityid")) + lookup(b, "city", Backend.str(row, "three_cityid")));
        t.addProperty("salary", Backend.str(row, "minsalary") + "-" + Backend.str(row, "maxsalary"));
        JsonArray job = new JsonArray();
        for (String id : Backend.str(row, "job_classid").split(",")) {
            if (!id.isEmpty()) {
                job.add(lookup(b, "job", id));
            }
        }
        t.add("job", job);
        String updated = Backend.str(row, "updated_at");
        t.addProperty("lastupdate_time", updated == null ? "" : updated.split(" ")[0]);
        return t;
    }

    /** The name of the row with that id in a lookup table, or "". */
    private static String lookup(Backend b, String table, String id) {
        JsonObject found = b.table(table).first("id", id);
        return found == null ? "" : Backend.str(found, "name");
    }
}
