/*
 * onCreate fills fixed choice grids and starts the asynchronous model load. Taps call the select
 * methods, which move a working index and mark exactly one adapter item selected. Confirm copies
 * each working index into its saved twin, writes every choice to SPUtils under keys such as
 * ModelCode, Sheet and Audience, hands the adapter items to OnGenerateListener and dismisses.
 * Cancel, back, outside taps and every dismiss reselect the saved indexes, while reset zeroes both
 * sets and writes the first entries' values. restoreSettings and the click handlers rely on
 * onCreate having run first.
 */
package com.drariro.aizzppt.aiui.dialog.ppt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.ThemeSetInfoAdapter;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.bean.ppt.ThemeSetInfo;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.utils.SPUtils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig;

/**
 * Bottom-sheet dialog for choosing PPT model, page count, scene, audience, language, reporter name
 * and input mode. Each choice list keeps a working index, changed by taps, and a saved index,
 * changed only on confirm or reset.
 */
public class PptSettingDialog extends Dialog implements DialogStyleConfig.DialogCallback {

    /**
     * One container per tab, looked up by the init methods in onCreate. showTabLayout toggles
     * them, so each must also be added to tabLayouts.
     */
    private LinearLayout modelLayout;
    private LinearLayout sheetLayout;
    private LinearLayout audienceLayout;
    private LinearLayout sceneLayout;
    private LinearLayout languageLayout;
    private LinearLayout reporterLayout;
    private LinearLayout inputWayLayout;
    private RecyclerView modelRecyclerView;
    private RecyclerView sheetRecyclerView;
    private RecyclerView audienceRecyclerView;
    private RecyclerView sceneRecyclerView;
    private RecyclerView languageRecyclerView;
    /**
     * Stays null until loadPptModels succeeds, while the other adapters exist as soon as onCreate
     * has run.
     */
    private PptModelAdapter modelAdapter;
    private ThemeSetInfoAdapter sheetAdapter;
    private ThemeSetInfoAdapter audienceAdapter;
    private ThemeSetInfoAdapter sceneAdapter;
    private ThemeSetInfoAdapter languageAdapter;
    private EditText audienceEditText;
    private EditText sceneEditText;
    private NestedScrollView audienceScrollView;
    private NestedScrollView sceneScrollView;
    private EditText reporterEditText;
    private SwitchButton inputWayButton;

    /**
     * showTabLayout walks only this list, so a container that is not in it is never hidden.
     */
    private List<LinearLayout> tabLayouts = new ArrayList<>();
    /**
     * Filled by the model load callback and empty until then. Confirm and reset check this before
     * reading from it.
     */
    private List<PPTModelInfo> modelList = new ArrayList<>();
    /**
     * Each saved and working pair starts at 0, the first entry of its list, which is also the
     * entry the init methods mark as selected.
     */
    private int savedModelIndex = 0;
    private int modelIndex = 0;
    private int savedSheetIndex = 0;
    private int sheetIndex = 0;
    private int savedAudienceIndex = 0;
    private int audienceIndex = 0;
    private int savedSceneIndex = 0;
    private int sceneIndex = 0;
    private int savedLanguageIndex = 0;
    private int languageIndex = 0;
    /**
     * The switch updates it right away, but it is persisted only on confirm.
     */
    boolean inputAllFlag = false;

    /**
     * Set through setGenerateListener. Without it, confirm and reset still store values but report
     * nothing.
     */
    private OnGenerateListener generateListener;
    private Context context;

    /**
     * Called with the chosen adapter items on confirm and with the first items on reset.
     * isAllParse carries the input-mode switch.
     */
    public interface OnGenerateListener {
        void onGenerate(PPTModelInfo selectedModel, ThemeSetInfo selectedSheet, 
                       ThemeSetInfo selectedAudience, ThemeSetInfo selectedScene, 
                       ThemeSetInfo selectedLanguage, boolean isAllParse);
    }

