/*
 * Carries one "refresh" bus event. The final action string says what happened, and the mutable
 * fields carry whatever that action needs. Fields stay null, or 0 for tabIndex, unless the sender
 * sets them, so receivers read only the ones their action uses.
 */
package com.drariro.aizzppt.rxbus;

import com.drariro.aizzppt.network.bean.CouponInfos;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;

/**
 * The event posted on the RxBus "refresh" tag. action names what happened; the other fields carry
 * what that action needs (tab index, chosen template, collect status, coupon, a tagged payload).
 */
public class RefreshEvent {

    /**
     * Fixed at construction, while every other field can still be set afterwards.
     */
    public final String action;

    /** Tab to show for "HOME_INDEX". */
    public int tabIndex;

    private ListPptTemplateItemBean template;
    private String id;
    private String status;
    private CouponInfos coupon;
    private String data;
    private String tag;

    public RefreshEvent(String action) {
        this.action = action;
    }

    public ListPptTemplateItemBean getTemplate() {
        return template;
    }

    public void setTemplate(ListPptTemplateItemBean template) {
        this.template = template;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The coupon can only be set in this class.
     */
    public void setCoupon(CouponInfos coupon) {
        this.coupon = coupon;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
