/*
 * Binds comment entries into two row layouts: type 1 shows avatar, nickname, time, rich text and a
 * media grid, and type 2 shows the same header and text without media. Both read a CommentListApi
 * MaterialListBean stored under the "data" field. Both add a toggle that appears, once the text
 * has been laid out, when the text is ellipsized or runs past three lines, and then switches it
 * between three lines and full length. Clicks on the copy and download buttons are reported
 * through the adapter's child-click listener.
 */
package mall.orange.home.adapter;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.CommentListApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.BasePictureVideoAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RichTextUtils;
import mall.orange.ui.util.ScreenUtils;

public class CommentListAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public CommentListAdapter() {
        super();
        // Item types 1 and 2 must match the getItemType of each entity; convert binds nothing for
        // any other type.
        addItemType(1, R.layout.item_comment_m_style1);
        addItemType(2,
                R.layout.layout_item_material_list_text_list);
        // Registering these ids makes taps on them reach the listener set with
        // setOnItemChildClickListener.
        addChildClickViewIds(R.id.tvBtnCopy);
        addChildClickViewIds(R.id.tvBtnDown);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultipleItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                showImgInfo(holder, item);
                break;
            case 2:
                showTextInfo(holder, item);
                break;
            default:
                break;
        }
    }


    /**
     * 展示文本内容
     *
     * @param holder holder
     * @param entity entity
     */
    private void showTextInfo(@NonNull BaseViewHolder holder, MultipleItemEntity entity) {
        AppCompatImageView item_avatar = holder.getView(R.id.item_avatar);
        AppCompatTextView item_name = holder.getView(R.id.item_name);
        AppCompatTextView item_time = holder.getView(R.id.item_time);
        AppCompatTextView tvContent = holder.getView(R.id.tvContent);
        IconTextView iconRight = holder.getView(R.id.iconRight);
        AppCompatTextView toggleView = holder.getView(R.id.item_toggle);
        // Text rows always hide the right-hand icon.
        iconRight.setVisibility(View.GONE);
        // getField is generic, so a value under "data" of another type fails with a
        // ClassCastException at this assignment.
        CommentListApi.Bean.MaterialListBean entityData = entity.getField("data");
        String avatar = entityData.getAvatar();
        /**
         * 头像
         */
        GlideApp.with(getContext())
                .load(avatar)
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(item_avatar);
        /**
         * 昵称
         */
        item_name.setText(entityData.getNickname());
        /**
         * 时间
         */
        item_time.setText(entityData.getCreated_at());
        /**
         * 文本内容
         */
        String content = entityData.getContent();
        // Content is rendered as HTML with images before the layout listener below measures it.
        RichTextUtils.showRichHtmlWithImageUrl(getContext(), tvContent, content);
        // With false, setGone makes itemSl visible.
        holder.setGone(R.id.itemSl, false);
        // 观察布局完成后的变化
        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // 获取TextView的Layout对象
            Layout layout = tvContent.getLayout();
            // 检查是否还有省略
            int lastLineEllipsisCount = layout.getEllipsisCount(tvContent.getLineCount() - 1);
            if (lastLineEllipsisCount > 0) {
                toggleView.setVisibility(View.VISIBLE);
            } else if (tvContent.getLineCount() > 3) {
                toggleView.setVisibility(View.VISIBLE);
            } else {
                toggleView.setVisibility(View.GONE);
            }
            }
        });
        // 展开收起按钮逻辑
        boolean[] isExpanded = {false};
        toggleView.setOnClickListener(v -> {
            // Taps are ignored while the toggle is hidden.
            if (toggleView.getVisibility() == View.VISIBLE) {
                if (isExpanded[0]) {
                    // 收起：显示3行并省略
                    tvContent.setEllipsize(TextUtils.TruncateAt.END);
                    // setLines(3) fixes the height at exactly three lines, so the END ellipsis
                    // marks where the text is cut.
                    tvContent.setLines(3);
                    toggleView.setText("展开");
                } else {
                    // 展开：显示全部
                    tvContent.setEllipsize(null);
                    // setSingleLine(false) clears the three-line maximum that setLines set,
                    // letting the text grow to full length.
                    tvContent.setSingleLine(false);
                    toggleView.setText("收起");
                }
                isExpanded[0] = !isExpanded[0];
            }
        });
    }

    /**
     * 展示文本图片内容
     *
     * @param holder holder
     * @param entity entity
     */
    private void showImgInfo(@NonNull BaseViewHolder holder, MultipleItemEntity entity) {
        // In this layout the avatar goes into item_img and the nickname into item_text.
        AppCompatImageView item_avatar = holder.getView(R.id.item_img);
        AppCompatTextView item_name = holder.getView(R.id.item_text);
        AppCompatTextView item_time = holder.getView(R.id.item_time);
        AppCompatTextView item_content = holder.getView(R.id.item_content);
        AppCompatTextView item_toggle = holder.getView(R.id.item_toggle);
        CommentListApi.Bean.MaterialListBean entityData = entity.getField("data");
        String avatar = entityData.getAvatar();
        /**
         * 头像
         */
        GlideApp.with(getContext())
                .load(avatar)
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(item_avatar);
        /**
         * 昵称
         */
        item_name.setText(entityData.getNickname());
        /**
         * 时间
         */
        item_time.setText(entityData.getCreated_at());
        /**
         * 文本内容
         */
        String content = entityData.getContent();
        RichTextUtils.showRichHtmlWithImageUrl(getContext(), item_content, content);
        // 观察布局完成后的变化
        item_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            item_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // 仅在TextView可见时处理
            if (item_content.getVisibility() == View.VISIBLE) {
                // 获取TextView的Layout对象
                Layout layout = item_content.getLayout();
                // 检查是否还有省略
                int lastLineEllipsisCount = layout.getEllipsisCount(item_content.getLineCount() - 1);
                if (lastLineEllipsisCount > 0) {
                    item_toggle.setVisibility(View.VISIBLE);
                } else if (item_content.getLineCount() > 3) {
                    item_toggle.setVisibility(View.VISIBLE);
                } else {
                    item_toggle.setVisibility(View.GONE);
                }
            }
            }
        });

        // 展开收起按钮逻辑
        boolean[] isExpanded = {false};
        item_toggle.setOnClickListener(v -> {
            if (item_toggle.getVisibility() == View.VISIBLE) {
                if (isExpanded[0]) {
                    // 收起：显示3行并省略
                    item_content.setEllipsize(TextUtils.TruncateAt.END);
                    item_content.setLines(3);
                    item_toggle.setText("展开");
                } else {
                    // 展开：显示全部
                    item_content.setEllipsize(null);
                    item_content.setSingleLine(false);
                    item_toggle.setText("收起");
                }
                isExpanded[0] = !isExpanded[0];
            }
        });
        /**
         * 图片九宫格
         */
        List<String> images = entityData.getImg() == null ? new ArrayList<>() : entityData.getImg();
        RecyclerView gridView = holder.getView(R.id.layout_nine_grid);
        // A fresh grid adapter is built on every bind, so its items and click handler belong to
        // this entry.
        BasePictureVideoAdapter adapter = new BasePictureVideoAdapter();
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Type 1000 is an image and 1002 a video, matching the types built below.
            if (adapter1.getItemViewType(position) == 1000) {
                List<MultipleItemEntity> data2 = adapter.getData();
                // Images are added before the video, so an image's grid position equals its index
                // in imgs, which the viewer uses as the start index.
                List<String> imgs = new ArrayList<>();
                for (MultipleItemEntity item : data2) {
                    if (item.getItemType() == 1000) {
                        imgs.add(item.getField("url"));
                    }
                }
                // The viewer gets every image URL so it can page through them from the tapped one.
                BigImageShowUtils.showImageBig(imgs, position, getContext());
            } else if (adapter1.getItemViewType(position) == 1002) {
                MultipleItemEntity itemEntity1 = (MultipleItemEntity) adapter1.getItem(position);
                String url = itemEntity1.getField("url");
                BigImageShowUtils.showVideo(url);
            }
        });
        gridView.setAdapter(adapter);
        // Each cell is a third of the screen width minus dp_36; for example, a 1080 px screen with
        // dp_36 at 108 px gives (1080 - 108) / 3 = 324 px.
        @SuppressLint("UseRequireInsteadOfGet") float size = (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources()
                .getDimension(R.dimen.dp_36)) / 3.0f;
        // 不显示删除按钮
        Boolean isShowDelete = false;
        List<MultipleItemEntity> itemS = new ArrayList<>();
        for (String file : images) {
            MultipleItemEntity item = MultipleItemEntity.builder().setItemType(1000)
                    .setField("url", file)
                    .setField("corner", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                    .setField("height", (int) size)
                    .setField("width", (int) size)
                    .setField("topMargin", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                    .setField("isShowDelete", isShowDelete)
                    .build();
            itemS.add(item);
        }
        String video = entityData.getVideo();
        // At most one video is appended, after all images.
        if (!TextUtils.isEmpty(video)) {
            MultipleItemEntity item = MultipleItemEntity.builder().setItemType(1002)
                    .setField("url", video)// 传入视频文件
                    .setField("corner", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                    .setField("height", (int) size)
                    .setField("width", (int) size)
                    .setField("topMargin", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                    .setField("isShowDelete", isShowDelete)// 是否显示删除按钮
                    .build();
            itemS.add(item);
        }
        //如果就一张，就展示偏大一些，更好看
        if (itemS.size() == 1) {
            for (MultipleItemEntity item : itemS) {
                int height = (int) getContext().getResources().getDimension(R.dimen.dp_250);
                int width = (int) getContext().getResources().getDimension(R.dimen.dp_250);
                item.setField("height", height);
                item.setField("width", width);
            }
        }
        //多于一项时一行三列，否则一列
        gridView.setLayoutManager(new GridLayoutManager(getContext(), itemS.size() > 1 ? 3 : 1));
        // setNewInstance replaces the grid adapter's data with this list.
        adapter.setNewInstance(itemS);
    }
}
