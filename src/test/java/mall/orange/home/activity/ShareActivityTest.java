/*
 * Tests the share page, reached through RpNavigationUtil.shareActivity after the seed user logs
 * in, for the goods, home, order and store kinds. Each test waits until the card's texts or QR
 * image arrive from the ShopServerRule's server, then reads the views directly. read turns the QR
 * ImageView's bitmap back into its text with ZXing. share clicks a button and returns the first
 * request WeChatStandIn recorded. The album test registers MediaStoreDouble as the MediaStore
 * provider and counts its rows.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import mall.orange.home.R;
import mall.orange.shop.other.AppConfig;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.test.WeChatStandIn;
import mall.orange.test.MediaStoreDouble;
import mall.orange.ui.util.RpNavigationUtil;

/**
 * The share page (route /home/good/share, opened by RpNavigationUtil.shareActivity with its path)
 * against the shop stand-in: the goods, home, order and store cards with the sharer's QR code,
 * saving the card to the album, and sharing it to WeChat (WeChatStandIn receives what is sent).
 * Native graphics: the card's picture is copied from its drawing cache (Bitmap.createBitmap), which
 * the legacy graphics shadows hand back uncopied, recycled with the cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Logs in first so the card carries the logged-in user's nickname and the referrer id 10001 in
     * its links. It then opens the page by path and id and returns the activity that was started.
     */
    private ShareActivity open(String path, int id) {
        shop.login();
        RpNavigationUtil.shareActivity(path, id);
        return Screens.started();
    }

    @Test
    public void theGoodsCardShowsTheGoodsWithTheSharersCodeAndGoesToMoments() throws Exception {
        ShareActivity page = open("goods", 101);
        ImageView code = page.findViewById(R.id.iv_qr);
        // The title and the QR drawable load separately, so both are waited for before either is
        // read.
        shop.waitFor(() -> text(page, R.id.tv_good_title).length() > 0 && code.getDrawable() != null);

        assertEquals("¥39.9", text(page, R.id.tv_price));
        assertEquals("¥59.9", text(page, R.id.tv_market_price));
        assertEquals("橙子会员", text(page, R.id.tv_nickname));
        // The code's link is the server's url plus the goods path with id 101 and the referrer.
        // The moments link adds a time parameter after it, so that link is checked only by prefix.
        String link = shop.server().url() + "h5/goods?id=101&referrer_id=10001";
        assertEquals(link, read(code));

        // The moments button sends to the timeline scene, titled with the price and the goods
        // name.
        SendMessageToWX.Req moments = share(page.findViewById(R.id.dialog_re_wx_f_text));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("【¥39.9】赣南脐橙", moments.message.title);
        assertTrue(((WXWebpageObject) moments.message.mediaObject).webpageUrl.startsWith(link + "&time="));
    }

    @Test
    public void aMiniProgramShopSendsTheGoodsToASessionAsAMiniProgram() {
        // Setting share_type to "mp" in the server's share data turns the session share into a
        // mini program message.
        shop.server().data().object("share").addProperty("share_type", "mp");
        ShareActivity page = open("goods", 101);
        shop.waitFor(() -> text(page, R.id.tv_good_title).length() > 0
                && ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable() != null);

        SendMessageToWX.Req session = share(page.findViewById(R.id.dialog_re_wx_text));
        WXMiniProgramObject mini = (WXMiniProgramObject) session.message.mediaObject;
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals("【¥39.9】赣南脐橙", session.message.title);
        // The mini program object carries the app page path and the same h5 link, and its user
        // name comes from AppConfig.
        assertEquals("/pages/goods/index?id=101&referrer_id=10001", mini.path);
        assertEquals(shop.server().url() + "h5/goods?id=101&referrer_id=10001", mini.webpageUrl);
        assertEquals(AppConfig.getWxUsername(), mini.userName);
    }

    @Test
    public void weChatsResultOfTheShareClosesItsCallbackPageAndTheShareGoesOn() {
        ShareActivity page = open("goods", 101);
        shop.waitFor(() -> text(page, R.id.tv_good_title).length() > 0
                && ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable() != null);
        // A response is built with the transaction of the request just sent, as WeChat would
        // answer it.
        SendMessageToWX.Resp result = new SendMessageToWX.Resp();
        result.transaction = share(page.findViewById(R.id.dialog_re_wx_text)).transaction;

        // answer returns the callback activity opened by WeChat's result. That activity finishes
        // while the share page stays open.
        assertTrue(WeChatStandIn.answer(result).isFinishing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theCardIsSavedToTheAlbumOnceStorageIsAllowed() {
        // MediaStoreDouble is registered under the MediaStore authority, so a save inserts its row
        // where the test can count it.
        MediaStoreDouble album = Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
        ShareActivity page = open("goods", 102);
        shop.waitFor(() -> text(page, R.id.tv_good_title).length() > 0);

        // The first click, made before storage is granted, saves nothing. After read and write are
        // granted, the text button saves one image whose name ends in .jpg and shows a toast.
        page.findViewById(R.id.dialog_re_photo_img).performClick();
        assertEquals(0, album.rows.size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.dialog_re_photo_text).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.rows.size());
        assertTrue(album.rows.values().iterator().next().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
    }

    @Test
    public void theHomeCardPagesThePostersAndGoesToAWeChatSession() {
        ShareActivity page = open("index", 0);
        ViewPager2 posters = page.findViewById(R.id.viewPager);
        // The QR view is looked up again on each pass because it may not exist at first on the
        // home card. The wait holds until the poster pager has its adapter and the code has a
        // drawable.
        shop.waitFor(() -> posters.getAdapter() != null && page.findViewById(R.id.iv_qr) != null
                && ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable() != null);

        // The server data gives three posters. The image button sends a web page to a session with
        // the shop's title and description.
        assertEquals(3, posters.getAdapter().getItemCount());
        assertEquals("橙子会员", text(page, R.id.tv_nickname));

        SendMessageToWX.Req session = share(page.findViewById(R.id.dialog_re_wx_img));
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals("橙子商城", session.message.title);
        assertEquals("品质好物每日上新", session.message.description);
        assertTrue(((WXWebpageObject) session.message.mediaObject).webpageUrl
                .startsWith(shop.server().url() + "h5/index?referrer_id=10001&time="));
    }

    @Test
    public void theOrderCardShowsTheReceiptAndGoesToASessionAsAPicture() {
        // Order 11 comes from the seed data. Its card shows the spec and count, the kinds and item
        // totals, the order number, the amount, the status and the receiver.
        ShareActivity page = open("order", 11);
        shop.waitFor(() -> text(page, R.id.dialog_re_title).length() > 0);

        assertEquals("规格:5斤  数量:2", text(page, R.id.dialog_re_params));
        assertEquals("共1款合计2件商品", text(page, R.id.dialog_re_total));
        assertEquals("20251206080000011", text(page, R.id.dialog_re_order_sn_text));
        assertEquals("¥79.8", text(page, R.id.dialog_re_receipt_money));
        assertEquals("订单状态:待收货", text(page, R.id.dialog_re_qr_title));
        assertEquals("李橙13800138000", text(page, R.id.dialog_re_qr_name));
        // no moments for an order
        assertEquals(View.GONE, page.findViewById(R.id.dialog_re_wx_f_img).getVisibility());

        // The order card is sent as an image of the card, so only the presence of image bytes is
        // checked.
        SendMessageToWX.Req session = share(page.findViewById(R.id.dialog_re_wx_text));
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertTrue(((WXImageObject) session.message.mediaObject).imageData.length > 0);
    }

    @Test
    public void theStoreCardShowsTheOwnersCodeOfTheStore() throws Exception {
        ShareActivity page = open("store", 0);
        ImageView code = page.findViewById(R.id.iv_qr);
        shop.waitFor(() -> code.getDrawable() != null);

        assertEquals("橙子会员", text(page, R.id.tv_nickname));
        // The store card's code links store id 1 with the referrer.
        assertEquals(shop.server().url() + "h5/store?id=1&referrer_id=10001", read(code));
    }

    @Test
    public void aGoodsThatIsNotThereHidesTheCardAndSharesNothing() {
        // Goods 999 is not in the data, so the card fragment is hidden and a toast reports it.
        ShareActivity page = open("goods", 999);
        shop.waitFor(() -> page.fragment.isHidden());
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());

        // The list is taken before the click so that any request would land in it. The click only
        // shows a toast, and nothing reaches WeChat.
        List<BaseReq> weChat = WeChatStandIn.receive();
        page.findViewById(R.id.dialog_re_wx_img).performClick();
        assertEquals("对不起，分享内容为空，请退出后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(weChat.isEmpty());
    }

    /** What WeChat gets when the share button is clicked. */
    private SendMessageToWX.Req share(View button) {
        // receive is called before the click so the request the click sends lands in the returned
        // list. The wait ends once one arrives, and the first one is returned.
        List<BaseReq> weChat = WeChatStandIn.receive();
        button.performClick();
        shop.waitFor(() -> !weChat.isEmpty());
        return (SendMessageToWX.Req) weChat.get(0);
    }

    private static String text(ShareActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The text of the QR code an image view shows. */
    private static String read(ImageView code) throws Exception {
        // The drawable must be a BitmapDrawable. Its pixels are copied into an int array row by
        // row, using the width as the stride.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // PURE_BARCODE tells QRCodeReader that the image holds only the code, so it reads the bits
        // straight from the code's bounds.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
