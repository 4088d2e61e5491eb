/*
 * Order list screen: initView attaches a BillAdapter with an empty view, and every onResume
 * fetches the orders again when a user is logged in, or shows a login hint otherwise. The result
 * is parsed with GsonUtils on the callback's thread and handed to the adapter on the UI thread.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.mine.BillAdapter;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.mine.Bills;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.baseutils.utils.ToastUtils;

import app.binding.ActivityBillsBinding;

/**
 * The user's orders ("1155"), shown by BillAdapter; reloaded on each resume while logged in.
 */
public class BillsActivity extends BaseVBActivity<ActivityBillsBinding> {

    BillAdapter adapter;

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getString(R.string.订单中心));
        adapter = new BillAdapter(this);
        getBinding().billList.setAdapter(adapter);
        // The empty view shows while the adapter has no items, including before the first response
        // arrives.
        getBinding().billList.setEmptyView(getBinding().emptyView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            loadBills();
        } else {
            ToastUtils.showToast(this, getString(R.string.您尚未登录_请先登录));
        }
    }

    private void loadBills() {
        NetRequestUtil.httpRequest(this, "1155", "", new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                // If the bean comes back null, the list keeps its old items.
                Bills bills = GsonUtils.jsonToBean(result, Bills.class);
                runOnUiThread(() -> {
                    // Also avoids updating the views of a screen that is already closing.
                    if (isFinishing() || bills == null) {
                        return;
                    }
                    adapter.setItems(bills.getHistory());
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailed(String info) {
                // A failure shows the server's message; the list keeps its earlier items.
                runOnUiThread(() -> ToastUtils.showToast(BillsActivity.this, info));
            }
        });
    }
}
