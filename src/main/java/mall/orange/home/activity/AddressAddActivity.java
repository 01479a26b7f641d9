/*
 * A screen that creates or edits a delivery address, depending on whether the routed id is
 * positive. For an edit, initData loads the address and fills the fields and region. The region
 * picker walks a JSON tree from assets through three menus, one after another, and save posts
 * every field together with the id. Each click goes through SingleClickAspect and each contact
 * pick through PermissionsAspect; their around advice runs onClick_aroundBody0 and
 * getContact_aroundBody2 when it proceeds.
 */
package mall.orange.home.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.AddressAddApi;
import mall.orange.home.api.AddressDetailApi;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.aop.PermissionsAspect;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.arouter.CommonPath;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.MenuDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 新增 / 编辑收货地址（路由参数 id 为 0 时新增）：收货人、手机号（可从通讯录选取）、所在地区
 *          （assets/regions.json 逐级选省、市、区）、详细地址、是否默认；保存后发出 "address_add"
 *          （数据为保存后的地址）并关闭
 */
@Route(path = CommonPath.ADDRESS_ADD)
public class AddressAddActivity extends AppActivity {

    /**
     * The annotations are read by reflection on first use and cached here. The join-point
     * descriptions are built once in the static initializer.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        ajc$preClinit();
    }

    /**
     * A positive id edits that address; 0 or a negative id creates a new one.
     */
    @Autowired
    int id;

    AppCompatEditText mEdtName;
    AppCompatEditText mEdtPhone;
    private AppCompatEditText mEdtAddress;
    private AppCompatTextView mTvRegion;
    private SwitchCompat mSwitchDefault;
    private View mIvContact;
    private View mTvSave;

    /** 所选的省、市、区编码与名称 */
    private final String[] mRegionCodes = new String[3];
    /**
     * Index 0 is the province, 1 the city and 2 the district. They stay null until a region is
     * loaded or picked, and then save sends null codes.
     */
    private final String[] mRegionNames = new String[3];

    private static void ajc$preClinit() {
        // Builds one static join-point description for onClick and one for getContact; the aspects
        // receive these with every call.
        Factory factory = new Factory("AddressAddActivity.java", AddressAddActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "mall.orange.home.activity.AddressAddActivity", "android.view.View", "view", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getContact",
                "mall.orange.home.activity.AddressAddActivity", "", "", "", "void"), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_add;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        mEdtName = findViewById(R.id.edt_name);
        mEdtPhone = findViewById(R.id.edt_phone);
        mEdtAddress = findViewById(R.id.edt_address);
        mTvRegion = findViewById(R.id.tv_region);
        mSwitchDefault = findViewById(R.id.switch_default);
        mIvContact = findViewById(R.id.iv_contact);
        mTvSave = findViewById(R.id.tv_save);
        // The title depends only on id and is set before any data loads.
        titleBar.setTitle(id > 0 ? "编辑收货地址" : "新增收货地址");
        setOnClickListener(mIvContact, mTvRegion, mTvSave);
    }

