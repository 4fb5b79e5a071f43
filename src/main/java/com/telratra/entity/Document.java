/*
 * Pairs one ListDocumentdb record with its list of image entries and tags the pair with a Type.
 * The field initializer sets HIPS, but the constructor always overwrites type with its argument.
 */
package com.telratra.entity;

import java.util.List;

/**
 * 整合ListDocumentdb图片列表和ListDocumentImagedb图片序列列表
 * 
 * 
 */
public class Document {
    public Type type = Type.HIPS;

    public ListDocumentdb documentdb;

    public List documentImagedbs;

    public Document(ListDocumentdb documentdb, List documentImagedbs, Type type) {
        this.documentdb = documentdb;
        this.documentImagedbs = documentImagedbs;
        this.type = type;
    }

    /**
     * 片子来源 枚举类
     * 
     * 
     */
    public enum Type {
        // 体检中心的
        HIPS,
        // 用户自己上传的
        USER
    }
}
