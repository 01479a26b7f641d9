/*
 * Shows a configurable activity page as one RecyclerView. onViewCreated reads the page id and
 * type, requests the page's component list and then builds the adapter; pull-to-refresh repeats
 * the request. The response callback clears the adapter and turns each component, chosen by its
 * component_id, into a MultipleItemEntity row. Goods components first add a placeholder card, then
 * fill it from a second request that reads the shared component_id field. The same response
 * supplies the page title and the ac_* share fields, which the share dialog uses only after
 * LoginCheckAspect's around advice proceeds through ShowShareComDialogClosure.
 */
package mall.orange.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mall.orange.home.R;
import mall.orange.home.activity.SortConfigDelegate;
import mall.orange.home.adapter.RpMainConfigAdapter;
import mall.orange.home.api.HomeConfigApi;
import mall.orange.home.api.HomeRmApi;
import mall.orange.home.api.SearchHistoryApi;
import mall.orange.home.bp.BpModeControl;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.entity.MGetRequest;
import mall.orange.home.entity.SBHttp;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *  首页活动配置页面（也可用来请求商品信息）
 */
public class HomeOrangeFragment extends AppFragment<SortConfigDelegate> implements OnRefreshListener {
    //登录检查切面的连接点信息
    private static final JoinPoint.StaticPart SHOW_SHARE_STATIC_PART;
    //缓存 showShareComDialog 上的 @LoginCheck 注解
    private static Annotation showShareAnnotation;

