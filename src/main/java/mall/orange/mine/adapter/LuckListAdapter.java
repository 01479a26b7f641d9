/*
 * Shows a list of prize records. Each row has a cover image, a status label, the award name and
 * quantity, the source, a time and an optional tip. A private holder looks up its views once and
 * binds them per position. The action button's colours, text and visibility depend on the record's
 * status, and the tip colour is reset on every bind before status 0 turns it orange.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.api.LuckListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * Items are LuckListApi.Bean.DataBean records, and every view type uses the same holder.
 */
public class LuckListAdapter extends AppAdapter<LuckListApi.Bean.DataBean> {

    public LuckListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Looks up all child views once in its constructor, so binding only sets values.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ShapeImageView mIvImage;
        private ShapeTextView mTvStatus;
        private TextView mTvTitle;
        private TextView mTvSource;
        private TextView mTvTime;
        private TextView mTvInfo;
        private View mSplit;
        private ShapeButton mBtnCommit;
        private TextView mTvNumber;

        private ViewHolder() {
            super(R.layout.layout_item_luck_list);

            mIvImage = (ShapeImageView) findViewById(R.id.iv_image);
            mTvStatus = (ShapeTextView) findViewById(R.id.tv_status);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvSource = (TextView) findViewById(R.id.tv_source);
            mTvTime = (TextView) findViewById(R.id.tv_time);
            mTvInfo = (TextView) findViewById(R.id.tv_info);
            mSplit = findViewById(R.id.split);
            mBtnCommit = (ShapeButton)findViewById(R.id.btn_commit);
            mTvNumber =(TextView)findViewById(R.id.tv_number);
        }

        @Override
        public void onBindView(int position) {
            LuckListApi.Bean.DataBean data = getItem(position);

            mTvStatus.setText(data.getStatus_name());
            mTvTitle.setText(data.getAward_name());
            // The quantity is prefixed with x, so an award_num of 3 shows as x3.
            mTvNumber.setText("x"+data.getAward_num());
            // A positive from_order_id draws the whole source text underlined and in dark grey.
            // Otherwise the source is shown as plain text.
            if(data.getFrom_order_id()>0){
                String str = data.getDraw_from();
                SpannableString sp = new SpannableString(str);
                UnderlineSpan mUnderlineSpan = new UnderlineSpan();
                sp.setSpan(mUnderlineSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#222222"));
                sp.setSpan(fcs, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mTvSource.setText(sp);
            }else{
                mTvSource.setText(data.getDraw_from());
            }
            // Empty or null tips hide the info line entirely, so it takes no space.
            String info = data.getTips();
            if (TextUtils.isEmpty(info)) {
                mTvInfo.setVisibility(View.GONE);
            } else {
                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(info);
            }

            // Loads the cover with corners rounded by the dp_2 dimension converted to pixels.
            GlideApp.with(getContext())
                    .load(data.getCover()).
                    apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_2)))
                    .into(mIvImage);
            mTvTime.setText(data.getCreated_at());

            // Reset to grey on every bind, because status 0 below switches it to orange and
            // holders are reused.
            mTvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
            Integer status = data.getStatus();
            // Status 1 gives a white outlined button with grey text labelled 查看详情 (View details).
            // It stays visible only when prize_type is 4.
            if (status == 1) {
                mBtnCommit.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_666666)).intoTextColor();
                mBtnCommit.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                        .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_1))
                        .setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_btn_color_ececec))
                        .buildBackgroundDrawable();
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCommit.setText("查看详情");
                if(data.getPrize_type()!=4){
                    mBtnCommit.setVisibility(View.GONE);
                }

            } else if (status == 0) {
                // Status 0 gives a solid dark button with white text labelled 选择收货地址 (Choose
                // shipping address), and the tip line turns orange.
                mBtnCommit.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(), R.color.white)).intoTextColor();
                mBtnCommit.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222))
                        .setStrokeWidth(0).buildBackgroundDrawable();
                mTvInfo.setTextColor(Color.parseColor("#FF6F12"));
                mBtnCommit.setText("选择收货地址");
                mBtnCommit.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                // Statuses 2 and 3 hide the action button.
                mBtnCommit.setVisibility(View.GONE);
            } else if (status == 3) {
                mBtnCommit.setVisibility(View.GONE);
            }
        }

    }
}
