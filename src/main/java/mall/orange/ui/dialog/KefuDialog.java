/*
 * Builds a customer-service dialog that, as soon as it is constructed, fetches a service phone
 * number and a work-time text and offers two actions: dialing that number or opening a WeChat
 * customer-service chat. The Builder inflates the layout, binds views and click handlers, then
 * fires the KefuApi request, whose reply fills the title and the phone field. The chat action
 * reads the logged-in user id and token from MMKV and sends them with the builder's sn_type and
 * sn_code through KefuConApi. It then hands the returned corp id and url to the WeChat SDK. Both
 * request classes take their host from the same stored address.
 */
package mall.orange.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import mall.orange.ui.R;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.widget.TextBoldView;

public class KefuDialog {

    /**
     * Builder that owns the dialog's views and the phone number shared between the info request
     * and the dial button.
     */
    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        TextBoldView titleTv;
        AppCompatTextView timeTv;
        AppCompatImageView tjAppImg;
        AppCompatTextView leftTv;
        AppCompatTextView rightTv;

        private String phone;
        /**
         * Both codes stay at MsgCode.MSG_IN_NULL unless a setter runs, and they are read only when
         * the chat button is clicked, so setters chained after the constructor still take effect.
         */
        private int sn_type=MsgCode.MSG_IN_NULL;
        private int sn_code=MsgCode.MSG_IN_NULL;

        public Builder(Context context) {
            super(context);


            // 设置对话框布局
            setContentView(R.layout.dialog_kefu_layout);


            // Must follow setContentView, because every findViewById in initView looks up views in
            // that layout.
            initView();

        }

        public Builder setSn_code(int sn_code) {
            this.sn_code = sn_code;
            return this;
        }

        public Builder setSn_type(int sn_type) {
            this.sn_type = sn_type;
            return this;
        }

        private void initView(){
            titleTv = findViewById(R.id.dialog_kefu_title);
            timeTv = findViewById(R.id.dialog_kefu_time);
            tjAppImg = findViewById(R.id.dialog_kefu_img);
            leftTv = findViewById(R.id.dialog_kefu_left_desc);
            rightTv = findViewById(R.id.dialog_kefu_right_desc);

            // Both close controls dismiss only while the dialog is showing, so a repeated tap does
            // nothing.
            findViewById(R.id.dialog_kefu_cancel).setOnClickListener(view -> {
                if (isShowing()) {
                    dismiss();
                }
            });

            findViewById(R.id.iconClose).setOnClickListener(view -> {
                if (isShowing()) {
                    dismiss();
                }
            });

            findViewById(R.id.dialog_kefu_right_cly).setOnClickListener(view -> onPhoneClick());

            findViewById(R.id.dialog_kefu_left_cly).setOnClickListener(view -> onServiceClick());

            // The info request starts from the constructor, so phone stays null until its reply
            // arrives and a quick tap on the phone area hits the empty check in onPhoneClick.
            initData();

        }

