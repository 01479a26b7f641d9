/*
 * Sends content to WeChat through its open SDK: web pages and mini-program cards with a thumbnail,
 * local images and bitmaps, and a helper that opens a WeChat screen directly by component name.
 * Web and mini-program shares load the thumbnail on an RxJava io thread and fall back to a bundled
 * default icon. The SendMessageToWX.Req is then built on the main thread and sent through the
 * IWXAPI held by LatteWeChat. shareMiniAndWechat is the router the convenience methods feed into,
 * and it reads the h5_domain, share_type and WX_USERNAME keys from the default MMKV store.
 * createMiniObject also reads WX_MINI_TYPE, so all of these stored values shape what is sent.
 */
package mall.orange.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.pay.wechat.LatteWeChat;

public class ShareUtil {
    private static final String TAG = "ShareUtil";
    /**
     * Activity class names inside WeChat for shareTextAndPicToWechat, which pairs each with the
     * package com.tencent.mm when it builds the intent.
     */
    public static final String NAME_ACTIVITY_WECHAT = "com.tencent.mm.ui.LauncherUI";
    public static final String NAME_ACTIVITY_WECHAT_CIRCLE_PUBLISH = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String NAME_ACTIVITY_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String NAME_ACTIVITY_WECHAT_MY_CIRCLE = "com.tencent.mm.plugin.sns.ui.SnsTimeLineUI";

    public static final int LINK_NONE = 0;
    public static final int LINK_SAFE = 1;
    public static final int LINK_RISK = 2;

    public static final int TYPE_SESSION = 0;  //分享到会话
    public static final int TYPE_TIME_LINE = 1;//分享到朋友圈
    public static final int SHARE_TYPE_WEIWEI = 1;//微微独立版
    public static final int SHARE_TYPE_MAIN = 2;//微微主版



    /**
     * Opens the named activity inside the WeChat package as a launcher entry rather than as an SDK
     * share; callers pass names such as the NAME_ACTIVITY_* constants. FLAG_ACTIVITY_NEW_TASK lets
     * this start from a non-Activity context such as the application. When WeChat is not found, a
     * toast asks the user to install it and nothing is launched.
     */
    public static void shareTextAndPicToWechat(final Context context,
                                               String activityName) {
        if (isWeixinAvilible(context)) {
            Intent share = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("com.tencent.mm",
                    activityName);
            share.setComponent(comp);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(share);
        } else {
            ToastUtils.show("请先安装微信APP");
        }
    }

    /**
     * Scans every installed package linearly for the WeChat package name; a null list or no match
     * gives false.
     */
    private static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Wraps the page URL in a web-page message and adds a cache-busting time parameter:
     * "page?id=1" becomes "page?id=1&time=<millis>" and "page" becomes "page?time=<millis>". A
     * null or empty URL is stored unchanged, and the caller sets the thumbnail.
     */
    private static WXMediaMessage webShare(String webpageUrl, String title, String description, String imageUrl){
        WXWebpageObject webpage = new WXWebpageObject();
        if (!TextUtils.isEmpty(webpageUrl) && webpageUrl.contains("?")) {
            webpageUrl += "&time=" + System.currentTimeMillis();
        } else if (!TextUtils.isEmpty(webpageUrl)) {
            webpageUrl += "?time=" + System.currentTimeMillis();
        }
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        return msg;

    }

    /**
     * Defaults the scene to 0, the session target that TYPE_SESSION names.
     */
    public static void shareWeb(final String webpageUrl, String title, String description, String imageUrl) {
        shareWeb(webpageUrl, title, description, imageUrl, 0);

    }

