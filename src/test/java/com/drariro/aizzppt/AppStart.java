/*
 * Runs as a JUnit test, or through main as a plain program that starts JUnit itself. The single
 * test walks the first-run path: the stub server comes up, the splash is created, consent is
 * accepted and MainActivity is taken from the started intents. The main screen's texts are then
 * printed and the screen is drawn to a PNG file.
 */
package com.drariro.aizzppt;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: launches the app from its launcher under Robolectric, as the host would, with the
 * server stand-in on 127.0.0.1; prints the texts on the main screen and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Set before JUnit starts, so it is in place when the Robolectric runner reads its system
        // properties.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when every test passed, so a calling script can check the
        // result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        // setup runs create, start and resume and makes the window visible.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A fresh install: the launcher asks for consent; the user agrees.
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("Consent: " + AppTestSupport.visibleTexts(consent.getWindow().getDecorView()));
        consent.findViewById(R.id.agreement).performClick();
        MainActivity main = AppTestSupport.startNext(MainActivity.class);
        // Gives queued and background work 1500 ms to finish before the screen is read.
        AppTestSupport.settle(1500);

        View screen = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : AppTestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        // The qualifiers give a 360x640 dp screen at xhdpi (2.0), so a full-screen decor view is
        // 720x1280 px. NATIVE graphics mode makes the drawn pixels real.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path comes from the start.png system property, or else the default under target. Its
        // directory must already exist, or opening the stream throws.
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
