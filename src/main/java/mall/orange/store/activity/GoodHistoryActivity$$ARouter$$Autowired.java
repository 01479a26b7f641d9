/*
 * Fills the goods history screen's route fields from its launch intent: an int id, a goods object
 * parsed from a string extra through the router's SerializationService, and a type string.
 */
package mall.orange.store.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.store.bean.VisitorConvert;

public class GoodHistoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodHistoryActivity substitute = (GoodHistoryActivity)target;
    substitute.goodsId = substitute.getIntent().getIntExtra("id", substitute.goodsId);
    // Without a registered SerializationService, goods stays unset and only an error is logged.
    if (null != serializationService) {
      substitute.goods = serializationService.parseObject(substitute.getIntent().getStringExtra("goods"), new TypeWrapper<VisitorConvert>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'goods' in class 'GoodHistoryActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // getExtras() is null when nothing was passed, so in that case type keeps its prior value.
    substitute.type = substitute.getIntent().getExtras() == null ? substitute.type : substitute.getIntent().getExtras().getString("type", substitute.type);
  }
}
