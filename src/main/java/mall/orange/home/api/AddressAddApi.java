/*
 * Builds the "v1/member/save-address" request: each setter stores one private field and returns
 * this for chaining, and the library sends the field names as parameter names, so renaming a field
 * changes the request. Bean receives the saved address under the key "address".
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.api.AddressListApi;

public class AddressAddApi implements IRequestApi {

    /**
     * A plain int, so it always carries a value, 0 until setIs_default runs.
     */
    private int is_default;
    private String name;
    private String phone;
    private String address;
    private String province_code;
    private String city_code;
    private String district_code;
    /**
     * Boxed, so unlike is_default it stays null until setId is called.
     */
    private Integer id;

    public AddressAddApi setIs_default(int is_default) {
        this.is_default = is_default;
        return this;
    }

    public AddressAddApi setName(String name) {
        this.name = name;
        return this;
    }

    public AddressAddApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AddressAddApi setAddress(String address) {
        this.address = address;
        return this;
    }


    public AddressAddApi setProvince_code(String province_code) {
        this.province_code = province_code;
        return this;
    }

    public AddressAddApi setCity_code(String city_code) {
        this.city_code = city_code;
        return this;
    }

    public AddressAddApi setDistrict_code(String district_code) {
        this.district_code = district_code;
        return this;
    }

    public AddressAddApi setId(Integer id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member/save-address";
    }

    /**
     * Response body, typed with AddressListApi's AddressBean so the saved address has the same
     * shape as list entries.
     */
    public final static class Bean {
        AddressListApi.Bean.AddressBean address;

        public void setAddress(AddressListApi.Bean.AddressBean address) {
            this.address = address;
        }

        public AddressListApi.Bean.AddressBean getAddress() {
            return address;
        }
    }
}
