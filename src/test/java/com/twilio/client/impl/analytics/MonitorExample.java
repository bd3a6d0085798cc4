/*
 * Drives RTCMonitor with a provider built on two counters and prints every sample, warning and
 * clearance until it stops after nine seconds. Each getStats call moves the made-up call one step
 * forward, because the lambda changes second and lost on every call.
 */
package com.twilio.client.impl.analytics;

import com.twilio.client.impl.InternalConnectionImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Example: plays RTCMonitor's caller. The made-up call turns bad (high rtt and loss) for three
 * seconds, then good again. Run with: mvn -B -q test -Dtest=MonitorExample
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorExample {

    private int second;
    private int lost;

    @Test
    public void run() throws Exception {
        RTCMonitor monitor = new RTCMonitor(() -> {
            // second is the number of earlier polls, so polls two to four are the bad ones.
            boolean bad = second >= 1 && second <= 3;
            // lost is a running total, as reports require: each bad poll adds 40 against 100
            // received, so its interval loss is 40/140, about 28.6%.
            lost += bad ? 40 : 0;
            Map<String, String> report = new HashMap<>();
            // The input level cycles through 0, 1000 and 2000 and the output through 0 to 3000, so
            // neither stays constant from one sample to the next.
            report.put("audioInputLevel", String.valueOf(second % 3 * 1000));
            report.put("audioOutputLevel", String.valueOf(second % 4 * 1000));
            report.put("jitter", "4");
            // Bad: 450 + 8 + 10 = 468 ms together with 28.6% loss drives R below 0, giving MOS 1.
            // Good: 48 ms and no loss give R 92 and MOS about 4.38.
            report.put("rtt", bad ? "900" : "60");
            report.put("packetsLost", String.valueOf(lost));
            // The pre-increment comes last, so the earlier lines used the old value;
            // packetsReceived is 100 times the poll number.
            report.put("packetsReceived", String.valueOf(++second * 100));
            return report;
        });
        monitor.addListener(new RTCMonitor.Listener() {
            public void onSample(RTCStatsSample sample) {
                System.out.printf("sample: rtt %d ms, jitter %d ms, loss %.1f%%, MOS %.2f%n", sample.getRtt(),
                        sample.getJitter(), sample.getFractionPacketLoss(), sample.getMosScore());
            }

            public void onWarning(HashMap<String, Object> parameters) {
                System.out.println("  warning: " + parameters.get("WarningName") + " (threshold "
                        + parameters.get("threshold") + ")");
            }

            public void onWarningCleared(InternalConnectionImpl.WarningName warnName) {
                System.out.println("  cleared: " + warnName);
            }
        });
        monitor.start();
        // Warnings should begin at the fourth sample, the third bad one, and a clear needs five
        // good samples in a row, so it comes only near the end of this wait.
        Thread.sleep(9000);
        monitor.stop();
    }
}
