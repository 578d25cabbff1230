package com.milavan.wireless.cdss.db.data;

import java.util.Map;

/**
 * One table of a topic's schema: its name, its columns (name to SQLite type) and how rows are
 * taken out of a data object (matchRule; none means the object itself is the row).
 */
public class DBInfo {
    public String tbl_name;
    public Map<String, String> columns;
    public MatchRuleMode matchRule;
}
