/*
 * Shared steps for the create-tab tests. open moves the main screen to tab 2 and returns its
 * fragment. openForm goes on to tap a prompt and fill the form's first field. result waits for the
 * streamed answer on the screen that opens after a submit. Callers use them in that order, with
 * their own submit click between openForm and result.
 */
package com.drariro.aizzppt.aiui.activity.create;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.fragment.create.CreateSortFragment;
import com.drariro.aizzppt.aiui.fragment.main.CreateCategoryFragment;

import java.time.Duration;

/** The create tab from the start, its prompt forms and the streamed result they lead to. */
final class CreateTab {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private CreateTab() {
    }

    static CreateCategoryFragment open(MainActivity main) {
        main.getBinding().createLayout.performClick();
        AppTestSupport.settle(200);
        // Index 2 of the main pager is the page behind the create tab.
        return (CreateCategoryFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(2);
    }

    /** Taps a prompt on the tab's current page and fills its first (topic) field. */
    static PromptToCreateActivity openForm(MainActivity main, String title, String topic) {
        CreateCategoryFragment tab = open(main);
        // Only the page the inner pager currently shows is searched, so the prompt title must be
        // on that page.
        CreateSortFragment page = (CreateSortFragment) ((FragmentPagerAdapter) tab.getBinding().viewPager.getAdapter())
                .getItem(tab.getBinding().viewPager.getCurrentItem());
        AppTestSupport.tap(page.getBinding().recyclerView, title);
        PromptToCreateActivity form = AppTestSupport.startNext(PromptToCreateActivity.class);
        ((EditText) form.getBinding().itemsContainer.getChildAt(0).findViewById(R.id.m_input_et)).setText(topic);
        return form;
    }

    /** The result screen the app opened, after its loader and until the streamed answer ends. */
    static CreateResultActivity result() {
        CreateResultActivity result = AppTestSupport.startNext(CreateResultActivity.class);
        // Advances the main looper's clock by a second so the loader's delayed steps run before
        // the wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The stream counts as finished once the text ends with a full-width period. Until it
        // does, the wait goes on for up to 10000 ms.
        AppTestSupport.waitUntil(() -> result.getBinding().answerText.getText().toString().endsWith("。"), 10000);
        AppTestSupport.settle(300);
        return result;
    }
}
