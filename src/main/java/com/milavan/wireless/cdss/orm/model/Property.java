package com.milavan.wireless.cdss.orm.model;

import java.lang.reflect.Field;

/**
 * A column and the field it is stored from.
 */
public class Property {
    public String column;
    public Field field;

    public Property(String column, Field field) {
        this.column = column;
        this.field = field;
        field.setAccessible(true);
    }
}
