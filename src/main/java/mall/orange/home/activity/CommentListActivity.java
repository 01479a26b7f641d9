/*
 * Shows a paged, pull-to-refresh list of posts for the item given by the injected id, and lets
 * each post's text be copied or its media downloaded. initView wires the views, the refresh and
 * load-more listener, and the item button clicks. initData then loads page 1 through getList.
 * getList requests the current page, turns each entry into a typed list item, and replaces or
 * appends the adapter data. It advances page only after a successful, non-empty reply. onRefresh
 * resets page to 1 before requesting, while onLoadMore requests whatever page is next.
 */
package mall.orange.home.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.CommentListAdapter;
import mall.orange.home.api.CommentListApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.DownPictureAndVideoUtils;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 * 发圈文案
 */
public class CommentListActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    private CommentListAdapter mAdapter;

    /**
     * Filled from the launch Intent's "id" extra by the generated injector, then sent as the id of
     * every list request.
     */
    @Autowired(name = "id")
    int id;

    /**
     * Next page to request: starts at 1, grows by one after each non-empty successful reply and
     * goes back to 1 on refresh; after pages 1 and 2 load it is 3.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView() {

        statusLayout = findViewById(R.id.statusLayout);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // This activity handles both pull-down refresh and load-more, so both paths end up in
        // getList.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mAdapter = new CommentListAdapter();
        recyclerView.setAdapter(mAdapter);

        // Child clicks are told apart by the clicked view's id; this local id hides the injected
        // id field inside the lambda.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();

            if (id == R.id.tvBtnDown) {
                // Download first copies the post text to the clipboard, then starts both the video
                // and the picture downloads.
                copyContent(adapter, position);

                MultipleItemEntity multipleItemEntity = (MultipleItemEntity) adapter.getItem(position);
                CommentListApi.Bean.MaterialListBean data = multipleItemEntity.getField("data");

                ToastUtils.show("开始下载");
                DownPictureAndVideoUtils.downVideo(data.getVideo());
                DownPictureAndVideoUtils.downPicture(data.getImg());

            } else if (id == R.id.tvBtnCopy) {
                copyContent(adapter, position);


                ToastUtils.show("文案已复制到剪切板中，请直接粘贴使用");
            }
        });

    }

    /**
     * Copies the post's emoji text when it is non-empty, otherwise its plain content, to the
     * system clipboard as a labelled plain-text clip.
     */
    private void copyContent(BaseQuickAdapter adapter, int position) {
        MultipleItemEntity multipleItemEntity = (MultipleItemEntity) adapter.getItem(position);
        CommentListApi.Bean.MaterialListBean data = multipleItemEntity.getField("data");

        String content = data.getContent();
        String emojiContent = data.getEmoji_content();

        String copyStr;
        // For example, an empty emoji_content with content "Hi" copies "Hi".
        if (!TextUtils.isEmpty(emojiContent)) {
            copyStr = emojiContent;
        } else {
            copyStr = content;
        }

        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("发圈文案", copyStr));

    }


    @Override
    protected void initData() {
        getList();
    }

    /**
     * Builds a GET for the current id and page; the callback uses page == 1 to tell a first load
     * or refresh from a load-more.
     */
    private void getList() {
        ((GetRequest) EasyHttp.get(this)
                .api(new CommentListApi().setId(this.id).setPage(this.page)))
                .request(new HttpCallback<HttpData<CommentListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        // Only first-page requests run the base start behaviour; load-more
                        // requests skip it.
                        if (page == 1) {
                            super.onStart(call);
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<CommentListApi.Bean> data, boolean isCache) {
                        if (smartRefreshLayout != null) {
                            // Refresh is finished on every successful reply, so the pull-down
                            // indicator always stops.
                            smartRefreshLayout.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {
                            List<CommentListApi.Bean.MaterialListBean> materialList = data.getData().getMaterial_list();
                            // A missing or empty list marks that no more data follows; on page 1
                            // the adapter is also cleared and the empty status shown, and page is
                            // not advanced.
                            if (materialList == null || materialList.size() == 0) {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    smartRefreshLayout.finishLoadMore();
                                }

                                if (page == 1) {
                                    mAdapter.setNewInstance(new ArrayList<>());
                                    showEmpty();
                                }
                                return;
                            } else {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }

                            List<MultipleItemEntity> list = new ArrayList<>();

                            for (CommentListApi.Bean.MaterialListBean materialListBean : materialList) {
                                list.add(
                                        MultipleItemEntity.builder()
                                                .setItemType((materialListBean.getImg() != null && materialListBean.getImg().size() != 0) || !TextUtils.isEmpty(materialListBean.getVideo()) ? 1 : 2)
                                                .setField("data", materialListBean)
                                                .build());
                            }

                            // The first page replaces the data, hides the status view and
                            // re-enables load-more after an earlier no-more-data state; later
                            // pages append.
                            if (page == 1) {
                                mAdapter.setNewInstance(list);
                                hideStatus();
                                smartRefreshLayout.setNoMoreData(false);
                            } else {
                                mAdapter.addData(list);
                            }

                            // Advancing only here means a failed or empty request is retried with
                            // the same page number on the next load-more.
                            page++;

                        } else if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request finishes both refresh and load-more, and the page
                        // number stays unchanged.
                        super.onFail(e);
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }

    /**
     * Requests the page already advanced by the last successful load, so the results are appended.
     */
    @Override
    public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply replace the list instead of appending to it.
        page = 1;
        getList();
    }

    /**
     * Supplies the layout that the StatusAction calls above, showEmpty and hideStatus, work on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
