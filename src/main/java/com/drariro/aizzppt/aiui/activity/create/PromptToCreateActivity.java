/*
 * Builds a fill-in form from a list of CreaterInfo rows passed in the launching intent, gathers
 * the answers and opens CreateResultActivity with them. start looks up the sort info and packs its
 * title, promptId and row list into the intent. initView calls initData, which reads these back,
 * seeds the answer store and adds one view per row. Rows write into either the positional answers
 * list or the keyed answersByKey map, chosen by whether the first row has a key. On submit,
 * validateAndSubmit checks the recorded fields, network and login before openCreateResult sends
 * both stores onward.
 */
package com.drariro.aizzppt.aiui.activity.create;

import logging.AppLogger;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.toast.Toaster;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.TableAdapter;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.manager.mine.CreateSortManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.bean.create.CreateSortInfo;
import com.drariro.aizzppt.network.bean.ppt.CreaterInfo;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.UmengUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.aizzppt.widget.ChineseNumberEditText;
import com.drariro.baseutils.utils.ToastUtils;
import com.drariro.baseutils.widget.GridViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityPromptToCreateBinding;

public class PromptToCreateActivity extends BaseVBActivity<ActivityPromptToCreateBinding> {
    /**
     * Read from the "key" extra; it is used as the screen title and forwarded to the result screen
     * as "key3".
     */
    private String pageTitle;

    private List<CreaterInfo> createrInfos;
    private String promptId;

