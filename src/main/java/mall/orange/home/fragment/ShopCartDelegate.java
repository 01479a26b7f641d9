/*
 * Shows the shopping cart as a RecyclerView list where the user can change quantities, swap a SKU,
 * delete rows, select rows and check out, with the selected total kept on screen. getCartList
 * converts the server reply into MultipleItemEntity rows for ShopCartAdapter and starts one
 * countdown Timer per time entry the converter reports. The adapter calls back into this fragment,
 * and the adapter's selected price is the running total that the quantity callbacks adjust and
 * allPriceShow displays. Quantity requests use ShopCartOpApi with type 1 from the add path, 2 from
 * the subtract path, 3 for set or SKU change and 4 for delete. Full reloads all pass through
 * onRefresh, reached from pull-to-refresh, from autoRefresh after server changes, and from
 * EventBus messages.
 */
package mall.orange.home.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import mall.orange.home.R;
import mall.orange.home.activity.HomeOrderSureDelegate;
import mall.orange.home.adapter.ShopCartAdapter;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.api.ShopCartCleanApi;
import mall.orange.home.api.ShopCartCommitApi;
import mall.orange.home.api.ShopCartInfoApi;
import mall.orange.home.api.ShopCartOpApi;
import mall.orange.home.dialog.GoodSkuDialog;
import mall.orange.home.entity.ShopCartDataConverterV;
import mall.orange.home.entity.itf.ICartItemListener;
import mall.orange.home.other.timer.BaseTimerTask;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.TitleBarFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb.CommonFields;
import mall.orange.ui.other.CommonOb.ExtendFields;
import mall.orange.ui.other.CommonOb.GoodFields;
import mall.orange.ui.other.CommonOb.MultipleFields;
import mall.orange.ui.other.CommonOb.ShopCartItemFields;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.PayUtil;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.StatusLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车操作类
 */
