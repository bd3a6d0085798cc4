/*
 * Parses one report into ints and derives packet loss and MOS against the sample before it, so
 * each sample depends on the previous one at construction. The previous sample is only read, never
 * stored, so samples are not linked once built.
 */
package com.twilio.client.impl.analytics;

import java.util.Map;

/**
 * One stats sample: the values of a report, with packet loss and MOS worked out over the interval
 * since the previous sample.
 */
public class RTCStatsSample {

    private final int audioInputLevel;
    private final int audioOutputLevel;
    private final int jitter;
    private final int rtt;
    private final int packetsLost;
    private final int packetsReceived;
    private final double fractionPacketLoss;
    private final double mosScore;

    /**
     * @param report the stats report; a missing or unreadable value counts as 0
     * @param previous the sample before this one, or null for the first
     */
    public RTCStatsSample(Map<String, String> report, RTCStatsSample previous) {
        audioInputLevel = read(report, "audioInputLevel");
        audioOutputLevel = read(report, "audioOutputLevel");
        jitter = read(report, "jitter");
        rtt = read(report, "rtt");
        packetsLost = read(report, "packetsLost");
        packetsReceived = read(report, "packetsReceived");

        // Totals are running counts, so subtracting the previous ones gives this interval: 10/90
        // followed by 30/170 gives 20 lost and 80 received, which is 20%.
        int lost = packetsLost - (previous == null ? 0 : previous.packetsLost);
        int received = packetsReceived - (previous == null ? 0 : previous.packetsReceived);
        // An interval with no packets, including a report with neither value, gives 0 instead of
        // dividing by zero.
        fractionPacketLoss = lost + received == 0 ? 0 : 100.0 * lost / (lost + received);

        // Simplified E-model.
        double latency = rtt / 2.0 + 2 * jitter + 10;
        // Both branches cost 4 at exactly 160 ms (160/40 and 40/10), so R doesn't jump there; each
        // percent of loss costs a further 2.5.
        double r = 93.2 - (latency < 160 ? latency / 40 : (latency - 120) / 10) - 2.5 * fractionPacketLoss;
        // R is kept within 0 to 100, which keeps the cubic term in range; at R 0 the MOS is
        // exactly 1.
        r = Math.max(0, Math.min(100, r));
        mosScore = 1 + 0.035 * r + 0.000007 * r * (r - 60) * (100 - r);
    }

    /**
     * A missing key makes report.get return null, so trim throws NullPointerException, and bad
     * text makes parseInt throw NumberFormatException; both are RuntimeExceptions, so either case
     * gives 0.
     */
    private static int read(Map<String, String> report, String key) {
        try {
            return Integer.parseInt(report.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getAudioInputLevel() {
        return audioInputLevel;
    }

    public int getAudioOutputLevel() {
        return audioOutputLevel;
    }

    public int getJitter() {
        return jitter;
    }

    public int getRtt() {
        return rtt;
    }

    /** Percentage of the packets lost since the previous sample (over the totals for the first). */
    public double getFractionPacketLoss() {
        return fractionPacketLoss;
    }

    public double getMosScore() {
        return mosScore;
    }
}
