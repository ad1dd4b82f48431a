/*
 * Stand-in for the app's backend (not the real server): the inquiry area. Own tables
 * (seed-inquiry.json, pictures in uploads/): companies (suppliers by plant category 3..13, quality
 * 1 for the home list, user_id of the owning supplier account where there is one), inquiries
 * (sheets of a purchaser, demand rows in inquiryPicsData.data, premium 1 for the home list, winner:
 * the chosen offer's id or 0) and offers (a supplier's prices on a sheet); toggles followCompany
 * and collectInquiry. It writes rows for the personal lists: messages (type "offer": an invitation
 * to quote, opened as the inquiry; "quote": an offer arrived on my sheet; "winning": my offer was
 * chosen; the last two opened as the quotation /api/myOffer/{offer id}) and orders (a company
 * chosen, one row for each side).
 */
package example.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static example.service.Backend.fail;
import static example.service.Backend.ok;
import static example.service.Backend.pick;
import static example.service.Backend.str;

final class InquiryApi {
    static final String FOLLOW = "followCompany";
    static final String COLLECT = "collectInquiry";

    private InquiryApi() {
    }

    static void register(Backend b) {
        b.seed("seed-inquiry.json");
        Backend.Table companies = b.table("companies");
        Backend.Table sheets = b.table("inquiries");
        Backend.Table offers = b.table("offers");

        b.get("/api/categories/{id}", r -> {
            List<JsonObject> rows = Backend.filter(companies.where("category", r.id()), r, "province", "city", "area",
                    "market=market_id", "machining=machining_id", "material=material_id");
            rows = Backend.keyword(rows, r.param("keyword"), "a_name", "range", "business");
            return ok("获取成功", pick(Backend.page(rows, r), "id", "image", "a_name", "range", "production", "establish",
                    "province", "city", "area", "business"));
        });
        b.authGet("/api/company/{id}", r -> {
            JsonObject company = companies.find(r.id());
            if (company == null) {
                return fail(404, "公司不存在");
            }
            JsonObject data = company.deepCopy();
            if (!data.has("product")) {
                data.add("product", new JsonArray());
            }
            data.addProperty("is_follow", b.toggled(FOLLOW, r, r.id()));
            return ok("获取成功", data);
        });
        b.authPost("/api/myfollow/{id}", r -> toggle(b, companies, FOLLOW, r, true, "关注成功", "已关注该公司"));
        b.authGet("/api/myUnfollow/{id}", r -> toggle(b, companies, FOLLOW, r, false, "已取消关注", "尚未关注该公司"));
        b.authPost("/api/wholeFollow/{id}", r -> toggle(b, sheets, COLLECT, r, true, "收藏成功", "已收藏该询价单"));
        b.authGet("/api/wholeUnFollow/{id}", r -> toggle(b, sheets, COLLECT, r, false, "已取消收藏", "尚未收藏该询价单"));

        // drawing quotes: the sheets still taking offers, newest first
        b.get("/api/whole", r -> {
            List<JsonObject> rows = Backend.filter(open(sheets.rows), r, "type_id=business_id", "material_id",
                    "province", "city", "area");
            rows = Backend.keyword(rows, r.param("keyword"), "title", "inquiry_id");
            return ok("获取成功", pick(Backend.page(rows, r), "id", "inquiry_id", "title", "imgs", "business", "material",
                    "start_time", "out_time", "num", "province", "city", "area"));
        });
        // my sheets still taking offers, to invite companies to (MInquiryResult)
        b.authGet("/api/inquiry", r -> {
            List<JsonObject> rows = pick(open(sheets.where("user_id", r.userId())), "id", "title", "start_time", "out_time", "num");
            for (JsonObject row : rows) {
                row.addProperty("click", offers.where("sheet_id", str(row, "id")).size());
            }
            return ok("获取成功", rows);
        });
        b.authPost("/api/inquiry", r -> postSheet(b, r));
        b.authGet("/api/inquiry/{id}", r -> {
            JsonObject sheet = sheets.find(r.id());
            if (sheet == null) {
                return fail(404, "询价单不存在");
            }
            JsonObject mine = null;
            for (JsonObject offer : offers.where("sheet_id", r.id())) {
                if (offer.get("user_id").getAsInt() == r.userId()) {
                    mine = offer;
                }
            }
            return ok("获取成功", detail(b, r, sheet, mine, false));
        });
        b.authPost("/api/inviteOffer", r -> {
            JsonObject sheet = sheets.find(r.id());
            if (sheet == null || sheet.get("user_id").getAsInt() != r.userId()) {
                return fail(404, "询价单不存在");
            }
            int invited = 0;
            for (String id : String.valueOf(r.param("com_id")).split(",")) {
                JsonObject company = companies.find(id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : 0);
                if (company == null) {
                    continue;
                }
                invited++;
                if (company.has("user_id")) {
                    message(b, company.get("user_id").getAsInt(), sheet.get("id").getAsInt(), "offer",
                            font(str(sheet, "enterprise")) + "邀请您为询价单《" + str(sheet, "title") + "》报价");
                }
            }
            return invited == 0 ? fail(422, "请选择邀请报价的公司") : ok("已邀请" + invited + "家企业报价", null);
        });
        b.authPost("/api/offer", r -> postOffer(b, r));
        // the offers on my sheet (MPriceListResult)
        b.authGet("/api/mybusiness/{id}", r -> {
            JsonObject sheet = sheets.find(r.id());
            if (sheet == null || sheet.get("user_id").getAsInt() != r.userId()) {
                return fail(404, "询价单不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject offer : offers.where("sheet_id", r.id())) {
                JsonObject supplier = supplier(b, offer.get("user_id").getAsInt());
                JsonObject row = pick(offer, "id", "week", "total", "is_winning");
                row.addProperty("name", str(supplier, "a_name"));
                row.addProperty("a_exname", str(supplier, "a_exname"));
                row.addProperty("a_extel", str(supplier, "a_extel"));
                JsonObject items = new JsonObject();
                items.add("data", offer.get("rows"));
                row.add("offersOfInquiry", items);
                rows.add(row);
            }
            return ok("获取成功", rows);
        });
        // the inquirer chooses one offer: the supplier is told, each side gets an order
        b.authPost("/api/mybusiness/{id}/enterprises", r -> {
            JsonObject sheet = sheets.find(r.id());
            JsonObject offer = offers.find(r.intParam("uid"));
            if (sheet == null || sheet.get("user_id").getAsInt() != r.userId()) {
                return fail(404, "询价单不存在");
            }
            if (offer == null || offer.get("sheet_id").getAsInt() != r.id()) {
                return fail(404, "报价不存在");
            }
            if (sheet.get("winner").getAsInt() != 0) {
                return fail(422, "已选择报价企业");
            }
            for (JsonObject other : offers.where("sheet_id", r.id())) {
                other.addProperty("status", "未中标");
            }
            offer.addProperty("is_winning", true);
            offer.addProperty("status", "已中标");
            sheet.addProperty("winner", offer.get("id").getAsInt());
            sheet.addProperty("status", "已选定");
            int supplierId = offer.get("user_id").getAsInt();
            message(b, supplierId, offer.get("id").getAsInt(), "winning",
                    "您对询价单《" + str(sheet, "title") + "》的报价已被" + font(str(sheet, "enterprise")) + "选中，请确认订单");
            for (int userId : new int[]{r.userId(), supplierId}) {
                JsonObject order = new JsonObject();
                order.addProperty("user_id", userId);
                order.addProperty("offer_id", offer.get("id").getAsInt());
                order.addProperty("order_only", "DD" + today() + String.format("%04d", offer.get("id").getAsInt()));
                order.addProperty("status", "待确认");
                order.add("title", sheet.get("title"));
                order.add("num", sheet.get("num"));
                order.add("complete_time", sheet.get("out_time"));
                order.add("money", offer.get("total"));
                b.table("orders").insert(order);
            }
            return ok("已选择该企业", null);
        });
        // a quotation: the sheet with this offer's days, remark and prices; the supplier's or the inquirer's
        b.authGet("/api/myOffer/{id}", r -> {
            JsonObject offer = offers.find(r.id());
            JsonObject sheet = offer == null ? null : sheets.find(offer.get("sheet_id").getAsInt());
            if (sheet == null || (offer.get("user_id").getAsInt() != r.userId() && sheet.get("user_id").getAsInt() != r.userId())) {
                return fail(404, "报价单不存在");
            }
            return ok("获取成功", detail(b, r, sheet, offer, true));
        });
        b.authPost("/api/myOffer/{id}/confirm", r -> {
            JsonObject offer = offers.find(r.id());
            if (offer == null || offer.get("user_id").getAsInt() != r.userId()) {
                return fail(404, "报价单不存在");
            }
            if (!offer.get("is_winning").getAsBoolean()) {
                return fail(422, "您的报价尚未被选中");
            }
            if (offer.get("confirmed").getAsBoolean()) {
                return fail(422, "订单已确认");
            }
            offer.addProperty("confirmed", true);
            offer.addProperty("status", "已确认");
            for (JsonObject order : b.table("orders").where("offer_id", r.id())) {
                order.addProperty("status", "进行中");
            }
            return ok("确认成功", null);
        });
    }

    private static Backend.Reply postSheet(Backend b, Backend.Request r) {
        if (r.user.get("role").getAsInt() != 1) {
            return fail(403, "仅采购商可发布询价单");
        }
        Backend.Reply missing = Backend.require(r, "title", "meny", "business", "material_id", "receipt_type", "freight",
                "tax", "out_time", "start_time", "need", "city", "address", "enterprise", "username", "phone",
                "verification_key", "verification_code");
        if (missing != null) {
            return missing;
        }
        JsonArray need = array(r.param("need"));
        if (need.size() == 0) {
            return fail(422, "请添加加工需求");
        }
        if (!b.checkCode(r.param("phone"), r.param("verification_key"), r.param("verification_code"))) {
            return fail(422, "验证码错误或已失效");
        }
        JsonObject sheet = Backend.copy(new JsonObject(), r, "title", "meny", "start_time", "out_time", "content",
                "file_url", "address", "enterprise", "username", "phone");
        sheet.addProperty("user_id", r.userId());
        sheet.addProperty("sex", r.intParam("sex"));
        sheet.addProperty("business_id", r.param("business"));
        sheet.add("business", names(b, "business", r.param("business")));
        sheet.add("material", names(b, "material", r.param("material_id")));
        sheet.addProperty("material_id", r.param("material_id"));
        sheet.addProperty("receipt_type", r.intParam("receipt_type") == 1 ? "企业" : "个人");
        sheet.addProperty("is_enterprises", r.intParam("receipt_type") == 1);
        sheet.addProperty("freight", r.intParam("freight") == 1 ? "包运费" : "不包运费");
        sheet.addProperty("tax", r.intParam("tax") == 1 ? "含税" : "不含税");
        String[] region = (r.param("city") + ",0,0").split(",");
        sheet.addProperty("province", number(region[0]));
        sheet.addProperty("city", number(region[1]));
        sheet.addProperty("area", number(region[2]));
        JsonArray imgs = new JsonArray();
        if (r.has("file_url")) {
            imgs.add(r.param("file_url"));
        }
        JsonArray demands = new JsonArray();
        int num = 0;
        for (JsonElement e : need) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", demands.size() + 1);
            for (String f : new String[]{"img_url", "material", "mBarnd", "unit", "pic_content"}) {
                row.addProperty(f, d.has(f) ? d.get(f).getAsString() : "");
            }
            row.addProperty("num", number(d.has("num") ? d.get("num").getAsString() : ""));
            row.addProperty("price", "");
            num += row.get("num").getAsInt();
            if (!str(row, "img_url").isEmpty()) {
                imgs.add(row.get("img_url"));
            }
            demands.add(row);
        }
        JsonObject pics = new JsonObject();
        pics.add("data", demands);
        sheet.add("inquiryPicsData", pics);
        sheet.add("imgs", imgs);
        sheet.addProperty("img_url", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        sheet.addProperty("num", num);
        sheet.addProperty("status", "报价中");
        sheet.addProperty("winner", 0);
        sheet.addProperty("premium", 0);
        sheet.addProperty("created_at", Backend.now());
        b.table("inquiries").insert(sheet);
        sheet.addProperty("inquiry_id", "XJ" + today() + String.format("%04d", sheet.get("id").getAsInt()));
        return ok("发布成功", null);
    }

    /** need: [{"id": demand row, "piece", "price"}]; each line's total is price × the row's quantity. */
    private static Backend.Reply postOffer(Backend b, Backend.Request r) {
        Backend.Reply missing = Backend.require(r, "id", "week");
        if (missing != null) {
            return missing;
        }
        JsonObject sheet = b.table("inquiries").find(r.id());
        if (sheet == null) {
            return fail(404, "询价单不存在");
        }
        if (sheet.get("user_id").getAsInt() == r.userId()) {
            return fail(422, "不能为自己的询价单报价");
        }
        if (sheet.get("winner").getAsInt() != 0) {
            return fail(422, "该询价单已选定报价企业");
        }
        for (JsonObject offer : b.table("offers").where("sheet_id", r.id())) {
            if (offer.get("user_id").getAsInt() == r.userId()) {
                return fail(422, "您已报过价");
            }
        }
        JsonArray rows = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray need = array(r.param("need"));
        for (JsonElement d : sheet.getAsJsonObject("inquiryPicsData").getAsJsonArray("data")) {
            JsonObject demand = d.getAsJsonObject();
            for (JsonElement e : need) {
                JsonObject line = e.getAsJsonObject();
                if (!str(line, "id").equals(str(demand, "id"))) {
                    continue;
                }
                BigDecimal price;
                try {
                    price = new BigDecimal(str(line, "price"));
                } catch (NumberFormatException ex) {
                    return fail(422, "报价格式不正确");
                }
                BigDecimal sum = price.multiply(demand.get("num").getAsBigDecimal());
                total = total.add(sum);
                JsonObject row = pick(demand, "id", "img_url", "material", "num");
                row.add("m_barnd", demand.get("mBarnd"));
                row.addProperty("price", plain(price));
                row.addProperty("total", plain(sum));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return fail(422, "请填写报价");
        }
        JsonObject offer = pick(sheet, "inquiry_id", "title", "start_time", "out_time");
        offer.addProperty("user_id", r.userId());
        offer.addProperty("sheet_id", r.id());
        offer.add("a_name", sheet.get("enterprise"));
        offer.addProperty("status", "已报价");
        offer.addProperty("week", r.param("week"));
        offer.addProperty("explain", r.has("explain") ? r.param("explain") : "");
        offer.addProperty("total", plain(total));
        offer.addProperty("is_winning", false);
        offer.addProperty("confirmed", false);
        offer.add("rows", rows);
        offer.addProperty("created_at", Backend.now());
        b.table("offers").insert(offer);
        message(b, sheet.get("user_id").getAsInt(), offer.get("id").getAsInt(), "quote",
                font(str(supplier(b, r.userId()), "a_name")) + "对询价单《" + str(sheet, "title") + "》报价，总价 " + plain(total) + " 元");
        return ok("报价成功", null);
    }

    /** InquiryDetailResult's data: the sheet, with the offer's days, remark and prices when quotation is set. */
    private static JsonObject detail(Backend b, Backend.Request r, JsonObject sheet, JsonObject offer, boolean quotation) {
        JsonObject data = pick(sheet, "id", "title", "meny", "start_time", "out_time", "content", "business", "material",
                "receipt_type", "freight", "tax", "is_enterprises");
        data.addProperty("is_follow", b.toggled(COLLECT, r, sheet.get("id").getAsInt()));
        boolean winning = offer != null && offer.get("is_winning").getAsBoolean();
        boolean confirmed = offer != null && offer.get("confirmed").getAsBoolean();
        // 0: chosen and waiting for the supplier's confirmation, 1: confirmed, 2: not chosen
        data.addProperty("order_status_original", confirmed ? 1 : winning ? 0 : 2);
        JsonArray demands = sheet.getAsJsonObject("inquiryPicsData").getAsJsonArray("data").deepCopy();
        for (JsonElement d : demands) {
            for (JsonElement line : quotation ? offer.getAsJsonArray("rows") : new JsonArray()) {
                if (str(line.getAsJsonObject(), "id").equals(str(d.getAsJsonObject(), "id"))) {
                    d.getAsJsonObject().add("price", line.getAsJsonObject().get("price"));
                }
            }
        }
        JsonObject pics = new JsonObject();
        pics.add("data", demands);
        data.add("inquiryPicsData", pics);
        data.add("inquiryOffers", quotation ? pick(offer, "week", "explain") : null);
        JsonObject info = pick(sheet, "province", "city", "area", "address", "enterprise", "username", "phone");
        info.addProperty("is_winning", sheet.get("user_id").getAsInt() == r.userId() || winning);
        data.add("inquiryInfo", info);
        return data;
    }

    private static Backend.Reply toggle(Backend b, Backend.Table table, String kind, Backend.Request r, boolean on,
                                        String done, String already) {
        if (table.find(r.id()) == null) {
            return fail(404, "内容不存在");
        }
        return b.toggle(kind, r, r.id(), on) ? ok(done, null) : fail(422, already);
    }

    /** The quoting supplier as the price list shows it: its company, else its account. */
    private static JsonObject supplier(Backend b, int userId) {
        JsonObject company = b.table("companies").first("user_id", userId);
        if (company != null) {
            return company;
        }
        JsonObject user = b.table("users").find(userId);
        JsonObject s = new JsonObject();
        s.add("a_name", user.get("nickname"));
        s.add("a_exname", user.get("exname"));
        s.add("a_extel", user.get("extel"));
        return s;
    }

    private static void message(Backend b, int userId, int infoId, String type, String info) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("info_id", infoId);
        row.addProperty("type", type);
        row.addProperty("info", info);
        row.addProperty("time", Backend.now());
        b.table("messages").insert(row);
    }

    private static String font(String text) {
        return "<font color=\"#f08300\">" + text + "</font>";
    }

    private static List<JsonObject> open(List<JsonObject> sheets) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sheet : sheets) {
            if (sheet.get("winner").getAsInt() == 0) {
                rows.add(0, sheet);
            }
        }
        return rows;
    }

    /** The names of the lookup list's rows with these comma-separated ids. */
    private static JsonArray names(Backend b, String list, String ids) {
        JsonArray names = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject row = b.table(list).first("id", id.trim());
            if (row != null) {
                names.add(row.get("name"));
            }
        }
        return names;
    }

    private static JsonArray array(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static int number(String s) {
        return s.trim().matches("\\d{1,9}") ? Integer.parseInt(s.trim()) : 0;
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
