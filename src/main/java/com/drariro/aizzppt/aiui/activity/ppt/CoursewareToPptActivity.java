/*
 * Builds a form from field descriptions passed in by intent, lets the user pick a presentation
 * template from a grid, and then opens the outline stream screen with the collected values.
 * initView reads the extras, starts the asynchronous template load, adds one row per field to the
 * input container and wires the next button. Each row's listeners write the current text or the
 * chosen option into the shared inputValues map under that field's key. On next, required keys are
 * checked for blank values, then login and then membership are checked, and only after that is the
 * value map sent on.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.adapter.TableAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelAdapter2;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.CreaterInfo;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.aizzppt.widget.ChineseNumberEditText;
import com.drariro.baseutils.utils.ToastUtils;
import com.drariro.baseutils.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityCoursewareToPptBinding;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import logging.AppLogger;

/**
 * Fields below are filled in during initView and row creation; creaters must be non-empty, because
 * several steps read its first element to decide whether the fields are keyed.
 */
public class CoursewareToPptActivity extends BaseVBActivity<ActivityCoursewareToPptBinding> {
    String pageTitle;
    String promptId;
    String period = "";
    /**
     * Field descriptions from the "creaters" extra; when the first entry has a null key, the form
     * is treated as unkeyed and keyed seeding and validation are skipped.
     */
    List<CreaterInfo> creaters;
    /**
     * Latest value per field key, written by text watchers and option clicks and read by submit
     * and goToOutlineStream.
     */
    HashMap<String, String> inputValues = new HashMap<>();
    /**
     * Prompt indexes of required rows whose description has no key, collected during row creation.
     */
    List<Integer> promptIndexes = new ArrayList<>();
    /**
     * Keys of starred text rows and of every table row, in row order; submit validates exactly
     * these.
     */
    List<String> keys = new ArrayList<>();
    /**
     * Scratch list rebuilt on each submit.
     */
    List<String> submitValues = new ArrayList<>();
    private PptModelAdapter2 modelAdapter;
    private List<PPTModelInfo> models = new ArrayList<>();
    /**
     * Forwards template grid taps to onModelSelected.
     */
    OnItemClickListener modelSelectListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            onModelSelected(position);
        }
    };

    private void onNextClick(View view) {
        submit();
    }

    /**
     * 进入流程 大纲
     */
    private void goToOutlineStream() {
        // Only keys that have an entry in inputValues are copied, so a field with no stored value
        // is left out of the map rather than sent as null.
        HashMap<String, String> map = new HashMap<>();
        for (CreaterInfo creater : creaters) {
            String s = inputValues.get(creater.key);
            if (s != null) {
                map.put(creater.key, s);
            }
        }
        // period comes from the launching intent and is null if that extra was absent.
        map.put("period", period);
        AppLogger.log(GsonUtils.beanToJson(map));
        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("CoursewareToPpt", map);
        intent.putExtra("IsInputAll", true);
        // Reads the template code that the adapter reports as selected at the moment of
        // submission.
        intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(modelAdapter));
        startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addInputItem(int position, CreaterInfo c) {
        // Inflated without a parent; the row gets its layout params when it is added to the input
        // container at the end.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input, null);
        View space = view.findViewById(R.id.space);
        TextView name_tv = view.findViewById(R.id.m_name_tv);
        ImageView star_iv = view.findViewById(R.id.m_star_iv);
        EditText input_et = view.findViewById(R.id.m_input_et);
        TextView clear_tv = view.findViewById(R.id.m_clear_tv);

        TextView size_tv = view.findViewById(R.id.m_size_tv);
        // Only the first row shows the top spacer.
        if (position == 0) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);

        }
        name_tv.setText(c.title);
        // Starred rows are required: a keyed row joins keys, which submit checks; otherwise its
        // promptIndex is recorded.
        if (c.isShowStar) {
            star_iv.setVisibility(View.VISIBLE);
            if (c.key != null) {
                keys.add(c.key);
            } else {
                promptIndexes.add(c.promptIndex);
            }
        } else {
            star_iv.setVisibility(View.GONE);

        }
        input_et.setHint(c.hintStr);
        // The counter starts at "0/limit"; the length filter applies only to a positive limit, so
        // a limit of 0 shows "0/0" with no cap.
        if (c.isLimitNumber) {
            size_tv.setVisibility(View.VISIBLE);
            size_tv.setText("0/" + c.limit);
            if (c.limit > 0) {
                InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(c.limit);
                input_et.setFilters(new InputFilter[]{lengthFilter});
            }
        } else {
            size_tv.setVisibility(View.GONE);
        }
        if (c.isNumber) {
            input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The height is in dp and converted to pixels; rows taller than 140 dp also get a clear
        // button that asks before wiping the text.
        if (c.inputHeight != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            input_et.setMinHeight(Utils.dip2px(this, c.inputHeight));
            input_et.setLayoutParams(layoutParams);
            if (c.inputHeight > 140) {
                clear_tv.setVisibility(View.VISIBLE);
                clear_tv.setOnClickListener(v -> confirmClear(input_et, v));
            }
        } else if (c.inputHeight == 0) {
            clear_tv.setVisibility(View.GONE);
        }
        input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For numeric fields the limit also caps the value: typing 45 with limit 30
                // replaces the text with "30". That setText re-enters this watcher, but the second
                // pass sees 30, which is not above the limit, so it stops.
                if (c.isNumber) {
                    if (c.limit > 0) {
                        try {
                            // Empty text, or a number too large for int, throws here and is
                            // caught, leaving the text unchanged.
                            int currentValue = Integer.parseInt(s.toString());
                            if (currentValue > c.limit) {
                                input_et.setText(String.valueOf(c.limit));
                                input_et.setSelection(input_et.getText().length()); // 将光标移到最后
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (c.isLimitNumber) {
                    size_tv.setText(s.length() + "/" + c.limit);
                }
                // Stored on every change, including the empty string after a clear, so submit sees
                // the latest text.
                inputValues.put(c.key, input_et.getText().toString());
                c.setInputStr(input_et.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Applies the minimum height again for every row, including those with inputHeight 0.
        input_et.setMinHeight(Utils.dip2px(this, c.inputHeight));
        input_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lets a scrollable multi-line box scroll its own text instead of the page
                // scrolling; interception is handed back when the finger lifts.
                if (Utils.canVerticalScroll(input_et)) {//输入框可垂直滚动时，禁止父布局拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves normal touch handling, such as focus, cursor and
                // scrolling, to the EditText.
                return false;
            }
        });
        getBinding().inputContainer.addView(view);
    }

    private void bindListeners() {
        getBinding().nextButton.setOnClickListener(this::onNextClick);
    }


    private void loadModels() {
        // Runs asynchronously, so the template grid may appear after the input rows; the adapter
        // exists only once this succeeds.
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> data) {
                modelAdapter = new PptModelAdapter2();
                // The first template is preselected and its code is saved in preferences under
                // "ModelCode".
                models.addAll(data);
                if (!models.isEmpty()) {
                    models.get(0).setSelect(true);
                    SPUtils.put("ModelCode", models.get(0).code);
                }
                modelAdapter.setList(models);
                modelAdapter.setOnItemClickListener(modelSelectListener);
                // Two-column grid.
                getBinding().modelRecycler.setLayoutManager(new GridLayoutManager(CoursewareToPptActivity.this, 2));
                getBinding().modelRecycler.setAdapter(modelAdapter);
            }
        });

    }

    private void confirmClear(EditText editText, View v) {
        String string = editText.getText().toString();
        // Nothing to clear, so no dialog.
        if (string.isEmpty()) {
            return;
        }
        Utils.showTip(this, "是否要清空文本？", "取消", "清空", new OnItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Position 1 is the second button, "清空"; setting empty text fires the row's
                // watcher, which stores "" for that key.
                if (position == 1) {
                    editText.setText("");
                }
            }
        });

    }

    private void addCreaterItems() {
        // Keyed forms start every key at "", so a required field the user never touches fails the
        // blank check on submit instead of being missing.
        if (creaters.get(0).key != null) {
            for (CreaterInfo creater : creaters) {
                inputValues.put(creater.key, "");
            }
        }

        for (int i = 0; i < creaters.size(); i++) {

            // Type 1 descriptions become option grids; every other type becomes a text row.
            if (creaters.get(i).type == 1) {
                addTableItem(i, creaters.get(i));
            } else {
                addInputItem(i, creaters.get(i));
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onModelSelected(int index) {
        // The flags keep exactly one template marked selected.
        modelAdapter.getItem(index).setSelect(true);
        for (int i = 0; i < modelAdapter.getData().size(); i++) {
            if (i != index) {
                modelAdapter.getItem(i).setSelect(false);
            }
        }
        // The previous selection index is read before it is replaced, so both the old and the new
        // row can be redrawn. -1 means nothing was selected, so only the new row is refreshed.
        // Example: with 0 selected, tapping 3 redraws rows 0 and 3.
        int itemPosition = modelAdapter.getSelectedIndex();
        modelAdapter.setSelectedIndex(index);
        if (itemPosition != -1) {
            modelAdapter.notifyItemChanged(itemPosition);
        }
        modelAdapter.notifyItemChanged(index);
    }

    private void addTableItem(int position, CreaterInfo c) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_table, null);
        View space = view.findViewById(R.id.space);
        TextView name_tv = view.findViewById(R.id.m_name_tv);
        ImageView star_iv = view.findViewById(R.id.m_star_iv);
        GridViewForScrollView gridView = view.findViewById(R.id.m_table_gv);
        ConstraintLayout custom_cl = view.findViewById(R.id.custom_cl);
        ChineseNumberEditText input_et = view.findViewById(R.id.m_input_et);

        TextView size_tv = view.findViewById(R.id.m_size_tv);

        if (position == 0) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
        // Unlike text rows, every table row is registered as required, whether or not its star
        // shows.
        if (c.key != null) {
            keys.add(c.key);
        } else {
            promptIndexes.add(c.promptIndex);
        }
        name_tv.setText(c.title);
        if (c.isShowStar) {
            star_iv.setVisibility(View.VISIBLE);
        } else {
            star_iv.setVisibility(View.GONE);
        }
        // The first option is the default value, so infos must hold at least one entry.
        inputValues.put(c.key, c.infos[0]);
        TableAdapter tableAdapter = new TableAdapter(this);
        tableAdapter.setItems(c.infos);
        gridView.setAdapter(tableAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // Redraws the grid only when the highlighted option actually changes.
                if (tableAdapter.selectedPosition != p) {
                    tableAdapter.selectedPosition = p;
                    tableAdapter.notifyDataSetChanged();
                }
                String value = c.infos[p];
                // The "自定义" option opens a free-text box; its value starts empty and then follows
                // the typed text, with the counter shown against 20.
                if ("自定义".equals(value)) {
                    custom_cl.setVisibility(View.VISIBLE);
                    inputValues.put(c.key, "");
                    input_et.setOnEditListener(new ChineseNumberEditText.OnEditListener() {
                        @Override
                        public void onLengthChanged(int len) {
                            size_tv.setText(len + "/20");
                            inputValues.put(c.key, input_et.getText().toString());
                        }
                    });
                } else {
                    // Choosing a fixed option hides the custom box and stores that option's text.
                    custom_cl.setVisibility(View.GONE);
                    inputValues.put(c.key, value);
                }
            }
        });
        // Tags the row with its prompt index as a string.
        view.setTag(c.promptIndex + "");
        getBinding().inputContainer.addView(view);
    }

    private void submit() {
        submitValues.clear();
        // Unkeyed forms collect nothing, so the blank check below has nothing to reject.
        if (creaters.get(0).key != null) {

            for (int i = 0; i < keys.size(); i++) {
                submitValues.add(inputValues.get(keys.get(i)));
            }
        }

        // Whitespace-only answers count as blank; the first one found shows a toast and stops the
        // submit.
        for (int i = 0; i < submitValues.size(); i++) {
            if (StringUtil.isEmpty(submitValues.get(i).trim())) {
                ToastUtils.showToast(this, "请输入你想输入的内容！");
                return;
            }
        }
        // A user who is not logged in goes to login, and a logged-in non-member goes to the
        // membership page; only members reach the outline screen.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            this.showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }

        goToOutlineStream();

    }


    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(getBinding().includeTitle.statusBar)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // The extras are read before rows are built, because addCreaterItems depends on creaters.
        pageTitle = getIntent().getStringExtra("title");
        promptId = getIntent().getStringExtra("promptId");
        period = getIntent().getStringExtra("period");
        creaters = (List<CreaterInfo>) getIntent().getSerializableExtra("creaters");
        setTitleText(pageTitle);

        // Template loading starts first but finishes later; row building does not wait for it.
        loadModels();

        addCreaterItems();

        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus before the base class tears down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}
