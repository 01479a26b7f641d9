/*
 * Shows a store's task screen in one RecyclerView: a section of current tasks, then a paged
 * history of past tasks that can be filtered. initData calls getCurTaskList, which builds infoList
 * and, on success, chains into getHistoryTaskList. On page 1, getHistoryTaskList puts infoList
 * first, adds the history header, rebuilds the filter options in dialogList, and then either
 * replaces or appends the adapter data. Refresh, the filter dialog and the reward dialog all
 * reload from page 1, while load-more reuses the shared page counter. Row buttons either claim a
 * reward, navigate to another screen, or fetch share data and open a share dialog.
 */
package mall.orange.store.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mall.orange.base.BaseActivity;
import mall.orange.store.R;
import mall.orange.store.api.StoreShareTaskApi;
import mall.orange.store.api.StoreTaskAptApi;
import mall.orange.store.api.StoreTaskCurApi;
import mall.orange.store.api.StoreTaskCurApi.StoreCurBean;
import mall.orange.store.api.StoreTaskHisApi;
import mall.orange.store.dialog.StoreTaskDialog;
import mall.orange.store.dialog.TaskTipDialog;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.TextBoldView;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own refresh and load-more listener for the SmartRefreshLayout, so onRefresh
 * and onLoadMore are the entry points for the pull gestures registered in initView.
 */
