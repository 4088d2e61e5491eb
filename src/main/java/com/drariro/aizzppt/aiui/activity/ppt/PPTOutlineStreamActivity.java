/*
 * Turns the input passed by the calling screen into a PPT outline. readIntent collects the extras
 * into params, and startStream posts them to the stream endpoint. Each "data:" line goes to
 * onChunk on the main thread, which appends the Markdown piece to outlineText, reparses the whole
 * text with parseOutline and replaces the adapter's rows. The streaming flag, set by startStream
 * and cleared only by stopStream, blocks regenerate and next while a stream runs. Next turns the
 * rows back into Markdown with toMarkdown and saves them; goOn then opens the preview or the
 * template picker with the returned id.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptOutlineAdapter;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.ppt.IllegalBean;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.bean.ppt.PptOutlineItemBean;
import com.drariro.aizzppt.network.bean.ppt.StreamPPTOutlineInfo;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.binding.ActivityPptOutlineStreamBinding;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logging.AppLogger;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * Every PPT flow leads here: the outline of the given input (a topic, a long text, a custom
 * outline, a document, a courseware or prompt form) is asked for from the server and shown as it
 * streams in, as a cover row followed by chapters with their pages and sub-points. The user can
 * retitle, add and delete entries, regenerate, and go on to pick a template (or, when a template
 * was picked already, straight to the preview).
 */
public class PPTOutlineStreamActivity extends BaseVBActivity<ActivityPptOutlineStreamBinding> {

    /** The outline stream (lines "data: {json}", each carrying a piece of a Markdown outline). */
    private static final String OUTLINE_STREAM_CODE = "1115";
    /** Saves the (possibly edited) outline and answers its id. */
    private static final String OUTLINE_TASK_CODE = "1111";

    /**
     * Holds the parsed rows and records whether the user edited them; that flag is reset at every
     * new stream.
     */
    private final PptOutlineAdapter outlineAdapter = new PptOutlineAdapter();
    /**
     * Request parameters, built once by readIntent; both the stream body and the save request read
     * them.
     */
    private final Map<String, Object> params = new HashMap<>();
    /**
     * Every result piece received so far; it is cleared at each stream start, so a regenerate
     * begins from nothing.
     */
    private final StringBuilder outlineText = new StringBuilder();
    /**
     * The running read; disposing it ends the read loop at its next line check.
     */
    private Disposable streamTask;
    /**
     * True from startStream until stopStream; onStreamEnd relies on it to act only once.
     */
    private boolean streaming = false;

