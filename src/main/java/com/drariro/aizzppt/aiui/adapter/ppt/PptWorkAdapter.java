/*
 * Binds the user's PPT work list: each row shows a title, a cover and a colored sign for
 * generating, finished or failed, plus in some cases a state icon or a source badge. convert picks
 * one of three binders. When remarkStage is "0", the row follows the numeric status. Otherwise a
 * pptSrc of "1" uses fixed local cover images keyed by remarkStage, and any other source loads the
 * remote cover and shows the state icon.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.PPTWorkItemBean;
import com.drariro.baseutils.glide.ImageLoader;

import java.util.Objects;

public class PptWorkAdapter extends BaseQuickAdapter<PPTWorkItemBean, PptWorkAdapter.PptWorkViewHolder> {

    public PptWorkAdapter() {
        super(R.layout.item_ppt_work);
        // Registers the more icon so the base adapter routes its taps to the item-child click
        // listener instead of the row click.
        addChildClickViewIds(R.id.m_more_iv);
    }

    @Override
    protected void convert(@NonNull PptWorkViewHolder holder, PPTWorkItemBean item) {
        holder.titleTv.setText(item.getPptName());
        // Example: remarkStage "2" with pptSrc "1" goes to bindBySource, then to bindGenerating
        // case 2, giving the default external cover and the "已完成" sign.
        if (isStageZero(item)) {
            bindByStatus(holder, item);
        } else {
            bindBySource(holder, item);
        }
    }

    private void bindBySource(PptWorkViewHolder holder, PPTWorkItemBean item) {
        if (isLocalSource(item)) {
            bindGenerating(holder, item);
        } else {
            bindByRemarkStage(holder, item);
        }
    }

    /**
     * Remote works load their cover from getCoverLinkAll; a stage outside 1 to 3, including an
     * unparseable one read as 0, matches no case and sets neither icon nor sign.
     */
    private void bindByRemarkStage(PptWorkViewHolder holder, PPTWorkItemBean item) {
        holder.stateIv.setVisibility(View.VISIBLE);
        holder.sourceIv.setVisibility(View.GONE);
        loadCover(holder, item.getCoverLinkAll(), false);

        switch (parseRemarkStage(item)) {
            case 1:
                setStateIcon(holder, R.mipmap.img_speech_ppt_state_01);
                setGenerateSign(holder, "生成中", R.color.generate_sign_color1, R.drawable.rect_b8fae0_10);
                break;

            case 2:
                setStateIcon(holder, R.mipmap.img_speech_ppt_state_02);
                setGenerateSign(holder, "已完成", R.color.generate_sign_color2, R.drawable.rect_f5ebff_10);
                break;

            case 3:
                setStateIcon(holder, R.mipmap.img_speech_ppt_state_03);
                setGenerateSign(holder, "生成失败", R.color.generate_sign_color3, R.drawable.rect_e2e2e2_10);
                break;
        }
    }


    /**
     * Local works get a fixed cover image per stage instead of a link, with the source badge shown
     * and the state icon hidden.
     */
    private void bindGenerating(PptWorkViewHolder holder, PPTWorkItemBean item) {
        holder.stateIv.setVisibility(View.GONE);
        holder.sourceIv.setVisibility(View.VISIBLE);

        switch (parseRemarkStage(item)) {
            case 1:
                loadCover(holder, R.mipmap.img_external_speech_ppt_run, true);
                setStateIcon(holder, R.mipmap.img_speech_ppt_state_01);
                setGenerateSign(holder, "生成中", R.color.generate_sign_color1, R.drawable.rect_b8fae0_10);
                break;

            case 2:
                loadCover(holder, R.mipmap.img_external_ppt_default, true);
                setGenerateSign(holder, "已完成", R.color.generate_sign_color2, R.drawable.rect_f5ebff_10);
                break;

            case 3:
                loadCover(holder, R.mipmap.img_speech_ppt_fail, true);
                setGenerateSign(holder, "生成失败", R.color.generate_sign_color3, R.drawable.rect_e2e2e2_10);
                break;
        }
    }


    /**
     * Used only when remarkStage is "0". Here status 0, 1 and 2 mean generating, finished and
     * failed, one lower than the stage numbers the other two binders use. Only finished works show
     * their own cover, taken from getNewCoverLink.
     */
    private void bindByStatus(PptWorkViewHolder holder, PPTWorkItemBean item) {
        holder.stateIv.setVisibility(View.GONE);

        holder.sourceIv.setVisibility(View.GONE);

        switch (item.getStatus()) {
            case 0:
                loadCoverImage(holder, R.mipmap.img_ppt_run);
                setStateIcon(holder, R.mipmap.img_speech_ppt_state_01);
                setGenerateSign(holder, "生成中", R.color.generate_sign_color1, R.drawable.rect_b8fae0_10);
                break;

            case 1:
                loadCoverImage(holder, item.getNewCoverLink());
                setGenerateSign(holder, "已完成", R.color.generate_sign_color2, R.drawable.rect_f5ebff_10);
                break;

            case 2:
                loadCoverImage(holder, R.mipmap.img_ppt_fail);
                setGenerateSign(holder, "生成失败", R.color.generate_sign_color3, R.drawable.rect_e2e2e2_10);
                break;
        }
    }


    // 加载封面
    private void loadCover(PptWorkViewHolder holder, Object cover, boolean isExternal) {
        // Cover may be a link or a drawable resource id; this loader passes img_speech_ppt_fail
        // where loadCoverImage passes img_ppt_fail, and both share the same first resource,
        // "round" and 10.
        int resFail = R.mipmap.img_speech_ppt_fail;

        ImageLoader.with(getContext())
                .options(R.mipmap.img_external_ppt_default,
                        resFail,
                        "round",
                        10)
                .load(cover)
                .into(holder.coverIv);
    }

    /**
     * Same request as loadCover apart from the second resource passed to options; only the
     * status-based binder uses it.
     */
    private void loadCoverImage(PptWorkViewHolder holder, Object cover) {
        ImageLoader.with(getContext())
                .options(R.mipmap.img_external_ppt_default,
                        R.mipmap.img_ppt_fail,
                        "round",
                        10)
                .load(cover)
                .into(holder.coverIv);
    }

    // 设置状态图标
    private void setStateIcon(PptWorkViewHolder holder, int resId) {
        holder.stateIv.setImageResource(resId);
    }

    // 设置生成标记
    private void setGenerateSign(PptWorkViewHolder holder,
                                 String text,
                                 int colorResId,
                                 int background) {
        holder.generateSignTv.setText(text);
        // The color is resolved through ContextCompat, so colorResId must be a color resource id,
        // not a color value.
        holder.generateSignTv.setTextColor(
                ContextCompat.getColor(getContext(), colorResId)
        );
        holder.generateSignTv.setBackgroundResource(background);
    }


    /**
     * Source "1" marks a local work; the source value must be non-null because equals is called on
     * it.
     */
    private boolean isLocalSource(PPTWorkItemBean item) {
        return item.getPptSrc().equals("1");
    }

    /**
     * Objects.equals makes a null stage count as not zero, which sends the row to bindBySource.
     */
    private boolean isStageZero(PPTWorkItemBean item) {
        return Objects.equals(item.getRemarkStage(), "0");
    }

    // 解析 remarkStage
    private int parseRemarkStage(PPTWorkItemBean item) {
        // A null or non-numeric stage ends up as 0, which none of the stage switches handles.
        try {
            return Integer.parseInt(item.getRemarkStage());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Views are looked up once per holder with findView; moreIv is the view registered for child
     * clicks.
     */
    static class PptWorkViewHolder extends BaseViewHolder {

        private final ImageView coverIv;
        private final ImageView sourceIv;
        private final ImageView stateIv;
        private final TextView titleTv;
        private final ImageView moreIv;
        private final TextView generateSignTv;

        public PptWorkViewHolder(@NonNull View view) {
            super(view);
            coverIv = findView(R.id.m_cover_iv);
            sourceIv = findView(R.id.m_source_iv);
            stateIv = findView(R.id.m_state_iv);
            titleTv = findView(R.id.m_title_tv);
            moreIv = findView(R.id.m_more_iv);
            generateSignTv = findView(R.id.m_generate_sign_tv);
        }
    }
}
