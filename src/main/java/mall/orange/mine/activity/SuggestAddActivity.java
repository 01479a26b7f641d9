/*
 * Screen for submitting a suggestion: the user picks a category, writes details and attaches up to
 * nine uploaded files before sending. Categories arrive in the injected types map, are inverted
 * into valueKeys and shown in a MenuDialog that sets typeId. Picked media go through
 * PictureSelector and are uploaded at once, and each returned URL becomes a tile in adapter,
 * placed ahead of a trailing add tile, while maxSize counts the slots left. On submit, commit
 * passes through SingleClickAspect, and commitBody posts typeId, the text and every uploaded URL,
 * then closes the screen with RESULT_OK on success.
 */
package mall.orange.mine.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.toast.ToastUtils;
import com.iceteck.silicompressorr.FileUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mall.orange.mine.R;
import mall.orange.mine.api.SuggestAddApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.api.UploadApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.BasePictureVideoAdapter;
import mall.orange.ui.dialog.MenuDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.GlideEngine;
import mall.orange.ui.util.ImageFileCompressEngine;
import mall.orange.ui.util.PictureSelectorUtils;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;

import timber.log.Timber;

public class SuggestAddActivity extends AppActivity {
    /**
     * Cached SingleClick annotation of commit, looked up by reflection on the first call and
     * reused afterwards.
     */
    private static Annotation commitAnnotation;
    /**
     * Static description of the commit method's execution, built once in the static initializer
     * and used to make each join point.
     */
    private static JoinPoint.StaticPart commitStaticPart;
    /**
     * Category map injected from the Intent; its values are the labels shown to the user and its
     * keys are their ids as text.
     */
    Map<String, String> types;
    private TitleBar mTitleBar;
    private TextView mTvTypeTitle;
    private ShapeLinearLayout mLayoutType;
    private TextView mTvType;
    private View mSplit1;
    private TextView mTvDetailTitle;
    private ShapeEditText mEdtDetail;
    private TextView mTvImgTitle;
    private RecyclerView mRecyclerView;
    BasePictureVideoAdapter adapter;
    private ShapeButton mLlPhone;
    /**
     * Id of the chosen category; null until the user picks one from the menu, and while null the
     * submit button stays unselected.
     */
    private Integer typeId = null;
    /**
     * Category labels in the order they were read from types, fed to the menu dialog.
     */
    List<String> stringList = new ArrayList<>();

    static {
        // Runs once when the class loads, so commitStaticPart is ready before any commit call.
        initStaticParts();
    }

