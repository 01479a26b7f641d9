/*
 * Runs the order confirmation screen for cart checkout and for direct purchase, using the JSON
 * summary and ids passed in the launching intent's "bundle" extra. initView reads that bundle and
 * builds the adapter; showOrderSureInfoList turns goods_data into goods rows (item type 999) and
 * shows the default address, which starts a freight request whose result updateFreightUi merges
 * into those rows. initData, which relies on the adapter created in initView, loads coupons and
 * appends a coupon row (item type 998). Address choice, coupon choice and insurance toggles each
 * edit row fields and then call getAllPrice, which recomputes the displayed total from the adapter
 * rows. onSubmitOrder sends addressId, couponId and per-goods insurance and message data, then
 * opens a pay dialog or the pay-success route.
 */
package mall.orange.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mall.orange.home.R;
import mall.orange.home.adapter.OrderSureAdapter;
import mall.orange.home.api.OrderCouponApi;
import mall.orange.home.api.OrderSubmitApi;
import mall.orange.home.api.OrderSureApi;
import mall.orange.home.api.OrderSureBuyApi;
import mall.orange.home.dialog.OrderCouponDialog;
import mall.orange.home.dialog.OrderRemarkDialog;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.OrderAddressDialog;
import mall.orange.ui.dialog.PayDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb.CommonFields;
import mall.orange.ui.other.CommonOb.ExtendFields;
import mall.orange.ui.other.CommonOb.GoodFields;
import mall.orange.ui.other.CommonOb.MultipleFields;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 首页订单确认
 */
public class HomeOrderSureDelegate extends AppActivity implements OrderSureAdapter.OnInsuranceListener {

    private TitleBar mTitleBar;
    private ShapeTextView mTvSubmit;
    private NestedScrollView nestedScrollView;

    private LinearLayoutCompat mLayoutBottom;
    private RecyclerView mRecyclerView = null;

    private LinearLayout mTvNoAddressLy;
    private TextView mTvNoAddress;


    protected View mLayoutAddress = null;
    /**
     * Compact address bar, shown by the scroll listener only while both the full address card and
     * the no-address row are scrolled out of view.
     */
    private LinearLayout mLayoutAddressSure;
    private AppCompatTextView mTvAddress, mTvAddressSure;
    /**
     * Shows the region line built from province, city and district, while mTvAddress shows the
     * street address.
     */
    private TextView getmTvAddress_Head;

    // 默认地址
    private AppCompatTextView itemAddressDfTv, itemAddressNameTv, itemAddressPhoneTv;
    /**
     * mJfTips is visible only when goods_type is 4.
     */
    private AppCompatTextView mTvTotalPrice, mJfTips;   // 总价

    private boolean hasIdCard;
    OrderSureAdapter mAdapter = null;
    private String remark = "";
    //收货地址ID
    private int addressId = 0;
    private int updateAddressId = 0;

    //购物车ID列表
    String cartIds = null;
    /**
     * Overwritten in initView from the bundle; a cart launch puts no goods_type, so it reads as 0
     * there, not 1.
     */
    private int goods_type = 1;

    private int skuId = 0;
    /**
     * Coupon record id sent on submit; null means no coupon, and it is pre-selected in the coupon
     * dialog.
     */
    private String couponId = null;
    //商品ID
    private String goodsId = "";
    //购买数量
    private int nums = 0;

    /**
     * Chooses the freight endpoint: 2 uses calculationCart with cartIds, any other value uses
     * calculationBuy with b_number and b_sku_id.
     */
    private int type = 2;//   2：购物车结算   其他：立即购买
    private boolean isExchange;

    private String dataStr = "";
    /**
     * Stays null until the first coupon response; the coupon row click uses null to mean
     * fetch-and-show rather than just show.
     */
    private List<CouponBean> couponList;

    /**
     * Built once in initData and reused; getCouponList replaces its list and
     * onCouponSelected/onCouponCancel update the coupon row.
     */
    OrderCouponDialog.Builder couponDialog;
    /**
     * Boxed so that a missing or zero bundle value can be held as null and passed on to the APIs
     * as absent.
     */
    private Integer b_number = null, b_sku_id = null;

