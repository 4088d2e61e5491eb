/*
 * Sends analytics events through MobclickAgent and logs the same text through AppLogger. Each
 * helper pairs a fixed event ID from the constants with a label built from the caller's page and
 * feature names. It then routes the event through the shared event overloads, using the
 * application context from BaseApplication. The helpers catch any exception and log only its
 * message, so a failed report never reaches the calling screen. The non-member helper also checks
 * VipManager and reports nothing for VIP users.
 */
package com.drariro.aizzppt.utils;

import logging.AppLogger;
import android.content.Context;

import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengUtil {

    /**
     * These constants are event IDs passed as eventId. The label sent with them carries the
     * detail, such as page and feature names.
     */
    public static final String USER_USE = "user_use";
    public static final String VIP_USE = "vip_use";
    public static final String VIP_USE_SENSITIVE_WORDS = "vip_use_sensitive_words";
    public static final String USER_PAY = "user_pay";
    public static final String USER_ENTER = "user_enter";    //进入
    public static final String USER_INTENT = "user_intent";    //意向
    public static final String EXTRACT_TIME = "extract_time";    //制作事件
    public static final String USER_SAVE = "user_save";        //用户保存
    public static final String LOG = "LOG";

    //用户进入
    public static void enterEvent(String curClass, String target) {
        try {
            AppLogger.logInfo("从" + curClass + "进入" + target);
            // The label reads "从<curClass>进入<target>", the same text logged on the line above.
            UmengUtil.event(BaseApplication.getAppContext(), USER_ENTER, "从" + curClass + "进入" + target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    /**
     * 发送统计事件
     *
     * @param mContext 上下文
     * @param eventId  事件id
     */
    public static void event(Context mContext, String eventId) {
        // Sends the bare event with no label or attributes.
        MobclickAgent.onEvent(mContext, eventId);
    }

    /**
     * 点击事件 user_intent
     */
    public static void exportEvent(String curClass, String target) {

        try {
            // The local log line appends "false" after the feature name, but the reported label
            // does not, so the two texts differ.
            AppLogger.logInfo("点击事件 页面:" + curClass + " ;功能名:" + target + "false");
            event(BaseApplication.getAppContext(), USER_INTENT, "点击事件 页面：" + curClass + " ;功能名:" + target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    /**
     * 点击事件异常 user_intent
     *
     * @param curClass 页面
     * @param target   log
     */
    public static void exportEventLog(String curClass, String target) {

        try {
            AppLogger.logInfo("点击事件 页面:" + curClass + " ;功能名:" + target + "false");
            // Behaves exactly like exportEvent(curClass, target): same event ID, same label and
            // same log text.
            event(BaseApplication.getAppContext(), USER_INTENT, "点击事件 页面：" + curClass + " ;功能名:" + target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    /**
     * 制作事件 extract_time
     */
    public static void extractEvent(String target) {
        try {
            AppLogger.logInfo(target);
            event(BaseApplication.getAppContext(), EXTRACT_TIME, target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    /**
     * 成功创作事件 user_intent
     *
     * @param target 功能名
     */
    public static void exportEvent(String target) {
        try {
            // This overload prefixes the label with "成功创作" and writes no info line; only the error
            // path logs.
            event(BaseApplication.getAppContext(), USER_INTENT, "成功创作 功能名:" + target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    /**
     * 保存事件 user_save
     *
     * @param target 功能名
     */
    public static void saveEvent(String target) {
        try {
            AppLogger.logInfo(target);
            event(BaseApplication.getAppContext(), USER_SAVE, target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    // 会员使用次数的统计
    public static void useEvent(String curClass, String target) {
        try {
            AppLogger.logInfo(target);
            // curClass is ignored; target alone becomes the label under VIP_USE.
            event(BaseApplication.getAppContext(), VIP_USE, target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    // 非会员使用次数的统计
    public static void useEventNonmember(String curClass, String target) {
        // For VIP users the method returns without logging or reporting anything.
        if (!VipManager.getInstance().isVip()) {
            try {
                AppLogger.logInfo(target);
                event(BaseApplication.getAppContext(), USER_USE, target);
            } catch (Exception e) {
                AppLogger.logError(e.getMessage());
            }
        }

    }

    // 统计付费
    public static void useEventPay(String curClass, String target) {
        try {
            AppLogger.logInfo(target);
            // As in the other use helpers, curClass is ignored and target is the label.
            event(BaseApplication.getAppContext(), USER_PAY, target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }


    // 敏感词检测统计
    public static void useEventSensitiveWords(String curClass, String target) {
        try {
            AppLogger.logInfo(target);
            event(BaseApplication.getAppContext(), VIP_USE_SENSITIVE_WORDS, target);
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
    }

    /**
     * 发送带说明的统计事件
     *
     * @param mContext 上下文
     * @param eventId  事件id
     * @param lable    说明
     */
    public static void event(Context mContext, String eventId, String lable) {
        // This is the label overload that every helper above calls; the label is the event's
        // free-text detail.
        MobclickAgent.onEvent(mContext, eventId, lable);
    }


    /**
     * 发送带属性的统计事件
     *
     * @param mContext 上下文
     * @param eventId  事件id
     * @param kvMap    统计内容 map集合
     */
    public static void event(Context mContext, String eventId, HashMap<String, String> kvMap) {
        // Sends kvMap as the event's attributes instead of a single label; no helper in this class
        // calls this overload.
        MobclickAgent.onEvent(mContext, eventId, kvMap);
    }


}
