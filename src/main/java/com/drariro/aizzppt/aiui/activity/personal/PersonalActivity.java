/*
 * Lists the personal data the app holds as a table of names and values. initView builds every row
 * once, from UserManager and the app build, and a plain BaseAdapter hands the rows to the list
 * view. The rows are fixed when the screen is created; nothing refreshes them afterwards.
 */
package com.drariro.aizzppt.aiui.activity.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityPersonalBinding;
import app.binding.AdapterPersonalBinding;

/**
 * The personal information the app keeps for the user, one name and value per row, read from
 * UserManager as the other account screens read it.
 */
public class PersonalActivity extends BaseVBActivity<ActivityPersonalBinding> {

    /**
     * Each entry is a two-element array: index 0 is the label and index 1 is the value.
     */
    private final List<String[]> rows = new ArrayList<>();

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getString(R.string.个人信息收集清单));
        UserManager user = UserManager.getInstance();
        // When signed out, every account row shows the not-logged-in text instead of the stored
        // value.
        boolean login = user.isLogin();
        String none = getString(R.string.未登录);
        rows.add(new String[]{"ID", login ? user.userId : none});
        rows.add(new String[]{"昵称", login ? valueOf(user.nickName) : none});
        rows.add(new String[]{getString(R.string.手机号), login ? valueOf(user.userPhone) : none});
        rows.add(new String[]{"头像", login ? valueOf(user.avatarUrl) : none});
        // Channel and version do not depend on login, so they are always filled.
        rows.add(new String[]{"渠道", Utils.getAppChannel()});
        rows.add(new String[]{"版本", Utils.getVersionName()});
        getBinding().personalList.setAdapter(new PersonalAdapter());
    }

    /**
     * Empty, null and the literal "null" all become "", so valueOf("null") returns "".
     */
    private static String valueOf(String value) {
        return StringUtil.isEmpty(value) || "null".equals(value) ? "" : value;
    }

    private class PersonalAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is rebound rather than inflated again.
            AdapterPersonalBinding row = convertView == null
                    ? AdapterPersonalBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : AdapterPersonalBinding.bind(convertView);
            row.nameText.setText(rows.get(position)[0]);
            row.valueText.setText(rows.get(position)[1]);
            return row.getRoot();
        }
    }
}
