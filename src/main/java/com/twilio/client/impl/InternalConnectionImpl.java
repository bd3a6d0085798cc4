/*
 * Holds only WarningName, whose constants are what RTCMonitor listeners receive as the WarningName
 * parameter of onWarning and in onWarningCleared.
 */
package com.twilio.client.impl;

public class InternalConnectionImpl {

    // Call quality warnings raised and cleared by RTCMonitor.
    public enum WarningName {
        WARN_HIGH_JITTER,
        WARN_HIGH_RTT,
        WARN_HIGH_PACKET_LOSS,
        WARN_LOW_MOS,
        WARN_CONSTANT_AUDIO_IN_LEVEL,
        WARN_CONSTANT_AUDIO_OUT_LEVEL
    }
}
