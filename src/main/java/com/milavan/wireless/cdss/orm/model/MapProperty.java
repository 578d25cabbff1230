/*
 * A Property plus its Relation; column and field are copied from the given property. isToOne and
 * isToMany both return false when relation is null.
 */
package com.milavan.wireless.cdss.orm.model;

import com.milavan.wireless.cdss.orm.enums.Relation;

/**
 * A field of related entities.
 */
public class MapProperty extends Property {
    public Relation relation;

    public MapProperty(Property p, Relation relation) {
        super(p.column, p.field);
        this.relation = relation;
    }

    public boolean isToOne() {
        return relation == Relation.OneToOne;
    }

    public boolean isToMany() {
        return relation == Relation.OneToMany;
    }
}
