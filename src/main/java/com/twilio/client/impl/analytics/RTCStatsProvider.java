/*
 * RTCMonitor calls getStats once per sample, about every second in RTCMonitorTest; a getStats that
 * throws ends the monitor's run, as that test shows.
 */
package com.twilio.client.impl.analytics;

import java.util.Map;

/**
 * Source of the audio stats reports that RTCMonitor samples. A report maps "audioInputLevel",
 * "audioOutputLevel", "jitter" (ms), "rtt" (ms) and the running totals "packetsLost" and
 * "packetsReceived" to their string values.
 */
public interface RTCStatsProvider {
    Map<String, String> getStats();
}
