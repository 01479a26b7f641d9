/*
 * Shows the detail screen for one team member: a profile block, an order summary and a store
 * summary, all filled from a single StoreTeamInfoApi request. The request is built from the
 * keyType and uid fields. The three period tabs in initData therefore only restyle themselves,
 * change keyType and call getDetailStoreInfo again, which redraws the figures for that period.
 * initView must bind the views before initData registers handlers and sends the first request,
 * because both the handlers and the response callback write straight into those view fields. Two
 * info icons open fixed-text dialogs that have a single confirm button.
 */
package mall.orange.store.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.SimpleDateFormat;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.store.api.StoreTeamInfoApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.TimeUtils;

public class StoreMemberDelegate extends AppActivity {

    private TitleBar mTitleBar;

    private AppCompatImageView storeMemberImg;
    private AppCompatTextView storeMemberName, storeMemberId, storeMemberPerson, storeMemberPhone, storeMemberWx, storeMemberTime;
    private AppCompatTextView storeMemberTimeBy, storeMemberJe, storeMemberSum, storeMemberYj, storeMemberZr, storeMemberBy, storeMemberAll;
    private AppCompatTextView storeMemberZrY, storeMemberByY, storeMemberAllY,storeMemberType;
    private ConstraintLayout storeDzCl;


    private IconTextView tips1,tips2;

    /**
     * Drives the title, the type label and whether storeDzCl is shown; initView reads it without a
     * null check at its second use, so it must be non-null by then.
     */
    String type;

    /**
     * Team member whose data is requested, sent as team_uid on every call to getDetailStoreInfo;
     * the uid read back from the response is shown separately and never written here.
     */
    int uid;

    /**
     * The three stat_type values sent to the server, one per period tab.
     */
    private final String KEY_YS = "yesterday";//昨日
    private final String KEY_MT = "this_month";//本月
    private final String KEY_ALL = "cumulative";//累计

