package com.drariro.aizzppt.aiui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drariro.aizzppt.BaseApplication;

/**
 * The launcher. It applies the stored language and leads to the main screen, which runs the
 * first-launch, daily and consent checks itself; SetLanguageActivity restarts the app through here
 * after a language change.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().applyLanguage();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
