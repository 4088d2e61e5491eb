package com.drariro.aizzppt.network.bean.mine;

import java.util.List;

/**
 * The account ban query reply: one entry per user, status "0" not banned.
 */
public class BanBean {
    private String code;
    private List<UsersDTO> users;

    public List<UsersDTO> getUsers() {
        return users;
    }

    public static class UsersDTO {
        private String userid;
        private String status;
        private String reason;

        public String getUserid() {
            return userid;
        }

        public String getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }
}
