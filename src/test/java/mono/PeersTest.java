/*
 * Checks that every peer for the SpinnerWheel and Twilio listener interfaces forwards each
 * callback to its managed object with the expected handler name and arguments, and that a managed
 * result comes back as the Java return value. Before each test, every type is registered with the
 * same recorder, which appends the handler and arguments to calls and returns answer. Handler
 * names join the method name, the JNI argument types and Handler, and the error overloads add
 * WithError.
 */
package mono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import antistatic.spinnerwheel.AbstractWheel;
import com.twilio.client.Connection;
import com.twilio.client.Device;
import com.twilio.client.PresenceEvent;
import mono.android.TypeManager;
import mono.antistatic.spinnerwheel.OnWheelChangedListenerImplementor;
import mono.antistatic.spinnerwheel.OnWheelClickedListenerImplementor;
import mono.antistatic.spinnerwheel.OnWheelScrollListenerImplementor;
import mono.antistatic.spinnerwheel.WheelScroller_ScrollingListenerImplementor;
import mono.com.twilio.client.ConnectionListenerImplementor;
import mono.com.twilio.client.DeviceListenerImplementor;
import mono.com.twilio.client.Twilio_InitListenerImplementor;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeersTest {

    private static final String INIT_LISTENER = "TwilioClient.Android.Twilio+IInitListenerImplementor, TwilioClient.Android";

    // Each call that reaches a managed object: its handler, then its arguments.
    private final List<List<Object>> calls = new ArrayList<>();
    /**
     * What every managed call returns; only receivePresenceEvents passes it back to Java.
     */
    private boolean answer;

    private static List<Object> call(Object... handlerAndArgs) {
        return Arrays.asList(handlerAndArgs);
    }

    @Before
    public void registerManagedTypes() {
        // Registered before any peer is built, since building a peer looks up its managed type.
        for (String type : new String[] {
                "Antistatic.Spinnerwheel.IOnWheelChangedListenerImplementor, SpinnerWheel",
                "Antistatic.Spinnerwheel.IOnWheelClickedListenerImplementor, SpinnerWheel",
                "Antistatic.Spinnerwheel.IOnWheelScrollListenerImplementor, SpinnerWheel",
                "Antistatic.Spinnerwheel.WheelScroller+IScrollingListenerImplementor, SpinnerWheel",
                "TwilioClient.Android.IConnectionListenerImplementor, TwilioClient.Android",
                "TwilioClient.Android.IDeviceListenerImplementor, TwilioClient.Android",
                INIT_LISTENER}) {
            // One recorder for all types, so calls holds a single ordered list across every peer.
            TypeManager.types.put(type, peer -> (handler, args) -> {
                // The handler goes first so that an entry equals call(handler, args...).
                List<Object> call = new ArrayList<>(Arrays.asList(args));
                call.add(0, handler);
                calls.add(call);
                return answer;
            });
        }
    }

    @Test
    public void spinnerWheelCallbacksReachTheirHandlers() {
        AbstractWheel wheel = new AbstractWheel() { };
        new OnWheelChangedListenerImplementor().onChanged(wheel, 1, 2);
        new OnWheelClickedListenerImplementor().onItemClicked(wheel, 3);
        OnWheelScrollListenerImplementor scroll = new OnWheelScrollListenerImplementor();
        scroll.onScrollingStarted(wheel);
        scroll.onScrollingFinished(wheel);
        WheelScroller_ScrollingListenerImplementor scroller = new WheelScroller_ScrollingListenerImplementor();
        scroller.onStarted();
        scroller.onScroll(-4);
        scroller.onFling(5);
        scroller.onJustify();
        scroller.onTouch();
        scroller.onTouchUp();
        scroller.onFinished();

        // int arguments arrive boxed as Integer, which equals the autoboxed ints given to call.
        assertEquals(Arrays.asList(
                call("GetOnChanged_Lantistatic_spinnerwheel_AbstractWheel_IIHandler", wheel, 1, 2),
                call("GetOnItemClicked_Lantistatic_spinnerwheel_AbstractWheel_IHandler", wheel, 3),
                call("GetOnScrollingStarted_Lantistatic_spinnerwheel_AbstractWheel_Handler", wheel),
                call("GetOnScrollingFinished_Lantistatic_spinnerwheel_AbstractWheel_Handler", wheel),
                call("GetOnStartedHandler"),
                call("GetOnScroll_IHandler", -4),
                call("GetOnFling_IHandler", 5),
                call("GetOnJustifyHandler"),
                call("GetOnTouchHandler"),
                call("GetOnTouchUpHandler"),
                call("GetOnFinishedHandler")), calls);
    }

    @Test
    public void connectionCallbacksReachTheirHandlers() {
        Connection connection = new Connection() { };
        ConnectionListenerImplementor listener = new ConnectionListenerImplementor();
        listener.onConnecting(connection);
        listener.onConnected(connection);
        listener.onDisconnected(connection);
        listener.onDisconnected(connection, 31000, "Timeout");

        assertEquals(Arrays.asList(
                call("GetOnConnecting_Lcom_twilio_client_Connection_Handler", connection),
                call("GetOnConnected_Lcom_twilio_client_Connection_Handler", connection),
                call("GetOnDisconnected_Lcom_twilio_client_Connection_Handler", connection),
                call("GetOnDisconnectedWithError_Lcom_twilio_client_Connection_ILjava_lang_String_Handler",
                        connection, 31000, "Timeout")), calls);
    }

    @Test
    public void deviceCallbacksReachTheirHandlersAndPresenceIsAnsweredByTheManagedSide() {
        Device device = new Device() { };
        PresenceEvent event = new PresenceEvent();
        DeviceListenerImplementor listener = new DeviceListenerImplementor();
        listener.onStartListening(device);
        listener.onStopListening(device);
        // A null message reaches the managed side as null.
        listener.onStopListening(device, 31205, null);
        listener.onPresenceChanged(device, event);
        // Changing answer between the two calls shows the Java result is whatever the managed
        // object returned.
        answer = true;
        assertTrue(listener.receivePresenceEvents(device));
        answer = false;
        assertFalse(listener.receivePresenceEvents(device));

        String presence = "GetReceivePresenceEvents_Lcom_twilio_client_Device_Handler";
        assertEquals(Arrays.asList(
                call("GetOnStartListening_Lcom_twilio_client_Device_Handler", device),
                call("GetOnStopListening_Lcom_twilio_client_Device_Handler", device),
                call("GetOnStopListeningWithError_Lcom_twilio_client_Device_ILjava_lang_String_Handler", device, 31205, null),
                call("GetOnPresenceChanged_Lcom_twilio_client_Device_Lcom_twilio_client_PresenceEvent_Handler", device, event),
                call(presence, device),
                call(presence, device)), calls);
    }

    @Test
    public void initCallbacksReachTheirHandlers() {
        Exception error = new Exception("no network");
        Twilio_InitListenerImplementor listener = new Twilio_InitListenerImplementor();
        listener.onInitialized();
        listener.onError(error);

        assertEquals(Arrays.asList(
                call("GetOnInitializedHandler"),
                call("GetOnError_Ljava_lang_Exception_Handler", error)), calls);
    }

    @Test
    public void aPeerWithoutItsManagedSideFails() {
        // With its entry removed, the constructor fails and the message names the missing type.
        TypeManager.types.remove(INIT_LISTENER);
        Exception unregistered = assertThrows(IllegalArgumentException.class, Twilio_InitListenerImplementor::new);
        assertTrue(unregistered.getMessage().contains(INIT_LISTENER));

        // A subclass is not activated by the peer's constructor, so it has no managed object.
        ConnectionListenerImplementor subclass = new ConnectionListenerImplementor() { };
        // The failure comes at the first callback, not at construction, and its message contains
        // the peer's toString.
        Exception unactivated = assertThrows(IllegalStateException.class, () -> subclass.onConnected(null));
        assertTrue(unactivated.getMessage().contains(subclass.toString()));
    }
}
