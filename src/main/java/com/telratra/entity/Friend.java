/*
 * Plain data holder with three constructors: an empty one for filling through setters, one with id
 * and name, and one with all five values. Any field a constructor leaves out stays null.
 */
package com.telratra.entity;

/**
 * A relative of the logged-in user (table friend).
 */
public class Friend {
    private String id;
    private String name;
    private String nickName;
    private String mMobile;
    private String mCid;

    public Friend() {
        super();
    }

    public Friend(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public Friend(String id, String name, String nickName, String mobile, String cid) {
        super();
        this.id = id;
        this.name = name;
        this.nickName = nickName;
        this.mMobile = mobile;
        this.mCid = cid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The accessors keep the field's m prefix, so they are getmMobile/setmMobile and
     * getmCid/setmCid, not getMobile or getCid.
     */
    public String getmMobile() {
        return mMobile;
    }

    public void setmMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getmCid() {
        return mCid;
    }

    public void setmCid(String cid) {
        this.mCid = cid;
    }

    /**
     * Spinner/CSToUploadDocument shows this text, so it is the name.
     */
    public String toString() {
        // Returns null for an object made with the empty constructor when setName was never
        // called.
        return name;
    }
}
