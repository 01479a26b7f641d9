/*
 * Opens a member's detail by ARouter route with a uid and a type, once for a store owner and once
 * for a plain member. `open` waits until the ID line shows the requested uid, so the later reads
 * see that member's data. The owner's page shows the figures of his own store, and the plain
 * member's page hides that section and starts with zero figures.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;

/**
 * A team member's detail (/store/person/info with the member's uid and type): profile, the
 * member's orders of yesterday, this month or ever, and the member's own store for a store owner.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMemberDelegateTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void setUp() {
        shop.login();
    }

    /**
     * Navigates with the uid and type extras, then takes the started screen and waits until it
     * reads, for example, "ID：20002".
     */
    private StoreMemberDelegate open(int uid, String type) {
        ARouter.getInstance().build("/store/person/info").withInt("uid", uid).withString("type", type).navigation();
        StoreMemberDelegate screen = Screens.started();
        shop.waitFor(() -> texts(screen.findViewById(R.id.store_member_id)).contains("ID：" + uid));
        return screen;
    }

    @Test
    public void storeOwnerMemberWithHisStore() {
        StoreMemberDelegate screen = open(20002, "店主");
        // Reads every shown text of the whole window, one per line, so neighbouring figures can be
        // matched as a block.
        String shown = texts(screen.getWindow().getDecorView());
        // yesterday: one order of 59 with 5.90 commission; his store's figures
        assertTrue(shown, shown.contains("店主详情") && shown.contains("阿柚") && shown.contains("邀请人：橙子会员")
                && shown.contains("手机号：13900000002") && shown.contains("59.00\n1\n5.90\n")
                && shown.contains("1280.00\n16\n5\n"));
    }

    @Test
    public void memberOrdersOfEveryPeriodAndNoStore() {
        StoreMemberDelegate screen = open(20001, "会员");
        // A plain member has no store, so the `store_member_home_dz` section is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.store_member_home_dz).getVisibility());
        // The period shown first has no orders for this member.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("0.00\n0\n0.00\n"));

        // The `store_member_lj` tab switches the figures to 278.80 over 2 orders with 27.90
        // commission.
        screen.findViewById(R.id.store_member_lj).performClick();
        shop.waitFor(() -> texts(screen.getWindow().getDecorView()).contains("278.80\n2\n27.90\n"));
    }
}
