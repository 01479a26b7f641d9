/*
 * Request that points an order at another address by id: address_id and order_id are both strings,
 * set by chained calls before it is sent to update-address.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public class OrderUpdateAddressApi implements IRequestApi {


    private String address_id;
    private String order_id;
    @Override
    public String getApi() {
        return "v1/order/update-address";
    }

    public OrderUpdateAddressApi setAddress_id(String address_id) {
        this.address_id = address_id;
        return this;
    }

    public OrderUpdateAddressApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }
}
