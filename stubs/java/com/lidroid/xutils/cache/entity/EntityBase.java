// Stands in for xUtils's EntityBase: base of stored entities, giving them the autoincrement id column.
package com.lidroid.xutils.cache.entity;

public abstract class EntityBase {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
