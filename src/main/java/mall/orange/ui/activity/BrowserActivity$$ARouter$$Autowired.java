/*
 * Copies intent extras into a BrowserActivity before it uses them, through ARouter's ISyringe
 * hook.
 */
package mall.orange.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrowserActivity substitute = (BrowserActivity)target;
    // When the intent has no extras bundle, data, url and title keep their current values.
    // Otherwise getString falls back to the field's own value when the key is absent.
    substitute.data = substitute.getIntent().getExtras() == null ? substitute.data : substitute.getIntent().getExtras().getString("data", substitute.data);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    // This reads the boolean extra straight from the intent, and a missing key keeps the current
    // isShowToolbar.
    substitute.isShowToolbar = substitute.getIntent().getBooleanExtra("toolbar", substitute.isShowToolbar);
  }
}
