package com.milavan.wireless.cdss.orm.enums;

/**
 * Who assigns a primary key.
 */
public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
