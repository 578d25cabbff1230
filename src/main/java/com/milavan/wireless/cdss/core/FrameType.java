package com.milavan.wireless.cdss.core;

/**
 * Kind of a downward frame, from its "frameType" (1 data, 2 control).
 */
public enum FrameType {
    DATA_FRAME, CONTROL_FRAME, UNKNOWN
}
