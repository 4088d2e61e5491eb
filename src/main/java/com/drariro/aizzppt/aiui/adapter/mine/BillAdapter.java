/*
 * Renders bill history records in a ListView-style adapter: setItems hands in the list, and
 * getView inflates or reuses a row, caches its views in a BillHolder, then chooses the amount and
 * label by the record's numeric type code. Only rows for types 12 to 14 show a link that opens the
 * report screen, and the screen opens only for a logged-in user. Because rows are recycled, each
 * bind first resets the visibility and label styling that only some types change.
 */
package com.drariro.aizzppt.aiui.adapter.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.mine.ReportActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.bean.mine.Bills;
import com.drariro.baseutils.utils.ToastUtils;

import java.util.List;

public class BillAdapter extends BaseAdapter {
    Context context;
    List<Bills.HistoryBean> items;

    public BillAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bill, null);
            holder = new BillHolder();
            holder.timeView = convertView.findViewById(R.id.m_time_tv);
            holder.descView = convertView.findViewById(R.id.m_desc_tv);
            holder.tradeView = convertView.findViewById(R.id.m_trade_tv);
            holder.coinsView = convertView.findViewById(R.id.m_coins_tv);
            holder.typeView = convertView.findViewById(R.id.m_type_tv);
            holder.problemView = convertView.findViewById(R.id.m_problem_tv);
            // Remember the label colours of the freshly inflated layout so later binds can restore
            // them after an invoice row has turned the label white.
            holder.typeColors = holder.typeView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (BillHolder) convertView.getTag();
        }
        // The type arrives as text and must parse as an int; e.g. "13" takes the invoice branch,
        // while a non-numeric value makes parseInt throw.
        int type = Integer.parseInt(items.get(position).getType());
        holder.coinsView.setVisibility(View.VISIBLE);
        // Only the invoice types below show the problem link, so a reused row starts without it.
        holder.problemView.setVisibility(View.GONE);
        // Likewise only they colour the label, so a reused row starts with the layout's plain one.
        holder.typeView.setTextColor(holder.typeColors);
        // Clearing the background undoes the rounded drawable an invoice row may have left on this
        // recycled view.
        holder.typeView.setBackground(null);
        switch (type){
            case 12:
            case 13:
            case 14:
                holder.coinsView.setText(items.get(position).getFee() + "元");
                holder.typeView.setText("开发票");
                holder.problemView.setVisibility(View.VISIBLE);
                holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.typeView.setBackgroundResource(R.drawable.rect_theme_7);
                // The invoice state picks the final label: "1", "2", "3" and "0" each replace it,
                // and any other state keeps the label set above.
                if ("1".equals(items.get(position).getState())) {
                    holder.typeView.setText("审核中");
                } else if ("2".equals(items.get(position).getState())) {
                    holder.typeView.setText("已驳回");
                } else if ("3".equals(items.get(position).getState())) {
                    holder.typeView.setText("已开票");
                } else if ("0".equals(items.get(position).getState())) {
                    holder.typeView.setText("开发票");
                }
                break;
            // Type 15 hides the amount; the reset above makes it visible again when the view is
            // reused for another type.
            case 15:
                holder.coinsView.setVisibility(View.GONE);
                holder.typeView.setText("会员导出");
                break;
            case 18:
                holder.coinsView.setText(items.get(position).getFee()+"元");
                holder.typeView.setText("真人配音");
                break;
            default:
                // Other type codes show the fee as given, without the currency suffix the invoice
                // and dubbing rows add.
                holder.coinsView.setText(items.get(position).getFee());
                holder.typeView.setText("客服更新");
                break;
        }
        holder.descView.setText(items.get(position).getDescription());
        holder.timeView.setText(items.get(position).getTime());
        holder.tradeView.setText("流水号:" + items.get(position).getTradeno());
        // Set on every row, but the link is visible, and so clickable, only on invoice rows.
        holder.problemView.setOnClickListener(this::openReport);
        return convertView;
    }

    /**
     * Shows a login prompt and stops when no user is logged in; otherwise starts ReportActivity
     * from the adapter's context. The clicked view is ignored, so every row opens the same screen.
     */
    private void openReport(View view) {
        if(!UserManager.getInstance().isLogin()){
            ToastUtils.showToast(context, "请先登录");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        context.startActivity(intent);
    }

    /**
     * Replaces the list reference without refreshing; the list redraws only after
     * notifyDataSetChanged.
     */
    public void setItems(List<Bills.HistoryBean> items) {
        this.items = items;
    }

    private static class BillHolder {
        TextView timeView;
        TextView descView;
        TextView tradeView;
        TextView coinsView;
        TextView typeView;
        TextView problemView;
        ColorStateList typeColors;
    }
}
