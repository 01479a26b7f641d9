/*
 * Drives the feedback and lottery-win screens with Robolectric against the shop server rule,
 * logging in before each test and polling with shop.waitFor while the app's requests run. The
 * new-feedback test goes from the list to the add screen, which is started for a result. From
 * there it picks a type from the menu dialog and types a detail. It then feeds a picture straight
 * into PictureSelector's result listener in place of the gallery, and once the upload is done it
 * submits and hands the result back to the list itself. The lottery test steps through two dialogs
 * found by shown, then routes the order screen to a plain Activity so the started intent can be
 * read. The @After resets PictureSelector's static click time, which the add test also calls
 * mid-way.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static mall.orange.mine.activity.Rows.row;
import static mall.orange.mine.activity.Rows.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import shopstub.State;

/**
 * The user's feedback (SuggestListActivity, SuggestAddActivity with its type menu, pictures and upload,
 * SuggestDetailActivity) and lottery wins (MineLuckListActivity with the address dialogs), against the
 * shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private State.Account account;

    @Before
    public void logIn() {
        account = shop.login();
    }

    /** PictureSelector drops a click within 600 ms of the last one, whose time it keeps across tests. */
    @After
    public void forgetTheLastGalleryClick() throws ReflectiveOperationException {
        // Reflection reaches the private static field; setLong with a null target works because
        // the field is static.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero puts the last click far in the past, so the next gallery click is not dropped.
        last.setLong(null, 0);
    }

    @Test
    public void feedbackOpensItsDetailWithPicturesAndReplies() {
        Activity list = Screens.open("/mine/suggest/list");
        RecyclerView items = list.findViewById(R.id.recyclerView);
        shop.waitFor(() -> items.getAdapter().getItemCount() == 1);
        assertEquals("优化建议", text(row(items, 0), R.id.tv_name));
        assertEquals("已回复", text(row(items, 0), R.id.tv_status));

        row(items, 0).performClick();
        Activity detail = Screens.started();
        // The cast reaches BaseQuickAdapter's data and header: the header shows the feedback
        // itself, and the data are the replies.
        BaseQuickAdapter<?, ?> replies = (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
        shop.waitFor(() -> replies.getData().size() == 1);
        View header = replies.getHeaderLayout();
        assertEquals("希望能增加夜间配送", text(header, R.id.tv_content));
        // The header's own RecyclerView is the picture grid of the feedback, here with one
        // picture.
        assertEquals(1, ((RecyclerView) header.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Row 1, not 0, because the header takes adapter position 0 and the first reply follows
        // it.
        assertEquals("感谢建议，我们会尽快评估", text(row(detail.findViewById(R.id.recyclerView), 1), R.id.tv_content));
    }

    @Test
    public void newFeedbackWithAPictureShowsInTheList() throws IOException, ReflectiveOperationException {
        Activity list = Screens.open("/mine/suggest/list");
        RecyclerView items = list.findViewById(R.id.recyclerView);
        shop.waitFor(() -> items.getAdapter().getItemCount() == 1);
        list.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).peekNextStartedActivityForResult();
        Activity add = Screens.started();
        // ll_phone acts as the submit button on this screen; its selected state shows whether the
        // form is complete.
        View submit = add.findViewById(R.id.ll_phone);

        add.findViewById(R.id.layout_type).performClick();
        pick("功能异常");
        // With a type chosen but no detail text yet, submit stays unselected; the detail text
        // below selects it.
        assertFalse(submit.isSelected());
        ((EditText) add.findViewById(R.id.edt_detail)).setText("下单页偶尔白屏");
        assertTrue(submit.isSelected());

        // the gallery (a device) hands back the picture the user picked, compressed
        forgetTheLastGalleryClick();
        // Advancing the main looper by one second also clears PictureSelector's 600 ms window
        // before the gallery click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pictures = add.findViewById(R.id.recyclerView);
        // Clicking the image of the grid's first slot opens the gallery.
        row(pictures, 0).findViewById(R.id.ivImage).performClick();
        File picture = File.createTempFile("feedback", ".png");
        // A tiny file that begins with the PNG signature bytes, so the upload has real image-like
        // content to send.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = new LocalMedia();
        picked.setMimeType("image/png");
        picked.setCompressPath(picture.getPath());
        // Calls the selector's result listener directly, as the gallery would, with the picked
        // item in a mutable ArrayList.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));
        // Two items once the picture has been uploaded and added to the grid.
        shop.waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals("上传成功1个,上传失败0个", ShadowToast.getTextOfLatestToast());

        submit.performClick();
        shop.waitFor(add::isFinishing);
        // Index 1 because the account already held one feedback before this test, and the new one
        // is appended after it.
        JsonObject sent = account.feedback.get(1);
        // The menu choice 功能异常 reaches the server as type_id 1.
        assertEquals(1, sent.get("type_id").getAsInt());
        // The picture is sent as the address the upload returned, which contains /upload/.
        assertTrue(sent.getAsJsonArray("imgs").get(0).getAsString().contains("/upload/"));
        // The test delivers the add screen's result itself, so the list reloads.
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, null);
        shop.waitFor(() -> items.getAdapter().getItemCount() == 2);
        // The new feedback is listed first, and is still waiting for a reply.
        assertEquals("功能异常", text(row(items, 0), R.id.tv_name));
        assertEquals("待回复", text(row(items, 0), R.id.tv_status));
    }

    @Test
    public void aWinIsSentToTheAddressConfirmed() {
        Activity wins = Screens.open("/mine/luck/list");
        RecyclerView list = wins.findViewById(R.id.recyclerView);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("待领取", text(row(list, 0), R.id.tv_status));
        assertEquals("选择收货地址", text(row(list, 0), R.id.btn_commit));

        row(list, 0).findViewById(R.id.btn_commit).performClick();
        // The address-list dialog is recognised by a view only it holds.
        Dialog addresses = shown(R.id.item_address_edited);
        RecyclerView rows = addresses.findViewById(R.id.recyclerView);
        row(rows, 0).performClick();
        // Picking an address opens a confirmation dialog, recognised by its tv_change_address
        // view.
        Dialog sure = shown(R.id.tv_change_address);
        assertEquals("李橙 13800138000", text(sure.findViewById(R.id.layout_content), R.id.tv_receiver_name));
        sure.findViewById(R.id.tv_sure).performClick();
        shop.waitFor(() -> !sure.isShowing());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        shop.waitFor(() -> "已领取".equals(text(row(list, 0), R.id.tv_status)));
        assertEquals("查看详情", text(row(list, 0), R.id.btn_commit));

        // the order sent is another area's screen
        TestRoutes.putActivity("/mine/order/detail", Activity.class);
        row(list, 0).findViewById(R.id.btn_commit).performClick();
        // The route was started through the application context, so the intent is read from the
        // application's shadow.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The order created for the win is the account's last one.
        JsonObject sent = account.orders.get(account.orders.size() - 1);
        assertEquals(sent.get("id").getAsInt(), order.getIntExtra("order_id", 0));
        // The order created for the win is in status 2.
        assertEquals(2, State.orderStatus(sent));
        assertEquals("赣南脐橙", sent.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_title").getAsString());
    }

    /** Lets the app's requests finish until the dialog shown last is showing and holds this view. */
    private Dialog shown(int viewId) {
        // Polls because each dialog appears only after the app's request for its content has
        // returned.
        shop.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
        });
        // Fetches the latest dialog again, the same one the poll has just checked.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the menu dialog on screen. */
    private static void pick(String item) {
        // Assumes the dialog shown last is the menu.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View option = row(menu, i);
            if (item.equals(text(option, R.id.tv_menu_text))) {
                option.performClick();
                // Idles the main looper so work the click posted has run before the caller goes
                // on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly when no row of the menu has this text.
        throw new AssertionError("no " + item + " in the menu");
    }
}
