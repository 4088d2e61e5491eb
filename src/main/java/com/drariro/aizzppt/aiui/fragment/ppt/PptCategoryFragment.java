package com.drariro.aizzppt.aiui.fragment.ppt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.aiui.activity.ppt.CoursewareToPptActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PaperToPptActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PromptToPptActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.ColumnSortAdapter;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.manager.mine.CreateSortManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.network.bean.ppt.ExampleBean;
import com.drariro.aizzppt.network.bean.ppt.PPTSortInfo;

import java.io.Serializable;
import java.util.List;

import app.binding.PptListBinding;

/**
 * Shows one category of PPT generators as a vertical list; which category is chosen by the int
 * passed to newInstance and read back in loadData.
 */
public class PptCategoryFragment extends LazyLoadFragment<PptListBinding> {


    private ColumnSortAdapter sceneAdapter;
    private int sortType;

    /**
     * The type is stored under "key", the same name loadData reads back, so both must change
     * together.
     */
    public static PptCategoryFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("key", type);
        PptCategoryFragment fragment = new PptCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupCourseList() {
        courseAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getCoursewareTemplates();
        courseAdapter.setData(list);
        courseAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onCourseItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(courseAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    private ColumnSortAdapter courseAdapter;


    private void setupLessonList() {
        lessonAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getMedicalTemplates();
        lessonAdapter.setData(list);
        lessonAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onLessonItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(lessonAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    private ColumnSortAdapter lessonAdapter;

    private void setupPaperList() {
        paperAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getLifeTemplates();
        paperAdapter.setData(list);
        paperAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onPaperItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(paperAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

    }

    private ColumnSortAdapter paperAdapter;


    private void setupSceneList() {
        // Every setup method builds a fresh adapter each time it runs and replaces whatever
        // adapter the list held.
        sceneAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getWorkTemplates();
        sceneAdapter.setData(list);
        sceneAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onSceneItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(sceneAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    private void setupTemplateList() {
        templateAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getThesisTemplates();
        templateAdapter.setData(list);
        templateAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onTemplateItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(templateAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    private ColumnSortAdapter templateAdapter;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initContent() {
        initView();
    }

    // Nothing to prepare here; the list is built in lazyLoad().
    private void initView() {
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    private void loadData() {
       // With no arguments or no "key" entry, sortType stays or falls back to 0, which shows the
       // course list.
       if (getArguments()!=null)sortType = getArguments().getInt("key",0);
        // Only the branch taken creates its adapter; the other four stay null, so each click
        // handler may use only its own adapter. A type outside 0..4 leaves the list with no
        // adapter.
        switch (sortType){
            case 0:
                setupCourseList();
                break;
            case 1:
                setupTemplateList();
                break;
            case 2:
                setupSceneList();
                break;
            case 3:
                setupPaperList();
                break;
            case 4:
                setupLessonList();
                break;
        }

    }


    /**
     * Dispatch goes by bean.id, not by list position, so reordering the data keeps each item's
     * target. An id with no case does nothing on click.
     */
    private void onTemplateItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = templateAdapter.getItem(position);
        switch (bean.id) {
            case 0:
            case 1:
            case 2: {
                Intent intent = new Intent();
                // Ids 0 to 2 all open the same screen, which tells them apart by this "key" extra.
                intent.putExtra("key", bean.id);
                intent.putExtra("title", bean.title);
                intent.setClass(requireActivity(), PaperToPptActivity.class);
                startActivity(intent);
            } break;
            case 3: {
                // This item is not a paper screen; it goes to the prompt flow with model id "2".
                openPromptPpt("2");
            } break;

        }
    }

    private void onSceneItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = sceneAdapter.getItem(position);
        switch (bean.id) {
            case 0: {
                openPromptPpt("1");
            } break;
            case 1: {
                openPromptPpt("0");
            } break;
            case 2: {
                openPromptPpt("8");
            } break;
            case 3: {
                openPromptPpt("6");
            } break;
            case 4: {
                openPromptPpt("7");
            } break;
            case 5: {
                openPromptPpt("4");
            } break;

        }
    }
    private void onCourseItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = courseAdapter.getItem(position);
        switch (bean.id) {
            case 0: {
                // Ids 0 to 3 open the courseware flow with the same number as a string; id 4 falls
                // through to the prompt flow instead.
                openCoursewarePpt("0");
            } break;
            case 1: {
                openCoursewarePpt("1");
            } break;
            case 2: {
                openCoursewarePpt("2");
            } break;
            case 3: {
                openCoursewarePpt("3");
            } break;
            case 4: {
                openPromptPpt("5");
            } break;

        }
    }

    private void onLessonItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = lessonAdapter.getItem(position);
        switch (bean.id) {
            case 0: {
               openPromptPpt("13");
            } break;
            case 1: {
                openPromptPpt("14");
            } break;
            case 2: {
                openPromptPpt("15");
            } break;
            case 3: {
                openPromptPpt("16");
            } break;

        }
    }

    private void onPaperItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = paperAdapter.getItem(position);
        switch (bean.id) {
            case 0: {
                openPromptPpt("9");
            } break;
            case 1: {
                openPromptPpt("10");
            } break;
            case 2: {
                openPromptPpt("11");
            } break;
            case 3: {
                openPromptPpt("12");
            } break;

        }
    }


    /**
     * 提示词ppt
     */
    private void openPromptPpt(String promptId ) {
        PPTSortInfo pptSortInfo = CreateSortManager.getInstance().getPromptSortInfo(promptId);
        // An id the manager does not know returns null. The user then gets a toast ending in that
        // id, and nothing opens.
        if (pptSortInfo==null){
            showToast("\u8be5\u529f\u80fd\u6682\u672a\u5f00\u653e: "+promptId);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PromptToPptActivity.class);
        intent.putExtra("title",pptSortInfo.title);
        intent.putExtra("projectType",pptSortInfo.projectType);
        intent.putExtra("promptId",pptSortInfo.promptId);
        // A null list passes through the cast; a non-null list that is not Serializable throws
        // ClassCastException here.
        intent.putExtra("creaters", (Serializable) pptSortInfo.creaters);
        List<ExampleBean> example = pptSortInfo.example;
        // Examples are optional. When there are none the extra is left out, so the receiver sees
        // it absent rather than null.
        if (example!=null)intent.putExtra("examples",(Serializable)example);
        startActivity(intent);
    }

    /**
     * 课件类ppt
     */
    private void openCoursewarePpt(String promptId ) {
        // This looks up the courseware table rather than the prompt table, so the same id string
        // can point to a different entry than in openPromptPpt.
        PPTSortInfo pptSortInfo = CreateSortManager.getInstance().getCoursewarePromptInfo(promptId);
        if (pptSortInfo==null){
            showToast("\u8be5\u529f\u80fd\u6682\u672a\u5f00\u653e: "+promptId);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), CoursewareToPptActivity.class);
        intent.putExtra("title",pptSortInfo.title);
        // The courseware screen gets "period" in place of the prompt flow's "projectType", and no
        // examples.
        intent.putExtra("period",pptSortInfo.period);
        intent.putExtra("promptId",pptSortInfo.promptId);
        intent.putExtra("creaters", (Serializable) pptSortInfo.creaters);
        startActivity(intent);
    }


}
