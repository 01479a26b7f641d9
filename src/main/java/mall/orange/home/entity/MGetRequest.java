/*
 * A GET request for the hjq http library whose parameters can be supplied as a whole map; after
 * the base class adds its key and value, every entry of that map is also copied into the request
 * parameters.
 */
package mall.orange.home.entity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.UrlRequest;

import java.util.HashMap;
import java.util.Set;

public class MGetRequest extends UrlRequest<MGetRequest> {

    public MGetRequest(LifecycleOwner lifecycle) {
        super(lifecycle);
    }


    /**
     * Holds the caller's map by reference, so changes made to it before the request is sent show
     * up in the parameters.
     */
    public HashMap<String, Object> map;


    /**
     * Runs the base behaviour first, then puts each map entry into the same params; a map key
     * equal to the base key replaces its value.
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
        return HttpMethod.GET.toString();
    }


    /**
     * Returns this so the call can be chained with the other builder methods.
     */
    public MGetRequest setMap(HashMap<String, Object> map) {
        this.map = map;
        return this;
    }
}
