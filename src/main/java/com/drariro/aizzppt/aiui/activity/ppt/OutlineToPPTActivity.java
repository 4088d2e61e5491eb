/*
 * Collects a custom PPT outline, either as a numbered multi-level list or as Markdown, and sends
 * it to PPTOutlineStreamActivity along with a content choice and a template code. The input can be
 * typed, imported from the clipboard or filled with a sample, and a two-column grid of templates
 * is loaded asynchronously. Three pieces of state tie the screen together: isListFormat,
 * hasContent[0] and adapter. The click handlers write them, and generateOutline reads all three.
 * The adapter stays null until the template request succeeds, so generate can be tapped before any
 * template has been shown.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelAdapter2;
import com.drariro.aizzppt.manager.mine.AccountActionManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.InputValidator;

import java.util.ArrayList;
import java.util.List;

import app.binding.OutlineToPptBinding;

public class OutlineToPPTActivity extends BaseVBActivity<OutlineToPptBinding> {

    /**
     * Assigned only inside the loadModels success callback. The item click listener is attached
     * right after the adapter is created, so selectModel never runs while this is null.
     */
    private PptModelAdapter2 adapter;
    /**
     * Starts true, so list format is assumed until the Markdown option is tapped. It decides which
     * sample onSampleClick writes and whether generateOutline demands a leading '#'.
     */
    private boolean isListFormat = true;
    /**
     * A one-element array holding the content choice. It starts false, updateContentToggle writes
     * it, and generateOutline sends it as "HasContent".
     */
    boolean[] hasContent = {false};
    private List<PPTModelInfo> modelList = new ArrayList<>();


    private void onImportClick(View view) {
        fillFromClipboard();
    }

    private void onSelectWithContentClick(View view) {
        updateContentToggle(1);
    }


    private void onHowToUseClick(View view) {
        startActivity(new Intent(this, HowToUseCustomOutlineActivity.class));
    }

    /**
     * Runs last in initView, after loadModels has only started its request, so these buttons work
     * while the template grid may still be empty.
     */
    private void bindClickListeners() {
        getBinding().howToUseButton.setOnClickListener(this::onHowToUseClick);
        getBinding().importButton.setOnClickListener(this::onImportClick);
        getBinding().clearButton.setOnClickListener(this::onClearClick);
        getBinding().sampleButton.setOnClickListener(this::onSampleClick);
        getBinding().noContentButton.setOnClickListener(this::onNoContentClick);
        getBinding().withContentButton.setOnClickListener(this::onSelectWithContentClick);
        getBinding().listFormatButton.setOnClickListener(this::onListFormatClick);
        getBinding().markdownFormatButton.setOnClickListener(this::onMarkdownFormatClick);
        getBinding().generateButton.setOnClickListener(this::onGenerateClick);
    }

    /**
     * Changes only the flag, the radio icons and the hint text; any outline already typed is left
     * as it is.
     */
    private void onListFormatClick(View view) {
        isListFormat = true;
        updateSelectIcons(getBinding().listIcon, getBinding().markdownIcon);
        getBinding().inputEditText.setHint("粘贴你的多级列表大纲，大纲内容将全部引用，不会改写。\n" +
                "PPT标题\n" +
                "1章节标题\n" +
                "1.1子章节标题\n" +
                "1.1.1 正文标题\n" +
                "1.1.2 正文标题\n" +
                "2章节标题\n" +
                "2.1子章节标题\n" +
                "2.1.1 正文标题\n" +
                "2.1.2 正文标题");
    }

    /**
     * The first image gets the selected picture and the second the unselected one. The two format
     * handlers pass the same pair in opposite order, so exactly one of them looks selected.
     */
    private void updateSelectIcons(ImageView selectIcon, ImageView unselectIcon) {
        selectIcon.setImageResource(R.mipmap.ic_select);
        unselectIcon.setImageResource(R.mipmap.ic_unselect);
    }

    /**
     * Asks AccountActionManager to re-read the clipboard before getting its text. An empty
     * clipboard leaves the current input untouched instead of clearing it.
     */
    private void fillFromClipboard() {
        AccountActionManager.getInstance().refreshClipboard(this);
        if (!StringUtil.isEmpty(AccountActionManager.getInstance().getClipboardText())) {
            getBinding().inputEditText.setText(AccountActionManager.getInstance().getClipboardText());
        }
    }

    private void onNoContentClick(View view) {
        updateContentToggle(0);
    }

    /**
     * Once this is chosen, generateOutline rejects any trimmed text whose first character is not
     * '#'.
     */
    private void onMarkdownFormatClick(View view) {
        isListFormat = false;
        updateSelectIcons(getBinding().markdownIcon, getBinding().listIcon);
        getBinding().inputEditText.setHint("粘贴你的Markdown大纲，大纲内容将全部引用，不会改写。\n" +
                "#PPT标题\n" +
                "## 章节标题\n" +
                "### 子章节标题\n" +
                "- 正文标题\n" +
                "- 正文标题\n" +
                "## 章节标题\n" +
                "### 子章节标题\n" +
                "- 正文标题\n" +
                "- 正文标题");
    }

    /**
     * Overwrites the input with the sample matching the current format. The two samples hold the
     * same outline, written once as numbered lines and once as Markdown headings with dash items.
     */
    private void onSampleClick(View view) {
        if (isListFormat) {
            getBinding().inputEditText.setText("""
                    大学生心理健康与压力管理
                    1 心理健康的重要性
                    1.1 心理健康与成长发展
                    1.1.1 对学业成就的影响
                    1.1.2 对人际关系的影响
                    1.1.3 对个人成长的影响

                    1.2 心理健康的定义与标准
                    1.2.1 心理健康的定义
                    1.2.2 心理健康的标准
                    1.2.3 心理健康与心理疾病的区别

                    1.3 大学生心理健康现状
                    1.3.1 当前大学生心理健康现状概述
                    1.3.2大学生心理健康问题典型案例
                    1.3.3 心理健康问题对大学生的影响

                    2 压力的来源与影响
                    2.1 大学生压力的来源
                    2.1.1 学业压力
                    2.1.2 人际关系压力
                    2.1.3 就业压力
                    2.1.4 自我期望压力

                    2.2 压力对大学生的影响
                    2.2.1 生理健康的影响
                    2.2.2 心理健康的影响

                    2.3 压力应对与自我调节
                    2.3.1 认知调整与压力应对
                    2.3.2 情绪调节与压力缓解
                    2.3.3 寻求支持与压力分担

                    3 心理健康促进与压力管理策略
                    3.1 心理健康促进措施
                    3.1.1 开展心理健康教导活动
                    3.1.2 建立健全心理咨询服务体系
                    3.1.3 营造积极的校园心理氛围

                    3.2 压力管理技巧与方法
                    3.2.1 放松训练与压力缓解
                    3.2.2 社交技巧与压力应对
                    3.2.3 寻求专业帮助与支持

                    3.3 培养良好的生活习惯与心态
                    3.3.1 健康饮食与规律作息
                    3.3.2 积极心态与乐观情绪
                    3.3.3 自我认知与情绪管理
                    3.3.4 培养兴趣爱好与社交能力

                    4 案例分析与实践经验
                    4.1 成功应对压力的案例
                    4.1.1 案例背景与问题描述
                    4.1.2 应对策略与方法
                    4.1.3 成果与收获

                    4.2 心理健康促进活动案例
                    4.2.1 活动背景与目标
                    4.2.2 活动效果与反馈
                    4.2.3 经验总结与改进建议

                    4.3 互动与讨论
                    4.3.1 分享个人压力管理经验
                    4.3.2 讨论如何在大学中建立健康的心理状态
                    4.3.3 提出对未来心理健康与压力管理的展望""");
        } else {
            // A text block drops the indentation shared by its lines and has no trailing newline
            // because the closing quotes sit on the last line. The text therefore starts with '#'
            // and passes the Markdown check in generateOutline.
            getBinding().inputEditText.setText("""
                    # 大学生心理健康与压力管理
                    ## 心理健康的重要性
                    ### 心理健康与成长发展
                    - 对学业成就的影响
                    - 对人际关系的影响
                    - 对个人成长的影响

                    ### 心理健康的定义与标准
                    - 心理健康的定义
                    - 心理健康的标准
                    - 心理健康与心理疾病的区别

                    ### 大学生心理健康现状
                    - 当前大学生心理健康现状概述
                    - 大学生心理健康问题典型案例
                    - 心理健康问题对大学生的影响

                    ## 压力的来源与影响
                    ### 大学生压力的来源
                    - 学业压力
                    - 人际关系压力
                    - 就业压力
                    - 自我期望压力

                    ### 压力对大学生的影响
                    - 生理健康的影响
                    - 心理健康的影响

                    ### 压力应对与自我调节
                    - 认知调整与压力应对
                    - 情绪调节与压力缓解
                    - 寻求支持与压力分担

                    ## 心理健康促进与压力管理策略
                    ### 心理健康促进措施
                    - 开展心理健康教导活动
                    - 建立健全心理咨询服务体系
                    - 营造积极的校园心理氛围

                    ### 压力管理技巧与方法
                    - 放松训练与压力缓解
                    - 社交技巧与压力应对
                    - 寻求专业帮助与支持

                    ### 培养良好的生活习惯与心态
                    - 健康饮食与规律作息
                    - 积极心态与乐观情绪
                    - 自我认知与情绪管理
                    - 培养兴趣爱好与社交能力

                    ## 案例分析与实践经验
                    ### 成功应对压力的案例
                    - 案例背景与问题描述
                    - 应对策略与方法
                    - 成果与收获

                    ### 心理健康促进活动案例
                    - 活动背景与目标
                    - 活动效果与反馈
                    - 经验总结与改进建议

                    ### 互动与讨论
                    - 分享个人压力管理经验
                    - 讨论如何在大学中建立健康的心理状态
                    - 提出对未来心理健康与压力管理的展望""");
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectModel(int position) {
        // Sets the flag on every item: the clicked one becomes true and each other one false, so
        // at most one model is marked even if loadModels preselected another.
        adapter.getItem(position).setSelect(true);
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (i != position) {
                adapter.getItem(i).setSelect(false);
            }
        }
        // Read before setSelectedIndex, otherwise it would already equal position and the old row
        // would never redraw. For example, with row 0 selected and row 3 tapped, rows 0 and 3 are
        // refreshed. A value of -1 means nothing was selected yet, so only the new row is
        // refreshed.
        int previousIndex = adapter.getSelectedIndex();
        adapter.setSelectedIndex(position);
        if (previousIndex != -1) {
            adapter.notifyItemChanged(previousIndex);
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * Forwards the tapped position to selectModel. The adapter parameter here shadows the field
     * but is not used.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            selectModel(position);
        }
    };

    private void onGenerateClick(View view) {
        generateOutline();
    }

    private void onClearClick(View view) {
        // Empties the editable in place; the format and content choices stay as they were.
        getBinding().inputEditText.getText().clear();
    }


    // Keeps the parent from intercepting touches so the input can scroll on its own
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        getBinding().inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event that reaches the input, not just the first one.
                getBinding().inputEditText.getParent().requestDisallowInterceptTouchEvent(true);
                // The mask removes the pointer-index bits, so the comparison also works for
                // multi-touch actions.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // ACTION_SCROLL is a generic-motion event, such as a mouse wheel. It hands
                    // interception back to the parent and consumes the event.
                    case MotionEvent.ACTION_SCROLL:
                        getBinding().inputEditText.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                // Returning false lets the EditText process the touch itself, so cursor placement
                // and selection keep working.
                return false;
            }
        });
    }

    /**
     * The checks run in a fixed order: login, membership, non-empty text, InputValidator, then the
     * Markdown '#' rule. Each failure returns early with a toast or a navigation, and the intent
     * is built only when all of them pass. A signed-out user is sent to login rather than to the
     * membership page. In Markdown mode, "  # Title" trims to "# Title" and passes, while
     * "Title\n# Part" fails. List mode has no structural check.
     */
    private void generateOutline() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        if (getBinding().inputEditText.getText().toString().trim().isEmpty()) {
            showToast("请输入文本!");
            return;
        }
        if (!InputValidator.isValidText(getBinding().inputEditText.getText().toString().trim())) {
            showToast("请输入正确的文本!");
            return;
        }
        if (!isListFormat) {
            String text = getBinding().inputEditText.getText().toString().trim();
            if (text.isEmpty() || text.charAt(0) != '#') {
                showToast("大纲格式不正确！");
                return;
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, PPTOutlineStreamActivity.class);
        // The outline is sent trimmed, so leading and trailing blank lines never reach the next
        // screen.
        intent.putExtra("CustomOutline", getBinding().inputEditText.getText().toString().trim());
        intent.putExtra("HasContent", hasContent[0]);
        // Takes the code from whichever template the adapter has marked as selected, which starts
        // as the first one from loadModels; before they load, the stored code (or the default).
        intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(adapter));
        startActivity(intent);
    }

    /**
     * A mode of 0 means no content and 1 means with content. Any other value leaves hasContent
     * unchanged but styles both buttons as unselected, because neither comparison matches.
     */
    private void updateContentToggle(int mode) {
        if (mode == 0) {
            hasContent[0] = false;
        } else if (mode == 1) {
            hasContent[0] = true;
        }
        // Each button gets the filled background and theme color when it matches the mode, and the
        // outlined background and third color otherwise.
        getBinding().noContentButton.setBackgroundResource(mode == 0 ? R.drawable.rect_f5ebff_4 : R.drawable.stroke_dbdbdb_r4);
        getBinding().noContentButton.setTextColor(ContextCompat.getColor(this, mode == 0 ? R.color.theme_color : R.color.third_color));
        getBinding().withContentButton.setBackgroundResource(mode == 1 ? R.drawable.rect_f5ebff_4 : R.drawable.stroke_dbdbdb_r4);
        getBinding().withContentButton.setTextColor(ContextCompat.getColor(this, mode == 1 ? R.color.theme_color : R.color.third_color));
    }

    /**
     * The adapter, click listener and two-column grid are created only inside the success
     * callback, so the list stays empty until data arrives.
     */
    private void loadModels() {
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> data) {
                adapter = new PptModelAdapter2();
                // Appends to the existing field rather than replacing it, and the adapter is then
                // given this same list instance.
                modelList.addAll(data);
                // The first template, if any, is preselected and its code saved under "ModelCode".
                // Picking another template later does not update that stored value.
                if (!modelList.isEmpty()) {
                    modelList.get(0).setSelect(true);
                    SPUtils.put("ModelCode", modelList.get(0).code);
                }
                adapter.setList(modelList);
                adapter.setOnItemClickListener(itemClickListener);
                getBinding().recyclerView.setLayoutManager(new GridLayoutManager(OutlineToPPTActivity.this, 2));
                getBinding().recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void initView() {
        // The status bar view from the included title layout is passed to the immersive setup.
        setImmersiveBar(getBinding().includeTitle.statusBar, true, true);
        setTitleText("大纲生成PPT");
        // Text handed over from the home screen's long-topic dialog fills the input.
        String key = getIntent().getStringExtra("key");
        // When the extra is absent, the input keeps whatever text the layout gives it.
        if (key != null) {
            getBinding().inputEditText.setText(key);
        }
        setupTouchListener();
        // Only starts the request, so bindClickListeners runs before the templates arrive.
        loadModels();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; nothing here is released.
        super.onDestroy();
    }
}
