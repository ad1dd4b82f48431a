/*
 * Stand-in for the app's backend (not the real server): the personal centre. The qualification
 * audit (table "aptitude", one row per user; the status it answers is the account's, which only a
 * reviewer changes, so a submission leaves it as it is), its agreement document, the talent-market
 * role (/api/job/user: jog_user_type 1 job seeker, 2 company), and the personal lists, which read
 * the tables and toggles that the other areas own: inquiries, offers, messages, orders, companies
 * and the toggles followCompany and collectInquiry (InquiryApi); positions, jobCompanies,
 * applications and the toggles followJobCompany and collectPosition (TalentApi); resumes
 * (ResumeApi). The lists the app does not page come whole, newest first.
 */
package example.service;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static example.service.Backend.newest;
import static example.service.Backend.ok;
import static example.service.Backend.pick;
import static example.service.Backend.str;

final class PersonalApi {
    static final String AGREEMENT = "agreement.txt";
    private static final String[] APTITUDE = {"business_license_pic", "legal_person_a", "legal_person_b",
            "public_account_num", "public_account_bank", "public_account_name", "public_account_tel"};

    private static final String[] JOB = {"id", "name", "salary", "city", "address", "job_edu", "job_exp", "lastupdate",
            "welfare", "company_name", "com_name"};
    /** The application states the record tabs filter by, shown as the tabs name them. */
    private static final Map<Integer, String> STATES = new HashMap<>();

    static {
        STATES.put(1, "已投递");
        STATES.put(2, "被查看");
        STATES.put(3, "待沟通");
        STATES.put(4, "不合适");
        STATES.put(6, "邀面试");
    }

    private PersonalApi() {
    }

