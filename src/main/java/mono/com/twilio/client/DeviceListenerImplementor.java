/*
 * Passes device listener events from the Twilio client library to managed code. Class loading
 * registers a five-entry method table with the Mono runtime, and the constructor activates the
 * managed peer. Four callbacks forward their arguments and return nothing, while
 * receivePresenceEvents returns whatever its native method answers, which makes it the only call
 * here whose outcome goes back to the caller.
 */
package mono.com.twilio.client;

public class DeviceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.twilio.client.DeviceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The Z at the end of the receivePresenceEvents signature marks a boolean return; the
		// other four end in V for void, and the two n_onStopListening entries differ only by the
		// extra int and String parameters.
		__md_methods = 
			"n_onPresenceChanged:(Lcom/twilio/client/Device;Lcom/twilio/client/PresenceEvent;)V:GetOnPresenceChanged_Lcom_twilio_client_Device_Lcom_twilio_client_PresenceEvent_Handler:TwilioClient.Android.IDeviceListenerInvoker, TwilioClient.Android\n" +
			"n_onStartListening:(Lcom/twilio/client/Device;)V:GetOnStartListening_Lcom_twilio_client_Device_Handler:TwilioClient.Android.IDeviceListenerInvoker, TwilioClient.Android\n" +
			"n_onStopListening:(Lcom/twilio/client/Device;)V:GetOnStopListening_Lcom_twilio_client_Device_Handler:TwilioClient.Android.IDeviceListenerInvoker, TwilioClient.Android\n" +
			"n_onStopListening:(Lcom/twilio/client/Device;ILjava/lang/String;)V:GetOnStopListeningWithError_Lcom_twilio_client_Device_ILjava_lang_String_Handler:TwilioClient.Android.IDeviceListenerInvoker, TwilioClient.Android\n" +
			"n_receivePresenceEvents:(Lcom/twilio/client/Device;)Z:GetReceivePresenceEvents_Lcom_twilio_client_Device_Handler:TwilioClient.Android.IDeviceListenerInvoker, TwilioClient.Android\n" +
			"";
		mono.android.Runtime.register ("TwilioClient.Android.IDeviceListenerImplementor, TwilioClient.Android", DeviceListenerImplementor.class, __md_methods);
	}


	public DeviceListenerImplementor ()
	{
		super ();
		if (getClass () == DeviceListenerImplementor.class)
			mono.android.TypeManager.Activate ("TwilioClient.Android.IDeviceListenerImplementor, TwilioClient.Android", "", this, new java.lang.Object[] {  });
	}


	public void onPresenceChanged (com.twilio.client.Device p0, com.twilio.client.PresenceEvent p1)
	{
		n_onPresenceChanged (p0, p1);
	}

	private native void n_onPresenceChanged (com.twilio.client.Device p0, com.twilio.client.PresenceEvent p1);


	public void onStartListening (com.twilio.client.Device p0)
	{
		n_onStartListening (p0);
	}

	private native void n_onStartListening (com.twilio.client.Device p0);


	public void onStopListening (com.twilio.client.Device p0)
	{
		n_onStopListening (p0);
	}

	private native void n_onStopListening (com.twilio.client.Device p0);


	public void onStopListening (com.twilio.client.Device p0, int p1, java.lang.String p2)
	{
		n_onStopListening (p0, p1, p2);
	}

	private native void n_onStopListening (com.twilio.client.Device p0, int p1, java.lang.String p2);


	/**
	 * The library gets its answer straight from managed code; nothing is cached on the Java side,
	 * so each call crosses into the native method again.
	 */
	public boolean receivePresenceEvents (com.twilio.client.Device p0)
	{
		return n_receivePresenceEvents (p0);
	}

	private native boolean n_receivePresenceEvents (com.twilio.client.Device p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list but keeps it allocated for later additions.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
