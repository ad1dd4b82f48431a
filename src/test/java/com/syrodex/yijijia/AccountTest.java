/*
 * Drives the account screens end to end under Robolectric against the backend that AppTest starts
 * for each test: log in, register, the code countdown, forgotten and revised password, changed
 * phone, log out and stale tokens. Each test types into views, taps buttons, then checks the
 * latest toast, whether the screen finishes, the token kept by Constant and rows in the backend's
 * users and tokens tables. The helpers at the end chain these steps. getCode must run before a
 * screen's code field is checked, and logIn clears the stored token first, so every attempt starts
 * logged out.
 */
package com.syrodex.yijijia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.login.ForgetPasswordActivity;
import com.syrodex.yijijia.activity.login.LoginActivity;
import com.syrodex.yijijia.activity.login.RegisterActivity;
import com.syrodex.yijijia.activity.personal.RevisePasswordActivity;
import com.syrodex.yijijia.activity.personal.RevisePhoneActivity;
import com.syrodex.yijijia.activity.personal.SettingActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * A phone with no account when a test starts. registerRefusesWrongCodeAndTakenPhone checks
     * that it still has none after refused registrations.
     */
    private static final String NEW_PHONE = "13900000009";

    // ---- log in ----

    @Test
    public void loginChecksFieldsRefusesWrongPasswordAndStoresToken() {
        LoginActivity login = open(LoginActivity.class);
        // The empty-field checks toast at once, so the latest toast is read directly and not
        // awaited.
        click(login, R.id.bt_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // The account is typed with spaces around it and passes. The whitespace-only password is
        // refused as missing, so blanks do not count as a password.
        type(login, R.id.et_account, " 13800000001 ");
        type(login, R.id.et_password, "   ");
        click(login, R.id.bt_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password is only refused by the backend's answer, so the toast is awaited. No
        // token is stored and the screen stays open.
        type(login, R.id.et_password, "654321");
        click(login, R.id.bt_login);
        awaitToast("手机号或密码错误");
        assertNull(Constant.getToken());
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "123456");
        click(login, R.id.bt_login);
        // On success the screen finishes and stores "Bearer " plus the token. substring(7) drops
        // those seven characters to find the token's user, here id 1.
        await(login::isFinishing);
        String token = Constant.getToken();
        assertTrue(token.startsWith("Bearer "));
        assertEquals("1", tokenUser(token.substring(7)));
        next(MainActivity.class);
    }

    // ---- register ----

    @Test
    public void codeButtonCountsDownSixtySeconds() {
        RegisterActivity register = open(RegisterActivity.class);
        TextView code = register.findViewById(R.id.tv_code);
        click(register, R.id.tv_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // "12345" passes the empty check but fails the format check, and the button stays enabled
        // because no code was sent.
        type(register, R.id.et_phone, "12345");
        click(register, R.id.tv_code);
        awaitToast("手机号格式不正确");
        assertTrue(code.isEnabled());

        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.tv_code);
        awaitToast("验证码已发送");
        // The backend records the code it issued, so the test can read it. It must be four digits.
        assertTrue(backend.lastCode(NEW_PHONE).matches("\\d{4}"));
        assertFalse(code.isEnabled());
        // The countdown starts at 59s right after the tap. After 30 s it reads 29s (59 − 30). The
        // next 30 s run past the remaining 29, so the button is enabled again with its label
        // restored.
        assertEquals("59s", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("29s", code.getText().toString());
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
    }

    @Test
    public void registerToastsEachMissingFieldInOrder() {
        RegisterActivity register = open(RegisterActivity.class);
        // Each expectToast taps register with one more field filled. The toast therefore names the
        // first field still missing, in the screen's order: phone, code request, code, company,
        // contact, password, confirmation.
        expectToast(register, "请输入手机号码");
        type(register, R.id.et_phone, NEW_PHONE);
        expectToast(register, "请获取验证码");
        getCode(register, NEW_PHONE);
        // The code field is cleared after a code was requested: having asked for a code is not
        // enough, the field itself must be filled.
        type(register, R.id.et_code, "");
        expectToast(register, "请输入验证码");
        type(register, R.id.et_code, backend.lastCode(NEW_PHONE));
        expectToast(register, "请输入公司名称");
        type(register, R.id.et_company, "新星机械");
        expectToast(register, "请输入联系人");
        type(register, R.id.et_contacts, "王五");
        // The password is typed but its confirmation is empty, and the toast still asks for a
        // password, so the check covers both fields.
        type(register, R.id.et_password, "abc123");
        expectToast(register, "请输入密码");
        type(register, R.id.et_check_password, "abc124");
        expectToast(register, "两次密码不一致");
        // After every refusal no account exists for the phone.
        assertNull(backend.table("users").first("phone", NEW_PHONE));
    }

    @Test
    public void registerAsSupplierOrPurchaserReturnsToLoginWhichLogsIn() {
        // Picking l_supplier stores role 2. The company typed becomes nickname and the contact
        // becomes exname.
        JsonObject supplier = registerFromLogin(R.id.l_supplier, "企业/供应商", NEW_PHONE);
        assertEquals(2, supplier.get("role").getAsInt());
        assertEquals("新星机械", supplier.get("nickname").getAsString());
        assertEquals("王五", supplier.get("exname").getAsString());

        // Cleared so the second registration's login starts logged out, as the first one did.
        Constant.saveToken(null);
        JsonObject purchaser = registerFromLogin(R.id.l_resume, "采购商", "13900000008");
        assertEquals(1, purchaser.get("role").getAsInt());
        // Picking l_resume stores role 1 with status 0.
        assertEquals(0, purchaser.get("status").getAsInt());
    }

    @Test
    public void registerRefusesWrongCodeAndTakenPhone() {
        RegisterActivity register = open(RegisterActivity.class);
        fillRegister(register, NEW_PHONE);
        // wrong() gives a code that differs from the one issued, so only the code is at fault
        // here.
        type(register, R.id.et_code, wrong(backend.lastCode(NEW_PHONE)));
        click(register, R.id.bt_register);
        awaitToast("验证码错误或已失效");
        assertFalse(register.isFinishing());

        // A fresh screen, since the refused one stays open with its fields filled.
        register = open(RegisterActivity.class);
        fillRegister(register, "13800000002");
        click(register, R.id.bt_register);
        awaitToast("该手机号已注册");
        // 13800000002 already has an account, and it still has exactly one after the refusal.
        assertEquals(1, backend.table("users").where("phone", "13800000002").size());
        assertNull(backend.table("users").first("phone", NEW_PHONE));
    }

    // ---- passwords ----

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_forget);
        // The reset screen is started from the login screen's intent, as a user reaches it.
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        getCode(forget, "13800000001");
        type(forget, R.id.et_password, "newpass1");
        type(forget, R.id.et_check_password, "newpass2");
        expectToast(forget, "两次密码不一致");
        type(forget, R.id.et_check_password, "newpass1");
        click(forget, R.id.bt_confirm);
        awaitToast("密码修改成功");
        assertTrue(forget.isFinishing());

        // After the reset only the new password logs in, and the old 123456 is refused.
        assertOnlyLogsIn("13800000001", "newpass1", "123456");
    }

    @Test
    public void revisedPasswordBySmsCodeIsTheOnlyOneThatLogsIn() {
        loginAs("13800000002");
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.l_password);
        RevisePasswordActivity revise = Robolectric.buildActivity(RevisePasswordActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // The phone is typed without asking for a code, so the confirm tap stops at the code
        // check.
        type(revise, R.id.et_phone, "13800000002");
        expectToast(revise, "请获取验证码");
        getCode(revise, "13800000002");
        expectToast(revise, "请输入密码");
        type(revise, R.id.et_password, "s3cret");
        type(revise, R.id.et_check_password, "s3cret");
        click(revise, R.id.bt_confirm);
        awaitToast("密码修改成功");
        assertTrue(revise.isFinishing());
        // The screen returns RESULT_OK to the settings screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(revise).getResultCode());

        assertOnlyLogsIn("13800000002", "s3cret", "123456");
    }

    // ---- phone ----

    @Test
    public void revisedPhoneLogsInAndOldOneNoLonger() {
        loginAs("13800000001");
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.l_phone);
        RevisePhoneActivity revise = Robolectric.buildActivity(RevisePhoneActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // The screen checks the password before the code request, as the two expectToast calls
        // show.
        type(revise, R.id.et_phone_old, "13800000001");
        type(revise, R.id.et_phone, NEW_PHONE);
        expectToast(revise, "请输入密码");
        type(revise, R.id.et_password, "123456");
        expectToast(revise, "请获取验证码");
        getCode(revise, NEW_PHONE);

        // A wrong current password is refused by the backend with its own toast.
        type(revise, R.id.et_password, "111111");
        click(revise, R.id.bt_confirm);
        awaitToast("密码错误");
        // a refused try used no code: the same one still works
        type(revise, R.id.et_password, "123456");
        click(revise, R.id.bt_confirm);
        awaitToast("手机号修改成功");
        assertTrue(revise.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(revise).getResultCode());

        // The new phone logs in with the unchanged password, and the old phone is refused.
        assertNull(logIn(NEW_PHONE, "123456"));
        assertEquals("手机号或密码错误", logIn("13800000001", "123456"));
    }

    // ---- session ----

    @Test
    public void logOutClearsTokenAndShowsLogin() {
        loginAs("13800000001");
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.bt_login_out);
        // Logging out clears the token at once, without waiting for any request.
        assertNull(Constant.getToken());
        assertTrue(setting.isFinishing());
        Intent next = next(LoginActivity.class);
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so it replaces the screens
        // left behind.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Without a token the login screen stays open rather than finishing.
        assertFalse(login.isFinishing());
    }

    @Test
    public void mainKeepsTheProfileOfTheLoggedInUser() {
        loginAs("13800000002");
        open(MainActivity.class);
        // The profile is fetched after MainActivity opens, so Constant holds it only once the
        // answer has arrived.
        await(() -> Constant.getPersonalImf() != null);
        PersonalImfResult.DataBean me = Constant.getPersonalImf();
        assertEquals(2, me.id);
        assertEquals(2, me.role);
        assertEquals("供应商", me.role_name);
        assertEquals("示例加工厂", me.nickname);
        assertEquals("100002", me.num);
        assertEquals(0, me.status);
    }

    @Test
    public void missingOrStaleTokenGoesToLogin() {
        // With no stored token at all, the home screen sends the user to log in.
        open(MainActivity.class);
        assertSentToLogin();

        JsonObject user = backend.table("users").first("phone", "13800000001");
        // A token is issued and then revoked, so the app holds a token the backend no longer
        // accepts.
        String token = backend.issueToken(user);
        backend.revokeToken(token);
        Constant.saveToken("Bearer " + token);
        open(MainActivity.class);
        assertSentToLogin();
        // A refused token leaves no profile behind.
        assertNull(Constant.getPersonalImf());
    }

    // ---- helpers ----

    private void assertSentToLogin() {
        // peek leaves the started intent in place. It is cleared below, so a later check in the
        // same test sees only new starts.
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // the home tab's other requests toast too: look among all toasts
        await(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        // The stale token is cleared along with the redirect.
        assertNull(Constant.getToken());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Registers the phone from the login screen with the type picked, and returns the stored account. */
    private JsonObject registerFromLogin(int typeId, String label, String phone) {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_register);
        Intent started = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        // The label of the view's second child confirms which account type the id stands for
        // before it is picked.
        assertEquals(label, ((TextView) ((ViewGroup) register.findViewById(typeId)).getChildAt(1)).getText().toString());
        click(register, typeId);
        fillRegister(register, phone);
        click(register, R.id.bt_register);
        awaitToast("注册成功");
        assertTrue(register.isFinishing());

        // Robolectric does not pass results between activities by itself. This hands the register
        // screen's result to the login screen, which then logs in and finishes.
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        await(login::isFinishing);
        next(MainActivity.class);
        JsonObject user = backend.table("users").first("phone", phone);
        // The stored token belongs to the account just created.
        assertEquals(String.valueOf(user.get("id").getAsInt()), tokenUser(Constant.getToken().substring(7)));
        return user;
    }

    private void fillRegister(Activity register, String phone) {
        getCode(register, phone);
        type(register, R.id.et_company, "新星机械");
        type(register, R.id.et_contacts, "王五");
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_check_password, "abc123");
    }

    /** Types the phone, asks the screen for a code and types the code the backend issued. */
    private void getCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        // Resetting toasts first keeps a "验证码已发送" from an earlier request from satisfying the
        // wait.
        ShadowToast.reset();
        click(screen, R.id.tv_code);
        awaitToast("验证码已发送");
        type(screen, R.id.et_code, backend.lastCode(phone));
    }

    /** Clicks the screen's confirm button and expects this toast at once (a check on the screen). */
    private static void expectToast(Activity screen, String text) {
        ShadowToast.reset();
        // The register screen's confirm button has a different id from the other screens'.
        click(screen, screen instanceof RegisterActivity ? R.id.bt_register : R.id.bt_confirm);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Logs in through a fresh login screen; returns null on success, else the toast shown. */
    private String logIn(String phone, String password) {
        Constant.saveToken(null);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        click(login, R.id.bt_login);
        // Waits for whichever comes first: the screen finishing or any toast. The reset just
        // before the click makes sure the toast is from this attempt.
        await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    private void assertOnlyLogsIn(String phone, String password, String oldPassword) {
        assertEquals("手机号或密码错误", logIn(phone, oldPassword));
        assertNull(logIn(phone, password));
        assertTrue(Constant.getToken().startsWith("Bearer "));
    }

    private static String wrong(String code) {
        // The result always differs from the code: "4821" gives "0000", and "0000" gives "0001".
        return code.equals("0000") ? "0001" : "0000";
    }

    /** The id of the account the backend has this token for. */
    private String tokenUser(String token) {
        // Looks the token up in the backend's tokens table and returns its user_id as text.
        return String.valueOf(backend.table("tokens").first("token", token).get("user_id").getAsInt());
    }
}
