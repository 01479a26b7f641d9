/*
 * Static factories that each return a new GET or POST request bound to the given lifecycle owner.
 */
package mall.orange.home.entity;

import androidx.lifecycle.LifecycleOwner;

public class SBHttp {
    public static MGetRequest get(LifecycleOwner owner) {
        return new MGetRequest(owner);
    }

    public static MPostRequest post(LifecycleOwner owner) {
        return new MPostRequest(owner);
    }
}