    @Override
    protected void initData() {
        if (id > 0) {
            // Only an edit fetches data; a new address starts with empty fields.
            EasyHttp.get(this)
                    .api(new AddressDetailApi().setId(id))
                    .request(new OnHttpListener<HttpData<AddressAddApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<AddressAddApi.Bean> result) {
                            AddressListApi.Bean.AddressBean address = result.getData().getAddress();
                            mEdtName.setText(address.getName());
                            mEdtPhone.setText(address.getPhone());
                            mEdtAddress.setText(address.getAddress());
                            // Only is_default 1 turns the switch on.
                            mSwitchDefault.setChecked(address.getIs_default() == 1);
                            // Both the saved codes and the names are stored, so saving without
                            // picking again keeps the same region.
                            showRegion(new String[]{address.getProvince_code(), address.getCity_code(), address.getDistrict_code()},
                                    new String[]{address.getProvince(), address.getCity(), address.getDistrict()});
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Body of onClick, reached only when the click aspect proceeds. It dispatches on which of the
     * three views was clicked.
     */
    static final void onClick_aroundBody0(AddressAddActivity activity, View view, JoinPoint joinPoint) {
        if (view == activity.mIvContact) {
            activity.getContact();
        } else if (view == activity.mTvRegion) {
            // The keyboard is closed before the region menus open over the form.
            activity.hideKeyboard(view);
            // Starts at level 0 with fresh arrays. showRegion runs only after the district pick,
            // so a picker left halfway leaves the shown region unchanged.
            activity.chooseRegion(0, activity.regions(), new String[3], new String[3]);
        } else if (view == activity.mTvSave) {
            activity.save();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        try {
            // Packs this call and the view for SingleClickAspect; the closure runs
            // onClick_aroundBody0 if the aspect proceeds.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AddressAddActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The SingleClick annotation is looked up once and kept in ajc$anno$0.
            if (annotation == null) {
                annotation = AddressAddActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the advice unchanged, checked or not.
            throw sneakyThrow(throwable);
        }
    }

    static final void getContact_aroundBody2(AddressAddActivity activity, JoinPoint joinPoint) {
        // 选一个联系人的号码，结果由 AddressAddActivity$4 填入收货人与手机号
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                new AddressAddActivity$4(activity));
    }

    /**
     * 读取通讯录联系人（须先取得读通讯录权限）
     */
    @Permissions(Manifest.permission.READ_CONTACTS)
    private void getContact() {
        try {
            // Same flow as onClick, with PermissionsAspect and the Permissions annotation in place
            // of the click ones.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AddressAddActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = AddressAddActivity.class.getDeclaredMethod("getContact").getAnnotation(Permissions.class);
                ajc$anno$1 = annotation;
            }
            PermissionsAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 所选号码的联系人：[姓名, 号码]
     */
    String[] getPhoneContacts(Uri uri) {
        // The projection asks only for name and number, so those are columns 0 and 1.
        // try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            // A null cursor or an empty result gives null rather than an array, so callers must
            // check for it.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new String[]{cursor.getString(0), cursor.getString(1)};
        }
    }

    /**
     * 逐级选择：level 0 省、1 市、2 区，选到区后显示
     */
    private void chooseRegion(int level, JSONArray list, String[] codes, String[] names) {
        // Menu rows list each entry's name in array order, so the chosen position indexes the same
        // JSON entry.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.getJSONObject(i).getString("name"));
        }
        new MenuDialog.Builder(this)
                .setList(items)
                .setListener((MenuDialog.OnListener<String>) (dialog, position, name) -> {
                    JSONObject region = list.getJSONObject(position);
                    // codes and names are shared across all three levels and filled in place.
                    codes[level] = region.getString("code");
                    names[level] = name;
                    // Example: a pick at level 0 opens that province's children as cities at level
                    // 1, then that city's children as districts at level 2; only the district pick
                    // calls showRegion.
                    if (level < 2) {
                        chooseRegion(level + 1, region.getJSONArray("children"), codes, names);
                    } else {
                        showRegion(codes, names);
                    }
                })
                .show();
    }

    private void showRegion(String[] codes, String[] names) {
        // Copies exactly three entries, so both arrays need at least three elements.
        System.arraycopy(codes, 0, mRegionCodes, 0, 3);
        System.arraycopy(names, 0, mRegionNames, 0, 3);
        mTvRegion.setText(names[0] + " " + names[1] + " " + names[2]);
    }

    /**
     * 省市区表：[{code, name, children: [...]}]
     */
    private JSONArray regions() {
        // The file is read again on every tap of the region field, in one read sized by
        // available() and decoded as UTF-8. Any failure, such as a missing asset, becomes an
        // IllegalStateException.
        try (InputStream in = getAssets().open("regions.json")) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            return JSON.parseArray(new String(bytes, 0, read, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() {
        // Only the region codes are sent, not the names. A null id marks a new address, and a
        // positive routed id marks an update.
        AddressAddApi api = new AddressAddApi()
                .setName(String.valueOf(mEdtName.getText()).trim())
                .setPhone(String.valueOf(mEdtPhone.getText()).trim())
                .setProvince_code(mRegionCodes[0])
                .setCity_code(mRegionCodes[1])
                .setDistrict_code(mRegionCodes[2])
                .setAddress(String.valueOf(mEdtAddress.getText()).trim())
                .setIs_default(mSwitchDefault.isChecked() ? 1 : 0)
                .setId(id > 0 ? id : null);
        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<AddressAddApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<AddressAddApi.Bean> result) {
                        ToastUtils.show("保存成功");
                        // Listeners receive the address from the server response, not the form
                        // values.
                        EventBus.getDefault().post(new MessageEvent<>("address_add", result.getData().getAddress()));
                        // The screen closes only on success; on failure the form stays open for
                        // another try.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
