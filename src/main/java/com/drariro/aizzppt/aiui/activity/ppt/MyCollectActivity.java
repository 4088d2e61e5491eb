/*
 * Hosts a single template-list fragment, set to show the collected templates, under its own title
 * bar.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;

import app.binding.ActivityMyCollectBinding;

/**
 * 我的收藏: the user's collected templates. The list is the template list's collected page (type 1),
 * so paging, preview, collect and uncollect behave as on the template tabs.
 */
public class MyCollectActivity extends BaseVBActivity<ActivityMyCollectBinding> {

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().includeTitle.statusBar);
        setTitleText("我的收藏");
        // replace swaps out whatever is already in fl_container, so the container holds only this
        // list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, PptTemplateListFragment.newInstance(null, null, null, 1, 0))
                .commit();
    }
}
