/*
 * Builds the user's profile page: a header view and a list of menu and activity items, both held
 * by one adapter. The header shows the avatar, nickname, ID, coupon and balance figures,
 * order-status badges, a flipping logistics strip and a sign-in entry. Separate GET requests fill
 * each part. The menu response starts the order/logistics request, and it starts the
 * lucky-activity request when the server lists a "prize" key; that request inserts or removes a
 * banner item. Pull-to-refresh, each resume after the first and event-bus messages re-run the
 * loads, and every handler stops the refresh spinner. The isPopRequest flag decides when the
 * pop-up dialogs are fetched, and those dialogs then show one at a time in the order the server
 * gives.
 */
package mall.orange.mine.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.mine.R;
import mall.orange.mine.adapter.PersonAllAdapter;
import mall.orange.mine.api.MineActivityApi;
import mall.orange.mine.api.MineOrderApi;
import mall.orange.mine.api.MineUserApi;
import mall.orange.mine.api.SignEnterApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.HomeIndexPopApi;
import mall.orange.ui.api.MenusApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.dialog.IndexActivityDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.OrderListType;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;

import okhttp3.Call;

/**
 * Acts as the refresh listener of the swipe layout. Header views also register this fragment as
 * their click listener, so taps arrive in the onClick override below.
 */
