/*
 * Binds the parameter and guarantee row of a goods detail page (view type 4) from the item's
 * GoodsBean. It shows parameter keys joined by "/", service names joined by " · ", the store
 * avatar and a bold, colored store name. Each part hides itself when its data is empty, and the
 * whole layout_protect block hides only when name, avatar and services are all empty. A tap on the
 * registered child opens GoodParamDialog with the full parameter list.
 */
package mall.orange.home.adapter.provider;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.dialog.GoodParamDialog;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * 商品参数
 */
public class ParamSimpleItemProvider extends BaseItemProvider<MultipleItemEntity> {

    public ParamSimpleItemProvider(){
        this.addChildClickViewIds(R.id.cl_param);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_param_simple;
    }

    @Override
    public void convert(BaseViewHolder holder, MultipleItemEntity item) {
        GoodDetailApi.Bean.GoodsBean goodsBean = item.getField("data");
        List<GoodDetailApi.Bean.GoodsBean.ParamBean> paramBeans = goodsBean.getParam();
        /**
         * 商品参数
         */
        if (paramBeans.size()>0) {
            StringBuffer stringBuffer= new StringBuffer();
            for (GoodDetailApi.Bean.GoodsBean.ParamBean paramBean : paramBeans) {
                stringBuffer.append(paramBean.getKey());
                stringBuffer.append("/");
            }
            String s=stringBuffer.subSequence(0,stringBuffer.length()-1).toString();
            ((TextView) holder.getView(R.id.tv_param_info)).setText(s);
            holder.setGone(R.id.cl_param,false);
        }else{
            holder.setGone(R.id.cl_param,true);
        }

        /**
         * 消费者保障
         */
        List<GoodDetailApi.Bean.GoodsBean.ServiceBean> serviceBeans = goodsBean.getService();
        // The separator is three characters, so length()-3 removes exactly the last " · "; names X
        // and Y give "X · Y".
        if(serviceBeans!=null&&serviceBeans.size()!=0){
            StringBuffer stringBuffer= new StringBuffer();
            for (GoodDetailApi.Bean.GoodsBean.ServiceBean serviceBean : serviceBeans) {
                stringBuffer.append(serviceBean.getName());
                stringBuffer.append(" · ");
            }
            String s=stringBuffer.subSequence(0,stringBuffer.length()-3).toString();
            holder.setText(R.id.tv_protect_info,s);
            holder.setGone(R.id.tv_protect_info,false);
        }else{
            holder.setGone(R.id.tv_protect_info,true);
        }


        ImageView storeAvatarIv = (ImageView) holder.getView(R.id.iv_store_avatar);
        // An empty or null avatar URL hides the image; otherwise Glide loads it with the circular
        // avatar options.
        if (TextUtils.isEmpty(goodsBean.getStore_useravatar())) {
            storeAvatarIv.setVisibility(View.GONE);
        }else{
            storeAvatarIv.setVisibility(View.VISIBLE);
            GlideApp.with(getContext())
                    .load(goodsBean.getStore_useravatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(storeAvatarIv);
        }

        /**
         * 店铺的XXX
         */
        String userName = goodsBean.getStore_username();
        TextView tvStoreTitle= (TextView) holder.getView(R.id.tv_store_name);
        if (TextUtils.isEmpty(userName)) {
            tvStoreTitle.setVisibility(View.GONE);
        }else{
            tvStoreTitle.setVisibility(View.VISIBLE);
            // Both spans cover only [0, userName.length()), so for a 4-character name just those 4
            // characters are colored and bold, and " 的店铺" keeps the default style.
            SpannableString spannableString = new SpannableString(userName + " 的店铺");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#707C98")), 0, userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvStoreTitle.setText(spannableString);
        }

        // The outer block collapses as one only when the name, avatar and service checks above
        // would all leave their parts hidden.
        if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(goodsBean.getStore_useravatar()) && (serviceBeans==null || serviceBeans.size()==0)
        ) {
            holder.setGone(R.id.layout_protect, true);
        } else {
            holder.setGone(R.id.layout_protect, false);
        }

    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        // cl_param is the only registered child id, so no id check is made; the dialog gets the
        // full ParamBean list, not the joined keys.
        super.onChildClick(helper, view, data, position);
        GoodDetailApi.Bean.GoodsBean goodsBean = data.getField("data");
        List<GoodDetailApi.Bean.GoodsBean.ParamBean> paramBeans = goodsBean.getParam();
        GoodParamDialog.Builder builder=new GoodParamDialog.Builder(getContext(),paramBeans);
        builder.setGravity(Gravity.BOTTOM).setWidth(-1).show();
    }
}