    static {
        // Builds the static join-point description for showShareComDialog once per class, and
        // every call hands it to the login-check aspect.
        Factory factory = new Factory("HomeOrangeFragment.java", HomeOrangeFragment.class);
        SHOW_SHARE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showShareComDialog", "mall.orange.home.fragment.HomeOrangeFragment", "", "",
                        "", "void"), 411);
    }

    /**
     * Page id from the "id" argument; it is sent as the id of the config request and reused on
     * every refresh.
     */
    private String id_2 = "";
    /*type 为 0 时为 other，否则为 index*/
    private String type_str = "other";
    /**
     * Set to each component's id as the config loop reaches it; the goods request reads it
     * synchronously inside that loop, so for goods cards it carries 7.
     */
    private int component_id = 0;
    /**
     * type comes from the arguments and is 0 if absent; memberType is the cached "user_type"
     * value, default 1, and is pushed into the adapter.
     */
    private int type, memberType;
    RecyclerView mSortConfigList;
    /**
     * 刷新控件
     */
    SmartRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager manager;

    private RpMainConfigAdapter rpMainConfigAdapter;

    public HomeOrangeFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_index_child;
    }

    @Override
    protected void initView() {
        mSortConfigList = (RecyclerView) this.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes arguments were set, as newInstance does; a missing "id" falls back to an empty
        // string.
        id_2 = getArguments().getString("id", "");

        memberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
        // Without a "type" argument, type stays 0 and type_str keeps "other"; any non-zero type,
        // -1 included, selects "index".
        if (getArguments().containsKey("type")) {
            type = getArguments().getInt("type", 0);
            if (type == 0) {
                type_str = "other";
            } else {
                type_str = "index";
            }
        }
        //type 为 -1 时去掉列表底部间距
        if (type == -1) {
            // The cast requires the list's parent in frag_home_index_child to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSortConfigList.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mSortConfigList.setLayoutParams(layoutParams);
        }
        mSwipeRefreshLayout.setEnableLoadMore(true);
        //加载活动信息
        getConfigSortList();
        // The adapter is created after the request is only sent, not answered; the response
        // callback checks rpMainConfigAdapter for null before each use.
        initAdapter();
    }

    @Override
    protected void initData() {

    }

    /**
     * Stores id and type in the arguments that onViewCreated reads; for example, newInstance("12",
     * -1) loads page 12 as "index" and removes the list's bottom margin.
     */
    public static HomeOrangeFragment newInstance(String id, int type) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        HomeOrangeFragment fragment = new HomeOrangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载推荐搜索词
     */
    private void showSearchKey() {
        EasyHttp.get(this).api(new SearchHistoryApi()).request(new HttpCallback<HttpData<SearchHistoryApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<SearchHistoryApi.Bean> result, boolean cache) {
                if (result.isRequestSucceed()) {
                    result.getData().getSearch_list();
                }
            }
        });
    }

    /**
     * 获取页面配置组件列表
     */
    private void getConfigSortList() {
        // On success the adapter is emptied before rows are added again, so a refresh replaces
        // rows instead of appending them, and rows follow response order.
        EasyHttp.get(this).api(new HomeConfigApi().setId(id_2).setType(type_str)).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                if (null != rpMainConfigAdapter) {
                    rpMainConfigAdapter.setNewData(new ArrayList<MultipleItemEntity>());
                }
                // Expects a "data" object holding name, background_color, the share_* fields, id
                // and an "items" array; a missing items array yields zero rows.
                JSONObject jsonObject = JSONObject.parseObject(result);
                //获取全部信息
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray items = data.getJSONArray("items");
                //标题
                String name = data.getString("name");
                //刷新标题
                getAttachActivity().setPageTitle(name);
                //背景
                String background_color = data.getString("background_color");
                //分享信息
                ac_title = data.getString("share_title");
                ac_content = data.getString("share_content");
                ac_imgUrl = data.getString("share_img");

                // ac_id feeds both share paths built in showShareComDialogBody.
                ac_id = data.getString("id");

                // Color.parseColor takes strings such as "#F5F5F5"; an empty or null color leaves
                // the list background unchanged.
                if (EmptyUtils.isNotEmpty(background_color)) {
                    //设置页面背景色
                    mSortConfigList.setBackgroundColor(Color.parseColor(background_color));
                }
                int size = (items == null) ? 0 : items.size();
                // Each item's component_id picks its row builder; ids 5, 9, 11, 17, 20, 22 and any
                // unlisted id add no row.
                for (int k = 0; k < size; k++) {
                    JSONObject lists_item = items.getJSONObject(k);
                    int component_id_value = lists_item.getIntValue("component_id");
                    component_id = component_id_value;
                    JSONObject content_json = lists_item.getJSONObject("content");
                    lists_item.getIntValue("sort");
                    //广告栏
                    if (component_id_value == 4) {
                        boolean cantDel = content_json.getBooleanValue("cantDel");
                        if (EmptyUtils.isNotEmpty(cantDel)) {
                            //不能删除背景边
                            showConfigBanner(content_json);
                        } else {
                            showConfigBanner(content_json);
                        }
                    } else if (component_id_value == 2) {
                        //按钮区
                        MultipleItemEntity nvItemModel = BpModeControl.getNvItemModel(content_json);
                        if (null != rpMainConfigAdapter) {
                            rpMainConfigAdapter.addData(nvItemModel);
                        }
                    } else if (component_id_value == 5 || component_id_value == 11) {
                        //暂不处理
                    } else if (component_id_value == 14) {
                        if (null != rpMainConfigAdapter) {
                            MultipleItemEntity nvItemModel = BpModeControl.getSpaceItem(content_json);
                            rpMainConfigAdapter.addData(nvItemModel);
                        }
                    } else if (component_id_value == 3) {
                        //魔方区
                        if (null != rpMainConfigAdapter) {
                            MultipleItemEntity mofangItem = BpModeControl.getMofangItem(content_json);
                            // Mofang, notice, image and custom-click rows are skipped when the
                            // builder returns an empty result, while nav, space, title, special
                            // and watch rows are added without that check.
                            if (EmptyUtils.isNotEmpty(mofangItem)) {
                                rpMainConfigAdapter.addData(mofangItem);
                            }
                        }
                    } else if (component_id_value == 6) {
                        //标题
                        if (null != rpMainConfigAdapter) {
                            MultipleItemEntity titleItem = BpModeControl.getTitleItem(content_json);
                            rpMainConfigAdapter.addData(titleItem);
                        }
                    } else if (component_id_value == 7) {
                        //商品区
                        getConfigGoodsInfo(content_json);
                    } else if (component_id_value == 9) {
                        //爆款区
                    } else if (component_id_value == 16) {
                        //公告栏
                        if (null != rpMainConfigAdapter) {
                            MultipleItemEntity noticeItem = BpModeControl.getNoticeItem(content_json);
                            if (EmptyUtils.isNotEmpty(noticeItem)) {
                                rpMainConfigAdapter.addData(noticeItem);
                            }
                        }
                    } else if (component_id_value == 15) {
                        //图片区
                        if (null != rpMainConfigAdapter) {
                            MultipleItemEntity imgItem = BpModeControl.getImgItem(content_json);
                            if (EmptyUtils.isNotEmpty(imgItem)) {
                                rpMainConfigAdapter.addData(imgItem);
                            }
                        }
                    } else if (component_id_value == 17) {
                        //手机试用
                    } else if (component_id_value == 18) {
                        //专题详情
                        MultipleItemEntity specialItem = BpModeControl.getSpecialItem(getAttachActivity(), content_json);
                        if (null != rpMainConfigAdapter) {
                            rpMainConfigAdapter.addData(specialItem);
                        }
                    } else if (component_id_value == 19) {
                        //腕表
                        MultipleItemEntity watchItem = BpModeControl.getWatchItem(content_json);
                        if (null != rpMainConfigAdapter) {
                            rpMainConfigAdapter.addData(watchItem);
                        }
                    } else if (component_id_value == 20) {
                        //视频播放区
                    } else if (component_id_value == 21) {
                        //自定义点击区域
                        if (null != rpMainConfigAdapter) {
                            MultipleItemEntity customImgClick = BpModeControl.getCustomImgClick(content_json);
                            if (EmptyUtils.isNotEmpty(customImgClick)) {
                                rpMainConfigAdapter.addData(customImgClick);
                            }
                        }
                    } else if (component_id_value == 22) {
                        //福利领取区
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                // A failed load ends the refresh as unsuccessful and leaves the current rows in
                // place, because rows are only cleared on success.
                e.printStackTrace();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * 获取商品和直播中的信息
     *
     * @param jsonObject_item_son
     */
    private void getConfigGoodsInfo(JSONObject jsonObject_item_son) {
        int template_id = jsonObject_item_son.getIntValue("template_id");
        //其他请求参数
        JSONObject obj_formatParams = jsonObject_item_son.getJSONObject("formatParams");
        // Stays null when formatParams is absent or empty, and then no extra parameters are set on
        // the goods request.
        HashMap map_cx = null;
        if (EmptyUtils.isNotEmpty(obj_formatParams)) {
            map_cx = new HashMap<>();
            //空值以空字符串代替，放入请求参数
            for (Map.Entry<String, Object> param : obj_formatParams.entrySet()) {
                // For example, {"cat":null,"page":1} becomes {"cat":"","page":1}.
                if (param.getValue() == null) {
                    map_cx.put(param.getKey(), "");
                } else {
                    map_cx.put(param.getKey(), param.getValue());
                }
            }
        }
        MultipleItemEntity bp_card = MultipleItemEntity.builder().build();
        // Template id picks the card's ITEM_TYPE: 1→777000, 2→777002, 3→777003, 4→777004,
        // 6→777006, 7→777007, 8→777008; any other id, 5 included, falls back to 777000, and
        // TEMPLATE_ID always keeps the raw id.
        if (template_id == 1) {
            //奖学金样式
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777000);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 2) {
            //四排样式
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777002);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 3) {
            //引导样式
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777003);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 4) {
            //同学喜欢
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777004);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 6) {
            //红人直播
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777006);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 7) {
            //其他热卖
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777007);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 8) {
            //会员卡
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777008);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else {
            //奖学金
            bp_card.setField(CommonOb.MultipleFields.ITEM_TYPE, 777000);
            bp_card.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        }
        // The card is added at once with an empty list, so it holds its place among the rows while
        // the goods request is in flight.
        if (null != rpMainConfigAdapter) {
            //占位
            bp_card.setField(CommonOb.MultipleFields.LIST, new ArrayList<>());
            rpMainConfigAdapter.addData(bp_card);
        }
        // bp_card is passed as the same object already in the adapter, so the response fills that
        // row.
        getCardRecommendList(template_id, bp_card, map_cx);
    }

    /**
     * 单独刷新位置的商品数据
     */
    private void getCardRecommendList(int template_id, MultipleItemEntity bp_card, HashMap map) {
        ((MGetRequest) SBHttp.get(this).setMap(map).api(new HomeRmApi().setComponent_id(String.valueOf(component_id)).setTemp_id(String.valueOf(template_id)))).request(new OnHttpListener<String>() {
            // Builds one row per goods entry together with its labels, then stores them on bp_card
            // and redraws only that card.
            @Override
            public void onSucceed(String result) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                JSONObject jsonObjectResult = JSONObject.parseObject(result);
                JSONObject data = jsonObjectResult.getJSONObject("data");
                //获取商品信息
                JSONArray goods_list = data.getJSONArray("goods_list");
                // A missing goods_list gives an empty list, which still replaces the card's rows.
                int size = (goods_list == null) ? 0 : goods_list.size();
                List<Long> ids = new ArrayList<>();
                List<MultipleItemEntity> lists = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject item_s = goods_list.getJSONObject(i);
                    List<MultipleItemEntity> labelEntityList = new ArrayList<>();
                    JSONArray labels = item_s.getJSONArray("labels");
                    // getIntValue reads the id as an int, so it is widened to Long here.
                    ids.add(Long.valueOf(item_s.getIntValue("id")));
                    int size_son = (labels == null) ? 0 : labels.size();
                    // Each label object is converted through IndexDataConver_BP and kept in
                    // response order.
                    for (int g = 0; g < size_son; g++) {
                        MultipleItemEntity bp_liveLabel = IndexDataConver_BP.getBP_GusseLove_Label(labels.getJSONObject(g));
                        labelEntityList.add(bp_liveLabel);
                    }
                    // Templates 1 to 8 convert the goods through getOrangeShowInfo and set
                    // ITEM_TYPE 77701 to 77708; any other template keeps this empty entity, typed
                    // 77705, with no goods data.
                    MultipleItemEntity entity = MultipleItemEntity.builder().build();
                    //根据不同类型适配不同样样式
                    if (template_id == 1) {
                        //奖学金
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77701);
                    } else if (template_id == 2) {
                        //四排
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77702);
                    } else if (template_id == 3) {
                        //有引导
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77703);
                    } else if (template_id == 4) {
                        //同学喜欢
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77704);
                    } else if (template_id == 5) {
                        //通用列表
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
                    } else if (template_id == 6) {
                        //直播
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77706);
                    } else if (template_id == 7) {
                        //限时热卖
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77707);
                    } else if (template_id == 8) {
                        //vip高端卡片
                        entity = IndexDataConver_BP.getOrangeShowInfo(item_s, labelEntityList, template_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77708);
                    } else {
                        //没有类型显示一个通用样式
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
                    }
                    lists.add(entity);
                }
                //更新数据
                if (null != rpMainConfigAdapter) {
                    // The list goes into CommonFields.LIST of the object already held by the
                    // adapter, so only a redraw is needed.
                    bp_card.setField(CommonOb.CommonFields.LIST, lists);
                    // The row is redrawn only if the card holds a POSITION value; without one, the
                    // data changes but no notification is sent here.
                    Object position = bp_card.getField(CommonOb.MultipleFields.POSITION);
                    if (EmptyUtils.isNotEmpty(position)) {
                        rpMainConfigAdapter.notifyItemChanged((int) position);
                    }
                }
            }

            // A failed goods request leaves the placeholder card with its empty list.
            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Share fields filled by the last successful config load; they stay null until one arrives,
     * and the dialog reads them when it opens.
     */
    String ac_title, ac_content, ac_imgUrl, ac_id;

    /**
     * 显示分享弹窗的实际内容，由登录检查切面放行后调用
     */
    static void showShareComDialogBody(HomeOrangeFragment fragment, JoinPoint joinPoint) {
        // share_type is read from MMKV on each open. With ac_id "12" the paths become
        // "/pages/AutoPage/AutoPage?id=12" and "/activityPage?id=12".
        String share_type = MMKV.defaultMMKV().decodeString("share_type");
        //activityPage
        String ac_path = "/pages/AutoPage/AutoPage?id=" + fragment.ac_id;
        //用于二维码
        String ac_encode_path = "/activityPage?id=" + fragment.ac_id;
        // The encoded path is passed to setShareData before the page path.
        new CommonShareDialog.Builder(fragment.getContext())
                //设置窗口显示对齐方式
                .setGravity(Gravity.BOTTOM)
                //设置宽度
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setShareData(fragment.ac_title, fragment.ac_content, fragment.ac_imgUrl, share_type, ac_encode_path, ac_path)
                .show();
    }

    /**
     * 显示底部信息
     */
    @LoginCheck
    public void showShareComDialog() {
        //经登录检查切面执行 showShareComDialogBody
        try {
            // Each call builds a join point for this fragment and bundles it with the fragment as
            // the closure's state, so proceeding runs showShareComDialogBody.
            JoinPoint joinPoint = Factory.makeJP(SHOW_SHARE_STATIC_PART, this, this);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ShowShareComDialogClosure(state).linkClosureAndJoinPoint(69648);
            // The @LoginCheck annotation is looked up by reflection only on the first call and
            // then cached in the static field.
            Annotation annotation = showShareAnnotation;
            if (annotation == null) {
                annotation = HomeOrangeFragment.class.getDeclaredMethod("showShareComDialog")
                        .getAnnotation(LoginCheck.class);
                showShareAnnotation = annotation;
            }
            // The aspect's around advice receives the closure and the annotation; the dialog body
            // runs only if the advice proceeds.
            aspect.aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, propagates unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * 顶部配置banner
     *
     * @param content_json
     */
    private void showConfigBanner(JSONObject content_json) {
        JSONArray imgs = content_json.getJSONArray("imgs");
        //是否有边框 1表示没有 其他表示有边框
        int template_id = content_json.getIntValue("template_id");
        List<MultipleItemEntity> bannerLists = new ArrayList<>();
        // A missing or empty imgs array returns before anything is built or added.
        int size = (imgs == null) ? 0 : imgs.size();
        if (size == 0) {
            return;
        }
        MultipleItemEntity bp_Banner_bg = MultipleItemEntity.builder().build();
        bp_Banner_bg.setField(CommonOb.MultipleFields.ITEM_TYPE, 44401);
        // template_id 1 gives LEFT and RIGHT insets of 0; any other value gives 12.
        if (template_id == 1) {
            //不能删除背景边
            bp_Banner_bg.setField(CommonOb.MultipleFields.LEFT, 0);
            bp_Banner_bg.setField(CommonOb.MultipleFields.RIGHT, 0);
        } else {
            //能删除背景边
            bp_Banner_bg.setField(CommonOb.MultipleFields.LEFT, 12);
            bp_Banner_bg.setField(CommonOb.MultipleFields.RIGHT, 12);
        }
        for (int s = 0; s < size; s++) {
            JSONObject item = imgs.getJSONObject(s);
            MultipleItemEntity bp_banner = IndexDataConver_BP.getBP_Banner(item);
            if (EmptyUtils.isNotEmpty(bp_banner)) {
                // Each banner also carries the template id in EXTEND_1; banners whose conversion
                // is empty are dropped.
                bp_banner.setField(CommonOb.ExtendFields.EXTEND_1, template_id);
                bannerLists.add(bp_banner);
            }
        }
        bp_Banner_bg.setField(CommonOb.CommonFields.LIST, bannerLists);
        // The banner group is added only if at least one image converted, so when every conversion
        // is empty no row is added.
        if (null != rpMainConfigAdapter && bannerLists.size() > 0) {
            rpMainConfigAdapter.addData(bp_Banner_bg);
        }
    }

    private void initAdapter() {
        // The adapter receives the fragment and the current memberType; the list's size is treated
        // as fixed, and nested scrolling is turned off.
        rpMainConfigAdapter = new RpMainConfigAdapter(new ArrayList<MultipleItemEntity>(), this);
        rpMainConfigAdapter.setmMemberType(memberType);
        manager = new LinearLayoutManager(getAttachActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mSortConfigList.setLayoutManager(manager);
        mSortConfigList.setAdapter(rpMainConfigAdapter);
        mSortConfigList.setHasFixedSize(true);
        mSortConfigList.setNestedScrollingEnabled(false);
        // Registered after the adapter exists, so a pull-to-refresh cannot start before the list
        // is set up.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Logging out or in re-reads the member type and reloads the whole page; a member update
        // only re-reads the type, without a reload.
        if (messageEvent.getAction().equals("login_out")) {
            updateMemberType();
            onRefresh(mSwipeRefreshLayout);
        } else if (messageEvent.getAction().equals("login_success")) {
            updateMemberType();
            onRefresh(mSwipeRefreshLayout);
        } else if (messageEvent.getAction().equals("update_member_ok")) {
            updateMemberType();
        }
    }

    private void updateMemberType() {
        // Defaults to 1 when "user_type" is absent in MMKV.
        memberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
        if (null != rpMainConfigAdapter) {
            rpMainConfigAdapter.setmMemberType(memberType);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is closed by the config callback, on success or failure, and again
        // by each goods response.
        getConfigSortList();
    }

    //不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable escapes without being
        // declared; the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
