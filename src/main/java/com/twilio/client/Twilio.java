/*
 * Public entry point holding the InitListener callback type and setMetrics, which writes
 * TwilioImpl.enableMetrics; RTCMonitorTest shows RTCMonitor.start doing nothing while it is false.
 */
package com.twilio.client;

import com.twilio.client.impl.TwilioImpl;

public class Twilio {

    /** Callback for the outcome of the SDK's initialization. */
    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    /** Turns the collection of call quality metrics on or off. */
    public static void setMetrics(boolean enabled) {
        TwilioImpl.enableMetrics = enabled;
    }
}
