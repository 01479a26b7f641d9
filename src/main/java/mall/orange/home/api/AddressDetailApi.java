/*
 * Requests "v1/member/address-detail" for one address, identified by the boxed id, which is null
 * until set.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class AddressDetailApi implements IRequestApi {

    private Integer id;

    public AddressDetailApi setId(Integer id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member/address-detail";
    }
}
