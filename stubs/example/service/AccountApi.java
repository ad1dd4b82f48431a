/*
 * Stand-in for the app's backend (not the real server): the account calls. Verification codes,
 * register, log in, profile, forgotten password, changed phone, image upload and the served
 * uploads, and the refused public-account money check.
 * Accounts live in table "users"; new ones are never paid or verified (status 0 "未审核",
 * jog_user_type 0 until the user picks one).
 */
package example.service;

import com.google.gson.JsonObject;

import static example.service.Backend.fail;
import static example.service.Backend.ok;
import static example.service.Backend.require;
import static example.service.Backend.str;

final class AccountApi {

    private AccountApi() {
    }

    static void register(final Backend b) {
        b.seed("seed-accounts.json");
        b.post("/api/verificationCodes", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail(422, "手机号格式不正确");
            }
            JsonObject data = new JsonObject();
            data.addProperty("key", b.issueCode(phone));
            return ok("验证码已发送", data);
        });
        b.post("/api/users", r -> {
            Backend.Reply missing = require(r, "phone", "verification_key", "verification_code", "nickname",
                    "a_role", "a_exname", "password");
            if (missing != null) {
                return missing;
            }
            int role = r.intParam("a_role");
            if (role != 1 && role != 2) {
                return fail(422, "账号类型不正确");
            }
            if (b.table("users").first("phone", r.param("phone")) != null) {
                return fail(422, "该手机号已注册");
            }
            Backend.Reply refused = checkNewPassword(b, r);
            if (refused != null) {
                return refused;
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone", r.param("phone"));
            user.addProperty("password", r.param("password"));
            user.addProperty("nickname", r.param("nickname"));
            user.addProperty("role", role);
            user.addProperty("role_name", role == 1 ? "采购商" : "供应商");
            user.addProperty("exname", r.param("a_exname"));
            user.addProperty("extel", r.param("phone"));
            user.addProperty("status", 0);
            user.addProperty("jog_user_type", 0);
            user.addProperty("created_at", Backend.now());
            b.table("users").insert(user);
            user.addProperty("num", String.valueOf(100000 + user.get("id").getAsInt()));
            return ok("注册成功", null);
        });
        b.post("/api/authorizations", r -> {
            JsonObject user = b.table("users").first("phone", r.param("phone"));
            if (user == null || !str(user, "password").equals(r.param("password"))) {
                return fail(422, "手机号或密码错误");
            }
            return ok("登录成功", token(b, user));
        });
        b.authGet("/api/user", r -> {
            JsonObject profile = r.user.deepCopy();
            profile.remove("password");
            return ok("获取成功", profile);
        });
        b.post("/api/user/forgetPassword", r -> {
            Backend.Reply missing = require(r, "phone", "verification_key", "verification_code", "password");
            if (missing != null) {
                return missing;
            }
            JsonObject user = b.table("users").first("phone", r.param("phone"));
            if (user == null) {
                return fail(422, "该手机号未注册");
            }
            Backend.Reply refused = checkNewPassword(b, r);
            if (refused != null) {
                return refused;
            }
            user.addProperty("password", r.param("password"));
            return ok("密码修改成功", null);
        });
        b.authPost("/api/user/phone", r -> {
            Backend.Reply missing = require(r, "old_phone", "phone", "password", "verification_key", "verification_code");
            if (missing != null) {
                return missing;
            }
            if (!str(r.user, "phone").equals(r.param("old_phone"))) {
                return fail(422, "原手机号不正确");
            }
            if (!str(r.user, "password").equals(r.param("password"))) {
                return fail(422, "密码错误");
            }
            if (b.table("users").first("phone", r.param("phone")) != null) {
                return fail(422, "该手机号已注册");
            }
            if (!b.checkCode(r.param("phone"), r.param("verification_key"), r.param("verification_code"))) {
                return fail(422, "验证码错误或已失效");
            }
            if (str(r.user, "phone").equals(str(r.user, "extel"))) {
                r.user.addProperty("extel", r.param("phone"));
            }
            r.user.addProperty("phone", r.param("phone"));
            return ok("手机号修改成功", null);
        });
        b.authPost("/api/images", r -> {
            Backend.Upload image = r.files.get("image");
            if (image == null || image.bytes.length == 0) {
                return fail(422, "请选择图片");
            }
            JsonObject data = new JsonObject();
            data.addProperty("path", b.keepUpload(image));
            return ok("上传成功", data);
        });
        b.get("/uploads/{name}", r -> Backend.file(r.param("name"), b.upload(r.param("name"))));
        b.authPost("/api/checkMoney", r -> fail(403, "暂不受理公账打款验证"));
    }

    /** Confirmation equal to the password, and key and code valid for the phone. */
    private static Backend.Reply checkNewPassword(Backend b, Backend.Request r) {
        if (!r.param("password").equals(r.param("password_confirmation"))) {
            return fail(422, "两次密码不一致");
        }
        if (!b.checkCode(r.param("phone"), r.param("verification_key"), r.param("verification_code"))) {
            return fail(422, "验证码错误或已失效");
        }
        return null;
    }

    private static JsonObject token(Backend b, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token_type", "Bearer");
        data.addProperty("access_token", b.issueToken(user));
        data.addProperty("expires_in", Backend.TOKEN_SECONDS);
        return data;
    }
}
