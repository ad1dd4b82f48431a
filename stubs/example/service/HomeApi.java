/*
 * Stand-in for the app's backend (not the real server): the home tab, news and the personal
 * page's articles. Own tables (seed-home.json): banners (a picture and a link to a page this
 * stand-in serves at /banner/{id}), categories (1, 2, 14, 15 open their own screens, 3..13 are
 * plant categories), notice, news, articles (ids 8..11 of the personal page). It reads the tables
 * of the inquiry area: companies (quality=1 for the home list, all of them for the search) and
 * inquiries (premium=1 for the home list).
 */
package example.service;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import static example.service.Backend.pick;

final class HomeApi {

    private HomeApi() {
    }

    static void register(Backend b) {
        b.seed("seed-home.json");
        b.get("/api/main_carousel", r -> Backend.ok("获取成功", pick(b.table("banners").rows, "pic", "url")));
        b.get("/banner/{id}", r -> {
            JsonObject banner = b.table("banners").find(r.id());
            if (banner == null) {
                return Backend.fail(404, "页面不存在");
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + Backend.str(banner, "title") + "</title></head><body><h2>"
                    + Backend.str(banner, "title") + "</h2>" + Backend.str(banner, "content") + "</body></html>";
            return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        b.get("/api/categories", r -> Backend.ok("获取成功", b.table("categories").rows));
        b.get("/api/notice", r -> Backend.ok("获取成功", pick(b.table("notice").rows, "description")));
        b.get("/api/news/{category}", r -> {
            List<JsonObject> rows = Backend.filter(b.table("news").rows, r, "category");
            rows.sort(Comparator.comparing((JsonObject row) -> Backend.str(row, "publish_time")).reversed());
            return Backend.ok("获取成功", pick(Backend.page(rows, r), "id", "litpic", "title", "description", "publish_time"));
        });
        b.get("/api/news/info/{id}", r -> b.detail("news", r));
        b.authGet("/api/personalCenter", r -> Backend.ok("获取成功", pick(b.table("articles").rows, "id", "name")));
        b.get("/api/category/news/{id}", r -> b.detail("articles", r));
        b.get("/api/search", r -> Backend.ok("获取成功", companies(Backend.page(
                Backend.keyword(b.table("companies").rows, r.param("keyword"), "a_name", "range"), r))));
        b.get("/api/qualityEnterprise", r -> Backend.ok("获取成功", companies(
                Backend.keyword(b.table("companies").where("quality", 1), r.param("keyword"), "a_name", "range"))));
        b.get("/api/premiumOrder", r -> Backend.ok("获取成功",
                pick(b.table("inquiries").where("premium", 1), "id", "imgs", "title", "business", "material", "start_time", "out_time", "num")));
    }

    /** The rows in the shape of HighQualityResult. */
    private static List<JsonObject> companies(Iterable<?> rows) {
        return pick(rows, "id", "image", "a_name", "range", "production", "establish");
    }
}
