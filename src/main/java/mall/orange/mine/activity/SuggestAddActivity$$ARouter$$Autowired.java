/*
 * Fills the types field of a SuggestAddActivity from its launching Intent. inject fetches
 * ARouter's SerializationService, reads the "types" string extra and parses it into a Map<String,
 * String>, using an anonymous TypeWrapper subclass so the full generic type reaches the parser.
 * When no SerializationService is registered, it logs an error and leaves types untouched.
 */
package mall.orange.mine.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SuggestAddActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SuggestAddActivity substitute = (SuggestAddActivity)target;
    if (null != serializationService) {
      substitute.types = (java.util.Map<java.lang.String, java.lang.String>)serializationService.parseObject(substitute.getIntent().getStringExtra("types"), new TypeWrapper<java.util.Map<java.lang.String, java.lang.String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'types' in class 'SuggestAddActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
