/*
 * Callbacks for a Connection as it connects, connects fully and disconnects, with a disconnect
 * overload that also carries an error code and message.
 */
package com.twilio.client;

public interface ConnectionListener {
    void onConnecting(Connection connection);

    void onConnected(Connection connection);

    void onDisconnected(Connection connection);

    void onDisconnected(Connection connection, int errorCode, String errorMessage);
}
