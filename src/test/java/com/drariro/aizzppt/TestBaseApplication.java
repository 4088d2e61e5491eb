/*
 * On application teardown, removes every window root still present before the base class's own
 * onTerminate runs.
 */
package com.drariro.aizzppt;

import android.view.WindowManagerGlobal;

/**
 * The application under the tests (Robolectric takes a Test-prefixed application class in its place).
 * When a test ends, its screens' windows close, as they would when the user leaves them: what the
 * test's requests still post afterwards then lays out no window while the next test's set-up has
 * no application yet.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onTerminate() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // The true flag removes the view at once, so nothing waits for a later frame that
            // would arrive after this application is gone.
            windows.removeView(windows.getRootView(name), true);
        }
        super.onTerminate();
    }
}
