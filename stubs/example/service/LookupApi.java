/*
 * Stand-in for the app's backend (not the real server): the lookup lists that filters and forms
 * offer ({"id","name"} rows from seed-lookups.json), and the two trees, /api/job/{pid} and
 * /api/city/{pid}, whose rows name their parent in "pid" (0 for the top level; the city tree uses
 * the ids of the app's region data).
 */
package example.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class LookupApi {
    private static final String[] LISTS = {"market", "material", "business", "brand",
            "ageLimit", "price", "type", "buyAgeLimit", "salary", "tag", "mun", "pr",
            "job_welfare", "userEdu", "userWord", "userReport", "userJobStatus", "userHy", "userType"};

    private LookupApi() {
    }

    static void register(Backend b) {
        b.seed("seed-lookups.json");
        for (String name : LISTS) {
            b.get("/api/" + name, r -> Backend.ok("获取成功", b.table(name).rows));
        }
        b.get("/api/filtrate/{pid}", r -> children(b, "filtrate", r.param("pid")));
        b.get("/api/job/{pid}", r -> children(b, "job", r.param("pid")));
        b.get("/api/city/{pid}", r -> children(b, "city", r.param("pid")));
    }

    private static Backend.Reply children(Backend b, String tree, String pid) {
        List<JsonObject> rows = new ArrayList<>(b.table(tree).where("pid", pid));
        return Backend.ok("获取成功", rows);
    }
}