    // 备注
    private OrderRemarkDialog.Builder remarkDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.home_order_sure_layout;
    }

    @Override
    protected void initView() {
        // Both factory methods put their arguments into the "bundle" extra, so an intent built any
        // other way must do the same.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Defaults to 0 when absent, which selects the direct-purchase path.
        type = bundle.getInt("type", 0);
        cartIds = bundle.getString("cart_ids", "");
        dataStr = bundle.getString("data");
        // Bundle.getInt returns 0 for a missing key; newInstanceCart puts no "nums" or "sku_id",
        // so a cart launch reads 0 and both fields end up null.
        b_number = bundle.getInt("nums");
        // For a cart launch this is 0, so mJfTips is hidden and the coupon row is still added.
        this.goods_type = bundle.getInt("goods_type");
        if (b_number == 0) b_number = null;
        b_sku_id = bundle.getInt("sku_id");
        if (b_sku_id == 0) b_sku_id = null;

        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        mTvNoAddressLy = (LinearLayout) findViewById(R.id.tvNoAddressLy);
        mTvNoAddress = (TextView) findViewById(R.id.tvNoAddress);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mLayoutAddress = findViewById(R.id.layoutAddress);
        itemAddressDfTv = findViewById(R.id.item_address_tag_default);
        itemAddressNameTv = findViewById(R.id.tvAddressName);
        itemAddressPhoneTv = findViewById(R.id.tvAddressPhone);

        mTvTotalPrice = (AppCompatTextView) findViewById(R.id.tvTotalPrice);

        mJfTips = findViewById(R.id.jfTips);
        mTvSubmit = (ShapeTextView) findViewById(R.id.tvSubmit);
        mLayoutBottom = (LinearLayoutCompat) findViewById(R.id.layoutBottom);

        mLayoutAddressSure = (LinearLayout) findViewById(R.id.layoutAddress_sure);
        mTvAddress = (AppCompatTextView) findViewById(R.id.tvAddress);
        getmTvAddress_Head = (TextView) findViewById(R.id.tvAddress_head);

        mTvAddressSure = (AppCompatTextView) findViewById(R.id.tvAddress_sure);


        // Routes these views to onClick; the address views open the address picker and mTvSubmit
        // submits.
        setOnClickListener(mTvNoAddressLy, mLayoutAddress, mTvSubmit, mLayoutAddressSure);
        mTitleBar.setTitle("确认订单");

        // Installs the scroll listener that toggles the compact address bar.
        initShowTipAddressInfo();

        //视图列表
        initListView();

        //其他补充数据
        if (goods_type == 4) {
            mJfTips.setVisibility(View.VISIBLE);
        } else {
            mJfTips.setVisibility(View.GONE);
        }

    }

    /**
     * The adapter starts empty; showOrderSureInfoList, reached through initListener, supplies the
     * goods rows.
     */
    private void initListView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderSureAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    /**
     * @param child_tabSelect 2：购物车结算   其他：立即购买
     */
    public static Intent newInstanceCart(Context context, String data, int child_tabSelect,
                                         String cart_ids) {
        // Cart checkout intent; with no nums, sku_id or goods_type stored, initView reads each as
        // 0.
        Intent intent = new Intent(context, HomeOrderSureDelegate.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", child_tabSelect);//类型
        bundle.putString("data", data);
        bundle.putString("cart_ids", cart_ids);

        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Direct-purchase intent; a nums or sku_id of 0 is turned into null by initView.
     */
    public static Intent newInstanceBuy(Context context, String data, int child_tabSelect,
                                        int nums, int sku_id, int goods_type) {
        Intent intent = new Intent(context, HomeOrderSureDelegate.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", child_tabSelect);//类型
        bundle.putString("data", data);
        bundle.putInt("nums", nums);
        bundle.putInt("sku_id", sku_id);
        bundle.putInt("goods_type", goods_type);

        intent.putExtra("bundle", bundle);
        return intent;
    }

    private void initListener() {
        showOrderSureInfoList();
    }

    /**
     * Handles the address views and the submit button; the address picker is a bottom sheet 85% of
     * the screen height and full width.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvNoAddressLy || view == mLayoutAddress || view == mLayoutAddressSure || view == mTvAddressSure) {
            OrderAddressDialog.Builder addressDialog = (OrderAddressDialog.Builder) new OrderAddressDialog.Builder(getContext())
                    .setDeleteShow(false)
                    .setOnAddressSelectedListener(new OrderAddressDialog.OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressListApi.Bean.AddressBean address) {
                            // The chosen address is only shown after the freight request succeeds,
                            // because it is passed on and shown from the success callback.
                            if (type == 2) {
                                calculationCart(cartIds, address.getId(), address);
                            } else {
                                // The buy path passes b_number and b_sku_id to int parameters, so
                                // both must be non-null here.
                                calculationBuy(b_number, b_sku_id, address.getId(), address);
                            }
                        }
                    })
                    .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                    .setWidth(-1).setGravity(Gravity.BOTTOM);
            addressDialog.show();

        } else if (view == mTvSubmit) {
            onSubmitOrder();
        }

    }

    /**
     * couponDialog is built before getCouponList so the response can fill it; getCouponList(false)
     * loads coupons without opening the dialog and appends the coupon row.
     */
    @Override
    protected void initData() {
        initCouponDialog();
        getCouponList(false);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.llyyhj) {
                // Before the first coupon response, a tap fetches the list and opens the dialog
                // once it arrives.
                if (couponList == null) {
                    getCouponList(true);
                } else {
                    showCouponDialog();
                }
            } else if (id == R.id.order_sure_msg_lly) {
                //点击留言
                if (remarkDialog == null || !remarkDialog.isShowing()) {
                    // Opened only when no remark dialog is showing; it is seeded with the row's
                    // current TIPS value so editing keeps the earlier message.
                    remarkDialog = (OrderRemarkDialog.Builder) new OrderRemarkDialog.Builder(getContext())
                            .setRemark(mAdapter.getData().get(position).getField(MultipleFields.TIPS)).setRemarkCommitListener(new OrderRemarkDialog.OnRemarkCommitListener() {
                                @Override
                                public void remarkCommit(String remark) {
                                    // An empty remark is stored as "" rather than left as the
                                    // previous value, so clearing the text clears the message sent
                                    // on submit.
                                    if (EmptyUtils.isNotEmpty(remark)) {
                                        if (mAdapter != null) {
                                            MultipleItemEntity multipleItemEntity = (MultipleItemEntity)
                                                    adapter.getData().get(position);
                                            multipleItemEntity.setField(MultipleFields.TIPS, remark);
                                            mAdapter.setData(position, multipleItemEntity);
                                        }
                                    } else {
                                        if (mAdapter != null) {
                                            MultipleItemEntity multipleItemEntity = (MultipleItemEntity)
                                                    adapter.getData().get(position);
                                            multipleItemEntity.setField(MultipleFields.TIPS, "");
                                            mAdapter.setData(position, multipleItemEntity);
                                        }
                                    }
                                }
                            })
                            .setWidth(-1).setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6))
                            .setGravity(Gravity.BOTTOM);
                    remarkDialog.show();
                }

            }
        });
        mAdapter.setOnInsuranceListener(this);
    }




    /**
     * 购物车计算
     */
    private void calculationCart(String cartIds, int address_id, AddressListApi.Bean.AddressBean addressBean) {
        // Posts the cart ids and address id; on code 20000 each freight_fee_data entry becomes an
        // item with ID from the key and EXTEND_4 from freight_fee. Example:
        // {"12":{"freight_fee":8}} gives an item with ID 12 and EXTEND_4 8.0. Any other code shows
        // the server message as a toast, and failures are only printed.
        EasyHttp.post(this).api(new OrderSureApi().setCart_ids(cartIds).setAddress_id(address_id))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String response) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int code = jsonObject.getIntValue("code");
                        String message = jsonObject.getString("message");

                        if (code == 20000) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            List<MultipleItemEntity> onlyUpdateData = new ArrayList<>();
                            //运费信息组
                            JSONObject freight_fee_data = dataObj.getJSONObject("freight_fee_data");

                            List<MultipleItemEntity> freightList = new ArrayList<>();
                            if (EmptyUtils.isNotEmpty(freight_fee_data)) {
                                Set<String> keys = freight_fee_data.keySet();
                                for (String key_id : keys) {
                                    MultipleItemEntity item = MultipleItemEntity.builder()
                                            .build();
                                    JSONObject child_json = freight_fee_data.getJSONObject(key_id);
                                    double freightFee = child_json.getDoubleValue("freight_fee");
                                    item.setField(ExtendFields.EXTEND_4, freightFee);
                                    // Keys are parsed with Integer.valueOf, so the server must use
                                    // numeric goods-group ids as keys.
                                    item.setField(MultipleFields.ID, Integer.valueOf(key_id));
                                    freightList.add(item);
                                }

                                updateFreightUi(freightList, onlyUpdateData);
                            }
                            //创建新地址上屏
                            if (EmptyUtils.isNotEmpty(addressBean)) {
                                // addressBean is null when called from showAddress, whose address
                                // is already on screen, and non-null when it comes from the
                                // address picker.
                                showChooseAddress(addressBean);
                            }
                        } else {
                            if (EmptyUtils.isNotEmpty(message)) {
                                ToastUtils.show(message);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Same flow as calculationCart, but sends quantity and sku id through OrderSureBuyApi instead
     * of cart ids.
     */
    private void calculationBuy(int nums, int skuId, int address_id, AddressListApi.Bean.AddressBean addressBean) {
        EasyHttp.post(this).api(new OrderSureBuyApi().setNums(nums).setSku_id(skuId).setAddress_id(address_id))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String response) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int code = jsonObject.getIntValue("code");
                        String message = jsonObject.getString("message");

                        if (code == 20000) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");

                            JSONObject freight_fee_data = dataObj.getJSONObject("freight_fee_data");

                            List<MultipleItemEntity> freightList = new ArrayList<>();
                            List<MultipleItemEntity> onlyUpdateData = new ArrayList<>();
                            if (EmptyUtils.isNotEmpty(freight_fee_data)) {
                                Set<String> keys = freight_fee_data.keySet();
                                for (String key_id : keys) {
                                    MultipleItemEntity item = MultipleItemEntity.builder()
                                            .build();
                                    JSONObject child_json = freight_fee_data.getJSONObject(key_id);
                                    double freightFee = child_json.getDoubleValue("freight_fee");
                                    item.setField(ExtendFields.EXTEND_4, freightFee);
                                    item.setField(MultipleFields.ID, Integer.valueOf(key_id));
                                    freightList.add(item);
                                }
                                updateFreightUi(freightList, onlyUpdateData);
                            }
                            //创建新地址上屏
                            if (EmptyUtils.isNotEmpty(addressBean)) {
                                showChooseAddress(addressBean);
                            }
                        } else {
                            if (EmptyUtils.isNotEmpty(message)) {
                                ToastUtils.show(message);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * For each freight entry, scans every adapter row; a goods row with the same ID has its stored
     * freight swapped for the new one. The adapter list is then replaced by the updated goods rows
     * followed by the coupon row, so a goods row without an entry in freightList does not stay in
     * the list. Nothing changes when no row matches.
     */
    private void updateFreightUi(List<MultipleItemEntity> freightList, List<MultipleItemEntity> onlyUpdateData) {
        if (mAdapter != null) {
            // freightList is only read; onlyUpdateData arrives empty and collects the rows to
            // keep.
            int tabShopCount = freightList == null ? 0 : freightList.size();
            MultipleItemEntity bottomItemEntity = null;
            for (int j = 0; j < tabShopCount; j++) {
                MultipleItemEntity oldItem = freightList.get(j);
                List<MultipleItemEntity> allData = mAdapter.getData();
                for (MultipleItemEntity item : allData) {
                    int itemType = item.getItemType();
                    // The coupon row is remembered so it can be placed last again, where
                    // getAllPrice expects it.
                    if (itemType == 998) {
                        bottomItemEntity = item;
                    } else if (itemType == 999) {
                        int id = item.getField(CommonFields.ID);
                        int id1 = oldItem.getField(CommonFields.ID);
                        // oldItem carries the new freight from the response, and item carries the
                        // freight currently counted in its price.
                        if (id == id1) {
                            //运费价格变了
                            double oldFreightFee = oldItem.getField(ExtendFields.EXTEND_4);
                            double price = item.getField(MultipleFields.PRICE);
                            double delFreightFee = item.getField(ExtendFields.EXTEND_4);
                            int goodsType = item.getField(ExtendFields.EXTEND_14);
                            // Rows other than EXTEND_14 4 keep freight inside PRICE: PRICE 108
                            // with stored freight 8 and new freight 10 gives 108 - 8 + 10 = 110.
                            // Rows with EXTEND_14 4 keep PRICE and only update EXTEND_4, which
                            // getAllPrice totals separately.
                            if (goodsType != 4) {
                                price = price - delFreightFee + oldFreightFee;
                            }
                            item.setField(ExtendFields.EXTEND_4, oldFreightFee);
                            item.setField(MultipleFields.PRICE, price);
                            onlyUpdateData.add(item);
                        }
                    }
                }
            }
            // The total is recalculated only when at least one row changed.
            if (onlyUpdateData.size() != 0) {
                if (bottomItemEntity != null) {
                    onlyUpdateData.add(bottomItemEntity);
                }
                mAdapter.setNewInstance(onlyUpdateData);
                getAllPrice();
            }
        }
    }

    /**
     * 展示订单商品列表
     */
    private void showOrderSureInfoList() {
        // Parses dataStr into one goods row per goods_data entry, each holding its sku rows in
        // LIST, then shows them and recalculates the total 200 ms later. An empty dataStr or empty
        // goods_data leaves the list empty and shows no address.
        if (EmptyUtils.isNotEmpty(dataStr)) {
            JSONObject dataObj = JSONObject.parseObject(dataStr);
            // showAddress runs before the goods rows exist; the freight it requests is merged into
            // them later by updateFreightUi.
            JSONObject addressObj = dataObj.getJSONObject("address");
            //默认系统地址
            showAddress(addressObj);
            //商品列表
            JSONArray goodsArr = dataObj.getJSONArray("goods_data");

            // A missing goods_data array counts as zero goods, so no rows are set.
            int tabShopCount = goodsArr == null ? 0 : goodsArr.size();
            List<MultipleItemEntity> inCartGoods = new ArrayList<>();
            if (tabShopCount != 0) {
                for (int i = 0; i < tabShopCount; i++) {
                    MultipleItemEntity item = MultipleItemEntity.builder()
                            .build();
                    {
                        //商品类型
                        item.setField(MultipleFields.ITEM_TYPE, 999);
                        // Type 999 marks goods rows; getAllPrice, updateFreightUi and
                        // onSubmitOrder read only rows of this type as goods.
                        JSONObject goodsObj = goodsArr.getJSONObject(i);
                        JSONArray skuArr = goodsObj.getJSONArray("sku_data");
                        List<MultipleItemEntity> goodsList = new ArrayList<>();
                        // EXTEND_1 is the insurance flag later sent as is_insurance, EXTEND_2 the
                        // fee that changeItemOrder adds or removes, and EXTEND_96 the fee before
                        // insurance used for coupon discounts.
                        int isInsurance = goodsObj.getIntValue("is_insurance");
                        double insurance_fee = goodsObj.getDoubleValue("insurance_fee");
                        boolean isMultiple = goodsObj.getBooleanValue("is_support_insurance");
                        item.setField(ExtendFields.EXTEND_1, isInsurance); //是否购买保险
                        item.setField(ExtendFields.EXTEND_2, insurance_fee); //保险费用
                        double goods_fee = goodsObj.getDoubleValue("goods_fee");
                        item.setField(ExtendFields.EXTEND_96, goods_fee); // 原价
                        // Insurance is added only when supported and already chosen: goods_fee
                        // 100, insurance_fee 5, is_insurance 1 gives PRICE 105 while EXTEND_96
                        // stays 100.
                        if (isMultiple && isInsurance == 1) {
                            goods_fee += insurance_fee;
                        }
                        //实际费用:是否购买保险,商品单价:原价
                        item.setField(MultipleFields.PRICE, goods_fee);
                        double deduct_fee = goodsObj.getDoubleValue("deduct_fee");
                        item.setField(ExtendFields.EXTEND_3, deduct_fee);

                        String deduct_type = goodsObj.getString("deduct_type");
                        item.setField(MultipleFields.TEXT, deduct_type);

                        int nums = goodsObj.getIntValue("nums");
                        item.setField(MultipleFields.NUMBER, nums);

                        int id = goodsObj.getIntValue("id");
                        item.setField(MultipleFields.ID, id);

                        //是否可以购买保险
                        boolean is_support_insurance = goodsObj.getBooleanValue("is_support_insurance");
                        item.setField(MultipleFields.MSG, is_support_insurance);

                        // Starts at 0.0 so the first freight update in updateFreightUi subtracts
                        // nothing from PRICE.
                        item.setField(ExtendFields.EXTEND_4, 0.0);//运费默认为0

                        // This local type is the goods group's own type, stored in EXTEND_14 on
                        // the row and each sku row; it shadows the activity's type field.
                        int type = goodsObj.getIntValue("type");
                        item.setField(ExtendFields.EXTEND_14, type);

                        int tabLength = skuArr == null ? 0 : skuArr.size();
                        for (int j = 0; j < tabLength; j++) {
                            JSONObject skuObj = skuArr.getJSONObject(j);
                            MultipleItemEntity tabItem = MultipleItemEntity.builder()
                                    .build();
                            tabItem.setField(MultipleFields.TITLE, skuObj.getString("title"));
                            tabItem.setField(MultipleFields.TEXT, skuObj.getString("properties_name"));
                            tabItem.setField(MultipleFields.NUMBER, skuObj.getIntValue("nums"));
                            tabItem.setField(MultipleFields.IMAGE_URL, skuObj.getString("thumb"));
                            tabItem.setField(GoodFields.SHOP_PRICE, skuObj.getDoubleValue("show_price"));
                            tabItem.setField(GoodFields.ORIGINAL_PRICE, skuObj.getDoubleValue("deduct_fee"));
                            tabItem.setField(MultipleFields.ID, skuObj.getIntValue("id"));
                            tabItem.setField(MultipleFields.GOODS_ID, skuObj.getIntValue("goods_id"));
                            tabItem.setField(ExtendFields.EXTEND_14, type);
                            goodsList.add(tabItem);
                        }
                        // Sku rows are held inside the goods row rather than added to the adapter
                        // list.
                        item.setField(MultipleFields.LIST, goodsList);
                    }

                    inCartGoods.add(item);
                }

                // Replaces any earlier rows, so the coupon row, if already added, is dropped here.
                mAdapter.setNewInstance(inCartGoods);

                // The total is computed 200 ms later, and only while the adapter exists.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            getAllPrice();
                        }
                    }
                }, 200);
            }

        }
    }

    /**
     * 编辑地址上屏
     */
    private void showChooseAddress(AddressListApi.Bean.AddressBean addressBean) {
        // Shows an address picked in the dialog, sets addressId from it and recalculates the
        // total; it does not request freight itself, because its callers already did. Example:
        // province "A", city "B", empty district gives the region text "A B ".
        if (EmptyUtils.isNotEmpty(addressBean)) {
            StringBuffer allAddress = new StringBuffer();
            String address = addressBean.getAddress();
            int is_default = addressBean.getIs_default();
            String province = addressBean.getProvince();
            String city = addressBean.getCity();
            String district = addressBean.getDistrict();
            if (EmptyUtils.isNotEmpty(province)) {
                allAddress.append(province);
                allAddress.append(" ");
            } else {
                allAddress.append("");
            }
            if (EmptyUtils.isNotEmpty(city)) {
                allAddress.append(city);
                allAddress.append(" ");
            } else {
                allAddress.append("");
            }
            if (EmptyUtils.isNotEmpty(district)) {
                allAddress.append(district);
            } else {
                allAddress.append("");
            }
            String name = addressBean.getName();
            String phone = addressBean.getPhone();
            String mAllRegin = allAddress.toString();
            mTvAddress.setText(address);
            getmTvAddress_Head.setText(mAllRegin);

            addressId = addressBean.getId();

            if (is_default == 1) {
                itemAddressDfTv.setVisibility(View.VISIBLE);
            } else {
                itemAddressDfTv.setVisibility(View.GONE);
            }
            if (EmptyUtils.isNotEmpty(address)) {
                mTvAddressSure.setText(mAllRegin + " " + address);
            }
            if (EmptyUtils.isNotEmpty(name)) {
                itemAddressNameTv.setText(name);
            }
            if (EmptyUtils.isNotEmpty(phone)) {
                itemAddressPhoneTv.setText(phone);
            }
            // Shows the address card in place of the no-address row.
            mTvNoAddressLy.setVisibility(View.GONE);
            mLayoutAddress.setVisibility(View.VISIBLE);
            //订单总合计处理
            if (mAdapter != null) {
                getAllPrice();
            }
        }
    }

    /**
     * 算总价
     */
    private void getAllPrice() {
        // Sums goods row prices, subtracts a coupon discount and shows the result in yuan or 积分.
        // Example: rows (ID 1, EXTEND_96 100, PRICE 105) and (ID 2, EXTEND_96 50, PRICE 50),
        // coupon money 30 with use_goods_arr [1]: eligible 100, capped at 30, total 155, shown
        // 125.
        BigDecimal discountPrice = new BigDecimal(String.valueOf(0.0));//优惠金额

        if (mAdapter != null) {
            List<MultipleItemEntity> dataList = mAdapter.getData();
            BigDecimal disCountMaxAmonut = new BigDecimal(String.valueOf(0.0));//优惠券能抵扣的金额

            int total = dataList == null ? 0 : dataList.size();
            BigDecimal totalAll = new BigDecimal(String.valueOf(0.0));
            boolean isJfType = false;
            double jfTotal = 0;    //运费总额
            List<Integer> can_use_goods_arr = new ArrayList<>();

            // Walks from the end because the coupon row is appended last; its use_goods_arr must
            // be read before the goods rows that are checked against it, or no goods row would
            // count.
            for (int i = total - 1; i >= 0; i--) {
                MultipleItemEntity item = dataList.get(i);
                int type = item.getItemType();
                if (type == 999) {
                    double goods_fee = item.getField(MultipleFields.PRICE);
                    double realGoodFree = item.getField(ExtendFields.EXTEND_96);
                    int goods_id = item.getField(MultipleFields.ID);
                    double freight_fee = item.getField(ExtendFields.EXTEND_4);
                    // Built from String.valueOf so the decimal keeps the double's printed value,
                    // for example 0.1 rather than its long binary expansion.
                    BigDecimal decimal = new BigDecimal(String.valueOf(realGoodFree));//    推导优惠券使用的原价金额
                    BigDecimal goods_fee_decimal = new BigDecimal(String.valueOf(goods_fee));
                    //额外处理优惠券
                    if (can_use_goods_arr != null && can_use_goods_arr.contains(goods_id)) {
                        // Only the fee before insurance and freight of coupon-eligible goods
                        // counts toward the discount.
                        discountPrice = discountPrice.add(decimal);
                    }

                    // The full PRICE, with insurance and, for non-4 rows, freight, goes into the
                    // total.
                    totalAll = totalAll.add(goods_fee_decimal);

                    int goodsType = item.getField(ExtendFields.EXTEND_14);
                    if (goodsType == 4) {
                        isJfType = true;
                    }
                    // Freight is summed from every goods row but is only shown separately when
                    // some row has EXTEND_14 4.
                    jfTotal += freight_fee;
                }
                if (type == 998) {
                    CouponBean couponBean = (CouponBean) item.getField("data");

                    // 可使用的优惠券金额
                    if (EmptyUtils.isNotEmpty(couponBean)) {
                        // new BigDecimal(money) needs a numeric string; a non-numeric money value
                        // throws here.
                        String money = couponBean.getMoney();
                        can_use_goods_arr = couponBean.getUse_goods_arr();
                        disCountMaxAmonut = new BigDecimal(money);
                    }
                }

            }

            // The discount is the smaller of the eligible goods total and the coupon amount:
            // eligible 100 with a coupon of 30 gives 30, eligible 20 with a coupon of 30 gives 20.
            double discountCanAmount = discountPrice.compareTo((disCountMaxAmonut)) <= 0 ?
                    discountPrice.doubleValue() : disCountMaxAmonut.doubleValue();//    用户优惠券抵扣的额度
            BigDecimal bigDecimal = totalAll.subtract(new BigDecimal(String.valueOf(discountCanAmount)));//   减去优惠券后的总金额
            // A negative result is shown as 0.0.
            double realCash = bigDecimal.compareTo(new BigDecimal("0")) == -1 ? 0.0 : bigDecimal.doubleValue();

            StringBuffer content = new StringBuffer();

            String tempStr = MoneyStyleUtils.doubleTrans(jfTotal);
            String realFee = MoneyStyleUtils.doubleTrans(realCash);

            // Any row with EXTEND_14 4 switches the whole total to the 积分 format, and only this
            // branch changes the submit button text.
            if (isJfType) {
                // When MoneyStyleUtils renders the freight total as "0", only the 积分 amount is
                // shown; otherwise freight is appended as "元运费".
                if (tempStr.equals("0")) {
                    content.append(realFee); // 单独积分支付
                    content.append(" 积分");
                    mTvSubmit.setText("确认支付");
                } else {
                    content.append(realFee);
                    content.append(" 积分");
                    content.append("+");
                    content.append(tempStr);  // 分离的元 + 运费金额
                    content.append("元运费");
                    mTvSubmit.setText("提交订单");
                }

                String jfRealMoney = content.toString();

                mTvTotalPrice.setText(jfRealMoney);

                TonnyUtil.tonnyJfPrice(getActivity(), mTvTotalPrice);

            } else {

                // Other orders show a single "¥ " amount with the cart money style.
                mTvTotalPrice.setText("¥ " + realFee);

                TonnyUtil.tonnyShopCartMoneyStyle(getActivity(), mTvTotalPrice);

            }
        }
    }

    /**
     * Shows the address object from the initial data. A missing or empty object shows the
     * no-address row and sends no freight request; otherwise the views and addressId are filled
     * and freight is requested for that address.
     */
    private void showAddress(JSONObject dataItem) {


        if (EmptyUtils.isEmpty(dataItem)) {
            mLayoutAddress.setVisibility(View.GONE);
            mTvNoAddressLy.setVisibility(View.VISIBLE);
        } else {

            StringBuffer allAddress = new StringBuffer();
            String address = dataItem.getString("address");

            int is_default = dataItem.getIntValue("is_default");
            String province = dataItem.getString("province");
            String city = dataItem.getString("city");
            String district = dataItem.getString("district");
            if (EmptyUtils.isNotEmpty(province)) {
                allAddress.append(province);
                allAddress.append(" ");
            } else {
                allAddress.append("");
            }
            if (EmptyUtils.isNotEmpty(city)) {
                allAddress.append(city);
                allAddress.append(" ");
            } else {
                allAddress.append("");
            }
            if (EmptyUtils.isNotEmpty(district)) {
                allAddress.append(district);
            } else {
                allAddress.append("");
            }
            String name = dataItem.getString("name");
            String phone = dataItem.getString("phone");
            String mAllRegin = allAddress.toString();
            mTvAddress.setText(address);
            getmTvAddress_Head.setText(mAllRegin);
            // hasIdCard is only ever set to true here, never reset.
            if (!TextUtils.isEmpty(dataItem.getString("id_card"))) {
                hasIdCard = true;
            }
            // A missing id reads as 0, which onSubmitOrder treats as no address.
            addressId = dataItem.getIntValue("id");
            if (is_default == 1) {
                itemAddressDfTv.setVisibility(View.VISIBLE);
            } else {
                itemAddressDfTv.setVisibility(View.GONE);
            }


            if (EmptyUtils.isNotEmpty(address)) {
                mTvAddressSure.setText(mAllRegin + " " + address);
            }
            if (EmptyUtils.isNotEmpty(name)) {
                itemAddressNameTv.setText(name);
            }
            if (EmptyUtils.isNotEmpty(phone)) {
                itemAddressPhoneTv.setText(phone);
            }

            mTvNoAddressLy.setVisibility(View.GONE);
            mLayoutAddress.setVisibility(View.VISIBLE);
            // Passes a null bean because this address is already on screen, so the success
            // callback does not display it again.
            if (type == 2) {
                calculationCart(cartIds, addressId, null);
            } else {
                calculationBuy(b_number, b_sku_id, addressId, null);
            }
        }

    }

    /**
     * Reopens the dialog with the current couponId so the chosen coupon stays marked.
     */
    private void showCouponDialog() {
        if (couponDialog != null) {
            couponDialog.setCouponId(couponId).show();
        }
    }

    private void initCouponDialog() {
        // The list starts empty; getCouponList supplies the real coupons later.
        couponDialog = (OrderCouponDialog.Builder) new OrderCouponDialog.Builder(getContext())
                .setCouponList(new ArrayList<>()).setOnCouponSelectedListener(new OrderCouponDialog.OnCouponSelectedListener() {
                    @Override
                    public void onCouponSelected(CouponBean coupon) {
                        // couponId is updated even if no coupon row exists, as when goods_type is
                        // 4 and the row is never added.
                        couponId = String.valueOf(coupon.getId());
                        if (mAdapter != null) {

                            List<MultipleItemEntity> data = mAdapter.getData();
                            int total = data == null ? 0 : data.size();
                            for (int i = 0; i < total; i++) {
                                MultipleItemEntity item = data.get(i);

                                int type = item.getItemType();
                                // The coupon travels in the row's "data" field, where getAllPrice
                                // reads money and use_goods_arr.
                                if (type == 998) {
                                    item.setField("data", coupon);
                                    mAdapter.setData(i, item);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAllPrice();
                                        }
                                    }, 200);
                                    // Only the first coupon row is updated.
                                    break;
                                }
                            }


                        }
                    }

                    @Override
                    public void onCouponCancel(CouponBean coupon) {
                        // couponId is cleared before the null check, so a cancel with no coupon
                        // still drops the selection but leaves the row and total unchanged.
                        couponId = null;
                        if (coupon != null && mAdapter != null) {
                            List<MultipleItemEntity> data = mAdapter.getData();
                            int total = data == null ? 0 : data.size();
                            for (int i = 0; i < total; i++) {
                                MultipleItemEntity item = data.get(i);

                                int type = item.getItemType();
                                if (type == 998) {
                                    item.setField("data", null);
                                    mAdapter.setData(i, item);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAllPrice();
                                        }
                                    }, 200);
                                    break;
                                }
                            }
                        }
                    }
                })
                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                .setWidth(-1).setGravity(Gravity.BOTTOM);
    }


    /**
     * 改变item订单信息
     */
    private void changeItemOrder(MultipleItemEntity item, int pos, boolean isChecked) {
        // Adds or removes the row's insurance fee from PRICE and sets the flag sent as
        // is_insurance. Example: PRICE 100, EXTEND_2 5, checked gives PRICE 105 with flag 1;
        // unchecked then gives 100 with flag 0. The total is recalculated 200 ms later.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        double fee = item.getField(MultipleFields.PRICE);
        double insurance_fee = item.getField(ExtendFields.EXTEND_2);

        // Using BigDecimal from String.valueOf avoids binary rounding, so 100.1 + 5.2 gives 105.3
        // rather than 105.30000000000001.
        BigDecimal decimalTotalFee = new BigDecimal(String.valueOf(fee));
        BigDecimal decimalInsuranceFee = new BigDecimal(String.valueOf(insurance_fee));

        BigDecimal finalDecimal;
        if (isChecked) {
            finalDecimal = decimalTotalFee.add(decimalInsuranceFee);
            item.setField(ExtendFields.EXTEND_1, 1);
            item.setField(MultipleFields.PRICE, finalDecimal.doubleValue());
        } else {
            finalDecimal = decimalTotalFee.subtract(decimalInsuranceFee);
            item.setField(ExtendFields.EXTEND_1, 0);
            item.setField(MultipleFields.PRICE, finalDecimal.doubleValue());
        }
        if (mAdapter != null) {
            mAdapter.setData(pos, item);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    getAllPrice();
                }
            }
        }, 200);
    }

    /**
     * position indexes the adapter list; the fee is taken from the row's EXTEND_2, not from the
     * insurance_fee argument.
     */
    @SingleClick
    @Override
    public void onChecked(double insurance_fee, int position, boolean isChecked) {
        MultipleItemEntity multipleItemEntity = mAdapter.getData().get(position);
        changeItemOrder(multipleItemEntity, position, isChecked);
    }


    /**
     * Same path as onChecked; the isChecked argument decides whether the fee is added or removed.
     */
    @SingleClick
    @Override
    public void onUnChecked(double insurance_fee, int position, boolean isChecked) {
        MultipleItemEntity multipleItemEntity = mAdapter.getData().get(position);
        changeItemOrder(multipleItemEntity, position, isChecked);
    }

    /**
     * Closes an open remark dialog before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (remarkDialog != null) {
            remarkDialog.dismiss();
        }
        super.onDestroy();
    }

    @SingleClick(3000)
    private void onSubmitOrder() {
        // addressId is 0 until showAddress or an address pick sets it, so submitting is refused
        // until an address exists.
        if (addressId == 0) {
            ToastUtils.show("请填写收货地址");
            return;
        }
        //留言、保险信息等
        if (mAdapter != null) {
            // goods_map has one entry per goods row keyed by goods id. Example: ID 12, EXTEND_1 1,
            // TIPS "hi" gives {"12":{"goods_id":"12","is_insurance":1,"buyer_msg":"hi"}}. It is
            // sent with cart ids, quantity, sku id and coupon id, whichever apply.
            JSONObject goodsMap = new JSONObject();
            List<MultipleItemEntity> data = mAdapter.getData();
            int total = data == null ? 0 : data.size();
            for (int i = 0; i < total; i++) {
                MultipleItemEntity item = data.get(i);
                if (item.getItemType() == 999) {
                    int goodsId = item.getField(MultipleFields.ID);
                    int isInsurance = item.getField(ExtendFields.EXTEND_1);
                    String msgContent = item.getField(MultipleFields.TIPS);

                    JSONObject goodsObj = new JSONObject();
                    // A repeated goods id overwrites the earlier entry, because the map key is the
                    // id.
                    goodsObj.put("goods_id", String.valueOf(goodsId));
                    goodsObj.put("is_insurance", isInsurance);
                    goodsObj.put("buyer_msg", msgContent);
                    goodsMap.put(String.valueOf(goodsId), goodsObj);
                }
            }
            //          接口提交到服务器
            EasyHttp.post(this).api(new OrderSubmitApi().setAddress_id(addressId).setCart_ids(cartIds)
                    .setNums(b_number).setSku_id(b_sku_id).setCoupon_record_id(couponId)
                    .setGoods_map(goodsMap.toString())).request(new OnHttpListener<String>() {
                @Override
                public void onSucceed(String response) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    String message = jsonObject.getString("message");
                    // Only code 20000 with a non-empty data object leads anywhere; another code
                    // shows the server message as a toast.
                    if (code == 20000) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (EmptyUtils.isNotEmpty(dataObj)) {
                            // Posted before the order status is read, so listeners hear it for
                            // both the pay-dialog and direct-success paths.
                            EventBus.getDefault().post(new MessageEvent<>("cart_good_clearing", ""));

                            int status = dataObj.getIntValue("status");
                            int order_id = dataObj.getIntValue("order_id");
                            // Status 1 opens the pay dialog, 80% of the screen height, and the
                            // activity closes only after payment completes; any other status opens
                            // the success route and closes at once.
                            if (status == 1) {
                                ((PayDialog.Builder) new PayDialog.Builder(getContext()).setOrderInfo("goods", order_id)
                                        .setPath("order_sure")
                                        .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.8)).setWidth(-1)
                                        .setGravity(Gravity.BOTTOM))
                                        .setCompleteListener(new PayDialog.Builder.PayCompleteListener() {
                                            @Override
                                            public void onSuccess() {
                                                finish();
                                            }
                                        }).show();
                            } else {
                                // path is "good" when cartIds is empty and "cart" otherwise, so a
                                // direct purchase (cart_ids never put, read as "") reports "good".
                                ARouter.getInstance().build("/home/order/pay_success")
                                        .withInt("order_id", order_id).withString("goods_type", "goods")
                                        .withString("path", TextUtils.isEmpty(cartIds) ? "good" : "cart").navigation();
                                finish();
                            }

                        }
                    } else {
                        if (EmptyUtils.isNotEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                }
            });
        }

    }

    /**
     * Fetches coupons for the current cart ids or sku and quantity, fills the dialog, and builds
     * the coupon row with the server's pre-selected coupon, a count, or a no-coupon text. With
     * isShow true the dialog opens as soon as the list arrives. Any exception in handling, such as
     * a null list, is printed and no coupon row is added.
     */
    private void getCouponList(boolean isShow) {
        EasyHttp.get(this).api(new OrderCouponApi().setCart_ids(cartIds).setSku_id(b_sku_id).setNum(b_number)).request(new HttpCallback<HttpData<OrderCouponApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<OrderCouponApi.Bean> data) {
                try {
                    couponList = data.getData().getList();
                    // Every coupon gets the "good" path, even on cart checkout.
                    for (CouponBean bean : couponList) {
                        bean.setCoupon_path("good");
                    }
                    if (couponDialog != null) {
                        couponDialog.setCouponList(couponList);
                        // When opening from a tap, the server's selected coupon is marked in the
                        // dialog.
                        if (isShow) {
                            if (data.getData().getSelect() != null) {
                                couponId = data.getData().getSelect().getId() + "";
                            }
                            couponDialog.setCouponId(couponId).show();
                        }
                    }

                    // The row is built only after the list is in place, so NUMBER can use
                    // couponList.size().
                    if (mAdapter != null) {
                        OrderCouponApi.Bean.SelectBean select = data.getData().getSelect();
                        MultipleItemEntity item = MultipleItemEntity.builder()
                                .build();
                        //优惠券
                        item.setField(MultipleFields.ITEM_TYPE, 998);
                        // The server's selection becomes both couponId and the row's coupon, so a
                        // default coupon is applied without user action.
                        if (select != null) {
                            couponId = String.valueOf(select.getId());
                            CouponBean xx = new CouponBean();
                            xx.setId(select.getId());
                            xx.setMoney(select.getMoney());
                            xx.setUse_goods_arr(select.getUse_goods_arr());
                            item.setField("data", xx);
                            item.setField(MultipleFields.TEXT, "");
                            item.setField(MultipleFields.NUMBER, couponList.size());
                        } else if (couponList != null && couponList.size() > 0) {
                            int size = couponList.size();
                            item.setField(MultipleFields.NUMBER, size);
                        } else {
                            // Without a selection or any coupons, the row only carries the
                            // "暂无可用优惠券" text and no coupon, so getAllPrice applies no discount.
                            item.setField(MultipleFields.TEXT, "暂无可用优惠券");
                        }
                        // The row is appended after 200 ms, and never when goods_type is 4, so
                        // those orders have no coupon row.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // mAdapter is read when the runnable runs, outside the enclosing
                                // null check.
                                if (goods_type != 4) {
                                    mAdapter.addData(item);
                                }
                            }
                        }, 200);

                        // Recomputes the total 200 ms later so a pre-selected coupon is counted
                        // once its row is in the list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getAllPrice();
                            }
                        }, 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the screen on "pay_dialog_order_detail" or "order_time_out", after the base class
     * handles the event.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if ("pay_dialog_order_detail".equals(action) || "order_time_out".equals(action)) {
            finish();
        }
    }

    /**
     * Shows the compact address bar once both the full address card and the no-address row have
     * left the scroll view's visible area, and hides it when either returns. The visibility checks
     * skip redundant setVisibility calls.
     */
    private void initShowTipAddressInfo() {
        try {
            final ScollViewListener listener = new ScollViewListener();

            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(@NonNull NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                    Rect addressRect = new Rect();
                    HomeOrderSureDelegate.this.nestedScrollView.getHitRect(addressRect);

                    if (HomeOrderSureDelegate.this.mLayoutAddress != null) {
                        // getLocalVisibleRect returns false when the view has no visible part, so
                        // both must be fully off-screen for the bar to appear.
                        if (!mLayoutAddress.getLocalVisibleRect(addressRect) && !mTvNoAddressLy.getLocalVisibleRect(addressRect)) {
                            if (mLayoutAddressSure.getVisibility() == View.GONE) {

                                // With no address, the bar repeats the no-address prompt text;
                                // otherwise it keeps the text set by showAddress or
                                // showChooseAddress.
                                if (addressId == 0) {
                                    mTvAddressSure.setText(mTvNoAddress.getText().toString());
                                }
                                mLayoutAddressSure.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mLayoutAddressSure.getVisibility() == View.VISIBLE) {
                                mLayoutAddressSure.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies the same show-or-hide rule for the compact address bar as the anonymous listener in
     * initShowTipAddressInfo, reading the same views and addressId.
     */
    class ScollViewListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(@NonNull NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {

            Rect addressRect = new Rect();
            HomeOrderSureDelegate.this.nestedScrollView.getHitRect(addressRect);

            if (HomeOrderSureDelegate.this.mLayoutAddress != null) {
                if (!mLayoutAddress.getLocalVisibleRect(addressRect) && !mTvNoAddressLy.getLocalVisibleRect(addressRect)) {
                    if (mLayoutAddressSure.getVisibility() == View.GONE) {

                        if (addressId == 0) {
                            mTvAddressSure.setText(mTvNoAddress.getText().toString());
                        }
                        mLayoutAddressSure.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mLayoutAddressSure.getVisibility() == View.VISIBLE) {
                        mLayoutAddressSure.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
