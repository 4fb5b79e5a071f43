/*
 * Supplies the SQL that SqliteHelper runs to create and drop the schema. Four tables come from
 * fixed statements. Three more are derived by reflection from entity classes: each is named after
 * the class's simple name and has one NUMERIC column per declared field. dropTableStr covers the
 * same tables except filedownloader.
 */
package com.telratra.dao.db;

import com.telratra.entity.HospitalDepartment;
import com.telratra.entity.ListDocumentImagedb;
import com.telratra.entity.ListDocumentdb;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class SqliteTableManager {

    public static List creatTableStr() {

        // Entries run in this order when SqliteHelper creates the schema.
        List sqlStrs = new ArrayList();
        sqlStrs.add(
                "CREATE TABLE IF NOT EXISTS friend (id INT,nickName NVARCHAR,name NVARCHAR,mobile NVARCHAR,cid NVARCHAR)");
        sqlStrs.add(
                "CREATE TABLE IF NOT EXISTS MyMessage (mId NVARCHAR,userFlag NVARCHAR,msgType NVARCHAR,isClick NVARCHAR,content NVARCHAR,pushTime NVARCHAR,UNIQUE (userFlag,mId))");
        sqlStrs.add(
                "CREATE TABLE IF NOT EXISTS filedownloader (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
        sqlStrs.add("CREATE TABLE IF NOT EXISTS isNeedJieMi (userFlag NVARCHAR,fileName NVARCHAR,JiaMi NVARCHAR,UNIQUE (userFlag,fileName))");
        sqlStrs.add(createSqlStatement(ListDocumentdb.class));
        sqlStrs.add(createSqlStatement(ListDocumentImagedb.class));
        sqlStrs.add(createSqlStatement(HospitalDepartment.class));
        return sqlStrs;
    }

    public static List dropTableStr() {
        List sqlStrs = new ArrayList();
        sqlStrs.add("DROP TABLE IF EXISTS friend");
        sqlStrs.add("DROP TABLE IF EXISTS MyMessage");
        sqlStrs.add("DROP TABLE IF EXISTS isNeedJieMi");
        sqlStrs.add(createDropSqlStatement(ListDocumentdb.class));
        sqlStrs.add(createDropSqlStatement(ListDocumentImagedb.class));
        sqlStrs.add(createDropSqlStatement(HospitalDepartment.class));
        return sqlStrs;
    }

    /**
     * 生成建表语句（所有字段都为数字格式）
     */
    public static String createSqlStatement(Class clz) {
        // Example: a class Foo declaring fields a and b yields "CREATE TABLE IF NOT EXISTS Foo (a
        // NUMERIC,b NUMERIC )". getDeclaredFields returns every field the class declares, static
        // ones included, and Java does not fix their order.
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS " + clz.getSimpleName());
        Field[] fields = clz.getDeclaredFields();
        buffer.append(" (");
        for (int i = 0; i < fields.length; i++) {
            buffer.append(fields[i].getName());
            buffer.append(" ");
            buffer.append("NUMERIC");
            // Puts a comma after every column except the last.
            if (i != fields.length - 1) {
                buffer.append(",");
            }
        }
        buffer.append(" )");
        return buffer.toString();
    }

    /**
     * 建立删除表语句
     */
    public static String createDropSqlStatement(Class clz) {
        StringBuffer buffer = new StringBuffer();
        // Uses the same simple class name as createSqlStatement, so the drop targets the table
        // that method created.
        buffer.append("DROP TABLE IF EXISTS " + clz.getSimpleName());
        return buffer.toString();
    }
}
