package com.milavan.wireless.cdss.orm.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * How an entity class is stored: table, key, plain columns and mappings. The entity's server uuid
 * is the column dorado_uuid and its user the column dorado_user_id.
 */
public class EntityTable {
    public Class<?> claxx;
    public String name;
    public Primarykey key;
    public LinkedHashMap<String, Property> pmap;
    public ArrayList<MapProperty> mappingList;

    public void addMapping(MapProperty property) {
        if (mappingList == null) {
            mappingList = new ArrayList<MapProperty>();
        }
        mappingList.add(property);
    }

    public Property getUUIDProperty() {
        return pmap.get("dorado_uuid");
    }

    public Property getUserIdProperty() {
        return pmap.get("dorado_user_id");
    }
}
