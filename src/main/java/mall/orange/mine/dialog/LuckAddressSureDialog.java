/*
 * Builds a confirmation dialog that shows a name, the receiver's name, phone and full address, and
 * a cover image with rounded corners. The constructor inflates the layout and binds the views;
 * setData then writes the texts and starts a Glide load into the cover, so it has to be called
 * after construction.
 */
package mall.orange.mine.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;

import mall.orange.mine.R;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class LuckAddressSureDialog {

    public final static class Builder extends CommonDialog.Builder<Builder> {
        private ShapeConstraintLayout mLayoutContent;
        private TextView mTvName;
        private TextView mTvSubTitle;
        private View mSplit;
        private ShapeLinearLayout mLayoutReceiver;
        private TextView mTvReceiverName;
        private TextView mTvReceiverAddress;
        private ShapeButton mTvChangeAddress;
        private ShapeButton mTvSure;
        private ImageView mIvImageBg;
        private ImageView mIvCover;

        public Builder(Context context) {
            super(context);
            // setContentView must come before the lookups, since findViewById searches the layout
            // it inflates.
            setContentView(R.layout.dialog_luck_address_sure);
            mLayoutContent = (ShapeConstraintLayout) findViewById(R.id.layout_content);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvSubTitle = (TextView) findViewById(R.id.tv_subTitle);
            mSplit = (View) findViewById(R.id.split);
            mLayoutReceiver = (ShapeLinearLayout) findViewById(R.id.layout_receiver);
            mTvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
            mTvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
            mTvChangeAddress = (ShapeButton) findViewById(R.id.tv_change_address);
            mTvSure = (ShapeButton) findViewById(R.id.tv_sure);
            mIvImageBg = (ImageView) findViewById(R.id.iv_image_bg);
            mIvCover = (ImageView) findViewById(R.id.iv_cover);
        }

        /**
         * The receiver line joins name and phone with a single space, so name N and phone P show
         * as "N P". The corner radius is the dp_7 dimension in pixels, cast to int. addressBean
         * must be non-null because its getters are called directly.
         */
        public Builder setData(AddressListApi.Bean.AddressBean addressBean, String name, String firstUrl) {
            mTvName.setText(name);
            mTvReceiverAddress.setText(addressBean.getFull_address());
            mTvReceiverName.setText(addressBean.getName() + " " + addressBean.getPhone());
            GlideApp.with(getContext()).load(firstUrl)
                    .apply(ImageOptionUtils.getRoundOptions((int)getResources().getDimension(R.dimen.dp_7)))
                    .into(mIvCover);
            return this;
        }
    }
}
