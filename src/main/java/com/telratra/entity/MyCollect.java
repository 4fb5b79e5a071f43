/*
 * Mutable holder for one collected article: ID, title, abstract, image URL, click, share and
 * collect counts, detail URL and creation time. Every value, counts included, is stored as a
 * string.
 */
package com.telratra.entity;

public class MyCollect {
    private String id;// ID
    private String title;// 标题
    private String abstContent;// 摘要
    private String imageUrl;// 资咨文章图片
    /**
     * The counts are text, so numeric use needs parsing, e.g. "12" becomes 12 with
     * Integer.parseInt.
     */
    private String clickCnt;// 点击量
    private String shareCnt;// 分享量
    private String collectCnt;// 收藏数量
    private String detailUrl;// 详细地址
    private String createTime;// 创建时间

    /**
     * Leaves every field null until the setters fill them.
     */
    public MyCollect() {
        super();
    }

    /**
     * Takes nine arguments in field order and stores them without checking or converting any
     * value.
     */
    public MyCollect(String id, String title, String abstContent,
            String imageUrl, String clickCnt, String shareCnt,
            String collectCnt, String detailUrl, String createTime) {
        super();
        this.id = id;
        this.title = title;
        this.abstContent = abstContent;
        this.imageUrl = imageUrl;
        this.clickCnt = clickCnt;
        this.shareCnt = shareCnt;
        this.collectCnt = collectCnt;
        this.detailUrl = detailUrl;
        this.createTime = createTime;
    }

    public String getAbstContent() {
        return abstContent;
    }

    public String getClickCnt() {
        return clickCnt;
    }

    public String getCollectCnt() {
        return collectCnt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public String getTitle() {
        return title;
    }

    public void setAbstContent(String abstContent) {
        this.abstContent = abstContent;
    }

    public void setClickCnt(String clickCnt) {
        this.clickCnt = clickCnt;
    }

    public void setCollectCnt(String collectCnt) {
        this.collectCnt = collectCnt;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The text starts with HealthArticleModel rather than the class name, so log searches for
     * MyCollect will not match this output.
     */
    @Override
    public String toString() {
        return "HealthArticleModel [id=" + id + ", title=" + title
                + ", abstContent=" + abstContent + ", imageUrl=" + imageUrl
                + ", clickCnt=" + clickCnt + ", shareCnt=" + shareCnt
                + ", collectCnt=" + collectCnt + ", detailUrl=" + detailUrl
                + ", createTime=" + createTime + "]";
    }

   
}
