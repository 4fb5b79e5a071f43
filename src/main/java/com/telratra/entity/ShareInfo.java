/*
 * Mutable bundle of share content: title, title URL, text, image path, target URL and comment,
 * with a getter and a setter for each.
 */
package com.telratra.entity;

public class ShareInfo {

    private String title;
    private String ImagePath;
    private String TitleUrl;
    private String Text;
    private String Url;
    private String Comment;
    
    /**
     * The five-argument form leaves title null; use the six-argument form or setTitle to supply
     * it.
     */
    public ShareInfo(String titleUrl, String text, String imagePath, String url, String comment){
        super();
        TitleUrl = titleUrl;
        Text = text;
        ImagePath = imagePath;
        Url = url;
        Comment = comment;
    }
    
    /**
     * The arguments run title, titleUrl, text, imagePath, url, comment, which is not the order in
     * which the fields are declared.
     */
    public ShareInfo(String title, String titleUrl, String text, String imagePath, String url, String comment) {
        super();
        this.title = title;
        TitleUrl = titleUrl;
        Text = text;
        ImagePath = imagePath;
        Url = url;
        Comment = comment;
    }

    public String getComment() {
        return Comment;
    }
    public String getImagePath() {
        return ImagePath;
    }
    public String getText() {
        return Text;
    }
    public String getTitle() {
        return title;
    }
    public String getTitleUrl() {
        return TitleUrl;
    }
    public String getUrl() {
        return Url;
    }
    public void setComment(String comment) {
        Comment = comment;
    }
    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }
    public void setText(String text) {
        Text = text;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTitleUrl(String titleUrl) {
        TitleUrl = titleUrl;
    }
    public void setUrl(String url) {
        Url = url;
    }

    
}
