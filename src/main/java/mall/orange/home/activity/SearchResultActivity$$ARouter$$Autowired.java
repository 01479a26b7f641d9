/*
 * Copies the "keywords" and "coupon_id" intent extras into a SearchResultActivity's public fields
 * when ARouter injects it. If the intent has no extras bundle, both fields keep the values they
 * already held.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivity substitute = (SearchResultActivity)target;
    // getString with a default returns the current field value when the key is absent, so
    // key_words stays "" unless a "keywords" extra is supplied.
    substitute.key_words = substitute.getIntent().getExtras() == null ? substitute.key_words : substitute.getIntent().getExtras().getString("keywords", substitute.key_words);
    substitute.coupon_id = substitute.getIntent().getExtras() == null ? substitute.coupon_id : substitute.getIntent().getExtras().getString("coupon_id", substitute.coupon_id);
  }
}
