/*
 * Mutable holder for one notification item: id, content, read flag, type, an optional url and push
 * time. All values are kept as strings, with plain getters and setters.
 */
package com.telratra.entity;

public class InfoModel {
    private String id;
    private String content;
    private String isRead;
    private String type;
    private String url;
    private String pushTime;
    /**
     * Leaves every field null until the setters fill them.
     */
    public InfoModel() {
        super();
    }
    
    /**
     * Leaves url null; pass it through the six-argument constructor or through setUrl when there
     * is a link.
     */
    public InfoModel(String id, String content, String isRead, String type, String pushTime) {
        super();
        this.id = id;
        this.content = content;
        this.isRead = isRead;
        this.type = type;
        this.pushTime = pushTime;
    }
    
    public InfoModel(String id, String content, String isRead, String type, String url, String pushTime) {
        super();
        this.id = id;
        this.content = content;
        this.isRead = isRead;
        this.type = type;
        this.url = url;
        this.pushTime = pushTime;
    }

    public String getContent() {
        return content;
    }
    public String getId() {
        return id;
    }
    public String getIsRead() {
        return isRead;
    }
    public String getPushTime() {
        return pushTime;
    }
    public String getType() {
        return type;
    }
    
    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists all six fields and prints null for any field that was not set.
     */
    @Override
    public String toString() {
        return "InfoModel [id=" + id + ", content=" + content + ", isRead="
                + isRead + ", type=" + type + ", url=" + url + ", pushTime=" + pushTime + "]";
    }
}
