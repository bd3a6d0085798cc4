/*
 * Callbacks for a Device that starts and stops listening, with an error overload for stopping,
 * plus presence: a boolean query and change notices.
 */
package com.twilio.client;

public interface DeviceListener {
    void onStartListening(Device device);

    void onStopListening(Device device);

    void onStopListening(Device device, int errorCode, String errorMessage);

    boolean receivePresenceEvents(Device device);

    void onPresenceChanged(Device device, PresenceEvent presenceEvent);
}
