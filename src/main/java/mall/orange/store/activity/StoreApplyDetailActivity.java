/*
 * Shows one store authorisation application and lets the reviewer approve or reject it. initData
 * copies the applicant's avatar, screenshot, contact details, region and reason into the views,
 * then picks the banner and button layout from the status. onClick routes the two buttons to
 * btnCommit, copies the phone number, or opens the screenshot full size. applyId, phone and pic
 * are set in initData and read later by the click handlers, so data must be injected before
 * initData runs. A successful submission returns RESULT_OK to the caller and closes the screen.
 */
package mall.orange.store.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;

import mall.orange.store.R;
import mall.orange.store.StorePath;
import mall.orange.store.api.StoreApplyApi;
import mall.orange.store.api.StoreApplyApplyApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * 店铺授权申请详情页面
 */
@Route(path = StorePath.APPLY_DETAIL)
public class StoreApplyDetailActivity extends AppActivity {

    private TitleBar mTitleBar;
    private NestedScrollView mLayoutContent;
    private LinearLayout mLayoutTop;
    private ImageView mIvTopIcon;
    private TextView mTvTopInfo;

    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvId;
    private TextView mTvTime;

    private ShapeConstraintLayout mLayoutApplyInfo;
    private TextView mTvNameTitle;
    private TextView mTvName;
    private View mSplitPhone;
    private TextView mTvPhoneTitle;
    private TextView mTvPhone;
    private TextView mTvCopy;
    private View mSplit;
    private TextView mTvAreaTitle;
    private TextView mTvArea;
    private View mSplit1;
    private TextView mTvGroupTitle;
    private ShapeImageView mIvGroup;
    private View mSplit2;
    private TextView mTvReasonTitle;
    private TextView mTvReason;
    private LinearLayout mLayoutButton;

    private ShapeButton mBtnAgree;
    private ShapeButton mBtnReject;
    // 审核的id
    Integer applyId;
    // 联系方式
    String phone;

    /**
     * Filled from the "data" intent extra by the router's injector. initData dereferences it
     * directly, so the screen must be opened with this extra.
     */
    @Autowired
    StoreApplyApi.StoreAppInfo.Items data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_apply_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mLayoutContent = findViewById(R.id.layout_content);
        mLayoutTop = findViewById(R.id.layout_top);
        mTvTopInfo = findViewById(R.id.tv_top_info);
        mIvTopIcon = findViewById(R.id.iv_top_icon);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickName = findViewById(R.id.tv_nick_name);
        mTvId = findViewById(R.id.tv_id);
        mTvTime = findViewById(R.id.tv_time);
        mLayoutApplyInfo = findViewById(R.id.layout_apply_info);
        mTvNameTitle = findViewById(R.id.tv_name_title);
        mTvName = findViewById(R.id.tv_name);
        mSplitPhone = findViewById(R.id.split_phone);
        mTvPhoneTitle = findViewById(R.id.tv_phone_title);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvCopy = findViewById(R.id.tv_copy);
        mSplit = findViewById(R.id.split);
        mTvAreaTitle = findViewById(R.id.tv_area_title);
        mTvArea = findViewById(R.id.tv_area);
        mSplit1 = findViewById(R.id.split1);
        mTvGroupTitle = findViewById(R.id.tv_group_title);
        mIvGroup = findViewById(R.id.iv_group);
        mSplit2 = findViewById(R.id.split2);
        mTvReasonTitle = findViewById(R.id.tv_reason_title);
        mTvReason = findViewById(R.id.tv_reason);
        mLayoutButton = findViewById(R.id.layout_button);
        mBtnAgree = findViewById(R.id.btn_agree);
        mBtnReject = findViewById(R.id.btn_reject);

        // Routes taps on these four views to onClick below, which tells them apart by identity.
        setOnClickListener(mBtnAgree,mBtnReject,mTvCopy,mIvGroup);

    }

    /**
     * Screenshot URL kept from initData so that a tap on the group image can open it full size.
     */
    String pic;

    @Override
    protected void initData() {
        applyId = data.getId();
        phone = data.getPhone();
        String useravatar = data.getUseravatar();
        String screenshot = data.getScreenshot();
        int uid = data.getUid();
        pic = screenshot;
        GlideApp.with(getActivity())
                .load(useravatar)
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(mIvAvatar);
        GlideApp.with(getActivity())
                .load(screenshot)
                .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_2)))
                .into(mIvGroup);

        mTvNickName.setText(data.getNickname());
        // The uid is shown after an "ID:" prefix; for example, uid 1024 displays as "ID:1024".
        mTvId.setText("ID:" + uid);
        mTvTime.setText(data.getCreated_at());
        mTvName.setText(data.getUsername());
        mTvPhone.setText(data.getPhone());
        // Province and city are joined with a single space, so "A" and "B" display as "A B".
        mTvArea.setText(data.getProvince() + " " + data.getCity());
        mTvReason.setText(data.getReason());
        // Only status 0 shows the approve and reject buttons and hides the banner. Status 1 gets a
        // blue banner and every other value an orange one, and both hide the buttons.
        int status = data.getStatus();
        if (status == 0) {
            mTvTopInfo.setVisibility(View.GONE);
            mLayoutTop.setVisibility(View.GONE);
            mLayoutButton.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            mTvTopInfo.setVisibility(View.VISIBLE);
            mLayoutButton.setVisibility(View.GONE);
            mTvTopInfo.setTextColor(Color.parseColor("#1890FF"));
            mLayoutTop.setBackgroundColor(Color.parseColor("#E6F7FF"));
            mIvTopIcon.setBackgroundResource(R.drawable.store_apply_detail_diagree);
            mTvTopInfo.setTextColor(Color.parseColor("#1890FF"));
            mLayoutTop.setVisibility(View.VISIBLE);
        } else {
            mLayoutTop.setVisibility(View.VISIBLE);
            mTvTopInfo.setVisibility(View.VISIBLE);
            mTvTopInfo.setTextColor(Color.parseColor("#FA8C16"));
            mLayoutTop.setBackgroundColor(Color.parseColor("#FFF7E6"));
            mLayoutButton.setVisibility(View.GONE);
            mIvTopIcon.setBackgroundResource(R.drawable.store_apply_detail_agree);
            mTvTopInfo.setTextColor(Color.parseColor("#FA8C16"));
        }
        // The banner text comes from the item's status name in every branch, including the status
        // 0 case where the banner is hidden.
        mTvTopInfo.setText(data.getInfo_status_name());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Approve sends is_agree 1 and reject sends 2, both for the same applyId.
        if (view == mBtnAgree) {
            btnCommit(1);
        } else if (view == mBtnReject) {
            btnCommit(2);
        } else if (view == mTvCopy) {
            // Copies the phone number saved in initData as labelled plain text, then confirms with
            // a toast.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("手机号码", phone);
            clipboard.setPrimaryClip(clip);
            ToastUtils.show("复制成功");
        }else if (view==mIvGroup){
            BigImageShowUtils.showImageBig(pic,getActivity());
        }
    }

    /**
     * Posts the decision for applyId. On a successful result it sets RESULT_OK for the launching
     * screen and finishes. Otherwise the server message is shown and the screen stays open, so the
     * reviewer can try again.
     */
    private void btnCommit(Integer isAgree) {
        EasyHttp.post(this)
                .api(new StoreApplyApplyApi().setApply_id(applyId).setIs_agree(isAgree))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            ToastUtils.show("成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

}
