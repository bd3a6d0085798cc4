/*
 * Holds the static metrics flag, volatile so a change made on any thread is seen by the next read.
 */
package com.twilio.client.impl;

public class TwilioImpl {

    // Whether call quality metrics are collected; set through Twilio.setMetrics().
    public static volatile boolean enableMetrics = true;
}
