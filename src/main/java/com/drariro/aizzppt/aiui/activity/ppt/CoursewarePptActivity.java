/*
 * Lists the stage templates from PPTDataManager in a single-column grid and routes each tap by the
 * item's id, not its position. Ids 0 to 3 fill an Intent with that stage's example and grade from
 * PptSession, plus course for ids 1 and 2. They then add the courseware prompt extras from
 * CreateSortManager and open CoursewareToPptActivity. Id 4 instead looks up prompt "5" and opens
 * PromptToPptActivity. The adapter built in setupList during initView is read on every click, and
 * a failed prompt lookup shows a toast and opens nothing.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.ColumnSortAdapter;
import com.drariro.aizzppt.manager.mine.CreateSortManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.manager.ppt.PptSession;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.network.bean.ppt.ExampleBean;
import com.drariro.aizzppt.network.bean.ppt.PPTSortInfo;

import java.io.Serializable;
import java.util.List;

import app.binding.CoursewarePptBinding;

public class CoursewarePptActivity extends BaseVBActivity<CoursewarePptBinding> {
    /**
     * Holds the rows; handleItemClick maps a clicked position back to its TextBean through this
     * instance, so it must be the same adapter set on the RecyclerView.
     */
    private ColumnSortAdapter adapter;

    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, false);
        setTitleText("课件PPT");
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupList() {
        adapter = new ColumnSortAdapter(this, R.layout.item_courseware_paper_ppt);
        adapter.setData(PPTDataManager.getInstance().getStageTemplates());
        adapter.setOnItemClickListener((parent, itemView, position) -> this.handleItemClick(parent, itemView, position));
        getBinding().recyclerView.setAdapter(adapter);
        // A GridLayoutManager with a span count of 1 puts one item per row, laying the templates
        // out like a vertical list.
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void handleItemClick(RecyclerView parent, View itemView, int position) {
        // The branch below is chosen by bean.id rather than by position, so reordering the stage
        // templates does not change where a row leads.
        TextBean bean = adapter.getItem(position);
        Intent intent = new Intent();
        switch (bean.id) {
            case 0:
                // Ids 0 to 3 send "key", "title", "example" and "grade". The "title" put here is
                // replaced by the prompt's title in putCoursewarePrompt, because putExtra
                // overwrites a key that is already set.
                intent.putExtra("key", bean.id);
                intent.putExtra("title", bean.title);
                // The cast throws ClassCastException if the returned example object is not
                // Serializable at runtime.
                intent.putExtra("example", (Serializable) PptSession.getData().getKindergartenExample());
                intent.putExtra("grade", PptSession.getData().kindergartenGrade);
                // On a missing prompt the break abandons the half-filled Intent, so no activity
                // starts.
                if (!putCoursewarePrompt(intent, bean.id)) {
                    break;
                }
                intent.setClass(this, CoursewareToPptActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent.putExtra("key", bean.id);
                intent.putExtra("title", bean.title);
                intent.putExtra("example", (Serializable) PptSession.getData().getPrimaryExample());
                intent.putExtra("grade", PptSession.getData().primaryGrade);
                // Only ids 1 and 2 also send "course"; ids 0 and 3 leave that extra unset.
                intent.putExtra("course", PptSession.getData().primaryCourse);
                if (!putCoursewarePrompt(intent, bean.id)) {
                    break;
                }
                intent.setClass(this, CoursewareToPptActivity.class);
                startActivity(intent);
                break;
            case 2: {
                intent.putExtra("key", bean.id);
                intent.putExtra("title", bean.title);
                intent.putExtra("example", (Serializable) PptSession.getData().getSecondaryExample());
                intent.putExtra("grade", PptSession.getData().secondaryGrade);
                intent.putExtra("course", PptSession.getData().secondaryCourse);
                if (!putCoursewarePrompt(intent, bean.id)) {
                    break;
                }
                intent.setClass(this, CoursewareToPptActivity.class);
                startActivity(intent);
                break;
            }
            case 3: {
                intent.putExtra("key", bean.id);
                intent.putExtra("title", bean.title);
                intent.putExtra("example", (Serializable) PptSession.getData().getUniversityExample());
                intent.putExtra("grade", PptSession.getData().universityGrade);
                if (!putCoursewarePrompt(intent, bean.id)) {
                    break;
                }
                intent.setClass(this, CoursewareToPptActivity.class);
                startActivity(intent);
                break;
            }
            case 4: {
                // Id 4 skips the stage extras entirely and goes through the prompt-based screen
                // with prompt id "5".
                openPrompt("5");
                break;
            }
            // Any other id is ignored without feedback.
            default:
                break;
        }
    }

    /**
     * Adds the extras CoursewareToPptActivity reads (title, period, promptId, creaters), taken from
     * the courseware prompt of the same stage id, as PptCategoryFragment sends them. A missing
     * prompt shows a toast naming the id and returns false, so nothing opens.
     */
    private boolean putCoursewarePrompt(Intent intent, int stageId) {
        // The stage id is looked up as a string, e.g. stage 2 queries "2".
        PPTSortInfo info = CreateSortManager.getInstance().getCoursewarePromptInfo(String.valueOf(stageId));
        if (info == null) {
            showToast("该功能暂未开放: " + stageId);
            return false;
        }
        intent.putExtra("title", info.title);
        intent.putExtra("period", info.period);
        intent.putExtra("promptId", info.promptId);
        intent.putExtra("creaters", (Serializable) info.creaters);
        return true;
    }

    private void openPrompt(String promptId) {
        PPTSortInfo info = CreateSortManager.getInstance().getPromptSortInfo(promptId);
        if (info == null) {

            // The toast appends the requested id, e.g. "5", so the unavailable entry can be
            // identified.
            showToast("该功能暂未开放: " + promptId);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, PromptToPptActivity.class);
        intent.putExtra("title", info.title);
        intent.putExtra("projectType", info.projectType);
        intent.putExtra("promptId", info.promptId);
        intent.putExtra("creaters", (Serializable) info.creaters);

        List<ExampleBean> example = info.example;
        // "examples" is added only when the prompt carries a list, so the receiving activity finds
        // the extra absent rather than null.
        if (example != null) {
            intent.putExtra("examples", (Serializable) example);
        }

        startActivity(intent);
    }
}
