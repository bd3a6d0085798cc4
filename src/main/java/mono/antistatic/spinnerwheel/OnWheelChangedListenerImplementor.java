/*
 * Passes wheel change events from Java to managed code. Class loading registers the class and its
 * method table with the Mono runtime, the constructor activates the managed peer, and onChanged
 * forwards its three arguments unchanged to a native method bound through that table.
 */
package mono.antistatic.spinnerwheel;

public class OnWheelChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		antistatic.spinnerwheel.OnWheelChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onChanged:(Lantistatic/spinnerwheel/AbstractWheel;II)V:GetOnChanged_Lantistatic_spinnerwheel_AbstractWheel_IIHandler:Antistatic.Spinnerwheel.IOnWheelChangedListenerInvoker, SpinnerWheel\n" +
			"";
		mono.android.Runtime.register ("Antistatic.Spinnerwheel.IOnWheelChangedListenerImplementor, SpinnerWheel", OnWheelChangedListenerImplementor.class, __md_methods);
	}


	public OnWheelChangedListenerImplementor ()
	{
		super ();
		// Activation runs only for an exact instance of this class; a subclass instance skips it
		// here.
		if (getClass () == OnWheelChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Antistatic.Spinnerwheel.IOnWheelChangedListenerImplementor, SpinnerWheel", "", this, new java.lang.Object[] {  });
	}


	public void onChanged (antistatic.spinnerwheel.AbstractWheel p0, int p1, int p2)
	{
		n_onChanged (p0, p1, p2);
	}

	private native void n_onChanged (antistatic.spinnerwheel.AbstractWheel p0, int p1, int p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so clearing before any add does nothing.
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
