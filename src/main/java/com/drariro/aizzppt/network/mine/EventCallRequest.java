/*
 * Models a request body with a command, a base block and a parameter map. base and param are
 * created with the object and exposed only through getters, so callers fill them in place. cmd
 * stays null until setCmd is called.
 */
package com.drariro.aizzppt.network.mine;

import java.util.HashMap;
import java.util.Map;

/**
 * A request body of the form {"cmd": ..., "base": {...}, "param": {...}}.
 */
public class EventCallRequest {
    private String cmd;
    private BaseInfo base = new BaseInfo();
    private Map<String, Object> param = new HashMap<>();

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public BaseInfo getBase() {
        return base;
    }

    public Map<String, Object> getParam() {
        // Returns the live map, so entries put into it go straight into this request.
        return param;
    }

    /** The device and user block of every request. */
    public static class BaseInfo {
        public String df;
        public String userid;
        public String sid;
        public String osid;
        public String lg;
        public String version;
        public String model;
        public String deviceid;
        public String ua;
        public String oaid;
        public String unionid;
        public String adtrackerid;
        public String pid;
    }
}