    /**
     * Current period; only the tab handlers write it, and getDetailStoreInfo reads it when
     * building the request, so starting on yesterday matches the first load.
     */
    private String keyType = KEY_YS;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_member_layout;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.store_title_bar);

        storeMemberImg = findViewById(R.id.store_member_header);
        storeMemberName = findViewById(R.id.store_member_name);
        storeMemberType = findViewById(R.id.store_member_type);
        storeMemberId = findViewById(R.id.store_member_id);
        storeMemberPerson = findViewById(R.id.store_member_person);
        storeMemberPhone = findViewById(R.id.store_member_phone);
        storeMemberWx = findViewById(R.id.store_member_wx);
        storeMemberTime = findViewById(R.id.store_member_time);

        storeMemberTimeBy = findViewById(R.id.store_member_oder_time);
        storeMemberJe = findViewById(R.id.tvOrderNumber);
        storeMemberSum = findViewById(R.id.tvSales);
        storeMemberYj = findViewById(R.id.tvVisitorPeople);
        storeMemberZr = findViewById(R.id.tvMemberNumber);
        storeMemberBy = findViewById(R.id.tvMemberXd);
        storeMemberAll = findViewById(R.id.tvMemberTotal);

        storeMemberZrY = findViewById(R.id.store_member_zr);
        storeMemberByY = findViewById(R.id.store_member_by);
        storeMemberAllY = findViewById(R.id.store_member_lj);

        // With a non-empty type, the title becomes type plus the detail suffix, so a type of X
        // gives "X详情"; otherwise the layout's default title and label stay.
        if (EmptyUtils.isNotEmpty(type)) {
            mTitleBar.setTitle(type +"详情");
            storeMemberType.setText(type);
        }
        tips1 = findViewById(R.id.store_member_order_icon);
        tips2 = findViewById(R.id.store_member_home_icon);

        storeDzCl = findViewById(R.id.store_member_home_dz);

        // Hides the storeDzCl block when type contains 会 and shows it otherwise.
        if (type.contains("会")){
            storeDzCl.setVisibility(View.GONE);
        }else {
            storeDzCl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // First load uses keyType's initial yesterday value before any tab is tapped.
        getDetailStoreInfo();  //获取昨日数据

        // Each tab handler follows the same pattern: its own tab gets the selected background and
        // the ec_color_ff6f12 text, the other two get the unselected backgrounds and ps_color_66,
        // and then the period is stored before refetching, since the request reads keyType.
        RxViewUtil.timeClicks(storeMemberZrY, view -> {
            storeMemberZrY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_left));
            storeMemberByY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_mid_un));
            storeMemberAllY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_right_un));

            storeMemberZrY.setTextColor(ContextCompat.getColor(getContext(),R.color.ec_color_ff6f12));
            storeMemberByY.setTextColor(ContextCompat.getColor(getContext(),R.color.ps_color_66));
            storeMemberAllY.setTextColor(ContextCompat.getColor(getContext(),R.color.ps_color_66));

            keyType = KEY_YS;
            getDetailStoreInfo();  //获取昨日数据
        });
        // Middle tab, this-month figures.
        RxViewUtil.timeClicks(storeMemberByY, view -> {
            storeMemberZrY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_left_un));
            storeMemberByY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_mid));
            storeMemberAllY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_right_un));

            storeMemberZrY.setTextColor(ContextCompat.getColor(getContext(),R.color.ps_color_66));
            storeMemberByY.setTextColor(ContextCompat.getColor(getContext(),R.color.ec_color_ff6f12));
            storeMemberAllY.setTextColor(ContextCompat.getColor(getContext(),R.color.ps_color_66));

            keyType = KEY_MT;
            getDetailStoreInfo();
        });

        // Right tab, cumulative figures.
        RxViewUtil.timeClicks(storeMemberAllY, view -> {
            storeMemberZrY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_left_un));
            storeMemberByY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_mid_un));
            storeMemberAllY.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.store_member_right));
            storeMemberZrY.setTextColor(ContextCompat.getColor(getContext(),R.color.ps_color_66));
            storeMemberByY.setTextColor(ContextCompat.getColor(getContext(),R.color.ps_color_66));
            storeMemberAllY.setTextColor(ContextCompat.getColor(getContext(),R.color.ec_color_ff6f12));

            keyType = KEY_ALL;
            getDetailStoreInfo();
        });

        // Dialog for icon tips1 with the text from store_person_info_tips1; the title and cancel
        // text are empty or null, and the confirm button's listener only dismisses the dialog.
        RxViewUtil.timeClicks(tips1,o->{
            new CommonDialog.Builder<>(getActivity())
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.store_person_info_tips1))
                    .setCancel(null)
                    .setConfirm("知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        });

        // Same dialog for icon tips2, using store_person_info_tips2.
        RxViewUtil.timeClicks(tips2,o->{
            new CommonDialog.Builder<>(getActivity())
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.store_person_info_tips2))
                    .setCancel(null)
                    .setConfirm("知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        });


    }

    /**
     * Sends one request per call, for uid and the current keyType. On success it fills three
     * sections independently from base_info, ordered_info and store_info. A section that comes
     * back empty leaves its views exactly as they were.
     */
    private void getDetailStoreInfo() {
        EasyHttp.get(this)
                .api(new StoreTeamInfoApi()
                        .setStat_type(keyType)
                        .setTeam_uid(uid))
                .request(new OnHttpListener<HttpData<StoreTeamInfoApi.StoreTeamBean>>() {


                    @Override
                    public void onSucceed(HttpData<StoreTeamInfoApi.StoreTeamBean> data) {
                        // When the response wrapper reports failure nothing is updated, so the
                        // previous period's figures stay on screen.
                        if (data.isRequestSucceed()) {

                            StoreTeamInfoApi.StoreTeamBean.BaseInfo baseInfo = data.getData().getBase_info();
                            StoreTeamInfoApi.StoreTeamBean.OrderedInfo orderedInfo = data.getData().getOrdered_info();
                            StoreTeamInfoApi.StoreTeamBean.StoreInfo storeInfo = data.getData().getStore_info();

                            if (EmptyUtils.isNotEmpty(baseInfo)) {

                                String imgUrl = baseInfo.getUseravatar();
                                GlideApp.with(getContext())
                                        .load(imgUrl)
                                        .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_2))
                                                .placeholder(R.mipmap.core_icon_default_avatar))
                                        .into(storeMemberImg);
                                // Local uid from the response shadows the field and only feeds the
                                // ID label, e.g. 1024 shows as "ID：1024".
                                int uid = baseInfo.getUid();
                                storeMemberId.setText("ID：" + uid);

                                String member_name = baseInfo.getUsername();
                                if (EmptyUtils.isNotEmpty(member_name)) {
                                    storeMemberName.setText(member_name);

                                    // Deferred with post so the line count is read later rather
                                    // than straight after setText.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //第三行：超过2行
                                            try {
                                                // When the name takes three or more lines, the
                                                // inviter row is re-anchored below store_member_id
                                                // with a dp_10 top margin. Nothing reverts this if a
                                                // later response has a shorter name. If getLayout()
                                                // returns null, the exception is caught and only
                                                // logged, and the layout stays unchanged.
                                                if (storeMemberName.getLayout().getLineCount() >= 3) {
                                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) storeMemberPerson.getLayoutParams();
                                                    layoutParams.topToBottom = R.id.store_member_id;
                                                    layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
                                                    storeMemberPerson.setLayoutParams(layoutParams);

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // The string fields below follow the same rule: a label is only
                                // rewritten when the new value is non-empty, so an empty value
                                // keeps whatever text was there before.
                                String person = baseInfo.getGeneralize_nickname();
                                if (EmptyUtils.isNotEmpty(person)) {
                                    storeMemberPerson.setText("邀请人：" + person);
                                }

                                String phone = baseInfo.getPhone();
                                if (EmptyUtils.isNotEmpty(phone)) {
                                    storeMemberPhone.setText("手机号：" + phone);
                                }

                                // created_at is multiplied into milliseconds using a long literal,
                                // so the product is computed as long. For example, 1,700,000,000
                                // becomes 1,700,000,000,000 without int overflow. The result is
                                // formatted as yyyy-MM-dd HH:mm:ss in the device's default time
                                // zone.
                                String timeMember = TimeUtils.millis2String(baseInfo.getCreated_at() * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                if (EmptyUtils.isNotEmpty(timeMember)) {
                                    storeMemberTime.setText("注册时间：" + timeMember);
                                }

                                String nickname = baseInfo.getNickname();
                                if (EmptyUtils.isNotEmpty(nickname)) {
                                    storeMemberWx.setText("微信号：" + nickname);
                                }
                            }

                            if (EmptyUtils.isNotEmpty(orderedInfo)) {

                                // The last-order time is shown as the server sends it, with no
                                // date formatting.
                                String betweentime = orderedInfo.getLast_order_at();
                                if (EmptyUtils.isNotEmpty(betweentime)) {
                                    storeMemberTimeBy.setText("上次下单时间：" +  betweentime);
                                }
                                String orders = orderedInfo.getOrdered_amount();
                                if (EmptyUtils.isNotEmpty(orders)) {
                                    storeMemberJe.setText(orders);
                                }
                                // Counts are ints and are always written, so a 0 replaces the old
                                // value, unlike the string amounts around them.
                                int sale = orderedInfo.getOrdered_count();
                                storeMemberSum.setText(String.valueOf(sale));
                                String member = orderedInfo.getRebate_amount();
                                if (EmptyUtils.isNotEmpty(member)) {
                                    storeMemberYj.setText(member);
                                }
                            }

                            // View names follow layout ids rather than content: the store order
                            // amount goes into storeMemberZr, and order_num and team_user_num into
                            // storeMemberBy and storeMemberAll.
                            if (EmptyUtils.isNotEmpty(storeInfo)) {
                                String zr_number = storeInfo.getOrder_amount();
                                if (EmptyUtils.isNotEmpty(zr_number)) {
                                    storeMemberZr.setText(zr_number);
                                }

                                int last_number = storeInfo.getOrder_num();
                                storeMemberBy.setText(String.valueOf(last_number));
                                int all_number = storeInfo.getTeam_user_num();
                                storeMemberAll.setText(String.valueOf(all_number));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request is only logged; no message is shown and the current
                        // figures remain.
                        e.printStackTrace();
                    }
                });
    }
}
