package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.test.WeChatStandIn;
import shopstub.State;

/**
 * The logged-in user's settings (the settings screen, the profile dialog, account settings with
 * the password and phone dialogs, protocols, about) and the account cancellation, against the shop
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Written to MMKV before each test; dialogs must show it as 138****8000, and lastCode and
     * byPhone look it up.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private State.Account account;

    @Before
    public void logIn() {
        account = shop.login();
        // the personal centre keeps the phone of the user it showed
        MMKV.defaultMMKV().encode("user_phone", PHONE);
    }

    @Test
    public void settingsShowTheUserClearTheCacheAndOpenTheirScreens() throws IOException {
        // A 4096-byte file in the cache dir keeps the shown cache size above 0K, so clearing it
        // has something to show.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin").toPath(), new byte[4096]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity settings = Screens.open("/mine/setting");
        shop.waitFor(() -> "橙子会员".equals(text(settings, R.id.mine_set_name)));
        TextView cache = settings.findViewById(R.id.mine_set_lj);
        assertNotEquals("0K", cache.getText().toString());

        settings.findViewById(R.id.mine_set_clear_cly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button of the clear dialog must bring the shown size to exactly 0K.
        shop.waitFor(() -> "0K".equals(cache.getText().toString()));

        // Each row starts its own screen; Screens.started returns the newest one, so each check
        // follows its own click.
        settings.findViewById(R.id.mine_set_login_cly).performClick();
        assertTrue(Screens.started() instanceof SettingActivity);
        settings.findViewById(R.id.mine_set_xy_cly).performClick();
        RecyclerView protocols = Screens.started().findViewById(R.id.recyclerView);
        shop.waitFor(() -> protocols.getAdapter().getItemCount() == 6);
        settings.findViewById(R.id.mine_set_version_cly).performClick();
        // The about screen shows the settings screen's version text with a V prefix.
        assertEquals("V " + text(settings, R.id.mine_set_version_text), text(Screens.started(), R.id.tv_version));
    }

    @Test
    public void logOutEndsTheSession() {
        Activity settings = Screens.open("/mine/setting");
        settings.findViewById(R.id.layout_exit).performClick();
        // Logging out must drop the stored token and leave the Authorization header with the bare
        // Bearer prefix.
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
        assertEquals("Bearer ", EasyConfig.getInstance().getHeaders().getHeaders().get("Authorization"));
    }

    @Test
    public void profileDialogUploadsAnAvatarSavesTheNicknameAndTakesWeChat() throws IOException {
        Activity settings = Screens.open("/mine/setting");
        shop.waitFor(() -> "橙子会员".equals(text(settings, R.id.mine_set_name)));
        settings.findViewById(R.id.mine_set_root_cly).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();

        // the gallery (a device) hands back the picture the user picked, compressed; PictureSelector
        // drops a click within 600 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The picker is bypassed: a LocalMedia whose compress path points at a temp file is handed
        // straight to the result listener, as if the gallery had returned it.
        profile.findViewById(R.id.header_item_img).performClick();
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(picture.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        // The upload shows a progress dialog; waiting until it hides waits for the upload reply.
        Dialog uploading = ShadowDialog.getLatestDialog();
        shop.waitFor(() -> !uploading.isShowing());
        ((EditText) profile.findViewById(R.id.header_item_name)).setText("新昵称");
        profile.findViewById(R.id.tv_confirm).performClick();
        shop.waitFor(() -> !profile.isShowing());
        // The server must hold the new nickname and an avatar path under /upload/, and the
        // settings screen must show the new name.
        assertEquals("新昵称", account.user.get("username").getAsString());
        assertTrue(account.user.get("useravatar").getAsString().contains("/upload/"));
        assertEquals("新昵称", text(settings, R.id.mine_set_name));

        WeChatStandIn.install();
        settings.findViewById(R.id.mine_set_root_cly).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.header_item_wx).performClick();
        WeChatStandIn.authorize(shop.server(), "o_orange_10001", "微信昵称");
        shop.waitFor(() -> "微信昵称".equals(text(settings, R.id.mine_set_name)));
        // The nickname from WeChat must replace the name in both the settings screen and the open
        // dialog.
        assertEquals("微信昵称", ((EditText) again.findViewById(R.id.header_item_name)).getText().toString());
    }

    @Test
    public void passwordDialogSetsThePasswordByCodeThenLogsOut() {
        Activity settings = Screens.open("/mine/account/setting");
        settings.findViewById(R.id.layout_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the stored phone masked, middle four digits hidden.
        assertEquals("138****8000", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        dialog.findViewById(R.id.tv_send).performClick();
        shop.waitFor(() -> shop.server().state().lastCode(PHONE) != null);
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(shop.server().state().lastCode(PHONE));
        ((EditText) dialog.findViewById(R.id.edt_password)).setText("orange88");
        ((EditText) dialog.findViewById(R.id.edt_password_confirm)).setText("orange88");
        dialog.findViewById(R.id.btn_sure).performClick();
        // Setting a password ends the session, so the test waits for the token to be gone, then
        // checks the new password on the server.
        shop.waitFor(() -> MMKV.defaultMMKV().decodeString("access_token") == null);
        assertEquals("orange88", account.password);
    }

    @Test
    public void phoneDialogMovesTheAccountToANewPhoneThenLogsOut() {
        Activity settings = Screens.open("/mine/account/setting");
        settings.findViewById(R.id.layout_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_phone)).setText("13900139000");
        dialog.findViewById(R.id.tv_send).performClick();
        shop.waitFor(() -> shop.server().state().lastCode("13900139000") != null);
        ((EditText) dialog.findViewById(R.id.edt_code)).setText("000000");
        dialog.findViewById(R.id.btn_sure).performClick();
        shop.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(shop.server().state().lastCode("13900139000"));
        dialog.findViewById(R.id.btn_sure).performClick();
        shop.waitFor(() -> MMKV.defaultMMKV().decodeString("access_token") == null);
        // After the move, the new number must find the same account.
        assertEquals(account, shop.server().state().byPhone("13900139000"));
    }

    @Test
    public void cancellationByCodeDeletesTheAccount() {
        Activity notice = Screens.open("/mine/logout_2");
        // The notice screen's right button leads to the verify screen, which must show the masked
        // phone.
        notice.findViewById(R.id.tv_right).performClick();
        Activity verify = Screens.started();
        assertEquals("138****8000", text(verify, R.id.tv_phone));
        verify.findViewById(R.id.tv_right).performClick();
        // Confirming with an empty code only toasts and sends nothing.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        verify.findViewById(R.id.tv_send).performClick();
        shop.waitFor(() -> shop.server().state().lastCode(PHONE) != null);
        ((EditText) verify.findViewById(R.id.edt_code)).setText(shop.server().state().lastCode(PHONE));
        verify.findViewById(R.id.tv_right).performClick();
        shop.waitFor(verify::isFinishing);
        // After the verify screen closes, the phone no longer finds an account and the token is
        // gone.
        assertNull(shop.server().state().byPhone(PHONE));
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
