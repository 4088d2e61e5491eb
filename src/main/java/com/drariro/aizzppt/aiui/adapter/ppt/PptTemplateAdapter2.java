/*
 * Binds template cards showing a rounded cover, the file name without extension, and a collect
 * button whose look follows the item's status string, where "0" is shown as collected. A download
 * tap is passed to OnTemplateClickListener. A collect tap needs a logged-in user; it then sends
 * the flipped status through PPTTemplateRepository. Only on a reply with code 200 does it update
 * the item, repaint the button and post a RefreshEvent on the RxBus "refresh" tag. Both buttons
 * share one lastClickTime, so a tap on either blocks the other for a second. selectedPosition is
 * kept for callers and not read while binding.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.aizzppt.widget.RoundCornerTransform;
import com.drariro.baseutils.glide.ImageLoader;
import com.drariro.baseutils.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：模板adapter
 */
public class PptTemplateAdapter2 extends BaseQuickAdapter<ListPptTemplateItemBean,
        BaseViewHolder> {
    private PptTemplateAdapter2.OnTemplateClickListener listener;
    private static final long CLICK_INTERVAL_MS = 1000; // 1秒防抖间隔
    /**
     * Shared by the download and collect taps. Because it starts at 0, the first tap always passes
     * the interval check.
     */
    private long lastClickTime = 0;
    private int selectedPosition = -1; // 记录当前选中的位置，初始无选中项

    public PptTemplateAdapter2(){
        super(R.layout.item_be_common_template2);
    }
    public PptTemplateAdapter2(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    // 提供方法更新选中状态
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // 刷新旧选中项和新选中项
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    // 供外部获取选中项数据
    public ListPptTemplateItemBean getSelectedItem() {
        // Returns null while nothing is selected (-1), or when the stored index is past the end
        // after items were removed, since list changes do not adjust selectedPosition.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }
    public void setOnTemplateClickListener(PptTemplateAdapter2.OnTemplateClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ListPptTemplateItemBean item) {
        // 控件赋值
        ImageView coverView = holder.getView(R.id.common_iv);
        TextView nameView = holder.getView(R.id.title_tv);
        TextView downloadView = holder.getView(R.id.m_download_tv);
        TextView collectView = holder.getView(R.id.m_collect_tv);


        // 填充数据
        nameView.setVisibility(View.VISIBLE);
        String cover = item.getCoverLinkAll();
        ImageLoader.with(getContext())
                .options(R.mipmap.ic_def_ppt,R.mipmap.ic_load_error,"round",10,new RoundCornerTransform(getContext())).
                load(cover).into(coverView);
        nameView.setText(item.getFileNameNotExt());

        // 根据状态设置收藏按钮样式和文字
        if ("0".equals(item.getStatus())) {
            Utils.setStartDrawable(getContext(), collectView, R.mipmap.ic_temp_collect2, -1, -1); // 已收藏图标
            collectView.setText("已收藏");
            collectView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color)); // 已收藏文字颜色
        } else {
            Utils.setStartDrawable(getContext(), collectView, R.mipmap.ic_temp_uncollect2, -1, -1); // 未收藏图标
            collectView.setText("收藏");
            collectView.setTextColor(ContextCompat.getColor(getContext(), R.color.second_color)); // 未收藏文字颜色
        }

        // 处理下载按钮点击事件
        downloadView.setOnClickListener(v -> handleDownloadClick(item,v));

        // 处理收藏按钮点击事件
        collectView.setTag(item);
        // The item tag set just above marks which template this button currently shows;
        // toggleCollect compares against it when the server replies.
        collectView.setOnClickListener(v -> handleCollectClick(item, collectView,v));
    }

    /**
     * 处理下载点击事件
     * 带防抖功能
     */
    private void handleDownloadClick(ListPptTemplateItemBean item,View v) {
        // Example: a tap accepted at t=5000 ms blocks any download or collect tap until t=6000. A
        // tap at 5999 returns here, while one at 6000 passes because 1000 is not below the
        // interval.
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onTemplateClick(item);
        }
    }

    /**
     * 处理收藏点击事件
     * 非登录状态提示登录，带防抖功能
     */
    private void handleCollectClick(ListPptTemplateItemBean item, TextView collectView,View v) {
        // The login check runs before the interval check, so taps while logged out never update
        // lastClickTime. An Activity context opens the login screen; any other context only gets a
        // toast.
        if (!UserManager.getInstance().isLogin()){
            Context context = getContext();
            if (context instanceof Activity){
                Utils.goLogin((Activity)context);
            }else {
                ToastUtils.showToast(context,"请先登录");
            }
            return;
        }
        // 防抖处理，防止频繁点击
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // 切换收藏状态
        toggleCollect(item, collectView);
    }

    /**
     *
     * 切换收藏状态
     * 发送请求并处理响应，更新收藏状态，弹出提示框、修改图标等
     */
    private void toggleCollect(ListPptTemplateItemBean item, TextView collectView) {
        // 根据当前状态计算新状态
        String currentStatus = item.getStatus();
        // "0" becomes "1", and any other value, null included, becomes "0". The item keeps its old
        // status until the server confirms.
        String newStatus = "0".equals(currentStatus) ? "1" : "0";
        // 构造表单参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("templateId", item.getId());
        params.put("status", newStatus);

        PPTTemplateRepository.getInstance().collectTemplate(params, new OnPPTListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("handleCollectClick", "onSuccess: "+result);
                try {
                    JSONObject object=new JSONObject(result);
                    // A reply with any other code, a missing code, or unparsable JSON leaves the
                    // item and button unchanged and shows nothing; only onFailed shows a toast.
                    if(object.getInt("code") == 200) {
                        item.setStatus(newStatus);
                        // A row reused meanwhile shows another template; this one's status shows
                        // when it is bound again.
                        if (collectView.getTag() == item) {
                            if ("0".equals(newStatus)) {
                                Utils.setStartDrawable(getContext(), collectView, R.mipmap.ic_temp_collect2, -1, -1); // 已收藏图标
                                collectView.setText("已收藏");
                                collectView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color)); // 已收藏文字颜色
                            } else {
                                Utils.setStartDrawable(getContext(), collectView, R.mipmap.ic_temp_uncollect2, -1, -1); // 未收藏图标
                                collectView.setText("收藏");
                                collectView.setTextColor(ContextCompat.getColor(getContext(), R.color.second_color)); // 未收藏文字颜色
                            }
                        }
                        // Posted even when the row has been reused, carrying the template id and
                        // new status for any subscriber on the "refresh" tag.
                        RefreshEvent event = new RefreshEvent("refresh_collect_status");
                        event.setId(item.getId());
                        event.setStatus(newStatus);
                        RxBus.get().post("refresh", event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(getContext(), "操作失败，请稍后重试");
            }
        });
    }

    public int findPositionById(String pptId) {
        // Linear scan that returns the first item whose id equals pptId, or -1. getId() is called
        // on every item checked, so each item needs a non-null id.
        for (int i = 0; i < getItemCount(); i++) {
            ListPptTemplateItemBean template = getItem(i);
            if (template.getId().equals(pptId)) {
                return i;
            }
        }
        return -1; // 未找到
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Used by the collected list, where a collect-status change means the template was
     * uncollected: its row leaves the list.
     */
    public void removeUncollected(ListPptTemplateItemBean item) {
        remove(item);
    }

    /**
     * Receives the bound item for a download tap that passed the one-second interval.
     */
    public interface OnTemplateClickListener {
        void onTemplateClick(ListPptTemplateItemBean item);
    }
}
