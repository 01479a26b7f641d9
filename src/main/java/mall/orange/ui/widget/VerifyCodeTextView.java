/*
 * Button-like text view that counts down for a verification-code resend. Init reads colours, texts
 * and the start count from attributes, shows the initial text and starts disabled. startCountDown
 * runs a Timer that ticks every second and posts each tick to the view's thread. At each tick the
 * view shows the remaining seconds, disables itself and decrements the count. When the count drops
 * below zero it stops the timer, shows the regain text, resets the count, notifies the end
 * listener and enables clicks. Clicks go to the listener set through setOnSendClickListener.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import mall.orange.ui.R;

/**
 * 倒数时间
 */
public class VerifyCodeTextView extends AppCompatTextView{

	public interface OnTimeEndListener{
		void onTimeEnd(VerifyCodeTextView self);
	}

	public interface ITimerListener{
		void onTimer();
	}
	
	/**
	 * Adapts ITimerListener to TimerTask; run() runs on the Timer's background thread, so the
	 * listener must post any UI work.
	 */
	public class BaseTimerTask extends TimerTask{
		private ITimerListener mITimerListener = null;
		/**
		 * 构造器
		 */
		public BaseTimerTask(ITimerListener iTimerListener){
			super();
			mITimerListener = iTimerListener;
		}
		@Override
		public void run(){
			if(mITimerListener != null){
				mITimerListener.onTimer();
			}
		}
	}

	private Context mContext;
	private Timer mTimer = null; 					///<计时器
	private int mDisenableClickColor;				///<不能点击的颜色
	private int mEnableClickColor;					///<能点击的时候的颜色
	/**
	 * The value shown on the next tick; it is reset to mInitCount when a countdown ends.
	 */
	private int mCount = 59;						///<计数器
	private int mInitCount = 59;
	private String mInitText = "\u83b7\u53d6\u9a8c\u8bc1\u7801";
	/**
	 * MessageFormat pattern whose {0} is replaced by the remaining count on each tick.
	 */
	private String mSendingText = "\u91cd\u65b0\u83b7\u53d6 {0}s";
	private String mRegainText = "\u83b7\u53d6\u9a8c\u8bc1\u7801";
  	private OnTimeEndListener onTimeEndListener;	///<倒数时间结束监听事件
	private View.OnClickListener onClickListener;   ///<发送点击事件监听
	
	/**
	 * 构造器
	 */
	public VerifyCodeTextView(Context context){
		super(context);
		init(context, null);
	}
	
	/**
	 * 构造器
	 */
	public VerifyCodeTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 构造器
	 */
	public VerifyCodeTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 设置发送点击事件
	 *
	 * @param onClickListener
	 */
	public void setOnSendClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * 初始化
	 */
	private void init(Context context, AttributeSet attrs){
		mContext = context;
		// The view starts disabled until enableClick(true) is called.
		setEnabled(false);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeTextView);
		mDisenableClickColor = typedArray.getColor(R.styleable.VerifyCodeTextView_disenable_color, Color.parseColor("#B8BABF"));
		mEnableClickColor = typedArray.getColor(R.styleable.VerifyCodeTextView_enable_color, Color.parseColor("#F8160D"));
		// 未设置属性时保留默认文字
		String initText = typedArray.getString(R.styleable.VerifyCodeTextView_init_text);
		if (initText != null) {
			mInitText = initText;
		}
		String sendingText = typedArray.getString(R.styleable.VerifyCodeTextView_sending_text);
		if (sendingText != null) {
			mSendingText = sendingText;
		}
		String regainText = typedArray.getString(R.styleable.VerifyCodeTextView_regain_text);
		if (regainText != null) {
			mRegainText = regainText;
		}
		// The attribute overrides the start count; with the default 59, the first tick shows 59.
		mInitCount = typedArray.getInt(R.styleable.VerifyCodeTextView_countdown_count, 59);
		mCount = mInitCount;
		setText(mInitText);
		setTextColor(mDisenableClickColor);
		typedArray.recycle();

		// The view's own click listener only forwards to onClickListener, so a send listener set
		// later still takes effect.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
	}

	/**
	 * Sets the colour and the enabled state together, so the colour always matches whether the
	 * view can be clicked.
	 */
	public void enableClick(boolean isEnable){
		if (isEnable){
			setTextColor(mEnableClickColor);
		}else {
			setTextColor(mDisenableClickColor);
		}

		setEnabled(isEnable);
	}

	public void startCountDown(){
		initTimer();
	}

	/**
	 * Schedules ticks at once and then every 1000 ms. With mInitCount 59, the tick at 0 s shows
	 * 59, and the tick at 59 s shows 0 and then drops the count to -1. That same tick swaps in the
	 * regain text and ends the countdown.
	 */
	private void initTimer(){
		mTimer = new Timer();
        ITimerListener timerListener = new ITimerListener() {
            @Override
            public void onTimer(){
                // A zero-delay post moves the tick from the Timer thread onto the view's thread,
                // where the text and mCount are updated.
                VerifyCodeTextView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VerifyCodeTextView.this.setEnabled(false);
                        VerifyCodeTextView.this.setText(MessageFormat.format(mSendingText, mCount));
                        VerifyCodeTextView.this.setTextColor(mDisenableClickColor);
                        mCount--;
                        // The null check keeps an already cancelled timer from being handled
                        // twice.
                        if(mCount < 0 && mTimer != null){
                            mTimer.cancel();
                            mTimer = null;
                            VerifyCodeTextView.this.setText(mRegainText);
                            mCount = mInitCount;

							if (onTimeEndListener != null) {
								onTimeEndListener.onTimeEnd(VerifyCodeTextView.this);
							}

							// Runs after the listener, so clicks turn back on even if the listener
							// disabled the view.
							VerifyCodeTextView.this.enableClick(true);
                        }
                    }
                }, 0);
            }
        };

		BaseTimerTask mTimerTask = new BaseTimerTask(timerListener);
		mTimer.schedule(mTimerTask, 0, 1000);
	}


	
	/**
	 * 设置定时器结束监听事件
	 * @param onTimeEndListener 监听事件
	 */
	public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener){
		this.onTimeEndListener = onTimeEndListener;
	}
}