    /**
     * Only stores the context and wires the close listeners. The views exist only after onCreate,
     * which Dialog runs on the first show.
     */
    public PptSettingDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Touching outside or pressing back rolls the working selections back to the saved ones,
        // but only when a generate listener is set.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Android follows a cancel with a dismiss, so the same rollback runs again right
                // after this with the same indexes.
                if (generateListener != null) {
                    selectModel(savedModelIndex);
                    selectSheet(savedSheetIndex);
                    selectAudience(savedAudienceIndex);
                    selectScene(savedSceneIndex);
                    selectLanguage(savedLanguageIndex);
                }
            }
        });

        // This runs after every dismiss, including confirm and reset. By then the saved indexes
        // already equal the working ones, so only unconfirmed taps are undone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (generateListener != null) {
                    selectModel(savedModelIndex);
                    selectSheet(savedSheetIndex);
                    selectAudience(savedAudienceIndex);
                    selectScene(savedSceneIndex);
                    selectLanguage(savedLanguageIndex);
                }
            }
        });
    }
    
    /**
     * Shows exactly one container and hides every other one in tabLayouts.
     */
    private void showTabLayout(LinearLayout tabToShow){
        for (LinearLayout tabLayout : tabLayouts) {
            tabLayout.setVisibility(tabLayout == tabToShow ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Builds the audience grid from a fixed list in three columns, with the first entry selected
     * and the custom entry last.
     */
    private void initAudienceView(){
        audienceLayout = findViewById(R.id.m_audience_ll);
        audienceRecyclerView = findViewById(R.id.m_audience_rv);
        audienceEditText = findViewById(R.id.m_audience_et);
        audienceScrollView = findViewById(R.id.m_audience_sv);

        List<ThemeSetInfo> list = new ArrayList<>();
        list.add(new ThemeSetInfo("大众","大众",true));
        list.add(new ThemeSetInfo("医护","医护"));
        list.add(new ThemeSetInfo("教师","教师"));
        list.add(new ThemeSetInfo("学生","学生"));
        list.add(new ThemeSetInfo("员工","员工"));
        list.add(new ThemeSetInfo("老板","老板"));
        list.add(new ThemeSetInfo("投资者","投资者"));
        list.add(new ThemeSetInfo("面试官","面试官"));
        list.add(new ThemeSetInfo("同事","同事"));
        list.add(new ThemeSetInfo("商业","商业"));
        list.add(new ThemeSetInfo("公务","公务"));
        list.add(new ThemeSetInfo("自定义","自定义"));

        // The click listener is set before the data, and the grid layout comes after the adapter.
        // Both are in place before the dialog is drawn.
        audienceAdapter = new ThemeSetInfoAdapter();
        audienceAdapter.setOnItemClickListener(audienceClickListener);
        audienceAdapter.setList(list);
        audienceRecyclerView.setAdapter(audienceAdapter);
        audienceRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        audienceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }

            @Override
            public void afterTextChanged(Editable s){
                // This index check assumes the "自定义" entry is the last item in the list. If items
                // are reordered, typed text is never stored.
                if (audienceIndex == audienceAdapter.getData().size() -1){
                    for (ThemeSetInfo audienceInfo:audienceAdapter.getData()) {
                        // The match is on the displayed text, which setKey never changes, so every
                        // later keystroke finds the same entry again.
                        if ("自定义".equals(audienceInfo.getText())){
                            // The typed text replaces the key of the custom entry, so the
                            // confirmed value carries the user's wording.
                            audienceInfo.setKey(s.toString());
                            // Only the first custom entry is updated.
                            return;
                        }
                    }
                }
            }
        });
    }

    private void initReporterView(){
        reporterLayout = findViewById(R.id.m_reporter_ll);
        reporterEditText = findViewById(R.id.m_reporter_et);
        // The default's type decides the cast. The cursor is then placed after the existing text.
        String reporterText = (String) SPUtils.get("REPORTER", "AI制作PPT");
        reporterEditText.setText(reporterText);
        // Without this, the cursor would sit at the start of the restored name.
        reporterEditText.setSelection(reporterText.length());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectModel(int position){
        // Closing the dialog calls this too, also before the model list has arrived.
        if (modelAdapter == null) {
            return;
        }
        // Set before the loop, so a tap on a row redraws that row even when it was already
        // selected.
        modelIndex = position;
        modelAdapter.getItem(position).setSelect(true);
        // Clears every other item's flag, so exactly one model is selected whatever the previous
        // state was.
        for (int i = 0; i < modelAdapter.getData().size(); i++){
            if (i != position){
                modelAdapter.getItem(i).setSelect(false);
            }
        }
        // getSelectedIndex returns -1 when nothing was highlighted yet. Only the old row and the
        // new row are redrawn, not the whole list.
        int oldIndex = modelAdapter.getSelectedIndex();
        modelAdapter.setSelectedIndex(position);
        if (oldIndex != -1){
            modelAdapter.notifyItemChanged(oldIndex);
        }
        // If the old and new rows are the same, that row is simply notified twice.
        modelAdapter.notifyItemChanged(position);
    }

    /**
     * Builds the page-count grid. The first range starts selected, matching savedSheetIndex 0 and
     * the value that reset stores.
     */
    private void initSheetView(){
        sheetLayout = findViewById(R.id.m_sheep_ll);
        sheetRecyclerView = findViewById(R.id.m_sheep_rv);

        List<ThemeSetInfo> list = new ArrayList<>();
        // The first argument is the label shown to the user and the second is the key stored. For
        // example, "15-20页" is stored as "lengthy".
        list.add(new ThemeSetInfo("10-15页","standard",true));
        list.add(new ThemeSetInfo("15-20页","lengthy"));
        list.add(new ThemeSetInfo("20-25页","superLengthy"));

        sheetAdapter = new ThemeSetInfoAdapter();
        sheetAdapter.setOnItemClickListener(sheetClickListener);
        sheetAdapter.setList(list);
        sheetRecyclerView.setAdapter(sheetAdapter);
        sheetRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    /**
     * Posted from selectAudience, so it runs after the edit box has become visible.
     */
    private void scrollAudienceDown(){
        audienceScrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Follows the same steps as selectAudience. It records the working index, shows the edit box
     * only for the custom entry, marks one item selected and redraws the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectScene(int position){
        sceneIndex = position;
        ThemeSetInfo sceneInfo= sceneAdapter.getItem(position);
        if (sceneInfo.getText().equals("自定义")){
            sceneEditText.setVisibility(View.VISIBLE);
            // Posted so the scroll runs after layout, once the newly visible edit box has a
            // height.
            sceneScrollView.post(() ->scrollSceneDown());
        }else{
            sceneEditText.setVisibility(View.GONE);
        }
        sceneInfo.setSelect(true);
        for (int i = 0; i < sceneAdapter.getData().size(); i++){
            if (i != position){
                sceneAdapter.getItem(i).setSelect(false);
            }
        }
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * The switch starts from the stored INPUT_ALL value. The cast assumes a boolean was stored, as
     * confirm and reset do.
     */
    private void initInputWayView(){
        inputWayLayout = findViewById(R.id.m_input_way_ll);
        inputWayButton = findViewById(R.id.m_input_way_btn);
        inputAllFlag = (boolean)SPUtils.get("INPUT_ALL", false);
        inputWayButton.setChecked(inputAllFlag);
        inputWayButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Cancel and dismiss do not restore this flag. restoreSettings reloads it from
                // storage.
                inputAllFlag = isChecked;
            }
        });
    }


    /**
     * Only requests the model list. Everything that depends on it is built in the callback, so
     * onCreate does not wait.
     */
    private void initModelView(){
        modelLayout = findViewById(R.id.m_model_ll);
        modelRecyclerView = findViewById(R.id.m_model_rv);

        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> models) {
                // Once this adapter exists, selectModel no longer returns early.
                modelAdapter = new PptModelAdapter();
                modelList.addAll(models);
                // The first model starts selected and its code is stored at once. An empty result
                // list fails on get(0).
                modelList.get(0).setSelect(true);
                modelAdapter.setList(modelList);
                SPUtils.put("ModelCode", modelList.get(0).code);
                modelAdapter.setOnItemClickListener(modelClickListener);
                // Layout manager and adapter are attached only now, so the model grid stays empty
                // until the data arrives.
                modelRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                modelRecyclerView.setAdapter(modelAdapter);
            }
        });
    }

    /**
     * Builds the scene grid like the audience one: fixed entries, three columns, the first
     * selected and the custom entry last.
     */
    private void initSceneView(){
        sceneLayout = findViewById(R.id.m_scene_ll);
        sceneRecyclerView = findViewById(R.id.m_scene_rv);
        sceneEditText = findViewById(R.id.m_scene_et);
        sceneScrollView = findViewById(R.id.m_scene_sv);

        List<ThemeSetInfo> list = new ArrayList<>();
        list.add(new ThemeSetInfo("通用","通用",true));
        list.add(new ThemeSetInfo("公众演讲","公众演讲"));
        list.add(new ThemeSetInfo("个人介绍","个人介绍"));
        list.add(new ThemeSetInfo("公告","公告"));
        list.add(new ThemeSetInfo("产品介绍","产品介绍"));
        list.add(new ThemeSetInfo("分析报告","分析报告"));
        list.add(new ThemeSetInfo("解决方案","解决方案"));
        list.add(new ThemeSetInfo("会议流程","会议流程"));
        list.add(new ThemeSetInfo("自定义","自定义"));

        sceneAdapter = new ThemeSetInfoAdapter();
        sceneAdapter.setOnItemClickListener(sceneClickListener);
        sceneAdapter.setList(list);
        sceneRecyclerView.setAdapter(sceneAdapter);
        sceneRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        sceneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }

            @Override
            public void afterTextChanged(Editable s){
                // Same rule as the audience box: the custom entry must remain last.
                if (sceneIndex == sceneAdapter.getData().size() -1){
                    for (ThemeSetInfo sceneInfo: sceneAdapter.getData()) {
                        if ("自定义".equals(sceneInfo.getText())){
                            // Only the key changes. The displayed text stays the same, so the
                            // selected chip still shows the custom label.
                            sceneInfo.setKey(s.toString());
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Posted from selectScene, so it runs after the edit box has become visible.
     */
    private void scrollSceneDown(){
        sceneScrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Reset has no confirmation step and writes the defaults straight away.
     */
    private void onResetClick(View view) {
        resetAll();
    }
    
    /**
     * Two languages, each shown by its label and stored by its key. The first, with key zh_hans,
     * is what reset stores.
     */
    private void initLanguageView(){
        languageLayout = findViewById(R.id.m_language_ll);
        languageRecyclerView = findViewById(R.id.m_language_rv);

        List<ThemeSetInfo> list = new ArrayList<>();
        list.add(new ThemeSetInfo("中文","zh_hans",true));
        list.add(new ThemeSetInfo("英文","en"));

        languageAdapter = new ThemeSetInfoAdapter();
        languageAdapter.setOnItemClickListener(languageClickListener);
        languageAdapter.setList(list);
        languageRecyclerView.setAdapter(languageAdapter);
        languageRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    /**
     * The working and saved indexes are reset together, so the dismiss listener keeps the reset
     * choice. The edit boxes are cleared before selecting index 0, which hides them.
     */
    private void resetAll() {
        // Until the model list has arrived there is no first model to go back to.
        if (modelList.isEmpty()) {
            return;
        }
        // 重置模型选择
        modelIndex = 0;
        savedModelIndex = 0;
        selectModel(0);
        // Writes the same code that initModelView stored when the list arrived.
        SPUtils.put("ModelCode", modelList.get(0).code);
        
        // 重置页数选择
        sheetIndex = 0;
        savedSheetIndex = 0;
        selectSheet(0);
        // This stored value is written directly and is the first sheet's key, as selected above.
        SPUtils.put("Sheet", "standard");
        
        // 重置受众选择
        audienceIndex = 0;
        savedAudienceIndex = 0;
        // audienceIndex is already 0 here, so the watcher fired by setText skips its update and
        // the custom entry keeps its last typed key.
        audienceEditText.setText("");
        selectAudience(0);
        // These stored values are literals equal to the first entries' keys in the init methods,
        // so changing a list's first entry means changing them too.
        SPUtils.put("Audience", "大众");
        
        // 重置场景选择
        sceneIndex = 0;
        savedSceneIndex = 0;
        sceneEditText.setText("");
        selectScene(0);
        SPUtils.put("Scene", "通用");
        
        // 重置语言选择
        languageIndex = 0;
        savedLanguageIndex = 0;
        selectLanguage(0);
        SPUtils.put("Language", "zh_hans");
        
        // 重置汇报人
        SPUtils.put("REPORTER", "AI制作PPT");
        
        // 重置输入方式
        SPUtils.put("INPUT_ALL", false);

        // 将重置后的选择传给调用者
        if (generateListener != null) {
            // Reset always reports isAllParse as false, matching the INPUT_ALL value just stored.
            PPTModelInfo resetModel = modelList.get(modelIndex);
            ThemeSetInfo resetSheet = sheetAdapter.getItem(sheetIndex);
            ThemeSetInfo resetAudience = audienceAdapter.getItem(audienceIndex);
            ThemeSetInfo resetScene = sceneAdapter.getItem(sceneIndex);
            ThemeSetInfo resetLanguage = languageAdapter.getItem(languageIndex);
            generateListener.onGenerate(resetModel, resetSheet, resetAudience, resetScene, resetLanguage, false);
        }

        // 关闭对话框
        dismiss();
    }

    /**
     * The order here must match the indexes in switchTab: 0 model, 1 sheet, 2 scene, 3 audience, 4
     * language, 5 reporter, 6 input mode. Note that scene comes before audience.
     */
    private void initTabLayouts() {
        // These fields are null until their init methods have run, so this must be called after
        // them in onCreate.
        tabLayouts.add(modelLayout);
        tabLayouts.add(sheetLayout);
        tabLayouts.add(sceneLayout);
        tabLayouts.add(audienceLayout);
        tabLayouts.add(languageLayout);
        tabLayouts.add(reporterLayout);
        tabLayouts.add(inputWayLayout);
    }

    /**
     * Marks exactly one page-count entry selected and redraws the grid. sheetIndex is the working
     * index that confirm later copies.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectSheet(int position) {
        sheetIndex = position;
        sheetAdapter.getItem(position).setSelect(true);
        for (int i = 0; i < sheetAdapter.getData().size(); i++) {
            if (i != position) {
                sheetAdapter.getItem(i).setSelect(false);
            }
        }
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * Marks exactly one language selected and redraws the grid. Because the list has two entries,
     * only positions 0 and 1 exist.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectLanguage(int position) {
        languageIndex = position;
        languageAdapter.getItem(position).setSelect(true);
        for (int i = 0; i < languageAdapter.getData().size(); i++) {
            if (i != position) {
                languageAdapter.getItem(i).setSelect(false);
            }
        }
        languageAdapter.notifyDataSetChanged();
    }

    /**
     * The click listeners are field initializers, so they exist before the constructor body runs
     * and before onCreate hands them to the adapters.
     */
    OnItemClickListener modelClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
            selectModel(position);
        }
    };

    OnItemClickListener sheetClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
            selectSheet(position);
        }
    };

    OnItemClickListener audienceClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
            selectAudience(position);
        }
    };

    OnItemClickListener sceneClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
            selectScene(position);
        }
    };

    OnItemClickListener languageClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
            selectLanguage(position);
        }
    };

    /**
     * Indexes outside 0 to 6 are ignored and leave the current tab visible.
     */
    private void switchTab(int index) {
        // For example, index 2 shows the scene container, which is third in tabLayouts and comes
        // before audience.
        if (index == 0) {
            showTabLayout(modelLayout);
        } else if (index == 1) {
            showTabLayout(sheetLayout);
        } else if (index == 2) {
            showTabLayout(sceneLayout);
        } else if (index == 3) {
            showTabLayout(audienceLayout);
        } else if (index == 4) {
            showTabLayout(languageLayout);
        } else if (index == 5) {
            showTabLayout(reporterLayout);
        } else if (index == 6) {
            showTabLayout(inputWayLayout);
        }
    }

    /**
     * Stores the choices in a fixed order and stops at the first custom box that is left empty.
     */
    private void onConfirmClick(View view) {
        // Until the model list has arrived no model can be confirmed.
        if (modelList.isEmpty()) {
            return;
        }
        // After this block the saved index always equals the working index. That is what lets the
        // later dismiss keep the confirmed choice.
        if (modelIndex != savedModelIndex) {
            savedModelIndex = modelIndex;
        }
        // Every key is written on each confirm, even when nothing has changed.
        SPUtils.put("ModelCode", modelList.get(savedModelIndex).code);
        
        if (sheetIndex != savedSheetIndex) {
            savedSheetIndex = sheetIndex;
        }
        SPUtils.put("Sheet", sheetAdapter.getItem(savedSheetIndex).getKey());
        
        if (audienceIndex != savedAudienceIndex) {
            savedAudienceIndex = audienceIndex;
        }
        // An empty custom audience shows a toast and returns without dismissing. By this point the
        // model and sheet values are already stored and their saved indexes updated.
        if (audienceEditText.getText().toString().equals("") && audienceAdapter.getItem(audienceIndex).getText().equals("自定义")){
            showToast("请输入自定义受众");
            return;
        }
        // This writes the key as edited in afterTextChanged when the custom entry is chosen.
        SPUtils.put("Audience", audienceAdapter.getItem(audienceIndex).getKey());

        if (sceneIndex != savedSceneIndex) {
            savedSceneIndex = sceneIndex;
        }
        // Same check for the scene. The audience is already stored by the time this returns.
        if (sceneEditText.getText().toString().equals("") && sceneAdapter.getItem(sceneIndex).getText().equals("自定义")){
            showToast("请输入自定义场景");
            return;
        }
        SPUtils.put("Scene", sceneAdapter.getItem(sceneIndex).getKey());

        if (languageIndex != savedLanguageIndex) {
            savedLanguageIndex = languageIndex;
        }
        SPUtils.put("Language", languageAdapter.getItem(savedLanguageIndex).getKey());
        // The reporter name is stored exactly as typed, including an empty string, because no
        // check applies to it.
        SPUtils.put("REPORTER", reporterEditText.getText().toString());
        SPUtils.put("INPUT_ALL", inputAllFlag);
        
        // 将选择的数据传给调用者
        if (generateListener != null) {
            // The listener receives the adapter items themselves, including any key edited through
            // the custom boxes.
            PPTModelInfo selectedModel = modelList.get(modelIndex);
            ThemeSetInfo selectedSheet = sheetAdapter.getItem(sheetIndex);
            ThemeSetInfo selectedAudience = audienceAdapter.getItem(audienceIndex);
            ThemeSetInfo selectedScene = sceneAdapter.getItem(sceneIndex);
            ThemeSetInfo selectedLanguage = languageAdapter.getItem(languageIndex);
            generateListener.onGenerate(selectedModel, selectedSheet, selectedAudience, selectedScene, selectedLanguage, inputAllFlag);
        }
        
        // The dismiss listener then reselects the saved indexes, which now equal the working ones.
        dismiss();
    }

    /**
     * The rollback is applied before dismiss. Because it already matches, the dismiss listener's
     * second rollback changes nothing.
     */
    private void onCancelClick(View view) {
        selectModel(savedModelIndex);
        selectSheet(savedSheetIndex);
        selectAudience(savedAudienceIndex);
        selectScene(savedSceneIndex);
        selectLanguage(savedLanguageIndex);
        dismiss();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectAudience(int position){
        // Set first, because the audience text watcher compares against it to decide whether
        // typing updates the custom entry.
        audienceIndex = position;
        ThemeSetInfo audienceInfo= audienceAdapter.getItem(position);
        // Choosing the custom entry reveals the text box and scrolls it into view. Any other
        // choice hides the box, but its text is kept.
        if (audienceInfo.getText().equals("自定义")){
            audienceEditText.setVisibility(View.VISIBLE);
            audienceScrollView.post(() ->scrollAudienceDown());
        }else{
            audienceEditText.setVisibility(View.GONE);
        }
        audienceInfo.setSelect(true);
        for (int i = 0; i < audienceAdapter.getData().size(); i++){
            if (i != position){
                audienceAdapter.getItem(i).setSelect(false);
            }
        }
        // Every row is redrawn, unlike the model list, which only redraws the changed rows.
        audienceAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_set_up);
        // The window fills the width, takes its content height, and sits at the bottom of the
        // screen.
        Window window = getWindow();
        if (window != null){
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogStyle);
            window.setGravity(Gravity.BOTTOM);
        }

        // The model list loads asynchronously, so its adapter may still be missing when the other
        // lists are already built.
        initModelView();
        initSheetView();
        initAudienceView();
        initSceneView();
        initLanguageView();
        initReporterView();
        initInputWayView();
        initTabLayouts();

        // The close button calls dismiss, not cancel, so the cancel listener does not fire for it,
        // only the dismiss listener.
        findViewById(R.id.m_sure_tv).setOnClickListener(view -> onConfirmClick(view));
        findViewById(R.id.m_reset_tv).setOnClickListener(view -> onResetClick(view));
        findViewById(R.id.m_cancel_iv).setOnClickListener(view -> onCancelClick(view));
    }

    /**
     * Reloads the stored reporter name and input mode. The views are created in onCreate, so this
     * must be called only after the dialog has been shown once.
     */
    public void restoreSettings() {
        String reporterText = (String) SPUtils.get("REPORTER", "AI制作PPT");
        reporterEditText.setText(reporterText);
        reporterEditText.setSelection(reporterText.length());

        // Like initInputWayView, this assumes INPUT_ALL was stored as a boolean.
        inputAllFlag = (boolean)SPUtils.get("INPUT_ALL", false);
        inputWayButton.setChecked(inputAllFlag);
    }

    /**
     * Without a listener, closing the dialog does not roll back unconfirmed taps, so they stay
     * visible the next time it is shown.
     */
    public void setGenerateListener(OnGenerateListener listener) {
        this.generateListener = listener;
    }
}
