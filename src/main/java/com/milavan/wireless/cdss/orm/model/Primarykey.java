/*
 * A Property plus its AssignType. AUTO_INCREMENT keys are the ones SQLBuilder.keyValue turns to
 * null at 0 and execInsert fills in from the new row id. A null assign makes both tests false.
 */
package com.milavan.wireless.cdss.orm.model;

import com.milavan.wireless.cdss.orm.enums.AssignType;

/**
 * The key column and who assigns it.
 */
public class Primarykey extends Property {
    public AssignType assign;

    public Primarykey(Property p, AssignType assign) {
        super(p.column, p.field);
        this.assign = assign;
    }

    public boolean isAssignedBySystem() {
        return assign == AssignType.AUTO_INCREMENT;
    }

    public boolean isAssignedByMyself() {
        return assign == AssignType.BY_MYSELF;
    }
}
