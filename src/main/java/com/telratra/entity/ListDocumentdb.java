/*
 * Public mutable record for one medical document: owner flag, IDs, hospital, patient name and sex,
 * department, date, URL, type, PDF thumbnail, image count and print status. A Document pairs it
 * with its image list, and getPrintStatus turns the status string into a boolean.
 */
package com.telratra.entity;

public class ListDocumentdb {
    
    public String userFlag;

    public String documentID;

    public String hospitalCode;
    
    public String imageNum;
    
    /**
     * Set from the constructor argument patientName.
     */
    public String name;
    
    public String sex;
    
    public String printStatus;
    
    public String department;

    public String hospitalName;

    // 档案日期
    public String documentDate;
    // 档案路径
    public String documentURL;

    // 档案类型
    public String docType;

    // 档案缩略图
    public String pdfThumbnailURL;

    /**
     * Leaves every field null, so getPrintStatus throws NullPointerException until printStatus is
     * assigned.
     */
    public ListDocumentdb() {

    }

    /**
     * The argument order differs from the field order: hospitalName comes before hospitalCode, and
     * patientName comes after printStatus. Callers must pass the values positionally in this
     * order.
     */
    public ListDocumentdb(String userFlag, 
                          String documentID, 
                          String hospitalName,
                          String hospitalCode, 
                          String imageNum,
                          String printStatus,
                          String patientName, 
                          String sex, 
                          String department,
                          String documentDate, 
                          String documentURL, 
                          String docType,
                          String pdfThumbnailURL) {

        this.userFlag = userFlag;

        this.documentID = documentID;

        this.hospitalName = hospitalName;

        this.hospitalCode = hospitalCode;
        
        this.imageNum = imageNum;

        this.printStatus = printStatus;

        this.name = patientName;
        
        this.sex = sex;

        this.department = department;

        this.documentDate = documentDate;

        this.documentURL = documentURL;

        this.docType = docType;

        this.pdfThumbnailURL = pdfThumbnailURL;
    }

    /**
     * 是否被打印（状态为"2"）
     * @return
     */
    public boolean getPrintStatus() {
        // Only the exact string "2" counts as printed; "02" or " 2" return false.
        return printStatus.equals("2");
    }

    /**
     * The text leaves out printStatus and labels pdfThumbnailURL as ThumbnailURL.
     */
    public String toString() {
        return "ListDocumentdb [UserFlag=" + userFlag
                + ", DocumentID=" + documentID + ", HospitalName="
                + hospitalName + ", HospitalCode=" + hospitalCode + ", ImageNum="
                + imageNum + ", Name=" + name + ", Sex=" + sex + ", Department="
                + department + ", DocumentDate=" + documentDate + ", DocumentURL="
                + documentURL + ", DocType=" + docType + ", ThumbnailURL="
                + pdfThumbnailURL + "]";
    }
}
