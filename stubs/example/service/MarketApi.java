/*
 * Stand-in for the app's backend (not the real server): the second-hand equipment market. Tables
 * (seed-market.json): "carousel" (the market's banners), "equipment" (listings, stored with the
 * p_* names the sell form posts, plus the detail-only fields of seeded rows), "buyEquipment"
 * (wanted devices, as posted), "dealers", "subscribes" (bookings, type "subscribe", and price asks,
 * type "inquiry", on a listing: pid = the listing, owner_id = its seller) and "oldUsers" (the
 * market role each user chose: usertype 1 个人, 2 商家). Brand, type and age names come from
 * LookupApi's lists; the price and age filters compare the stored numbers with the ranges those
 * lists name ("5-20万", "3年以内", "5年以上").
 */
package example.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static example.service.Backend.fail;
import static example.service.Backend.newest;
import static example.service.Backend.ok;
import static example.service.Backend.str;

final class MarketApi {
    private static final String[] SELL_FIELDS = {"p_allname", "p_brand", "p_model", "p_price", "p_gas", "p_year",
            "p_month", "p_kilometre", "p_country", "p_pics", "p_username", "p_tel", "p_details"};
    private static final String[] SELL_REQUIRED = {"p_brand", "p_model", "p_price", "p_year", "p_month",
            "p_kilometre", "p_country", "p_username", "p_tel", "p_pics"};

    private MarketApi() {
    }

