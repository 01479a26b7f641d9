/*
 * Cart row callback: a click reports a total price, a selection reports a cart id.
 */
package mall.orange.home.entity.itf;

public interface ICartItemListener {

    void onItemClick(double itemTotalPrice);

    void onItemSelected(String cartId);
}
