/*
 * Passes wheel click events from Java to managed code: the static block registers the single
 * n_onItemClicked entry with the Mono runtime before any instance exists, the constructor
 * activates the managed peer, and onItemClicked hands both arguments to the native method.
 */
package mono.antistatic.spinnerwheel;

public class OnWheelClickedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		antistatic.spinnerwheel.OnWheelClickedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Fields in each entry are colon-separated: native method name, JNI signature, handler
		// getter, then invoker type and assembly; the trailing newline ends the entry.
		__md_methods = 
			"n_onItemClicked:(Lantistatic/spinnerwheel/AbstractWheel;I)V:GetOnItemClicked_Lantistatic_spinnerwheel_AbstractWheel_IHandler:Antistatic.Spinnerwheel.IOnWheelClickedListenerInvoker, SpinnerWheel\n" +
			"";
		mono.android.Runtime.register ("Antistatic.Spinnerwheel.IOnWheelClickedListenerImplementor, SpinnerWheel", OnWheelClickedListenerImplementor.class, __md_methods);
	}


	public OnWheelClickedListenerImplementor ()
	{
		super ();
		if (getClass () == OnWheelClickedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Antistatic.Spinnerwheel.IOnWheelClickedListenerImplementor, SpinnerWheel", "", this, new java.lang.Object[] {  });
	}


	public void onItemClicked (antistatic.spinnerwheel.AbstractWheel p0, int p1)
	{
		n_onItemClicked (p0, p1);
	}

	private native void n_onItemClicked (antistatic.spinnerwheel.AbstractWheel p0, int p1);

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
