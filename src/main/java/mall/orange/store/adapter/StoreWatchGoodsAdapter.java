/*
 * Binds the watched-goods ranking list. The item's position drives alternating row backgrounds and
 * the rank badge: the first three rows get medal icons and later rows show the number position
 * plus one. A non-empty status name shows the status text and hides the share area; otherwise the
 * share area shows and can be tapped. Each bind also rebuilds a nested horizontal list of visitor
 * avatars. It builds two summary lines and finds the index of each number in the built text, so
 * TonnyUtil can colour those numbers.
 */
package mall.orange.store.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreWatchGoodsApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;

public class StoreWatchGoodsAdapter extends BaseQuickAdapter<StoreWatchGoodsApi.GoodsBean.Items, BaseViewHolder> {

    public StoreWatchGoodsAdapter() {
        super(R.layout.adapter_watch_goods_layout);
        // Taps on the share area go to the adapter's child click listener. The area can only be
        // tapped while it is visible, which is when status_name is empty.
        addChildClickViewIds(R.id.item_goods_share_cly);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoreWatchGoodsApi.GoodsBean.Items data) {
        ConstraintLayout itemBg = holder.getView(R.id.item_root_view);//item背景
        AppCompatImageView itemRanking = holder.getView(R.id.item_goods_rank_img);//item排名图标
        AppCompatTextView itemRankTx = holder.getView(R.id.item_goods_rank_text);//item 排名数字
        AppCompatImageView itemIcon = holder.getView(R.id.item_goods_img);//item 商品图标
        AppCompatTextView itemShare = holder.getView(R.id.item_goods_statue);//item状态
        AppCompatTextView itemTitle = holder.getView(R.id.item_goods_title);//item 标题
        AppCompatTextView itemContent = holder.getView(R.id.item_goods_text);//item 内容
        RecyclerView avatarList = holder.getView(R.id.avatarList);//item 浏览者头像
        AppCompatTextView itemPrice = holder.getView(R.id.item_goods_price);//item 价格
        ConstraintLayout ItemClickLayout = holder.getView(R.id.item_goods_share_cly);//item 点击范围

        // The 0-based position of this item drives both the background and the rank badge.
        int index = getItemPosition(data);
        // Even positions get a white background and odd positions get f5f5f5, e.g. positions 0 and
        // 2 are white and 1 is grey.
        if (index % 2 == 0) {
            itemBg.setBackground(ContextCompat.getDrawable(getContext(), R.color.item_white_txt_FFFFFF));
        } else {
            itemBg.setBackground(ContextCompat.getDrawable(getContext(), R.color.ec_color_f5f5f5));
        }
        if (index == 0) {
            itemRankTx.setVisibility(View.GONE);
            itemRanking.setVisibility(View.VISIBLE);
            itemRanking.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_watch_1));
        } else if (index == 1) {
            itemRankTx.setVisibility(View.GONE);
            itemRanking.setVisibility(View.VISIBLE);
            itemRanking.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_watch_2));
        } else if (index == 2) {
            itemRanking.setVisibility(View.VISIBLE);
            itemRankTx.setVisibility(View.GONE);
            itemRanking.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_watch_3));
        } else {
            // Rows after the top three clear the medal drawable as well as hiding it, so a
            // recycled row cannot keep an old medal. The text shows position plus one, e.g.
            // position 3 reads "4".
            itemRanking.setVisibility(View.INVISIBLE);
            itemRanking.setBackgroundDrawable(null);
            itemRankTx.setVisibility(View.VISIBLE);
            itemRankTx.setText(String.valueOf(index + 1));
        }
        String status_name = data.getStatus_name();
        String thumb = data.getThumb();
        // The status text and the share area are exclusive: each branch shows one and hides the
        // other.
        if (EmptyUtils.isNotEmpty(status_name)) {

            itemShare.setText(status_name);
            itemShare.setVisibility(View.VISIBLE);
            ItemClickLayout.setVisibility(View.GONE);
        } else {
            itemShare.setText("");
            itemShare.setVisibility(View.GONE);
            ItemClickLayout.setVisibility(View.VISIBLE);
        }
        GlideApp.with(getContext())
                .load(thumb)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)))
                .into(itemIcon);
        String title = data.getTitle();
        itemTitle.setText(title);
        List<String> visitor_avatars = data.getVisitor_avatars();
        // A new layout manager and avatar adapter are created on every bind, so the nested list
        // always reflects this item's avatars.
        avatarList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        RpPopAvatarAdapter rpPopAvatarAdapter = new RpPopAvatarAdapter(visitor_avatars);
        avatarList.setAdapter(rpPopAvatarAdapter);
        int visitor_cnt = data.getVisitor_cnt();
        int order_user_cnt = data.getOrder_user_cnt();
        StringBuffer content = new StringBuffer().append("已有").append(visitor_cnt).append("人浏览 ").append(order_user_cnt).append("人成交");
        String string = content.toString();
        itemContent.setText(string);
        // visitor_cnt is searched from the start and order_user_cnt from the end, so equal counts
        // still get separate indexes. For example, "已有5人浏览 5人成交" gives 2 and 7.
        int visitor_cnt_index = string.indexOf(String.valueOf(visitor_cnt));
        int order_user_cnt_index = string.lastIndexOf(String.valueOf(order_user_cnt));
        // The two start indexes are handed to TonnyUtil together with the view that shows the
        // text.
        TonnyUtil.tonnyColorStartWith(getContext(), visitor_cnt_index, order_user_cnt_index, itemContent);
        int order_cnt = data.getOrder_cnt();
        String order_amount = data.getOrder_amount();
        String profit_amount = data.getProfit_amount();
        StringBuffer cnt = new StringBuffer().append("订单:").append(order_cnt).append("笔  ").append("业绩:").append(order_amount).append("元  ").append("预计佣金:").append(profit_amount).append("元");
        String sendString = cnt.toString();
        // order_cnt is searched from the start and profit_amount from the end of the built string.
        // order_amount is searched from the start.
        int order_cnt_index = sendString.indexOf(String.valueOf(order_cnt));
        int order_amount_index = sendString.indexOf(order_amount);
        int profit_amount_index = sendString.lastIndexOf(profit_amount);
        itemPrice.setText(sendString);
        // Each start index is passed together with the value string it belongs to.
        TonnyUtil.tonnyColorStartWith3(getContext(), order_cnt_index, order_amount_index, profit_amount_index, String.valueOf(order_cnt), order_amount, profit_amount, itemPrice);

    }
}
