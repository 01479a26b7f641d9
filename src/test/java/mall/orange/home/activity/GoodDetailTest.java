/*
 * Robolectric tests of the goods detail activity. Each test opens it through the ARouter route
 * with a goods id, builds the activity from the intent Robolectric recorded, and waits on
 * ShopServerRule until the detail list has rows. Helpers find list rows by adapter view type,
 * collect texts, find SKU value buttons by text and tag, and reach the page's private SKU dialog
 * by reflection. Tests steer the page by editing the rule server's goods data: before open() the
 * first load sees the change, after it only later requests do. Results are checked through started
 * intents, dialogs, toasts and the logged-in account's cart.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.view.ImagePreviewActivity;

import com.alibaba.android.arouter.core.TestRoutes;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.dialog.GoodSkuDialog;
import mall.orange.ui.widget.GoodDetailItemVideoPlayer;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.activity.BrowserActivity;
import mall.orange.test.MediaStoreDouble;
import mall.orange.test.WeChatStandIn;
import shopstub.State;

/**
 * The goods detail page opened by its route: the rows of GoodDetailAdapter from v1/goods/detail,
 * the bottom buttons by the goods' status, the SKU dialog (attributes, stock, number, add to cart,
 * buy now), the comment list and the SKU big images.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Builds the activity of the next started intent. getNextStartedActivity consumes that intent,
     * so a second call gets the one after it, and setup() runs create, start and resume with it.
     * The Class<T> cast is unchecked, so a caller expecting another type fails with
     * ClassCastException at its own assignment, not here. With nothing started the intent is null
     * and getComponent throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapping keeps the checked exception out of every caller's signature and still fails
            // the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Under Robolectric, navigating only records the start intent, so started() has to build the
     * activity. The wait is needed because the detail rows come from the server after setup, and
     * it ends as soon as the first row is in, not when all rows are.
     */
    private GoodDetailActivity open(int id) {
        ARouter.getInstance().build("/home/good/detail").withInt("id", id).navigation();
        GoodDetailActivity page = started();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        shop.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return page;
    }

    /** The text of every TextView under a view, in order. */
    private static List<String> texts(View view) {
        // Walks depth-first in child order. A view that is GONE or INVISIBLE is skipped with its
        // whole subtree, and a TextView is never descended into. For a visible group holding a
        // visible TextView "A" and a gone one "B", the result is ["A"].
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row of the first item of this type, scrolled into view. */
    private static View row(GoodDetailActivity page, int type) {
        // Scans adapter positions in order and takes the first whose view type matches. Scrolling
        // and then idling the main looper lets the RecyclerView lay that row out; otherwise
        // findViewHolderForAdapterPosition could give null. Raises AssertionError when no row has
        // the type.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if no view
     * with it is under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Row view types as this test reads them: 1 banner, 2 title, 3 chosen SKU, 4 parameters and
     * protection, 8 store papers, 11 detail video.
     */
    @Test
    public void theDetailShowsTheGoodsRows() {
        GoodDetailActivity page = open(102);

        // the banner: the video first, then the two pictures
        View banner = row(page, 1);
        // 1/3 because the video counts as an item in the banner index alongside the two pictures.
        assertEquals("实拍图 1/3", text(banner, R.id.tvIndex));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.videoplayer).getVisibility());
        assertEquals("纯棉短袖T恤", text(row(page, 2), R.id.tv_good_title));
        assertEquals("请选择规格", text(row(page, 3), R.id.tv_sku));
        View params = row(page, 4);
        assertEquals("面料/版型", text(params, R.id.tv_param_info));
        assertEquals("七天无理由退货 · 退换免费上门取件", text(params, R.id.tv_protect_info));
        assertTrue(row(page, 11).findViewById(R.id.videoPlayer) instanceof GoodDetailItemVideoPlayer);
        // The bottom buttons are outside the list, so they are looked up from the window's decor
        // view, not from a row.
        assertEquals("加入购物车", text(page.getWindow().getDecorView(), R.id.tvLeft));
        assertEquals("立即购买", text(page.getWindow().getDecorView(), R.id.tvRight));

        // the parameters and the store's papers open in their dialogs
        row(page, 4).findViewById(R.id.cl_param).performClick();
        // Idling lets the click's dialog show before ShadowDialog reads the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("纯棉"));
        row(page, 8).performClick();
        assertEquals("店铺资质", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
    }

    /**
     * Muting is tied to the page: the banner video's start button mutes the music stream, and
     * running the controller through pause, stop and destroy must unmute it.
     */
    @Test
    public void theBannerVideoMutesTheMusicOnlyWhileTheDetailIsOpen() {
        ARouter.getInstance().build("/home/good/detail").withInt("id", 102).navigation();
        // The controller is kept instead of using started(), so the test can drive the lifecycle
        // down itself; Screens.startedIntent supplies the intent to build with.
        ActivityController<GoodDetailActivity> screen = Robolectric.buildActivity(GoodDetailActivity.class,
                Screens.startedIntent(GoodDetailActivity.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        shop.waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(screen.get(), 1).findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        screen.pause().stop().destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /**
     * No assert follows: the test passes only when waitFor sees a drawable set on the detail
     * video's thumb image.
     */
    @Test
    public void theDetailVideosCoverIsItsFirstFrame() {
        GoodDetailActivity page = open(102);
        GoodDetailItemVideoPlayer video = row(page, 11).findViewById(R.id.videoPlayer);
        shop.waitFor(() -> video.getThumbImageView().getDrawable() != null);
    }

    @Test
    public void aSoldOutGoodsSkuSheetGreysItsBuyButton() {
        shop.login();
        GoodDetailActivity page = open(102);
        // sold out while the detail is open
        shop.server().data().find("goods", 102).addProperty("status", 2);
        // The status is changed after open(), so the detail rows already loaded with the goods on
        // sale; the greyed button has to come from data read afterwards, when this click opens the
        // SKU dialog.
        page.findViewById(R.id.tvRight).performClick();
        TextView buy = skuDialog(page).getContentView().findViewById(R.id.tvBuy);
        assertEquals("商品已抢光", buy.getText().toString());
        assertFalse(buy.isEnabled());
        // The disabled look is checked on the fill colour of the button's GradientDrawable
        // background.
        assertEquals(Color.parseColor("#F5F5F5"), ((GradientDrawable) buy.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void theBannerTurnsByItselfAndAPictureOpensThePicturesBig() {
        GoodDetailActivity page = open(102);
        View banner = row(page, 1);
        // Two seconds of looper time must give exactly one turn, from 1/3 to 2/3; two turns would
        // fail the index check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("实拍图 2/3", text(banner, R.id.tvIndex));
        // The banner's first child holds the pages. The loop clicks the first page whose picture
        // view is visible, which skips the video page, and stops so only one preview starts.
        ViewGroup pages = (ViewGroup) ((ViewGroup) banner.findViewById(R.id.banner_recycler_item)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.ivImage).getVisibility() == View.VISIBLE) {
                pages.getChildAt(i).performClick();
                break;
            }
        }
        // The click only records the preview intent; its image list is read from that intent.
        Intent big = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the pictures without the video
        assertEquals(2, big.getStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES).size());
    }

    /** The value button of the SKU dialog's selector with this text. */
    static View value(View root, String text) {
        // Depth-first search in child order for the first TextView with exactly this text and a
        // tag set; requiring the tag keeps a tagless TextView with the same text from matching.
        // Returns null when nothing matches, so a caller's performClick then throws
        // NullPointerException.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getTag() != null) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = value(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's SKU dialog, once its SKUs came. */
    private GoodSkuDialog skuDialog(GoodDetailActivity page) {
        // Reads the private field mSkuDialog by reflection, so renaming that field makes every SKU
        // test fail with an AssertionError from NoSuchFieldException. The field is polled until
        // non-null because it is filled asynchronously after the click. The inner catch exists
        // because the wait's lambda cannot throw the checked IllegalAccessException.
        try {
            Field field = GoodDetailActivity.class.getDeclaredField("mSkuDialog");
            field.setAccessible(true);
            shop.waitFor(() -> {
                try {
                    return field.get(page) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            return (GoodSkuDialog) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cart badge starts at 4 for this account and must reach 9 after adding five of blue L,
     * which is the cart line with sku_id 1022.
     */
    @Test
    public void aSkuChosenInTheDialogGoesToTheCart() {
        State.Account account = shop.login();
        GoodDetailActivity page = open(102);
        View decor = page.getWindow().getDecorView();
        // Waiting for the badge before any click means the later rise to 9 can only come from this
        // add.
        shop.waitFor(() -> "4".equals(text(decor, R.id.tvCartNum)));

        decor.findViewById(R.id.tvLeft).performClick();
        GoodSkuDialog dialog = skuDialog(page);
        View sheet = dialog.getContentView();
        assertTrue(dialog.isShowing());
        assertEquals("请选择：颜色", text(sheet, R.id.tvSelectedStandard));

        // red L has no stock: with red chosen, L can't be picked
        value(sheet, "红色").performClick();
        // Choosing a colour also moves the prompt on to the next attribute, size.
        assertFalse(value(sheet, "L").isEnabled());
        assertEquals("请选择：尺码", text(sheet, R.id.tvSelectedStandard));
        value(sheet, "蓝色").performClick();
        value(sheet, "L").performClick();
        // Once both attributes are picked, the dialog names the SKU and its stock, and the detail
        // page's SKU row shows the same choice.
        assertEquals("已选择：蓝色 L", text(sheet, R.id.tvSelectedStandard));
        assertEquals("库存 5", text(sheet, R.id.tvStock));
        assertEquals("已选择：蓝色 L", text(row(page, 3), R.id.tv_sku));

        // the number stops at the stock
        for (int i = 0; i < 5; i++) {
            sheet.findViewById(R.id.tvAdd).performClick();
            // A second of looper time after each tap lets its posted work run before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Five taps on add: the number stops at the stock of 5, and the tap that would pass it
        // only shows the toast.
        assertEquals("5", text(sheet, R.id.tvNumber));
        assertEquals("数量超出库存范围了～", ShadowToast.getTextOfLatestToast());

        // the platform gives the return pickup (fee 0): it stays chosen
        sheet.findViewById(R.id.tvSelect).performClick();
        assertTrue(sheet.findViewById(R.id.tvSelect).isSelected());

        // Buying closes the dialog and adds to the cart through the server, so both outcomes are
        // waited for.
        sheet.findViewById(R.id.tvBuy).performClick();
        shop.waitFor(() -> !dialog.isShowing());
        shop.waitFor(() -> "9".equals(text(decor, R.id.tvCartNum)));
        // get() throws NoSuchElementException if no line has sku_id 1022; is_insurance 1 records
        // the service chosen above.
        JsonObject line = account.cart.stream().filter(item -> item.get("sku_id").getAsInt() == 1022).findFirst().get();
        assertEquals(5, line.get("nums").getAsInt());
        assertEquals(1, line.get("is_insurance").getAsInt());
    }

    /**
     * Opened from the bottom buy button, the SKU dialog's button reads 确认, and confirming starts
     * HomeOrderSureDelegate with the chosen SKU in a bundle.
     */
    @Test
    public void buyNowOpensTheOrderConfirmationOfTheChosenSku() {
        shop.login();
        GoodDetailActivity page = open(101);
        page.findViewById(R.id.tvRight).performClick();
        View sheet = skuDialog(page).getContentView();
        assertEquals("确认", text(sheet, R.id.tvBuy));
        // The 10斤 value is disabled before anything is chosen.
        assertFalse(value(sheet, "10斤").isEnabled());

        // the return pickup service (fee 1.5): its protocol opens in the browser, and it is chosen
        sheet.findViewById(R.id.tvServiceTitle).performClick();
        // The protocol page may start after a posted step, so the wait peeks without consuming the
        // intent and the next line takes it.
        shop.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent protocol = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("《退货保障》", protocol.getStringExtra("title"));
        // Selecting the service here is what makes the order data carry is_insurance 1.
        sheet.findViewById(R.id.tvSelect).performClick();

        value(sheet, "5斤").performClick();
        sheet.findViewById(R.id.tvBuy).performClick();
        shop.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeOrderSureDelegate.class.getName(), order.getComponent().getClassName());
        // nums is 1 because the number was never changed; data is a JSON string holding the goods
        // name and the insurance flag.
        Bundle bundle = order.getBundleExtra("bundle");
        assertEquals(1011, bundle.getInt("sku_id"));
        assertEquals(1, bundle.getInt("nums"));
        assertTrue(bundle.getString("data").contains("赣南脐橙"));
        assertTrue(bundle.getString("data").contains("\"is_insurance\":1"));
    }

    @Test
    public void theChosenSkusImageOpensTheBigImagePager() {
        shop.login();
        GoodDetailActivity page = open(102);
        page.findViewById(R.id.tvRight).performClick();
        View sheet = skuDialog(page).getContentView();
        value(sheet, "红色").performClick();
        // The sheet's image shows the chosen SKU's picture, and clicking it starts
        // SkuBigImageActivity on that SKU, captioned 红色.
        sheet.findViewById(R.id.ivImage).performClick();

        SkuBigImageActivity big = started();
        assertEquals("红色", text(big.getWindow().getDecorView(), R.id.tv_info));
        ((ViewPager) big.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Page 0 of the pager is the goods main picture and the caption follows the page; clicking
        // the caption finishes the screen.
        assertEquals("商品主图", text(big.getWindow().getDecorView(), R.id.tv_info));
        big.findViewById(R.id.tv_info).performClick();
        assertTrue(big.isFinishing());
    }

    /**
     * Row type 6 is the comment row; its button starts CommentListActivity, which loads two
     * comments.
     */
    @Test
    public void theCommentRowOpensTheCommentList() {
        GoodDetailActivity page = open(101);
        row(page, 6).findViewById(R.id.sb_comment).performClick();

        CommentListActivity comments = started();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Idling lets the list bind holders for both positions before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // newest first: a text-only post, then one with pictures
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("果园小助手", text(first, R.id.item_name));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("橙子会员", text(second, R.id.item_text));
        assertEquals(2, ((RecyclerView) second.findViewById(R.id.layout_nine_grid)).getAdapter().getItemCount());

        // Copy puts the comment's text on the clipboard as the first item of the primary clip.
        second.findViewById(R.id.tvBtnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("刚到的脐橙🍊，个大汁多，推荐！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // download: its pictures go into the album
        MediaStoreDouble album = Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
        // MediaStoreDouble, registered under the media authority, records the rows the download
        // inserts; the write permission is granted before the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        second.findViewById(R.id.tvBtnDown).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // Two rows, one for each picture of the second comment.
        shop.waitFor(() -> album.rows.size() == 2);
        // each under its url's name
        assertTrue(album.rows.values().stream().anyMatch(row -> "ffa500.png".equals(row.getAsString(MediaStore.Images.Media.DISPLAY_NAME))));
    }

    /**
     * The starts_in, status and type values on the server's goods decide the bottom buttons. The
     * goods object is the live server data, so each change affects the next open() of that id.
     */
    @Test
    public void theBottomButtonsFollowTheGoodsStatus() {
        shop.login();
        JsonObject orange = shop.server().data().find("goods", 101);
        // With starts_in set, the goods is not yet on sale: the title row shows a countdown, the
        // left button is gone, and the right one sets a reminder and turns disabled once the
        // server answers.
        orange.addProperty("starts_in", 3600);
        GoodDetailActivity page = open(101);
        assertTrue(text(row(page, 2), R.id.tv_countdown_time).endsWith("后开始"));
        assertEquals(View.GONE, page.findViewById(R.id.tvLeft).getVisibility());
        page.findViewById(R.id.tvRight).performClick();
        shop.waitFor(() -> !page.findViewById(R.id.tvRight).isEnabled());
        assertEquals("已设置提醒", text(page.getWindow().getDecorView(), R.id.tvRight));

        // Status 0 marks the goods as taken down: the right button says so and is disabled.
        shop.server().data().find("goods", 103).addProperty("status", 0);
        GoodDetailActivity takenDown = open(103);
        assertEquals("商品已下架", text(takenDown.getWindow().getDecorView(), R.id.tvRight));
        assertFalse(takenDown.findViewById(R.id.tvRight).isEnabled());

        // starts_in is removed first so the goods is on sale again; type 4 then makes it a points
        // goods, whose button exchanges and whose price is in points.
        orange.remove("starts_in");
        orange.addProperty("type", 4);
        GoodDetailActivity points = open(101);
        assertEquals("立即兑换", text(points.getWindow().getDecorView(), R.id.tvRight));
        assertEquals("39.9 积分", text(row(points, 2), R.id.tv_sell_price));
    }

    @Test
    public void shareCartAndServiceLeadToTheirScreens() {
        shop.login();
        GoodDetailActivity page = open(102);
        // Registering a plain Activity for the cart route lets the cart click resolve to a started
        // intent.
        TestRoutes.putActivity("/home/shop_cart", Activity.class);

        // The title bar's right view starts ShareActivity with path goods and this goods id.
        page.getTitleBar().getRightView().performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("goods", share.getStringExtra("path"));
        assertEquals(102, share.getIntExtra("id", 0));

        page.findViewById(R.id.layoutCart).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        page.findViewById(R.id.layoutService).performClick();
        // The service button shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Type 4 makes goods 101 a points goods, and its title row's share button opens the share
     * sheet.
     */
    @Test
    public void aPointsGoodsIsSharedFromTheShareSheet() {
        shop.login();
        shop.server().data().find("goods", 101).addProperty("type", 4);
        GoodDetailActivity page = open(101);
        row(page, 2).findViewById(R.id.layoutShare).performClick();
        // dialog_re_wx_img is the sheet's share-to-session button.
        View session = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_re_wx_img);

        // the sheet asks for the sharer's link first: a click before it comes only says so
        List<BaseReq> weChat = WeChatStandIn.receive();
        // The click is repeated on each poll until a request reaches the list from
        // WeChatStandIn.receive(), so the wait ends at the first request sent.
        shop.waitFor(() -> {
            if (weChat.isEmpty()) {
                session.performClick();
            }
            return !weChat.isEmpty();
        });
        // The title puts the points price before the name; the link ends in a time value, so only
        // its prefix is compared.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) weChat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("【39.9积分】赣南脐橙", sent.message.title);
        String link = ((WXWebpageObject) sent.message.mediaObject).webpageUrl;
        assertTrue(link, link.startsWith(shop.server().url() + "h5/goods?id=101&referrer_id=10001&time="));
    }

    /**
     * open() is not used because it waits for rows: for an id the server does not have, the list
     * stays empty and the status layout shows.
     */
    @Test
    public void aGoodsTheShopDoesntHaveShowsTheError() {
        ARouter.getInstance().build("/home/good/detail").withInt("id", 999).navigation();
        GoodDetailActivity page = started();
        StatusLayout status = page.findViewById(R.id.statusLayout);
        shop.waitFor(status::isShow);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