    /**
     * Generation settings, each taken from the intent or else from the stored preference; goOn
     * forwards them to the next screen.
     */
    private String mainIdea;
    private String language;
    private String sheet;
    private String audience;
    private String scene;
    private String reporter;
    private String modelCode;
    /**
     * Set only when the caller has already picked a template; a non-empty templateId sends goOn
     * straight to the preview.
     */
    private ListPptTemplateItemBean templateItem;
    private String templateId;
    private String templateCover;
    private String templateName;

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText("生成大纲");
        // params must be filled before startStream builds the request body from it.
        readIntent(getIntent());
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recyclerView.setAdapter(outlineAdapter);
        // A chapter's edit icon retitles it, as tapping its title does.
        outlineAdapter.setOnItemChildClickListener((adapter, view, position) ->
                outlineAdapter.showEditTitleDialog(position, outlineAdapter.getItem(position).getLevel()));
        getBinding().regenerateButton.setOnClickListener(this::onRegenerateClick);
        getBinding().nextButton.setOnClickListener(this::onNextClick);
        // The first outline is requested as soon as the screen opens.
        startStream();
    }

    /**
     * Reads every extra the callers send: the topic screen (MainIdea and the settings), the long
     * text and link screens (LongText, IsOriginal), the outline screen (CustomOutline, HasContent),
     * the document screen (CONTENT, Language, IsOriginal), the courseware and prompt forms, and
     * the preview's "new PPT with this template" (key, TemplateId, TemplateCover, TemplateName).
     */
    @SuppressWarnings("unchecked")
    private void readIntent(Intent intent) {
        mainIdea = intent.getStringExtra("MainIdea");
        // An empty extra falls back to the saved preference, and a missing preference falls back
        // to the built-in default.
        language = valueOr(intent.getStringExtra("Language"), (String) SPUtils.get("Language", "zh_hans"));
        sheet = valueOr(intent.getStringExtra("Sheet"), (String) SPUtils.get("Sheet", "lengthy"));
        audience = valueOr(intent.getStringExtra("Audience"), (String) SPUtils.get("Audience", "大众"));
        scene = valueOr(intent.getStringExtra("Scene"), (String) SPUtils.get("Scene", "通用"));
        reporter = valueOr(intent.getStringExtra("REPORTER"), (String) SPUtils.get("REPORTER", "AI制作PPT"));
        modelCode = valueOr(intent.getStringExtra("ModelCode"), (String) SPUtils.get("ModelCode", "10002"));
        templateItem = (ListPptTemplateItemBean) intent.getSerializableExtra("key");
        templateId = intent.getStringExtra("TemplateId");
        templateCover = intent.getStringExtra("TemplateCover");
        templateName = intent.getStringExtra("TemplateName");

        // Absent string extras go in as null, and the boolean flags default to false.
        params.put("topic", mainIdea);
        params.put("longText", intent.getStringExtra("LongText"));
        params.put("customOutline", intent.getStringExtra("CustomOutline"));
        params.put("hasContent", intent.getBooleanExtra("HasContent", false));
        params.put("content", intent.getStringExtra("CONTENT"));
        params.put("isOriginal", intent.getBooleanExtra("IsOriginal", false));
        params.put("isInputAll", intent.getBooleanExtra("IsInputAll", false));
        Serializable courseware = intent.getSerializableExtra("CoursewareToPpt");
        // A courseware or prompt extra that is not a Map is left out of params.
        if (courseware instanceof Map) {
            params.put("courseware", courseware);
        }
        Serializable prompt = intent.getSerializableExtra("PromptToPpt");
        if (prompt instanceof Map) {
            params.put("prompt", prompt);
        }
        params.put("language", language);
        params.put("sheet", sheet);
        params.put("audience", audience);
        params.put("scene", scene);
        params.put("reporter", reporter);
        params.put("modelCode", modelCode);
        params.put("templateId", templateId);
    }

    /**
     * Treats null and empty alike: for example, valueOr("", "zh_hans") returns "zh_hans".
     */
    private static String valueOr(String value, String fallback) {
        return StringUtil.isEmpty(value) ? fallback : value;
    }

    private void onRegenerateClick(View view) {
        // A second stream would mix its pieces into the same outlineText, so regenerating waits
        // for the current stream to finish.
        if (streaming) {
            showToast("大纲生成中，请稍后");
            return;
        }
        startStream();
    }

    /**
     * Asks for the outline and shows each piece as it arrives: the text so far is parsed again
     * and the list redrawn.
     */
    private void startStream() {
        streaming = true;
        // Clearing both the text and the rows here makes a regenerate start fresh instead of
        // appending to the old outline.
        outlineText.setLength(0);
        outlineAdapter.setEdited(false);
        outlineAdapter.setNewInstance(new ArrayList<>());
        getBinding().statusText.setText("大纲生成中...");
        getBinding().statusText.setVisibility(View.VISIBLE);
        // Next stays disabled until stopStream, so a half-received outline cannot be saved.
        getBinding().nextButton.setEnabled(false);

        JsonObject body = new JsonObject();
        // The body has three parts: the command string, params as JSON under "param", and the
        // shared base fields under "base".
        body.addProperty("cmd", RxHttpUtils.getPptCmdStr(OUTLINE_STREAM_CODE));
        body.add("param", GsonUtils.buildGson().toJsonTree(params));
        body.add("base", GsonUtils.buildGson().toJsonTree(RxHttpUtils.getBaseV9()));
        String url = RxHttpUtils.getStreamUrl() + "/tools/api/c=" + OUTLINE_STREAM_CODE + "&v=3.0&a=andaizzppt";
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body.toString(), MediaType.parse("application/json")))
                .build();

        // The blocking HTTP call and the line reads run on an io thread; results are delivered on
        // the main thread, where the list is updated.
        streamTask = Observable.<String>create(emitter -> {
                    // try-with-resources closes the response however the loop ends, including
                    // after a dispose.
                    try (Response response = RxHttpUtils.getOkHttpClientV9().newCall(request).execute()) {
                        BufferedSource source = response.body().source();
                        String line;
                        // The isDisposed check lets stopStream or onDestroy end the read between
                        // lines; a line that is still being read finishes first.
                        while (!emitter.isDisposed() && (line = source.readUtf8Line()) != null) {
                            // Only lines starting with "data:" carry payload, and those five
                            // prefix characters are cut off: "data: {...}" gives "{...}".
                            if (line.startsWith("data:")) {
                                emitter.onNext(line.substring(5).trim());
                            }
                        }
                        // onComplete reaches onStreamEnd, which an isEnd piece may already have
                        // run.
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChunk, this::onStreamFailed, this::onStreamEnd);
    }

    private void onChunk(String chunk) {
        AppLogger.log(chunk);
        // Each chunk is a wrapper holding a code, a message and a JSON data object.
        Type type = new TypeToken<StreamPPTOutlineInfo<JsonObject>>() {
        }.getType();
        StreamPPTOutlineInfo<JsonObject> info = GsonUtils.buildGson().fromJson(chunk, type);
        // A blank chunk parses to null and is skipped.
        if (info == null) {
            return;
        }
        // Any code other than 0 or 200 is an error: its message is shown and the stream is
        // stopped, keeping the rows parsed so far.
        if (info.code != 0 && info.code != 200) {
            showIllegalOrMessage(info.message);
            stopStream();
            return;
        }
        JsonObject data = info.data;
        // Pieces are partial, so the whole text is reparsed each time. For example, "## In" first
        // yields a chapter "In"; after "tro\n" arrives, the chapter reads "Intro".
        if (data != null && data.has("result") && !data.get("result").isJsonNull()) {
            outlineText.append(data.get("result").getAsString());
            outlineAdapter.setNewInstance(parseOutline(outlineText.toString()));
        }
        // A piece flagged isEnd closes the stream without waiting for the connection to end.
        if (data != null && data.has("isEnd") && data.get("isEnd").getAsBoolean()) {
            onStreamEnd();
        }
    }

    /**
     * A message naming "illegalTexts" carries the flagged words; only the first is shown.
     */
    private void showIllegalOrMessage(String message) {
        // Such a message is itself JSON and is parsed into IllegalBean; with illegalTexts
        // ["a","b"], the toast names only "a".
        if (message != null && message.contains("illegalTexts")) {
            IllegalBean illegalBean = GsonUtils.jsonToBean(message, IllegalBean.class);
            List<String> illegalTexts = illegalBean != null ? illegalBean.getIllegalTexts() : null;
            String msg = "内容包含敏感词，文本检测不通过！";
            if (illegalTexts != null && !illegalTexts.isEmpty()) {
                msg = String.format("检测到敏感词[%s]，请修改后重试", illegalTexts.get(0));
            }
            showToast(msg);
        } else {
            // Any other message is shown as sent, or a generic failure text is shown when the
            // message is empty.
            showToast(StringUtil.isEmpty(message) ? "大纲生成失败，请重试" : message);
        }
    }

    private void onStreamFailed(Throwable throwable) {
        // Connection errors, and exceptions thrown while handling a chunk, land here; rows already
        // shown are kept.
        AppLogger.error("大纲生成失败", throwable);
        showToast("大纲生成失败，请重试");
        stopStream();
    }

    private void onStreamEnd() {
        // Both isEnd and onComplete lead here; the flag makes the second call return at once.
        if (!streaming) {
            return;
        }
        stopStream();
        // An outline with no recognised heading lines ends with an error toast.
        if (outlineAdapter.getData().isEmpty()) {
            showToast("大纲生成失败，请重试");
        }
    }

    /**
     * Every ending path runs through here: normal end, server error and failure.
     */
    private void stopStream() {
        streaming = false;
        if (streamTask != null) {
            streamTask.dispose();
        }
        getBinding().statusText.setVisibility(View.GONE);
        getBinding().nextButton.setEnabled(true);
    }

    /**
     * "# " is the title (the cover row), "## " a chapter, "### " a content page and "- " or
     * "#### " a sub-point of the page above it.
     */
    static List<PptOutlineItemBean> parseOutline(String text) {
        List<PptOutlineItemBean> rows = new ArrayList<>();
        PptOutlineItemBean chapter = null;
        PptOutlineItemBean page = null;
        // Lines without one of the four prefixes, blank ones included, are ignored.
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            int level;
            if (line.startsWith("#### ") || line.startsWith("- ")) {
                level = 4;
            } else if (line.startsWith("### ")) {
                level = 3;
            } else if (line.startsWith("## ")) {
                level = 2;
            } else if (line.startsWith("# ")) {
                level = 1;
            } else {
                continue;
            }
            PptOutlineItemBean item = new PptOutlineItemBean();
            item.setLevel(level);
            // Strips all leading #, - and whitespace, so "### Market size" becomes "Market size".
            item.setTitle(line.replaceAll("^[#\\-\\s]+", ""));
            item.setTime(String.valueOf(System.currentTimeMillis()));
            if (level == 1) {
                // The cover row and sub-points get null children; appendMarkdown checks for null
                // before walking children.
                item.setChildren(null);
                // The title goes to index 0, so the cover row comes first even if it arrives after
                // chapters.
                rows.add(0, item);
            } else if (level == 2) {
                chapter = item;
                // A new chapter resets page, so later sub-points cannot attach to the previous
                // chapter's last page.
                page = null;
                rows.add(item);
            } else if (level == 3 && chapter != null) {
                page = item;
                chapter.getChildren().add(item);
            } else if (level == 4 && page != null) {
                item.setChildren(null);
                page.getChildren().add(item);
            }
        }
        return rows;
    }

    /**
     * The outline as Markdown again, with the user's edits; untitled entries are left out.
     */
    static String toMarkdown(List<PptOutlineItemBean> rows) {
        StringBuilder sb = new StringBuilder();
        for (PptOutlineItemBean row : rows) {
            appendMarkdown(sb, row);
        }
        return sb.toString();
    }

    private static void appendMarkdown(StringBuilder sb, PptOutlineItemBean item) {
        // An untitled entry is skipped along with all of its children.
        if (StringUtil.isEmpty(item.getTitle())) {
            return;
        }
        // Any level other than 1 to 3 is written as "- ", so a "#### " sub-point comes back as "-
        // "; parseOutline reads both as level 4.
        String mark = item.getLevel() == 1 ? "# " : item.getLevel() == 2 ? "## " : item.getLevel() == 3 ? "### " : "- ";
        sb.append(mark).append(item.getTitle()).append('\n');
        if (item.getChildren() != null) {
            for (PptOutlineItemBean child : item.getChildren()) {
                appendMarkdown(sb, child);
            }
        }
    }

    /**
     * Saves the outline (as edited) and goes on with its id.
     */
    private void onNextClick(View view) {
        if (streaming) {
            showToast("大纲生成中，请稍后");
            return;
        }
        // These are the rows as shown, including the edits made through the adapter.
        List<PptOutlineItemBean> rows = outlineAdapter.getData();
        if (rows.isEmpty()) {
            showToast("大纲为空，请重新生成");
            return;
        }
        // The cover row's title names the PPT; without a cover row, the input topic is used
        // instead.
        String title = rows.get(0).getLevel() == 1 ? rows.get(0).getTitle() : mainIdea;
        // A copy, so the extra keys do not leak into params for a later regenerate.
        HashMap<String, Object> task = new HashMap<>(params);
        task.put("outline", toMarkdown(rows));
        task.put("title", title);
        // Carries the adapter's edit flag, which is reset at each stream start.
        task.put("isEdited", outlineAdapter.isEdited());
        showLoadingDialog("请稍后...");
        NetRequestUtil.extractRequest(this, OUTLINE_TASK_CODE, GsonUtils.beanToJson(task), 0, new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    // Reads data.outlineId from the response; a missing key or a non-JSON body
                    // throws and ends in the failure toast.
                    String outlineId = new JSONObject(result).getJSONObject("data").getString("outlineId");
                    goOn(outlineId, title);
                } catch (Exception e) {
                    AppLogger.error("解析大纲响应失败", e);
                    showToast("操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailed(String message) {
                dismissLoadingDialog();
                showToast(StringUtil.isEmpty(message) ? "操作失败，请稍后重试" : message);
            }
        });
    }

    /**
     * With a template chosen before (from a template preview) the preview generates at once;
     * otherwise the template is picked first.
     */
    private void goOn(String outlineId, String title) {
        Intent intent = new Intent();
        intent.putExtra("OutlineId", outlineId);
        intent.putExtra("MainIdea", title);
        intent.putExtra("Language", language);
        intent.putExtra("REPORTER", reporter);
        intent.putExtra("Sheet", sheet);
        intent.putExtra("Audience", audience);
        intent.putExtra("Scene", scene);
        intent.putExtra("ModelCode", modelCode);
        // A template passed in by the caller skips selection, and its details go straight to the
        // preview.
        if (!StringUtil.isEmpty(templateId)) {
            intent.putExtra("key", templateItem);
            intent.putExtra("TemplateId", templateId);
            intent.putExtra("TemplateCover", templateCover);
            intent.putExtra("TemplateName", templateName);
            intent.putExtra("RemarkStage", "0");
            intent.setClass(this, PPTPreviewActivity.class);
        } else {
            intent.setClass(this, SelectTemplateActivity.class);
        }
        startActivity(intent);
        // finish removes the outline screen, so pressing back on the next screen does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the read loop, which closes the connection, and no further callbacks
        // reach the destroyed views.
        if (streamTask != null) {
            streamTask.dispose();
        }
        super.onDestroy();
    }
}
