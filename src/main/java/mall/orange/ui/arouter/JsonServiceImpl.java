/*
 * Plugs fastjson into ARouter's SerializationService, so every conversion is a direct call to
 * JSON.parseObject or JSON.toJSONString with no extra configuration.
 */
package mall.orange.ui.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JSON.parseObject(input, clazz);
    }

    /**
     * Left empty because the static fastjson calls need no context or setup.
     */
    @Override
    public void init(Context context) {

    }
}
