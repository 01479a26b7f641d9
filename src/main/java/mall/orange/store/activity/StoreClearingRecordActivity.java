/*
 * Shows a paged list of clearing orders under a header that holds the pending amount, a rule icon,
 * a time and record-type filter, a search-type picker and a search box. Pull-to-refresh, the
 * filter dialog, typing, the search action and the type picker each set the shared query fields,
 * reset the last_id cursor to 0 and call getListInfo, while load-more calls it with the cursor
 * unchanged. getListInfo sends those fields as one request, replaces the list on the first page
 * and appends on later ones, then stores the cursor the server returns. The text shown by the rule
 * icon comes from the first-page response.
 */
package mall.orange.store.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.store.adapter.ClearOrderAdapter;
import mall.orange.store.api.StoreClearOrderApi;
import mall.orange.store.bean.ChooseTagBean;
import mall.orange.store.dialog.CleardrawDialog;
import mall.orange.store.dialog.SearchTypePop;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.EditWithClearWidget;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as its own refresh and load-more listener, so pulls on mPtr go to onRefresh and onLoadMore.
 */
public class StoreClearingRecordActivity extends AppActivity implements OnRefreshListener, OnLoadMoreListener{
    /**
     * Time filter dialog, created on the first click of selectorIcon and reused afterwards; its
     * start and end times are passed in only when it is created.
     */
    BaseDialog dialog;
    SmartRefreshLayout mPtr;
    private RecyclerView mClearList;
    private TextView moneyTv;
    private View headerView,line;
    private ClearOrderAdapter mAdapter;
    private EditWithClearWidget mEtSearchView;
    private AppCompatTextView tvType;
    private IconTextView  mIconRule,mIconArrow;
    private LinearLayout selectorIcon;
    private String key =null;
    private int choose_type =1;
    /**
     * Time range sent with each request; null until the filter dialog reports a choice.
     */
    String start_time=null,end_time=null;
    /**
     * Current choice in the search-type picker, passed to the picker each time it opens.
     */
    private String keyType="goods_title";
    /**
     * Both go into the request; search_type stays null until the user types, searches or picks a
     * type, and then defaults to goods_title.
     */
    private String search_word=null,search_type=null;
    /**
     * Record type from the filter dialog; set to "1" when the dialog returns no tag.
     */
    String apiRecodeType=null;
    /**
     * last_id is the paging cursor: 0 asks for the first page, and after each non-empty response
     * it takes the value the server returns.
     */
    private int last_id=0,page=1;
    /**
     * Filled from the "money" extra by the generated injector and shown in the header.
     */
    @Autowired(name = "money")
    String waitClearing;
    /**
     * Text of the rule dialog; empty until a first-page response supplies rule tips.
     */
    String rule="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_clearing_record_layout;
    }

    @Override
    protected void initView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_clearing_record,null);
        mPtr = findViewById(R.id.mPtr);
        mPtr.setOnRefreshListener(this);
        mPtr.setOnLoadMoreListener(this);
        mClearList = findViewById(R.id.clear_list);
        mIconRule = headerView.findViewById(R.id.iv_un_get_arrow);
        moneyTv = headerView.findViewById(R.id.tv_un_get_money);
        line = headerView.findViewById(R.id.line);
        tvType = headerView.findViewById(R.id.tvType);
        mIconArrow = headerView.findViewById(R.id.iconArrow);
        mEtSearchView = headerView.findViewById(R.id.et_search_view);
        selectorIcon = headerView.findViewById(R.id.selector_icon);
        mAdapter = new ClearOrderAdapter();
        mClearList.setLayoutManager(new LinearLayoutManager(getContext()));
        mClearList.setAdapter(mAdapter);
        // The header is added to the adapter, so the search box and filters sit inside the
        // scrolling list.
        mAdapter.addHeaderView(headerView);
        moneyTv.setText(waitClearing);
        // Shows whatever rule text the latest first-page response left in rule, so a tap before
        // any response shows an empty message.
        mIconRule.setOnClickListener((v)->{
            new CommonDialog.Builder<>(getActivity())
                    .setTitle("待结算规则")
                    .setMessage(rule)
                    .setCancel(null)
                    .setConfirm("我知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        });
    }

    /**
     * Number of the latest list request; only its response may update the list.
     */
    private int mRequestSeq = 0;

    private void getListInfo() {
        // Each call takes a new number, and a response whose number is no longer the latest is
        // dropped, so when typing fires several requests a slower, older reply cannot overwrite
        // the newer list.
        final int seq = ++mRequestSeq;
        EasyHttp.get(this).api(new StoreClearOrderApi()
                .setLast_id(last_id)
                .setTime_start(start_time)
                .setTime_en(end_time)
                .setSearch_type(search_type)
                .setApi_record_type(apiRecodeType)
                .setSearch_word(search_word)
        ).request(new OnHttpListener<HttpData<StoreClearOrderApi.InfoBean>>() {
            @Override
            public void onSucceed(HttpData<StoreClearOrderApi.InfoBean> o) {
                // The refresh indicator is finished even for a stale response that is then
                // dropped.
                if(mPtr!=null){
                    mPtr.finishRefresh();
                }
                if (seq != mRequestSeq) {
                    return;
                }
                if(o.isRequestSucceed()){
                    // Rule tips are read only from the first page, and a failure while reading
                    // them is caught and leaves the previous rule text. Each tip ends in a
                    // newline, so tips a and b give "a\nb\n".
                    if(last_id==0){
                        try {
                            List<String> rule_tips = o.getData().getRule_tips();
                            StringBuffer stringBuffer = new StringBuffer();
                            for(String str:rule_tips){
                                stringBuffer.append(str);
                                stringBuffer.append("\n");
                            }
                            rule=stringBuffer.toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // A non-empty page is wrapped as items of type 1, each holding its row under
                    // the key "data".
                    List<StoreClearOrderApi.InfoBean.Items> items = o.getData().getItems();
                    if(items!=null&&items.size()!=0){
                        if(mPtr!=null){
                            mPtr.finishLoadMore();
                        }
                        List<MultipleItemEntity> entityList = new ArrayList<>();
                        for(StoreClearOrderApi.InfoBean.Items item:items){
                            MultipleItemEntity entity = MultipleItemEntity.builder().setItemType(1).setField("data",item).build();
                            entityList.add(entity);
                        }
                        if (last_id == 0) {//第一页
                            mAdapter.setNewInstance(entityList);
                            mPtr.setNoMoreData(false);//解决下拉刷新控件中途禁止上拉刷新
                        } else {
                            mAdapter.addData(entityList);
                        }
                        // The server's last_id becomes the cursor for the next load-more; it
                        // changes only on non-empty pages, so an empty page leaves the cursor
                        // where it was.
                        last_id = o.getData().getLast_id();
                    }else{
                        // An empty page ends load-more. On the first page the list is also cleared
                        // and a single type 2 item is added in place of rows, while on later pages
                        // the loaded rows stay.
                        if(mPtr!=null){
                            mPtr.finishLoadMoreWithNoMoreData();
                        }
                        if (last_id == 0) {//第一页无数据
                            mAdapter.setNewInstance(new ArrayList<>());
                            MultipleItemEntity entity = MultipleItemEntity.builder().setItemType(2).build();
                            mAdapter.addData(entity);

                        }
                    }
                }
            }

            // Network failure logs and finishes both the refresh and the load-more indicators,
            // and the list is left as it was.
            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                if(mPtr!=null){
                    mPtr.finishRefresh(false);
                    mPtr.finishLoadMore(false);
                }
            }
        });

    }

    @Override
    protected void initData() {
        selectorIcon.setOnClickListener((v) -> {
            // Places the filter dialog just below the icon and down to the bottom of the screen:
            // for example, an icon top at 300 px plus a 36 px offset gives y = 336, and on a 2400
            // px tall screen a height of 2064.
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            int x = xy[0];
            int y = (int) (xy[1]+getResources().getDimension(R.dimen.dp_12));
            int height=ScreenUtils.getScreenHeight(getContext())-y;
            // A reused dialog only gets its height updated; its y offset and times keep the values
            // from creation.
            if(dialog!=null){
                dialog.setHeight(height);
                dialog.setBackgroundDimAmount(0.0f);
                dialog.show();
            }else{
                dialog = new CleardrawDialog.Builder(getContext(),start_time,end_time).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).
                        setGravity(Gravity.TOP).setYOffset(y).setHeight(height).setBackgroundDimAmount(0.0f)
                        .setmListener(new CleardrawDialog.Builder.OnChooseListener() {
                            @Override
                            public void onChooseChange(String startTimer, String endTimer, ChooseTagBean chooseTagBean) {
                                try{
                                    start_time = startTimer;
                                    end_time = endTimer;
                                    // A missing tag selects record type "1"; onRefresh then resets
                                    // the cursor and reloads with the new range and type.
                                    if(EmptyUtils.isEmpty(chooseTagBean)){
                                        apiRecodeType="1";
                                    }else{
                                        apiRecodeType=chooseTagBean.getId();
                                    }
                                    onRefresh(mPtr);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        // The arrow and the type label both open the same picker and switch the arrow icon, and
        // the picker's dismiss listener switches it back.
        RxViewUtil.timeClicks(mIconArrow, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                    showSaleOrderType();
                    mIconArrow.setText("{icon-729}");
            }
        });
        RxViewUtil.timeClicks(tvType, new Consumer() {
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
            public void afterTextChanged(Editable editable) {
                // Every text change, including clearing the box, starts a fresh first-page query,
                // and mRequestSeq keeps only the last response.
                search_word=editable.toString();
                if(TextUtils.isEmpty(search_type)) search_type="goods_title";
                onRefresh(mPtr);
            }
        });
        mEtSearchView.setOnEditorActionListener((view,position,keyEvent)->{
            // Only the search action is handled and consumed; other editor actions return false
            // and keep their default behaviour.
            if(position==EditorInfo.IME_ACTION_SEARCH){
                hideKeyboard(mEtSearchView);
                search_word=mEtSearchView.getText().toString();
                if(TextUtils.isEmpty(search_type)) search_type="goods_title";
                onRefresh(mPtr);
                return true;
            }
            return false;
        });
        // Initial load with no filters and cursor 0.
        getListInfo();
        // 获取订单列表
    }

    private void showSaleOrderType() {
        // Choosing a type updates the label, keyType and search_type, clears the search box and
        // sets its hint, then reloads from the first page. Clearing the text can itself start a
        // refresh through the watcher added in initData, and since every request bumps
        // mRequestSeq, only the last response is applied.
        SearchTypePop saleOrderTypePop = new SearchTypePop(getContext(), keyType, (tagBean, basePopupWindow) -> {
            tvType.setText(tagBean.getValue());
            keyType = tagBean.getId();
            search_type=keyType;
            mEtSearchView.setText("");
            mEtSearchView.setHint("搜索" + tagBean.getValue());
            last_id=0;
            getListInfo();
            basePopupWindow.dismiss();
        },2);
        saleOrderTypePop.setBackground(0);
        saleOrderTypePop.showPopupWindow(tvType);
        // The dismiss listener is set after the picker is shown, and it restores the arrow icon
        // however the picker closes.
        saleOrderTypePop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIconArrow.setText("{icon-72a}");
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Keeps last_id, so the next page follows the last one loaded.
        getListInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the response replace the list and reread the rule tips.
        last_id=0;
        getListInfo();
    }
}
