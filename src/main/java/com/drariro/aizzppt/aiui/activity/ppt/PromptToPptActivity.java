/*
 * Builds a form from the CreaterInfo list in the launching intent, shows the PPT models in a
 * two-column grid, and on submit checks required fields, login and VIP status before opening
 * PPTOutlineStreamActivity. initView reads the extras first, then loads the models, adds one input
 * row for each entry of type 2, and wires the submit button. Each row's text watcher writes its
 * current text into inputValues under the entry's key, while keys holds the keys of starred
 * entries in row order; validateAndSubmit reads the two together. goToOutline sends the non-null
 * values, the project type and the selected model code to the next screen.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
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
import com.drariro.baseutils.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityPromptToPptBinding;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import logging.AppLogger;

public class PromptToPptActivity extends BaseVBActivity<ActivityPromptToPptBinding> {

    /**
     * The empty default of projectType is replaced in initView by the intent extra, which is null
     * when the extra is absent.
     */
    String pageTitle, projectType = "";
    String promptId;
    /**
     * Maps each entry key to its row's current text; entries with a null key all write to the
     * single null key.
     */
    HashMap<String, String> inputValues = new HashMap<>();
    /**
     * Holds the promptIndex of each starred entry that has no key, in row order.
     */
    List<Integer> promptIndexes = new ArrayList<>();
    List<String> keys = new ArrayList<>();
    /**
     * Rebuilt from keys and inputValues on every submit attempt, so it never keeps values from an
     * earlier attempt.
     */
    List<String> values = new ArrayList<>();
    List<CreaterInfo> creaters;
    private PptModelAdapter2 modelAdapter;
    private List<PPTModelInfo> models = new ArrayList<>();
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            selectModel(position);
        }
    };


    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(getBinding().includeTitle.statusBar)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();

        pageTitle = getIntent().getStringExtra("title");
        promptId = getIntent().getStringExtra("promptId");
        projectType = getIntent().getStringExtra("projectType");
        creaters = (List<CreaterInfo>) getIntent().getSerializableExtra("creaters");
        setTitleText(pageTitle);
        loadModels();
        initInputItems();
        bindListeners();
    }

    /**
     * Required values are gathered only when the first entry has a key; a value that is blank
     * after trimming stops the submit with a toast before any login or VIP check.
     */
    private void validateAndSubmit() {
        values.clear();
        if (creaters.get(0).key != null) {
            for (int i = 0; i < keys.size(); i++) {
                values.add(inputValues.get(keys.get(i)));
            }
        }
        for (int i = 0; i < values.size(); i++) {
            if (StringUtil.isEmpty(values.get(i).trim())) {
                ToastUtils.showToast(this, "\u8bf7\u8f93\u5165\u4f60\u60f3\u8f93\u5165\u7684\u5185\u5bb9\uff01");
                return;
            }
        }

        // Checks run in order: not logged in opens login; logged in without VIP shows a toast and
        // opens VipCenterActivity; only a logged-in VIP reaches goToOutline.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
        } else if (!VipManager.getInstance().isVip()) {
            showToast("\u5f53\u524d\u529f\u80fd\u9700\u8981\u5f00\u901a\u4f1a\u5458\u4f7f\u7528");
            startActivity(new Intent(PromptToPptActivity.this, VipCenterActivity.class));
        } else {
            goToOutline();
        }

    }

    /**
     * Marks the tapped model selected and clears the flag on every other item, then redraws only
     * the old and new rows; for example, moving from index 1 to index 3 notifies rows 1 and 3.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectModel(int position) {
        modelAdapter.getItem(position).setSelect(true);
        for (int i = 0; i < modelAdapter.getData().size(); i++) {
            if (i != position) {
                modelAdapter.getItem(i).setSelect(false);
            }
        }
        int lastPosition = modelAdapter.getSelectedIndex();
        modelAdapter.setSelectedIndex(position);
        // A previous index of -1 means nothing was selected, so there is no old row to redraw.
        if (lastPosition != -1) {
            modelAdapter.notifyItemChanged(lastPosition);
        }
        modelAdapter.notifyItemChanged(position);
    }

    /**
     * Inflates one layout_input row, configures it from the CreaterInfo fields and appends it to
     * contentLl, so rows appear in the order of the calls.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addInputItem(final int position, final CreaterInfo item) {
        View inputItem = LayoutInflater.from(this).inflate(R.layout.layout_input, null);
        View space = inputItem.findViewById(R.id.space);
        TextView m_name_tv = inputItem.findViewById(R.id.m_name_tv);
        ImageView m_star_iv = inputItem.findViewById(R.id.m_star_iv);
        EditText m_input_et = inputItem.findViewById(R.id.m_input_et);
        TextView m_clear_tv = inputItem.findViewById(R.id.m_clear_tv);
        TextView m_size_tv = inputItem.findViewById(R.id.m_size_tv);

        // position is the entry's index in creaters, not the row count, so the top spacer appears
        // only when creaters[0] itself is of type 2.
        if (position == 0) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }

        m_name_tv.setText(item.title);
        // A starred entry counts as required: its key goes into keys, or its promptIndex into
        // promptIndexes when it has no key.
        if (item.isShowStar) {
            m_star_iv.setVisibility(View.VISIBLE);
            if (item.key != null) {
                keys.add(item.key);
            } else {
                promptIndexes.add(item.promptIndex);
            }
        } else {
            m_star_iv.setVisibility(View.GONE);
        }
        m_input_et.setHint(item.hintStr);

        // The counter starts at "0/limit"; a length filter is set only when the limit is positive,
        // so a limit of 0 shows the counter without restricting input.
        if (item.isLimitNumber) {
            m_size_tv.setVisibility(View.VISIBLE);
            m_size_tv.setText("0/" + item.limit);
            if (item.limit > 0) {
                m_input_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.limit)});
            }
        } else {
            m_size_tv.setVisibility(View.GONE);
        }

        if (item.isNumber) {
            m_input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // A non-zero inputHeight is a minimum height in dp converted to pixels; the clear button
        // is shown only for heights above 140, so a height of 100 gets a taller box but no clear
        // button.
        if (item.inputHeight != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            m_input_et.setMinHeight(Utils.dip2px(this, item.inputHeight));
            m_input_et.setLayoutParams(params);
            if (item.inputHeight > 140) {
                m_clear_tv.setVisibility(View.VISIBLE);
                m_clear_tv.setOnClickListener(view -> confirmClear(m_input_et, view));
            }
        } else if (item.inputHeight == 0) {
            m_clear_tv.setVisibility(View.GONE);
        }

        m_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For numeric entries with a positive limit, a value above the limit is replaced
                // by the limit; with limit 50, typing 75 becomes 50. The setText call fires this
                // watcher again, which then sees 50 and stops. Parse failures such as empty text
                // are caught and leave the text as typed.
                if (item.isNumber) {
                    if (item.limit > 0) {
                        try {
                            int number = Integer.parseInt(s.toString());
                            if (number > item.limit) {
                                m_input_et.setText(item.limit + "");
                                m_input_et.setSelection(m_input_et.getText().length());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (item.isLimitNumber) {
                    // The counter uses the raw character count of the new text.
                    m_size_tv.setText(s.length() + "/" + item.limit);
                }
                // The value is stored in the activity map and on the entry itself on every change,
                // including the clamped text.
                inputValues.put(item.key, m_input_et.getText().toString());
                item.setInputStr(m_input_et.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Sets the minimum height again for every row, including rows whose inputHeight is 0.
        m_input_et.setMinHeight(Utils.dip2px(this, item.inputHeight));

        m_input_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only text that can scroll vertically claims the touch; returning false lets the
                // EditText still handle the event itself.
                if (Utils.canVerticalScroll(m_input_et)) {
                    //上下滚动时，阻止ScrollView滑动
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //抬起手的时候显示ScrollView滑动
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        getBinding().contentLl.addView(inputItem);
    }

    /**
     * When the first entry has a key, every entry's key is seeded with an empty string, so
     * goToOutline sends all keyed entries even if the user never typed in them.
     */
    private void initInputItems() {
        if (creaters.get(0).key != null) {
            for (CreaterInfo createInfo : creaters) {
                inputValues.put(createInfo.key, "");
            }
        }

        // Only entries of type 2 get an input row; other types still take part in seeding and in
        // goToOutline.
        for (int i = 0; i < creaters.size(); i++) {
            if (creaters.get(i).type == 2) {
                addInputItem(i, creaters.get(i));
            }
        }

    }

    /**
     * Empty text skips the dialog; choosing the second button clears the box, and the text watcher
     * then stores the empty string.
     */
    private void confirmClear(EditText v, View view) {
        if (v.getText().toString().isEmpty()) {
            return;
        }
        Utils.showTip(this, "\u662f\u5426\u8981\u6e05\u7a7a\u6587\u672c\uff1f", "\u53d6\u6d88", "\u6e05\u7a7a", new OnItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                if (position == 1) {
                    v.setText("");
                }
            }
        });
    }


    private void onSubmitClick(View view) {
        validateAndSubmit();
    }

    /**
     * The adapter is created only when loading succeeds; the first model is preselected and its
     * code saved under "ModelCode" in SPUtils.
     */
    private void loadModels() {
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> data) {
                modelAdapter = new PptModelAdapter2();
                models.addAll(data);
                if (!models.isEmpty()) {
                    models.get(0).setSelect(true);
                    SPUtils.put("ModelCode", models.get(0).code);
                }
                modelAdapter.setList(models);
                modelAdapter.setOnItemClickListener(itemClickListener);
                // Two columns per row in the model grid.
                getBinding().modelRv.setLayoutManager(new GridLayoutManager(PromptToPptActivity.this, 2));
                getBinding().modelRv.setAdapter(modelAdapter);
            }
        });
    }

    private void bindListeners() {
        getBinding().submitGv.setOnClickListener(view -> onSubmitClick(view));

    }

    /**
     * Copies each non-null entry value into a new map and puts "type" last, so the project type
     * overwrites any entry whose key is "type"; keys topic and pages holding "AI" and "10" with
     * type x give {topic=AI, pages=10, type=x}.
     */
    private void goToOutline() {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        for (CreaterInfo createInfo : creaters) {
            String value = inputValues.get(createInfo.key);
            if (value != null) {
                hashMap.put(createInfo.key, value);
            }
        }
        hashMap.put("type", projectType);
        // Logs the outgoing map as JSON before it is sent.
        AppLogger.log(GsonUtils.beanToJson(hashMap));

        Intent intent = new Intent(PromptToPptActivity.this, PPTOutlineStreamActivity.class);
        intent.putExtra("PromptToPpt", hashMap);
        // IsInputAll is always true from this screen.
        intent.putExtra("IsInputAll", true);
        // The model code comes from the adapter's current selection at submit time, not from the
        // value saved in SPUtils.
        intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(modelAdapter));

        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from RxBus before the base class teardown runs.
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}