public class PersonFragment extends AppFragment<AppActivity>
        implements OnRefreshListener {
    /**
     * Starts hidden and is shown or hidden by the scroll listener in initView, based on how far
     * the list has scrolled.
     */
    TitleBar mLayoutToolbar;
    RecyclerView recyclerViewList;

    private PersonAllAdapter mAdapter;
    SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * False until the first menu block is inserted. After that, showMenuInfo replaces the block at
     * the same index instead of adding a second copy.
     */
    private boolean isAddService;

    LinearLayoutCompat mLayoutCredit;
    AppCompatImageView mIvAvatar;
    AppCompatTextView mTvNickName;
    AppCompatTextView mTvNumber;
    AppCompatTextView mTvCoupon;
    AppCompatTextView mTvCollect;
    AppCompatTextView mTvMoneyBalance;
    AppCompatTextView mTvMoney4;
    LinearLayoutCompat mLayoutBottom;
    AppCompatTextView mTvMoney4Title;
    AppCompatTextView tvCreditInfo;

    BGABadgeImageView mIconUnPay;
    BGABadgeImageView mIconUnSend;
    BGABadgeImageView mIconUnGet;
    BGABadgeImageView mIconUnService;
    BGABadgeImageView mIconUnComment;

    View headerView;
    /**
     * A ViewFlipper inside the header that holds one row per logistics entry and cycles through
     * them. It is not a RecyclerView despite the field name.
     */
    ViewFlipper recyclerView;
    View layoutLogistics;
    AppCompatTextView mTvSuperiorName;

    /**
     * Overwritten from the lucky_activity object on every activity response. They stay empty until
     * one arrives.
     */
    private String activity_id = "";
    private String record_id = "";
    /**
     * Scroll distance in pixels past which the toolbar appears. It is read from the dp_40
     * dimension in initData and is 0 before that.
     */
    private int moveTop;
    ConstraintLayout topTipsCl;
    ImageView mTvNickNameTag;
    private ConstraintLayout mLayoutSign;
    private ImageView mIvSignArrow;
    private ImageView mIvSignLogo;
    private LinearLayout mIvSignBg;
    private TextView mTvSignTitle;
    private ShapeTextView mTvSignInfo;
    /**
     * Id of the sign-in entry, stored as a string. It is null until a sign response with
     * is_whether 1 arrives, and it is passed as the link parameter when the sign background is
     * tapped.
     */
    private String signId;
    /**
     * User id from the profile response. It is shown as "ID: n" and copied to the clipboard by the
     * layoutCode click; it is 0 until loaded.
     */
    private int userId;
    ShapeTextView ivCouponNewTag;

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_person_layout;
    }

    @Override
    protected void initView() {
        mLayoutToolbar = findViewById(R.id.title_bar);
        recyclerViewList = findViewById(R.id.person_list);

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Only pull-down refresh is used; onRefresh re-runs the page loads, and load-more stays
        // off.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnableLoadMore(false);

        // Pads the toolbar top by the status-bar height so its content sits below the status bar.
        mLayoutToolbar.setPadding(0, ImmersionBar.getStatusBarHeight(getAttachActivity()), 0, 0);

        // Order matters: the adapter must exist before showMinHeaderAll calls addHeaderView on it,
        // or mAdapter would still be null.
        initDefualtViewConfig();
        showMinHeaderAll();
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll since the last reset. This state belongs to the
            // listener and is not touched when the adapter data changes.
            int totalDy = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Resets only when scrolling has stopped at the very top, meaning the list can
                // move down but not up. The toolbar is hidden and the sum restarts from a true
                // zero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1)
                        && !recyclerView.canScrollVertically(-1)) {
                    if (mLayoutToolbar != null)
                        mLayoutToolbar.setVisibility(View.GONE);
                    totalDy = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Example with moveTop of 120: scrolling down 80 and then 50 gives 130 and shows
                // the toolbar. Scrolling back up 20 gives 110 and hides it again.
                if (totalDy > moveTop) {
                    if (mLayoutToolbar != null)
                        mLayoutToolbar.setVisibility(View.VISIBLE);
                } else {
                    if (mLayoutToolbar != null)
                        mLayoutToolbar.setVisibility(View.GONE);
                }
            }
        });
        ((SimpleItemAnimator) recyclerViewList.getItemAnimator()).setSupportsChangeAnimations(false);//不刷新item动画
    }

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    protected void initData() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        moveTop = (int) getResources().getDimension(R.dimen.dp_40);
        // These three requests run independently. Order badges and logistics are not requested
        // here; they load after the menu response succeeds.
        showUserInfo();
        showMenuInfo();
        getSignEnter();
    }

    /**
     * Fetches order counts per status and the latest logistics entries. The counts become badges
     * on the five order icons, and the entries become the flipping strip in the header.
     */
    private void showOrderAndLogical() {
        EasyHttp.get(PersonFragment.this)
                .api(new MineOrderApi())
                .request(new OnHttpListener<HttpData<MineOrderApi.MineOandLBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineOrderApi.MineOandLBean> result) {
                        // The spinner is stopped before the business result is checked, so a
                        // request that fails on the server side still ends the refresh.
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                        if (result.isRequestSucceed()) {
                            MineOrderApi.MineOandLBean data = result.getData();
                            //未付款
                            MineOrderApi.MineOandLBean.OrderNumBean order_numBean = data.getOrder_num();
                            // When order_num is missing, the badges are left exactly as a previous
                            // response set them.
                            if (EmptyUtils.isNotEmpty(order_numBean)) {
                                int num_status_1 = order_numBean.getNum_status_1();
                                int num_status_2 = order_numBean.getNum_status_2();
                                int num_status_22 = order_numBean.getNum_status_22();
                                int num_status_3 = order_numBean.getNum_status_3();
                                int num_status_6 = order_numBean.getNum_status_6();
                                // Badge rule: a count of 0 or less hides the badge, 1 to 99 shows
                                // the number, and anything above 99 shows "99+". For example, 5
                                // shows "5" and 150 shows "99+".
                                if (num_status_1 > 0) {
                                    mIconUnPay.showTextBadge(num_status_1 > 99 ? "99+" : String.valueOf(num_status_1));
                                } else {
                                    mIconUnPay.hiddenBadge();
                                }
                                //待发货
                                if (num_status_2 > 0) {
                                    mIconUnSend.showTextBadge(num_status_2 > 99 ? "99+" : String.valueOf(num_status_2));
                                } else {
                                    mIconUnSend.hiddenBadge();
                                }
                                //待收货
                                if (num_status_22 > 0) {
                                    mIconUnGet.showTextBadge(num_status_22 > 99 ? "99+" : String.valueOf(num_status_22));
                                } else {
                                    mIconUnGet.hiddenBadge();
                                }
                                //售后中
                                if (num_status_6 > 0) {
                                    mIconUnService.showTextBadge(num_status_6 > 99 ? "99+" : String.valueOf(num_status_6));
                                } else {
                                    mIconUnService.hiddenBadge();
                                }
                                //待评价
                                if (num_status_3 > 0) {
                                    mIconUnComment.showTextBadge(num_status_3 > 99 ? "99+" : String.valueOf(num_status_3));
                                } else {
                                    mIconUnComment.hiddenBadge();
                                }
                            }

                            // An exception while reading or rendering the logistics list is
                            // printed and dropped. The badges already set above stay in place.
                            try {
                                List<MineOrderApi.MineOandLBean.LogisticBean> listBeanList = result.getData().getLogistic();
                                showLogisticsInfo(listBeanList);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Loads the profile, caches it in the default MMKV store, and fills the avatar, nickname, ID,
     * coupon count and the two money figures in the header.
     */
    private void showUserInfo() {
        EasyHttp.get(PersonFragment.this)
                .api(new MineUserApi())
                .request(new OnHttpListener<HttpData<MineUserApi.MineInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineUserApi.MineInfoBean> result) {
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                        // result.getData() is used without an isRequestSucceed check, unlike the
                        // other handlers here.
                        MineUserApi.MineInfoBean data = result.getData();

                        // The cache is written before any view is touched, so the stored profile
                        // is updated even if a later step in this callback throws.
                        MMKV kv = MMKV.defaultMMKV();
                        kv.encode("user_phone", data.getPhone());
                        kv.encode("user_type", data.getType());
                        kv.encode("user_nickname", data.getUsername());
                        kv.encode("user_avatar", data.getUseravatar());
                        kv.encode("user_id", data.getId());

                        MineUserApi.MineInfoBean.CouponInfoBean couponInfo = data.getCoupon_info();
                        // Reads the count and expiration flag from coupon_info; the count becomes
                        // the coupon figure and the flag drives the "new" tag.
                        int num = couponInfo.getNum();
                        int expirationFlag = couponInfo.getExpiration_flag();

                        String username = data.getUsername();
                        String useravatar = data.getUseravatar();
                        userId = data.getId();
                        String wallet = data.getWallet();
                        String red_packet = data.getRed_packet();


                        GlideApp.with(getAttachActivity())
                                .load(useravatar)
                                .apply(ImageOptionUtils.getCircleAvatarOptions())
                                .into(mIvAvatar);

                        // The nickname is cut to a display budget of 6 by handleText, where ASCII
                        // counts 1 and other characters count 2.
                        String userText = handleText(username, 6);
                        mTvNickName.setText(userText);
                        mTvNumber.setText("ID: " + userId);
                        mTvCoupon.setText(String.valueOf(num));
                        // Only an expiration_flag of exactly 1 shows the coupon tag; any other
                        // value hides it.
                        if (expirationFlag == 1) {
                            ivCouponNewTag.setVisibility(View.VISIBLE);
                        } else {
                            ivCouponNewTag.setVisibility(View.GONE);
                        }
                        // mTvCollect shows the wallet value and mTvMoney4 shows the red_packet
                        // value, both as the server sends them.
                        mTvCollect.setText(wallet);
                        mTvMoney4.setText(red_packet);
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Creates the adapter with an empty list. The header is added next by showMinHeaderAll, and
     * network responses insert items later. Stable ids let RecyclerView keep views attached to the
     * same items across those changes.
     */
    private void initDefualtViewConfig() {
        ArrayList<MultipleItemEntity> data = new ArrayList<>();
        mAdapter = new PersonAllAdapter(data);
        mAdapter.setHasStableIds(true);
        recyclerViewList.setAdapter(mAdapter);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        ((SimpleItemAnimator) recyclerViewList.getItemAnimator()).setSupportsChangeAnimations(false);//不刷新item动画
    }

    /**
     * Fetches the lucky-activity state. It toggles the notice strip in the header and keeps a
     * single type-993 banner item in the list, either upserting or removing it. It is called only
     * while the menu contains a "prize" entry.
     */
    private void getInfoActivity() {
        EasyHttp.get(PersonFragment.this)
                .api(new MineActivityApi().setType(1))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String s) {
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                        // The response is read as a raw string and parsed with fastjson. If "data"
                        // is empty, nothing on the page changes.
                        JSONObject object = JSON.parseObject(s);
                        JSONObject data = object.getJSONObject("data");
                        if (EmptyUtils.isNotEmpty(data)) {
                            JSONObject lucky_activity = data.getJSONObject("lucky_activity");
                            boolean is_notice = lucky_activity.getBooleanValue("is_notice");
                            boolean is_display_lucky_activity = lucky_activity.getBooleanValue("is_display_lucky_activity");
                            activity_id = lucky_activity.getString("activity_id");
                            record_id = lucky_activity.getString("record_id");
                            // The top margin is set to the status-bar height only when the strip
                            // goes from GONE to VISIBLE, so repeated responses do not re-apply
                            // layout params.
                            if (is_notice) {
                                if (topTipsCl.getVisibility() == View.GONE) {
                                    topTipsCl.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topTipsCl.getLayoutParams();
                                    layoutParams.topMargin = ImmersionBar.getStatusBarHeight(getAttachActivity());
                                    topTipsCl.setLayoutParams(layoutParams);
                                }
                            } else {
                                topTipsCl.setVisibility(View.GONE);
                            }

                            // The banner item spans the full 12 columns and carries the banner
                            // image, activity id, record id and the prize H5 URL in its fields.
                            if (is_display_lucky_activity) {
                                MultipleItemEntity item = MultipleItemEntity.builder()
                                        .setItemType(993)
                                        .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                                        .setField(CommonOb.MultipleFields.IMAGE_URL, lucky_activity.getString("activity_banner"))
                                        .setField(CommonOb.MultipleFields.ID, activity_id)
                                        .setField(CommonOb.ExtendFields.EXTEND_1, record_id)
                                        .setField(CommonOb.ExtendFields.EXTEND_2, lucky_activity.getString("draw_prize_h5_url"))
                                        .build();
                                // Finds the first banner already in the list so it is replaced
                                // instead of duplicated.
                                int currentTypeLocation = -1;
                                if (mAdapter != null) {
                                    List<MultipleItemEntity> mData = mAdapter.getData();
                                    if (mData != null && mData.size() > 0) {
                                        int mDataSize = mData == null ? 0 : mData.size();
                                        for (int i = 0; i < mDataSize; i++) {
                                            MultipleItemEntity itemEntity = mData.get(i);
                                            if (EmptyUtils.isNotEmpty(itemEntity) && itemEntity.getItemType() == 993) {
                                                currentTypeLocation = i;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Placement: an existing banner is replaced in place. Otherwise
                                // the banner goes right after the first item of type 9999, or at
                                // index 0 if there is none. For example, data [9999, 996] with no
                                // banner gives [9999, 993, 996].
                                int headerLocation = getItemTypeByPosition(9999);
                                if (headerLocation != -1) {
                                    if (currentTypeLocation != -1) {
                                        mAdapter.setData(currentTypeLocation, item);
                                    } else {
                                        mAdapter.addData(headerLocation + 1, item);
                                    }
                                } else {
                                    if (currentTypeLocation != -1) {
                                        mAdapter.setData(currentTypeLocation, item);
                                    } else {
                                        mAdapter.addData(0, item);
                                    }
                                }
                            } else {
                                removeNoticeActivityItem();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Returns the index of the first item whose type equals the argument, or -1 if the adapter,
     * its data or a match is missing. The name reads backwards; the code maps a type to a
     * position.
     */
    private int getItemTypeByPosition(int itemType) {
        int dynTypeLocation = -1;
        if (mAdapter != null) {
            List<MultipleItemEntity> mData = mAdapter.getData();
            if (mData != null && mData.size() > 0) {
                int mDataSize = mData == null ? 0 : mData.size();
                for (int i = 0; i < mDataSize; i++) {
                    MultipleItemEntity itemEntity = mData.get(i);
                    if (EmptyUtils.isNotEmpty(itemEntity) && itemEntity.getItemType() == itemType) {
                        dynTypeLocation = i;
                        break;
                    }
                }
            }
        }
        return dynTypeLocation;
    }

    /**
     * Removes the first type-993 banner item, if there is one, when the server says the lucky
     * activity should not be displayed.
     */
    private void removeNoticeActivityItem() {
        if (mAdapter != null) {
            List<MultipleItemEntity> mData = mAdapter.getData();
            int noticeActivityItemLocation = -1;
            if (mData != null && mData.size() > 0) {
                int mDataSize = mData == null ? 0 : mData.size();
                for (int i = 0; i < mDataSize; i++) {
                    MultipleItemEntity itemEntity = mData.get(i);
                    if (EmptyUtils.isNotEmpty(itemEntity) && itemEntity.getItemType() == 993) {
                        noticeActivityItemLocation = i;
                        break;
                    }
                }
            }
            if (noticeActivityItemLocation != -1) {
                try {
                    // A failing remove is ignored, so the list is simply left unchanged.
                    mAdapter.remove(noticeActivityItemLocation);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Fetches the "my" menu and turns each known key into a tile with a local icon. The tiles are
     * wrapped in one type-996 block that is inserted or replaced, and the order request is issued
     * afterwards.
     */
    private void showMenuInfo() {
        EasyHttp.get(PersonFragment.this)
                .api(new MenusApi().setType("my"))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String s) {
                        // Any exception in the try below, including a null "data" element or a
                        // null key, is swallowed. In that case the menu block is not updated and
                        // showOrderAndLogical is not called.
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            JSONArray objArr = jsonObject.getJSONArray("data");
                            int objArrSize = objArr == null ? 0 : objArr.size();
                            List<MultipleItemEntity> listMenu = new ArrayList<>();

                            Context context = getContext();
                            for (int i = 0; i < objArrSize; i++) {
                                JSONObject json = objArr.getJSONObject(i);
                                String title = json.getString("name");
                                String mId = json.getString("key");
                                Drawable imageDrawable = null;
                                // Unknown keys set mId to "" and are dropped by the empty check
                                // below. Each "prize" entry also starts getInfoActivity, so the
                                // banner only updates while that key is present.
                                switch (mId) {
                                    case "account":
                                        imageDrawable = ContextCompat.getDrawable(context, R.drawable.person_service_setting);
                                        break;
                                    case "address":
                                        imageDrawable = ContextCompat.getDrawable(context, R.drawable.person_service_address);
                                        break;
                                    case "service":
                                        imageDrawable = ContextCompat.getDrawable(context, R.drawable.person_service_service);
                                        break;
                                    case "advise":
                                        imageDrawable = ContextCompat.getDrawable(context, R.drawable.person_service_suggest);
                                        break;
                                    case "integral":
                                        imageDrawable = ContextCompat.getDrawable(context, R.drawable.person_service_integral);
                                        break;
                                    case "prize":
                                        imageDrawable = ContextCompat.getDrawable(context, R.drawable.person_service_prize);
                                        getInfoActivity();
                                        break;
                                    case "follow":
                                        imageDrawable = ContextCompat.getDrawable(context, R.drawable.person_service_sign);
                                        break;
                                    default:
                                        mId = "";
                                        break;
                                }
                                // Only known keys become tiles, in the order the server listed
                                // them.
                                if (!TextUtils.isEmpty(mId))
                                    listMenu.add(buildMenu(title, mId, imageDrawable));
                            }
                            // A full-width block holding the tile list; its item type 996 is what
                            // getMenuIndex looks for on later refreshes.
                            MultipleItemEntity itemToMenu = MultipleItemEntity.builder()
                                    .setItemType(996)
                                    .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                                    .setField(CommonOb.MultipleFields.LIST, listMenu)
                                    .build();

                            // The first time, the block is inserted at the found index. Later, the
                            // item at that index is removed and the new block goes in its place,
                            // keeping a single menu block.
                            int it = getMenuIndex();
                            if (isAddService) {
                                mAdapter.remove(it);
                                mAdapter.addData(it, itemToMenu);
                            } else {
                                isAddService = true;
                                mAdapter.addData(it, itemToMenu);
                            }
                            // Order badges and logistics are requested only from here, so they
                            // refresh only after a menu response parses successfully.
                            showOrderAndLogical();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Scans from the end for the last item of type 996, 995 or 993 and returns its index, or 0 if
     * none is found. Example: [993, 996] returns 1, [993] returns 0, and an empty list returns 0.
     */
    private int getMenuIndex() {
        List<MultipleItemEntity> data = mAdapter.getData();
        int len = data.size();
        int index = 0;
        for (int i = len - 1; i >= 0; i--) {
            int itemType = data.get(i).getItemType();
            if (itemType == 996) {
                index = i;
                break;
            } else if (itemType == 995 || itemType == 993) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Builds one menu tile of type 109 spanning 3 columns. The icon Drawable is stored under the
     * IMAGE_URL field, the key under ID and the server name under NAME, and the remaining fields
     * get fixed defaults.
     */
    private MultipleItemEntity buildMenu(String title, String mId, Drawable imageDrawable) {
        return MultipleItemEntity.builder()
                .setItemType(109)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 3)
                .setField(CommonOb.MultipleFields.ID, mId)
                .setField(CommonOb.MultipleFields.IMAGE_URL, imageDrawable)
                .setField(CommonOb.MultipleFields.NAME, title)
                .setField(CommonOb.MultipleFields.STATUS, 1)
                .setField(CommonOb.ExtendFields.EXTEND_1, "")
                .setField(CommonOb.ExtendFields.EXTEND_16, 0)
                .setField(CommonOb.ExtendFields.EXTEND_3, false)
                .setField(CommonOb.MultipleFields.TAG, 0)
                .build();
    }


    /**
     * Inflates the header without a parent and caches every view the request handlers update. It
     * routes the tappable areas to onClick, then adds the header to the adapter, which must
     * already exist.
     */
    private void showMinHeaderAll() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.delegate_person_orange, null, false);
        mLayoutCredit = headerView.findViewById(R.id.layoutCreditBuy);
        mIvAvatar = headerView.findViewById(R.id.ivAvatar);
        mTvNickName = headerView.findViewById(R.id.tvNickName);
        mTvNickNameTag = headerView.findViewById(R.id.tvNickNameTag);
        mTvNumber = headerView.findViewById(R.id.tvNumber);
        ivCouponNewTag = headerView.findViewById(R.id.ivCouponNewTag);
        mTvCoupon = headerView.findViewById(R.id.tvCoupon);
        mTvCollect = headerView.findViewById(R.id.tvCollect);
        tvCreditInfo = headerView.findViewById(R.id.tvCreditInfo);
        mTvMoney4 = headerView.findViewById(R.id.tvMoney4);
        mTvMoneyBalance = headerView.findViewById(R.id.tvMoneyBalance);
        mLayoutBottom = headerView.findViewById(R.id.layoutBottom);
        mTvSuperiorName = headerView.findViewById(R.id.tvSuperiorName);
        recyclerView = headerView.findViewById(R.id.recycler);
        layoutLogistics = headerView.findViewById(R.id.layoutLogistics);
        mTvMoney4Title = headerView.findViewById(R.id.tvMoney4Title);
        topTipsCl = headerView.findViewById(R.id.item_person_notice_cl);
        mLayoutSign = headerView.findViewById(R.id.layout_sign);
        mIvSignBg = headerView.findViewById(R.id.iv_sign_bg);
        mIvSignLogo = headerView.findViewById(R.id.iv_sign_logo);
        mTvSignTitle = headerView.findViewById(R.id.tv_sign_title);
        mTvSignInfo = headerView.findViewById(R.id.tv_sign_info);
        mIvSignArrow = headerView.findViewById(R.id.iv_sign_arrow);

        mIconUnGet = headerView.findViewById(R.id.iconUnGet);
        mIconUnPay = headerView.findViewById(R.id.iconUnPay);
        mIconUnSend = headerView.findViewById(R.id.iconUnSend);
        mIconUnService = headerView.findViewById(R.id.iconUnService);
        mIconUnComment = headerView.findViewById(R.id.iconUnComment);

        headerView.findViewById(R.id.layoutUnPay).setOnClickListener(this);
        headerView.findViewById(R.id.layoutUnSend).setOnClickListener(this);
        headerView.findViewById(R.id.layoutUnGet).setOnClickListener(this);
        headerView.findViewById(R.id.layoutUnComment).setOnClickListener(this);
        headerView.findViewById(R.id.layoutService).setOnClickListener(this);
        headerView.findViewById(R.id.tvOrderTitleAll).setOnClickListener(this);
        headerView.findViewById(R.id.iconOrderArrow).setOnClickListener(this);
        headerView.findViewById(R.id.layoutCode).setOnClickListener(this);
        headerView.findViewById(R.id.layoutCollect).setOnClickListener(this);
        headerView.findViewById(R.id.layoutCoupon).setOnClickListener(this);
        headerView.findViewById(R.id.layout2).setOnClickListener(this);
        headerView.findViewById(R.id.layout4).setOnClickListener(this);
        headerView.findViewById(R.id.iv_sign_bg).setOnClickListener(this);
        mTvNumber.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mTvNickNameTag.setOnClickListener(this);
        topTipsCl.setOnClickListener(this);
        // Added last, after every field and listener is set, so the header is complete when the
        // adapter first binds it.
        mAdapter.addHeaderView(headerView);
    }

    /**
     * Dispatches header taps by view id, or by view identity for avatar and nickname. Order tiles
     * open the order list with a type string, other tiles route to their own screens, the code
     * tile copies the user id and the sign background follows a "sign" link.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvOrderTitleAll) {
            ARouter.getInstance().build("/mine/order/list").withString("type", String.valueOf(OrderListType.ORDER_ALL)).navigation();
        } else if (id == R.id.layoutUnSend) {
            ARouter.getInstance().build("/mine/order/list").withString("type", String.valueOf(OrderListType.ORDER_UN_SEND)).navigation();
        } else if (id == R.id.layoutUnPay) {
            ARouter.getInstance().build("/mine/order/list").withString("type", String.valueOf(OrderListType.ORDER_UN_PAY)).navigation();
        } else if (id == R.id.layoutUnGet) {
            // The layoutUnGet tile opens the list with ORDER_OUT_OF_STOCK, and layoutUnComment
            // opens it with ORDER_UN_GET.
            ARouter.getInstance().build("/mine/order/list").withString("type", String.valueOf(OrderListType.ORDER_OUT_OF_STOCK)).navigation();
        } else if (id == R.id.layoutUnComment) {
            ARouter.getInstance().build("/mine/order/list").withString("type", String.valueOf(OrderListType.ORDER_UN_GET)).navigation();
        } else if (id == R.id.layoutService) {
            RpNavigationUtil.goToAfterSale();
        } else if (mTvNickName == v || mIvAvatar == v || mTvNickNameTag == v) {
            ARouter.getInstance().build("/mine/setting").navigation();
        } else if (R.id.layoutCollect == id) {
            ARouter.getInstance().build("/mine/ye").navigation();
        } else if (R.id.layout4 == id) {
            ARouter.getInstance().build("/mine/jt").navigation();
        } else if (R.id.layoutCoupon == id) {
            ARouter.getInstance().build("/mine/coupon/list").navigation();
        } else if (R.id.layoutCode == id) {
            // Copies the numeric user id as plain text and confirms with a toast. The value is 0
            // if the profile has not loaded yet.
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("用户ID", String.valueOf(userId));
            //复制数据到剪切板
            clipboardManager.setPrimaryClip(clip);
            ToastUtils.show("复制成功");
        } else if (R.id.iv_sign_bg == id) {
            // Builds a link entity of type "sign" with signId as its parameter. signId is null if
            // no sign entry was shown.
            MultipleItemEntity entity = MultipleItemEntity.builder()
                    .setField(CommonOb.CommonFields.LINKTYPE, "sign")
                    .setField(CommonOb.CommonFields.LINKPARAMS, signId)
                    .setField(CommonOb.CommonFields.TEXT, "签到")
                    .build();
            RpNavigationUtil.redirectTo(getContext(), entity);
        }

    }

    /**
     * Besides reloading the page data, a pull-to-refresh always fetches the pop-up queue directly,
     * without checking isPopRequest.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //获取用户信息
        dataRefresh();
        getActivityPop();
    }

    /**
     * Reloads the profile, the menu (and, through it, the orders and the activity) and the sign
     * entry.
     */
    private void dataRefresh() {
        showUserInfo();
        showMenuInfo();
        getSignEnter();
    }

    /**
     * Reacts to bus actions. "login_success" reloads the profile and menu and arms a pop-up fetch
     * for the next resume. "refresh_avatar_name" updates the avatar and nickname in place.
     * "activity_pop" fetches pop-ups now if visible, or defers them. "home_click" arms a fetch.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if (action.equals("login_success")) {
            showUserInfo();
            showMenuInfo();
            isPopRequest = true;
        } else if (event.getAction().equals("refresh_avatar_name")) {
            // The payload is expected to be a String array with the avatar URL at index 0 and the
            // nickname at index 1.
            String[] data = (String[]) event.getData();
            String imgUrl = data[0];
            String nikeName = data[1];
            GlideApp.with(getAttachActivity())
                    .load(imgUrl)
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvAvatar);

            String userText = handleText(nikeName, 6);
            mTvNickName.setText(userText);

            // Keeps the MMKV cache in step with the new avatar and nickname, using the same keys
            // that showUserInfo writes.
            MMKV kv = MMKV.defaultMMKV();
            kv.encode("user_nickname", nikeName);
            kv.encode("user_avatar", imgUrl);
        } else if ("activity_pop".equals(action)) {
            // When the fragment is not visible, the fetch is deferred: the flag makes the next
            // onResume perform it.
            if (isVisible()) {
                getActivityPop();
                isPopRequest = false;
            } else {
                isPopRequest = true;
            }
        } else if ("home_click".equals(action)) {
            //跳转到首页清除
            isPopRequest = true;
        }
    }

    /**
     * Rebuilds the flipping logistics strip. Each entry becomes a row with the goods image,
     * content and time, and tapping a row opens the tracking dialog for that order. An empty or
     * null list hides the whole logistics area.
     */
    private void showLogisticsInfo(List<MineOrderApi.MineOandLBean.LogisticBean> listBeanList) {
        // Old rows are cleared first, so repeated calls do not stack duplicate rows.
        recyclerView.removeAllViews();
        if (listBeanList != null && listBeanList.size() > 0) {
            layoutLogistics.setVisibility(View.VISIBLE);
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            for (MineOrderApi.MineOandLBean.LogisticBean item : listBeanList) {
                View itemView1 = inflater.inflate(R.layout.ec_item_person_logistics, null);
                AppCompatImageView ivLogisticsImage = itemView1.findViewById(R.id.ivLogisticsImage);
                AppCompatTextView tvLogisticsAddress = itemView1.findViewById(R.id.tvLogisticsAddress);
                AppCompatTextView tvLogisticsTime = itemView1.findViewById(R.id.tvLogisticsTime);

                String goods_img = item.getGoods_img();
                String logistic_content = item.getLogistic_content();
                String logisticTime = item.getLogistic_time();
                tvLogisticsTime.setText(logisticTime);
                tvLogisticsAddress.setText(logistic_content);
                GlideApp.with(getContext())
                        .load(goods_img)
                        .apply(ImageOptionUtils.getNormalOptions())
                        .into(ivLogisticsImage);

                recyclerView.addView(itemView1);
                // The click listener captures this row's entry, so each row opens its own order.
                itemView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String order_sn = item.getOrder_sn();
                        Integer order_id = item.getOrder_id();
                        // The dialog sits at the bottom at 85% of screen height; on a 2000-pixel
                        // screen that is 1700 pixels.
                        new FlowWatchDialog.Builder(getContext(), order_sn, order_id)
                                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * .85))
                                .setGravity(Gravity.BOTTOM)
                                .show();
                    }
                });
            }
            // Flipping only runs with two or more rows. The attach listener restarts flipping when
            // the header reattaches and stops it when it detaches, for example when the header
            // scrolls out of the RecyclerView.
            if (listBeanList.size() > 1) {
                recyclerView.startFlipping();
                recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (recyclerView != null)
                            recyclerView.startFlipping();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (recyclerView != null)
                            recyclerView.stopFlipping();
                    }
                });
            } else {
                recyclerView.stopFlipping();
            }
        } else {
            layoutLogistics.setVisibility(View.GONE);
        }
    }

    /**
     * False until the first onResume. Every later resume reloads the page data.
     */
    boolean isRefresh;
    /**
     * Queue of pop-up dialogs still to be shown; the head of the list is the one on screen.
     */
    List<BaseDialog> pops = new ArrayList<>();

    /**
     * The first resume only sets isRefresh; every later resume calls dataRefresh. Either way a
     * pending pop-up request is served and cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            dataRefresh();
        } else {
            isRefresh = true;
        }
        if (isPopRequest) {
            getActivityPop();
            isPopRequest = false;
        }
    }

    /**
     * Starts true, so the first onResume fetches the pop-ups once.
     */
    boolean isPopRequest = true;

    /**
     * Fetches the pop-ups for show position 4 and builds one dialog per coupon, draw or marketing
     * entry in the server's sequence order. It then shows them one at a time. onStart and onEnd
     * are overridden with empty bodies, replacing the HttpCallback defaults for this request.
     */
    private void getActivityPop() {
        EasyHttp.get(PersonFragment.this)
                .api(new HomeIndexPopApi().setPopup_type(4))
                .request(new HttpCallback<HttpData<HomeIndexPopApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<HomeIndexPopApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            // Clearing the queue drops dialogs from an earlier response that were
                            // built but not yet shown.
                            pops.clear();
                            List<String> sequence = result.getData().getSequence();
                            HomeIndexPopApi.Bean.DrawBean draw = result.getData().getDraw();
                            List<HomeIndexPopApi.Bean.MarketingBean> marketingList = result.getData().getMarketing();
                            List<HomeIndexPopApi.Bean.CouponIndexBean> couponIndexList = result.getData().getCoupon();

                            // The sequence decides the order. For example, ["draw", "coupon"] with
                            // two coupons queues [draw, coupon1, coupon2]. "coupon" and
                            // "marketing" add one dialog per list entry, while "draw" adds a
                            // single one.
                            for (String item : sequence) {
                                if ("coupon".equals(item)) {
                                    for (HomeIndexPopApi.Bean.CouponIndexBean coupon : couponIndexList) {
                                        IndexActivityDialog.Builder couponDialog = new IndexActivityDialog.Builder(getAttachActivity())
                                                .setImage(coupon.getHome_img())
                                                .setCouponId(coupon.getId())
                                                .setShowPosition(4)
                                                .setType("coupon")
                                                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(BaseDialog dialog) {
                                                        // On dismiss, the dialog removes itself from the
                                                        // queue and shows the new head. For example,
                                                        // dismissing draw from [draw, c1, c2] leaves [c1,
                                                        // c2] and shows c1; the chain ends when the queue is
                                                        // empty.
                                                        pops.remove(dialog);
                                                        if (pops.size() > 0) {
                                                            pops.get(0).show();
                                                        }
                                                    }
                                                })
                                                .setGravity(Gravity.CENTER);
                                        pops.add(couponDialog.create());
                                    }
                                } else if ("draw".equals(item)) {
                                    IndexActivityDialog.Builder activityDialog = new IndexActivityDialog.Builder(getAttachActivity())
                                            .setImage(draw.getPop_up_img())
                                            .setLinkUrl(draw.getDraw_prize_h5_url())
                                            .setShowPosition(4)
                                            .setType("draw")
                                            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                                            .setGravity(Gravity.CENTER)
                                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                @Override
                                                public void onDismiss(BaseDialog dialog) {
                                                    pops.remove(dialog);
                                                    if (pops.size() > 0) {
                                                        pops.get(0).show();
                                                    }
                                                }
                                            });
                                    pops.add(activityDialog.create());
                                } else if ("marketing".equals(item)) {
                                    for (HomeIndexPopApi.Bean.MarketingBean marketingBean : marketingList) {
                                        IndexActivityDialog.Builder activityDialog = new IndexActivityDialog.Builder(getAttachActivity())
                                                .setImage(marketingBean.getShow_img())
                                                .setShowPosition(4)
                                                .setId(marketingBean.getId())
                                                .setMarketingInfo(marketingBean.getLink_type(), marketingBean.getLink_params(), marketingBean.getLink_desc())
                                                .setType("marketing")
                                                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                                                .setGravity(Gravity.CENTER)
                                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(BaseDialog dialog) {
                                                        pops.remove(dialog);
                                                        if (pops.size() > 0) {
                                                            pops.get(0).show();
                                                        }
                                                    }
                                                });
                                        pops.add(activityDialog.create());
                                    }

                                }
                            }

                            // Only the first dialog is shown here; the dismiss listeners show each
                            // later one in turn.
                            if (pops.size() > 0) {
                                pops.get(0).show();
                            }

                        }
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                });
    }

    /**
     * Fetches the sign-in entry. It shows or hides the sign card, fills its title and tip, records
     * signId, and shakes the tip and arrow when the user has not signed yet. On failure the card
     * is hidden.
     */
    private void getSignEnter() {
        EasyHttp.get(PersonFragment.this)
                .api(new SignEnterApi())
                .request(new OnHttpListener<HttpData<SignEnterApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<SignEnterApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            try {
                                SignEnterApi.Bean data = result.getData();
                                int isWhether = data.getIs_whether();
                                if (isWhether == 1) {
                                    mLayoutSign.setVisibility(View.VISIBLE);
                                    mTvSignTitle.setText(data.getSign_desc());
                                    // Appending "" turns the id into the string passed as the link
                                    // parameter when the card is tapped.
                                    signId = data.getId() + "";

                                    String distanceDay = data.getDistance_day();
                                    String tips = data.getTips();


                                    // An empty tip hides both the tip and the arrow. An empty
                                    // distanceDay shows the tip unformatted.
                                    if (!TextUtils.isEmpty(tips)) {
                                        if (TextUtils.isEmpty(distanceDay)) {
                                            mTvSignInfo.setText(tips);
                                        } else {
                                            // "%s" in the tip is replaced by distanceDay, and the
                                            // last occurrence of that value is colored and bolded.
                                            // Example: tip "Sign %s more days" with distanceDay
                                            // "3" gives "Sign 3 more days", with spans over index
                                            // 5 to 6.
                                            String replace = tips.replace("%s", distanceDay);
                                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1B42AB"));
                                            SpannableString msp = new SpannableString(replace);
                                            // If the value cannot be found, lastIndexOf returns -1
                                            // and setSpan throws. The catch below then prints the
                                            // error.
                                            int i = replace.lastIndexOf(distanceDay);
                                            msp.setSpan(foregroundColorSpan, i, i + distanceDay.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            msp.setSpan(new StyleSpan(Typeface.BOLD), i, i + distanceDay.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                            mTvSignInfo.setText(msp);
                                        }
                                        mTvSignInfo.setVisibility(View.VISIBLE);
                                        mIvSignArrow.setVisibility(View.VISIBLE);
                                        int isSign = data.getIs_sign();

                                        // The shake only runs when is_sign is 0. A signed user
                                        // sees the tip without motion.
                                        if (isSign == 0) {
                                            ObjectAnimator translationXAnimator =
                                                    ObjectAnimator.ofFloat(mTvSignInfo,
                                                            View.TRANSLATION_X.getName(),
                                                            0f, 8f);
                                            translationXAnimator.setDuration(500);
                                            // CycleInterpolator(3) turns the 0-to-8 float range
                                            // into a sine swing between -8 and +8 pixels, repeated
                                            // three times over 500 ms. It ends back at 0.
                                            translationXAnimator.setInterpolator(new CycleInterpolator(3));

                                            ObjectAnimator translationXAnimator1 =
                                                    ObjectAnimator.ofFloat(mIvSignArrow,
                                                            View.TRANSLATION_X.getName(),
                                                            0f, 8f);
                                            translationXAnimator1.setDuration(500);
                                            translationXAnimator1.setInterpolator(new CycleInterpolator(3));


                                            // Both animators share the same settings and are
                                            // started back to back, so the tip and the arrow shake
                                            // together.
                                            translationXAnimator1.start();
                                            translationXAnimator.start();

                                        }

                                    } else {
                                        mTvSignInfo.setVisibility(View.GONE);
                                        mIvSignArrow.setVisibility(View.GONE);
                                    }
                                } else {
                                    mLayoutSign.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request hides the sign card entirely, whatever it showed
                        // before.
                        mLayoutSign.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shortens s to a display budget of max, counting code units below 128 as 1 and all others as
     * 2. It appends "..." when the budget is exceeded, and null or empty input is returned as is.
     */
    private String handleText(String s, int max) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        int valueLenth = 0;
        int end = 0;
        for (int i = 0; i < s.length(); i++) {
            char charAt = s.charAt(i);
            // A wide character can jump the count from max-1 to max+1 without ever equalling max.
            if (charAt < 128) {
                valueLenth += 1;
            } else {
                valueLenth += 2;
            }
            // end marks the last index kept. With max 6, "abcdefgh" sets end at index 5 and
            // returns "abcdef...". A wide character that straddles the budget is kept: "a"
            // followed by three wide characters reaches 7 on the last one and returns all four
            // characters plus "...".
            if (max == valueLenth) {
                end = i;
            } else if (charAt >= 128) {
                if (max + 1 == valueLenth) {
                    end = i;
                }
            }
        }

        // Text that fits the budget is returned unchanged. Only longer text is cut at end and gets
        // "..." appended.
        if (valueLenth <= max) {
            return s;
        }
        return s.substring(0, end + 1) + "...";
    }
}
