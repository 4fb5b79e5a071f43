/*
 * Mutable holder for one message: ID, type ID, clicked flag, content and push time. All are
 * strings, with getters, setters and a toString that lists every field.
 */
package com.telratra.entity;

public class MessageModel {
    private String mId;// 消息ID
    private String msgType;// 消息类型ID
    private String isClick;// 是否点击过
    private String content;// 内容
    private String pushTime;// 推送时间

    /**
     * Leaves all fields null until the setters are called.
     */
    public MessageModel() {
        super();
    }

    /**
     * The arguments come in the same order as the fields: id, type, clicked flag, content, push
     * time. None of them is checked.
     */
    public MessageModel(String mId, String msgType, String isClick,
            String content, String pushTime) {
        super();
        this.mId = mId;
        this.msgType = msgType;
        this.isClick = isClick;
        this.content = content;
        this.pushTime = pushTime;
    }

    public String getContent() {
        return content;
    }

    public String getIsClick() {
        return isClick;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getmId() {
        return mId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    @Override
    public String toString() {
        return "MessageModel [mId=" + mId + ", msgType=" + msgType
                + ", isClick=" + isClick + ", content=" + content
                + ", pushTime=" + pushTime + "]";
    }

    

}
