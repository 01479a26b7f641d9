/*
 * Fills one visitor-history row per StoreVisitorApi.VisitorBean.Items: rounded avatar, visitor
 * type, nickname, user id, a deal marker and the last browse time. Every field is rewritten on
 * each bind, so recycled rows carry nothing over.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.store.R;
import mall.orange.store.api.StoreVisitorApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class GoodHistoryAdapter extends BaseQuickAdapter<StoreVisitorApi.VisitorBean.Items, BaseViewHolder> {
    public GoodHistoryAdapter(Context context) {
        super(R.layout.layout_item_good_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoreVisitorApi.VisitorBean.Items item) {
        ShapeImageView ivImage = holder.getView(R.id.ivImage);
        ShapeTextView tvTypeName = holder.getView(R.id.tv_type_name);
        TextView tvNickName = holder.getView(R.id.tv_nick_name);
        TextView tvId = holder.getView(R.id.tv_id);
        TextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvTime = holder.getView(R.id.tv_time);

        String avatar = item.getUseravatar();
        // The avatar is cropped with dp_8 rounded corners, converted to pixels through
        // ScreenUtils.
        GlideApp.with(getContext()).load(avatar)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)))
                .into(ivImage);
        String type = item.getType_name();
        // Type and nickname are set when not empty and cleared otherwise, so a recycled row
        // does not keep the previous row's text.
        if (EmptyUtils.isNotEmpty(type)) {
            tvTypeName.setText(type);
        } else {
            tvTypeName.setText("");
        }
        String nickName = item.getUsername();
        if (EmptyUtils.isNotEmpty(nickName)) {
            tvNickName.setText(nickName);
        } else {
            tvNickName.setText("");
        }
        // The uid follows a fixed "ID: " prefix, for example uid 7 shows as "ID: 7".
        tvId.setText("ID: " + item.getUid());
        // Only is_order equal to 1 shows the fixed deal text; any other value, including 0,
        // empties the status view so the marker does not leak into a recycled row.
        if (item.getIs_order() == 1) {
            tvStatus.setText("成交");
        } else {
            tvStatus.setText("");
        }
        // updated_at is shown as received, after a fixed browse-time label, with no date
        // formatting here.
        tvTime.setText("浏览时间: " + item.getUpdated_at());
    }
}
