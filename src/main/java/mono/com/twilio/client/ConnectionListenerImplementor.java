/*
 * Passes call connection events from the Twilio client library to managed code. Class loading
 * registers a four-entry method table with the Mono runtime, the constructor activates the managed
 * peer, and each listener method forwards its arguments to a native method of the same name. The
 * two onDisconnected overloads keep distinct native methods, told apart by signature.
 */
package mono.com.twilio.client;

public class ConnectionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.twilio.client.ConnectionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Both n_onDisconnected entries share a name, so only the JNI signature separates them:
		// the one with an int and a String maps to the WithError handler getter, the other to the
		// plain one.
		__md_methods = 
			"n_onConnected:(Lcom/twilio/client/Connection;)V:GetOnConnected_Lcom_twilio_client_Connection_Handler:TwilioClient.Android.IConnectionListenerInvoker, TwilioClient.Android\n" +
			"n_onConnecting:(Lcom/twilio/client/Connection;)V:GetOnConnecting_Lcom_twilio_client_Connection_Handler:TwilioClient.Android.IConnectionListenerInvoker, TwilioClient.Android\n" +
			"n_onDisconnected:(Lcom/twilio/client/Connection;)V:GetOnDisconnected_Lcom_twilio_client_Connection_Handler:TwilioClient.Android.IConnectionListenerInvoker, TwilioClient.Android\n" +
			"n_onDisconnected:(Lcom/twilio/client/Connection;ILjava/lang/String;)V:GetOnDisconnectedWithError_Lcom_twilio_client_Connection_ILjava_lang_String_Handler:TwilioClient.Android.IConnectionListenerInvoker, TwilioClient.Android\n" +
			"";
		mono.android.Runtime.register ("TwilioClient.Android.IConnectionListenerImplementor, TwilioClient.Android", ConnectionListenerImplementor.class, __md_methods);
	}


	public ConnectionListenerImplementor ()
	{
		super ();
		if (getClass () == ConnectionListenerImplementor.class)
			mono.android.TypeManager.Activate ("TwilioClient.Android.IConnectionListenerImplementor, TwilioClient.Android", "", this, new java.lang.Object[] {  });
	}


	public void onConnected (com.twilio.client.Connection p0)
	{
		n_onConnected (p0);
	}

	private native void n_onConnected (com.twilio.client.Connection p0);


	public void onConnecting (com.twilio.client.Connection p0)
	{
		n_onConnecting (p0);
	}

	private native void n_onConnecting (com.twilio.client.Connection p0);


	public void onDisconnected (com.twilio.client.Connection p0)
	{
		n_onDisconnected (p0);
	}

	private native void n_onDisconnected (com.twilio.client.Connection p0);


	/**
	 * This overload receives the extra int and String and passes all three arguments on as they
	 * are.
	 */
	public void onDisconnected (com.twilio.client.Connection p0, int p1, java.lang.String p2)
	{
		n_onDisconnected (p0, p1, p2);
	}

	private native void n_onDisconnected (com.twilio.client.Connection p0, int p1, java.lang.String p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
