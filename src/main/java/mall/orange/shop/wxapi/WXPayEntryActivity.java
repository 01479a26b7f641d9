package mall.orange.shop.wxapi;

import mall.orange.ui.pay.wechat.templates.WXPayEntryTemplate;

/**
 *    desc   : 通用模板 - 微信支付回调页面
 */
public class WXPayEntryActivity extends WXPayEntryTemplate {
}
