/*
 * Renders the goods detail material/comment section as a nested RecyclerView of MaterialBean
 * entries taken from the item's "data" field. Each convert call builds a fresh CommentAdapter and
 * sets its handlers. The copy button puts the entry's text on the clipboard and shows a toast. The
 * download button posts EventBus events for the entry's video and images, then copies the text.
 * Tapping an entry, the whole row, or the sb_comment child opens the "/home/good/comment/list"
 * route with goodId. goodId is fixed at construction. The provider answers for view type 6.
 */
package mall.orange.home.adapter.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RichTextUtils;

import org.greenrobot.eventbus.EventBus;

public class CommentItemProvider extends BaseItemProvider<MultipleItemEntity> {

    /**
     * goodId is passed as the "id" extra on every navigation to the comment list.
     */
    int goodId;

    public CommentItemProvider(int goodId) {
        this.goodId = goodId;
        addChildClickViewIds(R.id.sb_comment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_comment;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        List<GoodDetailApi.Bean.GoodsBean.MaterialBean> data = item.getField("data");
        // The adapter is rebuilt on each bind, so the lambdas below read positions from this
        // adapter's own items.
        CommentAdapter commentAdapter=new CommentAdapter(getContext());
        commentAdapter.setOnChildClickListener(R.id.tvBtnCopy, (recyclerView1, itemView, position) -> {
            copyCOntent(commentAdapter, position);
            ToastUtils.show("文案已复制到剪切板中，请直接粘贴使用");
        });
        // The video and the images are posted as separate events, and either may be skipped when
        // absent. The text is copied as well, but without the toast the copy button shows.
        commentAdapter.setOnChildClickListener(R.id.tvBtnDown, (recyclerView12, itemView, position) -> {
            GoodDetailApi.Bean.GoodsBean.MaterialBean materialBean = commentAdapter.getItem(position);
            String video = materialBean.getVideo();
            List<String> imageUrlList = materialBean.getImg();
            if (!TextUtils.isEmpty(video)) {
                EventBus.getDefault().post(new MessageEvent<>("good_detail_down_video", video));
            }
            if (imageUrlList != null && imageUrlList.size() > 0) {
                EventBus.getDefault().post(new MessageEvent<>("good_detail_down_picture", imageUrlList));
            }
            copyCOntent(commentAdapter, position);
        });
        commentAdapter.setOnItemClickListener((recyclerView13, itemView, position) -> {
            ARouter.getInstance().build("/home/good/comment/list")
                    .withInt("id", goodId)
                    .navigation();
        });
        commentAdapter.addData(data);
        recyclerView.setAdapter(commentAdapter);

    }

    /**
     * The clipboard entry carries the label "发圈文案". If both the emoji and the plain content are
     * empty, the plain content is what gets copied.
     */
    private void copyCOntent(CommentAdapter commentAdapter, int position) {
        // 优先复制带表情的文案，没有时复制普通文案
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        GoodDetailApi.Bean.GoodsBean.MaterialBean materialBean = commentAdapter.getItem(position);
        String content=materialBean.getEmoji_content();
        content=TextUtils.isEmpty(content)?materialBean.getContent():content;
        ClipData clip = ClipData.newPlainText("发圈文案", content);
        cmb.setPrimaryClip(clip);
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        if (view.getId() == R.id.sb_comment) {
            ARouter.getInstance().build("/home/good/comment/list")
                    .withInt("id", goodId)
                    .navigation();
        }
    }

    /**
     * This handles a tap anywhere on the row and opens the same list as sb_comment.
     */
    @Override
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onClick(helper, view, data, position);
        ARouter.getInstance().build("/home/good/comment/list")
                .withInt("id", goodId)
                .navigation();
    }

    @Override
    public int getItemViewType() {
        return 6;
    }

    /**
     * CommentAdapter binds MaterialBean entries into home_good_detail_item_comment rows using the
     * AppAdapter view-holder pattern.
     */
    class CommentAdapter extends AppAdapter<GoodDetailApi.Bean.GoodsBean.MaterialBean> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<GoodDetailApi.Bean.GoodsBean.MaterialBean>.ViewHolder {

            ImageView imageView;
            ImageView ivAvatar;
            TextView tvUsername;
            TextView tvInfo;
            TextView tvImageCount;
            View tvBtnDown;

            private ViewHolder() {
                super(R.layout.home_good_detail_item_comment);
                imageView = findViewById(R.id.iv_album);
                ivAvatar = findViewById(R.id.iv_avatar);
                tvUsername = findViewById(R.id.tv_username);
                tvInfo = findViewById(R.id.tv_info);
                tvImageCount = findViewById(R.id.tv_image_count);
                tvBtnDown = findViewById(R.id.tvBtnDown);
                // Each holder created registers tvBtnCopy as a child click id on the enclosing
                // provider, not on this adapter.
                CommentItemProvider.this.addChildClickViewIds(R.id.tvBtnCopy);
            }

            @Override
            public void onBindView(int position) {
                GoodDetailApi.Bean.GoodsBean.MaterialBean item = getItem(position);
                String video = item.getVideo();
                List<String> imgList = item.getImg();
                // The cover is the first image if there is one. Otherwise it is the video URL with
                // the frame query appended, and it is empty when there is neither.
                String coverUrl = "";
                if (imgList != null && imgList.size() > 0) {
                    coverUrl = imgList.get(0);
                } else {
                    if (!TextUtils.isEmpty(video)) {
                        coverUrl = video + "?vframe/jpg/offset/0";
                    }
                }
                String avatarUrl = item.getAvatar();
                String nickname = item.getNickname();
                String content = item.getContent();
                // The video counts as one item. A video with 3 images shows "4张", and no video
                // with a null image list shows "0张".
                int i = TextUtils.isEmpty(video) ? 0 : 1;
                int imgCount = i + (imgList == null ? 0 : imgList.size());

                GlideApp.with(getContext())
                        .load(coverUrl)
                        .apply(ImageOptionUtils.getNormalOptions())
                        .into(imageView);
                GlideApp.with(getContext())
                        .load(avatarUrl)
                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                        .into(ivAvatar);
                tvImageCount.setText(imgCount + "张");
                tvUsername.setText(nickname);
                RichTextUtils.showRichHtmlWithImageUrl(getContext(), tvInfo, content);
                // Entries with no image and no video hide the thumbnail, the count and the
                // download button, so only the avatar, name and text remain.
                if (TextUtils.isEmpty(coverUrl)) {
                    tvImageCount.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    tvBtnDown.setVisibility(View.GONE);
                } else {
                    tvImageCount.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    tvBtnDown.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
