/*
 * Lets the user pick a replacement presentation template and hands it back to the calling
 * activity. initView reads the caller's extras and starts the category load; the callback fills
 * two parallel lists of tab titles and fragments and builds a ViewPager with a title indicator
 * from them. The selection is not read from the pager: it arrives as a "refresh" bus event.
 * Confirm returns the selection as a result and closes the screen.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.PagerAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.TitleIndicatorAdapter;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.bean.ppt.TemplateCategoryBean;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.aizzppt.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import app.binding.ReplaceTemplateBinding;

public class ReplaceTemplateActivity extends BaseVBActivity<ReplaceTemplateBinding> {
    
    /**
     * Read from the launching Intent in initView and copied unchanged into the result Intent;
     * outlineId is also passed to every tab fragment.
     */
    private String outlineId;
    private String mainIdea;
    private String remarkStage;
    private String taskId;
    private String traceId;
    
    private List<TemplateCategoryBean.Data.Record> records;

    
    
    // ViewPager相关
    private PagerAdapter pagerAdapter;
    /**
     * Kept parallel to tabFragments: the title at index i labels the fragment at index i, so both
     * lists are always cleared and appended together.
     */
    private List<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> tabFragments = new ArrayList<>();

    /**
     * Set only by onRefresh; stays null until a matching event arrives, and confirming while it is
     * null shows a toast instead of returning.
     */
    private ListPptTemplateItemBean selectedTemplate;

    
    public ReplaceTemplateActivity() {
        super();
        records = new ArrayList<>();
    }
    
    /**
     * 返回选中的模板给调用方Activity
     */
    private void returnSelectedTemplate() {
        // With no selection the activity stays open and no result is set.
        if (selectedTemplate != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("MainIdea", mainIdea);
            resultIntent.putExtra("TemplateId", selectedTemplate.getId());
            resultIntent.putExtra("TemplateCover", selectedTemplate.getCover());
            resultIntent.putExtra("TemplateName", selectedTemplate.getFileName());
            resultIntent.putExtra("OutlineId", outlineId);
            resultIntent.putExtra("RemarkStage", remarkStage);
            resultIntent.putExtra("TaskId", taskId);
            resultIntent.putExtra("TraceId", traceId);
            
            // The result is set before finish() so the caller receives RESULT_OK with these
            // extras.
            setResult(RESULT_OK, resultIntent);

            // Save used template
            Utils.saveUsedTemp(selectedTemplate);

            finish();
        } else {
            showToast("请选择模板");
        }
    }
    
    
    /**
     * 加载模板分类
     */
    private void loadTemplateCategories() {
        HashMap<String, Object> params = new HashMap<>();

        PPTDataManager.getInstance().loadTemplateCategories(params, new PPTDataManager.TemplateCategoryCallback() {

            // On failure the pager still gets the three default tabs, so the screen stays usable
            // without categories.
            @Override
            public void onFailed() {
                // Add default tabs
                tabFragments.clear();
                tabTitles.clear();

                addDefaultTabs();
                
                setupViewPager();

                // Guarded so a null binding is skipped instead of throwing when the callback runs.
                if (getBinding() != null) {
                    getBinding().progressBar.setVisibility(View.GONE);
                }
            }

            // A null or empty category list leaves the tabs and pager as they were and only hides
            // the progress bar.
            @Override
            public void onCategoriesLoaded(List<TemplateCategoryBean.Data.Record> records) {
                // Reset
                if (records != null && records.size() > 0) {
                    // Clear
                    tabFragments.clear();
                    tabTitles.clear();

                    // Add default tabs
                    addDefaultTabs();

                    // Category tabs follow the three defaults; each fragment gets the category
                    // code as its last argument, so three categories give six tabs.
                    for (TemplateCategoryBean.Data.Record record : records) {
                        tabTitles.add(record.getName());
                        PptTemplateListFragment fragment = PptTemplateListFragment.newInstance(outlineId, null, null, 0, record.getCode());
                        tabFragments.add(fragment);
                    }

                    setupViewPager();
                }

                if (getBinding() != null) {
                    getBinding().progressBar.setVisibility(View.GONE);
                }
            }

        });
    }



    
    private void onConfirmClick(View view) {
        // Return selected template to caller
        returnSelectedTemplate();
    }
    
    private void onCancelClick(View view) {
        // Cancel and close activity
        finish();
    }

    
    /**
     * 绑定各种点击事件
     */
    private void bindClickListeners() {
        // 确认按钮
        getBinding().confirmBtn.setOnClickListener(view -> onConfirmClick(view));

        // 取消按钮
        getBinding().cancelBtn.setOnClickListener(view -> onCancelClick(view));
    }    

    
    /**
     * 添加默认标签页
     */
    private void addDefaultTabs() {
        // 添加收藏标签
        tabTitles.add("收藏");
        // The default tabs differ only in the last two arguments: favorites pass 1 and 0, recent
        // passes 0 and -1, and all passes 0 and 0, the same as a category tab with code 0.
        PptTemplateListFragment favoriteFragment = PptTemplateListFragment.newInstance(
            outlineId, null, null, 1, 0);
        tabFragments.add(favoriteFragment);
        
        // 添加最近使用标签
        tabTitles.add("最近使用");
        PptTemplateListFragment recentFragment = PptTemplateListFragment.newInstance(
            outlineId, null, null, 0, -1);
        tabFragments.add(recentFragment);
        
        // 添加全部标签
        tabTitles.add("全部");
        // 获取全部分类的Fragment
        PptTemplateListFragment allFragment = PptTemplateListFragment.newInstance(
            outlineId, null, null, 0, 0);
        tabFragments.add(allFragment);
    }
    
    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // Create ViewPager adapter
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A new adapter is built on every call from the current lists, so the lists must be
        // complete before this runs.
        pagerAdapter.setFragments(tabFragments);
        getBinding().viewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count, so every page is kept alive; with three defaults and
        // four categories it is 7.
        getBinding().viewPager.setOffscreenPageLimit(tabFragments.size());
        
        // Setup tab buttons
        MyCommonNavigator myCommonNavigator = new MyCommonNavigator(this);
        myCommonNavigator.setSkimOver(true);
        
        // Create adapter
        TitleIndicatorAdapter commonNavigatorAdapter = new TitleIndicatorAdapter();
        // The adapter holds the pager so a tapped title can switch to that page.
        commonNavigatorAdapter.setViewPager(getBinding().viewPager);
        
        // Set titles
        commonNavigatorAdapter.addNavigatorTitles(tabTitles);
        myCommonNavigator.setAdapter(commonNavigatorAdapter);
        
        // Set indicator
        getBinding().magicIndicator.setNavigator(myCommonNavigator);
        
        // Bind ViewPager and Indicator
        ViewPagerHelper.bind(getBinding().magicIndicator, getBinding().viewPager);
        
        // Index 2 is the "all" tab, because addDefaultTabs always adds favorites (0), recent (1)
        // and all (2) ahead of any category tabs.
        getBinding().viewPager.setCurrentItem(2);
    }



    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().includeTitle.statusBar);

        // 获取Intent传递的参数
        Intent intent = getIntent();
        // Any missing extra is stored as null and passed back as null in the result.
        outlineId = intent.getStringExtra("OutlineId");
        mainIdea = intent.getStringExtra("MainIdea");
        remarkStage = intent.getStringExtra("RemarkStage");
        taskId = intent.getStringExtra("TaskId");
        traceId = intent.getStringExtra("TraceId");

        // 设置标题
        setTitleText("更换模板");

        // 初始化加载对话框
        refreshLoadingDialog();
        
        // 加载模板分类
        loadTemplateCategories();

        // Bind click listeners
        bindClickListeners();
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) {
        // Other actions on the same tag are ignored; a later matching event replaces the earlier
        // selection, and the literal-first equals tolerates a null action.
        if ("refresh_template".equals(refresh.action)) {
            selectedTemplate = refresh.getTemplate();
        }

    }
}
