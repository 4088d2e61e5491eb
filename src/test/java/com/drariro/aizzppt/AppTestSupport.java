/*
 * Every helper drives the single main looper by hand. waitUntil, settle and startNext idle it, so
 * posted callbacks run on the test thread while network work proceeds in the background. The flows
 * build on each other: server, then launch, then openMain. login needs the server, and payVip
 * needs a logged-in user.
 */
package com.drariro.aizzppt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.SplashActivity;
import com.drariro.aizzppt.manager.mine.LoginManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BizSMSRequest;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests and the start share: the server stand-in on 127.0.0.1 and driving the main looper. */
public final class AppTestSupport {

    /**
     * Created on the first call to server() and never stopped or replaced, so it outlives single
     * tests in the same JVM.
     */
    private static StubServer server;

    private AppTestSupport() {
    }

    /** Starts the server stand-in once and points the app's server setting at it. */
    public static synchronized StubServer server() {
        // Because the method is synchronized, two threads cannot start two servers.
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs on every call, not only the first, so each test points the app at the server again.
        RxHttpUtils.setServerRoot(server.root());
        // Online, as a phone with a connection reports it (Utils.isHasNet asks for INTERNET).
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Robolectric resets shadows between tests, so the online state is also set on every call.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        return server;
    }

    /** Starts the launcher with the stand-in; when it asks for consent (a fresh install), the user agrees. */
    public static void launch() {
        server();
        // A splash that is already finishing after setup is taken to have moved on without asking.
        // Otherwise the newest dialog is the consent one.
        if (!Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.agreement).performClick();
        }
    }

    /** From the start with the stand-in: SplashActivity leads to MainActivity. */
    public static MainActivity openMain() {
        launch();
        // Fails unless the next started activity is MainActivity; the 300 ms settle lets its first
        // posted work run.
        MainActivity main = startNext(MainActivity.class);
        settle(300);
        return main;
    }

    /** Logs in by SMS code through the app's own classes, as MobileLoginActivity does. */
    public static void login(String phone) {
        server();
        // One-element arrays let the callbacks, which cannot reassign locals, hand results back to
        // this method.
        String[] code = new String[1];
        new BizSMSRequest(RuntimeEnvironment.getApplication()).start(new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                code[0] = result;
            }

            @Override
            public void onFailed(String info) {
                // If this runs on the main looper, the error surfaces from idle() inside waitUntil
                // and fails the test.
                throw new AssertionError(info);
            }
        }, phone);
        // Login starts only after the SMS request has reported success, within 10 s.
        waitUntil(() -> code[0] != null, 10000);
        boolean[] done = new boolean[1];
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).loginWithPhone(phone, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed(String info) {
                throw new AssertionError(info);
            }
        });
        waitUntil(() -> done[0], 10000);
    }

    /** The logged-in user buys VIP: an order through the app's order call (1127), paid by the test's own markPaid, then the app's rights refresh. */
    public static void payVip() {
        String[] no = new String[1];
        NetRequestUtil.httpRequest(RuntimeEnvironment.getApplication(), "1127", "{\"paytype\":\"alipay\",\"productid\":\"p_vip.year\"}", result -> {
            try {
                // A reply without out_trade_no throws JSONException, which is rethrown as an
                // AssertionError.
                no[0] = new org.json.JSONObject(result).getString("out_trade_no");
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        });
        waitUntil(() -> no[0] != null, 10000);
        // Marks the order paid on the stub server directly, so the refresh that follows finds it
        // paid.
        server().markPaid(no[0]);
        boolean[] done = new boolean[1];
        // The callback sets done whatever ok says, so the wait ends when the refresh answers, paid
        // or not.
        PayManager.getInstance(RuntimeEnvironment.getApplication()).refreshVipInfo("payVip", (ok, msg) -> done[0] = true);
        waitUntil(() -> done[0], 10000);
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        // With a timeout of 10000, polling lasts about 10 s, every 20 ms plus idle time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first runs everything already posted, so a condition met by queued callbacks
            // is seen on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            try {
                // Sleeping gives background threads time to post their results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and returns without asserting the condition.
                return;
            }
        }
    }

    /** Lets queued work run for a while. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Unlike waitUntil, this has no exit condition and always takes the full time unless
        // interrupted.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs what was posted during the final sleep; with ms 0, only this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app started, created and shown as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) {
        // Removes that intent from Robolectric's record, so a second call sees a different intent
        // or null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent, an implicit one, or one for another class fails, with the intent in the
        // message.
        if (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // Building with the started intent keeps its extras.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Taps the first visible view below root showing exactly this text (or its clickable parent). */
    public static void tap(View root, String text) {
        // The search is depth first in child order and takes the first view whose whole text
        // matches exactly.
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        }
        // Walks up to the nearest clickable ancestor. If there is none, the outermost view reached
        // is clicked.
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        // 100 ms lets the click's posted work run before the caller checks the screen.
        settle(100);
    }

    /** The row at this position of a list, once loaded, laid out as on a 1080-pixel-wide screen. */
    public static View row(RecyclerView list, int position) {
        // Waits up to 10 s for an adapter with more than position items; position 2 needs at least
        // 3.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000);
        // Exact specs force a layout even off screen, so the RecyclerView creates holders for the
        // rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A row beyond the 4000 px height gets no holder, and the call then fails on null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View find(View view, String text) {
        // An INVISIBLE or GONE view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Buttons and EditTexts are TextViews too, so their text matches as well.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews below a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Uses the same visibility rule as find: hidden subtrees add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, and a view's own text comes before its children's.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