    public static void start(Context context, String promptId) {
        // An unknown promptId shows a toast and opens nothing; otherwise the extras set here are
        // read back in initData under the same names.
        CreateSortInfo info = CreateSortManager.getInstance().getSortInfo(promptId);
        if (info == null) {
            ToastUtils.showToast(context, "该功能暂未开放: " + promptId);
            return;
        }
        Intent intent = new Intent(context, PromptToCreateActivity.class);
        intent.putExtra("key", info.title);
        intent.putExtra("key2", info.promptId);
        intent.putExtra("key3", (Serializable) info.creaters);
        UmengUtil.exportEvent("创作", info.title);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addInputItem(int idx, CreaterInfo info) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_input, null);
        View space = itemView.findViewById(R.id.space);
        TextView nameTv = itemView.findViewById(R.id.m_name_tv);
        ImageView starIv = itemView.findViewById(R.id.m_star_iv);
        EditText inputEt = itemView.findViewById(R.id.m_input_et);
        TextView clearTv = itemView.findViewById(R.id.m_clear_tv);
        TextView sizeTv = itemView.findViewById(R.id.m_size_tv);
        if (idx == 0) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
        nameTv.setText(info.title);
        // Only starred rows are recorded in keys or promptIndexes, and only recorded rows are
        // checked for blanks at submit, so an unstarred field may be left empty.
        if (info.isShowStar) {
            starIv.setVisibility(View.VISIBLE);
            if (info.key != null) {
                keys.add(info.key);
            } else {
                promptIndexes.add(info.promptIndex);
            }
        } else {
            starIv.setVisibility(View.GONE);
        }
        inputEt.setHint(info.hintStr);
        if (info.isLimitNumber) {
            sizeTv.setVisibility(View.VISIBLE);
            sizeTv.setText("0/" + info.limit);
            // A limit of zero or less keeps the counter but adds no length filter, so typing is
            // not capped.
            if (info.limit > 0) {
                InputFilter[] filters = {new InputFilter.LengthFilter(info.limit)};
                inputEt.setFilters(filters);
            }
        } else {
            sizeTv.setVisibility(View.GONE);
        }
        if (info.isNumber) {
            inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // inputHeight is in dp and also becomes the minimum height below, so a nonzero value pins
        // the field near that height with its text scrolling inside; the clear button appears only
        // when it exceeds 140 dp.
        if (info.inputHeight != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            inputEt.setMaxHeight(Utils.dip2px(this, info.inputHeight));
            inputEt.setLayoutParams(layoutParams);
            if (info.inputHeight > 140) {
                clearTv.setVisibility(View.VISIBLE);
                clearTv.setOnClickListener(view -> confirmClearText(inputEt, view));
            }
        } else {
            clearTv.setVisibility(View.GONE);
        }
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps numeric rows: with limit 500, typing 600 sets the text to "500" and moves
                // the cursor to the end. That setText fires this watcher again, and 500 is not
                // above 500, so it stops.
                if (info.isNumber && info.limit > 0) {
                    try {
                        // Exact text "0" becomes "800", which re-enters the watcher and is itself
                        // clamped when the limit is lower, e.g. limit 100 gives "100". The early
                        // return skips storing "0"; the re-entry stores the new text.
                        if (s.toString().equals("0")) {
                            inputEt.setText("800");
                            inputEt.setSelection(inputEt.getText().length());
                            return;
                        }
                        // Empty text makes parseInt throw; the exception is caught and the counter
                        // and answer updates below still run.
                        int num = Integer.parseInt(s.toString());
                        int maxValue = info.limit;
                        if (num > maxValue) {
                            inputEt.setText(maxValue + "");
                            inputEt.setSelection(inputEt.getText().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (info.isLimitNumber) {
                    sizeTv.setText(s.length() + "/" + info.limit);
                }
                // The typed text goes to the same store initData seeded, keyed by info.key or
                // placed at info.promptIndex, and is also copied onto the CreaterInfo.
                if (info.key != null) {
                    answersByKey.put(info.key, inputEt.getText().toString());
                } else {
                    answers.set(info.promptIndex, inputEt.getText().toString());
                }
                info.setInputStr(inputEt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputEt.setMinHeight(Utils.dip2px(this, info.inputHeight));
        inputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // While the field can scroll, the parent is told not to intercept, so a drag
                // scrolls the text rather than the page; ACTION_UP releases that hold. Returning
                // false lets the EditText handle the touch as usual.
                if (Utils.canVerticalScroll(inputEt)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        getBinding().itemsContainer.addView(itemView);
    }

    private void setListeners() {
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Adds an option-grid row. Unlike input rows, every grid row is recorded for validation
     * whether starred or not, and its answer starts as the first option, infos[0].
     */
    private void addTableItem(int idx, CreaterInfo info) {

        View tableItemView = LayoutInflater.from(this).inflate(R.layout.layout_table, null);
        View space = tableItemView.findViewById(R.id.space);
        TextView nameTv = tableItemView.findViewById(R.id.m_name_tv);
        ImageView starIv = tableItemView.findViewById(R.id.m_star_iv);
        GridViewForScrollView tableGrid = tableItemView.findViewById(R.id.m_table_gv);
        ConstraintLayout customCl = tableItemView.findViewById(R.id.custom_cl);
        ChineseNumberEditText inputEt = tableItemView.findViewById(R.id.m_input_et);
        TextView sizeTv =tableItemView.findViewById(R.id.m_size_tv);
        if (idx == 0) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
        if(info.key!=null){
            keys.add(info.key);
        }else{
            promptIndexes.add(info.promptIndex);
        }
        nameTv.setText(info.title);
        if(info.isShowStar){
            starIv.setVisibility(View.VISIBLE);
        }else{
            starIv.setVisibility(View.GONE);
        }
        if(info.key!=null){
            answersByKey.put(info.key, info.infos[0]);
        }else{
            answers.set(info.promptIndex, info.infos[0]);
        }

        final TableAdapter tableAdapter = new TableAdapter(PromptToCreateActivity.this);
        tableAdapter.setItems(info.infos);
        tableGrid.setAdapter(tableAdapter);

        tableGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The adapter is refreshed only when the selection actually moves, so tapping the
                // current option does not redraw the grid.
                if (tableAdapter.selectedPosition != pos) {
                    tableAdapter.selectedPosition = pos;
                    tableAdapter.notifyDataSetChanged();
                }
                String item = info.infos[pos];
                // Choosing the custom option takes the custom field's text as the answer, so it is
                // blank until text is typed there, which is counted against 20.
                if ("自定义".equals(item)) {
                    customCl.setVisibility(View.VISIBLE);
                    if(info.key!=null){
                        answersByKey.put(info.key,inputEt.getText().toString());
                    }else{
                        answers.set(info.promptIndex,inputEt.getText().toString());
                    }

                    // Each tap on the custom option installs a new listener on the same field,
                    // replacing the earlier one, so typed text keeps updating this row's answer.
                    inputEt.setOnEditListener(new ChineseNumberEditText.OnEditListener() {
                        @Override
                        public void onLengthChanged(int length) {
                            sizeTv.setText(length + "/" + 20);
                            if(info.key!=null){
                                answersByKey.put(info.key,inputEt.getText().toString());
                            }else{
                                answers.set(info.promptIndex,inputEt.getText().toString());
                            }
                        }
                    });
                } else {
                    // Picking a fixed option hides the custom field and stores the option text
                    // itself, dropping any custom text from the answer.
                    customCl.setVisibility(View.GONE);
                    if(info.key!=null){
                        answersByKey.put(info.key, item);
                    }else{
                        answers.set(info.promptIndex, item);
                    }

                }
            }
        });
        // The row view is tagged with its promptIndex as a string.
        tableItemView.setTag(info.promptIndex+"");
        getBinding().itemsContainer.addView(tableItemView);
    }

    private void confirmClearText(EditText inputEt, View view) {
        // An empty field gets no dialog; otherwise text is cleared only for button position 1, the
        // second button passed to the dialog.
        if (inputEt.getText().toString().isEmpty()) {
            return;
        }
        DialogUtils.showConfirmDialog(this, "提示", "是否要清空文本？", "取消", "清空", new OnItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                if (position == 1) {
                    inputEt.setText("");
                }
            }
        });
    }
    /**
     * answers is indexed by promptIndex and used when rows lack keys; answersByKey holds keyed
     * rows. initData fills only one of them, and both are sent in openCreateResult.
     */
    final List<String> answers = new ArrayList<>();
    final HashMap<String, String> answersByKey = new HashMap<>();

    /**
     * Branches on the first row's key: positional mode copies answers at each recorded index into
     * values, keyed mode checks each key's answer for emptiness and then copies it. Blank checks
     * run before the network check, which runs before the login check, so the first failure shows
     * its message and stops.
     */
    private void validateAndSubmit() {
        values.clear();
        if(createrInfos.get(0).key==null) {
            for (int i = 0; i < promptIndexes.size(); i++) {
                values.add(answers.get(promptIndexes.get(i)));
            }
        }else{
            for(int i=0;i<keys.size();i++){
                if(StringUtil.isEmpty(answersByKey.get(keys.get(i).trim()))){
                    ToastUtils.showToast(PromptToCreateActivity.this, "存在未填项，请输入内容！");
                    return;
                }
            }
            for(int i=0;i<keys.size();i++){
                values.add(answersByKey.get(keys.get(i)));
            }
        }
        for (int i = 0; i < values.size(); i++) {
            // Values are trimmed before the check, so an answer of only spaces counts as unfilled.
            if (StringUtil.isEmpty(values.get(i).trim())) {
                ToastUtils.showToast(PromptToCreateActivity.this, "存在未填项，请输入内容！");
                return;
            }
        }
        if (!Utils.isHasNet(BaseApplication.getContext())) {
            Toaster.show("请检查网络");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            // 未登录不能创建，需要进入登录界面
            Utils.goLogin(PromptToCreateActivity.this);
            return;
        }
        openCreateResult();
    }

    /**
     * Packs the request parameters into one HashMap passed as the "key2" extra, with content empty
     * and isNewFormat true; the map is also logged as JSON.
     */
    private void openCreateResult() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", "");
        params.put("promptId", promptId);
        params.put("isNewFormat", true);
        params.put("conditions", answers);
        params.put("conditionsmap", answersByKey);

        AppLogger.log(GsonUtils.beanToJson(params));
        Intent intent = new Intent(this, CreateResultActivity.class);
        intent.putExtra("key", "14038");
        intent.putExtra("key2", params);
        intent.putExtra("key3", pageTitle);
        startActivity(intent);
    }

    /**
     * promptIndexes and keys are filled once while rows are built, in row order; values is cleared
     * and rebuilt on every submit.
     */
    private final List<Integer> promptIndexes = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    private void onSubmitClick(View view) {
        validateAndSubmit();
    }
    /**
     * The row list is cast from the serializable extra without a check, and get(0) requires at
     * least one row. Rows of type 1 become option grids; all other types become text fields.
     */
    private void initData() {
        pageTitle = getIntent().getStringExtra("key");
        promptId = getIntent().getStringExtra("key2");
        createrInfos = (List<CreaterInfo>) getIntent().getSerializableExtra("key3");
        this.setTitleText(pageTitle);

        // Seeding comes first: answers gets one empty entry per row, so the set calls in the row
        // builders have a slot at each promptIndex below the row count.
        if(createrInfos.get(0).key!=null){
            for(CreaterInfo info: createrInfos){
                answersByKey.put(info.key, "");
            }
        }else{
            for (int i = 0; i < createrInfos.size(); i++) {
                answers.add("");
            }
        }

        for (int i = 0; i < createrInfos.size(); i++) {
            if (createrInfos.get(i).type == 1) {
                addTableItem(i, createrInfos.get(i));
            } else {
                addInputItem(i, createrInfos.get(i));
            }
        }
    }

    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, true);

        initData();

        setListeners();
    }
}
