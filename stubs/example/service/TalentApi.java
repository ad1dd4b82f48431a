/*
 * Stand-in for the app's backend (not the real server): the talent market. Tables (seed-talent.json):
 * "jobCompanies" (employers; display names plus the ids the filters match: region = province,
 * city and area ids, hy_id industry, pr_id nature, mun_id scale, welfare_id; user_id the account
 * that posts for it, 0 for none) and "positions" (jobs, stored as JobEntity rows plus company_id,
 * user_id, job_classid, salary_id, region, welfare_id and the detail's texts). Kept from requests:
 * "applications" ({user_id, job_id, resume_id, state, datetime}; state 1 sent, 6 invited to an
 * interview), "interviews", "reports"; toggles "followJobCompany" and "collectPosition". Talents
 * are the rows of "resumes" (ResumeApi's table), shown through ResumeApi.talent.
 */
package example.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static example.service.Backend.fail;
import static example.service.Backend.ok;
import static example.service.Backend.str;

final class TalentApi {
    private static final String[] INTERVIEW = {"jobid", "linkman", "linktel", "intertime", "address", "content"};

    private TalentApi() {
    }

    static void register(Backend b) {
        b.seed("seed-talent.json");

        b.get("/api/resume", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : Backend.filter(b.table("resumes").rows, r, "tag")) {
                if (jobMatches(b, r, row) && (!r.has("city") || r.param("city").equals(str(row, "cityid"))
                        || r.param("city").equals(str(row, "three_cityid"))) && salaryMatches(b, r, row)) {
                    rows.add(ResumeApi.talent(b, row));
                }
            }
            return Backend.list(Backend.keyword(rows, r.param("keyword"), "uname", "name", "job", "city"), r);
        });
        b.get("/api/resume/{id}", r -> {
            JsonObject row = b.table("resumes").find(r.id());
            return row == null ? fail(404, "人才不存在") : ok("获取成功", ResumeApi.talent(b, row));
        });
        b.authPost("/api/report/{id}", r -> {
            if (b.table("resumes").find(r.id()) == null) {
                return fail(404, "人才不存在");
            }
            Backend.Reply refused = Backend.require(r, "reason");
            if (refused != null) {
                return refused;
            }
            b.insertFrom("reports", r, "reason").addProperty("resume_id", r.id());
            return ok("举报成功，我们会尽快处理", null);
        });
        b.authGet("/api/announcing", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : b.table("positions").where("user_id", r.userId())) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(row, "id"));
                item.addProperty("name", str(row, "name"));
                out.add(item);
            }
            return ok("获取成功", out);
        });
        b.authPost("/api/interview/{id}", r -> {
            Backend.Reply refused = b.table("resumes").find(r.id()) == null ? fail(404, "人才不存在") : Backend.require(r, INTERVIEW);
            JsonObject job = b.table("positions").find(r.intParam("jobid"));
            if (refused == null && (job == null || !str(job, "user_id").equals(String.valueOf(r.userId())))) {
                refused = fail(422, "只能邀请面试自己发布的职位");
            }
            if (refused != null) {
                return refused;
            }
            b.insertFrom("interviews", r, INTERVIEW).addProperty("resume_id", r.id());
            for (JsonObject application : b.table("applications").where("resume_id", r.id())) {
                if (str(application, "job_id").equals(str(job, "id"))) {
                    application.addProperty("state", 6);
                }
            }
            return ok("面试邀请已发送", null);
        });

        b.get("/api/position", r -> {
            List<JsonObject> rows = Backend.filter(b.table("positions").rows, r,
                    "city=region", "salary=salary_id", "job=job_classid", "welfare=welfare_id");
            return Backend.list(Backend.keyword(rows, r.param("keyword"), "name", "company_name"), r);
        });
        b.get("/api/position/{id}", r -> {
            JsonObject row = b.table("positions").find(r.id());
            if (row == null) {
                return fail(404, "职位不存在");
            }
            JsonObject out = row.deepCopy();
            JsonObject company = b.table("jobCompanies").find(row.get("company_id").getAsInt());
            out.add("company_logo", company.get("logo"));
            for (String f : new String[]{"job_hy", "job_pr", "job_mun"}) {
                out.add(f, company.get(f));
            }
            out.addProperty("snum", b.table("applications").where("job_id", r.id()).size());
            out.addProperty("is_follow", b.toggled("collectPosition", r, r.id()));
            out.addProperty("send_status", applied(b, r, r.id()));
            return ok("获取成功", out);
        });
        b.authPost("/api/position/{id}", r -> {
            JsonObject resume = b.table("resumes").find(r.intParam("eid"));
            if (b.table("positions").find(r.id()) == null) {
                return fail(404, "职位不存在");
            } else if (resume == null || !str(resume, "user_id").equals(String.valueOf(r.userId()))) {
                return fail(422, "请选择您自己的简历");
            } else if (applied(b, r, r.id())) {
                return fail(422, "您已投递过该职位");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.userId());
            row.addProperty("job_id", r.id());
            row.addProperty("resume_id", r.intParam("eid"));
            row.addProperty("state", 1);
            row.addProperty("datetime", Backend.now());
            b.table("applications").insert(row);
            return ok("投递成功", null);
        });
        b.authPost("/api/position/{id}/follow", r -> toggle(b, r, "positions", "collectPosition", true, "收藏成功"));
        b.authPost("/api/position/{id}/unfollow", r -> toggle(b, r, "positions", "collectPosition", false, "已取消收藏"));

        b.get("/api/jobCompany", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : Backend.filter(b.table("jobCompanies").rows, r,
                    "mun=mun_id", "pr=pr_id", "city=region", "job=hy_id", "welfare=welfare_id")) {
                rows.add(company(b, r, row));
            }
            return Backend.list(Backend.keyword(rows, r.param("keyword"), "name"), r);
        });
        b.get("/api/jobCompany/{id}", r -> {
            JsonObject row = b.table("jobCompanies").find(r.id());
            return row == null ? fail(404, "公司不存在") : ok("获取成功", company(b, r, row));
        });
        b.get("/api/jobCompany/{id}/job", r -> ok("获取成功", b.table("positions").where("company_id", r.id())));
        b.authPost("/api/company/{id}/follow", r -> toggle(b, r, "jobCompanies", "followJobCompany", true, "关注成功"));
        b.authPost("/api/company/{id}/unfollow", r -> toggle(b, r, "jobCompanies", "followJobCompany", false, "已取消关注"));
    }

    private static Backend.Reply toggle(Backend b, Backend.Request r, String table, String kind, boolean on, String message) {
        if (b.table(table).find(r.id()) == null) {
            return fail(404, "内容不存在");
        }
        b.toggle(kind, r, r.id(), on);
        return ok(message, null);
    }

    static boolean applied(Backend b, Backend.Request r, int job) {
        for (JsonObject row : b.table("applications").where("user_id", r.userId())) {
            if (row.get("job_id").getAsInt() == job) {
                return true;
            }
        }
        return false;
    }

    /** A company row as the lists and the detail show it: with its job count and my follow. */
    private static JsonObject company(Backend b, Backend.Request r, JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("position_num", b.table("positions").where("company_id", str(row, "id")).size());
        out.addProperty("is_follow", b.toggled("followJobCompany", r, row.get("id").getAsInt()));
        return out;
    }

    /** The job filter is a second-level id of /api/job; a resume names top-level ids: either matches. */
    private static boolean jobMatches(Backend b, Backend.Request r, JsonObject resume) {
        if (!r.has("job")) {
            return true;
        }
        JsonObject job = b.table("job").first("id", r.param("job"));
        List<String> wanted = Arrays.asList(str(resume, "job_classid").split(","));
        return wanted.contains(r.param("job")) || job != null && wanted.contains(str(job, "pid"));
    }

    /** The salary filter names a band of /api/salary ("3000-5000", "3000以下", "8000以上"); it matches a wish that overlaps it. */
    private static boolean salaryMatches(Backend b, Backend.Request r, JsonObject resume) {
        JsonObject band = r.has("salary") ? b.table("salary").first("id", r.param("salary")) : null;
        if (band == null) {
            return !r.has("salary");
        }
        String name = str(band, "name");
        List<Integer> n = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\d+").matcher(name); m.find(); ) {
            n.add(Integer.parseInt(m.group()));
        }
        int low = name.contains("以下") ? 0 : n.get(0);
        int high = name.contains("以上") ? Integer.MAX_VALUE : n.get(n.size() - 1);
        try {
            return Integer.parseInt(str(resume, "minsalary").trim()) < high && Integer.parseInt(str(resume, "maxsalary").trim()) >= low;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
