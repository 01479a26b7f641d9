/*
 * Fills a SkuBigImageActivity's titles, images and current fields from its launch intent. Both
 * lists are read as serializable extras cast to ArrayList<String> and are null when absent.
 * current keeps its prior value if there is no "current" extra.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class SkuBigImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SkuBigImageActivity substitute = (SkuBigImageActivity)target;
    substitute.titles = (ArrayList<String>) substitute.getIntent().getSerializableExtra("titles");
    substitute.images = (ArrayList<String>) substitute.getIntent().getSerializableExtra("images");
    substitute.current = substitute.getIntent().getIntExtra("current", substitute.current);
  }
}
