/*
 * Runs the home input tab for creating a presentation: the user types a topic, or leaves the box
 * empty to submit the example tip being typed out, and submitting opens the outline stream screen
 * with the chosen settings. On the first lazy load, initViews restores saved settings from
 * SPUtils, starts the typewriter hint and the keyboard listener, requests the first template page,
 * and builds the template, settings, example-carousel and tool lists. Two main-thread handlers
 * keep separate state: uiHandler drives typing through isTyping and tipIndex, and handler drives
 * the carousel through scrollIdle and autoScrollRunnable. Choices made in PptSettingDialog flow
 * through onModelSelected into the fields, the settings row and the preferences, and
 * startOutlineStream reads them from there. onRefresh, as an RxBus subscriber on the "refresh"
 * tag, updates the collect status of a loaded template.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.aiui.activity.create.PromptToCreateActivity;
import com.drariro.aizzppt.aiui.activity.ppt.BeautifyPptActivity;
import com.drariro.aizzppt.aiui.activity.ppt.DocumentToPPTActivity;
import com.drariro.aizzppt.aiui.activity.ppt.LinkToPPTActivity;
import com.drariro.aizzppt.aiui.activity.ppt.LongTextToPPTActivity;
import com.drariro.aizzppt.aiui.activity.ppt.OutlineToPPTActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PPTOutlineStreamActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PPTPreviewActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.HomeToolsAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.ThemeExampleAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.ThemeSetAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.PptTemplateAdapter;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.tools.FormatConversionDialog;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.aiui.dialog.ppt.PptSettingDialog;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.BaseNetListBean;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.bean.ppt.ThemeSetInfo;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.aizzppt.widget.SpaceItemDecoration;
import com.drariro.baseutils.utils.InputValidator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import app.binding.FragmentHomeBinding;
import logging.AppLogger;

public class PptInputFragment extends LazyLoadFragment<FragmentHomeBinding> {
    private HomeToolsAdapter menuAdapter;
    private ThemeExampleAdapter exampleAdapter;
    private PptSettingDialog selectDialog;
    private PptTemplateAdapter templateAdapter;
    private ThemeSetAdapter infoAdapter;
    private FormatConversionDialog tipDialog;
    /**
     * Settings chips shown in setRv; onModelSelected writes into indexes 0, 1 and 2, so the list
     * from getOptions needs at least three entries.
     */
    private List<TextBean> infoItems;
    /**
     * Gate for the typewriter loop: startTypingHint sets it, stopTyping clears it, and every
     * pending typing step checks it before doing anything.
     */
    private boolean isTyping = false;
    /**
     * Position of the tip being shown; it advances modulo the tip count only after a tip finishes
     * and its pause ends.
     */
    private int tipIndex = 0;
    private Runnable tipRunnable;
    /**
     * Carries only typing work, because stopTyping removes every message on it; a callback posted
     * here for anything else would be dropped as well.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollRunnable;
    /**
     * Carousel handler, created in startAutoScroll; pauses and restarts clear it entirely with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler;
    /**
     * False while the user drags or flings the carousel; a tick that sees false returns without
     * reposting itself, which ends the loop until the scroll listener restarts it.
     */
    private boolean scrollIdle = true;
    private int scrollStep = 1; // 每帧滚动的像素数
    /**
     * With a step of 1 pixel every 10 ms, the carousel moves about 100 pixels per second, plus
     * whatever time each tick itself takes.
     */
    private long scrollInterval = 10; // 每次滚动的时间间隔（毫秒）
    /**
     * Defaults used until restoreSelections runs; restoreSelections replaces all five of these
     * fields.
     */
    private PPTModelInfo selectedModel = new PPTModelInfo();
    private ThemeSetInfo selectedSheet = new ThemeSetInfo("中长页数15-20页", "lengthy");
    private ThemeSetInfo selectedAudience = new ThemeSetInfo("大众", "大众");
    private ThemeSetInfo selectedScene = new ThemeSetInfo("通用", "通用");
    private ThemeSetInfo selectedLanguage = new ThemeSetInfo("中文", "zh_hans");
    private List<TextBean> exampleItems = new ArrayList<>();

    /**
     * onTemplatesLoaded clears and refills this list in place and then notifies templateAdapter,
     * which receives it in initTemplateList.
     */
    private List<ListPptTemplateItemBean> templateItems = new ArrayList<>();

    @Override
    protected void lazyLoad() {
        initViews();
    }

    @Override
    protected void initContent() {
        setClickListeners();
    }

    private void setClickListeners() {
        getBinding().submitTv.setOnClickListener(this::onSubmitClick);
        getBinding().moreTv.setOnClickListener(this::onPlainTabClick);
    }

    /**
     * Typewriter step: it shows the first index+1 characters, moves the cursor to the end, and
     * schedules the next index after 50 ms. For "abc", index 0 shows "a", 1 shows "ab", 2 shows
     * "abc", and index 3 equals the length, so onFinish runs after about 150 ms. If typing was
     * stopped or the binding is gone, it returns without calling onFinish, so the chain started by
     * startTypingHint ends there.
     */
    private void typeText(String fullText, int index, Runnable onFinish) {
        if (!isTyping || index > fullText.length()) return;

        if (getBinding() == null) return;

        // Reached one step after the last character was shown, so the full text stays visible
        // while onFinish runs.
        if (index == fullText.length()) {
            if (onFinish != null) onFinish.run();
            return;
        }

        if (getBinding().printEt != null) {
            getBinding().printEt.setText(fullText.substring(0, index + 1));
            getBinding().printEt.setSelection(index + 1);
        }

        // Posted on uiHandler so that stopTyping can cancel the remaining characters.
        uiHandler.postDelayed(() -> continueTyping(fullText, index, onFinish), 50);
    }

    private void continueTyping(String fullText, int index, Runnable onFinish) {
        typeText(fullText, index + 1, onFinish);
    }

    private void initTemplateList() {
        templateAdapter = new PptTemplateAdapter();
        templateAdapter.setNewData(templateItems);
        templateAdapter.setOnItemClickListener(this::onTemplateItemClick);
        // Templates are laid out in a two-column grid.
        getBinding().templateRv.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        getBinding().templateRv.setAdapter(templateAdapter);
    }

    /**
     * Reads the five settings saved by onModelSelected. An empty preference gives the default, and
     * so does JSON that fails to parse, so a corrupt entry never leaves a field unset.
     */
    private void restoreSelections() {
        // 恢复模型选择
        String modelJson = (String) SPUtils.get("MODEL_SELECTED_INFO", "");
        if (!StringUtil.isEmpty(modelJson)) {
            try {
                selectedModel = GsonUtils.jsonToBean(modelJson, PPTModelInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                selectedModel = new PPTModelInfo(); // 解析失败时使用默认值
            }
        } else {
            selectedModel = new PPTModelInfo();
        }

        // 恢复页数选择
        String sheetJson = (String) SPUtils.get("SHEEP_SELECTED_INFO", "");
        // This preference key must match the one written in onModelSelected, exactly as spelled
        // there.
        if (!StringUtil.isEmpty(sheetJson)) {
            try {
                selectedSheet = GsonUtils.jsonToBean(sheetJson, ThemeSetInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                selectedSheet = new ThemeSetInfo("15-20页", "lengthy"); // 解析失败时使用默认值
            }
        } else {
            selectedSheet = new ThemeSetInfo("15-20页", "lengthy");
        }

        // 恢复受众选择
        String audienceJson = (String) SPUtils.get("AUDIENCE_SELECTED_INFO", "");
        if (!StringUtil.isEmpty(audienceJson)) {
            try {
                selectedAudience = GsonUtils.jsonToBean(audienceJson, ThemeSetInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                selectedAudience = new ThemeSetInfo("大众", "大众"); // 解析失败时使用默认值
            }
        } else {
            selectedAudience = new ThemeSetInfo("大众", "大众");
        }

        // 恢复场景选择
        String sceneJson = (String) SPUtils.get("SCENE_SELECTED_INFO", "");
        if (!StringUtil.isEmpty(sceneJson)) {
            try {
                selectedScene = GsonUtils.jsonToBean(sceneJson, ThemeSetInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                selectedScene = new ThemeSetInfo("通用", "通用"); // 解析失败时使用默认值
            }
        } else {
            selectedScene = new ThemeSetInfo("通用", "通用");
        }

        // Restores the language selection, with the same fallback rules as the settings above.
        String languageJson = (String) SPUtils.get("LANGUAGE_SELECTED_INFO", "");
        if (!StringUtil.isEmpty(languageJson)) {
            try {
                selectedLanguage = GsonUtils.jsonToBean(languageJson, ThemeSetInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                selectedLanguage = new ThemeSetInfo("中文", "zh_hans");//解析失败时使用默认值
            }
        } else {
            selectedLanguage = new ThemeSetInfo("中文", "zh_hans");
        }
    }

    /**
     * Builds the horizontal settings row with 5 dp spacing; tapping any chip opens the settings
     * dialog, whatever its position.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initInfoList() {
        // The same list instance is kept in infoItems, so onModelSelected can edit its elements
        // and then only notify the adapter.
        infoItems = PPTDataManager.getInstance().getOptions();
        infoAdapter = new ThemeSetAdapter();
        infoAdapter.setNewData(infoItems);
        getBinding().setRv.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(requireContext(), 5)));
        getBinding().setRv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        getBinding().setRv.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(this::onInfoItemClick);
    }

    private void onSubmitClick(View view) {
        submit();
    }

    /**
     * Routes a submission. Without a login it only opens the login flow. Invalid text shows a
     * toast. Text of 50 or more characters opens the long-text dialog with three routes, 1 to 3
     * characters asks for confirmation first, and anything in between goes straight to
     * startOutlineStream. For example, "AI" (2 characters) asks first, a 6-character topic goes
     * straight through, and a 60-character paragraph opens the long-text choice.
     */
    private void submit() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(requireActivity());
            return;
        }
        // requireNonNull throws if the EditText has no Editable instead of treating the input as
        // empty.
        String contentInput = Objects.requireNonNull(getBinding().inputEt.getText()).toString();
        if (StringUtil.isEmpty(contentInput)) {
            // With an empty input box, the tip currently being typed is submitted. It is read from
            // exampleItems with tipIndex, which was counted over the list used by startTypingHint,
            // so both lists must line up.
            startOutlineStream(exampleItems.get(tipIndex).title);
        } else {
            if (InputValidator.isValidText(contentInput)) {
                // The threshold includes 50, so a 50-character input already counts as long text.
                if (contentInput.length() >= 50) {
                    DialogUtils.showLongTextDialog(requireActivity(), new ConfirmDialog.ConvertCallback() {
                        @Override
                        public void onLongTextConvert() {
                            // The long-text screen gets the raw input under "key" rather than the
                            // outline-stream extras.
                            Intent intent = new Intent();
                            intent.putExtra("key", contentInput);
                            intent.setClass(requireContext(), LongTextToPPTActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onOutlineStream() {
                            startOutlineStream(contentInput);
                        }

                        @Override
                        public void onOutlineConvert() {
                            Intent intent = new Intent();
                            intent.putExtra("key", contentInput);
                            intent.setClass(requireContext(), OutlineToPPTActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Empty input was handled above, so this branch covers only 1 to 3 characters.
                    if (contentInput.length() < 4) {
                        DialogUtils.showShortTextDialog(requireActivity(), new ConfirmDialog.ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                startOutlineStream(contentInput);
                            }
                        });
                    } else {
                        startOutlineStream(contentInput);
                    }
                }
            } else {
                showToast("请输入正确的内容！");
            }
        }
    }

    /**
     * 启动ppt大纲流生成页面
     */
    private void startOutlineStream(String title) {
        // Sends the topic together with the setting keys, not their display texts; with the
        // defaults, Language is "zh_hans" and Sheet is "lengthy".
        Intent intent = new Intent();
        intent.putExtra("MainIdea", title);
        intent.putExtra("Sheet", selectedSheet.getKey());
        intent.putExtra("Language", selectedLanguage.getKey());
        intent.putExtra("Audience", selectedAudience.getKey());
        intent.putExtra("Scene", selectedScene.getKey());
        // The REPORTER preference falls back to a fixed label when it has not been stored.
        intent.putExtra("REPORTER", (String) SPUtils.get("REPORTER", "AI制作PPT"));
        // The model picked on this tab; other screens overwrite the shared "ModelCode" pref.
        intent.putExtra("ModelCode", selectedModel.code != null ? selectedModel.code : (String) SPUtils.get("ModelCode", "10002"));
        // This flag is read from the INPUT_ALL preference at submit time; onModelSelected does not
        // store its isInputAll argument.
        intent.putExtra("IsInputAll", (boolean) SPUtils.get("INPUT_ALL", false));
        intent.setClass(requireContext(), PPTOutlineStreamActivity.class);
        startActivity(intent);
    }

    /**
     * 发送首页页签切换事件
     */
    private void sendHomeIndex(int index) {
        // Posted on the same "refresh" tag that onRefresh listens to; onRefresh acts only on the
        // refresh_collect_status action, so this HOME_INDEX event passes through it unchanged.
        RefreshEvent event = new RefreshEvent("HOME_INDEX");
        event.tabIndex = index;
        RxBus.get().post("refresh", event);
    }


    private void onPlainTabClick(View view) {
        // Asks the host to switch the home screen to tab index 1.
        sendHomeIndex(1);
    }

    /**
     * The hint starts right away, before any keyboard event arrives; the listener is registered on
     * the host activity.
     */
    private void initKeyboardListener() {
        startTypingHint();
        KeyboardVisibilityEvent.setEventListener(requireActivity(), isOpen -> onKeyboardVisibilityChanged(isOpen));
    }

    /**
     * This reads selectDialog, which initViews creates after registering the listener. When the
     * keyboard opens with the dialog closed, the real input replaces the typing field. Otherwise
     * the typing field comes back and the hint restarts only if the input is empty; when the input
     * holds text, it stays visible.
     */
    private void onKeyboardVisibilityChanged(boolean isOpen) {
        if (isOpen && !selectDialog.isShowing()) {
            getBinding().printEt.setVisibility(View.GONE);
            getBinding().inputEt.setVisibility(View.VISIBLE);
            getBinding().inputEt.requestFocus();
            getBinding().inputEt.setSelection(getBinding().inputEt.getText().length());
            // 暂停逐字打印
            stopTyping();
        } else {
            if (Objects.requireNonNull(getBinding().inputEt.getText()).toString().isEmpty()) {
                getBinding().printEt.setVisibility(View.VISIBLE);
                getBinding().inputEt.setVisibility(View.GONE);
                // startTypingHint returns early while a loop is running, so repeated keyboard
                // closes do not start a second one. After a stop, the hint restarts the current
                // tip from its first character.
                startTypingHint();
            } else {
                getBinding().printEt.setVisibility(View.GONE);
                getBinding().inputEt.setVisibility(View.VISIBLE);
                stopTyping();
            }
        }
    }

    /**
     * The carousel shows the example topics in three horizontal rows and starts scrolling on its
     * own. The listener pauses scrolling while the user moves the list and resumes it about 1010
     * ms after the list settles: 1000 ms until restartAutoScroll, plus one 10 ms scrollInterval.
     */
    private void initExampleList() {
        exampleItems = PPTDataManager.getInstance().getReportTemplates(requireActivity());
        exampleAdapter = new ThemeExampleAdapter();
        // The adapter keeps its own copy: the carousel appends to its data, which must not grow
        // the shared template list read by the typing hint and by startAutoScroll.
        exampleAdapter.setList(exampleItems);
        exampleAdapter.setOnItemClickListener(this::onExampleItemClick);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        getBinding().themeRv.setLayoutManager(layoutManager);
        getBinding().themeRv.setAdapter(exampleAdapter);
        startAutoScroll();
        getBinding().themeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Clearing first drops any tick or restart still pending, so only one loop runs
                // after the restart.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止后立即停止定期任务并重新启动
                    handler.removeCallbacksAndMessages(null);
                    scrollIdle = true;
                    handler.postDelayed(this::restartAutoScroll, 1000);
                } else {
                    // Any non-idle state cancels pending work; scrollIdle also makes a tick that
                    // is already queued return without reposting.
                    handler.removeCallbacksAndMessages(null);
                    scrollIdle = false;
                }
            }

            private void restartAutoScroll() {
                handler.postDelayed(autoScrollRunnable, scrollInterval);
            }
        });
    }

    /**
     * Tools appear in a three-column grid, and a click is routed by the item's id, not by its
     * position.
     */
    private void initMenuList() {
        menuAdapter = new HomeToolsAdapter();
        menuAdapter.setNewData(PPTDataManager.getInstance().getToolTemplates());
        menuAdapter.setOnItemClickListener(this::onMenuItemClick);
        getBinding().toolsRv.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        getBinding().toolsRv.setAdapter(menuAdapter);
    }

    private void onExampleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the carousel's grown data; appended copies carry the same titles,
        // so any copy fills in the same topic.
        TextBean item = exampleAdapter.getItem(position);
        getBinding().printEt.setVisibility(View.GONE);
        getBinding().inputEt.setVisibility(View.VISIBLE);
        // The topic goes into the real input, not into the typing field, so an empty-input submit
        // no longer uses the tip.
        getBinding().inputEt.setText(item.title);
        getBinding().inputEt.requestFocus();
        getBinding().inputEt.setSelection(getBinding().inputEt.getText().length());
        // 暂停逐字打印
        stopTyping();
    }

    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        TextBean item = menuAdapter.getItem(position);
        // Routes by id 0 to 6; any other id does nothing. Id 3 passes a fixed code to
        // PromptToCreateActivity.start, and id 5 opens the format-conversion dialog instead of a
        // screen.
        switch (item.id) {
            case 0:
                startActivity(new Intent(requireActivity(), DocumentToPPTActivity.class));
                break;
            case 1:
                startActivity(new Intent(requireActivity(), LongTextToPPTActivity.class));
                break;
            case 3:
                PromptToCreateActivity.start(requireContext(), "11062");
                break;
            case 2:
                startActivity(new Intent(requireActivity(), OutlineToPPTActivity.class));
                break;
            case 4:
                startActivity(new Intent(requireActivity(), BeautifyPptActivity.class));
                break;
            case 5:
                showTipDialog();
                break;
            case 6:
                startActivity(new Intent(requireActivity(), LinkToPPTActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new handler and fetches its own copy of the template data as the base
     * set for appending. Each tick scrolls 1 pixel. When the last visible position is within 3 of
     * the end, the tick appends the base set. When the item count exceeds three times the base
     * size, the tick removes one base set from the front and jumps to compensate. With 10 base
     * items: at position 7 the count becomes 20, at 17 it becomes 30, and at 27 it becomes 40;
     * since 40 is more than 30, items 0 to 9 are removed and the view moves to position 10.
     */
    private void startAutoScroll() {
        handler = new Handler(Looper.getMainLooper());
        List<TextBean> exampleData = PPTDataManager.getInstance().getReportTemplates(requireActivity());
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // 当滑动停止后，允许执行轮询滚动
                if (!scrollIdle) return; // 如果没有停止滑动，直接返回
                RecyclerView.LayoutManager layoutManager = getBinding().themeRv.getLayoutManager();
                // Returning here also ends the loop, because the repost below is skipped.
                if (layoutManager == null) return; // 防止 layoutManager 为空，避免访问空指针
                // 每次滚动指定的像素数
                getBinding().themeRv.scrollBy(scrollStep, 0);
                // 检查是否接近底部
                int[] lastVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                // Only the first row's last visible position is checked, which is enough for the
                // append test.
                int lastVisibleItem = lastVisibleItems[0]; // 只取第一组的值
                // 提前加载数据，避免滚动时出现空白项
                if (lastVisibleItem >= exampleAdapter.getItemCount() - 3) {
                    // 向数据集中追加新的数据
                    exampleAdapter.appendItems(new ArrayList<>(exampleData));
                }
                // 如果数据集的数量超过了正常范围的 3 倍，移除开头的数据并调整滚动位置
                if (exampleAdapter.getItemCount() > exampleData.size() * 3) {
                    int removeSize = exampleData.size();
                    exampleAdapter.removeRange(0, removeSize);
                    // After removing the front items, scrolling to removeSize moves the view to
                    // keep the carousel near the same content.
                    layoutManager.scrollToPosition(removeSize); // 调整滚动位置
                }

                // 继续执行轮询滚动
                handler.postDelayed(this, scrollInterval);
            }
        };

        // 初始时启动轮询滚动
        handler.postDelayed(autoScrollRunnable, 2000);
    }

    /**
     * Types each tip, waits 3 seconds, then types the next one, cycling forever. With 4 tips and
     * tipIndex 3, the next tip is index 0. An empty or null tip list leaves isTyping false and
     * shows no hint.
     */
    private void startTypingHint() {
        if (isTyping || getBinding() == null) return;
        List<TextBean> tips = PPTDataManager.getInstance().getReportTemplates(requireActivity());
        if (tips == null || tips.isEmpty()) return;
        isTyping = true;
        tipRunnable = new Runnable() {
            @Override
            public void run() {
                // This check runs before each tip, so a stop that lands between tips also ends the
                // cycle.
                if (!isTyping || getBinding() == null) return;
                String tip = tips.get(tipIndex).title;
                typeText(tip, 0, () -> scheduleNext(tips));
            }

            private void scheduleNext(List<TextBean> tips) {
                uiHandler.postDelayed(() -> {
                    // The index advances only after the pause, so a submit during the pause sends
                    // the tip still on screen.
                    tipIndex = (tipIndex + 1) % tips.size();
                    if (getBinding() != null) {
                        // Reposted on uiHandler rather than run directly, so that stopTyping can
                        // still cancel it.
                        uiHandler.post(this);
                    }
                }, 3000);
            }
        };
        uiHandler.post(tipRunnable);
    }

    private void initTipDialog() {
        tipDialog = new FormatConversionDialog(requireActivity());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showTipDialog() {
        // initViews already creates the dialog; this check only covers a click that comes before
        // that.
        if (tipDialog == null) {
            initTipDialog();
        }
        tipDialog.show();
    }

    /**
     * When the input is touched, the parent is asked not to intercept the gesture, so the input
     * can handle it, for example to scroll its own text. Returning false lets the EditText process
     * the touch as usual.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindInputTouch() {
        getBinding().inputEt.setOnTouchListener(PptInputFragment::onInputTouch);
    }

    private static boolean onInputTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Clearing all uiHandler messages cancels both pending character steps and the 3-second pause.
     * tipIndex is kept, so a restart resumes with the same tip.
     */
    private void stopTyping() {
        isTyping = false;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        stopTyping();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Everything pending on the carousel handler is removed, including a scheduled restart
        // that would post the runnable again. The typing callbacks are cleared in onDestroy
        // through stopTyping.
        if (handler != null && autoScrollRunnable != null) {
            // removeCallbacksAndMessages(null) also drops delayed restarts posted by the scroll
            // listener, not just autoScrollRunnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void onInfoItemClick(BaseQuickAdapter adapter, View view, int position) {
        showSelectDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initSelectDialog() {
        selectDialog = new PptSettingDialog(requireActivity());
        // onModelSelected receives every value the dialog reports when it generates.
        selectDialog.setGenerateListener(this::onModelSelected);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showSelectDialog() {
        if (selectDialog == null) {
            initSelectDialog();
        }
        // restoreSettings is called after show on every opening, not only the first.
        selectDialog.show();
        selectDialog.restoreSettings();
    }

    private void loadTemplates() {
        // Requests only the first page of 16 templates with custom covers; no further pages are
        // loaded here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 16);
        params.put("isCustomCover", true);
        PPTTemplateRepository.getInstance().getTemplates(params, templateListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onTemplatesLoaded(BaseNetListBean<ListPptTemplateItemBean> templateInfo) {
        templateItems.clear();
        templateAdapter.notifyDataSetChanged();
        if (templateInfo != null && templateInfo.getData() != null)
            SPUtils.put("PPT_LINK", templateInfo.getData().getPrefixUrl());
        if (templateInfo != null && templateInfo.getData() != null && templateInfo.getData().getRecord() != null && !templateInfo.getData().getRecord().isEmpty()) {
            int templateOldSize = templateItems.size();
            templateItems.addAll(templateInfo.getData().getRecord());
            templateAdapter.notifyItemRangeChanged(templateOldSize, templateItems.size());
        }
    }

    /**
     * On failure only a toast is shown, so the grid keeps what it had. On success the whole JSON
     * response is parsed and passed on.
     */
    private OnPPTListener templateListener = new OnPPTListener() {

        @Override
        public void onFailed() {
            showToast("获取失败，请稍后重试！");
        }

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onSuccess(String data) {
            // A TypeToken keeps the generic element type that Gson needs, because
            // BaseNetListBean<ListPptTemplateItemBean>.class cannot be written.
            Type type = new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
            }.getType();
            BaseNetListBean<ListPptTemplateItemBean> templateInfo = GsonUtils.buildGson().fromJson(data, type);
            onTemplatesLoaded(templateInfo);
        }
    };

    /**
     * Stores all five selections and mirrors three of them in the chips: index 0 shows the model
     * name and icon, 1 the audience key, and 2 the language text; sheet and scene are only stored.
     * Each selection is then saved as JSON under the keys that restoreSelections reads back.
     */
    private void onModelSelected(PPTModelInfo model, ThemeSetInfo sheet, ThemeSetInfo audience, ThemeSetInfo scene, ThemeSetInfo language, boolean isInputAll) {
        selectedModel = model;
        selectedSheet = sheet;
        selectedAudience = audience;
        selectedScene = scene;
        selectedLanguage = language;
        infoItems.get(0).text = selectedModel.name;
        infoItems.get(0).imgUrl = selectedModel.icon;
        infoItems.get(1).text = selectedAudience.getKey();
        infoItems.get(2).text = selectedLanguage.getText();
        infoAdapter.notifyDataSetChanged();
        SPUtils.put("MODEL_SELECTED_INFO", GsonUtils.beanToJson(selectedModel));
        SPUtils.put("SHEEP_SELECTED_INFO", GsonUtils.beanToJson(selectedSheet));
        SPUtils.put("AUDIENCE_SELECTED_INFO", GsonUtils.beanToJson(selectedAudience));
        SPUtils.put("SCENE_SELECTED_INFO", GsonUtils.beanToJson(selectedScene));
        SPUtils.put("LANGUAGE_SELECTED_INFO", GsonUtils.beanToJson(selectedLanguage));
    }

    /**
     * restoreSelections runs first so that startOutlineStream and the chips see saved values. The
     * typing hint starts before the lists are built, and the template request is sent before the
     * template adapter exists.
     */
    private void initViews() {
        restoreSelections();
        initKeyboardListener();
        bindInputTouch();
        loadTemplates();
        initTemplateList();
        initInfoList();
        initSelectDialog();
        initTipDialog();
        initExampleList();
        initMenuList();
    }

    /**
     * Passes the whole template plus its separate fields; the preview URL is the configured base
     * with "0" appended.
     */
    private void onTemplateItemClick(BaseQuickAdapter adapter, View view, int position) {
        ListPptTemplateItemBean item = templateAdapter.getItem(position);
        Intent mIntent = new Intent(requireActivity(), PPTPreviewActivity.class);
        mIntent.putExtra("key", item);
        mIntent.putExtra("PPTUrl", AppConfigManager.getInstance().getPptPreviewUrl() + "0");
        mIntent.putExtra("MainIdea", item.getFileName());
        mIntent.putExtra("TemplateId", item.getId());
        mIntent.putExtra("TemplateCover", item.getCover());
        mIntent.putExtra("TemplateName", item.getFileName());
        mIntent.putExtra("CollectStatus", item.getStatus());
        mIntent.putExtra("DownloadLink", item.getFileLink());
        startActivity(mIntent);
    }

    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) {
        // Finds the template by id in the current list. If it is not loaded (-1) or null, the
        // event is ignored. Otherwise the event's status becomes the item's status.
        if ("refresh_collect_status".equals(refresh.action)) {
            // The status replaces the item's status and only that row is redrawn; any other action
            // on this tag does nothing here.
            String id = refresh.getId();
            String status = refresh.getStatus();
            AppLogger.info("id = " + id);
            AppLogger.info("tradeno = " + status);
            int itemPosition = templateAdapter.findPositionById(id);
            if (itemPosition != -1) {
                ListPptTemplateItemBean item = templateAdapter.getItem(itemPosition);
                if (item != null) {
                    item.setStatus(status);
                    templateAdapter.notifyItemChanged(itemPosition);
                }
            }
        }
    }
}
