/*
 * Hosts a ShopCartDelegate created with argument 2 in R.id.fragment. initData reuses a delegate
 * already in that container, such as one restored after recreation, and adds a new one otherwise.
 */
package mall.orange.home.activity;

import mall.orange.home.R;
import mall.orange.home.fragment.ShopCartDelegate;
import mall.orange.ui.base.AppActivity;

public class ShopCartActivity extends AppActivity  {


    private ShopCartDelegate fragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cart_layout;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Only a fragment of type ShopCartDelegate in the container is reused; anything else leads
        // to a fresh delegate being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ShopCartDelegate) {
            fragment = (ShopCartDelegate) getSupportFragmentManager().findFragmentById(R.id.fragment);
            return;
        }
        fragment = ShopCartDelegate.newInstance(2);
        // Uses add rather than replace; a fragment restored on recreation is reused above instead.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
    }


}
