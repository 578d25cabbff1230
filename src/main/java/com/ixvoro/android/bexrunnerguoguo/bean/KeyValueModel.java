/*
 * ORMLite table row storing a string Value under the string Key id column, with Joda DateTime save
 * and invalid times.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

/**
 * KeyValue
 *
 */
@DatabaseTable
public class KeyValueModel {

    @DatabaseField(id = true)
    public String Key;
    @DatabaseField
    public String Value;
    @DatabaseField
    public DateTime SaveDate;
    @DatabaseField
    public DateTime InvalidDate;

}
