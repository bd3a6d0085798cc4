/*
 * Runs RTCMonitor against scripted providers in real time and checks one-second sampling, when
 * quality warnings are raised and cleared, constant-level warnings, the metrics flag, a fresh run
 * after a failed poll, and listener removal. polls counts getStats calls across a test, and
 * tearDown stops the monitor and turns metrics back on so no test leaves them off for the next.
 */
package com.twilio.client.impl.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.twilio.client.Twilio;
import com.twilio.client.impl.InternalConnectionImpl.WarningName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RTCMonitorTest {

    private final AtomicInteger polls = new AtomicInteger();
    private RTCMonitor monitor;

    /** Records what a listener hears; each event is prefixed with the number of samples so far. */
    static class Recorder implements RTCMonitor.Listener {
        /**
         * Concurrent collections, because callbacks add to them while the test thread reads them
         * in waitFor.
         */
        final List<RTCStatsSample> samples = new CopyOnWriteArrayList<>();
        final List<String> events = new CopyOnWriteArrayList<>();
        final Map<WarningName, HashMap<String, Object>> firstWarnings = new ConcurrentHashMap<>();

        public void onSample(RTCStatsSample sample) {
            samples.add(sample);
        }

        public void onWarning(HashMap<String, Object> parameters) {
            events.add(samples.size() + " " + parameters.get("WarningName"));
            HashMap<String, Object> copy = new HashMap<>(parameters);
            // RecentSamples is copied so the assertion sees the list as it was at the warning,
            // whatever happens to it later.
            copy.computeIfPresent("RecentSamples", (key, list) -> new ArrayList<>((List<?>) list));
            // putIfAbsent keeps the first raise of each warning, since the same warning is raised
            // again on later samples.
            firstWarnings.putIfAbsent((WarningName) parameters.get("WarningName"), copy);
        }

        public void onWarningCleared(WarningName warnName) {
            events.add(samples.size() + " cleared " + warnName);
        }
    }

    /**
     * Includes every key that RTCStatsSample reads; lost and received are running totals.
     */
    static Map<String, String> report(int inputLevel, int outputLevel, int jitter, int rtt, int lost, int received) {
        Map<String, String> report = new HashMap<>();
        report.put("audioInputLevel", String.valueOf(inputLevel));
        report.put("audioOutputLevel", String.valueOf(outputLevel));
        report.put("jitter", String.valueOf(jitter));
        report.put("rtt", String.valueOf(rtt));
        report.put("packetsLost", String.valueOf(lost));
        report.put("packetsReceived", String.valueOf(received));
        return report;
    }

    // Hands out the reports in turn, then repeats the last one.
    @SafeVarargs
    private final RTCStatsProvider provider(Map<String, String>... reports) {
        // polls also counts every call, which the metrics test reads to prove that no poll
        // happened.
        return () -> reports[Math.min(polls.getAndIncrement(), reports.length - 1)];
    }

    // Waits for the count-th sample, and for the monitor to finish handling it.
    private static void waitFor(Recorder recorder, int count) throws InterruptedException {
        // The deadline grows by 5 s for each expected sample, well above the one-second period.
        long deadline = System.currentTimeMillis() + 5000L * count;
        while (recorder.samples.size() < count && System.currentTimeMillis() < deadline)
            Thread.sleep(20);
        Thread.sleep(300);
        assertTrue(recorder.samples.size() >= count);
    }

    @After
    public void tearDown() {
        if (monitor != null)
            monitor.stop();
        Twilio.setMetrics(true);
    }

    @Test
    public void startSamplesTheProviderEverySecondUntilStopped() throws Exception {
        // The second report adds 0 lost and 100 received to 10/90, so loss over the interval is 0,
        // while loss over the totals would be 10/200 = 5%.
        monitor = new RTCMonitor(provider(report(1, 1, 5, 50, 10, 90), report(2, 2, 5, 50, 10, 190)));
        Recorder recorder = new Recorder();
        monitor.addListener(recorder);
        long started = System.currentTimeMillis();
        monitor.start();
        assertTrue(monitor.isRunning());

        waitFor(recorder, 2);
        // The second sample can't arrive before a second has passed since start.
        assertTrue(System.currentTimeMillis() - started >= 1000);
        RTCStatsSample second = recorder.samples.get(1);
        assertEquals(2, second.getAudioInputLevel());
        // Loss over the interval since the first sample, so that sample was handed in.
        assertEquals(0.0, second.getFractionPacketLoss(), 0);
        // getSample returns the very object handed to the listeners, not a copy.
        assertSame(second, monitor.getSample());

        monitor.stop();
        assertFalse(monitor.isRunning());
        // Waiting longer than one period with no new sample shows that stop ended polling.
        Thread.sleep(1500);
        assertEquals(2, recorder.samples.size());
    }

    @Test
    public void qualityWarningsAreRaisedAtThreeOfFiveBadSamplesAndClearedAtNone() throws Exception {
        // Rtt 1000 and jitter 100 give 710 ms; with 50% loss (each bad report adds 50 lost and 50
        // received) R falls below 0, so MOS, jitter, rtt and loss are all bad for three samples.
        Map<String, String> bad = report(1, 1, 100, 1000, 50, 50);
        monitor = new RTCMonitor(provider(bad, report(1, 1, 100, 1000, 100, 100), report(1, 1, 100, 1000, 150, 150),
                report(1, 1, 5, 50, 150, 250)));
        Recorder recorder = new Recorder();
        monitor.addListener(recorder);
        monitor.start();
        // Three bad samples, then five good ones, since the fourth report is repeated.
        waitFor(recorder, 8);

        List<String> expected = new ArrayList<>();
        // Samples 3, 4 and 5 each have three bad samples among the last five, so all four warnings
        // are raised each time, in the order MOS, jitter, rtt, loss.
        for (String sample : new String[] {"3 ", "4 ", "5 "})
            for (WarningName name : Arrays.asList(WarningName.WARN_LOW_MOS, WarningName.WARN_HIGH_JITTER,
                    WarningName.WARN_HIGH_RTT, WarningName.WARN_HIGH_PACKET_LOSS))
                expected.add(sample + name);
        // Sample 8 is the first whose last five (4 to 8) are all good; samples 6 and 7 still hold
        // fewer than three bad ones but more than none, so they neither raise nor clear.
        expected.addAll(Arrays.asList("8 cleared WARN_LOW_MOS", "8 cleared WARN_HIGH_JITTER",
                "8 cleared WARN_HIGH_RTT", "8 cleared WARN_HIGH_PACKET_LOSS"));
        assertEquals(expected, recorder.events);

        HashMap<String, Object> rtt = recorder.firstWarnings.get(WarningName.WARN_HIGH_RTT);
        assertEquals("rtt", rtt.get("WarningParam"));
        // 400 is the rtt level RTCMonitor uses when built without thresholds.
        assertEquals(400, rtt.get("threshold"));
        // Only three samples exist at the first raise, so the recent samples are all of them.
        assertEquals(recorder.samples.subList(0, 3), rtt.get("RecentSamples"));
    }

    @Test
    public void constantAudioLevelRaisesItsWarningAndAChangeClearsIt() throws Exception {
        // The quality thresholds stay -1, so only the two constant-level checks can fire.
        MonitorThresholds thresholds = new MonitorThresholds.Builder()
                .audioConstantInputLevelSampleCounter(2)
                .audioConstantOutputLevelSampleCounter(2)
                .build();
        Map<String, String> same = report(5, 7, 0, 0, 0, 0);
        // Input stays 5 for samples 1 to 3 and changes at 4; output stays 7 for samples 1 to 4 and
        // changes at 5.
        monitor = new RTCMonitor(provider(same, same, same, report(6, 7, 0, 0, 0, 0), report(6, 8, 0, 0, 0, 0)),
                thresholds);
        Recorder recorder = new Recorder();
        monitor.addListener(recorder);
        monitor.start();
        waitFor(recorder, 5);

        // Both warnings come at sample 3, the second sample unchanged from the one before. Output
        // is still 7 at sample 4 but is not raised again, and each warning clears on the first
        // sample whose level differs.
        assertEquals(Arrays.asList("3 WARN_CONSTANT_AUDIO_IN_LEVEL", "3 WARN_CONSTANT_AUDIO_OUT_LEVEL",
                "4 cleared WARN_CONSTANT_AUDIO_IN_LEVEL", "5 cleared WARN_CONSTANT_AUDIO_OUT_LEVEL"), recorder.events);
        HashMap<String, Object> input = recorder.firstWarnings.get(WarningName.WARN_CONSTANT_AUDIO_IN_LEVEL);
        assertEquals("audioInputConstantMaxDuration", input.get("WarningParam"));
        assertEquals(2, input.get("threshold"));
        // RecentSampleValue carries the level that stayed constant.
        assertEquals(5, input.get("RecentSampleValue"));
    }

    @Test
    public void startDoesNothingWhileMetricsAreOff() throws Exception {
        Twilio.setMetrics(false);
        monitor = new RTCMonitor(provider(report(1, 1, 5, 50, 0, 100)));
        monitor.start();
        assertFalse(monitor.isRunning());
        Thread.sleep(300);
        // Not a single getStats call was made, not even a first one.
        assertEquals(0, polls.get());
    }

    @Test
    public void aFailedSampleEndsTheRunAndStartBeginsANewOne() throws Exception {
        // The first poll throws and later polls return a good report.
        monitor = new RTCMonitor(() -> {
            if (polls.getAndIncrement() == 0)
                throw new IllegalStateException("no stats yet");
            return report(1, 1, 5, 50, 0, 100);
        });
        Recorder recorder = new Recorder();
        monitor.addListener(recorder);
        monitor.start();
        Thread.sleep(300);
        // A throw from the provider ends the run within 300 ms; it is not retried.
        assertFalse(monitor.isRunning());

        // A new start after the failure begins a fresh run that samples normally.
        monitor.start();
        waitFor(recorder, 1);
        assertTrue(monitor.isRunning());
    }

    @Test
    public void aRemovedListenerHearsNoMore() throws Exception {
        monitor = new RTCMonitor(provider(report(1, 1, 5, 50, 0, 100)));
        Recorder removed = new Recorder();
        Recorder kept = new Recorder();
        monitor.addListener(removed);
        monitor.addListener(kept);
        monitor.start();
        waitFor(removed, 1);

        // removeListener returns true for a listener that was added.
        assertTrue(monitor.removeListener(removed));
        waitFor(kept, 2);
        // removed heard only the sample before its removal, while kept went on to a second one.
        assertEquals(1, removed.samples.size());
    }
}
