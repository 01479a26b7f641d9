/*
 * Binds payment options into a selectable list. Each row shows the option's name and icon. When
 * the option is marked selected, the row also gets a highlighted background and a visible
 * selection marker.
 */
package mall.orange.mine.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.mine.R;
import mall.orange.mine.api.PayConfigApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.widget.TextBoldView;

public class MineComPayTypeAdapter extends BaseQuickAdapter<PayConfigApi.PayConfigBean.PayConf, BaseViewHolder> {

    public MineComPayTypeAdapter() {
        super(R.layout.item_pay_type_layout);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayConfigApi.PayConfigBean.PayConf payConf) {
        ConstraintLayout layout = baseViewHolder.getView(R.id.item_pay_cly);
        AppCompatImageView payImg = baseViewHolder.getView(R.id.item_pay_img);
        TextBoldView payName = baseViewHolder.getView(R.id.item_pay_name);
        ConstraintLayout layoutTip = baseViewHolder.getView(R.id.item_pay_sel_cly);

        // Both branches set the background and the marker, so a reused row never carries the
        // previous option's selection. Selection is read from the PayConf, so changing it means
        // updating the bean and rebinding the row.
        if (payConf.isSelected()){
            layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.seletor_sure_bg));
            layoutTip.setVisibility(View.VISIBLE);
        }else{
            layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.seletor_no_bg));
            layoutTip.setVisibility(View.GONE);
        }

        String paname = payConf.getPay_name();
        // A null or empty pay name leaves the current text in place.
        if (EmptyUtils.isNotEmpty(paname))
            payName.setText(paname);
        String image = payConf.getIcon();
        // The icon URL is loaded with the shared normal image options.
        GlideApp.with(getContext()).load(image).apply(ImageOptionUtils.getNormalOptions()).into(payImg);
    }
}
