/*
 * Mutable holder for the signed-in user's details, created empty and then filled field by field
 * through setters.
 */
package com.telratra.entity;

/**
 * The logged-in user, as kept by UserService. flag is the server's user id (sent as UserFlag);
 * password is the form sent as UserPwd, and null once the user has logged out.
 */
public class User {
    private String flag;
    private String name;
    private String mobile;
    private String password;
    private String cid;
    private String email;

    public User() {
        super();
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getEmail() {
        // There is no setter for email, so through this class's own methods it stays null.
        return email;
    }

    /**
     * Written into the crash log, which is uploaded, so the password is left out.
     */
    public String toString() {
        // cid and email are left out of the text as well.
        return "User [flag=" + flag + ", name=" + name + ", mobile=" + mobile + "]";
    }
}
