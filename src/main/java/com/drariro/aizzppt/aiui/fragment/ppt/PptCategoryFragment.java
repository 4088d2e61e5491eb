/*
 * Shows one of five lists of presentation templates in a single vertical RecyclerView and routes
 * taps to the matching creation screen. The base class calls lazyLoad, which reads the category
 * index from the arguments set by newInstance and runs one setup method. That method fills a
 * ColumnSortAdapter from PPTDataManager and binds a click handler. Each handler turns the tapped
 * item's id into a prompt id string. That string goes to openPromptPpt or openCoursewarePpt, which
 * fetch a PPTSortInfo from CreateSortManager and copy its fields into intent extras. The thesis
 * list can also open PaperToPptActivity directly.
 */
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

public class PptCategoryFragment extends LazyLoadFragment<PptListBinding> {


    /**
     * Only the adapter field for the chosen category is assigned; the other four stay null, and
     * each click handler reads only its own field.
     */
    private ColumnSortAdapter workAdapter;
    /**
     * Category index taken from the "key" argument in loadData; it selects which setup method
     * runs.
     */
    private int sortType;

    /**
     * The type goes into the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static PptCategoryFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("key", type);
        PptCategoryFragment fragment = new PptCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * All five setup methods share one pattern: a fresh adapter, data from PPTDataManager, a
     * listener forwarding the tapped position, then the adapter and a vertical LinearLayoutManager
     * on the binding's one recycler view.
     */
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


    private void setupMedicalList() {
        medicalAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getMedicalTemplates();
        medicalAdapter.setData(list);
        medicalAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onMedicalItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(medicalAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    private ColumnSortAdapter medicalAdapter;

    private void setupLifeList() {
        lifeAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getLifeTemplates();
        lifeAdapter.setData(list);
        lifeAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onLifeItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(lifeAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

    }

    private ColumnSortAdapter lifeAdapter;


    private void setupWorkList() {
        workAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getWorkTemplates();
        workAdapter.setData(list);
        workAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onWorkItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(workAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    private void setupThesisList() {
        thesisAdapter = new ColumnSortAdapter(requireContext());
        List<TextBean> list = PPTDataManager.getInstance().getThesisTemplates();
        thesisAdapter.setData(list);
        thesisAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onThesisItemClick(recyclerView, itemView, position);
        });
        getBinding().recyclerView.setAdapter(thesisAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    private ColumnSortAdapter thesisAdapter;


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
       // Without arguments sortType keeps its current value, which is 0 on first load, so the
       // course list is shown.
       if (getArguments()!=null)sortType = getArguments().getInt("key",0);
        // A value outside 0 to 4 matches no case, and the recycler view is left with no adapter.
        switch (sortType){
            case 0:
                setupCourseList();
                break;
            case 1:
                setupThesisList();
                break;
            case 2:
                setupWorkList();
                break;
            case 3:
                setupLifeList();
                break;
            case 4:
                setupMedicalList();
                break;
        }

    }


    /**
     * Ids 0 to 2 open PaperToPptActivity, passing the template id and title on. Id 3 uses the
     * prompt flow with prompt id "2". Any other id does nothing.
     */
    private void onThesisItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The bean's id picks the branch, not the position, so the mapping does not depend on
        // where an item sits in the list.
        TextBean bean = thesisAdapter.getItem(position);
        switch (bean.id) {
            case 0:
            case 1:
            case 2: {
                Intent intent = new Intent();
                intent.putExtra("key", bean.id);
                intent.putExtra("title", bean.title);
                intent.setClass(requireActivity(), PaperToPptActivity.class);
                startActivity(intent);
            } break;
            case 3: {
                openPromptPpt("2");
            } break;

        }
    }

    /**
     * Ids map to prompt ids out of order. For example, id 0 gives "1", id 1 gives "0" and id 5
     * gives "4". Ids above 5 do nothing.
     */
    private void onWorkItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = workAdapter.getItem(position);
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
    /**
     * Ids 0 to 3 use the courseware lookup with the same number as a string. Id 4 switches to the
     * prompt flow with "5".
     */
    private void onCourseItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = courseAdapter.getItem(position);
        switch (bean.id) {
            case 0: {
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

    /**
     * Ids 0 to 3 map in order to prompt ids "13" to "16", that is, id plus 13. Id 2, for example,
     * opens "15".
     */
    private void onMedicalItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = medicalAdapter.getItem(position);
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

    /**
     * Ids 0 to 3 map in order to prompt ids "9" to "12", that is, id plus 9.
     */
    private void onLifeItemClick(RecyclerView recyclerView, View itemView, int position) {
        TextBean bean = lifeAdapter.getItem(position);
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
        // A null result means CreateSortManager holds no entry for this id. A toast shows the
        // fixed message with the id appended, and no activity starts.
        if (pptSortInfo==null){
            showToast("\u8be5\u529f\u80fd\u6682\u672a\u5f00\u653e: "+promptId);
            return;
        }
        Intent intent = new Intent();
        // The promptId extra is taken from the PPTSortInfo, not from the argument passed in.
        intent.setClass(requireActivity(), PromptToPptActivity.class);
        intent.putExtra("title",pptSortInfo.title);
        intent.putExtra("projectType",pptSortInfo.projectType);
        intent.putExtra("promptId",pptSortInfo.promptId);
        // The list is cast so it is stored as a Serializable extra. A null list passes the cast,
        // and the extra is stored as null.
        intent.putExtra("creaters", (Serializable) pptSortInfo.creaters);
        List<ExampleBean> example = pptSortInfo.example;
        // Examples are added only when present. In that case the receiver finds no "examples"
        // extra at all, rather than a null one.
        if (example!=null)intent.putExtra("examples",(Serializable)example);
        startActivity(intent);
    }

    /**
     * 课件类ppt
     */
    private void openCoursewarePpt(String promptId ) {
        // Uses the courseware lookup rather than the prompt one. The extras also differ: period
        // takes the place of projectType, and no examples are sent.
        PPTSortInfo pptSortInfo = CreateSortManager.getInstance().getCoursewarePromptInfo(promptId);
        if (pptSortInfo==null){
            // Same fallback as the prompt flow: a toast with the id, and nothing is started.
            showToast("\u8be5\u529f\u80fd\u6682\u672a\u5f00\u653e: "+promptId);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), CoursewareToPptActivity.class);
        intent.putExtra("title",pptSortInfo.title);
        intent.putExtra("period",pptSortInfo.period);
        intent.putExtra("promptId",pptSortInfo.promptId);
        intent.putExtra("creaters", (Serializable) pptSortInfo.creaters);
        startActivity(intent);
    }


}
