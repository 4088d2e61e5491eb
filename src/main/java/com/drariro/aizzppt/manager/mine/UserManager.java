/*
 * A singleton whose fields hold the current account. getInstance restores them from SPUtils once,
 * setUser merges a server reply and writes it back, and clearLogin wipes the fields, the stored
 * copy, the VIP state and UserInfoCache. Persistence goes through the private Saved bean
 * serialized with GsonUtils. A new account field must therefore be added to Saved, commitUser and
 * restore to survive a restart.
 */
package com.drariro.aizzppt.manager.mine;

import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;

import org.json.JSONObject;

/**
 * The logged-in account: its ids, names, avatar, phone and coins, saved in SP "user_info" and
 * restored on first use. A user counts as logged in while a user id is held.
 */
public class UserManager {
    private static final String SP_KEY = "user_info";
    private static volatile UserManager instance;

    /** Static so that UserManager.userId and getInstance().userId read the same value. */
    public static String userId;
    public String sid;
    public String unionId;
    public String nickName;
    public String userName;
    public String account;
    public String avatarUrl;
    public String userPhone;
    public int coins;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    UserManager user = new UserManager();
                    // restore runs before the instance is published, so no thread sees an account
                    // that is only half loaded through the unlocked fast path.
                    user.restore();
                    instance = user;
                }
            }
        }
        return instance;
    }

    /** Loads the saved account (if not loaded yet) and returns it. */
    public static UserManager loadUser() {
        return getInstance();
    }

    public boolean isLogin() {
        // Logged in means a non-empty userId, whether it was restored from storage or set by a
        // reply.
        return StringUtil.isNotEmpty(userId);
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Takes the account from a login or user-info reply (userid, sid, nickname, headimgurl,
     * telephone, username, account, unionid, coins) and saves it.
     */
    public void setUser(JSONObject json) {
        // Each optString keeps the current value when its key is missing, so a partial reply
        // changes only the fields it carries. Example: {"coins":5} sets coins to 5 and keeps the
        // names and ids.
        userId = json.optString("userid", userId);
        sid = json.optString("sid", sid);
        unionId = json.optString("unionid", unionId);
        nickName = json.optString("nickname", nickName);
        userName = json.optString("username", userName);
        account = json.optString("account", account);
        avatarUrl = json.optString("headimgurl", avatarUrl);
        userPhone = json.optString("telephone", userPhone);
        coins = json.optInt("coins", coins);
        // Every merge rewrites the whole account in storage.
        commitUser();
    }

    /** Saves the current account fields. */
    public void commitUser() {
        Saved saved = new Saved();
        saved.userId = userId;
        saved.sid = sid;
        saved.unionId = unionId;
        saved.nickName = nickName;
        saved.userName = userName;
        saved.account = account;
        saved.avatarUrl = avatarUrl;
        saved.userPhone = userPhone;
        saved.coins = coins;
        SPUtils.put(SP_KEY, GsonUtils.beanToJson(saved));
    }

    /** Logs out: forgets the account here and in the VIP state. */
    public void clearLogin() {
        // userId is static, so clearing it makes isLogin false for every caller.
        userId = null;
        sid = null;
        unionId = null;
        nickName = null;
        userName = null;
        account = null;
        avatarUrl = null;
        userPhone = null;
        coins = 0;
        SPUtils.remove(SP_KEY);
        // isVip already checks the login, but clearing here also stops a stale stored flag from
        // coming back at the next login.
        VipManager.getInstance().clear();
        UserInfoCache.clear();
    }

    private void restore() {
        // The cast expects the value to have been stored as a String, as commitUser does.
        String json = (String) SPUtils.get(SP_KEY, "");
        if (StringUtil.isEmpty(json)) return;
        Saved saved = GsonUtils.jsonToBean(json, Saved.class);
        // With no usable bean, every field stays at its default and the user starts logged out.
        if (saved == null) return;
        userId = saved.userId;
        sid = saved.sid;
        unionId = saved.unionId;
        nickName = saved.nickName;
        userName = saved.userName;
        account = saved.account;
        avatarUrl = saved.avatarUrl;
        userPhone = saved.userPhone;
        coins = saved.coins;
    }

    private static class Saved {
        String userId;
        String sid;
        String unionId;
        String nickName;
        String userName;
        String account;
        String avatarUrl;
        String userPhone;
        int coins;
    }
}
