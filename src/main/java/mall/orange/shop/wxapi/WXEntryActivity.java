package mall.orange.shop.wxapi;

import mall.orange.ui.pay.wechat.templates.WXEntryTemplate;

/**
 *    desc   : 通用模板 - 微信登录、分享回调页面
 */
public class WXEntryActivity extends WXEntryTemplate {
}
