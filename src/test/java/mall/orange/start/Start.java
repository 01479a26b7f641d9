/*
 * Boots the app against the shop server, follows every screen it opens and then prints and renders
 * whatever ends up on screen. The server is pointed at by the app before anything starts and is
 * stopped in `finally` even if a step throws. `settle` drains the main looper until the HTTP
 * client has been quiet for half a second. It runs after the first screen and again after each
 * screen that `Screens` reports as started, so the loop ends on the last one opened. The window
 * roots are then read from `WindowManagerGlobal`, reordered so the base application window comes
 * first, and drawn in that order onto one bitmap the size of that window.
 */
package mall.orange.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mall.orange.test.Screens;
import shopstub.ShopServer;

/**
 * desc   : The start (README): the shop stand-in server, the app booted by Robolectric from its
 *          manifest (AppApplication), the launcher activity, or the ARouter path of -Droute=...,
 *          and each screen the app starts after it; when its requests have finished, the visible
 *          text of every window (the screen, then its dialogs) is printed and the screen written
 *          to target/start.png. Not a test (surefire's names skip it): run it with
 *
 *          mvn -q test -Dtest=Start [-Droute=/mine/login/wx]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0).pointAppAtIt();
        try {
            // An empty route means "start from the launcher activity".
            String route = System.getProperty("route", "");
            if (route.isEmpty()) {
                // The launcher intent is limited to the app's own package; the first activity that
                // matches is taken.
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(launcher, 0).get(0);
                // Gives the intent an explicit component, so the activity receives the same intent
                // the query resolved.
                launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                // `asSubclass` throws if the resolved class is not an `Activity`; `setup()` takes
                // it through create, start and resume.
                Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
            } else {
                Screens.open(route);
            }
            settle();
            // Each started screen may start another one, so every screen is taken and settled in
            // turn until none is pending.
            while (Screens.hasStarted()) {
                Screens.started();
                settle();
            }

            // the top screen's window, then the dialogs' and pop-ups' windows
            List<View> windows = new ArrayList<>();
            // `mViews` holds the root view of every window added through the window manager, read
            // by reflection.
            for (View window : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
                boolean isScreen = ((WindowManager.LayoutParams) window.getLayoutParams()).type
                        == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
                // A base application window goes to the front and every other window is appended.
                // For example, roots [dialog, screen] become [screen, dialog], so the dialog is
                // later drawn over the screen.
                windows.add(isScreen ? 0 : windows.size(), window);
            }
            View screen = windows.get(0);
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            for (View window : windows) {
                // Hidden windows and windows not yet laid out (zero width) are neither printed nor
                // drawn.
                if (window.getVisibility() != View.VISIBLE || window.getWidth() == 0) {
                    continue;
                }
                List<String> texts = new ArrayList<>();
                visibleText(window, texts);
                // The header names the root view's class and the window title, then lists that
                // window's texts one per line.
                System.out.println("== " + window.getRootView().getClass().getSimpleName() + " "
                        + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle());
                System.out.println(String.join("\n", texts));
                draw(canvas, window, screen);
            }
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Until no request has run for half a second (at most 20 s), the main looper idled meanwhile. */
    private static void settle() throws InterruptedException {
        // A hard 20 s limit, so a request that never ends cannot hang the run.
        long end = System.currentTimeMillis() + 20_000;
        long quietSince = System.currentTimeMillis();
        // Stops once 500 ms have passed with no running call, or at the deadline.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any running OkHttp call restarts the quiet period.
            if (EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() > 0) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
        // One last idle delivers the callbacks posted by the calls that finished last.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void visibleText(View view, List<String> texts) {
        // Skips a view that is not shown or has no area on screen, along with all of its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty text views add no line; children are visited in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A window over the screen as its gravity places it, the screen dimmed under a dialog. */
    private static void draw(Canvas canvas, View window, View screen) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // Only a window other than the screen that asks to dim behind darkens what is already
        // drawn. Its alpha is `dimAmount` × 255, for example 0.6 gives 153.
        if (window != screen && (params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
        }
        Rect frame = new Rect();
        // A gravity of 0 is treated as centre. `Gravity.apply` places the window's size inside the
        // screen's bounds, shifted by x/y. For example, a 600×400 window centred in 720×1440 lands
        // at left 60 and top 520.
        Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, frame);
        // `save`/`restore` keep one window's translation from shifting the next window.
        canvas.save();
        // The screen itself is drawn at the origin.
        canvas.translate(window == screen ? 0 : frame.left, window == screen ? 0 : frame.top);
        window.draw(canvas);
        canvas.restore();
    }
}
