/*
 * Plain record that AccountBanManager writes as JSON; the empty constructor lets the JSON library
 * build it when reading back.
 */
package com.drariro.aizzppt.manager.bean;

/**
 * A user's saved ban record: the user id, its state ("1" banned) and when it was saved.
 */
public class BanInfo {
    public String userId;
    public String state;
    public long time;

    public BanInfo() {
    }

    public BanInfo(String userId, String state, long time) {
        this.userId = userId;
        this.state = state;
        this.time = time;
    }
}
