/*
 * Shows one suggestion and its replies, loaded from SuggestDetailApi with the suggestId injected
 * from the Intent. The suggestion's category, time, text and attached pictures or videos sit in a
 * header view added to the reply adapter, and that header has its own picture grid. getDetail
 * fills both lists and the header. Pull-to-refresh calls it again, and setNewInstance replaces the
 * lists, so a refresh does not duplicate items.
 */
package mall.orange.mine.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.SuggestReplayAdapter;
import mall.orange.mine.api.SuggestDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.BasePictureVideoAdapter;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.BigImageShowUtils;

public class SuggestDetailActivity extends AppActivity implements OnRefreshListener {
    int suggestId;
    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private RecyclerView mRecyclerPic;
    SuggestReplayAdapter adapter;
    BasePictureVideoAdapter picAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Load-more is disabled; only pull-to-refresh reloads the page.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setOnRefreshListener(this);
        //回复列表头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.llayout_header_suggest_detail_replay, null);
        mTvName = headerView.findViewById(R.id.tv_name);
        mTvTime = headerView.findViewById(R.id.tv_time);
        mTvContent = headerView.findViewById(R.id.tv_content);
        mRecyclerPic = headerView.findViewById(R.id.recyclerView);
        adapter = new SuggestReplayAdapter(this);
        // The header sits above the replies in the same list, so both scroll together.
        adapter.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        //照片视频
        picAdapter = new BasePictureVideoAdapter();
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            // Only picture and video tiles react, because every tile here is built without a
            // delete icon.
            if (viewId == R.id.ivCard || viewId == R.id.layoutItem || viewId == R.id.ivImage) {
                if (adapter.getItemViewType(position) == 1000) {
                    List<MultipleItemEntity> items = (List<MultipleItemEntity>) adapter.getData();
                    List<String> urls = new ArrayList<>();
                    // picIndex is the number of pictures before the tapped tile, read before that
                    // tile itself is added. E.g. for tiles video, picture, picture with the last
                    // one tapped, urls holds one entry at that moment, so picIndex is 1.
                    int picIndex = 0;
                    for (MultipleItemEntity item : items) {
                        if (item == adapter.getItem(position)) {
                            picIndex = urls.size();
                        }
                        if (item.getItemType() == 1000) {
                            urls.add((String) item.getField("url"));
                        }
                    }
                    // position counts every tile while urls holds pictures only, so the index of
                    // the tapped picture within urls is used instead.
                    BigImageShowUtils.showImageBig(urls, picIndex, getContext());
                } else if (adapter.getItemViewType(position) == 1002) {
                    String url = (String) ((MultipleItemEntity) adapter.getItem(position)).getField("url");
                    BigImageShowUtils.showVideo(url);
                }
            }
        });
        mRecyclerPic.setAdapter(picAdapter);
        mRecyclerView.setAdapter(adapter);
        getDetail();
    }

    private void getDetail() {
        EasyHttp.get(this)
                .api(new SuggestDetailApi().setId(suggestId))
                .request(new HttpCallback<HttpData<SuggestDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SuggestDetailApi.Bean> data) {
                        // The refresh animation ends on every response that reaches onSucceed,
                        // even one the server marks as failed.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {
                            List<SuggestDetailApi.Bean.ReplyDataBean> reply_data = data.getData().getReply_data();
                            adapter.setNewInstance(reply_data);
                            //更新头部
                            String type_name = data.getData().getType_name();
                            String created_at = data.getData().getCreated_at();
                            String content = data.getData().getContent();
                            List<String> imgs = data.getData().getImgs();
                            mTvContent.setText(content);
                            mTvTime.setText(created_at);
                            mTvName.setText(type_name);

                            List<MultipleItemEntity> mData = new ArrayList<>();
                            // A URL containing .mp4 becomes a video tile, and any other URL a
                            // picture tile.
                            for (String item : imgs) {
                                int type = 1000;
                                if (!TextUtils.isEmpty(item) && item.contains(".mp4")) {
                                    type = 1002;
                                }
                                mData.add(MultipleItemEntity.builder().setItemType(type).setField("url", item)
                                        .setField("corner", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                                        .setField("height", 0)
                                        .setField("width", 0)
                                        .setField("left", 0)
                                        .setField("right", (int) getResources().getDimension(R.dimen.dp_10))
                                        .setField("topMargin", 0)
                                        .setField("bottom", (int) getContext().getResources().getDimension(R.dimen.dp_14))
                                        .setField("isShowDelete", false)
                                        .build());
                            }
                            // Replaces the grid contents, so after a refresh it shows only the
                            // latest attachments.
                            picAdapter.setNewInstance(mData);
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads everything; getDetail ends the refresh in its onSucceed.
        getDetail();
    }
}
