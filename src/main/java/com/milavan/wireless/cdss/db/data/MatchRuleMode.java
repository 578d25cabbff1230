/*
 * Holds a match mode code plus three optional key strings; the three shared constants cover modes
 * 1 to 3 with every key left null.
 */
package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;

public class MatchRuleMode implements Serializable{
    private static final int properties_mode = 1;
    private static final int field_mode = 2;
    private static final int array_field_mode = 3;

    public static MatchRuleMode PROPERTIES_MODE = new MatchRuleMode(properties_mode);
    public static MatchRuleMode FIELD_MODE = new MatchRuleMode(field_mode);
    public static MatchRuleMode ARRAY_FIELD_MODE = new MatchRuleMode(array_field_mode);

    public MatchRuleMode(int mode) {
        this.mode = mode;
    }

    public MatchRuleMode(int mode, String arrayFieldKey, String fieldKey, String propertiesKey) {
        this.mode = mode;
        this.arrayFieldKey = arrayFieldKey;
        this.fieldKey = fieldKey;
        this.propertiesKey = propertiesKey;
    }

    /**
     * Leaves mode at 0 and every key null, so isMatch reports false.
     */
    public MatchRuleMode(){
        super();

    }

    public String fieldKey;
    public String propertiesKey;
    public String arrayFieldKey;
    public int mode;

    /**
     * Any positive mode counts, so modes 1 to 3, or any other positive value, all report true.
     */
    public boolean isMatch(){
        return this.mode > 0;
    }

}
