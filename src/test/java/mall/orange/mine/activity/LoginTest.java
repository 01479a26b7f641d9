/*
 * Signs in through the phone, password and WeChat login screens against the shop server rule, then
 * reads the outcome from MMKV's default store (access_token, user_id) and from the server's
 * account state. Tests that should skip the password screen give the account a password first.
 * WeChat flows install WeChatStandIn, click the WeChat button, then call authorize on the server
 * to complete the sign-in. The helpers type into fields, fetch the SMS code the server issued, and
 * wait for the protocol box before ticking it.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mall.orange.mine.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.test.WeChatStandIn;
import mall.orange.ui.widget.ProtocolView;
import shopstub.State;

/**
 * Sign-in by SMS code, password and WeChat, against the shop stand-in; the binding of a phone or
 * WeChat that a sign-in leads to, and the password that a user without one is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800138000";

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void smsCodeLoginStoresTheTokenThatTheNextScreenSends() {
        Activity login = Screens.open("/mine/login/phone");
        TextView send = login.findViewById(R.id.tv_send);
        // Ten digits only: sending stays disabled until the full eleven-digit number is typed.
        type(login, R.id.edt_phone, "1380013800");
        assertFalse(send.isEnabled());
        type(login, R.id.edt_phone, PHONE);
        assertTrue(send.isEnabled());
        enterCode(login, PHONE);

        CheckBox agree = protocolBox(login);
        // A login click without agreeing to the protocol only shows the hint toast.
        login.findViewById(R.id.ll_phone).performClick();
        assertEquals(login.getString(R.string.common_protocol_hint), ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        login.findViewById(R.id.ll_phone).performClick();
        shop.waitFor(login::isFinishing);
        // The token is kept so the end of the test can check that setting the password left it
        // unchanged.
        String token = MMKV.defaultMMKV().decodeString("access_token");
        assertEquals(10001, MMKV.defaultMMKV().decodeInt("user_id"));

        // no password yet: the password screen, whose request carries the new token
        Activity password = Screens.started();
        // The account has no password, so sign-in goes on to the password screen.
        assertTrue(password instanceof PasswordSettingActivity);
        type(password, R.id.edt_pwd, "orange88");
        type(password, R.id.edt_re_pwd, "orange89");
        password.findViewById(R.id.btn_commit).performClick();
        // Mismatched entries are refused on the screen with a toast.
        assertEquals(password.getString(R.string.common_password_input_unlike), ShadowToast.getTextOfLatestToast());
        type(password, R.id.edt_re_pwd, "orange88");
        password.findViewById(R.id.btn_commit).performClick();
        shop.waitFor(password::isFinishing);
        // The server now holds the password set on the screen.
        assertEquals("orange88", shop.server().state().byPhone(PHONE).password);
        assertEquals(token, MMKV.defaultMMKV().decodeString("access_token"));
    }

    @Test
    public void passwordLoginRefusesAWrongPassword() {
        // With a password on the account, password login can succeed and no password screen
        // follows.
        shop.server().state().byPhone(PHONE).password = "orange88";
        Screens.open("/mine/login/phone").findViewById(R.id.tv_switch_account).performClick();
        Activity login = Screens.started();
        assertTrue(login instanceof LoginPasswordActivity);
        agree(login);
        type(login, R.id.edt_phone, PHONE);
        type(login, R.id.edt_password, "orange99");
        login.findViewById(R.id.ll_phone).performClick();
        shop.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no token.
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));

        type(login, R.id.edt_password, "orange88");
        login.findViewById(R.id.ll_phone).performClick();
        shop.waitFor(login::isFinishing);
        assertEquals(10001, MMKV.defaultMMKV().decodeInt("user_id"));
    }

    @Test
    public void weChatLoginOfABoundUser() {
        // The password keeps this bound user from being sent to the password screen.
        shop.server().state().byPhone(PHONE).password = "orange88";
        weChatSignIn("o_orange_10001");
        assertEquals(10001, MMKV.defaultMMKV().decodeInt("user_id"));
    }

    /** A bound WeChat user without a password, from the phone screen and the password screen: the sign-in is kept. */
    @Test
    public void weChatLoginWithoutAPasswordFromThePhoneOrPasswordScreenIsKept() {
        WeChatStandIn.install();
        Activity phone = Screens.open("/mine/login/phone");
        agree(phone);
        phone.findViewById(R.id.ll_wx).performClick();
        WeChatStandIn.authorize(shop.server(), "o_orange_10001", "橙子");
        // Without a password, the sign-in leads to the password screen.
        shop.waitFor(Screens::hasStarted);
        assertTrue(Screens.started() instanceof PasswordSettingActivity);
        assertEquals(10001, MMKV.defaultMMKV().decodeInt("user_id"));

        // Clearing user_id makes the final assert prove that the second sign-in stored it again.
        MMKV.defaultMMKV().removeValueForKey("user_id");
        phone.findViewById(R.id.tv_switch_account).performClick();
        Activity login = Screens.started();
        agree(login);
        login.findViewById(R.id.ll_wx).performClick();
        WeChatStandIn.authorize(shop.server(), "o_orange_10001", "橙子");
        shop.waitFor(login::isFinishing);
        assertEquals(10001, MMKV.defaultMMKV().decodeInt("user_id"));
    }

    /** A WeChat user new to the shop binds a phone number; the bound account then has both. */
    @Test
    public void aNewWeChatUserBindsAPhone() {
        weChatSignIn("o_new_user");
        // An openid the server does not know gets no token yet; binding a phone comes first.
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));

        Activity bind = Screens.started();
        assertTrue(bind instanceof BindPhoneActivity);
        type(bind, R.id.edt_phone, "13900139000");
        enterCode(bind, "13900139000");
        bind.findViewById(R.id.ll_phone).performClick();
        shop.waitFor(bind::isFinishing);
        State.Account account = shop.server().state().byPhone("13900139000");
        // The bound account now carries the WeChat openid as well as the phone.
        assertEquals("o_new_user", account.openid());
        assertEquals(account.id(), MMKV.defaultMMKV().decodeInt("user_id"));
        // The new account has no password, so the password screen follows.
        assertTrue(Screens.started() instanceof PasswordSettingActivity);
    }

    /** A phone user without WeChat is asked to bind one after the SMS login. */
    @Test
    public void aPhoneUserBindsWeChat() {
        // Without wx_openid the seed account is a phone user lacking WeChat; its password leaves
        // only the WeChat binding to follow.
        shop.server().state().byPhone(PHONE).user.remove("wx_openid");
        shop.server().state().byPhone(PHONE).password = "orange88";
        WeChatStandIn.install();
        Activity login = Screens.open("/mine/login/phone");
        agree(login);
        type(login, R.id.edt_phone, PHONE);
        enterCode(login, PHONE);
        login.findViewById(R.id.ll_phone).performClick();
        shop.waitFor(Screens::hasStarted);

        Activity bind = Screens.started();
        assertTrue(bind instanceof BindWxActivity);
        bind.findViewById(R.id.ll_wx).performClick();
        WeChatStandIn.authorize(shop.server(), "o_wx_of_phone", "橙子");
        shop.waitFor(bind::isFinishing);
        assertEquals("o_wx_of_phone", shop.server().state().byPhone(PHONE).openid());
        assertEquals(10001, MMKV.defaultMMKV().decodeInt("user_id"));
    }

    /** Signs in with WeChat from the WeChat login screen, as this WeChat user. */
    private void weChatSignIn(String openid) {
        WeChatStandIn.install();
        Activity login = Screens.open("/mine/login/wx");
        agree(login);
        login.findViewById(R.id.ll_wx).performClick();
        WeChatStandIn.authorize(shop.server(), openid, "橙子");
        shop.waitFor(login::isFinishing);
    }

    /** Asks for the SMS code and types in the one the phone got. */
    private void enterCode(Activity screen, String phone) {
        screen.findViewById(R.id.tv_send).performClick();
        // Polls because the code arrives after a request; lastCode is null until the server has
        // issued one.
        shop.waitFor(() -> shop.server().state().lastCode(phone) != null);
        type(screen, R.id.edt_code, shop.server().state().lastCode(phone));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The protocol box, once the screen's protocols have come. */
    private CheckBox protocolBox(Activity screen) {
        ProtocolView protocol = screen.findViewById(R.id.protocol);
        // The protocol view shows only once the screen's protocols have loaded, so the box is
        // ticked after that.
        shop.waitFor(protocol::isShow);
        return protocol.findViewById(R.id.checkbox);
    }

    private void agree(Activity screen) {
        protocolBox(screen).setChecked(true);
    }
}
