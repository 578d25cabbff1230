package com.milavan.wireless.cdss.orm.enums;

/**
 * Kind of a mapping: one related entity or a collection/array of them.
 */
public enum Relation {
    OneToOne, OneToMany
}
