/*
 * Converts downward frame text into typed objects through one generic parse() wrapping fastjson.
 * Every typed reader delegates to it, so all failures get the same log, alarm and null result.
 * parseFrameType reads only frameType, so a frame can be routed before its typed parse, and the
 * reinit reader turns a missing topic list into an empty one.
 */
package com.milavan.wireless.cdss.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.data.Command;
import com.milavan.wireless.cdss.data.ReinitCommand;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;

/**
 * Reads downward frames (JSON). Every frame has "protocol" ("csp") and "frameType": 1 data
 * frame ("responseType" 1 sequence, 2 data, 3 upward reply), 2 control frame ("commandType"
 * 1 update, 2 reinit with "topics"). Text that is no JSON object is recorded as an alarm and
 * read as null.
 */
public class ProcotolParser {

    public static <T> T parse(String data, Class<T> clazz) {
        try {
            T result = JSON.parseObject(data, clazz);
            // parseObject gives null for null or empty text; throwing sends that case down the
            // same log-and-alarm path as malformed JSON.
            if (result == null) {
                throw new IllegalArgumentException("empty frame");
            }
            return result;
        } catch (Exception e) {
            CDSSLogger.error("DATA", "parse frame fail " + data, e);
            // The alarm records the target class's simple name and the raw text; the caller only
            // sees null.
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "protocol", "parse {} fail: {}", clazz.getSimpleName(), data);
            return null;
        }
    }

    public static FrameType parseFrameType(String data) {
        JSONObject frame = parse(data, JSONObject.class);
        if (frame == null) {
            return FrameType.UNKNOWN;
        }
        // getIntValue gives 0 for an absent frameType, so such frames become UNKNOWN, as does any
        // value other than 1 or 2.
        int type = frame.getIntValue("frameType");
        return type == 1 ? FrameType.DATA_FRAME : type == 2 ? FrameType.CONTROL_FRAME : FrameType.UNKNOWN;
    }

    public static UpwardRequestResponse parseUpwardRequestResponse(String data) {
        return parse(data, UpwardRequestResponse.class);
    }

    public static Command parseCommand(String data) {
        return parse(data, Command.class);
    }

    public static ReinitCommand parseReinitCommand(String data) {
        ReinitCommand command = parse(data, ReinitCommand.class);
        // An explicit "topics": null overwrites the field's default list; resetting it to empty
        // keeps the every-topic meaning and spares callers a null check.
        if (command != null && command.topics == null) {
            command.topics = new ArrayList<String>();
        }
        return command;
    }
}
