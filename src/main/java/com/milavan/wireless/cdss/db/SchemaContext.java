/*
 * Holds the one shared set of database components and wires them together on first use. A single
 * SqliteDataManager and a single SchemaConfigManager, built over a SchemaConfigDAO, are handed to
 * both the sync processor and the schema initializer, so both see the same config state. Because
 * getInstance is synchronized, concurrent first calls build the graph only once.
 */
package com.milavan.wireless.cdss.db;

import com.milavan.wireless.cdss.db.config.SchemaConfigDAO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;

public class SchemaContext {

    private static SchemaContext schemaContext = null;

    public ISqliteDataManager iSqliteDataManager;

    public SchemaConfigDAO schemaConfigDAO;

    public SchemaConfigManager schemaConfigManager;

    public DBDataSyncProcessor dbSyncProcessor;

    public SchemaInitializer schemaInitializer;

    public static synchronized  SchemaContext getInstance(){
        if (schemaContext == null) {
            schemaContext = new SchemaContext();
            schemaContext.init();
        }

        return schemaContext;
    }

    /**
     * The order matters: the data manager and the config manager must exist before the processor
     * and the initializer that take them.
     */
    private void init() {

        this.iSqliteDataManager = new SqliteDataManager();
        this.schemaConfigDAO = new SchemaConfigDAO();
        this.schemaConfigManager = new SchemaConfigManager(schemaConfigDAO);
        this.dbSyncProcessor = new DBDataSyncProcessor(this.schemaConfigManager,this.iSqliteDataManager);
        this.schemaInitializer = new SchemaInitializer(this.iSqliteDataManager,schemaConfigManager);
    }

    private SchemaContext() {
    }
}