    static void register(Backend b) {
        b.authGet("/api/aptitude", r -> {
            JsonObject row = b.table("aptitude").first("user_id", r.userId());
            JsonObject data = new JsonObject();
            data.addProperty("agreement", Backend.BASE + "/docs/" + AGREEMENT);
            data.addProperty("agreement_name", "用户许可协议.txt");
            data.add("status", r.user.get("status"));
            data.addProperty("is_pay", row == null ? 0 : row.get("is_pay").getAsInt());
            for (String f : APTITUDE) {
                data.addProperty(f, row == null ? "" : str(row, f));
            }
            return ok("获取成功", data);
        });
        b.authPost("/api/aptitude", r -> {
            Backend.Reply missing = Backend.require(r, APTITUDE);
            if (missing != null) {
                return missing;
            }
            JsonObject row = b.table("aptitude").first("user_id", r.userId());
            if (row == null) {
                row = b.insertFrom("aptitude", r);
                row.addProperty("is_pay", 0);
            }
            Backend.copy(row, r, APTITUDE);
            return ok("提交成功，请等待审核", null);
        });
        b.get("/docs/" + AGREEMENT, r -> new Backend.Reply(200, "text/plain; charset=utf-8", b.upload(AGREEMENT)));
        b.authPost("/api/job/user", r -> {
            String type = r.param("usertype");
            if (!"1".equals(type) && !"2".equals(type)) {
                return Backend.fail(422, "身份类型不正确");
            }
            r.user.addProperty("jog_user_type", Integer.parseInt(type));
            return ok("身份切换成功", null);
        });

        // collected inquiries: the collect rows, whose ids the bulk cancel sends
        b.authGet("/api/inquiryCollect", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newest(b.table("collectInquiry").where("user_id", r.userId()))) {
                JsonObject sheet = b.table("inquiries").find(c.get("target_id").getAsInt());
                if (sheet != null) {
                    JsonObject row = new JsonObject();
                    row.add("id", c.get("id"));
                    row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                            .parse(str(c, "created_at")).getTime());
                    row.add("inquiry", pick(sheet, "id", "img_url", "title", "business", "start_time", "out_time"));
                    rows.add(row);
                }
            }
            return ok("获取成功", rows);
        });
        b.authPost("/api/wholeUnAllFollow", r -> {
            int n = 0;
            for (int id : ids(r)) {
                JsonObject c = b.table("collectInquiry").find(id);
                if (c != null && c.get("user_id").getAsInt() == r.userId() && b.table("collectInquiry").remove(id)) {
                    n++;
                }
            }
            return done(n, "收藏");
        });
        // followed suppliers
        b.authGet("/api/myfollow", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int id : b.toggledIds("followCompany", r)) {
                JsonObject company = b.table("companies").find(id);
                if (company != null) {
                    JsonObject admission = pick(company, "id", "image", "range", "production");
                    admission.add("name", company.get("a_name"));
                    admission.add("establish_year", company.get("establish"));
                    JsonObject row = new JsonObject();
                    row.add("admission", admission);
                    rows.add(row);
                }
            }
            return ok("获取成功", rows);
        });
        b.authPost("/api/myUnAllfollow", r -> untoggle(b, r, "followCompany", "关注"));
        // followed job companies, page by page
        b.authGet("/api/companyFollow", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int id : b.toggledIds("followJobCompany", r)) {
                JsonObject company = b.table("jobCompanies").find(id);
                if (company != null) {
                    JsonObject row = pick(company, "id", "logo", "name", "city", "job_mun");
                    row.addProperty("position_mun", b.table("positions").where("company_id", id).size());
                    rows.add(row);
                }
            }
            return Backend.list(rows, r);
        });
        b.authPost("/api/company/unfollow", r -> untoggle(b, r, "followJobCompany", "关注"));
        // collected jobs, and a resume sent to several of them
        b.authGet("/api/positionCollections", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int id : b.toggledIds("collectPosition", r)) {
                JsonObject job = b.table("positions").find(id);
                if (job != null) {
                    rows.add(pick(job, JOB));
                }
            }
            return ok("获取成功", rows);
        });
        b.authPost("/api/position/unfollow", r -> untoggle(b, r, "collectPosition", "收藏"));
        b.authPost("/api/position/resume", r -> {
            JsonObject resume = b.table("resumes").find(r.intParam("eid"));
            if (resume == null || resume.get("user_id").getAsInt() != r.userId()) {
                return Backend.fail(422, "请选择您自己的简历");
            }
            int n = 0;
            for (int id : ids(r)) {
                if (b.table("positions").find(id) != null && !TalentApi.applied(b, r, id)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", r.userId());
                    row.addProperty("job_id", id);
                    row.addProperty("resume_id", resume.get("id").getAsInt());
                    row.addProperty("state", 1);
                    row.addProperty("datetime", Backend.now());
                    b.table("applications").insert(row);
                    n++;
                }
            }
            return n == 0 ? Backend.fail(422, "所选职位均已投递") : ok("已投递" + n + "个职位", null);
        });
        // my applications, of one state when browse is sent
        b.authGet("/api/userJob", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : newest(Backend.filter(b.table("applications").where("user_id", r.userId()), r, "browse=state"))) {
                JsonObject job = b.table("positions").find(a.get("job_id").getAsInt());
                if (job != null) {
                    JsonObject row = pick(job, "salary", "address", "job_edu", "job_exp", "com_name");
                    row.add("job_id", job.get("id"));
                    row.add("job_name", job.get("name"));
                    row.add("datetime", a.get("datetime"));
                    row.addProperty("is_browse", STATES.getOrDefault(a.get("state").getAsInt(), ""));
                    rows.add(row);
                }
            }
            return ok("获取成功", rows);
        });
        // my sheets, my quotations, my messages and my orders, newest first
        b.authGet("/api/mybusiness", r -> mine(b, r, "inquiries", "id", "inquiry_id", "status", "title", "start_time", "out_time"));
        b.authGet("/api/myOffer", r -> mine(b, r, "offers", "id", "inquiry_id", "status", "title", "a_name", "start_time", "out_time"));
        b.authGet("/api/mymessage", r -> mine(b, r, "messages", "info_id", "type", "info", "time"));
        b.authGet("/api/myOrder", r -> mine(b, r, "orders", "order_only", "status", "title", "num", "complete_time", "money"));
    }

    private static Backend.Reply mine(Backend b, Backend.Request r, String table, String... fields) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newest(b.table(table).where("user_id", r.userId()))) {
            rows.add(pick(row, fields));
        }
        return ok("获取成功", rows);
    }

    /** Turns off the user's toggles of the kind for the ids sent. */
    private static Backend.Reply untoggle(Backend b, Backend.Request r, String kind, String what) {
        int n = 0;
        for (int id : ids(r)) {
            if (b.toggle(kind, r, id, false)) {
                n++;
            }
        }
        return done(n, what);
    }

    private static Backend.Reply done(int n, String what) {
        return n == 0 ? Backend.fail(422, "没有可取消的" + what) : ok("已取消" + n + "个" + what, null);
    }

    /** The comma-separated ids sent as "ids". */
    private static List<Integer> ids(Backend.Request r) {
        List<Integer> ids = new ArrayList<>();
        for (String id : String.valueOf(r.param("ids")).split(",")) {
            if (id.trim().matches("\\d{1,9}")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }
}
