/*
 * Runs the sync engine's public jobs end to end against the in-process local server under
 * Robolectric. Each test binds a user through SyncTestSupport.start and triggers one job: startup,
 * user binding, topic init, pushed changes, control commands, upward requests, alarm reporting or
 * ORM sync. It then polls with waitFor until the local SQLite tables, the SequenceManager store or
 * the server's recorded data show the expected effect. The nested entities give the ORM tests
 * mapped tables. The static helpers read the upward-request queue, read the server's stored rows
 * and send HTTP calls that simulate server-side events.
 */
package com.milavan.wireless.cdss;

import static com.milavan.wireless.cdss.SyncTestSupport.caughtUp;
import static com.milavan.wireless.cdss.SyncTestSupport.drain;
import static com.milavan.wireless.cdss.SyncTestSupport.query;
import static com.milavan.wireless.cdss.SyncTestSupport.serverList;
import static com.milavan.wireless.cdss.SyncTestSupport.serverTopic;
import static com.milavan.wireless.cdss.SyncTestSupport.start;
import static com.milavan.wireless.cdss.SyncTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.config.SchemaSharedPreferences;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.monitor.report.MonitorReporter;
import com.milavan.wireless.cdss.monitor.sync.MonitorDataManager;
import com.milavan.wireless.cdss.orm.SyncCallback;
import com.milavan.wireless.cdss.orm.annotation.Column;
import com.milavan.wireless.cdss.orm.annotation.Mapping;
import com.milavan.wireless.cdss.orm.annotation.Table;
import com.milavan.wireless.cdss.orm.enums.Relation;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

