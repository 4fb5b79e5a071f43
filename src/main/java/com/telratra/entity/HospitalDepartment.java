/*
 * Immutable record: its three values are set once by the constructor and only read back through
 * getters, since there are no setters.
 */
package com.telratra.entity;

/**
 * A hospital (type 1) or department (type 2) name. SqliteTableManager makes one table column of
 * each declared field, so the fields are exactly id, name and type.
 */
public class HospitalDepartment {
    private int id;
    private String name;
    private int type;

    public HospitalDepartment(int id, String name, int type) {
        super();
        this.id = id;
        this.name = name;
        // type is stored as given; nothing here checks that it is 1 or 2.
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
