/*
 * Launch screen that applies the stored language, then either goes straight to MainActivity when
 * the policy is already agreed, or shows a consent dialog that can only be left through its two
 * buttons.
 */
package com.drariro.aizzppt.aiui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.manager.mine.PolicyManager;

/**
 * The launcher. It applies the stored language; until the privacy policy is agreed (a fresh
 * install, or consent revoked in Settings) it asks for consent: agreeing stores it and leads to the
 * main screen, which runs the first-launch and daily checks; disagreeing closes the app.
 * SetLanguageActivity restarts the app through here after a language change.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the consent dialog's texts already use the stored language.
        BaseApplication.getInstance().applyLanguage();
        PolicyManager policyManager = new PolicyManager(this);
        if (policyManager.isAgreed()) {
            openMain();
            return;
        }
        // Neither cancelable nor closable by an outside touch, so back or a tap beside it cannot
        // skip the choice.
        new ConfirmDialog.Builder<>(this)
                .setContentView(R.layout.dialog_consent_privacy)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.agreement, (dialog, v) -> {
                    dialog.dismiss();
                    // Stored before openMain, so the agreement is already saved when the main
                    // screen starts.
                    policyManager.setPrivacyStatus(1);
                    openMain();
                })
                .setOnClickListener(R.id.disagreement, (dialog, v) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes this screen off the back stack, so back from the main screen does not
        // return here.
        finish();
    }
}
