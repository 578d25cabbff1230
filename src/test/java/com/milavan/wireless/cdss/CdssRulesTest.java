/*
 * Checks the rules under the sync jobs: how stored local and remote sequences and the app version
 * decide which topics need a full init or an incremental sync, which pushed frames
 * SyncFacade.notifyUpdate accepts, and how rejected schemas, bad requests, refused sends and
 * failed acks are handled. Most tests build csp frames by hand and feed them straight to
 * notifyUpdate instead of going through the server. They then drain the engine executor and
 * inspect the listeners, the upward-request queue or SequenceManager.
 */
package com.milavan.wireless.cdss;

import static com.milavan.wireless.cdss.SyncTestSupport.drain;
import static com.milavan.wireless.cdss.SyncTestSupport.query;
import static com.milavan.wireless.cdss.SyncTestSupport.start;
import static com.milavan.wireless.cdss.SyncTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.SchemaInitializer;
import com.milavan.wireless.cdss.monitor.sync.MonitorDataManager;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules the jobs rest on: sequences, the frame parser's branches, error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class CdssRulesTest {

    private static SyncTopic seq(String topic, long sequence) {
        SyncTopic st = new SyncTopic();
        st.topic = topic;
        st.sequence = sequence;
        return st;
    }

    /**
     * Builds a one-topic data frame whose single row has uuid topic-sequence and syncId equal to
     * the sequence; a null userId leaves the field out. For example, ("ack_a", 1) yields a row
     * with uuid "ack_a-1".
     */
    private static String dataFrame(String userId, String topic, long sequence) {
        return "{\"protocol\":\"csp\",\"frameType\":1,\"responseType\":2" + (userId == null ? "" : ",\"userId\":\"" + userId + "\"")
                + ",\"data\":[{\"topic\":\"" + topic + "\",\"sequence\":" + sequence
                + ",\"rows\":[{\"uuid\":\"" + topic + "-" + sequence + "\",\"data\":\"{}\",\"method\":1,\"syncId\":" + sequence + "}]}]}";
    }

    @Test
    public void sequencesDecideWhatIsInitialisedAndSynced() throws Exception {
        CDSSContext.init(RuntimeEnvironment.getApplication(), "courier");
        CDSSContext.setAppVersion("7.0");
        // The null entry in the remote list must be skipped without failing the save.
        SequenceManager.saveRemoteTopicSequence(Arrays.asList(seq("a", 5), seq("b", 3), null));
        SequenceManager.saveLocalTopicSequence(Arrays.asList(seq("a", 2), seq("b", 3)));

        // Only c needs init: a and b have sequences stored, and the null topic is skipped.
        assertArrayEquals(new String[]{"c"}, SequenceManager.getInitTopic(new String[]{"a", null, "b", "c"}));
        // Only a is behind, with local 2 against remote 5, and it is reported at its local
        // sequence 2. b is level, so it counts as finished; c has no local sequence and is not
        // finished.
        List<SyncTopic> behind = SequenceManager.getSyncTopicSequence(new String[]{"a", "b", "c", null});
        assertEquals(1, behind.size());
        assertEquals("a", behind.get(0).topic);
        assertEquals(2, behind.get(0).sequence);
        assertFalse(SequenceManager.isDataSyncFinish("a"));
        assertTrue(SequenceManager.isDataSyncFinish("b"));
        assertFalse(SequenceManager.isDataSyncFinish("c"));

        CDSSContext.setAppVersion("7.0");
        assertEquals(2, SequenceManager.getSyncTopicSequence(new String[]{"a"}).get(0).sequence);
        // An unchanged app version keeps the stored sequences, but 7.1 sends all three topics back
        // to init.
        CDSSContext.setAppVersion("7.1");
        assertEquals(3, SequenceManager.getInitTopic(new String[]{"a", "b", "c"}).length);
    }

    @Test
    public void framesForOtherUsersOrProtocolsOrUnreadableAreDropped() throws Exception {
        start("r1");
        final List<UpdateInfoDO> updates = new CopyOnWriteArrayList<>();
        CDSS.addDataUpdateListener("rule_topic", new DataUpdateListener() {
            @Override
            public void onUpdate(String status, UpdateInfoDO info) {
                updates.add(info);
            }
        });
        // Rejected in turn: text that is not JSON, frameType 9, protocol xyz and another user's
        // id. Accepted: sequence 3 for r1 and sequence 4 with no userId.
        SyncFacade.notifyUpdate("not a frame");
        SyncFacade.notifyUpdate("{\"protocol\":\"csp\",\"frameType\":9}");
        SyncFacade.notifyUpdate(dataFrame("r1", "rule_topic", 1).replace("\"csp\"", "\"xyz\""));
        SyncFacade.notifyUpdate(dataFrame("someone else", "rule_topic", 2));
        SyncFacade.notifyUpdate(dataFrame("r1", "rule_topic", 3));
        SyncFacade.notifyUpdate(dataFrame(null, "rule_topic", 4));
        drain();

        assertEquals(2, updates.size());
        assertEquals(3, updates.get(0).sequence);
        assertEquals("rule_topic-4", updates.get(1).getChildList().get(0).uuid);
        // The unreadable frame leaves a parse alarm queued as a CUSTOM row whose text contains
        // 2001.
        waitFor("parse alarm", () -> CdssJobsTest.rows("r1", UpwardRequestStatus.CUSTOM).toString().contains("2001"));
    }

    @Test
    public void aReinitWithoutTopicsClearsEveryTopicAfterAskingItsListener() throws Exception {
        start("r2");
        SequenceManager.saveAllTopics(new String[]{"x_topic", "y_topic"});
        SequenceManager.saveRemoteTopicSequence(Arrays.asList(seq("x_topic", 4), seq("y_topic", 4)));
        final List<String> asked = new CopyOnWriteArrayList<>();
        // The listener declines the clear by returning false; it is still asked once for each of
        // the two command frames.
        CDSS.addCommandReceiveListener("x_topic", new CommandReceiveListener() {
            @Override
            public boolean onClearDataCommand(String topic) {
                asked.add(topic);
                return false;
            }
        });
        SyncFacade.notifyUpdate("{\"protocol\":\"csp\",\"frameType\":2,\"commandType\":2}");
        SyncFacade.notifyUpdate("{\"protocol\":\"csp\",\"frameType\":2,\"commandType\":5}");
        drain();

        assertEquals(Arrays.asList("x_topic", "x_topic"), asked);
        // Afterwards both stored topics need init again, although the frames named no topic.
        assertEquals(2, SequenceManager.getInitTopic(new String[]{"x_topic", "y_topic"}).length);
    }

    /**
     * "order" is an SQL keyword, so SQLite rejects the bad table. The callbacks are checked right
     * after the call, with no drain, so they must run before initSchemaDB returns.
     */
    @Test
    public void aTableSchemaSQLiteRefusesIsAFailedInit() throws Exception {
        CDSSContext.init(RuntimeEnvironment.getApplication(), "courier");
        SyncTopic good = seq("schema_good", 1);
        good.version = "1.0";
        good.storeType = 1;
        good.dbInfo = "[{\"tbl_name\":\"rule_good\",\"columns\":{\"name\":\"TEXT\"}}]";
        SyncTopic bad = seq("schema_bad", 1);
        bad.version = "1.0";
        bad.dbInfo = "[{\"tbl_name\":\"rule_bad\",\"columns\":{\"order\":\"TEXT\"}}]";
        final List<SyncTopic> ok = new ArrayList<>();
        final List<SyncTopic> failed = new ArrayList<>();
        SchemaContext.getInstance().schemaInitializer.initSchemaDB(Arrays.asList(good, bad), new SchemaInitializer.InitDBCallback() {
            @Override
            public void initSuccess(List<SyncTopic> list) {
                ok.addAll(list);
            }

            @Override
            public void initFail(List<SyncTopic> list) {
                failed.addAll(list);
            }
        });
        assertEquals(Collections.singletonList(good), ok);
        assertEquals(Collections.singletonList(bad), failed);
        // The good table exists but is empty; the bad topic's stored config is marked
        // unsuccessful.
        assertEquals(0, query("SELECT COUNT(*) FROM rule_good"));
        assertFalse(SchemaContext.getInstance().schemaConfigManager.findConfigByTopic("schema_bad").isSuccess());
    }

    @Test
    public void badRequestsAreDroppedAndRefusedSendsReported() throws Exception {
        start("r3");
        // Arguments holding "$" and a backslash must be logged without throwing.
        CDSSLogger.warn("RULE", "value {} and {}", "cost $1", "C:\\dir");

        DataRowDO unknownMethod = new DataRowDO();
        unknownMethod.method = 7;
        unknownMethod.data = "{}";
        // A row with method 7 is dropped before it reaches the queue.
        SyncFacade.request("cdss_note", Collections.singletonList(unknownMethod), "bad-1");
        drain();
        assertTrue(CdssJobsTest.rows("r3", UpwardRequestStatus.WAIT).isEmpty());

        final List<String> failures = new CopyOnWriteArrayList<>();
        CDSS.addChannelResponseListener("no_such_topic", new ChannelResponseListener() {
            @Override
            public void onSuccess(String topic, String requestId, String response) {
                failures.add("success");
            }

            @Override
            public void onFail(String topic, String errorCode, String requestId, String response) {
                failures.add(topic + " " + errorCode + " " + requestId);
            }
        });
        // A topic nobody registered is refused through the listener's onFail, with error
        // UNKNOWN_TOPIC and the request id.
        CDSS.request("no_such_topic", "{\"a\":1}", "bad-2");
        waitFor("refusal", () -> failures.size() == 1);
        assertEquals("no_such_topic UNKNOWN_TOPIC bad-2", failures.get(0));

        // With no group set, initTopics leaves the topic out of the stored list.
        CDSSContext.group = null;
        CDSS.initTopics("group_less");
        drain();
        assertFalse(SequenceManager.getAllTopics().contains("group_less"));
    }

    @Test
    public void aRowSentWithoutLocalIdIsMarkedByItsRowId() throws Exception {
        start("r6");
        DataRowDO row = new DataRowDO();
        row.method = 1;
        row.data = "{\"title\":\"no local id\"}";
        // The row has no localId, yet its queue entry must still move to SUCCESS.
        SyncFacade.request("cdss_note", Collections.singletonList(row), "r6-1");
        waitFor("marked", () -> CdssJobsTest.rows("r6", UpwardRequestStatus.SUCCESS).size() == 1);
        assertTrue(CdssJobsTest.rows("r6", UpwardRequestStatus.WAIT).isEmpty());
    }

    @Test
    public void acksInFlightTogetherAreEachSavedWhenTheirSendFails() throws Exception {
        start("r4");
        final List<String> ackIds = new CopyOnWriteArrayList<>();
        // A channel that only records the transIds of ack sends, so nothing reaches the server and
        // both acks stay in flight together.
        CDSS.setChannel(new Channel() {
            @Override
            public void sendData(byte[] content, String transId, String... topics) {
                if ("_dorado_sdk_ack".equals(topics[0])) {
                    ackIds.add(transId);
                }
            }
        });
        try {
            SyncFacade.notifyUpdate(dataFrame(null, "ack_a", 1));
            waitFor("first ack", () -> ackIds.size() == 1);
            Thread.sleep(5);
            SyncFacade.notifyUpdate(dataFrame(null, "ack_b", 1));
            waitFor("second ack", () -> ackIds.size() == 2);
            // Failing each ack by its own transId must save both to the fail-ack store.
            for (String id : ackIds) {
                ChannelContainer.getChannelResponseListener("_dorado_sdk_ack").onFail("_dorado_sdk_ack", "500", id, "");
            }
            assertEquals(2, MonitorDataManager.getInstance().getAllFailAck().size());
        } finally {
            // Restores the normal channel so later tests send through it again.
            CDSS.setChannel(new AccsChannel());
        }
    }

    @Test
    public void refreshesAreThrottledPerTopic() throws Exception {
        start("r5");
        final AtomicInteger refreshes = new AtomicInteger();
        // A 400 ms refresh window for the topic.
        CDSS.addUpdateRefreshListener("throttled", new DataUpdateRefreshListener() {
            @Override
            public int refreshTime() {
                return 400;
            }

            @Override
            public void onRefresh() {
                refreshes.incrementAndGet();
            }
        });
        // Three frames in quick succession inside one window collapse into two refreshes.
        for (int i = 1; i <= 3; i++) {
            SyncFacade.notifyUpdate(dataFrame(null, "throttled", i));
        }
        waitFor("two refreshes", () -> refreshes.get() == 2);
        // Sleeps past the window, then runs one more poll, drain and looper cycle, so any late
        // refresh would have had a chance to run before the count is checked.
        Thread.sleep(500);
        waitFor("no more", () -> true);
        assertEquals(2, refreshes.get());
    }
}