    public static void shareWeb(final String webpageUrl, String title, String description, String imageUrl, int scene) {

        // Caps the description at 400 characters and the title at 200 before the message is built;
        // shareMini uses the reverse limits, 200 for desc and 400 for title.
        if (!TextUtils.isEmpty(description) && description.length() > 400) {
            description = description.substring(0, 400);
        }
        title = !TextUtils.isEmpty(title) && title.length() > 200?title.substring(0,200):title;

        final WXMediaMessage message =webShare(webpageUrl,title,description,imageUrl);

        // An empty imageUrl becomes "" so the stream still emits one item; new URL("") then throws
        // MalformedURLException, which is an IOException, and the default icon path below is
        // taken.
        Observable.just(EmptyUtils.isEmpty(imageUrl) ? "" : imageUrl).subscribeOn(Schedulers.io())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String imageUrl) throws Exception {

                        try {
                            Bitmap shareBitmap = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                            // The thumbnail is forced to 150x150 and encoded as PNG by
                            // bmpToByteArray, which also recycles the scaled copy.
                            Bitmap bitmap = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
                            // createScaledBitmap returns the source itself when it is already
                            // 150x150, so recycling it here would free the bitmap that still has
                            // to be encoded; the identity check prevents that.
                            if (bitmap != shareBitmap) shareBitmap.recycle();
                            shareBitmap = null;
                            return bmpToByteArray(bitmap, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Fallback after a failed download: the bundled default icon,
                        // JPEG-compressed by compressImage to about 100 KB.
                        Context context = ActivityManager.getInstance().getApplication();
                        if(context!=null){
                            Bitmap bitmapDefault = BitmapFactory.decodeResource(context.getResources(), R.mipmap.core_icon_default);
                            return compressImage(bitmapDefault);
                        }
                        // RxJava 2 rejects a null from map with a NullPointerException that goes
                        // to the error consumer, the same path taken by any exception other than
                        // IOException.
                        return  null;


                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bitmapbyte) throws Exception {

                        // Runs on the main thread after the io work; the message built before
                        // subscribing is completed here with the thumbnail bytes.
                        message.thumbData = bitmapbyte;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = message;
                        // The scene comes from the caller: 0 matches TYPE_SESSION and 1 matches
                        // TYPE_TIME_LINE.
                        req.scene = scene;
                        LatteWeChat.getInstance()
                                .getWXAPI()
                                .sendReq(req);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        try {

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = message;
                            req.scene = 0;
                            LatteWeChat.getInstance()
                                    .getWXAPI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public static void shareMini(String desc, String title, String imageUrl, String webpageUrl, String userName, String path) {

        // An empty userName falls back to the WX_USERNAME value stored in MMKV.
        String defaultUserName = TextUtils.isEmpty(userName)?MMKV.defaultMMKV().decodeString("WX_USERNAME"):userName;
        desc = !TextUtils.isEmpty(desc)&&desc.length()>200?desc.substring(0,200):desc;
        title = !TextUtils.isEmpty(title)&&title.length()>400?title.substring(0,400):title;
        final WXMediaMessage message = createMiniObject(desc,title,imageUrl,webpageUrl,defaultUserName,path);

        // As in shareWeb, an empty imageUrl leads to a MalformedURLException and then to the
        // default icon.
        Observable.just(EmptyUtils.isEmpty(imageUrl) ? "" : imageUrl).subscribeOn(Schedulers.io())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String imageUrl) throws Exception {
                        try {
                            Bitmap shareBitmap = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                            // Unlike shareWeb, the full-size image is not scaled. It is
                            // JPEG-compressed toward 100 KB, and the source is recycled here
                            // because compressImage leaves it alive.
                            byte[] result = compressImage(shareBitmap);
                            shareBitmap.recycle();
                            shareBitmap = null;
                            return result;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Context context = ActivityManager.getInstance().getApplication();
                        if(context!=null){
                            Bitmap bitmapDefault = BitmapFactory.decodeResource(context.getResources(), R.mipmap.core_icon_default);
                            return compressImage(bitmapDefault);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bitmapBuffer) throws Exception {
                        message.thumbData = bitmapBuffer;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("miniProgram");
                        req.message = message;
                        // Mini-program cards always go to the session scene, whatever scene
                        // shareMiniAndWechat was given.
                        req.scene = 0;
                        LatteWeChat.getInstance().getWXAPI().sendReq(req);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("miniProgram");
                        req.message = message;
                        req.scene = 0;
                        LatteWeChat.getInstance().getWXAPI();
                    }
                });


    }

    /**
     * 质量压缩法，压到100KB以内
     */
    public static byte[] compressImage(Bitmap bitmap) {
        int quality = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass uses quality 100, not the variable; quality holds the value for the next
        // retry.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division ends the loop once the stream is under 103424 bytes, which is 101 KB.
        // Each retry resets the buffer and lowers quality by 10, so a 250 KB first pass is retried
        // at 90, then 80, and so on.
        while (baos.size() / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            Log.d(TAG, "compressImage: " + baos.size() / 1024);
            quality -= 10;

        }
        return baos.toByteArray();
    }

    private static WXMediaMessage createMiniObject(String desc, String title,
                                                   String imageUrl, String webpageUrl, String userName, String path) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        int miniType = 0;// 正式版:0，测试版:1，体验版:2
        int mmkvMiniType = 0;
        // WX_MINI_TYPE is stored as a string. A missing value or a non-number makes
        // Integer.valueOf throw NumberFormatException, and the type falls back to 0.
        String decodeMiniType = MMKV.defaultMMKV().decodeString("WX_MINI_TYPE");
        try {
            mmkvMiniType = Integer.valueOf(decodeMiniType) ;
        } catch (Exception e) {
            e.printStackTrace();
            mmkvMiniType = 0;
        }
        miniType = mmkvMiniType;
        miniProgramObj.miniprogramType = miniType;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        // The description slot receives the desc argument. shareMiniAndWechat passes miniTtile
        // here.
        msg.description = desc;

        return msg;

    }

    ;

    /**
     * Image message that points at a local file path; no thumbnail is set.
     */
    private static WXMediaMessage imageShare(String path) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);//你的图片路径
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        return msg;
    }