    //为 commit() 建立连接点描述，供 @SingleClick 切面使用
    private static void initStaticParts() {
        Factory factory = new Factory("SuggestAddActivity.java", SuggestAddActivity.class);
        commitStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "commit", "mall.orange.mine.activity.SuggestAddActivity", "", "", "", "void"),
                345);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_add;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvTypeTitle = findViewById(R.id.tv_type_title);
        mLayoutType = findViewById(R.id.layout_type);
        mTvType = findViewById(R.id.tv_type);
        mSplit1 = findViewById(R.id.split1);
        mTvDetailTitle = findViewById(R.id.tv_detail_title);
        mEdtDetail = findViewById(R.id.edt_detail);
        mTvImgTitle = findViewById(R.id.tv_img_title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlPhone = findViewById(R.id.ll_phone);
        // Both the submit button and the category row are routed to onClick below.
        setOnClickListener(mLlPhone, mLayoutType);
        // Re-evaluates the submit button on each edit; the watcher is removed again in onDestroy.
        mEdtDetail.addTextChangedListener(detailWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mLlPhone == v) {
            commit();
        } else if (mLayoutType == v) {
            // The chosen label is mapped back to its key through valueKeys; that key must be
            // numeric text or Integer.valueOf throws.
            new MenuDialog.Builder(getContext())
                    .setGravity(Gravity.CENTER)
                    .setList(stringList)
                    .setListener((dialog, position, string) -> {
                        mTvType.setText(String.valueOf(string));
                        typeId = Integer.valueOf(valueKeys.get(string));
                        changeButton();
                    }).show();
        }
    }

    /**
     * Reverse of types, from label to key. If two keys share a label, the key iterated last wins,
     * while stringList shows the label twice.
     */
    Map<String, String> valueKeys = new HashMap<>();

    @Override
    protected void initData() {
        // types must be non-null here; each entry fills both valueKeys and stringList.
        for (Map.Entry<String, String> entry : types.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            valueKeys.put(value,key);
            Timber.d(key+":"+value);
            stringList.add(value);
        }
        adapter = new BasePictureVideoAdapter();
        // Tiles are told apart by item type, as the addItem callers set it: 9999 is the add tile,
        // 1000 an uploaded picture and 1002 an uploaded video.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.iconDelete) {
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == 1002) {
                    hasVideo = false;
                }
                // Freeing a slot raises maxSize. When it goes from 0 to 1 the grid was full and
                // addItem had overwritten the add tile, so the tile is appended again.
                adapter.removeAt(position);
                maxSize += 1;
                if (maxSize == 1) {
                    addItem(9999, String.valueOf(R.mipmap.base_icon_pic_add), false);
                }
            } else if (viewId == R.id.ivCard || viewId == R.id.layoutItem || viewId == R.id.ivImage) {
                if (adapter.getItemViewType(position) == 9999) {
                    choosePicture();
                } else if (adapter.getItemViewType(position) == 1000) {
                    // Collects the URLs of picture tiles only, for the full-size viewer.
                    List<MultipleItemEntity> items = (List<MultipleItemEntity>) adapter.getData();
                    List<String> urls = new ArrayList<>();
                    for (MultipleItemEntity item : items) {
                        if (item.getItemType() == 1000) {
                            urls.add((String) item.getField("url"));
                        }
                    }
                    BigImageShowUtils.showImageBig(urls, position, getContext());
                } else if (adapter.getItemViewType(position) == 1002) {
                    String url = (String) ((MultipleItemEntity) adapter.getItem(position)).getField("url");
                    BigImageShowUtils.showVideo(url);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Starts the grid with only the add tile, shown without a delete icon.
        addItem(9999, String.valueOf(R.mipmap.base_icon_pic_add), false);
    }

    private void choosePicture() {
        // At most maxSize files can be picked, so a selection never exceeds the free slots; the
        // compress engine supplies the compressed path that is read for pictures.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxSize)
                .setSelectorUIStyle(PictureSelectorUtils.getWxStyle(getContext()))
                .setCompressEngine(new ImageFileCompressEngine())
                .isPageStrategy(true)
                .isPreviewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<File> images = new ArrayList<>();
                        //类型取最后一个选中项的类型
                        int type = 1000;
                        for (LocalMedia image : result) {
                            if (image.getMimeType().contains("video/")) {
                                String path = image.getPath();
                                // A content URI is resolved to a file path, because the upload
                                // needs a File.
                                if (!TextUtils.isEmpty(path) && path.startsWith("content")) {
                                    Uri uri = Uri.parse(image.getPath());
                                    path = FileUtils.getPath(getContext(), uri);
                                }
                                images.add(new File(path));
                                Timber.d("视频地址:" + path);
                                type = 1002;
                            } else {
                                String imagepath = image.getCompressPath();
                                Timber.d("压缩图片地址:" + image.getCompressPath());
                                images.add(new File(imagepath));
                                type = 1000;
                            }
                        }
                        // All files go in one request and are tagged with a single type.
                        upload(images, type);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void upload(List<File> files, int type) {
        EasyHttp.post(this)
                .api(new UploadApi()
                        .setFiles(files))
                .request(new OnUpdateListener<HttpData<UploadApi.Bean>>() {

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UploadApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            // The server reports successes and failures separately, and only
                            // successful files use up slots. E.g. with maxSize 9, uploading 3
                            // files of which 1 fails leaves maxSize at 7 and adds two tiles.
                            List<String> fileFailList = result.getData().getFails();
                            List<UploadApi.Bean.FileBean> files = result.getData().getFile();
                            int fileFailListSize = fileFailList.size();
                            int filesSize = files.size();
                            maxSize -= filesSize;
                            ToastUtils.show("上传成功" + filesSize + "个,上传失败" + fileFailListSize + "个");
                            for (UploadApi.Bean.FileBean file : files) {
                                if (type == 1002) {
                                    hasVideo = true;
                                }
                                // Each tile gets the URL returned by the server and shows a delete
                                // icon.
                                addItem(type, file.getUrl(), true);
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show("上传失败");
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }


    /**
     * Builds a tile for the grid and places it relative to the trailing add tile.
     */
    private void addItem(int type, String url, boolean isShowClose) {
        MultipleItemEntity item = MultipleItemEntity.builder().setItemType(type)
                .setField("url", url)
                .setField("corner", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                .setField("height", 0)
                .setField("width", 0)
                .setField("left", 0)
                .setField("right", (int) getResources().getDimension(R.dimen.dp_10))
                .setField("topMargin", (int) getContext().getResources().getDimension(R.dimen.dp_14))
                .setField("isShowDelete", isShowClose)
                .build();
        // oldItemCount is the index of the last tile, clamped to 0 for an empty adapter.
        int oldItemCount = adapter.getItemCount() - 1;
        if (oldItemCount < 0) {
            oldItemCount = 0;
        }
        // With nine tiles the last one is the add tile, so the new item replaces it and the grid
        // stays at nine. E.g. eight pictures plus the add tile give oldItemCount 8, equal to
        // originalMaxSize - 1, so position 8 is overwritten.
        if (originalMaxSize - 1 == oldItemCount) {
            adapter.setData(oldItemCount, item);
        } else {
            // Otherwise the add tile is appended at the end, and any other tile is inserted just
            // before the current last tile. E.g. with only the add tile present, oldItemCount is
            // 0, so the picture lands at 0, ahead of it.
            if (type == 9999) {
                adapter.addData(item);
            } else {
                adapter.addData(oldItemCount, item);
            }
        }
    }

    //交给 SingleClickAspect 处理，实际逻辑在 commitBody 中
    @SingleClick
    private void commit() {
        try {
            // Wraps this call in a join point and in a closure whose proceed leads to commitBody,
            // then hands both to SingleClickAspect.aroundJoinPoint with the method's annotation;
            // commitBody is reached only through that call.
            JoinPoint joinPoint = Factory.makeJP(commitStaticPart, this, this);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SuggestAddActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = commitAnnotation;
            if (annotation == null) {
                annotation = SuggestAddActivity.class.getDeclaredMethod("commit").getAnnotation(SingleClick.class);
                commitAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect threw, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Static and given the activity explicitly, because it is invoked from the closure rather than
     * on an instance.
     */
    static final void commitBody(SuggestAddActivity activity, JoinPoint joinPoint) {
        List<MultipleItemEntity> data = activity.adapter.getData();
        List<String> urls = new ArrayList<>();
        // Only values starting with http are kept, which drops the add tile, whose url is a
        // resource id number.
        for (MultipleItemEntity entity : data) {
            String field = (String) entity.getField("url");
            if (field.startsWith("http")) {
                urls.add(field);
            }
        }
        // The URL list is sent as a JSON array string, for example [] when nothing was uploaded.
        JSONArray array = new JSONArray(urls);
        Timber.d("array = " + array.toString());
        EasyHttp.post(activity)
                .api(new SuggestAddApi().setType_id(activity.typeId)
                        .setContent(activity.mEdtDetail.getText().toString())
                        .setImgs(array.toString()))
                .request(new HttpCallback<HttpData<Void>>(activity) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // RESULT_OK tells the calling screen that a suggestion was added before
                        // this one closes.
                        if (data.isRequestSucceed()) {
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }


    /**
     * Slots still free for uploads, out of originalMaxSize; both the picker limit and the
     * restoring of the add tile read it.
     */
    private int maxSize = 9;
    /**
     * Fixed capacity of the grid; addItem compares against it to spot a full grid.
     */
    private int originalMaxSize = 9;
    private boolean hasVideo;
    private TextWatcher detailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The button is selected only once a category is chosen and the detail text is non-empty.
     */
    private void changeButton() {
        mLlPhone.setSelected(typeId != null && !TextUtils.isEmpty(mEdtDetail.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher before the parent class tears the screen down.
        mEdtDetail.removeTextChangedListener(detailWatcher);
        super.onDestroy();
    }

    /**
     * Throws any Throwable as if it were unchecked: T is inferred as RuntimeException at the call
     * site, so callers need no throws clause. It never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