        private void onServiceClick() {
            // The defaults 0 and empty string mean no stored login; either one stops the request
            // below before anything is sent.
            int user_id = MMKV.defaultMMKV().decodeInt("user_id", 0);
            String access_token = MMKV.defaultMMKV().decodeString("access_token","");

            if (user_id==0||!EmptyUtils.isNotEmpty(access_token)){
                ToastUtils.show("请先登录");
                return;
            }

            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new KefuConApi()
                    .setPerson_id(user_id)
                    .setSn_code(sn_code)
                    .setSn_type(sn_type)
                    .setDevice_type("ad")
                    .setToken(access_token))
                    .request(new OnHttpListener<HttpData<KefuConApi.WxConfigBean>>() {
                        @Override
                        public void onSucceed(HttpData<KefuConApi.WxConfigBean> result) {
                            if (result.isRequestSucceed()) {
                                // The app id is read from MMKV on each successful reply rather
                                // than cached in the builder.
                                String wx_id = MMKV.defaultMMKV().decodeString("WX_APPID");

                                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                IWXAPI api = WXAPIFactory.createWXAPI(getContext(),wx_id);

                                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                                KefuConApi.WxConfigBean bean = result.getData();
                                // Only switch_im equal to 2 opens the chat; any other value, or a
                                // failed request, ends without any message to the user.
                                if (bean.getSwitch_im() == 2) {
                                    String corp_id = bean.getCorp_id();
                                    req.url = bean.getUrl();
                                    req.corpId = corp_id;
                                    // Minimum WeChat SDK version that supports customer service chat
                                    if (api.getWXAppSupportAPI() >= 671090490) {
                                        // When the installed app reports a lower supported API
                                        // value, the request is dropped silently.
                                        api.sendReq(req);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Network failures are only logged; the dialog stays open with no
                            // feedback.
                            e.printStackTrace();
                        }
                    });
        }

        private void initData(){

            EasyHttp
                    .get(ApplicationLifecycle.getInstance())
                    .api(new KefuApi())
                    .request(new OnHttpListener<HttpData<KefuApi.KefuBean>>() {
                        @Override
                        public void onSucceed(HttpData<KefuApi.KefuBean> result) {
                            // On a rejected reply the server message is toasted and phone keeps
                            // its previous value, which blocks dialing through the empty check.
                            if (result.isRequestSucceed()) {
                                phone = result.getData().getPhone();
                                String title = result.getData().getWork_time_words();
                                titleTv.setText(title);
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            e.printStackTrace();
                        }
                    });

        }

        private void onPhoneClick(){
            // Covers both a failed info request and a tap before the reply arrives.
            if (TextUtils.isEmpty(phone)){
                ToastUtils.show("电话号码为空");
                return;
            }

            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:"+phone);
                intent.setData(data);
                // The dial intent is started from the top activity rather than the dialog's
                // context; if getTopActivity returns null, the resulting exception lands in the
                // catch block below.
                Activity topActivity = ActivityManager.getInstance().getTopActivity();
                topActivity.startActivity(intent);
            } catch (Exception e) {
                // Any failure to start the dialer falls back to copying the number to the
                // clipboard and confirming with a toast.
                e.printStackTrace();
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("电话", phone);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.show("电话复制成功");
            }


        }


    }

    /**
     * Request for the service info; EasyHttp combines getHost and getApi to form the address the
     * dialog's initData calls.
     */
    public static class KefuApi implements IRequestApi,IRequestServer {
        /**
         * Defaults to 6 unless setCompany_id replaces it.
         */
        private int company_id=6;

        public KefuApi setCompany_id(int company_id) {
            this.company_id = company_id;
            return this;
        }

        @Override
        public String getHost() {
            // With a stored address of abc the host becomes abc/, and the path from getApi follows
            // it; with no stored address the method returns null.
            String address = MMKV.defaultMMKV().decodeString("address_str");
            if (EmptyUtils.isNotEmpty(address)){
                return address+"/";
            }
            return null;
        }
        @Override
        public String getApi() {
            return "v1/service/work-config";
        }

        /**
         * Reply body of KefuApi: work_time_words becomes the dialog title and phone is the number
         * dialed or copied.
         */
        public static class KefuBean{
            private String work_time_words;
            private String phone;

            public String getWork_time_words() {
                return work_time_words;
            }

            public void setWork_time_words(String work_time_words) {
                this.work_time_words = work_time_words;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }

    }

    /**
     * Request for the chat link, filled by onServiceClick with the user id, token, device type and
     * the builder's sn_type and sn_code.
     */
    public static class KefuConApi implements IRequestApi,IRequestServer{

        @Override
        public String getHost() {
            String address = MMKV.defaultMMKV().decodeString("address_str");
            if (EmptyUtils.isNotEmpty(address)){
                return address+"/";
            }
            return null;
        }
        @Override
        public String getApi() {
            return "v1/person/url";
        }

        private int company_id=6;
        /**
         * Zero and empty-string defaults remain for any value whose setter is not called.
         */
        private int person_id=0;
        private int sn_type=0;
        private int sn_code=0;
        private String token="";
        private String device_type="";

        public KefuConApi setCompany_id(int company_id) {
            this.company_id = company_id;
            return this;
        }

        public KefuConApi setPerson_id(int person_id) {
            this.person_id = person_id;
            return this;
        }

        public KefuConApi setSn_type(int sn_type) {
            this.sn_type = sn_type;
            return this;
        }

        public KefuConApi setSn_code(int sn_code) {
            this.sn_code = sn_code;
            return this;
        }

        public KefuConApi setToken(String token) {
            this.token = token;
            return this;
        }

        public KefuConApi setDevice_type(String device_type) {
            this.device_type = device_type;
            return this;
        }

        /**
         * Reply body of KefuConApi: switch_im decides whether the chat opens (only 2 does), and
         * corp_id and url are copied into the WeChat request.
         */
        public static class WxConfigBean{
            private int switch_im;
            private String corp_id;
            private String url;

            public int getSwitch_im() {
                return switch_im;
            }

            public void setSwitch_im(int switch_im) {
                this.switch_im = switch_im;
            }

            public String getCorp_id() {
                return corp_id;
            }

            public void setCorp_id(String corp_id) {
                this.corp_id = corp_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
