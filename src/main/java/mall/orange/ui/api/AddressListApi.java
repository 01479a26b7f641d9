/*
 * Request for the member's address list at v1/member/address-list. The setters fill page,
 * page_size and keywords and return the request so calls can be chained. The response's
 * address_list is read into Bean. Each AddressBean gives the region both as names and as codes,
 * plus the street part and the full combined address.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 收货地址列表（分页，可按关键字搜索）
 */
public class AddressListApi implements IRequestApi {

    /**
     * A relative path with no host; the client's configured server supplies the rest.
     */
    @Override
    public String getApi() {
        return "v1/member/address-list";
    }

    /**
     * The request's field names double as parameter names, so the snake_case spelling has to match
     * the server's keys.
     */
    private int page;
    private int page_size;
    private String keywords; // 搜索关键字：姓名、电话或地址

    public AddressListApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * The underscore in the setter's name mirrors the field it sets.
     */
    public AddressListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public AddressListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public static class Bean {
        private List<AddressBean> address_list;

        public List<AddressBean> getAddress_list() {
            return address_list;
        }

        public static class AddressBean {
            private int id;
            private String name;
            private String phone;
            private String province;
            private String city;
            private String district;
            /**
             * One code for each of the province, city and district names above, in the same order.
             */
            private String province_code;
            private String city_code;
            private String district_code;
            private String address; // 详细地址（省市区之后的部分）
            private String full_address; // 省市区加详细地址
            private int is_default; // 1 默认地址

            /**
             * A getter for every field and no setters: the response is read-only once parsed.
             */
            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getProvince_code() {
                return province_code;
            }

            public String getCity_code() {
                return city_code;
            }

            public String getDistrict_code() {
                return district_code;
            }

            public String getAddress() {
                return address;
            }

            public String getFull_address() {
                return full_address;
            }

            public int getIs_default() {
                return is_default;
            }
        }
    }
}
