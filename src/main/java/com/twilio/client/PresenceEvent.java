/*
 * Empty class whose instances are passed to DeviceListener.onPresenceChanged.
 */
package com.twilio.client;

public class PresenceEvent {
}
