/*
 * Field holder for a login request; every field is a string, and any field left unset stays null.
 */
package com.drariro.aizzppt.network.bean;

/**
 * The account fields sent with a third-party or phone login.
 */
public class ParamsInfos {
    public String authtype;
    public String authname;
    public String authpassword;
    public String authunionid;
    public String name;
    public String sex;
    public String qq;
    public String telephone;
    public String weixin;
    public String email;
    public String photo;
}
