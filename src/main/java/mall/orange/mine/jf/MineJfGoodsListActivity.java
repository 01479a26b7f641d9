/*
 * Shows the exchange-record screen by setting the title bar text and placing an order list
 * fragment, built for all order types with a second argument of 2, into the frame container.
 */
package mall.orange.mine.jf;

import com.hjq.bar.TitleBar;

import mall.orange.mine.R;
import mall.orange.mine.fragment.OrderListFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.other.OrderListType;

public class MineJfGoodsListActivity extends AppActivity {
    private TitleBar jfGoodsTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.actvity_jf_mine_goods_list_layout;
    }

    @Override
    protected void initView() {
        jfGoodsTitle = findViewById(R.id.jf_goods_title);
        jfGoodsTitle.setTitle("兑换记录");
    }

    @Override
    protected void initData() {
        // 兑换
        OrderListFragment fragment = OrderListFragment.newInstance(OrderListType.ORDER_ALL.intValue(), 2);
        // commitNow applies the replacement synchronously, so the fragment is attached before
        // initData returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.jf_good_frame, fragment).commitNow();

    }
}
