/*
 * Passes the wheel scroller's seven scrolling callbacks from Java to managed code. Class loading
 * registers a seven-entry method table with the Mono runtime, in which each native method is
 * matched to a handler getter on the nested invoker type; the constructor then activates the
 * managed peer. Each public callback forwards to its native twin, with onFling and onScroll
 * passing their int argument unchanged.
 */
package mono.antistatic.spinnerwheel;

public class WheelScroller_ScrollingListenerImplementor
	implements
		mono.android.IGCUserPeer,
		antistatic.spinnerwheel.WheelScroller.ScrollingListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line pairs a native method name and JNI signature with the managed handler getter
		// that serves it; ()V marks the five callbacks with no arguments and (I)V the two that
		// take an int.
		__md_methods = 
			"n_onFinished:()V:GetOnFinishedHandler:Antistatic.Spinnerwheel.WheelScroller/IScrollingListenerInvoker, SpinnerWheel\n" +
			"n_onFling:(I)V:GetOnFling_IHandler:Antistatic.Spinnerwheel.WheelScroller/IScrollingListenerInvoker, SpinnerWheel\n" +
			"n_onJustify:()V:GetOnJustifyHandler:Antistatic.Spinnerwheel.WheelScroller/IScrollingListenerInvoker, SpinnerWheel\n" +
			"n_onScroll:(I)V:GetOnScroll_IHandler:Antistatic.Spinnerwheel.WheelScroller/IScrollingListenerInvoker, SpinnerWheel\n" +
			"n_onStarted:()V:GetOnStartedHandler:Antistatic.Spinnerwheel.WheelScroller/IScrollingListenerInvoker, SpinnerWheel\n" +
			"n_onTouch:()V:GetOnTouchHandler:Antistatic.Spinnerwheel.WheelScroller/IScrollingListenerInvoker, SpinnerWheel\n" +
			"n_onTouchUp:()V:GetOnTouchUpHandler:Antistatic.Spinnerwheel.WheelScroller/IScrollingListenerInvoker, SpinnerWheel\n" +
			"";
		mono.android.Runtime.register ("Antistatic.Spinnerwheel.WheelScroller+IScrollingListenerImplementor, SpinnerWheel", WheelScroller_ScrollingListenerImplementor.class, __md_methods);
	}


	public WheelScroller_ScrollingListenerImplementor ()
	{
		super ();
		// Comparing the runtime class, rather than using instanceof, keeps subclasses from
		// activating under this class's managed name.
		if (getClass () == WheelScroller_ScrollingListenerImplementor.class)
			mono.android.TypeManager.Activate ("Antistatic.Spinnerwheel.WheelScroller+IScrollingListenerImplementor, SpinnerWheel", "", this, new java.lang.Object[] {  });
	}


	public void onFinished ()
	{
		n_onFinished ();
	}

	private native void n_onFinished ();


	public void onFling (int p0)
	{
		n_onFling (p0);
	}

	private native void n_onFling (int p0);


	public void onJustify ()
	{
		n_onJustify ();
	}

	private native void n_onJustify ();


	public void onScroll (int p0)
	{
		n_onScroll (p0);
	}

	private native void n_onScroll (int p0);


	public void onStarted ()
	{
		n_onStarted ();
	}

	private native void n_onStarted ();


	public void onTouch ()
	{
		n_onTouch ();
	}

	private native void n_onTouch ();


	public void onTouchUp ()
	{
		n_onTouchUp ();
	}

	private native void n_onTouchUp ();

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
