/*
 * Mutable pair of a file name and a JiaMi string, with getters, setters and a toString that shows
 * both.
 */
package com.telratra.entity;

public class PdfModel {
    private String fileName;
    private String JiaMi;

    /**
     * Leaves both fields null.
     */
    public PdfModel() {
        super();
    }

    /**
     * The argument jiaMi is assigned to the field JiaMi; the field needs no this. qualifier
     * because its name differs in case from the argument.
     */
    public PdfModel(String fileName, String jiaMi) {
        super();
        this.fileName = fileName;
        JiaMi = jiaMi;
    }

    public String getFileName() {
        return fileName;
    }

    public String getJiaMi() {
        return JiaMi;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setJiaMi(String jiaMi) {
        JiaMi = jiaMi;
    }
    
    

    @Override
    public String toString() {
        return "PdfModel [fileName=" + fileName + ", JiaMi=" + JiaMi + "]";
    }

}