/**
 * The engine's jobs, each from its public calls against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CdssJobsTest {

    @Table("cdss_note")
    public static class Note {
        public long id;
        public String title;
        public boolean done;
        @Column("dorado_uuid")
        public String uuid;
        @Column("dorado_user_id")
        public String userId;
    }

    /**
     * Shares cdss_note with Note and adds three relations; the cascade-delete test leaves first
     * and more null and sets last to an empty Tag, so deletion has to step past mappings with
     * nothing in them.
     */
    @Table("cdss_note")
    public static class TaggedNote extends Note {
        @Mapping(Relation.OneToOne)
        public Tag first;
        @Mapping(Relation.OneToMany)
        public List<Tag> more;
        @Mapping(Relation.OneToOne)
        public Tag last;
    }

    /**
     * Target of TaggedNote's mappings; no synced topic creates its cdss_tag table, so the delete
     * test creates it by hand.
     */
    @Table("cdss_tag")
    public static class Tag {
        public long id;
        @Column("dorado_uuid")
        public String uuid;
        @Column("dorado_user_id")
        public String userId;
    }

    /**
     * Reads the upward-request queue for one user and one status code, letting both test classes
     * watch rows move between WAIT, SUCCESS and CUSTOM.
     */
    static List<UpwardRequestDO> rows(String user, UpwardRequestStatus status) {
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = user;
        option.status = status.getStatus();
        return UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option);
    }

    /**
     * Linear scan of the rows the server holds for a topic, matched on the "uuid" key; returns
     * null when none matches, so callers that chain get("data") fail with a NullPointerException
     * if the server never stored the row.
     */
    static Map<String, Object> serverRow(String topic, String uuid) {
        for (Object o : (List<?>) serverTopic(topic).get("rows")) {
            if (uuid.equals(((Map<?, ?>) o).get("uuid"))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    /**
     * With a body, writing to the output stream turns HttpURLConnection's default GET into a POST;
     * without one the call stays a GET, as the command endpoint needs. Anything but HTTP 200 fails
     * the test, and the response stream is closed to finish the exchange.
     */
    static void call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalServer.forTests().url() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * initTopics returns before any data arrives, so this waits topic by topic until
     * SequenceManager reports the sync finished; only then can tests query the synced tables.
     */
    static void initAndSync(String... topics) throws Exception {
        CDSS.initTopics(topics);
        for (final String topic : topics) {
            waitFor(topic + " synced", () -> SequenceManager.isDataSyncFinish(topic));
        }
    }

    /**
     * A schema config is stored in shared preferences before CDSSContext.init, so init has to load
     * it back from there rather than from the server.
     */
    @Test
    public void initLoadsStoredSchemaConfigsAndItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CDSSContext.setAppContext(app);
        SchemaConfigDO stored = new SchemaConfigDO();
        stored.setTopic("stored_topic");
        stored.setVersion("3.0");
        stored.setStoreType(SchemaConfigDO.STORE_TYPE_DB);
        stored.setSuccess(true);
        SchemaSharedPreferences.getInstance().saveSharedPre("stored_topic", JSON.toJSONString(stored));

        CDSSContext.init(app, "courier");
        CDSSContext.setAppVersion("2.0");
        CDSSContext.putKV("imei", "8675309");
        CDSS.openDebugMode();

        SchemaConfigDO loaded = SchemaContext.getInstance().schemaConfigManager.findConfigByTopic("stored_topic");
        assertEquals("3.0", loaded.getVersion());
        // The loaded config keeps version 3.0 and comes back flagged as needing a data sync; the
        // request id must begin with the imei value passed to putKV.
        assertTrue(loaded.isNeedSyncData());
        assertEquals("2.0", SequenceManager.getAppVersion());
        assertTrue(CDSSContext.getRequestId().startsWith("8675309"));
    }

    /**
     * Leaves a WAIT upward row and a saved failed ack in place, then binds the user again; binding
     * must resend both, which empties the WAIT queue and the fail-ack store.
     */
    @Test
    public void bindUserResendsWaitingRowsAndFailedAcks() throws Exception {
        start("u2");
        DataRowDO left = new DataRowDO();
        left.localId = "left-1";
        left.method = 1;
        left.data = "{\"title\":\"left over\",\"done\":false}";
        // Saved while u2 is already bound by start, so the row is queued under u2.
        UpwardRequestManager.getInstance().saveUpwardRequest("cdss_note", Collections.singletonList(left));
        MonitorDataManager.getInstance().saveFailAct("[{\"t\":\"order_sync\",\"u\":\"u2\",\"r\":[{\"sn\":9,\"id\":\"order_sync-9\",\"m\":1,\"s\":true}]}]");

        // u2 is already bound, yet rebinding the same user still triggers the resend.
        CDSSContext.bindUser("u2");
        waitFor("resent", () -> rows("u2", UpwardRequestStatus.WAIT).isEmpty()
                && MonitorDataManager.getInstance().getAllFailAck().isEmpty());

        // Exactly one SUCCESS row, the left-over one, and the server must now hold a cdss_note row
        // titled "left over".
        assertEquals(1, rows("u2", UpwardRequestStatus.SUCCESS).size());
        boolean stored = false;
        for (Object o : (List<?>) serverTopic("cdss_note").get("rows")) {
            stored |= "left over".equals(((Map<?, ?>) ((Map<?, ?>) o).get("data")).get("title"));
        }
        assertTrue(stored);
        boolean acked = false;
        // The server's ack log must hold an entry from u2 for order_sync, the topic named in the
        // saved fail-ack JSON.
        for (Map<String, Object> ack : serverList("acks")) {
            acked |= "u2".equals(ack.get("user")) && "order_sync".equals(ack.get("t"));
        }
        assertTrue(acked);

        // unbindUser's work is queued, so drain runs it before userId is checked for null.
        CDSSContext.unbindUser();
        drain();
        assertNull(CDSSContext.userId);
    }

    /**
     * Topic init builds local tables from the schema the server returns and loads its rows; uninit
     * removes the topic both locally and from the server's subscriber list.
     */
    @Test
    public void initTopicsMakesTablesFromTheServersSchemaAndUninitDropsTheTopic() throws Exception {
        start("u3");
        // Registered as a no-login topic before init, which is why it still counts as synced after
        // the user is unbound further down.
        CDSS.registerNoLoginTopics("trail_sdk_config");
        initAndSync("order_sync", "trail_sdk_config");

        // The server's seed data gives u3 two order rows, and row A101 arrives with status 2.
        assertEquals(2, query("SELECT COUNT(*) FROM cdss_order WHERE dorado_user_id=?", "u3"));
        assertEquals(2, query("SELECT status FROM cdss_order WHERE order_id='A101' AND dorado_user_id=?", "u3"));
        assertTrue(SequenceManager.getAllTopics().contains("order_sync"));

        // Waits until the server's subscriber entry for u3 no longer names order_sync before
        // checking that the local topic list dropped it too.
        CDSS.uninitTopics("order_sync");
        waitFor("server dropped the subscription", () -> !((Map<?, ?>) LocalServer.forTests().<Map<?, ?>>data("cdss")
                .get("subscribers")).get("u3").toString().contains("order_sync"));
        assertFalse(SequenceManager.getAllTopics().contains("order_sync"));

        CDSSContext.unbindUser();
        drain();
        assertTrue(SequenceManager.isDataSyncFinish("trail_sdk_config"));
        assertEquals(0, SequenceManager.getInitTopic(new String[]{"trail_sdk_config"}).length);
    }

    /**
     * Listeners are added before initAndSync, so they see both the initial load and the later
     * push.
     */
    @Test
    public void pushedRowsAreWrittenListenersToldAndAcked() throws Exception {
        start("u4");
        final List<UpdateInfoDO> updates = new CopyOnWriteArrayList<>();
        final List<String> finished = new CopyOnWriteArrayList<>();
        CDSS.addDataUpdateListener("parcel_sync", new DataUpdateListener() {
            @Override
            public void onUpdate(String status, UpdateInfoDO info) {
                updates.add(info);
            }
        });
        CDSS.addDataSyncFinishListener("parcel_sync", new DataSyncFinishListener() {
            @Override
            public void onFinish(String topic) {
                finished.add(topic);
            }
        });
        initAndSync("parcel_sync");
        assertEquals(2, query("SELECT COUNT(*) FROM cdss_parcel WHERE dorado_user_id=?", "u4"));

        // The server publishes three changes at once: parcel_sync-1 gets status 3, parcel_sync-2
        // comes with method 3, and P3 is a method 1 row with no uuid.
        call("/cdss/publish", "{\"topic\":\"parcel_sync\",\"rows\":["
                + "{\"uuid\":\"parcel_sync-1\",\"method\":2,\"data\":{\"parcel_no\":\"P1\",\"status\":3}},"
                + "{\"uuid\":\"parcel_sync-2\",\"method\":3,\"data\":{\"parcel_no\":\"P2\"}},"
                + "{\"method\":1,\"data\":{\"parcel_no\":\"P3\",\"status\":1}}]}");
        // P3 is the last row in the frame, so its arrival is the signal that the whole frame has
        // been written.
        waitFor("changes written", () -> query("SELECT COUNT(*) FROM cdss_parcel WHERE parcel_no='P3'") == 1);

        assertEquals(3, query("SELECT status FROM cdss_parcel WHERE dorado_uuid='parcel_sync-1'"));
        // The method 3 row is gone locally. Two updates came in: the first is the initial load,
        // the second carries all three pushed rows. The finish listener ran once for each.
        assertEquals(0, query("SELECT COUNT(*) FROM cdss_parcel WHERE dorado_uuid='parcel_sync-2'"));
        assertEquals(2, updates.size());
        assertEquals(3, updates.get(1).getChildList().size());
        assertEquals(Collections.nCopies(2, "parcel_sync"), finished);
        // Matches the Map.toString form of the ack the server recorded for the removed row.
        waitFor("acks", () -> serverList("acks").toString().contains("id=parcel_sync-2, m=3, s=true"));
    }

    /**
     * Server commands reach the client as control frames: type 2 for the topic clears and reloads
     * it, and type 1 makes the client fetch changes.
     */
    @Test
    public void controlFramesReinitAndUpdateTheTopics() throws Exception {
        start("u5");
        initAndSync("order_sync");
        final List<String> asked = new CopyOnWriteArrayList<>();
        CDSS.addCommandReceiveListener("order_sync", new CommandReceiveListener() {
            @Override
            public boolean onClearDataCommand(String topic) {
                asked.add(topic);
                return true;
            }
        });

        // A row the server never sent; the reinit must clear it.
        SqliteDatabase.getInstance().executeSql("INSERT INTO cdss_order (order_id, dorado_uuid, dorado_user_id) VALUES ('stale', 'gone', 'u5')");
        // The listener returns true, allowing the clear; afterwards the stale row is gone and only
        // the server's two u5 rows are back.
        call("/cdss/command?user=u5&type=2&topics=order_sync", null);
        waitFor("reinit", () -> asked.size() == 1 && SequenceManager.isDataSyncFinish("order_sync"));
        assertEquals(0, query("SELECT COUNT(*) FROM cdss_order WHERE order_id='stale'"));
        assertEquals(2, query("SELECT COUNT(*) FROM cdss_order WHERE dorado_user_id=?", "u5"));

        // a client that missed changes: its sequences say it is up to date at 0
        SyncTopic missed = new SyncTopic();
        missed.topic = "order_sync";
        // Sequence is never set, so it stays 0 for both local and remote. Equal sequences look up
        // to date, and only the type 1 command can make the engine fetch what it missed; caughtUp
        // then compares the forced sequence with the server's.
        SequenceManager.saveLocalTopicSequence(Collections.singletonList(missed));
        SequenceManager.saveRemoteTopicSequence(Collections.singletonList(missed));
        call("/cdss/command?user=u5&type=1", null);
        waitFor("update", () -> caughtUp("order_sync"));
    }

    @Test
    public void requestStoresRowsSendsThemAndMarksTheServersAnswer() throws Exception {
        start("u6");
        final List<UpwardRequestResponseDataRow> answers = new CopyOnWriteArrayList<>();
        // One callback is registered per localId, and each anonymous class captures its own final
        // loop variable, so up-1 and up-2 answers each reach a callback.
        for (final String localId : new String[]{"up-1", "up-2"}) {
            DownwardSync.setUpwardCallback(new UpwardCallback() {
                public String getUUid() {
                    return null;
                }

                public String getLocalId() {
                    return localId;
                }

                public String getTopic() {
                    return "cdss_note";
                }

                public void onCallback(UpwardRequestResponseDataRow row) {
                    answers.add(row);
                }
            });
        }
        DataRowDO add = new DataRowDO();
        add.localId = "up-1";
        add.method = 1;
        add.data = "{\"title\":\"call back\",\"done\":false}";
        // A modify aimed at a uuid the server does not have, so the server refuses it.
        DataRowDO modifyUnknown = new DataRowDO();
        modifyUnknown.localId = "up-2";
        modifyUnknown.uuid = "cdss_note-none";
        modifyUnknown.method = 2;
        modifyUnknown.data = "{\"title\":\"nobody\"}";
        // Both rows go out as one request with request id req-6.
        SyncFacade.request("cdss_note", new ArrayList<>(java.util.Arrays.asList(add, modifyUnknown)), "req-6");

        waitFor("answers", () -> answers.size() == 2);
        // The two answers can arrive in either order, so they are told apart by isSuccess rather
        // than by position.
        UpwardRequestResponseDataRow added = answers.get(0).isSuccess ? answers.get(0) : answers.get(1);
        UpwardRequestResponseDataRow refused = answers.get(0).isSuccess ? answers.get(1) : answers.get(0);
        assertEquals("up-1", added.localId);
        assertEquals("call back", ((Map<?, ?>) serverRow("cdss_note", added.uuid).get("data")).get("title"));
        // The refused row comes back with NOT_FOUND. In the queue the accepted row is marked
        // SUCCESS, while the refused one stays WAIT.
        assertEquals("NOT_FOUND", refused.errorCode);
        assertEquals("up-1", rows("u6", UpwardRequestStatus.SUCCESS).get(0).localId);
        assertEquals("up-2", rows("u6", UpwardRequestStatus.WAIT).get(0).localId);
        // both callbacks were answered, so a repeated answer reaches neither
        SyncFacade.notifyUpdate("{\"protocol\":\"csp\",\"frameType\":1,\"responseType\":3,\"topic\":\"cdss_note\","
                + "\"rows\":[{\"localId\":\"up-1\"},{\"localId\":\"up-2\"}]}");
        // notifyUpdate's handling is queued, so drain runs it before the count is checked.
        drain();
        assertEquals(2, answers.size());
    }

    @Test
    public void alarmsAreRecordedAndReported() throws Exception {
        Application app = start("u7");
        AlarmMonitor.addFailTrack(AlarmType.db_create_table_error, "order_sync", "table {} failed: {}", "cdss_order", "disk $1 full");
        // The alarm is stored as a CUSTOM upward row for the bound user before anything is
        // reported.
        waitFor("alarm recorded", () -> rows("u7", UpwardRequestStatus.CUSTOM).size() == 1);

        // Once the reporter is started it sends stored alarms and removes their rows; the newest
        // entry in the server's alarm list is the one checked.
        new MonitorReporter(app).init();
        waitFor("alarm reported", () -> rows("u7", UpwardRequestStatus.CUSTOM).isEmpty());
        Map<String, Object> alarm = serverList("alarms").get(serverList("alarms").size() - 1);
        assertEquals("u7", alarm.get("u"));
        assertEquals("3002", alarm.get("ec"));
        assertEquals("order_sync", alarm.get("tp"));
        assertEquals("table cdss_order failed: disk $1 full", alarm.get("ex"));
    }

    /**
     * saveAndSync inserts locally and sends the row upward. The callback gets the uuid the server
     * assigns, and the same uuid must be written back into note.uuid.
     */
    @Test
    public void ormSavesWithSyncTakesTheServersUuidAndDeletesWithSync() throws Exception {
        start("u9");
        initAndSync("cdss_note");
        CascadeSQLiteImpl orm = (CascadeSQLiteImpl) CascadeSQLiteImpl.newInstance();
        final List<String> saved = new CopyOnWriteArrayList<>();
        final List<String> deleted = new CopyOnWriteArrayList<>();
        Note note = new Note();
        note.title = "ring the bell";

        orm.saveAndSync(note, new SyncCallback() {
            public void onSuccess(String uuid) {
                saved.add(uuid);
            }

            public void onFail(String errorCode, String errorMsg) {
                saved.add("fail " + errorCode);
            }
        });
        // Waits for both the callback and the engine to apply the server's echo of the new row, so
        // the local query that follows sees the synced row.
        waitFor("saved", () -> saved.size() == 1 && caughtUp("cdss_note"));
        assertEquals(saved.get(0), note.uuid);
        assertTrue(note.uuid.startsWith("cdss_note-"));
        assertEquals("ring the bell", ((Map<?, ?>) serverRow("cdss_note", note.uuid).get("data")).get("title"));
        Note back = orm.queryByUUID(note.uuid, Note.class);
        assertEquals("ring the bell", back.title);
        assertTrue(orm.queryCount(Note.class) >= 1);

        // deleteAndSync returns the count of local rows deleted, here 1. The server keeps the row
        // with method 3 instead of dropping it, and a local query by uuid then returns null.
        assertEquals(1, orm.deleteAndSync(back, new SyncCallback() {
            public void onSuccess(String uuid) {
                deleted.add(uuid);
            }

            public void onFail(String errorCode, String errorMsg) {
                deleted.add("fail " + errorCode);
            }
        }));
        waitFor("deleted", () -> deleted.size() == 1 && caughtUp("cdss_note"));
        assertEquals(note.uuid, deleted.get(0));
        assertEquals(3, ((Number) serverRow("cdss_note", note.uuid).get("method")).intValue());
        assertNull(orm.queryByUUID(note.uuid, Note.class));
    }

    /**
     * Cascade delete must reach a mapped table even when some mappings are null or hold an empty
     * object.
     */
    @Test
    public void ormDeleteRemovesMappedRowsPastEmptyMappings() throws Exception {
        start("u10");
        initAndSync("cdss_note");
        SqliteDatabase.getInstance().executeSql("CREATE TABLE cdss_tag (id INTEGER PRIMARY KEY AUTOINCREMENT, dorado_uuid TEXT, dorado_user_id TEXT)");
        // Both rows are inserted without a user id and share uuid n10.
        SqliteDatabase.getInstance().executeSql("INSERT INTO cdss_note (title, dorado_uuid) VALUES ('tagged', 'n10')");
        SqliteDatabase.getInstance().executeSql("INSERT INTO cdss_tag (dorado_uuid) VALUES ('n10')");
        TaggedNote note = new TaggedNote();
        // The id is read back from SQLite because the delete is given a hand-built object, not one
        // loaded by the ORM.
        note.id = query("SELECT id FROM cdss_note WHERE dorado_uuid='n10'");
        note.uuid = "n10";
        note.last = new Tag();

        // One note row is deleted, and the tag sharing uuid n10 goes with it, though note.last has
        // no id or uuid and first and more are null.
        assertEquals(1, ((CascadeSQLiteImpl) CascadeSQLiteImpl.newInstance()).delete(note));
        assertEquals(0, query("SELECT COUNT(*) FROM cdss_tag WHERE dorado_uuid='n10'"));
    }
}
