/*
 * Ban query reply holding one status string per user; getUsers returns the parsed list unchanged,
 * or null if the reply has none.
 */
package com.drariro.aizzppt.network.bean.mine;

import java.util.List;

/**
 * The account ban query reply: one entry per user, status "0" not banned.
 */
public class BanBean {
    private List<UsersDTO> users;

    public List<UsersDTO> getUsers() {
        return users;
    }

    public static class UsersDTO {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
