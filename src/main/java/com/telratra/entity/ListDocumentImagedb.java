/*
 * Describes one image that belongs to a document record. It carries the owner flag, the document
 * and image IDs, the print status, and URLs and sizes for the image, its thumbnail, its larger
 * version and its archive. The fields are public and mutable; a Document can hold a list of these
 * next to its ListDocumentdb.
 */
package com.telratra.entity;

public class ListDocumentImagedb {
    public String userFlag;

    public String documentID;

    public String documentImageID;
    
    public String imagePrintStatus;
    
    public String documentImageURL;

    public String documentImageSize;

    public String thumbnailURL;

    public String compressionURL;
    
    public String dicomURL;

    public String dicomsize;

    /**
     * Stores the arguments in order without any checks, so null or empty strings pass through
     * unchanged.
     */
    public ListDocumentImagedb(String userFlag, 
                               String documentID, 
                               String documentImageID,
                               String imagePrintStatus,
                               String documentImageURL, 
                               String documentImageSize, 
                               String thumbnailURL,
                               String compressionURL, 
                               String dicomURL,
                               String dicomsize) {

        this.userFlag = userFlag;
        // 档案
        this.documentID = documentID;
        // 图片
        this.documentImageID = documentImageID;
        // 图片是否被打印状态
        this.imagePrintStatus = imagePrintStatus;
        // 图片路径
        this.documentImageURL = documentImageURL;
        // 图片大小
        this.documentImageSize = documentImageSize;
        // 图片缩略图
        this.thumbnailURL = thumbnailURL;
        // 图片大图
        this.compressionURL = compressionURL;
        // 压缩包
        this.dicomURL = dicomURL;
        // 压缩包大小
        this.dicomsize = dicomsize;
    }

    /**
     * 图片是否被打印（状态为"2"）
     * @return
     */
    public boolean getImagePrintStatus() {
        // Calls equals on the field itself, so a null imagePrintStatus throws
        // NullPointerException. Any value other than the exact "2", e.g. "1" or "02", returns
        // false.
        return imagePrintStatus.equals("2");
    }

    /**
     * The text leaves out imagePrintStatus.
     */
    public String toString() {
        return "ListDocumentImagedb [UserFlag=" + userFlag
                + ", DocumentID=" + documentID + ", DocumentImageID="
                + documentImageID + ", DocumentImageURL=" + documentImageURL + ", DocumentImageSize="
                + documentImageSize + ", ThumbnailURL=" + thumbnailURL + ", CompressionURL=" + compressionURL + ", DicomURL=" + dicomURL + ", Dicomsize=" + dicomsize
                + "]";
    }
}
