/*
 * Registers two managed types with lambdas that print each call, then calls a spinner wheel peer
 * and a device listener peer as their libraries would. Each entry in TypeManager.types is a
 * factory that receives the peer and returns the object whose invoke(handler, args) takes its
 * calls, and per the Runtime stub every peer callback ends there. The value the lambda returns
 * becomes the peer method's result where that method returns one.
 */
package mono;

import antistatic.spinnerwheel.AbstractWheel;
import com.twilio.client.Device;
import mono.android.TypeManager;
import mono.antistatic.spinnerwheel.OnWheelChangedListenerImplementor;
import mono.com.twilio.client.DeviceListenerImplementor;

import org.junit.Test;

import java.util.Arrays;

/**
 * Example: plays the app's managed side and the libraries that call the peers. Run with:
 * mvn -B -q test -Dtest=PeerExample
 */
public class PeerExample {

    @Test
    public void run() {
        // Keys have the form "Namespace.Type, Assembly"; they must be in place before the peers
        // are built, since PeersTest shows that building a peer of an unregistered type throws.
        TypeManager.types.put("Antistatic.Spinnerwheel.IOnWheelChangedListenerImplementor, SpinnerWheel",
                peer -> (handler, args) -> {
                    System.out.println("wheel listener: " + handler + " " + Arrays.toString(args));
                    return null;
                });
        TypeManager.types.put("TwilioClient.Android.IDeviceListenerImplementor, TwilioClient.Android",
                peer -> (handler, args) -> {
                    System.out.println("device listener: " + handler + " " + Arrays.toString(args));
                    // Returns true only for the presence query, so receivePresenceEvents prints
                    // true; the other results are not used.
                    return handler.startsWith("GetReceivePresenceEvents");
                });

        // Empty anonymous instances are enough, since the peers only pass them through as
        // arguments.
        AbstractWheel wheel = new AbstractWheel() { };
        OnWheelChangedListenerImplementor wheelListener = new OnWheelChangedListenerImplementor();
        wheelListener.onChanged(wheel, 0, 3);
        wheelListener.onChanged(wheel, 3, 4);

        Device device = new Device() { };
        DeviceListenerImplementor deviceListener = new DeviceListenerImplementor();
        deviceListener.onStartListening(device);
        System.out.println("receivePresenceEvents: " + deviceListener.receivePresenceEvents(device));
        // This overload reaches a handler of its own, whose name ends in WithError, as PeersTest
        // shows.
        deviceListener.onStopListening(device, 31205, "Token expired");
    }
}
