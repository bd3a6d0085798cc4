/*
 * Marker type for a device, handed to each DeviceListener callback; it has no members.
 */
package com.twilio.client;

public interface Device {
}