public class ShopCartDelegate extends TitleBarFragment<AppActivity> implements OnRefreshListener,
        ICartItemListener, StatusAction {
    /**
     * The view fields below are null until initView binds them by id, so the click and network
     * callbacks depend on initView having run.
     */
    RecyclerView mRecyclerView = null;
    /**
     * Created in initData. It holds the row list and the running selected price (getSelectPrice
     * and setSelectPrice) that the quantity callbacks read and rewrite.
     */
    private ShopCartAdapter mAdapter;
    /**
     * Its tag holds the select-all state as an Integer, 0 for off and 1 for on, which
     * selectAllClick and onMessageEvent read and set.
     */
    IconTextView mIconSelectAll = null;
    AppCompatTextView mTvTotalPrice = null;
    LinearLayoutCompat mLayoutBuy = null;
    SmartRefreshLayout mSwipeRefreshLayout = null;
    TitleBar titleBar;
    StatusLayout statusLayout;

    /**
     * Countdown timers keyed by countdown index. They are handed to the adapter together with
     * mTimes and cancelled as a group by cancelTimers.
     */
    private SparseArray<Timer> mTimers = new SparseArray<>();
    /**
     * Remaining time for each countdown key, in milliseconds. It drops by 1000 on each one-second
     * tick of the matching timer.
     */
    private SparseLongArray mTimes = new SparseLongArray();

    /**
     * Set from the "type" argument in initData. A value of 2, passed through newInstance(int),
     * adds a back arrow to the title bar.
     */
    private int type = 1;
    LinearLayoutCompat mLayoutButtom;

    /**
     * Creates the cart with no arguments, so the "type" argument is absent when initData reads it.
     */
    public static ShopCartDelegate newInstance() {
        return new ShopCartDelegate();
    }

    /**
     * Stores source under "type". initData reads it back, and a value of 2 shows a back arrow that
     * calls the activity's onBackPressed.
     */
    public static ShopCartDelegate newInstance(int source) {
        ShopCartDelegate target = new ShopCartDelegate();
        Bundle args = new Bundle();
        args.putInt("type", source);
        target.setArguments(args);
        return target;
    }

    @Override
    protected int getLayoutId() {
        // The layout holds the list, the refresh layout, the status layout and the bottom pay bar
        // that initView looks up by id.
        return R.layout.delegate_shop_cart;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mIconSelectAll = findViewById(R.id.iconShopCartSelectAll);
        mTvTotalPrice = findViewById(R.id.tvShopCartTotalPrice);
        mLayoutBuy = findViewById(R.id.layoutBuy);
        titleBar = findViewById(R.id.title_bar);//头布局
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mLayoutButtom = findViewById(R.id.layoutButtom);//底部布局
        statusLayout = findViewById(R.id.statusLayout);
        // Seeds the select-all tag. selectAllClick unboxes getTag() into an int, which would throw
        // on a null tag.
        mIconSelectAll.setTag(0);
        intListener();
    }

    /**
     * Wires the select-all icon and the pay button. Paying walks every row, keeps goods rows (item
     * type 6) whose IS_SELECTED is true, and joins their cart ids. With none selected it only
     * shows a toast, so no request is sent.
     */
    private void intListener() {
        mIconSelectAll.setOnClickListener(view -> selectAllClick());
        findViewById(R.id.tv_shop_cart_pay).setOnClickListener(view -> {
            final List<MultipleItemEntity> data = mAdapter.getData();
            final int dataSize = data.size();
            //计算选中的条目数
            int selectCount = 0;
            final StringBuffer mCartIds = new StringBuffer();
            for (int i = 0; i < dataSize; i++) {
                final MultipleItemEntity entity = data.get(i);
                final int itemType = (int) entity.getField(MultipleFields.ITEM_TYPE);
                // The boolean and int casts below are reached only for type 6 rows; all other row
                // types are skipped first.
                if (itemType == 6) {
                    final boolean isSelected = (boolean) entity.getField(ShopCartItemFields.IS_SELECTED);
                    if (isSelected) {
                        final int cartId = (int) entity.getField(MultipleFields.ID);
                        final int goodId = (int) entity.getField(ShopCartItemFields.GOODS_ID);
                        mCartIds.append(cartId);
                        mCartIds.append(",");
                        selectCount++;
                    }
                }
            }
            if (selectCount == 0) {
                ToastUtils.show("请选择商品");
            } else {
                // Drops the trailing separator, so selected ids 12 and 15 build "12,15," and
                // become "12,15". A selectCount above zero means at least one comma exists, so
                // lastIndexOf never returns -1 here.
                mCartIds.deleteCharAt(mCartIds.toString().lastIndexOf(","));
                shopCartCommitInfo(mCartIds.toString());
            }
        });
    }

    @Override
    protected void initData() {
        // 标题栏
        type = getInt("type");

        if (type == 2) {
            titleBar.setLeftIcon(R.drawable.base_title_back);
            titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View view) {
                    getActivity().onBackPressed();
                }

                @Override
                public void onTitleClick(View view) {

                }

                @Override
                public void onRightClick(View view) {

                }
            });
        }

        //创建Adapter
        mAdapter = new ShopCartAdapter(new ArrayList<>());
        // Stable ids let RecyclerView match rows across setData and setNewInstance. They require
        // the adapter's getItemId to return a fixed id per row.
        mAdapter.setHasStableIds(true);
        // Both adapter hooks point back to this fragment. onItemClick and onItemSelected below are
        // the ICartItemListener side.
        mAdapter.setDelegate(this);
        mAdapter.setCartItemListener(this);
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh, and every autoRefresh call in this class, ends in onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row opens the goods detail route with the row's GOODS_ID. Rows without that
        // field, and positions past the end of the data, do nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < adapter.getData().size()) {
                MultipleItemEntity last = (MultipleItemEntity) adapter.getData().get(position);
                if (EmptyUtils.isNotEmpty(last)) {
                    Object vGoodsId = last.getField(ShopCartItemFields.GOODS_ID);
                    if (EmptyUtils.isNotEmpty(vGoodsId)) {
                        int goods_id = (int) vGoodsId;
                        ARouter.getInstance().build("/home/good/detail")
                                .withInt("id", goods_id)
                                .navigation();
                    }
                }
            }
        });
        // The default animator is a SimpleItemAnimator. Turning off change animations keeps the
        // frequent setData rebinds (quantity, selection, tips) from cross-fading the row.
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);

        // The first load starts with nothing selected, so the total shows zero until rows are
        // picked.
        getCartList();
        allPriceShow("0");
    }

    public int getStatusBarTitle() {
        return ImmersionBar.getStatusBarHeight(getAttachActivity());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        allPriceShow("0");
        mLayoutBuy.setVisibility(View.VISIBLE);
        mIconSelectAll.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf));
        mIconSelectAll.setTag(0);
        mIconSelectAll.setText("{icon-70c}");
        if (mAdapter != null) {
            mAdapter.resetSelectPrice(false);
        }
        getCartList();
    }

    /**
     * Prefixes the yuan sign to the amount as reshaped by MoneyStyleUtils.subZeroAndDot, then lets
     * TonnyUtil restyle the text view. Callers pass strings such as "0" or String.valueOf of a
     * double.
     */
    private void allPriceShow(String price) {
        String new_price = MoneyStyleUtils.subZeroAndDot(price);
        mTvTotalPrice.setText("¥" + new_price);
        TonnyUtil.tonnyShopCartMoneyStyle(getContext(), mTvTotalPrice);
    }

    /**
     * Loads the whole cart. On success the refresh spinner stops, the reply becomes rows, timers
     * restart and the list is replaced; an empty result shows the empty-cart status instead. On
     * failure only the spinner stops, so the previous rows stay on screen.
     */
    private void getCartList() {
        EasyHttp.get(this)
                .api(new ShopCartInfoApi())
                .request(new OnHttpListener<HttpData<ShopCartInfoApi.CartInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ShopCartInfoApi.CartInfoBean> result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        if (mAdapter != null) {
                            ShopCartDataConverterV shopCartData = new ShopCartDataConverterV();
                            List<MultipleItemEntity> entities = shopCartData.setBean(result.getData()).convert();
                            // Countdown times the converter collected while building the rows.
                            // Each entry becomes one timer.
                            SparseLongArray times = shopCartData.getmTimes();
                            int timeSize = times.size();
                            // The countdown key is the loop index i, and valueAt reads by index as
                            // well, so keys are positions 0..size-1 in the converter's array, not
                            // its own keys. Earlier timers are cancelled before new ones start.
                            cancelTimers();
                            for (int i = 0; i < timeSize; i++) {
                                int key = i;
                                initTimer(key, times.valueAt(key));
                            }
                            // Timers and times are handed to the adapter before the new rows are
                            // set, so binding can read them.
                            mAdapter.setTimes(mTimers, mTimes);
                            mAdapter.setNewInstance(entities);
                            // Both branches rely on StatusAction, which draws into the
                            // StatusLayout returned by getStatusLayout.
                            if (entities.size() == 0) {
                                showCartEmpty();
                            } else {
                                hideStatus();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        e.printStackTrace();
                    }
                });
    }

    //购物车减的回调
    public void plusGoodToCart(String skuId, int position, MultipleItemEntity multipleItemEntity) {
        //商品操作
        int is_insurance = (int) multipleItemEntity.getField(ExtendFields.EXTEND_1);
        int sku_ids_is_insurance = is_insurance;
        // Sends a one-unit request with type 2 for the SKU, taking the insurance flag from the
        // row's EXTEND_1.
        EasyHttp.post(this)
                .api(new ShopCartOpApi()
                        .setSku_id(skuId).setIs_insurance(sku_ids_is_insurance)
                        .setNum(1)
                        .setType(2))
                .request(new OnHttpListener<HttpData<ShopCartOpApi.CartInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ShopCartOpApi.CartInfoBean> result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        // The row is looked up again by the passed position when the reply
                        // arrives. This relies on the list still holding that row at the same
                        // index.
                        MultipleItemEntity itemEntity = mAdapter.getData().get(position);
                        // The shown count comes from the server's nums, not from a local
                        // subtraction.
                        int count = (result.getData().getNums());
                        double price = (double) itemEntity.getField(ShopCartItemFields.PRICE);
                        itemEntity.setField(ShopCartItemFields.COUNT, count);
                        mAdapter.setData(position, itemEntity);
                        //重新计算合计
                        BigDecimal bPrice = new BigDecimal(Double.toString(price));
                        BigDecimal bNum = new BigDecimal(Integer.toString(count));
                        BigDecimal _mP = bPrice.multiply(bNum);
                        BigDecimal setScale = _mP.setScale(2, RoundingMode.HALF_UP);
                        BigDecimal stripTrailingZeros = setScale.stripTrailingZeros();
                        Double newTotalPrice = stripTrailingZeros.doubleValue();
                        newTotalPrice = Double.valueOf(PayUtil.formatToNumber(newTotalPrice, 2));
                        final boolean isSelected = (boolean) itemEntity.getField(ShopCartItemFields.IS_SELECTED);
                        // Only a selected row changes the running total, and one unit price is
                        // taken off. A selected total of 30.5 with unit price 10.2 gives 20.3,
                        // which is rounded half-up to two places and stripped of trailing zeros
                        // before it is stored in the adapter and shown.
                        if (isSelected) {
                            double currentSelectPrice = mAdapter.getSelectPrice();
                            BigDecimal bSelectPrice = new BigDecimal(Double.toString(currentSelectPrice));
                            BigDecimal _mSP = bSelectPrice.subtract(bPrice);
                            BigDecimal setScale1 = _mSP.setScale(2, RoundingMode.HALF_UP);
                            BigDecimal stripTrailingZeros1 = setScale1.stripTrailingZeros();
                            double nnt = stripTrailingZeros1.doubleValue();
                            nnt = Double.valueOf(PayUtil.formatToNumber(nnt, 2));
                            mAdapter.setSelectPrice(nnt);
                            allPriceShow(String.valueOf(nnt));
                        }
                        // The event data is this fragment, so its own onMessageEvent skips the
                        // "cart_number" reload while the event still reaches other subscribers.
                        EventBus.getDefault().post(new MessageEvent<>("cart_number", ShopCartDelegate.this));
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    //清除失效宝贝
    public void cleanLossGoodsInfo() {
        // Asks the server to drop invalid items, then reloads. finishRefresh ends any refresh in
        // progress so autoRefresh can start a new one, which runs onRefresh and clears selection.
        EasyHttp.post(this)
                .api(new ShopCartCleanApi())
                .request(new OnHttpListener<HttpData<ShopCartCleanApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ShopCartCleanApi.Bean> result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        mSwipeRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Replaces a cart line's SKU with type 3, sending the cart id, new SKU, insurance flag and
     * quantity. cartId must be a decimal integer string, or Integer.valueOf throws
     * NumberFormatException. On success the whole list reloads instead of one row being patched.
     */
    private void changeCartIdBySku(String cartId, String skuId, int is_insurance, int nums) {
        EasyHttp.post(this)
                .api(new ShopCartOpApi()
                        .setCart_id(Integer.valueOf(cartId))
                        .setSku_id(skuId)
                        .setIs_insurance(is_insurance)
                        .setNum(nums)
                        .setType(3))
                .request(new OnHttpListener<Object>() {
                    @Override
                    public void onSucceed(Object result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        mSwipeRefreshLayout.autoRefresh();
                        // Posted with this fragment as data, so onMessageEvent does not repeat the
                        // reload started just above.
                        EventBus.getDefault().post(new MessageEvent<>("cart_number", ShopCartDelegate.this));
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    //换货功能
    public void coverGoodToCart(String skuId, int position, MultipleItemEntity multipleItemEntity, int count, int oldCount) {
        // Sets a row to an absolute quantity with type 3. Unlike changeCartIdBySku, it sends only
        // the SKU and no cart id.
        final int is_insurance = (int) multipleItemEntity.getField(ExtendFields.EXTEND_1);
        int sku_ids_is_insurance = is_insurance;
        EasyHttp.post(this)
                .api(new ShopCartOpApi()
                        .setSku_id(skuId)
                        .setIs_insurance(sku_ids_is_insurance)
                        .setNum(count)
                        .setType(3))
                .request(new OnHttpListener<HttpData<ShopCartOpApi.CartInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ShopCartOpApi.CartInfoBean> result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        // This local count hides the count parameter, so the totals below use the
                        // server's nums rather than the requested quantity.
                        int count = (result.getData().getNums());
                        MultipleItemEntity itemEntity = mAdapter.getData().get(position);
                        int finalCount = (result.getData().getNums());
                        double price = (double) itemEntity.getField(ShopCartItemFields.PRICE);
                        itemEntity.setField(ShopCartItemFields.COUNT, finalCount);
                        // Clears the row's tip text once the server accepts the new quantity.
                        itemEntity.setField(MultipleFields.TIPS, "");
                        mAdapter.setData(position, itemEntity);
                        //重新计算合计
                        BigDecimal bPrice = new BigDecimal(Double.toString(price));

                        final BigDecimal bCount = new BigDecimal(Integer.toString(count));
                        final BigDecimal bOldCount = new BigDecimal(Integer.toString(oldCount));

                        final BigDecimal newBCount = bPrice.multiply(bCount);
                        final BigDecimal oldBCount = bPrice.multiply(bOldCount);

                        BigDecimal n_setScale = newBCount.setScale(2, RoundingMode.HALF_UP);
                        BigDecimal n_stripTrailingZeros = n_setScale.stripTrailingZeros();
                        Double newTotalPrice = n_stripTrailingZeros.doubleValue();
                        newTotalPrice = Double.valueOf(PayUtil.formatToNumber(newTotalPrice, 2));

                        BigDecimal o_setScale = oldBCount.setScale(2, RoundingMode.HALF_UP);
                        BigDecimal o_stripTrailingZeros = o_setScale.stripTrailingZeros();
                        Double oldTotalPrice = o_stripTrailingZeros.doubleValue();
                        oldTotalPrice = Double.valueOf(PayUtil.formatToNumber(oldTotalPrice, 2));


                        // Selection is read from the entity passed in, not from the row fetched by
                        // position.
                        final boolean isSelected = (boolean) multipleItemEntity.getField(ShopCartItemFields.IS_SELECTED);
                        if (isSelected) {
                            double currentSelectPrice = mAdapter.getSelectPrice();
                            // 已选总价 + 新小计 - 旧小计
                            final BigDecimal bSelectPrice = new BigDecimal(Double.toString(currentSelectPrice));
                            final BigDecimal _mSP = bSelectPrice.add(newBCount).subtract(oldBCount);

                            // For example, price 12.5, old count 2, server count 3 and a selected
                            // total of 25 give 25 + 37.5 - 25 = 37.5, which is then rounded
                            // half-up to two places.
                            BigDecimal setScale1 = _mSP.setScale(2, RoundingMode.HALF_UP);
                            BigDecimal stripTrailingZeros1 = setScale1.stripTrailingZeros();
                            double nnt = stripTrailingZeros1.doubleValue();
                            nnt = Double.valueOf(PayUtil.formatToNumber(nnt, 2));

                            mAdapter.setSelectPrice(nnt);
                            allPriceShow(String.valueOf(nnt));
                        }
                        EventBus.getDefault().post(new MessageEvent<>("cart_number", ShopCartDelegate.this));
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    //购物车加的回调
    public void addGoodToCart(String skuId, int position, MultipleItemEntity multipleItemEntity) {
        //商品操作
        int is_insurance = (int) multipleItemEntity.getField(ExtendFields.EXTEND_1);
        int sku_ids_is_insurance = is_insurance;
        // Adds one unit with type 1. The success path mirrors plusGoodToCart but adds the unit
        // price to a selected row's total.
        EasyHttp.post(this)
                .api(new ShopCartOpApi()
                        .setSku_id(skuId).setIs_insurance(sku_ids_is_insurance)
                        .setNum(1)
                        .setType(1))
                .request(new OnHttpListener<HttpData<ShopCartOpApi.CartInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ShopCartOpApi.CartInfoBean> result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        MultipleItemEntity itemEntity = mAdapter.getData().get(position);
                        int count = (result.getData().getNums());
                        double price = (double) itemEntity.getField(ShopCartItemFields.PRICE);
                        itemEntity.setField(ShopCartItemFields.COUNT, count);
                        mAdapter.setData(position, itemEntity);
                        //重新计算合计
                        BigDecimal bPrice = new BigDecimal(Double.toString(price));
                        BigDecimal bNum = new BigDecimal(Integer.toString(count));
                        BigDecimal _mP = bPrice.multiply(bNum);
                        BigDecimal setScale = _mP.setScale(2, RoundingMode.HALF_UP);
                        BigDecimal stripTrailingZeros = setScale.stripTrailingZeros();
                        Double newTotalPrice = stripTrailingZeros.doubleValue();
                        newTotalPrice = Double.valueOf(PayUtil.formatToNumber(newTotalPrice, 2));
                        final boolean isSelected = (boolean) itemEntity.getField(ShopCartItemFields.IS_SELECTED);
                        if (isSelected) {
                            double currentSelectPrice = mAdapter.getSelectPrice();
                            BigDecimal bSelectPrice = new BigDecimal(Double.toString(currentSelectPrice));
                            // A selected total of 20.3 with unit price 10.2 becomes 30.5. Exactly
                            // one unit price is added because the request always carries num 1.
                            BigDecimal _mSP = bSelectPrice.add(bPrice);
                            BigDecimal setScale1 = _mSP.setScale(2, RoundingMode.HALF_UP);
                            BigDecimal stripTrailingZeros1 = setScale1.stripTrailingZeros();
                            double nnt = stripTrailingZeros1.doubleValue();
                            nnt = Double.valueOf(PayUtil.formatToNumber(nnt, 2));
                            mAdapter.setSelectPrice(nnt);
                            allPriceShow(String.valueOf(nnt));
                        }
                        EventBus.getDefault().post(new MessageEvent<>("cart_number", ShopCartDelegate.this));
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    //变更SKU
    public void getSku(int goods_id, int item_type, MultipleItemEntity multipleItemEntity) {
        // Reads the row's insurance flag, current SKU id (EXTEND_99), quantity and cart id before
        // the request, so the dialog opens with the current choice preselected.
        final int is_insurance = (int) multipleItemEntity.getField(ExtendFields.EXTEND_1);
        final int sku_ids = (int) multipleItemEntity.getField(ExtendFields.EXTEND_99);
        final int count = (int) multipleItemEntity.getField(ShopCartItemFields.COUNT);
        final int cart_id = (int) multipleItemEntity.getField(CommonFields.ID);
        EasyHttp.get(this)
                .api(new GoodSkuApi().setId(goods_id))
                .request(new OnHttpListener<HttpData<GoodSkuApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<GoodSkuApi.Bean> result) {
                        // The SKU dialog opens from the bottom with keyboard adaptation tied to
                        // the tvNumber view. A non-zero insurance flag is passed as true.
                        GoodSkuDialog builder = new GoodSkuDialog(getContext());
                        builder.setPopupGravity(Gravity.BOTTOM);
                        builder.setKeyboardAdaptive(true);
                        builder.setKeyboardAdaptionMode(R.id.tvNumber, 851968);
                        builder.setGoodData(result.getData().getGoods())
                                .setCartSelected(cart_id, count, sku_ids, is_insurance != 0)
                                .showPopupWindow();
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    //删除单个商品
    public void deleteSingle(String key, int type) {
        // Deletes by SKU id with type 4, then reloads the whole list through autoRefresh.
        EasyHttp.post(this)
                .api(new ShopCartOpApi().setSku_id(key).setType(4))
                .request(new OnHttpListener<HttpData<ShopCartOpApi.CartInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ShopCartOpApi.CartInfoBean> result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        mSwipeRefreshLayout.autoRefresh();
                        // Its data is an empty string, not this fragment, so the "cart_number"
                        // check in onMessageEvent does not filter it out when this fragment
                        // receives it.
                        EventBus.getDefault().post(new MessageEvent<>("cart_number", ""));
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    //立即购买
    private void shopCartCommitInfo(String cart_ids) {
        // Submits the comma-joined cart ids and parses the raw JSON reply here, because both the
        // code and data fields are needed.
        EasyHttp.post(this)
                .api(new ShopCartCommitApi()
                        .setCart_ids(cart_ids))
                .request(new OnHttpListener<String>() {

                    @Override
                    public void onSucceed(String result) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        int code = jsonObject.getIntValue("code");
                        // Code 11050 means the server rejected the checkout. Any other code with
                        // data goes straight to order confirmation with the returned data and the
                        // same cart id string.
                        if (code == 11050) {
                            // A rejection with no data changes nothing on screen.
                            if (EmptyUtils.isNotEmpty(data)) {
                                // Entries with sku_data are collected per SKU into skuList and
                                // applied after this loop. Entries without it are applied to the
                                // rows at once, by goods id.
                                JSONObject error_map = data.getJSONObject("error_map");
                                Set<String> keys = error_map.keySet();
                                List<MultipleItemEntity> skuList = new ArrayList<>();
                                List<MultipleItemEntity> goodsList = new ArrayList<>();
                                for (String key : keys) {
                                    JSONObject error_map_info = error_map.getJSONObject(key);
                                    JSONObject sku_data = error_map_info.getJSONObject("sku_data");
                                    String msg = error_map_info.getString("msg");
                                    if (EmptyUtils.isNotEmpty(sku_data)) {
                                        Set<String> sku_data_keys = sku_data.keySet();
                                        for (String sku_data_key : sku_data_keys) {
                                            // Each SKU record keeps the goods id, SKU id, its own
                                            // msg as TIPS, the entry's msg as MSG, the visible
                                            // stock and a type, for matching against cart rows
                                            // below.
                                            MultipleItemEntity lastMultipleItemEntity = MultipleItemEntity.builder().build();
                                            JSONObject sku_data_obj = sku_data.getJSONObject(sku_data_key);
                                            lastMultipleItemEntity.setField(ShopCartItemFields.GOODS_ID, sku_data_obj.getIntValue("goods_id"));
                                            lastMultipleItemEntity.setField(ExtendFields.EXTEND_99, sku_data_obj.getIntValue("sku_id"));
                                            lastMultipleItemEntity.setField(MultipleFields.TIPS, sku_data_obj.getString("msg"));
                                            lastMultipleItemEntity.setField(MultipleFields.MSG, msg);
                                            lastMultipleItemEntity.setField(GoodFields.STOCK, sku_data_obj.getIntValue("show_stock_num"));
                                            lastMultipleItemEntity.setField(MultipleFields.TYPE, sku_data_obj.getIntValue("type"));
                                            skuList.add(lastMultipleItemEntity);
                                        }
                                    } else {
                                        MultipleItemEntity lastMultipleItemEntity = MultipleItemEntity.builder().build();
                                        // Here the map key itself is used as the goods id, so a
                                        // non-numeric key throws NumberFormatException.
                                        lastMultipleItemEntity.setField(ShopCartItemFields.GOODS_ID, Integer.valueOf(key));
                                        lastMultipleItemEntity.setField(MultipleFields.MSG, msg);
                                        goodsList.add(lastMultipleItemEntity);
                                        if (mAdapter != null) {
                                            List<MultipleItemEntity> dataList = mAdapter.getData();
                                            final int currentListSize = dataList.size();
                                            if (currentListSize > 0) {
                                                final int cListSize = goodsList.size();
                                                // The whole goodsList collected so far is applied on
                                                // each key, so earlier goods are marked again with
                                                // the same message. Only type 6 rows whose EXTEND_7
                                                // is true receive the message.
                                                for (int i = 0; i < cListSize; i++) {
                                                    MultipleItemEntity clMultipleItemEntity = goodsList.get(i);
                                                    String cl_msg = (String) clMultipleItemEntity.getField(MultipleFields.MSG);
                                                    int cl_goods_id = (int) clMultipleItemEntity.getField(ShopCartItemFields.GOODS_ID);
                                                    for (int j = 0; j < currentListSize; j++) {
                                                        MultipleItemEntity clMultipleItemCorEntity = dataList.get(j);
                                                        final int itemType = clMultipleItemCorEntity.getItemType();
                                                        if (itemType == 6) {
                                                            int goods_id_s = (int) clMultipleItemCorEntity.getField(ShopCartItemFields.GOODS_ID);
                                                            if (goods_id_s == cl_goods_id) {
                                                                //判断是否为有效商品
                                                                boolean isValid = (boolean) clMultipleItemCorEntity.getField(ExtendFields.EXTEND_7);
                                                                if (isValid) {
                                                                    clMultipleItemCorEntity.setField(MultipleFields.MSG, cl_msg);
                                                                    mAdapter.setData(j, clMultipleItemCorEntity);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // In the second pass, a skuList entry updates a cart row only when
                                // both the goods id and the SKU id (EXTEND_99) match. It copies
                                // tips, message, stock and type onto that row and rebinds its
                                // position.
                                if (mAdapter != null) {
                                    List<MultipleItemEntity> mCurrentDataList = mAdapter.getData();
                                    final int currentListSize = mCurrentDataList.size();
                                    if (currentListSize > 0) {
                                        final int skuIdListSize = skuList.size();
                                        if (skuIdListSize > 0) {
                                            for (int i = 0; i < skuIdListSize; i++) {
                                                MultipleItemEntity mlMultipleItemEntity = skuList.get(i);
                                                int goods_id = (int) mlMultipleItemEntity.getField(ShopCartItemFields.GOODS_ID);
                                                for (int j = 0; j < currentListSize; j++) {
                                                    MultipleItemEntity mCurrentMultipleItemEntity = mCurrentDataList.get(j);

                                                    final int itemType = mCurrentMultipleItemEntity.getItemType();
                                                    if (itemType == 6) {
                                                        int goods_id_s = (int) mCurrentMultipleItemEntity.getField(ShopCartItemFields.GOODS_ID);
                                                        if (goods_id_s == goods_id) {
                                                            int sku_id = (int) mCurrentMultipleItemEntity.getField(ExtendFields.EXTEND_99);
                                                            int sku_id_l = (int) mlMultipleItemEntity.getField(ExtendFields.EXTEND_99);
                                                            if (sku_id_l == sku_id) {
                                                                MultipleItemEntity clMultipleItemCorEntity = mCurrentDataList.get(j);

                                                                String lastMsg = (String) mlMultipleItemEntity.getField(MultipleFields.TIPS);

                                                                String lMsg = (String) mlMultipleItemEntity.getField(MultipleFields.MSG);

                                                                int lastStock = (int) mlMultipleItemEntity.getField(GoodFields.STOCK);

                                                                int lastType = (int) mlMultipleItemEntity.getField(MultipleFields.TYPE);

                                                                clMultipleItemCorEntity.setField(MultipleFields.TIPS, lastMsg);

                                                                clMultipleItemCorEntity.setField(MultipleFields.MSG, lMsg);

                                                                clMultipleItemCorEntity.setField(GoodFields.STOCK, lastStock);

                                                                clMultipleItemCorEntity.setField(MultipleFields.TYPE, lastType);

                                                                mAdapter.setData(j, clMultipleItemCorEntity);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (data != null) {
                            // Any reply other than 11050 that has data opens order confirmation
                            // with the data as a JSON string, source 2 and the same cart ids. With
                            // null data nothing happens.
                            startActivity(HomeOrderSureDelegate.newInstanceCart(getContext(), data.toString(), 2, cart_ids));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Toggles select-all from the icon tag. Turning it on marks every goods row selected, calls
     * resetSelectPrice(true) and shows the adapter's getTotalPrice. Turning it off clears all rows
     * and shows zero.
     */
    private void selectAllClick() {
        if (mAdapter != null) {
            final int tag = (int) mIconSelectAll.getTag();
            if (tag == 0) {
                mIconSelectAll.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
                mIconSelectAll.setText("{icon-7a7}");
                mIconSelectAll.setTag(1);
                final int finalCount = changeStatus(true);
                mAdapter.resetSelectPrice(true);
                allPriceShow(mAdapter.getTotalPrice());
            } else {
                mIconSelectAll.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf));
                mIconSelectAll.setText("{icon-70c}");
                mIconSelectAll.setTag(0);
                changeStatus(false);
                mAdapter.resetSelectPrice(false);
                allPriceShow("0");
            }
        }
    }

    /**
     * Writes the selection flag onto every item type 6 row and rebinds each one. Returns how many
     * rows changed, which is zero for a cart with no goods rows.
     */
    private int changeStatus(boolean status) {
        int count = 0;
        final List<MultipleItemEntity> data = mAdapter.getData();
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            final MultipleItemEntity entity = data.get(i);
            final int itemType = (int) entity.getField(MultipleFields.ITEM_TYPE);
            if (itemType == 6) {
                entity.setField(ShopCartItemFields.IS_SELECTED, status);
                mAdapter.setData(i, entity);
                count++;
            }
        }
        return count;
    }

    @Override
    public void onItemClick(double itemTotalPrice) {
        if (mTvTotalPrice != null) {
            allPriceShow(String.valueOf(mAdapter.getSelectPrice()));
        }
    }

    @Override
    public void onItemSelected(String price) {
        if (mTvTotalPrice != null) {
            allPriceShow(price);
        }
    }

    /**
     * Starts a one-second countdown for key, running on the Timer's own thread. The Timer sits in
     * a one-element array so the task lambda can cancel it and null it out. For example, time 3000
     * gives ticks that store 2000, 1000 and 0; the tick that reaches 0 cancels the timer but still
     * stores 0 and reports it to the adapter.
     */
    private void initTimer(final int key, long time) {
        final Timer[] timer = {new Timer()};
        final BaseTimerTask task = new BaseTimerTask(() -> {
            long second = mTimes.get(key) - 1000;
            if (second <= 0 && timer[0] != null) {
                timer[0].cancel();
                timer[0] = null;
            }
            mTimes.put(key, second);
            if (mAdapter != null) {
                mAdapter.updateTime(key, second);
            }
        });
        // The first run is immediate, with delay 0. mTimes is filled before scheduling, so
        // that first run reads the start time.
        mTimes.put(key, time);
        // Registered in mTimers so cancelTimers, and through it onDestroy, can stop it.
        mTimers.put(key, timer[0]);
        timer[0].schedule(task, 0, 1000);
    }

    /**
     * Cancels every registered timer and empties mTimers. Cancelling a Timer that already stopped
     * itself at zero has no further effect.
     */
    private void cancelTimers() {
        for (int i = 0; i < mTimers.size(); i++) {
            mTimers.valueAt(i).cancel();
        }
        mTimers.clear();
    }

    @Override
    public void onDestroy() {
        // Timers are stopped before the base teardown so no tick reaches the adapter after the
        // fragment is destroyed.
        cancelTimers();
        super.onDestroy();
    }

    /**
     * Reacts to EventBus actions by name. "good_cart_cancel_all" only redraws the select-all icon
     * and its tag; it does not change row selection or the shown total.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String tag = event.getAction();
        if (tag.equals("good_cart_cancel_all")) {
            boolean is_checked = (boolean) event.getData();
            if (is_checked) {
                mIconSelectAll.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
                mIconSelectAll.setText("{icon-7a7}");
                mIconSelectAll.setTag(1);
            } else {
                mIconSelectAll.setText("{icon-70c}");
                mIconSelectAll.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf));
                mIconSelectAll.setTag(0);
            }
        } else if (tag.equals("shop_cart_sku_reselected")) {
            // The reselected SKU arrives as an entity with the string keys num, cartId, skuId and
            // insurance, all read as int. changeCartIdBySku then runs after a 100 ms delay.
            MultipleItemEntity entity = (MultipleItemEntity) event.getData();
            int count = (int) entity.getField("num");
            int cart_id = (int) entity.getField("cartId");
            int sku_id = (int) entity.getField("skuId");
            int is_insurance = (int) entity.getField("insurance");
            postDelayed(() -> changeCartIdBySku(String.valueOf(cart_id), String.valueOf(sku_id), is_insurance, count), 100);
        } else if ((tag.equals("cart_number") && event.getData() != this) || tag.equals("login_success") || tag.equals("cart_good_clearing")) {
            // Any of these events triggers a full reset and reload, including clearing all
            // selection; a count this cart changed itself (already shown) reloads nothing here.
            onRefresh(mSwipeRefreshLayout);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the layout that showCartEmpty and hideStatus in getCartList draw into.
        return statusLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}