    static void register(Backend b) {
        b.seed("seed-market.json");
        b.get("/api/carousel", r -> ok("获取成功", b.table("carousel").rows));

        b.get("/api/equipment", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newest(Backend.filter(b.table("equipment").rows, r, "brand=p_brand", "model=p_model"))) {
                JsonObject out = listRow(b, row);
                if (inRange(b, "price", given(r, "price"), str(row, "p_price"))
                        && inRange(b, "ageLimit", given(r, "age"), str(row, "p_kilometre"))
                        && contains(r.param("keyword"), str(row, "p_allname"), str(out, "model"), str(row, "p_details"))) {
                    rows.add(out);
                }
            }
            return Backend.list(rows, r);
        });
        b.get("/api/equipment/{id}", r -> {
            JsonObject row = b.table("equipment").find(r.id());
            return row == null ? fail(404, "设备不存在") : ok("获取成功", detail(b, row));
        });
        b.authPost("/api/sellEquipment", r -> {
            Backend.Reply refused = checkSell(b, r);
            if (refused != null) {
                return refused;
            }
            JsonObject row = b.insertFrom("equipment", r, SELL_FIELDS);
            row.addProperty("issell", "在售");
            row.addProperty("listtime", Backend.now().substring(0, 10));
            return ok("发布成功", null);
        });
        b.authPost("/api/equipment/{id}", r -> {
            JsonObject row = b.table("equipment").find(r.id());
            Backend.Reply refused = row == null ? fail(404, "设备不存在") : mine(row, r) ? checkSell(b, r) : fail(403, "只能编辑自己的设备");
            if (refused != null) {
                return refused;
            }
            Backend.copy(row, r, SELL_FIELDS);
            return ok("保存成功", null);
        });
        b.authGet("/api/equipment/{id}/delete", r -> {
            JsonObject row = b.table("equipment").find(r.id());
            if (row == null || !mine(row, r)) {
                return fail(row == null ? 404 : 403, row == null ? "设备不存在" : "只能删除自己的设备");
            }
            b.table("equipment").remove(r.id());
            return ok("删除成功", null);
        });
        b.authGet("/api/equipmentList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newest(b.table("equipment").where("user_id", r.userId()))) {
                rows.add(listRow(b, row));
            }
            return Backend.list(rows, r);
        });
        b.authPost("/api/equipmentSubscribe/{id}", r -> {
            JsonObject item = b.table("equipment").find(r.id());
            boolean booking = "subscribe".equals(r.param("type"));
            Backend.Reply refused = item == null ? fail(404, "设备不存在")
                    : !booking && !"inquiry".equals(r.param("type")) ? fail(422, "类型不正确")
                    : booking ? Backend.require(r, "name", "phone", "time", "info") : Backend.require(r, "name", "phone");
            if (refused != null) {
                return refused;
            }
            JsonObject row = b.insertFrom("subscribes", r, "type", "name", "phone");
            row.addProperty("pid", String.valueOf(r.id()));
            row.addProperty("owner_id", item.get("user_id").getAsInt());
            row.addProperty("ordertime", booking ? r.param("time") : "");
            row.addProperty("orderinfo", booking ? r.param("info") : "");
            row.addProperty("addtime", str(row, "created_at"));
            return ok(booking ? "预约成功，卖家会尽快联系您" : "询价已提交，卖家会尽快联系您", null);
        });
        b.authGet("/api/subscribe", r -> Backend.list(received(b, r, "subscribe"), r));
        b.authGet("/api/inquiryList", r -> Backend.list(received(b, r, "inquiry"), r));

        b.get("/api/buyEquipment", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newest(Backend.filter(b.table("buyEquipment").rows, r, "brand=p_brand", "model=p_model"))) {
                JsonObject out = wantedRow(b, row);
                if (inRange(b, "price", given(r, "price"), str(row, "p_price")) && ageWithin(b, given(r, "age"), str(out, "age"))
                        && contains(r.param("keyword"), str(out, "allname"), str(row, "p_details"))) {
                    rows.add(out);
                }
            }
            return Backend.list(rows, r);
        });
        b.get("/api/buyEquipment/{id}", r -> {
            JsonObject row = b.table("buyEquipment").find(r.id());
            if (row == null) {
                return fail(404, "求购信息不存在");
            }
            JsonObject out = wantedRow(b, row);
            JsonObject info = new JsonObject();
            info.addProperty("brand", name(b, "brand", str(row, "p_brand")));
            info.addProperty("model", str(out, "model"));
            info.addProperty("age", str(out, "age"));
            info.addProperty("kilometre", str(row, "p_kilometre"));
            out.add("info", info);
            out.add("contact", contact(str(row, "p_contact_name"), str(row, "p_contact_tel")));
            return ok("获取成功", out);
        });
        b.authPost("/api/buyEquipment", r -> {
            Backend.Reply refused = Backend.require(r, "p_brand", "p_model", "p_price", "p_kilometre", "p_contact_name", "p_contact_tel");
            if (refused == null) {
                refused = checkIds(b, r);
            }
            if (refused != null) {
                return refused;
            }
            JsonObject row = b.insertFrom("buyEquipment", r, "p_brand", "p_model", "p_price", "p_age", "p_kilometre",
                    "p_contact_name", "p_contact_tel", "p_details");
            row.addProperty("addtime", Backend.now().substring(0, 10));
            return ok("发布成功", null);
        });

        b.get("/api/dealer", r -> Backend.list(Backend.keyword(b.table("dealers").rows, r.param("keyword"), "name", "address"), r));
        b.get("/api/dealer/{id}", r -> b.detail("dealers", r));

        b.authPost("/api/old/user", r -> {
            String type = r.param("usertype");
            if (!"1".equals(type) && !"2".equals(type)) {
                return fail(422, "请选择角色");
            }
            JsonObject row = b.table("oldUsers").first("user_id", r.userId());
            if (row == null) {
                row = b.insertFrom("oldUsers", r);
            }
            row.addProperty("usertype", Integer.parseInt(type));
            return ok("角色设置成功", null);
        });
    }

    private static boolean mine(JsonObject row, Backend.Request r) {
        return String.valueOf(r.userId()).equals(str(row, "user_id"));
    }

    private static Backend.Reply checkSell(Backend b, Backend.Request r) {
        Backend.Reply refused = Backend.require(r, SELL_REQUIRED);
        return refused != null ? refused : checkIds(b, r);
    }

    private static Backend.Reply checkIds(Backend b, Backend.Request r) {
        if (b.table("brand").first("id", r.param("p_brand")) == null || b.table("type").first("id", r.param("p_model")) == null) {
            return fail(422, "品牌或类型不存在");
        }
        try {
            Double.parseDouble(r.param("p_price"));
            Double.parseDouble(r.param("p_kilometre"));
        } catch (NumberFormatException e) {
            return fail(422, "价格和年限须为数字");
        }
        return null;
    }

    /** The parameter when the request has it (not empty, not "0"), else null. */
    private static String given(Backend.Request r, String name) {
        return r.has(name) ? r.param(name) : null;
    }

    /** The field as text, "" when absent. */
    private static String text(JsonObject row, String field) {
        return row.has(field) ? str(row, field) : "";
    }

    /** Whether any text contains the keyword (no keyword: true). */
    private static boolean contains(String keyword, String... texts) {
        for (String t : texts) {
            if (keyword == null || t != null && t.toLowerCase().contains(keyword.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static String name(Backend b, String list, String id) {
        JsonObject row = id == null ? null : b.table(list).first("id", id);
        return row == null ? "" : str(row, "name");
    }

    private static JsonObject contact(String username, String tel) {
        JsonObject c = new JsonObject();
        c.addProperty("username", username);
        c.addProperty("tel", tel);
        return c;
    }

    private static List<String> pics(JsonObject row) {
        List<String> pics = new ArrayList<>();
        for (String p : String.valueOf(str(row, "p_pics")).split(",")) {
            if (!p.trim().isEmpty()) {
                pics.add(p.trim());
            }
        }
        return pics;
    }

    /** "商家" for a dealer's listing or a seller who chose that market role, else "个人". */
    private static String seller(Backend b, JsonObject row) {
        JsonObject role = b.table("oldUsers").first("user_id", str(row, "user_id"));
        return row.has("dealer_id") || role != null && "2".equals(str(role, "usertype")) ? "商家" : "个人";
    }

    private static JsonObject listRow(Backend b, JsonObject row) {
        JsonObject out = new JsonObject();
        List<String> pics = pics(row);
        out.addProperty("id", row.get("id").getAsInt());
        out.addProperty("mainpic", pics.isEmpty() ? "" : pics.get(0));
        out.addProperty("isdealer", seller(b, row));
        out.addProperty("model", name(b, "type", str(row, "p_model")));
        out.addProperty("p_allname", str(row, "p_allname"));
        out.addProperty("price", str(row, "p_price"));
        String month = str(row, "p_month");
        out.addProperty("production_date", str(row, "p_year") + (month.length() == 1 ? "-0" : "-") + month);
        out.addProperty("kilometre", str(row, "p_kilometre"));
        out.addProperty("listtime", str(row, "listtime"));
        return out;
    }

    private static JsonObject detail(Backend b, JsonObject row) {
        JsonObject out = new JsonObject();
        JsonArray pics = Backend.GSON.toJsonTree(pics(row)).getAsJsonArray();
        out.add("pics", pics);
        out.add("pics_original", pics.deepCopy());
        out.addProperty("price", str(row, "p_price"));
        out.addProperty("issell", str(row, "issell"));
        out.addProperty("listtime", str(row, "listtime"));
        out.addProperty("details", str(row, "p_details"));
        JsonObject info = new JsonObject();
        info.addProperty("p_allname", str(row, "p_allname"));
        info.addProperty("brand", name(b, "brand", str(row, "p_brand")));
        info.addProperty("model", name(b, "type", str(row, "p_model")));
        info.addProperty("production_date", str(listRow(b, row), "production_date"));
        info.addProperty("color", text(row, "p_color"));
        info.addProperty("gas", text(row, "p_gas"));
        info.addProperty("kilometre", text(row, "p_kilometre"));
        info.addProperty("p_year", text(row, "p_year"));
        info.addProperty("p_month", text(row, "p_month"));
        info.addProperty("country", text(row, "p_country"));
        for (String f : new String[]{"use", "regular_maintenance", "maintenance_time", "region"}) {
            info.addProperty(f, text(row, f));
        }
        out.add("info", info);
        out.add("contact", contact(str(row, "p_username"), str(row, "p_tel")));
        return out;
    }

    private static JsonObject wantedRow(Backend b, JsonObject row) {
        JsonObject out = new JsonObject();
        String brand = name(b, "brand", str(row, "p_brand"));
        String type = name(b, "type", str(row, "p_model"));
        out.addProperty("id", row.get("id").getAsInt());
        out.addProperty("allname", "求购" + brand + type);
        out.addProperty("model", type);
        out.addProperty("price", str(row, "p_price"));
        out.addProperty("age", name(b, "ageLimit", str(row, "p_age")));
        out.addProperty("kilometre", str(row, "p_kilometre"));
        out.addProperty("addtime", str(row, "addtime"));
        out.addProperty("details", text(row, "p_details"));
        return out;
    }

    /** The bookings or price asks made on the user's listings, newest first. */
    private static List<JsonObject> received(Backend b, Backend.Request r, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newest(b.table("subscribes").where("owner_id", r.userId()))) {
            if (type.equals(str(row, "type"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The range a list entry names, as {low (excluded), high (included)}: "a-b" (a, b], "n以下" and
     * "n以内" (-inf, n], "n以上" (n, inf); any other name ("不限") everything.
     */
    private static double[] range(String name) {
        List<Double> n = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(name);
        while (m.find()) {
            n.add(Double.parseDouble(m.group()));
        }
        double inf = Double.POSITIVE_INFINITY;
        if (n.size() == 2) {
            return new double[]{n.get(0), n.get(1)};
        }
        if (n.size() == 1 && name.contains("以上")) {
            return new double[]{n.get(0), inf};
        }
        return n.size() == 1 ? new double[]{-inf, n.get(0)} : new double[]{-inf, inf};
    }

    /** Whether the value falls in the range named by the list entry with this id (no id: true). */
    private static boolean inRange(Backend b, String list, String id, String value) {
        if (id == null) {
            return true;
        }
        double[] range = range(name(b, list, id));
        double v = Double.parseDouble(value);
        return v > range[0] && v <= range[1];
    }

    /** Whether the wanted row's age range (an ageLimit name) lies within the requested buyAgeLimit entry. */
    private static boolean ageWithin(Backend b, String id, String age) {
        if (id == null) {
            return true;
        }
        double[] want = range(name(b, "buyAgeLimit", id));
        double[] have = age.isEmpty() ? new double[]{Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY} : range(age);
        return have[0] >= want[0] && have[1] <= want[1];
    }
}
