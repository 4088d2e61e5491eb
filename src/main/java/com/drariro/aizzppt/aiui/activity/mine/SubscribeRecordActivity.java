/*
 * Lists the logged-in user's subscription records and opens QuitSubscribeActivity for a tapped
 * row. Each resume sends request "1176". A success is parsed into SubscribeData, stored in records
 * and handed to the adapter by message 1000. A failure posts message 2000, whose text is shown as
 * a toast. onDestroy drops any pending messages so they never reach the adapter after the screen
 * is gone.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.binding.ActivitySubscribeRecordBinding;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.mine.SubscribeAdapter;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.mine.SubscribeBean;
import com.drariro.aizzppt.network.bean.mine.SubscribeData;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.baseutils.utils.ToastUtils;

import java.util.List;

public class SubscribeRecordActivity extends BaseVBActivity<ActivitySubscribeRecordBinding> {

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity. Messages arriving after finish has begun are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isFinishing()) {
                return false;
            }
            switch (msg.what) {
                case 1000:
                    adapter.setItems(records);
                    adapter.notifyDataSetChanged();
                    break;
                case 2000:
                    String info = (String) msg.obj;
                    ToastUtils.showToast(SubscribeRecordActivity.this, info);
                    break;
            }
            // Returning false passes the message on to Handler.handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    SubscribeAdapter adapter;
    public List<SubscribeBean> records;

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText("订阅记录");

        adapter = new SubscribeAdapter(this);

        getBinding().recordList.setAdapter(adapter);
        // The empty view shows until message 1000 gives the adapter items, and stays while logged
        // out because no request is sent then.
        getBinding().recordList.setEmptyView(getBinding().emptyView);
        getBinding().recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubscribeRecordActivity.this, QuitSubscribeActivity.class);
                // The row position indexes into the list the adapter shows, which records replaces
                // only when message 1000 is handled.
                intent.putExtra("subscribe", adapter.items.get(position));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued 1000 and 2000 messages so neither touches the adapter or shows a toast
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When logged out, no request is sent and the list keeps whatever it showed before.
        if (UserManager.getInstance().isLogin()) {
            loadRecords();
        }
    }

    private void loadRecords() {
        NetRequestUtil.httpRequest(this, "1176", "", new BizCallBackListener() {
            @Override
            public void onFailed(String info) {
                Message message = new Message();
                message.obj = info;
                message.what = 2000;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                SubscribeData data = GsonUtils.jsonToBean(result, SubscribeData.class);
                // The whole list is replaced by the parsed data field on each success.
                records = data.data;
                // The adapter is updated through the handler rather than here, so the update runs
                // on the handler's thread whichever thread delivers this callback.
                handler.sendEmptyMessage(1000);
            }
        });
    }

}
