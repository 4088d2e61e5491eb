/*
 * Helpers that open the main screen on its mine tab and click a row of the tab's service list by a
 * text the row shows. tap scrolls through the list one row at a time, so rows off screen are found
 * too, and it fails with an AssertionError naming the text when no row matches.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;

/** The mine tab from the start, and tapping one of its rows by its text. */
final class MineTab {

    private MineTab() {
    }

    static MainActivity open() {
        MainActivity main = AppTestSupport.openMain();
        main.getBinding().mineLayout.performClick();
        // Settling lets the pager switch to the mine tab before its list is looked up.
        AppTestSupport.settle(200);
        return main;
    }

    static void tap(MainActivity main, String text) {
        RecyclerView rows = main.findViewById(R.id.m_service_rv);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            int position = i;
            rows.scrollToPosition(position);
            // A refresh of the rows (e.g. a late rights answer) leaves no holder until the next layout.
            AppTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null, 5000);
            View row = rows.findViewHolderForAdapterPosition(position).itemView;
            if (AppTestSupport.visibleTexts(row).contains(text)) {
                row.performClick();
                AppTestSupport.settle(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
