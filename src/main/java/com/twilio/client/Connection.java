/*
 * Marker type for a call, handed to each ConnectionListener callback; it has no members.
 */
package com.twilio.client;

public interface Connection {
}
