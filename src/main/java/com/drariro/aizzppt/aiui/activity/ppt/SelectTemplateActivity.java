/*
 * Lets the user pick a PPT template from tabbed lists, then either opens the preview screen or
 * submits a generation task. initView copies the outline parameters from the launching Intent into
 * fields and asks PPTDataManager for template categories. That callback rebuilds the parallel
 * tabTitles and fragments lists and calls initPager to bind them to the ViewPager and indicator.
 * The chosen template is not picked here; it arrives through the RxBus "refresh" tag into
 * selectedTemplate. On the preview button, empty content opens PPTPreviewActivity, while non-empty
 * content first checks for a running task and only then calls generatePpt.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.PagerAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.TitleIndicatorAdapter;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.ppt.IllegalBean;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.bean.ppt.StreamPPTOutlineInfo;
import com.drariro.aizzppt.network.bean.ppt.TemplateCategoryBean;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.aizzppt.widget.MyCommonNavigator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.binding.SelectTemplateBinding;
import logging.AppLogger;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SelectTemplateActivity extends BaseVBActivity<SelectTemplateBinding> {

    private PagerAdapter pagerAdapter;
    private String outlineId;
    private String mainIdea;
    private String language;
    private String content;
    private String reporter;
    private String sheet;
    private String audience;
    private String scene;
    private String tiradeType;
    private String modelCode;
    /**
     * Index of the tab to open first, read from the TemplateType extra; 0 falls back to the All
     * tab at index 2.
     */
    private int templateType;
    private int defaultPage = 1;
    /**
     * tabTitles and fragments are parallel: the title at index i labels the fragment at index i,
     * so they are always cleared and filled together.
     */
    private List<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    // 选中的模版
    private ListPptTemplateItemBean selectedTemplate;

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        getBinding().previewButton.setOnClickListener(this::onPreviewClick);
    }

    /**
     * 预览按钮点击事件
     * 入参：view - 被点击的View对象
     */
    private void onPreviewClick(View view) {
        goToPreview();

    }

    /**
     * 使用选中的模板继续：
     * 1. 未选择模板时提示
     * 2. 根据内容状态跳转到PPT预览页面或创建PPT任务
     * 3. 记录最近使用的模板
     */
    private void goToPreview() {

        // The Intent is built before the null check but is only used on the empty-content branch.
        Intent intent = new Intent(this, PPTPreviewActivity.class);
        if (null != selectedTemplate) {
            // With no content, every outline parameter is forwarded to PPTPreviewActivity with
            // RemarkStage fixed to "0", and RESULT_OK tells the caller this screen completed
            // before it closes.
            if (StringUtil.isEmpty(content)) {
                intent.putExtra("MainIdea", mainIdea);
                intent.putExtra("TemplateId", selectedTemplate.getId());
                intent.putExtra("TemplateCover", selectedTemplate.getCover());
                intent.putExtra("OutlineId", outlineId);
                intent.putExtra("Language", language);
                intent.putExtra("CONTENT", content);
                intent.putExtra("REPORTER", reporter);
                intent.putExtra("Sheet", sheet);
                intent.putExtra("Audience", audience);
                intent.putExtra("Scene", scene);
                intent.putExtra("RemarkStage", "0");
                intent.putExtra("ModelCode", modelCode);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }else{
                // With content present, creation is asynchronous: the running-task check in
                // outlineListener decides whether createPptTask runs.
                createTaskForUser(selectedTemplate);
            }
            // Runs on both branches; finish() only schedules teardown, so the template is still
            // recorded as recently used after the preview is launched.
            Utils.saveUsedTemp(selectedTemplate);
        } else {
            showToast("请选择模板");
        }
    }

    private void initPager() {
        // Only the visible page is resumed; the other pages stay started but not resumed.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.setFragments(fragments);
        getBinding().viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so each tab's fragment stays alive once
        // created instead of being destroyed when swiped away.
        getBinding().viewPager.setOffscreenPageLimit(fragments.size());
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        TitleIndicatorAdapter commonAdapter = new TitleIndicatorAdapter();
        commonAdapter.setViewPager(getBinding().viewPager);
        commonAdapter.addNavigatorTitles(tabTitles);
        commonNavigator.setAdapter(commonAdapter);
        getBinding().magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator and pager in step for both swipes and tab clicks.
        ViewPagerHelper.bind(getBinding().magicIndicator, getBinding().viewPager);
        // Tab order is fixed: 0 favorites, 1 recently used, 2 all, then categories from 3.
        // TemplateType 3 opens the first category, and the default 0 opens All at index 2.
        if (templateType > 0) {
            getBinding().viewPager.setCurrentItem(templateType);
            getBinding().magicIndicator.onPageSelected(templateType);
        } else {
            getBinding().viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText("选择模板");
        outlineId = getIntent().getStringExtra("OutlineId");
        mainIdea = getIntent().getStringExtra("MainIdea");
        language = getIntent().getStringExtra("Language");
        content = getIntent().getStringExtra("CONTENT");
        tiradeType = getIntent().getStringExtra("TiradeType");
        modelCode = getIntent().getStringExtra("ModelCode");
        reporter = getIntent().getStringExtra("REPORTER");
        sheet = getIntent().getStringExtra("Sheet");
        audience = getIntent().getStringExtra("Audience");
        scene = getIntent().getStringExtra("Scene");
        // A missing TemplateType yields 0, which initPager maps to the All tab.
        templateType = getIntent().getIntExtra("TemplateType", 0);
        // Loads asynchronously; until the callback runs there are no pages and the progress bar
        // stays visible.
        loadTemplateCategories();
        setClickListeners();

    }

    private void addFixedTabs() {
        // 收藏Tab
        tabTitles.add("收藏");
        // Favorites passes 1 as the fourth argument, recently used passes -1 as the fifth, and All
        // passes 0 for both; category tabs later pass the category code as the fifth.
        fragments.add(PptTemplateListFragment.newInstance(outlineId, language, content, 1, 0));

        // 最近使用Tab
        tabTitles.add("最近使用");
        fragments.add(PptTemplateListFragment.newInstance(outlineId, language, content, 0, -1));

        // 全部Tab
        tabTitles.add("全部");
        fragments.add(PptTemplateListFragment.newInstance(outlineId, language, content, 0, 0));
    }

    private void loadTemplateCategories() {
        HashMap<String, Object> params = new HashMap<>();
        // 调用数据管理器获取模板分类
        PPTDataManager.getInstance().loadTemplateCategories(params, new PPTDataManager.TemplateCategoryCallback() {
            @Override
            public void onCategoriesLoaded(List<TemplateCategoryBean.Data.Record> categories) {
                // A null or empty list leaves the pager unbuilt, so no tabs appear and only the
                // progress bar is hidden. Clearing first keeps the lists from accumulating
                // duplicate tabs when rebuilt.
                if (null != categories && categories.size() > 0) {
                    fragments.clear();
                    tabTitles.clear();
                    // 添加固定Tab（收藏、最近使用、全部）
                    addFixedTabs();
                    for (TemplateCategoryBean.Data.Record category : categories) {
                        tabTitles.add(category.getName());
                        PptTemplateListFragment fragment = PptTemplateListFragment.newInstance(outlineId, language, content, 0, category.getCode());
                        fragments.add(fragment);
                    }
                    initPager();
                }
                // Guards the case where getBinding returns null by the time the callback runs.
                if (null != getBinding()) {
                    getBinding().progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                // On failure the three fixed tabs are still built, so favorites, recent and all
                // remain selectable.
                fragments.clear();
                tabTitles.clear();
                addFixedTabs();
                initPager();
                if (null != getBinding()) {
                    getBinding().progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the running-task query. Code 200 with data true blocks creation with a toast, code
     * 200 with data false goes on to createPptTask, and any other code shows the server message.
     */
    private OnPPTListener outlineListener = new OnPPTListener() {
        @Override
        public void onSuccess(String result) {
            AppLogger.log(GsonUtils.beanToJson(result));
            try {
                JSONObject json = new JSONObject(result);
                // code and message must be present, and data on code 200 (error replies may leave
                // it null). A missing key throws, which the catch handles by only refreshing the
                // dialog, with no toast.
                int code = json.getInt("code");
                String message = json.getString("message");
                if (code == 200) {
                    boolean data = json.getBoolean("data");
                    if (data) {
                        showToast("有异步任务正在进行中...");
                        refreshLoadingDialog();
                    } else {
                        // selectedTemplate is read here at response time, so a selection changed
                        // by onRefresh while the query was in flight is the one submitted.
                        createPptTask(selectedTemplate);
                    }
                } else {
                    refreshLoadingDialog();
                    showToast(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshLoadingDialog();
            }
        }

        @Override
        public void onFailed() {
            showToast("操作失败，请稍后重试");
            refreshLoadingDialog();
        }
    };

    /**
     * Handles the generation reply by looking only at its message. Text containing "illegalTexts"
     * is itself JSON listing blocked words, exactly "SUCCESS" opens the works list and closes this
     * screen, and anything else is shown as-is.
     */
    private OnPPTListener createListener = new OnPPTListener() {
        @Override
        public void onSuccess(String data) {
            AppLogger.log(data);
            try {
                Type type = new TypeToken<StreamPPTOutlineInfo<Object>>() {
                }.getType();
                StreamPPTOutlineInfo<ListPptTemplateItemBean> info = GsonUtils.buildGson().fromJson(data, type);
                // The illegal-text check comes first, so a message carrying blocked words is never
                // mistaken for a success or a plain error.
                if (null != info && info.message != null && info.message.contains("illegalTexts")) {
                    IllegalBean illegalBean = GsonUtils.jsonToBean(info.message, IllegalBean.class);
                    List<String> illegalTexts = illegalBean != null ? illegalBean.getIllegalTexts() : null;
                    String msg = "内容包含敏感词，文本检测不通过！";
                    if (illegalTexts != null && !illegalTexts.isEmpty()) {
                        // Only the first flagged word is named, e.g. illegalTexts [a, b] gives a
                        // message naming a; an empty or unparsable list keeps the generic text.
                        msg = String.format("检测到敏感词[%s]，请修改后重试", illegalTexts.get(0));
                    }
                    showToast(msg);
                } else if (null != info && "SUCCESS".equals(info.message)) {
                    startActivity(new Intent(SelectTemplateActivity.this, PPTWorksActivity.class));
                    showToast("任务创建成功！请稍后刷新列表");
                    finish();
                } else {
                    // Falls back to a generic message when info or its message is null, e.g. an
                    // empty body that Gson parses to null.
                    showToast(null != info && null != info.message ? info.message : "操作失败，请稍后重试");
                    refreshLoadingDialog();
                }
            } catch (Exception e) {
                AppLogger.error("解析编辑大纲响应失败", e);
                showToast("操作失败，请稍后重试");
                refreshLoadingDialog();
            }
        }

        @Override
        public void onFailed() {
            showToast("操作失败，请稍后重试");
            refreshLoadingDialog();
        }
    };

    private void createTaskForUser(ListPptTemplateItemBean selectedTemplate) {
        HashMap<String, Object> params = new HashMap<>();
        UserManager.loadUser();
        // loadUser is called before userId is read.
        params.put("userId", UserManager.userId);
        // Only userId is sent; the reply goes to outlineListener, which decides whether generation
        // proceeds.
        PPTTemplateRepository.getInstance().queryUserTask(params, outlineListener);
    }

    /**
     * Builds the generation request from the Intent-derived fields plus the template id; the
     * template must be non-null or getId throws.
     */
    private void createPptTask(ListPptTemplateItemBean selectedTemplate) {
        HashMap<String, Object> params = new HashMap<>();
        // 设置语言
        params.put("language", language);
        // 设置内容
        params.put("content", content);
        // 设置汇报人
        params.put("reporter", (String) SPUtils.get("REPORTER", "AI制作PPT"));
        // 设置语气类型
        params.put("tiradeType", tiradeType);
        // 设置模型代码
        params.put("modelCode", modelCode);
        // 模版id
        params.put("templateId", selectedTemplate.getId());
        // 创建PPT任务
        PPTTemplateRepository.getInstance().generatePpt(params, createListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Delivered on the main thread; only the refresh_template action replaces the selection, and
     * other actions on the same tag leave the previous selection in place.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) {
        if (refresh.action.equals("refresh_template")) {
            selectedTemplate = refresh.getTemplate();
        }
    }
}
