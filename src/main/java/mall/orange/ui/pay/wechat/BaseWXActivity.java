/*
 * Base screen that WeChat opens to return results. On creation and on each new intent it hands the
 * intent to the shared WeChat API handle, which calls back this class's onReq or onResp. It closes
 * itself when the intent carries a finish extra equal to "finish".
 */
package mall.orange.ui.pay.wechat;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import mall.orange.ui.R;

public abstract class BaseWXActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so it applies when the window is built.
        this.setTheme(R.style.NoTranslucent);
        super.onCreate(savedInstanceState);

        try {
            //处理intent传递
            LatteWeChat.getInstance().getWXAPI().handleIntent(getIntent(), this);
            if ("finish".equals(this.getIntent().getStringExtra("finish"))) {
                this.finish();
            }
        } catch (Exception e) {

        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new delivery, so the handler and any later reads
        // see it rather than the intent that first created the screen.
        setIntent(intent);
        LatteWeChat.getInstance().getWXAPI().handleIntent(getIntent(), this);
        if ("finish".equals(intent.getStringExtra("finish"))) {
            this.finish();
        }
    }
}