    ;
    /**
     * Image message that carries the bitmap itself through WXImageObject's bitmap constructor.
     */
    private static WXMediaMessage imageShare(Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        return msg;
    }

    ;


    public static void shareImage(String imagePath) {

        shareImage(imagePath, 0);

    }

    /**
     * Sends synchronously on the calling thread. If LatteWeChat has no IWXAPI yet, a toast asks
     * the user to leave the page and retry.
     */
    public static void shareImage(String imagePath, int scene) {

        final WXMediaMessage message = imageShare(imagePath);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = message;
        req.scene = scene;

        IWXAPI api = LatteWeChat.getInstance().getWXAPI();
        if (api != null) {
            api.sendReq(req);
        } else {
            ToastUtils.show("微信发生错误请退出页面重试");
        }

    }

    public static void shareBitmap(Bitmap bitmap) {
        shareBitmap(bitmap, 0);

    }

    /**
     * Same flow as shareImage, but the bitmap goes into the message instead of a path; a null
     * IWXAPI again ends in a toast.
     */
    public static void shareBitmap(Bitmap bitmap, int scene) {

        final WXMediaMessage message = imageShare(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = message;
        req.scene = scene;

        IWXAPI api = LatteWeChat.getInstance().getWXAPI();
        if (api != null) {
            api.sendReq(req);
        } else {
            ToastUtils.show("微信发生错误请退出页面重试");
        }

    }

    /**
     * The tag is the type followed by the current millis, such as "img" plus the time; a null type
     * gives the millis alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Joins a link to a base. An empty link keeps shareLink, and a link starting with "http"
     * replaces it. Anything else is appended with no separator added, so base "D" and link
     * "/goods/1" give "D/goods/1".
     */
    private static String baseShareLink(String shareLink,String link){
       String result = shareLink;
        if(!TextUtils.isEmpty(link)){
            if(!link.startsWith("http")){
                result += link;
            }else{
                result = link;
            }
        }

        return  result;
    }



    /**
     * Routes between a mini-program card and a web-page share. An empty shareType is replaced by
     * the share_type value from MMKV.
     */
    public static void shareMiniAndWechat(String shareType, int scene, String title, String imageUrl, String desc, String link, String userName,String miniTtile,String miniDesc,String miniPath){

     String shareWechatLink =  baseShareLink(MMKV.defaultMMKV().decodeString("h5_domain"),link);
        String currentShareType = shareType;
        if(TextUtils.isEmpty(shareType)){
            currentShareType =  MMKV.defaultMMKV().decodeString("share_type");
        }
        // Only "mp" together with scene 0 takes the mini branch; "mp" with any other scene falls
        // through to a web share, because mini cards are sent to sessions only.
        if("mp".equals(currentShareType) && scene == 0){
            // miniDesc fills the thumbnail URL slot when it is non-empty, otherwise imageUrl does.
            // The raw link, not the domain-joined one, becomes the card's webpageUrl.
            String shareImage =!TextUtils.isEmpty(miniDesc)?miniDesc:imageUrl;
            shareMini(miniTtile ,  miniTtile,  shareImage , link,userName ,  miniPath);
        }else{
            // The web branch uses the link joined to the h5_domain base together with title, desc
            // and imageUrl; the mini* arguments play no part.
            shareWeb(shareWechatLink, title,  desc, imageUrl, scene);
        }

    }

    /**
     * Forces the type "wechat", so the MMKV share_type is bypassed and the web branch always runs;
     * mode is passed on as the WeChat scene.
     */
    public static void shareWechat(int mode,String title, String imageUrl, String desc, String link){
        shareMiniAndWechat("wechat",mode,title,imageUrl, desc , link,"","","","");
    }

    public static void shareWechatToSession(String title, String imageUrl, String desc, String link){
        shareWechat(0,title,imageUrl, desc , link);
    }

    /**
     * TYPE_TIME_LINE is 1, the timeline target.
     */
    public static void shareWechatToFriends(String title, String imageUrl, String desc, String link){
        shareWechat(TYPE_TIME_LINE,title,imageUrl, desc , link);
    }


    /**
     * Type "mp" with scene 0 always takes the mini branch; the web-only arguments are passed
     * empty.
     */
    public static void shareMiniWithUser(String userName, String miniTitle, String miniDesc, String miniPath, String link){
        shareMiniAndWechat("mp",0,"","", "" , link, userName,miniTitle,miniDesc,miniPath);
    }


    /**
     * The user name comes from WX_USERNAME in MMKV. If that stored value is empty, shareMini falls
     * back to the same key again.
     */
    public static void shareMini(String miniTitle, String miniDesc,  String miniPath, String link){
        shareMiniWithUser(MMKV.defaultMMKV().decodeString("WX_USERNAME"), miniTitle,  miniDesc,  miniPath,  link);
    }


    /**
     * 分享网页，缩略图使用传入的本地Bitmap
     */
    private static void shareWebByLocation(String webpageUrl, String title, String description, Bitmap bitmap, int scene) {
        // Uses the same limits as shareWeb, 400 for the description and 200 for the title. The
        // thumbnail comes from the caller's bitmap, and everything runs synchronously on the
        // calling thread.
        if (!TextUtils.isEmpty(description) && description.length() > 400) {
            description = description.substring(0, 400);
        }
        title = !TextUtils.isEmpty(title) && title.length() > 200 ? title.substring(0, 200) : title;

        WXMediaMessage msg = webShare(webpageUrl,title,description,"");

        // bmpToByteArray recycles thumbBmp. If the caller's bitmap is already 150x150,
        // createScaledBitmap returns it, so the caller's bitmap is recycled as well.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        byte[] bitmapByte =  bmpToByteArray(thumbBmp, true);
        msg.thumbData = bitmapByte;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        LatteWeChat.getInstance()
                .getWXAPI()
                .sendReq(req);

    }


    /**
     * Downloads the image and scales it to 120x150 PNG bytes, and returns null on an IOException.
     * It opens a network stream, so Android forbids calling it on the main thread.
     */
    private static byte[] imageUrlToByte(String imageUrl) {

        try {
            Bitmap shareBitmap = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
            Bitmap bitmap = Bitmap.createScaledBitmap(shareBitmap, 120, 150, true);
            shareBitmap.recycle();
            shareBitmap = null;
            return bmpToByteArray(bitmap, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把Bitmap转换成字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so 100 changes nothing. The output is lossless and is
        // often larger than the JPEG from compressImage.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written into the stream, so the bytes are already
        // captured. When needRecycle is true, the caller must not use bmp afterward.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        Log.d(TAG, "result:" + result.length / 1024);
        // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied into
        // result.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
