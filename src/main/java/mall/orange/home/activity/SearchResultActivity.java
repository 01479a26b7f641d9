/*
 * Shows goods that match a keyword and an optional coupon id in a two-column staggered grid,
 * fetched ten per page through pull-to-refresh and load-more. initView wires the views and the
 * search box, and initData requests the first page. onRefresh resets page to 1, while onLoadMore
 * reuses the page that the last non-empty response advanced to. getGoodsInfo turns each response's
 * goods_list into list entities: page 1 replaces the adapter contents and later pages append. A
 * search click passes through SingleClickAspect before its body stores the new keywords and
 * refreshes.
 */
package mall.orange.home.activity;

import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.SearchResultAdapter;
import mall.orange.home.api.SearchResultRmApi;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.RecycleGridDivider;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.SearchWithClearView;
import mall.orange.ui.widget.StatusLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SearchResultActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    /**
     * SingleClick annotation of onIconSearchClick, looked up by reflection on the first click and
     * reused after that.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static join point for executing onIconSearchClick, filled by ajc$preClinit when the class is
     * initialized.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private TitleBar       mTitleBar;
    private SearchWithClearView mEtSearchView;
    private RecyclerView   mSearList;
    private SearchResultAdapter mAdapter;
    private SmartRefreshLayout mPtr;
    private StatusLayout statusLayout;
    private static int pageSize=10;
    /**
     * Next page to request. It starts at 1, is reset by onRefresh, and grows only after a
     * non-empty response; after two loads of 10 items it is 3.
     */
    private int page=1;

    /**
     * Public so the ARouter injector can assign it from the "coupon_id" extra; it stays null when
     * no extra is given.
     */
    public String coupon_id;

    public String key_words="";

    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchResultActivity.java", SearchResultActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onIconSearchClick", "mall.orange.home.activity.SearchResultActivity", "",
                        "", "", "void"), 115);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actvity_search_result_layout;
    }

    @Override
    protected void initView() {
        // The status bar height becomes the search box's top margin so the box sits below the
        // status bar.
        int top = ImmersionBar.getStatusBarHeight(this);
        mTitleBar = findViewById(R.id.title_bar);
        mEtSearchView = findViewById(R.id.et_search_view);
        mSearList     = findViewById(R.id.search_result_list);
        mPtr          = findViewById(R.id.search_ptr);
         statusLayout = findViewById(R.id.statusLayout);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mEtSearchView.getLayoutParams();
        layoutParams.topMargin=top;
        mEtSearchView.setLayoutParams(layoutParams);
        // Prefills the box only when a keyword was passed in; an empty key_words leaves the box's
        // own initial text.
        if(!TextUtils.isEmpty(key_words)){
            mEtSearchView.setText(key_words);
        }
        initListView();
        // The keyword and clear arguments are ignored; the click body reads the text from the view
        // itself.
        mEtSearchView.setListener(new SearchWithClearView.OnSearchViewListener() {
            @Override
            public void onSearchClick(String keyword,boolean clear) {
                onIconSearchClick();
            }
        });
        
    }

    private void initListView(){
        mAdapter=new SearchResultAdapter(R.layout.orange_item_t_style_5);
        // Member type from MMKV, defaulting to 1 when nothing is stored, is set on the adapter
        // before any data is bound.
        int type = MMKV.defaultMMKV().decodeInt("user_type", 1);
        mAdapter.setmMemberType(type);
        mSearList.setLayoutManager(new MyStaggeredGridLayoutManager(2, MyStaggeredGridLayoutManager.VERTICAL));
        mSearList.addItemDecoration(new RecycleGridDivider(2, ContextCompat.getColor(getContext(), R.color.ec_color_bg_e5e5e5)));
        mSearList.setAdapter(mAdapter);
        mPtr.setEnableLoadMore(true);
        // This activity receives both the refresh and the load-more callbacks.
        mPtr.setOnRefreshLoadMoreListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity entity= (MultipleItemEntity) adapter.getData().get(position);
            // The entity's ID field becomes the int "id" extra of the goods detail route.
            int good_id=  (int)  entity.getField(CommonOb.MultipleFields.ID);

            ARouter.getInstance()
                    .build("/home/good/detail").withInt("id",good_id).navigation();
        });


    }

    /**
     * Click body: takes the current search text as key_words and calls onRefresh, so page resets
     * to 1 and the list reloads for the new keyword.
     */
    static final void onIconSearchClick_aroundBody0(SearchResultActivity activity, JoinPoint point) {
        activity.key_words = activity.mEtSearchView.getKeywords();
        activity.onRefresh(activity.mPtr);
    }

    @SingleClick
    void onIconSearchClick() {
        // Routes the click through SingleClickAspect before running the body
        try {
            // Packages the activity and this call's join point into closure state and hands the
            // closure to the aspect's aroundJoinPoint, which may proceed into
            // onIconSearchClick_aroundBody0.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new SearchResultActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = SearchResultActivity.class.getDeclaredMethod("onIconSearchClick")
                        .getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void initData() {
        // The first load uses page's starting value 1 and whatever key_words holds.
        getGoodsInfo(key_words);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the request so the response is handled as page 1 and replaces the list.
        page=1;
        getGoodsInfo(key_words);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is not changed here; page already points past the last page that returned
        // goods.
        getGoodsInfo(key_words);
    }

    private void getGoodsInfo(String keywords){
        EasyHttp.get(this)
                .api(new SearchResultRmApi()
                        .setSearch_key(keywords)
                        .setPage(page)
                        .setCoupon_id(coupon_id)
                        .setPage_size(pageSize)
                )
        .request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                if(mPtr!=null){
                    mPtr.finishRefresh();
                }
                // The response body is expected to hold a "data" object.
                JSONObject res= JSONObject.parseObject(result);

                JSONObject data=res.getJSONObject("data");

                JSONArray list=data.getJSONArray("goods_list");
                // A missing goods_list counts as zero items.
                int list_count=list==null?0:list.size();
                List<MultipleItemEntity> entity= new ArrayList<>();
                for (int i=0;i<list_count;i++){
                    JSONObject item=list.getJSONObject(i);
                    List<MultipleItemEntity> labels=new ArrayList<>();
                    JSONArray label=item.getJSONArray("labels");
                    // A goods item without "labels" gets an empty label list.
                    int label_count=label==null?0:label.size();
                    for (int j=0;j<label_count;j++){
                        MultipleItemEntity label_item= IndexDataConver_BP.getBP_GusseLove_Label(label.getJSONObject(j));
                        labels.add(label_item);
                    }
                    // Each goods item and its label entities become one list entity.
                    MultipleItemEntity info= IndexDataConver_BP.getOrangeShowInfo(item,labels,5);
                    entity.add(info);
                }
                // With no items, load-more stops, and on page 1 the list is cleared and the empty
                // state shown. page does not advance, so another load-more asks for the same page.
                if(list_count==0){
                    mPtr.finishLoadMore();
                    if(page==1){
                        mAdapter.setNewInstance(entity);
                        showGoodEmpty();
                    }
                }else{
                    // Page 1 replaces the list and hides the status view, and later pages append.
                    // For example, page 1 with 10 items sets page to 2, so the next load-more
                    // requests page 2.
                    if(page==1){
                        mAdapter.setNewInstance(entity);
                        hideStatus();
                    }else{
                        mAdapter.addData(entity);
                    }
                    mPtr.finishLoadMore();
                    page++;
                }

            }

            @Override
            public void onFail(Exception e) {
                // Both indicators stop with a failure flag, and page is unchanged, so a retry
                // requests the same page again.
                e.printStackTrace();
                if(mPtr!=null){
                    mPtr.finishRefresh(false);
                    mPtr.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the StatusLayout found in initView for the StatusAction interface.
        return statusLayout;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
