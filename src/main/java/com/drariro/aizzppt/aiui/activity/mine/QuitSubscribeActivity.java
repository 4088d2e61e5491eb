/*
 * Shows the auto-renewal state of the SubscribeBean passed in the subscribe intent extra, along
 * with the expected deduction date and the whole days left until it. When status is 1, the button
 * cancels renewal after a confirmation tip by sending the subscription id as signid in request
 * 1177, and the screen closes on success. Otherwise the button opens VipCenterActivity.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.mine.SubscribeBean;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import app.binding.QuitSubscribeBinding;

public class QuitSubscribeActivity extends BaseVBActivity<QuitSubscribeBinding> {


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must arrive as the subscribe extra with a non-null status, because initView and the click
     * handler read both without checks.
     */
    SubscribeBean subscribe;

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText("自动续费设置");
        subscribe = (SubscribeBean) getIntent().getSerializableExtra("subscribe");
        if (subscribe.status.equals("1")){
            //已开启
            getBinding().vipIcon.setImageResource(R.mipmap.icon_vip_red);
            getBinding().statusText.setText("自动续费状态：已开启");
            getBinding().actionBtn.setText("取消自动续费");
            getBinding().openTipView.setVisibility(View.GONE);
            getBinding().cancelTipView.setVisibility(View.VISIBLE);
        }else {
            //已关闭
            getBinding().vipIcon.setImageResource(R.mipmap.icon_vip_gray);
            getBinding().statusText.setText("自动续费状态：已关闭");
            getBinding().actionBtn.setText("开通会员");
            getBinding().openTipView.setVisibility(View.VISIBLE);
            getBinding().cancelTipView.setVisibility(View.GONE);
        }
        getBinding().deductTimeText.setText("会员续费预计扣费时间："+subscribe.deducttime);
        // deducttime is parsed as a yyyy-MM-dd day in seconds, the same unit as currentTimeMillis
        // divided by 1000; a deduction day whose midnight is already past shows 0 days.
        long serverTime = Long.parseLong(DateUtils.toTimestamp(subscribe.deducttime, "yyyy-MM-dd"));
        if(serverTime<System.currentTimeMillis()/1000L){
            getBinding().remainText.setText("续费剩余时间："+"0天");
        }else{
            // Today is formatted to a date and parsed back to drop the time of day, so both values
            // are midnights and integer division gives whole days; for example, 259200 seconds
            // ahead is 3 × 86400, which gives 3.
            long currentTime = Long.parseLong(DateUtils.toTimestamp(DateUtils.formatTimestamp(System.currentTimeMillis()/1000L+"","yyyy-MM-dd"),"yyyy-MM-dd"));
            int days = (int) ((serverTime - currentTime)/24/60/60);
            getBinding().remainText.setText("续费剩余时间："+days+"天");
        }
        bindClickListeners();
    }


    private void bindClickListeners() {
        getBinding().actionBtn.setOnClickListener(v -> onCancelClick(v));
    }

    private void onCancelClick(View v) {
        if (subscribe.status.equals("1")){
            Utils.showTip(this, "确定要取消自动续费功能?", "取消", "确认", new OnItemsClickListener() {
                @Override
                public void onItemsClick(int i) {
                    // Only index 1 cancels the renewal; any other index does nothing here.
                    switch (i) {
                        case 1:
                            cancelSubscribe();
                            break;
                    }
                }
            });
        }else {
            startActivity(new Intent(this,VipCenterActivity.class));
        }
    }

    final void cancelSubscribe(){
        Map<String,Object> param = new HashMap<>();
        param.put("signid",subscribe.id);
        String params = new Gson().toJson(param);
        NetRequestUtil.httpRequest(this, "1177", params, new BizCallBackListener() {
            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                // On success the activity only shows a toast and finishes; no event about the
                // changed status is posted.
                showToast("订阅已取消");
                finish();
            }
        });
    }
}
