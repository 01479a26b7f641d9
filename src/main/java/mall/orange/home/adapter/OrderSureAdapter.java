/*
 * Drives the order confirmation list with two row kinds: a goods block and an info line for
 * coupons or messages. A goods block shows its goods in a nested OrderItemAdapter and fills in the
 * shipping, discount, total and remark rows. It also shows an optional price-protection insurance
 * row, which switches between points and currency display by a shop type flag. Toggling insurance
 * is passed to a registered OnInsuranceListener with the row position, and the host updates the
 * data. Tapping the insurance tip fetches the "back_care" protocol and shows it as a web page or a
 * pop-up.
 */
package mall.orange.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.tencent.mmkv.MMKV;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.TipPopWindow;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.PayUtil;
import mall.orange.ui.util.TonnyUtil;

public class OrderSureAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    @Override
    public void onViewDetachedFromWindow(@NonNull MultipleViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);

    }

    /**
     * Type 999 uses the goods block layout and type 998 the info line layout. Taps on the message
     * area and on llyyhj reach the base adapter's child click listener instead of being handled
     * here.
     */
    private void init() {
        addItemType(999, R.layout.item_order_sure_good);
        addItemType(998, R.layout.item_order_sure_good_mark);
        addChildClickViewIds(R.id.order_sure_msg_lly,R.id.llyyhj);
    }

    public OrderSureAdapter(List<MultipleItemEntity> data) {
        super(data);
        init();
    }


    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        // Any item type other than 998 or 999 is not bound at all.
        switch (item.getItemType()) {
            case 998:
                showGood_Mark(helper, item);
                break;
            case 999:
                showGood_List(helper, item);
                break;
        }
    }


    /**
     * Fills the info line in priority order. A non-empty TEXT message is shown in gray. Otherwise
     * a CouponBean under "data" is shown in orange as "-¥" plus its money. Otherwise a NUMBER
     * count is shown as "N张可用". If none of these is present, tvInfo is not changed.
     */
    private void showGood_Mark(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatTextView tvInfo = helper.getView(R.id.tvInfo);
        AppCompatTextView tvCouponMax = helper.getView(R.id.tvCouponMax);
        CouponBean couponBean = item.getField("data");
        String msg = item.getField(CommonOb.MultipleFields.TEXT);
        if (EmptyUtils.isNotEmpty(msg)) {
            tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            tvInfo.setText(msg);
        } else if (EmptyUtils.isNotEmpty(couponBean)) {
            tvInfo.setText("-¥" + couponBean.getMoney());
            tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_ff6f12));
        } else {
            Integer number = item.getField(CommonOb.MultipleFields.NUMBER);
            if (EmptyUtils.isNotEmpty(number)) {
                tvInfo.setText(number + "张可用");
                tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_ff6f12));
            }
        }
    }

    /**
     * 列表
     */
    private void showGood_List(MultipleViewHolder helper, MultipleItemEntity item) {

        // Each field read below is unboxed into a primitive, so EXTEND_3, PRICE, EXTEND_14,
        // EXTEND_1, EXTEND_2 and EXTEND_4 must all be present on a goods block.
        IconTextView iconSelect = helper.getView(R.id.iconSelect);
        List<MultipleItemEntity> datas = item.getField(CommonOb.MultipleFields.LIST);
        String coupon_name = item.getField(CommonOb.MultipleFields.TEXT);
        double coupon_value = item.getField(CommonOb.ExtendFields.EXTEND_3);
        double total_price = item.getField(CommonOb.MultipleFields.PRICE);
        RecyclerView rvList = helper.getView(R.id.order_list);
        int shop_type = item.getField(CommonOb.ExtendFields.EXTEND_14);
        AppCompatTextView tvInfoYun = helper.getView(R.id.tvInfo_yun);
        AppCompatTextView tvInfoSave = helper.getView(R.id.tvInfo_save);
        AppCompatTextView tvInfoCouponSave = helper.getView(R.id.tvInfo_coupon_save);
        AppCompatTextView tvInfoSaveTip = helper.getView(R.id.tvInfo_save_tip);
        AppCompatTextView edtRemark = helper.getView(R.id.edtRemark);
        AppCompatTextView tvInfoDiscount = helper.getView(R.id.tvInfo_discount);
        AppCompatTextView tvInfoTotal = helper.getView(R.id.tvInfo_total);
        AppCompatTextView tvPlatformGive = helper.getView(R.id.tvPlatformGive);
        AppCompatTextView tvInfoTotalNumber = helper.getView(R.id.tvInfo_total_number);
        LinearLayoutCompat show_back_lly = helper.getView(R.id.show_back_lly);
        LinearLayoutCompat order_list_yf_ly = helper.getView(R.id.order_list_yf_ly);
        LinearLayoutCompat order_sure_msg_lly = helper.getView(R.id.order_sure_msg_lly);
        // EXTEND_1 holds 1 when insurance is selected. The click handler below treats any other
        // value as unselected.
        int insuranceState = item.getField(CommonOb.ExtendFields.EXTEND_1);//是否勾选
        double insurancePrice = item.getField(CommonOb.ExtendFields.EXTEND_2);//保险的价格
        Boolean is_protect_price = item.getField(CommonOb.MultipleFields.MSG);//是否显示保价保险
        // MSG is a Boolean that is unboxed here, so it must be set. False hides the whole
        // insurance row.
        if (is_protect_price){
            show_back_lly.setVisibility(View.VISIBLE);
           try{
               // A positive price shows the selectable icon and the price, and hides the platform
               // label. A price of zero or less shows only tvPlatformGive, with no icon to toggle.
               if (insurancePrice>0) {
                   if (insuranceState == 0) {
                       // icon-647 drawn in gray marks unselected; icon-648 drawn in dark marks
                       // selected.
                       iconSelect.setText("{icon-647}");
                       iconSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_gray_cdcdcd));
                   } else {
                       iconSelect.setText("{icon-648}");
                       iconSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
                   }
                   tvInfoSave.setText("¥"+ MoneyStyleUtils.doubleTrans(insurancePrice));
                   tvPlatformGive.setVisibility(View.GONE);
                   tvInfoSave.setVisibility(View.VISIBLE);
                   iconSelect.setVisibility(View.VISIBLE);
               }else{
                   tvPlatformGive.setVisibility(View.VISIBLE);
                   tvInfoSave.setVisibility(View.GONE);
                   iconSelect.setVisibility(View.GONE);
               }
                   }catch (Exception e){
               e.printStackTrace();
           }


        }else{
            show_back_lly.setVisibility(View.GONE);
        }
        double shipping_fee = item.getField(CommonOb.ExtendFields.EXTEND_4);
        tvInfoYun.setText("¥" + PayUtil.mathExactPrice(shipping_fee));

        // The discount line is set only when both a name and a non-zero value exist and is
        // cleared otherwise.
        if (EmptyUtils.isNotEmpty(coupon_name) && coupon_value != 0.0) {
            tvInfoDiscount.setText(coupon_name + " ¥" + MoneyStyleUtils.doubleTrans(coupon_value));
            TonnyUtil.tonnyColorMoney(getContext(), tvInfoDiscount);
        } else {
            tvInfoDiscount.setText("");
        }
        // Only the currency branch uses this formatted value; the points branch formats
        // total_price directly.
        String s = PayUtil.formatToNumber(total_price, PayUtil.NUMBER_COUT);

        // Shop type 4 is a points order. The total gets the 积分 suffix, the message row is hidden
        // and the shipping row shows only for a non-zero fee. Other types always show both rows.
        if (shop_type == 4) {
            tvInfoTotal.setText(MoneyStyleUtils.doubleTrans(total_price) + " 积分");
            TonnyUtil.tonnyJfPrice(getContext(), tvInfoTotal);
            if (shipping_fee == 0) {
                order_list_yf_ly.setVisibility(View.GONE);
            } else {
                order_list_yf_ly.setVisibility(View.VISIBLE);
            }
            order_sure_msg_lly.setVisibility(View.GONE);
        } else {
            tvInfoTotal.setText("¥ " + MoneyStyleUtils.convertByBigDecimal(s));
            TonnyUtil.tonnyShopCartMoneyStyle(getContext(), tvInfoTotal);
            order_list_yf_ly.setVisibility(View.VISIBLE);
            order_sure_msg_lly.setVisibility(View.VISIBLE);
        }
        // A new nested adapter and layout manager are attached on every bind, so the inner list
        // always matches this item's LIST.
        OrderItemAdapter adapter = new OrderItemAdapter(R.layout.item_order_sure_good_inner, datas);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        // The count comes from the NUMBER field, not from datas.size(). It is read only when a
        // LIST exists, and then NUMBER must be set because it is unboxed.
        if (datas != null) {
            int goods_num = item.getField(CommonOb.MultipleFields.NUMBER);
            tvInfoTotalNumber.setText(String.format(getContext().getString(R.string.order_sure_total), String.valueOf(goods_num)));
        }
        // The lambda captures insuranceState and insurancePrice from this bind. A second tap
        // reports the opposite state only after the host writes the new state into the item and
        // the row is rebound. The position is looked up at tap time, so it follows later
        // insertions and removals.
        iconSelect.setOnClickListener(v -> {
            if(insuranceState==1){
                if(mInsuranceListener!=null){
                    mInsuranceListener.onUnChecked(insurancePrice,getItemPosition(item),false);
                }
            }else{
                if(mInsuranceListener!=null){
                    mInsuranceListener.onChecked(insurancePrice, getItemPosition(item),true);
                }
            }
        });
        // The tip opens the protocol with position key "back_care" through getComProtocol.
        tvInfoSaveTip.setOnClickListener(view -> {
            //跳转协议webview
            getComProtocol("back_care");
        });
        //备注
        String order_sure_remark = item.getField(CommonOb.MultipleFields.TIPS);
        // The remark is cleared when missing, so a recycled row does not show another block's
        // note.
        if (EmptyUtils.isNotEmpty(order_sure_remark)) {
            edtRemark.setText(order_sure_remark);
        }else{
            edtRemark.setText("");
        }


    }
    /**
     * When no listener is set, taps on the insurance icon do nothing.
     */
    private OnInsuranceListener mInsuranceListener;
    /**
     * onChecked always receives checked true and onUnChecked receives false, together with the
     * insurance fee and the adapter position of the block.
     */
    public interface OnInsuranceListener {
        void onChecked(double insurance_fee,int position,boolean checked);
        void onUnChecked(double insurance_fee,int position,boolean checked);
    }

    public void setOnInsuranceListener(OnInsuranceListener listener){
        this.mInsuranceListener=listener;
    }

    private void getComProtocol(String position) {
        // The uid is the int stored under "user_id" in the default MMKV instance, sent as a
        // string.
        int uid = MMKV.defaultMMKV().decodeInt("user_id");
        ProtocolApi protocolDetailApi = new ProtocolApi()
                .setPosition(position)
                .setUid(String.valueOf(uid));

        // The request is bound to the application lifecycle rather than to a screen, so it is not
        // cancelled when the page closes.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(protocolDetailApi)
                .request(new OnHttpListener<HttpData<ProtocolApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> result) {
                        // Only a successful response with at least one protocol item shows
                        // anything, and then only the first item. Errors thrown while showing it
                        // are caught and printed.
                        if (result.isRequestSucceed()) {
                            List<ProtocolApi.Bean.ProtocolBean> items = result.getData().getItems();
                            if (items != null) {
                                try {
                                    if (items.size() > 0) {
                                        showProtocol(items.get(0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the tap then has no visible effect.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 显示协议
     */
    private void showProtocol(ProtocolApi.Bean.ProtocolBean item) {
        // is_pop_up 0 routes to the web view screen with a toolbar, passing the protocol content
        // and name. Any other value shows a TipPopWindow with the name, the pop-up text and the
        // full content.
        if (item.getIs_pop_up() == 0) {
            ARouter.getInstance()
                    .build("/common/webview/webview")
                    .withBoolean("toolbar", true)
                    .withString("data", item.getProtocol_content())
                    .withString("title", item.getProtocol_name())
                    .navigation();
        } else {
            new TipPopWindow.Builder(getContext())
                    .setData(item.getProtocol_name(), item.getPop_up_content(), item.getProtocol_content())
                    .setWidth(-1)
                    .show();
        }

    }
}
