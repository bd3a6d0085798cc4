// Stand-in for the Xamarin.Android runtime (it can't be had here): makes the managed object of
// each Java peer that is constructed as itself, and finds it again when a callback arrives.
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class TypeManager {

    /** A managed (C#) object: runs the handler named in its peer's __md_methods. */
    public interface Managed {
        Object invoke(String handler, Object[] args);
    }

    /** Factories of managed objects by managed type name; the app's managed side fills it. */
    public static final Map<String, Function<Object, Managed>> types = new ConcurrentHashMap<>();

    private static final Map<Object, Managed> objects = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Ignores sig and args, which Xamarin.Android passes to its runtime to choose and call the
     * managed constructor; in this stub only the factory in types builds the object.
     */
    public static void Activate(String typeName, String sig, Object instance, Object[] args) {
        Function<Object, Managed> factory = types.get(typeName);
        if (factory == null)
            throw new IllegalArgumentException("No managed type registered as " + typeName);
        objects.put(instance, factory.apply(instance));
    }

    static Managed managedObject(Object peer) {
        Managed managed = objects.get(peer);
        if (managed == null)
            throw new IllegalStateException("No managed object for the peer " + peer);
        return managed;
    }
}
