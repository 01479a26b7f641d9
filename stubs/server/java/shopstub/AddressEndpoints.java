package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : The shop API stand-in's address endpoints (AddressListActivity, AddressAddActivity,
 *          OrderAddressDialog), for a logged-in user; the address record is State's. Paths and Api classes:
 *
 *          v1/member/address-list    AddressListApi: page, page_size, keywords (in name, phone or address)
 *                                    data: {address_list: [address]}, the default one first
 *          v1/member/address-detail  AddressDetailApi: id   data: {address}
 *          v1/member/save-address    AddressAddApi: id (edits that address, none adds one), name, phone,
 *                                    province_code, city_code, district_code (of the seed "regions"), address,
 *                                    is_default   data: {address}; the first address, and one saved with
 *                                    is_default 1, is the default
 *          v1/member/delete-address  AddressDeleteApi: id   data: {}; the next one becomes the default
 *
 *          address: the record plus full_address ("广东省 深圳市 南山区 科技园路1号").
 */
public final class AddressEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.on("v1/member/address-list", this::list);
        server.on("v1/member/address-detail", request ->
                Request.object("address", view(address(request.requireUser(), request.integer("id", 0)))));
        server.on("v1/member/save-address", this::save);
        server.on("v1/member/delete-address", this::delete);
    }

    private Object list(Request request) {
        State.Account account = request.requireUser();
        String keywords = request.str("keywords");
        JsonArray all = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>(account.addresses);
        sorted.sort((a, b) -> b.get("is_default").getAsInt() - a.get("is_default").getAsInt());
        for (JsonObject address : sorted) {
            JsonObject view = view(address);
            String text = view.get("name").getAsString() + view.get("phone").getAsString() + view.get("full_address").getAsString();
            if (keywords == null || text.contains(keywords)) {
                all.add(view);
            }
        }
        return Request.object("address_list", request.page(all));
    }

    private Object save(Request request) {
        State.Account account = request.requireUser();
        int id = request.integer("id", 0);
        JsonObject address = id > 0 ? address(account, id) : new JsonObject();
        String name = request.str("name");
        String phone = request.str("phone");
        String detail = request.str("address");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException("请填写收货人");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiException("请填写正确的手机号");
        }
        JsonObject province = region(request.data().list("regions"), request.str("province_code"));
        JsonObject city = province == null ? null : region(province.getAsJsonArray("children"), request.str("city_code"));
        JsonObject district = city == null ? null : region(city.getAsJsonArray("children"), request.str("district_code"));
        if (district == null) {
            throw new ApiException("请选择所在地区");
        }
        if (detail == null || detail.trim().isEmpty()) {
            throw new ApiException("请填写详细地址");
        }
        boolean makeDefault = request.integer("is_default", 0) == 1 || account.addresses.isEmpty()
                || address.has("is_default") && address.get("is_default").getAsInt() == 1;
        if (makeDefault) {
            account.addresses.forEach(other -> other.addProperty("is_default", 0));
        }
        if (id == 0) {
            address.addProperty("id", request.server().state().nextId());
            account.addresses.add(address);
        }
        address.addProperty("name", name.trim());
        address.addProperty("phone", phone);
        address.add("province_code", province.get("code"));
        address.add("province", province.get("name"));
        address.add("city_code", city.get("code"));
        address.add("city", city.get("name"));
        address.add("district_code", district.get("code"));
        address.add("district", district.get("name"));
        address.addProperty("address", detail.trim());
        address.addProperty("is_default", makeDefault ? 1 : 0);
        return Request.object("address", view(address));
    }

    private Object delete(Request request) {
        State.Account account = request.requireUser();
        JsonObject address = address(account, request.integer("id", 0));
        account.addresses.remove(address);
        if (address.get("is_default").getAsInt() == 1 && !account.addresses.isEmpty()) {
            account.addresses.get(0).addProperty("is_default", 1);
        }
        return new JsonObject();
    }

    /** The user's address of this id; refuses (40000) any other. */
    public static JsonObject address(State.Account account, int id) {
        JsonObject address = CartEndpoints.byId(account.addresses, id);
        if (address == null) {
            throw new ApiException("请选择收货地址");
        }
        return address;
    }

    /** The user's default address, or null when there is none. */
    public static JsonObject defaultAddress(State.Account account) {
        for (JsonObject address : account.addresses) {
            if (address.get("is_default").getAsInt() == 1) {
                return address;
            }
        }
        return account.addresses.isEmpty() ? null : account.addresses.get(0);
    }

    /** An address as the app's AddressBean reads it. */
    public static JsonObject view(JsonObject address) {
        JsonObject view = address.deepCopy();
        view.addProperty("full_address", address.get("province").getAsString() + " " + address.get("city").getAsString()
                + " " + address.get("district").getAsString() + " " + address.get("address").getAsString());
        return view;
    }

    /** The receiver an order keeps: a copy of the address as it was when the order was made. */
    public static JsonObject receiver(JsonObject address) {
        JsonObject view = view(address);
        return Request.object("name", view.get("name"), "phone", view.get("phone"), "province", view.get("province"),
                "city", view.get("city"), "district", view.get("district"), "address", view.get("address"),
                "full_address", view.get("full_address"));
    }

    private static JsonObject region(JsonArray regions, String code) {
        return code == null ? null : Data.find(regions, "code", code);
    }
}
