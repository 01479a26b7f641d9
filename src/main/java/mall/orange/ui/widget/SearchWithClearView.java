/*
 * Builds a search box entirely in code: a FrameLayout wrapping one horizontal LinearLayoutCompat
 * that holds the edit field and a search icon, in an order set by the icon gravity. Each
 * constructor reads the UiSearchView attributes and passes them to initView, which sizes and
 * styles both children, picks the background and attaches the listeners, so every other method
 * assumes initView has already run. Searches reach the single OnSearchViewListener in three ways:
 * the keyboard search action and an icon tap pass the current text with isClear false, and the
 * text becoming empty passes it with isClear true. When the field is not focusable, taps on it are
 * forwarded to this view's own click handling.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import mall.orange.ui.R;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.DrawableUtil;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

public class SearchWithClearView extends FrameLayout {

    /**
     * Created in initView and set for the rest of the view's life; getEditText hands it out as an
     * AppCompatEditText.
     */
    private EditWithClearWidget mEditSearch;
    private AppCompatImageView mIvSearch;
    /**
     * Holds both children and carries the visible background; every background setter here changes
     * this container, not the FrameLayout itself.
     */
    private LinearLayoutCompat mRootView;
    private String mHint = "";
    private Drawable mBackgroundDrawable;
    private Drawable mSearchIconDrawable;
    /**
     * Opaque white doubles as the "no color given" marker in initView, so an explicit white
     * attribute is treated exactly like a missing one.
     */
    private int mBackgroundColor = 0xffffffff;
    private int mRadius;
    private int mHintTextColor = 0xffB8BABF;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext is usable here; the
     * value is in pixels and is only the fallback when search_text_size is absent.
     */
    private int mTextSize = (int) getContext().getResources().getDimension(R.dimen.sp_14);
    private int mIconSize = 40;
    private int edtPaddingLeft = (int)getResources().getDimension(R.dimen.dp_10);
    private OnSearchViewListener mListener;

    /**
     * Defaults to GRAVITY_RIGHT; initView treats every value other than GRAVITY_LEFT and
     * GRAVITY_CENTER as right.
     */
    private int mIconGravity = 2;
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;
    public static final int GRAVITY_CENTER = 3;
    private Context mContext;
    /**
     * Drives both the edit field's focusability and whether taps on the field are forwarded to
     * this view.
     */
    private boolean mFocusable;

    public SearchWithClearView(Context context) {
        super(context);
        this.mContext = context;
        // Without an AttributeSet only the theme can supply UiSearchView values, so most settings
        // fall back to the defaults in initView.
        TypedArray typedArray = mContext.obtainStyledAttributes(R.styleable.UiSearchView);
        initView(typedArray);
    }

    public SearchWithClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.UiSearchView);
        initView(typedArray);
    }

    public SearchWithClearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.UiSearchView);
        initView(typedArray);

    }

    public OnSearchViewListener getListener() {
        return mListener;
    }

    public void setListener(OnSearchViewListener listener) {
        this.mListener = listener;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        GradientDrawable drawable = DrawableUtil.generateDrable(backgroundColor, ScreenUtils.dp2PxInt(mContext,getResources().getDimension(R.dimen.dp_20)));
        mRootView.setBackground(drawable);
    }

    /**
     * The radius is passed to DrawableUtil without conversion and remembered in mRadius.
     */
    public void setBackGround(int backgroundColor, int radius) {
        this.mBackgroundColor = backgroundColor;
        this.mRadius = radius;
        GradientDrawable drawable = DrawableUtil.generateDrable(backgroundColor, radius);
        mRootView.setBackground(drawable);
    }

    /**
     * Only the container changes; mBackgroundDrawable and mBackgroundColor keep their earlier
     * values.
     */
    public void setBackGroundDrawable(Drawable backgroundDrawable) {
        mRootView.setBackground(backgroundDrawable);
    }

    /**
     * Must run before any public setter, since those dereference mRootView and mEditSearch, which
     * are created only here.
     */
    private void initView(TypedArray typedArray) {
        mBackgroundColor = typedArray.getColor(R.styleable.UiSearchView_search_background_color, 0xffffffff);
        mBackgroundDrawable = typedArray.getDrawable(R.styleable.UiSearchView_search_background_drawable);
        mSearchIconDrawable = typedArray.getDrawable(R.styleable.UiSearchView_search_icon_drawable);
        mHint = typedArray.getString(R.styleable.UiSearchView_search_hint);
        mHintTextColor = typedArray.getColor(R.styleable.UiSearchView_search_hint_text_color, mHintTextColor);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.UiSearchView_search_text_size, mTextSize);
        mIconGravity = typedArray.getInt(R.styleable.UiSearchView_search_icon_gravity, mIconGravity);
        // An absent icon size becomes dp_16; only an explicit zero reaches the dp_20 fallback
        // further down.
        mIconSize = typedArray.getDimensionPixelSize(R.styleable.UiSearchView_search_icon_size,(int)getResources().getDimension(R.dimen.dp_16));
        edtPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.UiSearchView_search_edt_padding_left, 0);
        mFocusable = typedArray.getBoolean(R.styleable.UiSearchView_search_edt_focusable, true);
        if (null == mSearchIconDrawable) {
            mSearchIconDrawable = ContextCompat.getDrawable(mContext, R.drawable.ui_icon_search_red);
        }
        mRootView = new LinearLayoutCompat(mContext);
        FrameLayout.LayoutParams rootParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // In centered mode the container centers its content and the edit field below wraps its
        // text instead of stretching, so icon and text sit together in the middle.
        if(mIconGravity == GRAVITY_CENTER) {
            mRootView.setGravity(Gravity.CENTER);
        }
        // Background precedence: an explicit drawable wins; otherwise the default white is
        // replaced by a light gray rounded drawable with a dp_18 radius, and any other color is
        // applied as a flat fill or, with a nonzero mRadius, as a rounded drawable.
        if (null != mBackgroundDrawable) {
            mRootView.setBackground(mBackgroundDrawable);
        } else {
            if (mBackgroundColor == 0xffffffff) {
                GradientDrawable dra = DrawableUtil.generateDrable(Color.parseColor("#F5F5F5"),(int)mContext.getResources().getDimension(R.dimen.dp_18));
                mBackgroundDrawable = dra;
                mRootView.setBackground(dra);
            } else {
                if (mRadius == 0) {
                    mRootView.setBackgroundColor(mBackgroundColor);
                } else {
                    GradientDrawable dra = DrawableUtil.generateDrable(mBackgroundColor,mRadius);
                    mBackgroundDrawable = dra;
                    mRootView.setBackground(dra);
                }
            }
        }

        mEditSearch = new EditWithClearWidget(mContext);
        // Outside centered mode the field gets weight 1 so it takes all the width the icon leaves
        // over.
        LinearLayoutCompat.LayoutParams edtParam = new LinearLayoutCompat.LayoutParams(mIconGravity == GRAVITY_CENTER ? LinearLayoutCompat.LayoutParams.WRAP_CONTENT : LinearLayoutCompat.LayoutParams.MATCH_PARENT,LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        if(mIconGravity != GRAVITY_CENTER) {
            edtParam.weight = 1;
        }

        edtParam.gravity = Gravity.CENTER_VERTICAL;
        mEditSearch.setHint(mHint);
        // Dropping the field's own background lets the container's background show through behind
        // the text.
        mEditSearch.setBackground(null);
        mEditSearch.setHintTextColor(mHintTextColor);
        // mTextSize holds pixels from getDimensionPixelSize, so it is applied as a pixel size.
        mEditSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // Asks the keyboard for a search key; the editor listener below answers exactly that
        // action.
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.setSingleLine(true);
        mEditSearch.setPadding((int) getResources().getDimension(R.dimen.dp_8),0,(int) getResources().getDimension(R.dimen.dp_12),0);
        mEditSearch.setFocusable(mFocusable);
        mIvSearch = new AppCompatImageView(mContext);
        LinearLayoutCompat.LayoutParams iconParam;
        if (mIconSize != 0) {
            iconParam = new LinearLayoutCompat.LayoutParams(mIconSize,mIconSize);
        } else {
            int size = (int) getResources().getDimension(R.dimen.dp_20);
            iconParam = new LinearLayoutCompat.LayoutParams(size,size);
        }
        int leftMargin = (int) getResources().getDimension(R.dimen.dp_16);
        iconParam.gravity = Gravity.CENTER_VERTICAL;
        iconParam.leftMargin = leftMargin;
        mIvSearch.setBackground(mSearchIconDrawable);
        // Child order is the visual order: icon then field for left and center, field then icon
        // for right, where the icon also gets a right margin equal to its left margin.
        if(mIconGravity == GRAVITY_LEFT || mIconGravity == GRAVITY_CENTER) {
            mRootView.addView(mIvSearch, iconParam);
            mRootView.addView(mEditSearch, edtParam);
        } else {
            iconParam.rightMargin = leftMargin;
            mRootView.addView(mEditSearch, edtParam);
            mRootView.addView(mIvSearch, iconParam);
        }
       addView(mRootView, rootParam);
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the search action so the keyboard skips its default
                // handling; any other action returns false and proceeds normally.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String text = mEditSearch.getText().toString();
                    if (null != mListener) {
                        mListener.onSearchClick(text, false);
                    }
                    return true;
                }
                return false;
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText calls from code, but only a result that is
                // empty is reported, with isClear true.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                   if (null != mListener) {
                       mListener.onSearchClick(str, true);
                   }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = mEditSearch.getText().toString();
                if (null != mListener) {
                    mListener.onSearchClick(str, false);
                }
            }
        });

        // A non-focusable field takes no input, so its taps become clicks on this whole view and
        // reach any click listener attached to it.
        if(!mFocusable) {
            mEditSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }

    public void clearFocusable() {
        mEditSearch.clearFocus();
    }

    @Override
    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
        mEditSearch.setFocusable(focusable);
        if(!focusable) {
            mEditSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }

    public void setSearchHint(String hint) {
        mEditSearch.setHint(hint);
    }

    /**
     * Keywords failing the emptiness check leave the current text untouched; otherwise the cursor
     * moves to the end of the new text.
     */
    public void setKeyWords(String keywords) {
        if (EmptyUtils.isNotEmpty(keywords)) {
            mEditSearch.setText(keywords);
            mEditSearch.setSelection(keywords.length());
        }
    }

    public  String getKeywords() {
        return mEditSearch.getText().toString();
    }

    /**
     * Unlike setKeyWords this always replaces the text, and an empty string reaches the listener
     * with isClear true through the text watcher.
     */
    public void setText(String text) {
        mEditSearch.setText(text);
    }

    public AppCompatEditText getEditText() {
        return mEditSearch;
    }

    /**
     * words is the field text at the moment of the event; isClear is true only when that text has
     * just become empty.
     */
    public interface OnSearchViewListener {

        void onSearchClick(String words, boolean isClear);
    }
}
