/*
 * A POST request for the hjq http library that, like the GET variant, copies every entry of an
 * attached map into the request parameters after the base class adds its own key and value.
 */
package mall.orange.home.entity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.BodyRequest;

import java.util.Set;
import java.util.WeakHashMap;

public class MPostRequest extends BodyRequest<MPostRequest> {

    public MPostRequest(LifecycleOwner lifecycle) {
        super(lifecycle);
    }

    /**
     * A WeakHashMap holds its keys weakly, so an entry whose key String has no other strong
     * reference may be removed by garbage collection before the parameters are built.
     */
    public WeakHashMap<String, Object> map;

    /**
     * Entries are put after the base call, so a map key equal to the base key overrides that
     * value.
     */
    @Override
    protected void addHttpParams(HttpParams params, String key, Object value, BodyType bodyType) {
        super.addHttpParams(params, key, value, bodyType);
        if (map != null && map.size() > 0) {
            Set<String> set = map.keySet();

            for (String str : set) {
                Object obj = map.get(str);
                params.put(str, obj);
            }
        }
    }

    @Override
    public String getRequestMethod() {
        return HttpMethod.POST.toString();
    }


    /**
     * Keeps the given map itself and returns this for chaining.
     */
    public MPostRequest setMap(WeakHashMap<String, Object> map) {
        this.map = map;
        return this;
    }
}
