/*
 * Copies launch extras from a ShareActivity's intent into its path, sourceId, uid and bg fields.
 * path, sourceId and uid keep their current values when their extra is absent. bg is assigned
 * whatever the intent holds.
 */
package mall.orange.home.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareActivity substitute = (ShareActivity)target;
    // The extras bundle can be null, so it is checked before getString. When the bundle exists but
    // has no "path" key, the field's current value serves as the default.
    substitute.path = substitute.getIntent().getExtras() == null ? substitute.path : substitute.getIntent().getExtras().getString("path", substitute.path);
    substitute.sourceId = substitute.getIntent().getIntExtra("id", substitute.sourceId);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.bg = (Bundle) substitute.getIntent().getParcelableExtra("bg");
  }
}
