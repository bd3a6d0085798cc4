// Stand-in for the Xamarin.Android runtime (it can't be had here): the interface through which
// its garbage collector keeps a Java peer's references alive and lets them go.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
