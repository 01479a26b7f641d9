/*
 * First account-deletion step, shown in the browser screen with its bottom buttons visible. A
 * CountDownUtils ticker counts time down from 30 and labels the continue button with the seconds
 * left while keeping it disabled. Once time drops below zero, the ticker is cancelled and the
 * button is enabled. The left button posts "home_index" and closes; the right one opens
 * "/mine/logout_2".
 */
package mall.orange.mine.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.util.CountDownUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginOut1Activity extends BrowserActivity implements CountDownUtils.TimerTickListener{
    CountDownUtils countDownUtils;
    private int time = 30;
    @Override
    protected void initData() {
        super.initData();
        countDownUtils = new CountDownUtils(1000, this);
        countDownUtils.start();
        getLayoutBottom().setVisibility(View.VISIBLE);;
        getLeftButton().setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
            finish();
        });
        getRightButton().setOnClickListener(view -> {
            ARouter.getInstance().build("/mine/logout_2").navigation();
        });

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // time is decremented before the check. The first tick shows "29S", the 30th shows "0S",
        // and the 31st brings time to -1, which enables the button.
        time--;
        if (time < 0) {
            if (countDownUtils!= null) {
                countDownUtils.cancel();
            }
            if (getRightButton() != null) {
                getRightButton().setEnabled(true);
                getRightButton().setText("继续注销");
            }
        } else {
            if (getRightButton() != null) {
                getRightButton().setText("继续注销 " + time + "S");
                getRightButton().setEnabled(false);
            }
        }
    }
}
