/*
 * Shows a list of store applications fetched from StoreApplyApi, filtered by one of two status
 * tabs and by a search word of a chosen search type. Tab clicks, pull-to-refresh, search-text
 * edits, the keyboard search action and a RESULT_OK return from the detail screen all go through
 * getStoreApplyList, which reads the shared fields verify_status, keyType and search_word. Each
 * request takes a sequence number, so only the newest response replaces the adapter contents,
 * while older responses still stop the refresh spinner. initView must bind the views before
 * initData builds the adapter and sends the first request.
 */
package mall.orange.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreApplyApi;
import mall.orange.store.api.StoreApplyApi.StoreAppInfo;
import mall.orange.store.api.StoreApplyApi.StoreAppInfo.Items;
import mall.orange.store.bean.ChooseTagBean;
import mall.orange.store.dialog.SearchTypePop;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;

import razerdp.basepopup.BasePopupWindow;

public class StoreApplyListDelegate extends AppActivity implements OnRefreshListener, StatusAction {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_apply_layout;
    }

    /**
     * Returns the layout bound in initView (null before then); StatusAction's hideStatus and
     * showEmpty, called from the request callback, act on it.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 0 selects the dshTv tab and 1 the yshTv tab; the value is sent to the API unchanged, and the
     * initial 0 matches dshTv being preselected in initView.
     */
    private int verify_status = 0;

    /**
     * 标题栏
     */
    private TitleBar mTitleBar;

    private AppCompatTextView dshTv, yshTv, mTvSearchType;

    private SmartRefreshLayout mPtr;
    private RecyclerView recyclerView;
    StatusLayout statusLayout;
    private IconTextView mIconArrow;
    private EditWithClearWidget mEtSearchView;

    /**
     * search_type is overwritten from keyType on every request; search_word stays null until the
     * user types or searches, so the first load sends a null word.
     */
    private String search_type = null, search_word = null;
    private View mLayoutBtn;
    /**
     * Id of the selected search type, "username" until the popup replaces it with a ChooseTagBean
     * id; it is also passed to SearchTypePop when the popup opens.
     */
    private String keyType = "username";

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.store_title_bar);
        dshTv = findViewById(R.id.store_apy_ing);
        yshTv = findViewById(R.id.store_apy_ed);
        mPtr = findViewById(R.id.store_apy_ptr);
        recyclerView = findViewById(R.id.store_apy_list);
        mTvSearchType = findViewById(R.id.tvType);
        statusLayout = findViewById(R.id.statusLayout);
        mIconArrow = findViewById(R.id.iconArrow);
        mLayoutBtn = findViewById(R.id.layout_btn);
        mEtSearchView = findViewById(R.id.et_search_view);
        // Switching tabs keeps the current search type and word and reloads with the new status.
        dshTv.setOnClickListener(view -> {
            verify_status = 0;
            changeNavigationUi(0);
            getStoreApplyList();
        });
        yshTv.setOnClickListener(view -> {
            verify_status = 1;
            changeNavigationUi(1);
            getStoreApplyList();
        });
        dshTv.setSelected(true);
        // Pushes mLayoutBtn down by the status bar height so it sits below the status bar; the
        // cast requires its parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLayoutBtn.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(getActivity());
        mLayoutBtn.setLayoutParams(layoutParams);
    }


    /**
     * Any index other than 0 selects the second tab.
     */
    private void changeNavigationUi(int index) {
        if (index == 0) {
            dshTv.setSelected(true);
            yshTv.setSelected(false);
        } else {
            dshTv.setSelected(false);
            yshTv.setSelected(true);
        }
    }

    private StoreApplyAdapter mAdapter;

    /**
     * Number of the latest list request; only its response may update the list.
     */
    private int mRequestSeq = 0;

    /**
     * Builds the request from the current filter fields and replaces the whole list on success;
     * there is no paging, and every trigger reloads from scratch.
     */
    private void getStoreApplyList() {

        search_type = keyType;
        // Example: three quick keystrokes send requests 1, 2 and 3; if response 1 or 2 arrives
        // after mRequestSeq has reached 3, it is dropped, so a slow older reply cannot overwrite
        // newer results.
        final int seq = ++mRequestSeq;
        EasyHttp.get(this).api(new StoreApplyApi()
                .setVerify_status(verify_status)
                .setSearch_type(search_type)
                .setSearch_word(search_word))
                .request(new OnHttpListener<HttpData<StoreAppInfo>>() {
                    @Override
                    public void onSucceed(HttpData<StoreAppInfo> data) {
                        // The spinner is stopped before the staleness check, so any response ends
                        // a pull-to-refresh even if its data is discarded.
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                        }
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // On an unsuccessful result the list and status view are left as they
                        // were.
                        if (data.isRequestSucceed()) {
                            List<MultipleItemEntity> saleList = new ArrayList<>();

                            List<Items> applays = data.getData().getItems();

                            // A null item list is treated like an empty one: showEmpty is shown
                            // and the adapter receives an empty list.
                            int size = applays == null ? 0 : applays.size();
                            if (size != 0) {
                                for (Items order : applays) {
                                    // Each row is wrapped under the key "data", which convert and
                                    // the item click handler read back and cast to Items.
                                    MultipleItemEntity item = MultipleItemEntity.builder().build();
                                    item.setField("data", order);
                                    saleList.add(item);
                                }
                                StoreApplyListDelegate.this.hideStatus();
                            } else {
                                StoreApplyListDelegate.this.showEmpty();
                            }

                            mAdapter.setNewInstance(saleList);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        mAdapter = new StoreApplyAdapter();
        // Opens the detail route with the tapped row's Items under request code 888;
        // onActivityResult reloads the list when that screen returns RESULT_OK.
        mAdapter.setOnItemClickListener((adapter, view, position1) -> {
            Items data = (Items) mAdapter.getItem(position1).getField("data");
            ARouter.getInstance()
                    .build("/store/apply/detail")
                    .withSerializable("data", data)
                    .navigation(getActivity(), 888);
        });
        mPtr.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // The first load uses status 0, the "username" type and a null word.
        getStoreApplyList();
        // The arrow and the type label both open the same popup and change the arrow icon while it
        // is shown; the popup's dismiss listener sets the icon back.
        RxViewUtil.timeClicks(mIconArrow, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showSaleOrderType();
                mIconArrow.setText("{icon-729}");
            }

        });

        RxViewUtil.timeClicks(mTvSearchType, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showSaleOrderType();
                mIconArrow.setText("{icon-729}");
            }
        });
        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a request, including the clear done when a new search type is
                // picked; the sequence number keeps only the last reply.
                search_word = s.toString();
                getStoreApplyList();
            }
        });

        // Only the keyboard's search action is consumed: it hides the keyboard and reloads with
        // the current text; other actions return false and keep their default handling.
        mEtSearchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能
                hideKeyboard(mEtSearchView);
                // 处理事件
                search_word = mEtSearchView.getText().toString();
                getStoreApplyList();
                return true;
            }
            return false;
        });

    }

    private void showSaleOrderType() {
        // Picking a type updates the label, keyType and the hint, then empties the search box;
        // that setText("") passes through the TextWatcher, so the list reloads under the new type
        // with an empty word.
        SearchTypePop popup = new SearchTypePop(getContext(), keyType, new SearchTypePop.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(ChooseTagBean bean, BasePopupWindow pop) {
                mTvSearchType.setText(bean.getValue());
                keyType = bean.getId();
                mEtSearchView.setText("");
                mEtSearchView.setHint("搜索" + bean.getValue());
                pop.dismiss();
            }
        }, 1);
        popup.setBackground(0);
        // The popup is anchored to the type label, then shifted horizontally by dp_14.
        popup.showPopupWindow(mTvSearchType);
        popup.setOffsetX((int) getResources().getDimension(R.dimen.dp_14));
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIconArrow.setText("{icon-72a}");

            }
        });
    }

    /**
     * {@link OnRefreshListener}
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getStoreApplyList();
    }

    /**
     * Binds each row from the Items stored under "data": avatar, name, uid, creation time and a
     * status name colored by status code.
     */
    public class StoreApplyAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

        public StoreApplyAdapter() {
            super(R.layout.store_item_apply_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultipleItemEntity item) {
            Items applyinfo = (Items) item.getField("data");
            AppCompatImageView iamgeview = holder.getView(R.id.store_item_img);
            AppCompatTextView nametv = holder.getView(R.id.store_item_name);
            TextBoldView statustv = holder.getView(R.id.store_item_type_name);
            AppCompatTextView idtv = holder.getView(R.id.store_item_id);
            AppCompatTextView timetv = holder.getView(R.id.store_item_time);
            TextView detail = holder.getView(R.id.store_item_detail);
            detail.setText("详情");

            //头像
            String name = applyinfo.getNickname();
            String url = applyinfo.getUseravatar();
            // The avatar gets dp_4 rounded corners and shows the default avatar image as a
            // placeholder while it loads.
            GlideApp.with(getActivity())
                    .load(url)
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))
                            .placeholder(R.mipmap.core_icon_default_avatar))
                    .into(iamgeview);
            idtv.setText("ID:  " + applyinfo.getUid());
            nametv.setText(name);
            timetv.setText(applyinfo.getCreated_at());
            statustv.setText(applyinfo.getStatus_name());

            // Status 1 and status 3 each get their own color; every other value, including unknown
            // codes, falls back to #222222.
            int status = applyinfo.getStatus();
            if (status == 1) {
                statustv.setTextColor(Color.parseColor("#3A9BF5"));
            } else if (status == 3) {
                statustv.setTextColor(Color.parseColor("#FF6F12"));
            } else {
                statustv.setTextColor(Color.parseColor("#222222"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is the request code used when opening the detail screen from a row.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            onRefresh(mPtr);
        }
    }
}
