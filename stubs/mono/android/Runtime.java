// Stand-in for the Xamarin.Android runtime (it can't be had here): binds each peer's n_ natives
// (through stubs/mono_runtime.c) and hands every call on to the peer's managed object.
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Runtime {

    static {
        System.loadLibrary("monoruntime");
    }

    // Handler of each bound native, by peer class, method name and JNI signature.
    private static final Map<String, String> handlers = new ConcurrentHashMap<>();

    /** Binds the natives listed in methods, one "name:signature:handler:invoker" a line. */
    public static void register(String managedType, Class<?> peerClass, String methods) {
        // Xamarin.Android's register is itself native and passes these entries to the Mono
        // runtime; this stub binds them through its own library and dispatches in call.
        for (String entry : methods.split("\n")) {
            String[] parts = entry.split(":");
            handlers.put(peerClass.getName() + "." + parts[0] + parts[1], parts[2]);
            bind(peerClass, parts[0], parts[1], parts[1].replaceAll("L[^;]*;", "L;"));
        }
    }

    private static native void bind(Class<?> peerClass, String name, String signature, String shape);

    // Called from the native functions with the peer and the boxed arguments; the frame below is
    // the n_ method that was called, which names the handler.
    private static Object call(Object peer, Object[] args) {
        StackWalker.StackFrame caller = StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst()).get();
        String handler = handlers.get(caller.getClassName() + "." + caller.getMethodName() + caller.getDescriptor());
        return TypeManager.managedObject(peer).invoke(handler, args);
    }
}
