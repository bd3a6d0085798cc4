/*
 * Passes the Twilio client's initialization outcome to managed code: the class registers its
 * two-entry method table with the Mono runtime when loaded, the constructor activates the managed
 * peer, and onInitialized or onError forwards to its native method.
 */
package mono.com.twilio.client;

public class Twilio_InitListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.twilio.client.Twilio.InitListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Ljava/lang/Exception;)V:GetOnError_Ljava_lang_Exception_Handler:TwilioClient.Android.Twilio/IInitListenerInvoker, TwilioClient.Android\n" +
			"n_onInitialized:()V:GetOnInitializedHandler:TwilioClient.Android.Twilio/IInitListenerInvoker, TwilioClient.Android\n" +
			"";
		mono.android.Runtime.register ("TwilioClient.Android.Twilio+IInitListenerImplementor, TwilioClient.Android", Twilio_InitListenerImplementor.class, __md_methods);
	}


	public Twilio_InitListenerImplementor ()
	{
		super ();
		if (getClass () == Twilio_InitListenerImplementor.class)
			mono.android.TypeManager.Activate ("TwilioClient.Android.Twilio+IInitListenerImplementor, TwilioClient.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The exception object itself is handed to the native method, so managed code sees the same
	 * instance the library reported.
	 */
	public void onError (java.lang.Exception p0)
	{
		n_onError (p0);
	}

	private native void n_onError (java.lang.Exception p0);


	public void onInitialized ()
	{
		n_onInitialized ();
	}

	private native void n_onInitialized ();

	/**
	 * refList starts null and is allocated on the first added reference.
	 */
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
