/*
 * Checks RTCStatsSample's arithmetic directly, without a monitor: loss over the interval, zero for
 * missing values, and MOS at three points of the model.
 */
package com.twilio.client.impl.analytics;

import static com.twilio.client.impl.analytics.RTCMonitorTest.report;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class RTCStatsSampleTest {

    @Test
    public void packetLossIsTakenOverTheIntervalOrOverTheTotalsForTheFirstSample() {
        // The first is 10 of 100, or 10%; the second adds 20 lost and 80 received, or 20%; the
        // idle one adds nothing, so 0/0 gives 0.
        RTCStatsSample first = new RTCStatsSample(report(0, 0, 0, 0, 10, 90), null);
        RTCStatsSample second = new RTCStatsSample(report(0, 0, 0, 0, 30, 170), first);
        RTCStatsSample idle = new RTCStatsSample(report(0, 0, 0, 0, 30, 170), second);
        assertEquals(10.0, first.getFractionPacketLoss(), 1e-9);
        assertEquals(20.0, second.getFractionPacketLoss(), 1e-9);
        assertEquals(0.0, idle.getFractionPacketLoss(), 0);
    }

    @Test
    public void missingOrUnreadableValuesCountAsZero() {
        Map<String, String> report = new HashMap<>();
        // "n/a" fails to parse and the other keys are missing, so everything becomes 0, and no
        // packets give a loss of 0.
        report.put("rtt", "n/a");
        RTCStatsSample sample = new RTCStatsSample(report, null);
        assertEquals(0, sample.getRtt());
        assertEquals(0, sample.getJitter());
        assertEquals(0.0, sample.getFractionPacketLoss(), 0);
    }

    @Test
    public void mosFollowsTheSimplifiedEModel() {
        assertEquals(4.3865, new RTCStatsSample(report(0, 0, 5, 50, 0, 100), null).getMosScore(), 1e-4);
        // Latency of 160 ms or more, and 10% loss.
        assertEquals(2.0250, new RTCStatsSample(report(0, 0, 50, 600, 10, 90), null).getMosScore(), 1e-4);
        // R below 0 is kept at 0.
        assertEquals(1.0, new RTCStatsSample(report(0, 0, 100, 1000, 50, 50), null).getMosScore(), 1e-9);
    }
}
