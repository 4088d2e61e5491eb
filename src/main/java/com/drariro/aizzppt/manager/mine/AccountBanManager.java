/*
 * Keeps state for two checks in one shared instance. The refused-word list is replaced wholesale
 * by setIllegalTexts. Per-user ban records are persisted through SPUtils as JSON, and
 * isBanCheckEnabled reads the config's BanNum on each call.
 */
package com.drariro.aizzppt.manager.mine;

import android.app.Activity;
import android.app.AlertDialog;

import com.drariro.aizzppt.manager.bean.BanInfo;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Account bans and refused words. The config's BanNum (0 turns it off) enables the checks; the
 * words the server last refused are kept so a request holding them is stopped before it is sent;
 * a ban reported for a user is saved in SP "ban_info_<userId>".
 */
public class AccountBanManager {
    private static final String SP_PREFIX = "ban_info_";
    private static volatile AccountBanManager instance;
    private final List<String> sensitiveWords = new ArrayList<>();

    private AccountBanManager() {
    }

    public static AccountBanManager getInstance() {
        if (instance == null) {
            synchronized (AccountBanManager.class) {
                if (instance == null) {
                    instance = new AccountBanManager();
                }
            }
        }
        return instance;
    }

    public boolean isBanCheckEnabled() {
        // Any BanNum of 0 or below turns the checks off.
        return AppConfigManager.getInstance().getBanNum() > 0;
    }

    public List<String> getSensitiveWords() {
        // Returns the live list, not a copy, so a caller holding it sees every later
        // setIllegalTexts.
        return sensitiveWords;
    }

    public void setIllegalTexts(List<String> texts) {
        // Replaces the words rather than merging them; a null argument just empties the list.
        sensitiveWords.clear();
        if (texts != null) {
            sensitiveWords.addAll(texts);
        }
    }

    /** The saved ban record of a user, or null when there is none. */
    public BanInfo getBanInfo(String userId) {
        if (StringUtil.isEmpty(userId)) return null;
        // Key example: userId "42" is stored under "ban_info_42".
        String json = (String) SPUtils.get(SP_PREFIX + userId, "");
        if (StringUtil.isEmpty(json)) return null;
        // A record exists only after saveBanInfo, and removeBanInfo makes this return null again.
        return GsonUtils.jsonToBean(json, BanInfo.class);
    }

    public void saveBanInfo(String userId) {
        if (StringUtil.isEmpty(userId)) return;
        // The state is always "1", and time is the moment of saving in milliseconds.
        SPUtils.put(SP_PREFIX + userId, GsonUtils.beanToJson(new BanInfo(userId, "1", System.currentTimeMillis())));
    }

    public void removeBanInfo(String userId) {
        if (StringUtil.isEmpty(userId)) return;
        SPUtils.remove(SP_PREFIX + userId);
    }

    /** Saves the ban and tells the user the account is banned. */
    public void showBanDialog(Activity activity, String userId) {
        // The ban is saved before the activity check, so it is recorded even when no dialog can
        // show. An empty userId skips the save, but the dialog still appears.
        saveBanInfo(userId);
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您的账号(" + userId + ")因违规已被封禁，如有疑问请联系客服")
                .setPositiveButton("确定", null)
                .show();
    }
}
