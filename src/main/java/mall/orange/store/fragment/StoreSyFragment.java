/*
 * Shows one of two store lists, chosen by the integer type argument. Type 1 renders order rows
 * with avatars, goods images and a click-through to order details; any other type renders plain
 * entries with a title, a signed amount and a time. The fragment fetches nothing itself:
 * pull-to-refresh and load-more are passed to the host StoreSyDelegate, and pages of JSON arrive
 * through the public onChangeUiByInfo. That method maps each object into a MultipleItemEntity with
 * keys that depend on type, then replaces the list on page 0 or appends on later pages. A page
 * delivered before initData is kept in infoList and shown once the adapter exists.
 */
package mall.orange.store.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreSyDelegate;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;

public class StoreSyFragment extends AppFragment
        implements StatusAction, OnRefreshListener, OnRefreshLoadMoreListener {
    /**
     * Selects both the adapter built in initData and the JSON-to-field mapping in
     * onChangeUiByInfo. 1 means the order layout; any other value means the plain entry layout.
     */
    int type;
    StatusLayout statusLayout;
    /**
     * Holds the rows of the most recent page only, because onChangeUiByInfo swaps in a fresh list
     * on each call. initData shows it if a page arrived before the adapter was created.
     */
    List<MultipleItemEntity> infoList = new ArrayList<>();
    protected RecyclerView storeList;
    private SmartRefreshLayout mPtr;
    /**
     * Host activity, cast in initView, so attaching to any other activity type throws
     * ClassCastException there. Refresh and load-more gestures are delegated to it.
     */
    private StoreSyDelegate activity = null;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_sy_layout;
    }

    /**
     * Only the adapter matching type is created, so the other one stays null. onChangeUiByInfo
     * checks for null, which also covers pages that arrive before initData.
     */
    private StoreSyAdapter mSyAdapter;
    private StoreSyYjAdapter mYjAdapter;

    @Override
    protected void initView() {
        activity = (StoreSyDelegate) getActivity();
        mPtr = findViewById(R.id.mPtr);
        // One listener handles both pull-to-refresh and load-more, and both are forwarded to the
        // host.
        mPtr.setOnRefreshLoadMoreListener(this);
        storeList = findViewById(R.id.store_sy_list);
        statusLayout = findViewById(R.id.statusLayout);
    }

    @Override
    protected void initData() {
        // Re-read from the arguments so a recreated fragment, whose field starts at 0, gets the
        // same type that newInstance stored.
        type = getInt("type");
        storeList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (type == 1) {
            mYjAdapter = new StoreSyYjAdapter();
            storeList.setAdapter(mYjAdapter);
            // A page delivered earlier through onChangeUiByInfo found no adapter and stayed only
            // in infoList, so it is shown here. If no page has arrived, the empty state is shown
            // instead.
            if (infoList.size() > 0) {
                mYjAdapter.setNewInstance(infoList);
                hideStatus();
            } else {
                showEmpty();
            }
        } else {
            mSyAdapter = new StoreSyAdapter();
            storeList.setAdapter(mSyAdapter);
            if (infoList.size() > 0) {
                hideStatus();
                mSyAdapter.setNewInstance(infoList);
            } else {
                showEmpty();
            }
        }
    }

    //创建Fragment
    public static StoreSyFragment newInstance(int position) {
        Bundle b = new Bundle();
        StoreSyFragment fragment = new StoreSyFragment();
        b.putInt("type", position);
        fragment.setArguments(b);
        // the host may hand in the first page before initData reads the argument
        fragment.type = position;
        return fragment;
    }


    /**
     * Plain entry row showing a title, an amount prefixed by its symbol, and a time.
     */
    public class StoreSyAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public StoreSyAdapter() {
            super(R.layout.adapter_sy_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MultipleItemEntity item) {
            AppCompatTextView storeSyTitle = (AppCompatTextView) baseViewHolder.findView(R.id.item_store_sy_title);
            TextBoldView money = (TextBoldView) baseViewHolder.findView(R.id.item_store_money);
            AppCompatTextView storeTime = (AppCompatTextView) baseViewHolder.findView(R.id.item_store_time);
            String title = item.getField(CommonOb.MultipleFields.TITLE);
            String price = item.getField(CommonOb.GoodFields.PRICE);
            String timedata = item.getField(CommonOb.MultipleFields.TIME);
            String desc = item.getField(CommonOb.MultipleFields.STATUS);

            // Each text is set when non-empty and cleared otherwise, so a recycled row does not
            // keep the previous item's text for a missing field.
            if (EmptyUtils.isNotEmpty(title)) {
                storeSyTitle.setText(title);
            } else {
                storeSyTitle.setText("");
            }
            if (EmptyUtils.isNotEmpty(price)) {
                // desc holds the JSON symbol field, so a symbol of + and a money of 12.00 display
                // as +12.00. When the price is empty, the symbol is not shown either.
                money.setText(desc + price);
            } else {
                money.setText("");
            }
            if (EmptyUtils.isNotEmpty(timedata)) {
                storeTime.setText("时间: " + timedata);
            } else {
                storeTime.setText("");
            }
        }
    }

    /**
     * Order row with the buyer's avatar and name, payment status, an optional user-type label,
     * goods image, title, order number, order status, time and two amounts. Tapping the row opens
     * the order detail route.
     */
    public class StoreSyYjAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public StoreSyYjAdapter() {
            super(R.layout.adapter_yj_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MultipleItemEntity item) {
            if (EmptyUtils.isEmpty(item)) {
                return;
            }
            AppCompatImageView yjAvator = baseViewHolder.getView(R.id.item_yj_avator);
            AppCompatTextView yjName = baseViewHolder.getView(R.id.item_yj_name);
            AppCompatTextView yjStatue = baseViewHolder.getView(R.id.item_yj_statue);
            AppCompatImageView yjImg = baseViewHolder.getView(R.id.item_yj_img);
            AppCompatTextView yjLabel = baseViewHolder.getView(R.id.item_yj_label);
            AppCompatTextView goodTitle = baseViewHolder.getView(R.id.item_yj_good_title);
            AppCompatTextView goodMoney = baseViewHolder.getView(R.id.item_yj_good_money);

            AppCompatTextView goodId = baseViewHolder.getView(R.id.item_yj_good_id);
            AppCompatTextView statue = baseViewHolder.getView(R.id.item_yj_good_statue);
            AppCompatTextView time = baseViewHolder.getView(R.id.item_yj_good_time);

            TextBoldView price = baseViewHolder.getView(R.id.item_yj_price);

            String avator = item.getField(CommonOb.MultipleFields.AVATAR);
            // Glide loads into the view with corners rounded by a dp_4 radius converted to pixels;
            // the goods image below uses dp_8.
            GlideApp.with(getContext())
                    .load(avator)
                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)))
                    .into(yjAvator);
            String name = item.getField(CommonOb.MultipleFields.NAME);
            String uid = item.getField(CommonOb.MultipleFields.ID);
            // The uid is shown in brackets after the name, e.g. "Amy" and "1024" give "Amy(1024)".
            if (EmptyUtils.isNotEmpty(name)) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(name).append("(").append(uid).append(")");
                yjName.setText(stringBuffer.toString());
            } else {
                yjName.setText("");
            }
            String status = item.getField(CommonOb.MultipleFields.STATUS);
            yjStatue.setText(status);

            String imgUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
            GlideApp.with(getContext())
                    .load(imgUrl)
                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)))
                    .into(yjImg);

            String label = item.getField(CommonOb.MultipleFields.TEXT);
            // An absent label is set to GONE so it takes no space, and its text is cleared for the
            // next reuse of this holder.
            if (EmptyUtils.isNotEmpty(label)) {
                yjLabel.setVisibility(View.VISIBLE);
                yjLabel.setText(label);
            } else {
                yjLabel.setVisibility(View.GONE);
                yjLabel.setText("");
            }

            goodTitle.setText((String) item.getField(CommonOb.MultipleFields.TITLE));
            goodId.setText("订单号:" + item.getField(CommonOb.MultipleFields.ORDER_ID));
            statue.setText("订单状态:" + item.getField(CommonOb.ExtendFields.EXTEND_1));

            goodMoney.setText("¥" + item.getField(CommonOb.GoodFields.PRICE));
            time.setText((String) item.getField(CommonOb.MultipleFields.TIME));
            price.setText((String) item.getField(CommonOb.GoodFields.SHOP_PRICE));


            // GOODS_ID holds the JSON order_id and ID holds the uid. Both are parsed with
            // Integer.valueOf into int extras for the detail screen.
            baseViewHolder.itemView.setOnClickListener(v -> {
                String goodsId = item.getField(CommonOb.MultipleFields.GOODS_ID);
                String nameUid = item.getField(CommonOb.MultipleFields.ID);

                ARouter.getInstance()
                        .build("/store/order/detail")
                        .withInt("order_id", Integer.valueOf(goodsId))
                        .withInt("uid", Integer.valueOf(nameUid))
                        .navigation();
            });
        }
    }

    /**
     * Stops both indicators without changing the list or the no-more-data flag.
     */
    public void finishLoading() {
        if (null != mPtr) {
            mPtr.finishRefresh();
            mPtr.finishLoadMore();
        }
    }

    /**
     * page 0 is the first page, and its rows replace the adapter contents; any higher page is
     * appended. The refresh indicator stops at once, while load-more is finished according to
     * whether rows came back.
     */
    public void onChangeUiByInfo(JSONArray data, int page) {
        if (null != mPtr) {
            mPtr.finishRefresh();
        }
        // A null array is treated like an empty one, so the loop does not run and the no-more-data
        // branch is taken.
        int size = data == null ? 0 : data.size();
        infoList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject itemInfo = data.getJSONObject(i);
            MultipleItemEntity entity = MultipleItemEntity.builder()
                    .build();

            // Keys differ by type. For type 1, order_id goes to GOODS_ID and actual_fee to PRICE.
            // Otherwise PRICE takes money and STATUS takes symbol, which StoreSyAdapter prefixes
            // to the amount.
            if (type == 1) {
                entity.setField(CommonOb.MultipleFields.AVATAR, itemInfo.getString("useravatar"));
                entity.setField(CommonOb.MultipleFields.NAME, itemInfo.getString("username"));
                entity.setField(CommonOb.ExtendFields.EXTEND_2, itemInfo.getString("uid"));
                entity.setField(CommonOb.MultipleFields.STATUS, itemInfo.getString("is_pay_name"));
                entity.setField(CommonOb.MultipleFields.TEXT, itemInfo.getString("user_type_name"));
                entity.setField(CommonOb.MultipleFields.IMAGE_URL, itemInfo.getString("goods_thumb"));
                entity.setField(CommonOb.MultipleFields.TITLE, itemInfo.getString("goods_title"));
                entity.setField(CommonOb.MultipleFields.ORDER_ID, itemInfo.getString("order_sn"));
                entity.setField(CommonOb.MultipleFields.TIME, itemInfo.getString("created_at"));
                entity.setField(CommonOb.GoodFields.PRICE, itemInfo.getString("actual_fee"));
                entity.setField(CommonOb.GoodFields.SHOP_PRICE, itemInfo.getString("real_money"));
                entity.setField(CommonOb.ExtendFields.EXTEND_1, itemInfo.getString("status_name"));
                entity.setField(CommonOb.MultipleFields.ID, itemInfo.getString("uid"));
                entity.setField(CommonOb.MultipleFields.GOODS_ID, itemInfo.getString("order_id"));
            } else {
                entity.setField(CommonOb.MultipleFields.TIME, itemInfo.getString("created_at"));
                entity.setField(CommonOb.MultipleFields.TITLE, itemInfo.getString("remark"));
                entity.setField(CommonOb.GoodFields.PRICE, itemInfo.getString("money"));
                entity.setField(CommonOb.MultipleFields.ID, itemInfo.getString("uid"));
                entity.setField(CommonOb.MultipleFields.STATUS, itemInfo.getString("symbol"));
            }
            infoList.add(entity);
        }
        // An empty page ends load-more with no more data. On page 0 it also clears the list and
        // shows the empty state; on later pages the rows already shown stay.
        if (size == 0) {
            if (null != mPtr) {//-----到底了----//
                mPtr.finishLoadMoreWithNoMoreData();
            }
            if (page == 0) {
                if (type == 1) {
                    if (null != mYjAdapter) {
                        mYjAdapter.setNewInstance(infoList);
                        showEmpty();
                    }
                } else {
                    if (null != mSyAdapter) {
                        mSyAdapter.setNewInstance(infoList);
                        showEmpty();
                    }
                }
            }
        } else {
            // When rows come back, no-more-data is reset so scrolling can load again. For example,
            // page 0 with 10 rows replaces the list, then page 1 with 10 rows appends to make 20.
            if (page == 0) {
                if (type == 1) {
                    if (null != mYjAdapter) {
                        mYjAdapter.setNewInstance(infoList);
                        hideStatus();
                        mPtr.setNoMoreData(false);
                    }
                } else {
                    if (null != mSyAdapter) {
                        mSyAdapter.setNewInstance(infoList);
                        hideStatus();
                        mPtr.setNoMoreData(false);
                    }
                }
            } else { //-----加载更多----//
                if (type == 1) {
                    if (null != mYjAdapter) {
                        mYjAdapter.addData(infoList);
                        hideStatus();
                        mPtr.setNoMoreData(false);
                    }
                } else {
                    if (null != mSyAdapter) {
                        mSyAdapter.addData(infoList);
                        hideStatus();
                        mPtr.setNoMoreData(false);
                    }
                }
            }
            if (null != mPtr) {
                mPtr.finishLoadMore();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The fragment requests nothing itself: the gesture goes to the host activity, and it is
        // skipped if that field is still null.
        if (null != activity) {
            activity.onRefreshAc();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (null != activity) {
            activity.onLoadMoreAc();
        }
    }

    /**
     * Lets callers start a refresh in code along the same path as a pull, with mPtr passed as the
     * layout.
     */
    public void onRefresh() {
        onRefresh(mPtr);
    }

}