public class StoreTaskListDelegate extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private TitleBar storeTitleBar;
    private RecyclerView storeTaskList;
    private SmartRefreshLayout storeTaskPtr;
    private StoreTaskAdapter adapter;
    /**
     * Rows for the current-task section, built by getCurTaskList. getHistoryTaskList copies them
     * to the top of the list whenever it loads page 1, so a refresh or a filter change keeps
     * current tasks above the history section.
     */
    private List<MultipleItemEntity> infoList;
    /**
     * Filter options handed to StoreTaskDialog, rebuilt from the response's option object on every
     * page-1 history load. Until the first successful history reply it is still null, and the
     * dialog receives it as is.
     */
    private List<MultipleItemEntity> dialogList;
    private StoreTaskDialog dialog;
    /**
     * Filter entry last picked in StoreTaskDialog, or null when no filter is set. When dialogList
     * is rebuilt, its TEXT and STATUS mark the matching option.
     */
    MultipleItemEntity chooseItem = null;
    /**
     * Next history page to request. It starts at 1 and is reset to 1 by refresh and by filter
     * changes. It only increments after a reply with at least one history item, so after an empty
     * page the next load-more asks for the same page again.
     */
    int page = 1;
    /**
     * Number of history items requested per page.
     */
    private int page_size = 10;
    /**
     * History status filter sent to StoreTaskHisApi; null means no filter. It is set from the
     * chosen option's TITLE, which holds the option's key.
     */
    Integer status = null;
    /**
     * Id of the task whose reward is being claimed, written just before postTaskGif reads it.
     */
    private Integer rid = null;
    /**
     * True when the next history reply should replace all adapter data instead of appending.
     * Refresh and filter changes set it; load-more clears it.
     */
    boolean isUpdate = false;//刷新标记
    private boolean isLoad = false ;
    private TaskTipDialog taskTipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_task_layout;
    }

    @Override
    protected void initView() {
        storeTitleBar = findViewById(R.id.store_title_bar);
        View leftView = storeTitleBar.getLeftView();
        // The title bar's left view acts as the back button.
        leftView.setOnClickListener(view -> StoreTaskListDelegate.this.onBackPressed());
        storeTaskList = findViewById(R.id.store_task_list);
        storeTaskPtr = findViewById(R.id.store_task_ptr);

        //列表初始化
        storeTaskList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StoreTaskAdapter();

        storeTaskList.setAdapter(adapter);

        //刷新 上拉加载 初始化
        storeTaskPtr.setOnRefreshListener(this);
        storeTaskPtr.setOnLoadMoreListener(this);
        // Load-more is enabled up front and switched on and off again by getHistoryTaskList
        // depending on whether a page came back empty.
        storeTaskPtr.setEnableLoadMore(true);


        //空布局
        adapter.setEmptyView(R.layout.layout_empty_item);



        // Child clicks only arrive from the three view ids registered in the adapter constructor:
        // the task button on current-task rows, and the filter text and icon on the history
        // header.
        adapter.setOnItemChildClickListener((adapter,view,position) -> {
            int id = view.getId();
            if (id == R.id.store_task_list_button) {
                // The button belongs to a type 2 row, whose data field holds the ItemsBean stored
                // by getCurTaskList, so this cast matches that row type.
                MultipleItemEntity multipleItemEntity = (MultipleItemEntity) StoreTaskListDelegate.this.adapter.getData().get(position);
                StoreTaskCurApi.StoreCurBean.ItemsBean data = (StoreTaskCurApi.StoreCurBean.ItemsBean) multipleItemEntity.getField("data");
                Integer status = data.getStatus();
                int type = data.getType();

                // instanceof is false for a null status, so a row without a status ignores the
                // click instead of failing when the Integer is unboxed.
                if (status instanceof Integer) {
                    // Status 2 claims the reward for this task. Status 1 starts the task, with the
                    // route chosen by task type. Any other status does nothing.
                    if (status == 2) {
                        //领奖
                        rid = data.getId();
                        postTaskGif();
                    } else if (status == 1) {
                        //去执行
                        if (type == 1 || type == 2 || type == 3) {
                            // Task types 1, 2 and 3 all open the same share screen with the index
                            // target and id 0.
                            RpNavigationUtil.shareActivity("index", 0);
                        } else if ( type == 5){
                            //跳转首页
                            EventBus.getDefault().post(new MessageEvent("home_index", 0));
                        }  else if (type == 4) {
                            //分享商品
                            if (data.getLink_type() == 1) {
                                // Link type 1 shares a goods item by its link value. Any other
                                // link type fetches share data for the linked id through
                                // shareTaskToPerson.
                                RpNavigationUtil.shareActivity("goods", data.getLink_value());
                            } else {
                                shareTaskToPerson(data.getLink_value());
                            }
                        }
                    }
                }
            } else if (id == R.id.item_task_text_show || id == R.id.item_task_text_icon) {
                //展开
                dialog = new StoreTaskDialog(getContext(),dialogList);
                // A new dialog is built on each click from the current dialogList, so it shows the
                // options and the marked choice from the latest page-1 history load.
                dialog.setWidth(ScreenUtils.getScreenWidth(getContext()));
                dialog.setGravity(Gravity.BOTTOM);
                dialog.setListener(new StoreTaskDialog.OnChooseHistoryTypeListener() {
                    @Override
                    public void onChooseType(MultipleItemEntity choose) {
                        // A non-empty choice filters by its TITLE, which is the option key; for
                        // example, an option stored under key "5" sets status to 5. An empty
                        // choice clears the filter. Both paths go back to page 1 with isUpdate
                        // set, so the reply replaces the list with the current tasks plus the
                        // filtered history.
                        if (EmptyUtils.isNotEmpty(choose)) {
                            String title = (String) choose.getField(CommonOb.MultipleFields.TITLE);
                            //按类型查询
                            status = Integer.valueOf(title);
                            page = 1;
                            isUpdate = true;
                            chooseItem = choose;
                            getHistoryTaskList();
                        } else {
                            //清空筛选
                            status = null;
                            chooseItem = null;
                            page = 1;
                            isUpdate = true;
                            getHistoryTaskList();
                        }
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Claims the reward for the task in rid. On success the reply is wrapped in an entity under
     * the data key and shown in TaskTipDialog, whose listener runs the same full refresh as a pull
     * gesture. When the reply is unsuccessful or the request fails, only a toast is shown, and
     * only if the message is not empty.
     */
    private void postTaskGif() {
        EasyHttp.post(StoreTaskListDelegate.this).api(new StoreTaskAptApi().setRid(rid)).request(new OnHttpListener<HttpData<StoreTaskAptApi.AcceptBean>>() {
            @Override
            public void onSucceed(HttpData<StoreTaskAptApi.AcceptBean> result) {
                if (result.isRequestSucceed()) {
                    StoreTaskAptApi.AcceptBean data = result.getData();
                    MultipleItemEntity build = MultipleItemEntity.builder().build();
                    build.setField("data",data);
                    taskTipDialog = new TaskTipDialog(getContext(),build);
                    taskTipDialog.setListener(() -> {
                        //刷新当前页面
                        onRefresh(storeTaskPtr);
                    });

                    taskTipDialog.show();

                } else {
                    String message = result.getMessage();
                    if (EmptyUtils.isNotEmpty(message)) {
                        ToastUtils.show(message);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                String message = e.getMessage();
                if (EmptyUtils.isNotEmpty(message)) {
                    ToastUtils.show(message);
                }
                e.printStackTrace();
            }
        });

    }

    /**
     * Loads the current tasks. Only a successful reply continues into getHistoryTaskList. A failed
     * request or an unsuccessful reply just ends the refresh animation and leaves both the list
     * and infoList as they were.
     */
    private void getCurTaskList() {
        EasyHttp.get(this).api(new StoreTaskCurApi()).request(new OnHttpListener<HttpData<StoreCurBean>>() {
            @Override
            public void onSucceed(HttpData<StoreCurBean> result) {
                if (storeTaskPtr != null) {
                    storeTaskPtr.finishRefresh();
                }
                if (result.isRequestSucceed()) {
                    // 初始化集合
                    infoList = new ArrayList<>();
                    StoreCurBean data = result.getData();
                    List<StoreCurBean.ItemsBean> items = data.getItems();
                    int size = items == null ? 0 : items.size();
                    //加一条数据为 当前任务
                    if (size != 0) {
                        MultipleItemEntity textTitle = MultipleItemEntity.builder().build();
                        textTitle.setField(CommonOb.MultipleFields.ITEM_TYPE , 1);
                        textTitle.setField(CommonOb.MultipleFields.TITLE , "当前任务");
                        textTitle.setField(CommonOb.MultipleFields.STATUS , 0);
                        infoList.add(textTitle);
                    }

                    //拼接下面的小项
                    if (items != null) {
                        // Each current task becomes a type 2 row that keeps the whole ItemsBean
                        // under the data key; showListTaskInfo and the click handler read it back
                        // from there.
                        for (StoreCurBean.ItemsBean itemsBean : items) {
                            MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().build();
                            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE , 2);
                            multipleItemEntity.setField("data" , itemsBean);
                            infoList.add(multipleItemEntity);
                        }
                    }

                    //拼接历史任务内容
                    getHistoryTaskList();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (storeTaskPtr != null) {
                    storeTaskPtr.finishRefresh();
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches share data for the linked id and opens the share dialog with it. Both paths are
     * built from the returned id; for example, id 12 gives /activityPage?id=12 and
     * /pages/AutoPage/AutoPage?id=12. share_type comes from the default MMKV store, not from the
     * reply.
     */
    private void shareTaskToPerson(int linkValue) {

        EasyHttp.get(StoreTaskListDelegate.this).api(new StoreShareTaskApi().setId(linkValue)).request(new OnHttpListener<HttpData<StoreShareTaskApi.ShareBean>>() {
            @Override
            public void onSucceed(HttpData<StoreShareTaskApi.ShareBean> result) {
                if (result.isRequestSucceed()) {
                    //解析data
                    StoreShareTaskApi.ShareBean data = result.getData();
                    // Nothing is shown when the reply carries no data.
                    if (EmptyUtils.isNotEmpty(data)) {
                        int id = data.getId();
                        String share_type = MMKV.defaultMMKV().decodeString("share_type");
                        String appPagePath = "/pages/AutoPage/AutoPage?id="+id;
                        String link = "/activityPage?id="+id;
                        String share_title = data.getShare_title();
                        String share_content = data.getShare_content();
                        String share_img = data.getShare_img();
                        new CommonShareDialog.Builder(StoreTaskListDelegate.this.getContext())
                                .setGravity(Gravity.BOTTOM)
                                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setShareData(
                                        share_title,
                                        share_content,
                                        share_img,
                                        share_type,
                                        link,
                                        appPagePath
                                ).show();
                    }
                } else {
                    String message = result.getMessage();
                    if (EmptyUtils.isNotEmpty(message)) {
                        ToastUtils.show(message);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                String message = e.getMessage();
                if (EmptyUtils.isNotEmpty(message)) {
                    ToastUtils.show(message);
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests one history page and parses the raw string with fastjson instead of a typed bean.
     * Only code 20000 changes the list. For any other code the list, dialogList and page stay as
     * they were, although the refresh animation has already ended. The rows are collected in
     * tasks. On page 1 it starts with infoList and the history header, then holds either the
     * history rows or a single placeholder.
     */
    final void getHistoryTaskList() {

        EasyHttp.get(StoreTaskListDelegate.this)
                .api(
                        new StoreTaskHisApi()
                                .setStatus(status)
                                .setPage(page)
                                .setPage_size(page_size))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        // 数据合成
                        if (storeTaskPtr != null) {
                            storeTaskPtr.finishRefresh();
                        }
                        // Load-more is switched back on for every reply and turned off again below
                        // when the page is empty, so a refresh after reaching the end allows
                        // loading more again.
                        storeTaskPtr.setEnableLoadMore(true);
                        //解析数据:

                        JSONObject jsonObject = JSONObject.parseObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        int code = jsonObject.getIntValue("code");

                        if (code == 20000) {
                            //option

                            if (page == 1) {
                                //创建集合
                                dialogList = new ArrayList<>();
                                // The filter options are rebuilt only on page 1, so paging never
                                // changes what the dialog offers.
                                JSONObject option = data.getJSONObject("option");
                                Set<String> keySet = option.keySet();
                                // Each key of the option object becomes one entry, with the value
                                // as TEXT and the key as TITLE. Only the entry whose text equals
                                // the chosen item's TEXT takes over the chosen STATUS; every other
                                // entry, and every entry when nothing is chosen, gets STATUS 0.
                                for (String next : keySet) {
                                    MultipleItemEntity text = MultipleItemEntity.builder().build();
                                    String s = option.getString(next);
                                    if (EmptyUtils.isNotEmpty(chooseItem)) {
                                        String chooseString = (String) chooseItem.getField(CommonOb.MultipleFields.TEXT);
                                        int chooseStatus = (int) chooseItem.getField(CommonOb.MultipleFields.STATUS);
                                        if (s.equals(chooseString)) {
                                            text.setField(CommonOb.MultipleFields.TEXT , s);
                                            text.setField(CommonOb.MultipleFields.STATUS , chooseStatus);
                                            text.setField(CommonOb.MultipleFields.TITLE , next);
                                        } else {
                                            text.setField(CommonOb.MultipleFields.TEXT , s);
                                            text.setField(CommonOb.MultipleFields.STATUS , 0);
                                            text.setField(CommonOb.MultipleFields.TITLE , next);
                                        }
                                    } else {
                                        text.setField(CommonOb.MultipleFields.TEXT , s);
                                        text.setField(CommonOb.MultipleFields.STATUS , 0);
                                        text.setField(CommonOb.MultipleFields.TITLE , next);
                                    }

                                    dialogList.add(text);
                                }
                            }


                            //items
                            JSONArray items = data.getJSONArray("items");
                            // 列表
                            List<MultipleItemEntity> tasks = new ArrayList<>();
                            // infoList is copied only into page 1, so current tasks appear once at
                            // the top and never inside appended pages.
                            if (EmptyUtils.isNotEmpty(infoList)) {
                                if (page == 1) {
                                    tasks.addAll(infoList);
                                }
                            }
                            // A missing items array counts as an empty page.
                            int size = items == null ? 0 : items.size();

                            if (page == 1) {
                                //历史任务
                                MultipleItemEntity textTitle = MultipleItemEntity.builder().build();
                                textTitle.setField(CommonOb.MultipleFields.ITEM_TYPE , 1);
                                textTitle.setField(CommonOb.MultipleFields.TITLE , "历史任务");
                                // STATUS 1 on this header makes showTextTaskInfo show the filter
                                // icon, the filter text and the divider, which open the filter
                                // dialog.
                                textTitle.setField(CommonOb.MultipleFields.STATUS , 1);
                                tasks.add(textTitle);
                            }

                            if (size == 0) {
                                //为空
                                MultipleItemEntity textEmpty = MultipleItemEntity.builder().build();
                                // A type 108 row shows the empty-history placeholder below the
                                // headers, and load-more stays off until the next reply that
                                // re-enables it.
                                textEmpty.setField(CommonOb.MultipleFields.ITEM_TYPE , 108);
                                tasks.add(textEmpty);
                                storeTaskPtr.setEnableLoadMore(false);
                            }
                            //拼接历史任务
                            for (int i = 0; i < size; i++) {
                                // Each history item is flattened into entity fields, which
                                // showHisListTaskInfo reads back with matching casts. status,
                                // finish_value and target_value are stored as int through
                                // getIntValue, which gives 0 when the key is missing; the rest are
                                // stored as strings.
                                JSONObject jsonTask = items.getJSONObject(i);
                                MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().build();
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE , 3);
                                multipleItemEntity.setField(CommonOb.MultipleFields.TITLE , jsonTask.getString("title"));
                                multipleItemEntity.setField(CommonOb.MultipleFields.IMAGE_URL , jsonTask.getString("thumb"));
                                multipleItemEntity.setField(CommonOb.MultipleFields.TEXT , jsonTask.getString("desc"));
                                multipleItemEntity.setField(CommonOb.MultipleFields.STATUS , jsonTask.getIntValue("status"));
                                multipleItemEntity.setField(CommonOb.MultipleFields.LEFT , jsonTask.getIntValue("finish_value"));
                                multipleItemEntity.setField(CommonOb.MultipleFields.RIGHT , jsonTask.getIntValue("target_value"));
                                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_1 , jsonTask.getString("start_at"));
                                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_2 , jsonTask.getString("end_at"));
                                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_3 , jsonTask.getString("prize_value"));
                                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_4 , jsonTask.getString("unit"));
                                tasks.add(multipleItemEntity);
                            }

                            //刷新列表
                            if (size == 0) {
                                //结束加载
                                storeTaskPtr.finishLoadMore();

                                //判断当前刷新状态
                                if (isUpdate) {
                                    // For an empty page, a refresh or filter change replaces the
                                    // whole list, so the headers and placeholder replace older
                                    // rows. Without isUpdate, only page 1 is added. On a later
                                    // page, nothing is added and the placeholder built above is
                                    // dropped.
                                    adapter.setNewInstance(tasks);
                                } else {
                                    if (page == 1) {
                                        adapter.addData(tasks);
                                    }
                                }


                            } else {
                                //刷新列表
                                if (isUpdate) {
                                    // With items, isUpdate replaces all data. Otherwise the page
                                    // is appended: on page 1 as the first fill of an empty
                                    // adapter, and on later pages after the existing rows.
                                    adapter.setNewInstance(tasks);
                                } else {
                                    if (page == 1) {
                                        adapter.addData(tasks);
                                    } else {
                                        adapter.addData(tasks);
                                    }
                                }
                                //结束加载
                                storeTaskPtr.finishLoadMore();
                                //加一页
                                page++;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both the refresh and the load-more animations are ended, because either
                        // gesture can lead here. page is unchanged, so the next load-more asks for
                        // the same page again.
                        if (storeTaskPtr != null) {
                            storeTaskPtr.finishRefresh();
                            storeTaskPtr.finishLoadMore();
                        }
                        String message = e.getMessage();
                        if (EmptyUtils.isNotEmpty(message)) {
                            ToastUtils.show(message);
                        }
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The first load runs with isUpdate false and page 1, so its rows are added to the empty
     * adapter rather than replacing anything.
     */
    @Override
    protected void initData() {
        //请求数据
        getCurTaskList();
    }


    @Override
    public void onRefresh(RefreshLayout topView) {
        isUpdate = true;
        page = 1;
        status = null;
        getCurTaskList();
    }

    @Override
    public void onLoadMore(RefreshLayout bottomView) {
        isUpdate = false;
        getHistoryTaskList();
    }


    /**
     * Maps the four ITEM_TYPE values set by the loaders to layouts: 1 is a section header, 2 a
     * current task, 3 a history task and 108 the empty placeholder. The three registered child ids
     * are the only views whose taps reach the listener set in initView.
     */
    private class StoreTaskAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public StoreTaskAdapter() {
            super();
            addItemType(1, R.layout.adapter_task_text);
            addItemType(2, R.layout.adapter_task_list);
            addItemType(3, R.layout.adapter_task_his_list);
            addItemType(108, R.layout.layout_empty_item_wrap);
            addChildClickViewIds(
                    R.id.store_task_list_button,
                    R.id.item_task_text_icon,
                    R.id.item_task_text_show
            );
        }

        @Override
        protected void convert(BaseViewHolder holder, MultipleItemEntity item) {
            //判空
            if (EmptyUtils.isEmpty(item)) {
                return;
            }
            //根据类型匹配到不同的layout
            int itemType = item.getItemType();

            // Type 108 and any unknown type fall to default and bind nothing, since the
            // placeholder layout needs no data.
            switch (itemType) {
                case 2:
                    showListTaskInfo(holder, item);
                    break;
                case 3:
                    showHisListTaskInfo(holder, item);
                    break;
                case 1:
                    showTextTaskInfo(holder, item);
                    break;
                default:
                    break;
            }
        }

        /**
         * Binds a section header. STATUS 1, used by the history header, shows the filter icon, the
         * filter text and the divider line. Any other value, such as the current-task header's 0,
         * hides all three. The title is only set when it is present.
         */
        private void showTextTaskInfo(BaseViewHolder holder, MultipleItemEntity item) {
            TextBoldView title = (TextBoldView) holder.getView(R.id.item_task_text_title);
            ImageView icon = (ImageView)holder.getView(R.id.item_task_text_icon);
            AppCompatTextView show = (AppCompatTextView) holder.getView(R.id.item_task_text_show);

            // The int cast needs every type 1 row to carry STATUS, and both loaders set it on
            // their headers.
            int status = (int) item.getField(CommonOb.MultipleFields.STATUS);

            String titleStr = (String) item.getField(CommonOb.MultipleFields.TITLE);
            View viewById = holder.getView(R.id.item_task_root_line);
            if (status == 1) {
                icon.setVisibility(View.VISIBLE);
                show.setVisibility(View.VISIBLE);
                viewById.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                viewById.setVisibility(View.GONE);
            }
            if (EmptyUtils.isNotEmpty(titleStr)) {
                title.setText(titleStr);
            }

        }

        /**
         * Binds a current-task row from its ItemsBean. The title is built as title(finish/target
         * unit); for example, title Share, finish 3, target 7 and unit times gives
         * Share(3/7times). That text, together with the two numbers, is then passed to
         * TonnyUtil.tonnyTaskProgress.
         */
        private void showListTaskInfo(BaseViewHolder holder, MultipleItemEntity item) {
            AppCompatTextView title = (AppCompatTextView) holder.getView(R.id.store_task_list_title);
            AppCompatTextView time = (AppCompatTextView) holder.getView(R.id.store_task_list_time);
            ShapeTextView go = (ShapeTextView) holder.getView(R.id.store_task_list_button);
            AppCompatImageView img = (AppCompatImageView) holder.getView(R.id.store_task_list_img);
            AppCompatTextView desc = (AppCompatTextView) holder.getView(R.id.store_task_list_desc);

            StoreCurBean.ItemsBean data = (StoreCurBean.ItemsBean) item.getField("data");
            String start_time = data.getStart_time();
            String end_time = data.getEnd_time();
            String btn_desc = data.getBtn_desc();
            String a_title = data.getTitle();
            int finish_value = data.getFinish_value();
            int target_value = data.getTarget_value();
            String unit = data.getUnit();

            StringBuffer newShowTitle = new StringBuffer();
            newShowTitle.append(a_title)
                    .append("(")
                    .append(finish_value)
                    .append("/")
                    .append(target_value)
                    .append(unit)
                    .append(")");

            String thumb = data.getThumb();
            //图标
            GlideApp.with(getContext())
                    .load(thumb)
                    .override((int)(getResources().getDimension(R.dimen.dp_35)), (int)(getResources().getDimension(R.dimen.dp_35)))
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(img);
            //拼接
            title.setText(newShowTitle.toString());
            TonnyUtil.tonnyTaskProgress(getContext() , title , String.valueOf(finish_value), String.valueOf(target_value));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
            // Position 1 is the first current-task row, directly under the header at position 0,
            // so it gets no top margin; later rows get dp_12.
            if (holder.getLayoutPosition() == 1) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12);
            }
            title.setLayoutParams(layoutParams);
            StringBuffer timeAndBottom = new StringBuffer();
            timeAndBottom.append(start_time)
                    .append("-")
                    .append(end_time);
            //描述
            String desc1 = data.getDesc();
            if (EmptyUtils.isNotEmpty(desc1)) {
                desc.setText(desc1);
            } else {
                // The empty text is set explicitly so a recycled holder does not keep an earlier
                // row's description.
                desc.setText("");
            }
            Integer status = data.getStatus();
            // The button style follows the status. 1 and unknown values get an
            // item_white_txt_FFFFFF fill, an ec_color_ffE2CE stroke and ec_color_ff6f12 text. 2
            // gets an ec_color_ff6f12 fill with white text, and 3 an ec_color_ffE2CE fill. For 2
            // and 3 a suffix is added after the time range. A null status skips both the styling
            // and the suffix, so the button keeps its previous look.
            if (status instanceof Integer) {
                switch (status) {
                    case 1:
                        go.getShapeDrawableBuilder()
                                .setSolidColor(ContextCompat.getColor(getContext(), R.color.item_white_txt_FFFFFF))
                                .setStrokeColor(ContextCompat.getColor(getContext(), R.color.ec_color_ffE2CE))
                                .buildBackgroundDrawable();
                        go.setTextColor(ContextCompat.getColor(getContext() , R.color.ec_color_ff6f12));
                        break;
                    case 2:
                        go.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.ec_color_ff6f12)).buildBackgroundDrawable();
                        go.setTextColor(ContextCompat.getColor(getContext() , R.color.item_white_txt_FFFFFF));
                        timeAndBottom.append("间领奖");
                        break;
                    case 3:
                        go.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.ec_color_ffE2CE)).buildBackgroundDrawable();
                        go.setTextColor(Color.parseColor("#FF8231"));
                        timeAndBottom.append("间领奖");
                        break;
                    default:
                        go.getShapeDrawableBuilder()
                                .setSolidColor(ContextCompat.getColor(getContext(), R.color.item_white_txt_FFFFFF))
                                .setStrokeColor(ContextCompat.getColor(getContext(), R.color.ec_color_ffE2CE))
                                .buildBackgroundDrawable();
                        go.setTextColor(ContextCompat.getColor(getContext() , R.color.ec_color_ff6f12));
                        break;
                }
            }
            //设置文案
            go.setText(btn_desc);
            //时间
            time.setText(timeAndBottom.toString());
        }

        /**
         * Binds a history row from the flattened fields set in getHistoryTaskList. The int casts
         * on STATUS, LEFT and RIGHT rely on the loader always setting them. The title is built the
         * same way as in showListTaskInfo, and the time is shown as start-end.
         */
        private void showHisListTaskInfo(BaseViewHolder holder, MultipleItemEntity item) {

            AppCompatTextView title = (AppCompatTextView) holder.getView(R.id.store_task_list_title);
            AppCompatTextView time = (AppCompatTextView) holder.getView(R.id.store_task_list_time);
            AppCompatImageView img = (AppCompatImageView) holder.getView(R.id.store_task_list_img);
            AppCompatTextView desc = (AppCompatTextView) holder.getView(R.id.store_task_list_desc);
            AppCompatTextView accept = (AppCompatTextView) holder.getView(R.id.store_task_list_accept);
            AppCompatImageView typeIcon = (AppCompatImageView) holder.getView(R.id.store_Task_list_icon);
            //获取数据
            String str_title = (String) item.getField(CommonOb.MultipleFields.TITLE);
            String str_img = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
            String str_desc = (String) item.getField(CommonOb.MultipleFields.TEXT);
            //单位
            String str_unit = (String) item.getField(CommonOb.ExtendFields.EXTEND_4);
            //奖励
            String str_accept = (String) item.getField(CommonOb.ExtendFields.EXTEND_3);
            //任务开始时间
            String extend1 = (String) item.getField(CommonOb.ExtendFields.EXTEND_1);
            //任务结束时间
            String extend2 = (String) item.getField(CommonOb.ExtendFields.EXTEND_2);
            //已经完成量
            int is = (int) item.getField(CommonOb.MultipleFields.LEFT);
            //总量
            int all = (int) item.getField(CommonOb.MultipleFields.RIGHT);
            //任务状态  4-未完成 5-已完成 6-已过期
            int status = (int) item.getField(CommonOb.MultipleFields.STATUS);
            // Statuses other than 4, 5 and 6 leave the type icon as it was.
            if (status == 4) {
                typeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_task_history_wwc));
            } else if (status == 5) {
                typeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_task_history_ywc));
            } else if (status == 6) {
                typeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_task_history_gq));
            }

            //数据拼接
            StringBuffer titleText = new StringBuffer();
            titleText.append(str_title)
                    .append("(")
                    .append(is)
                    .append("/")
                    .append(all)
                    .append(str_unit)
                    .append(")");
            //赋值
            title.setText(titleText.toString());
            TonnyUtil.tonnyTaskProgress(getContext() , title , String.valueOf(is), String.valueOf(all));
            time.setText(extend1 + "-" + extend2);
            GlideApp.with(getContext())
                    .load(str_img)
                    .override((int)(getResources().getDimension(R.dimen.dp_35)), (int)(getResources().getDimension(R.dimen.dp_35)))
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(img);

            if (EmptyUtils.isNotEmpty(str_desc)) {
                desc.setText(str_desc);
            }

            // The reward line is shown with its prefix only when prize_value is present; otherwise
            // it is cleared and hidden, so no space is kept for it.
            if (EmptyUtils.isNotEmpty(str_accept)) {
                accept.setText("奖励:" + str_accept);
                accept.setVisibility(View.VISIBLE);
            } else {
                accept.setText("");
                accept.setVisibility(View.GONE);
            }
        }
    }
}
