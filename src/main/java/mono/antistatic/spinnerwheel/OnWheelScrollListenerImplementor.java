/*
 * Passes wheel scroll start and finish events from Java to managed code. The method table
 * registered at class load lists both native methods, the constructor activates the managed peer,
 * and each of the two listener methods forwards its wheel argument to its own native counterpart.
 * The reference list holds objects that must stay reachable alongside this peer.
 */
package mono.antistatic.spinnerwheel;

public class OnWheelScrollListenerImplementor
	implements
		mono.android.IGCUserPeer,
		antistatic.spinnerwheel.OnWheelScrollListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScrollingFinished:(Lantistatic/spinnerwheel/AbstractWheel;)V:GetOnScrollingFinished_Lantistatic_spinnerwheel_AbstractWheel_Handler:Antistatic.Spinnerwheel.IOnWheelScrollListenerInvoker, SpinnerWheel\n" +
			"n_onScrollingStarted:(Lantistatic/spinnerwheel/AbstractWheel;)V:GetOnScrollingStarted_Lantistatic_spinnerwheel_AbstractWheel_Handler:Antistatic.Spinnerwheel.IOnWheelScrollListenerInvoker, SpinnerWheel\n" +
			"";
		// Registration must come before any native call, which the static initializer ensures by
		// running when the class is first loaded.
		mono.android.Runtime.register ("Antistatic.Spinnerwheel.IOnWheelScrollListenerImplementor, SpinnerWheel", OnWheelScrollListenerImplementor.class, __md_methods);
	}


	public OnWheelScrollListenerImplementor ()
	{
		super ();
		if (getClass () == OnWheelScrollListenerImplementor.class)
			mono.android.TypeManager.Activate ("Antistatic.Spinnerwheel.IOnWheelScrollListenerImplementor, SpinnerWheel", "", this, new java.lang.Object[] {  });
	}


	public void onScrollingFinished (antistatic.spinnerwheel.AbstractWheel p0)
	{
		n_onScrollingFinished (p0);
	}

	private native void n_onScrollingFinished (antistatic.spinnerwheel.AbstractWheel p0);


	public void onScrollingStarted (antistatic.spinnerwheel.AbstractWheel p0)
	{
		n_onScrollingStarted (p0);
	}

	private native void n_onScrollingStarted (antistatic.spinnerwheel.AbstractWheel p0);

	private java.util.ArrayList refList;
	/**
	 * Each call appends, so adding the same object twice stores it twice.
	 */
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
