/*
 * Stand-in for the Xamarin.Android runtime (it can't be had here): its native side. One function
 * for each shape of JNI signature the peers use boxes the arguments and hands them, with the peer,
 * to mono.android.Runtime.call, which passes them to the managed object.
 */
#include <jni.h>
#include <string.h>

static jclass runtime, object, integer;
static jmethodID call, valueOf, booleanValue;

static jobject dispatch(JNIEnv *env, jobject self, int count, jobject *args)
{
    jobjectArray array = (*env)->NewObjectArray(env, count, object, NULL);
    for (int i = 0; i < count; i++)
        (*env)->SetObjectArrayElement(env, array, i, args[i]);
    return (*env)->CallStaticObjectMethod(env, runtime, call, self, array);
}

static jobject box(JNIEnv *env, jint value)
{
    return (*env)->CallStaticObjectMethod(env, integer, valueOf, value);
}

static void v(JNIEnv *env, jobject self)
{
    dispatch(env, self, 0, NULL);
}

static void v_i(JNIEnv *env, jobject self, jint a)
{
    jobject args[] = { box(env, a) };
    dispatch(env, self, 1, args);
}

static void v_l(JNIEnv *env, jobject self, jobject a)
{
    dispatch(env, self, 1, &a);
}

static void v_li(JNIEnv *env, jobject self, jobject a, jint b)
{
    jobject args[] = { a, box(env, b) };
    dispatch(env, self, 2, args);
}

static void v_lii(JNIEnv *env, jobject self, jobject a, jint b, jint c)
{
    jobject args[] = { a, box(env, b), box(env, c) };
    dispatch(env, self, 3, args);
}

static void v_ll(JNIEnv *env, jobject self, jobject a, jobject b)
{
    jobject args[] = { a, b };
    dispatch(env, self, 2, args);
}

static void v_lil(JNIEnv *env, jobject self, jobject a, jint b, jobject c)
{
    jobject args[] = { a, box(env, b), c };
    dispatch(env, self, 3, args);
}

static jboolean z_l(JNIEnv *env, jobject self, jobject a)
{
    jobject result = dispatch(env, self, 1, &a);
    return result ? (*env)->CallBooleanMethod(env, result, booleanValue) : JNI_FALSE;
}

static const struct { const char *shape; void *function; } shapes[] = {
    { "()V", v }, { "(I)V", v_i }, { "(L;)V", v_l }, { "(L;I)V", v_li }, { "(L;II)V", v_lii },
    { "(L;L;)V", v_ll }, { "(L;IL;)V", v_lil }, { "(L;)Z", z_l },
};

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass cls, jclass peer,
                                                      jstring name, jstring signature, jstring shape)
{
    if (!call) {
        runtime = (*env)->NewGlobalRef(env, cls);
        object = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
        integer = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Integer"));
        call = (*env)->GetStaticMethodID(env, cls, "call", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
        valueOf = (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;");
        booleanValue = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Boolean"), "booleanValue", "()Z");
    }
    const char *s = (*env)->GetStringUTFChars(env, shape, NULL);
    JNINativeMethod method = { (char *) (*env)->GetStringUTFChars(env, name, NULL),
                               (char *) (*env)->GetStringUTFChars(env, signature, NULL), NULL };
    for (size_t i = 0; i < sizeof shapes / sizeof *shapes; i++)
        if (!strcmp(s, shapes[i].shape))
            method.fnPtr = shapes[i].function;
    if (method.fnPtr)
        (*env)->RegisterNatives(env, peer, &method, 1);
    else
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), method.signature);
    (*env)->ReleaseStringUTFChars(env, shape, s);
    (*env)->ReleaseStringUTFChars(env, name, method.name);
    (*env)->ReleaseStringUTFChars(env, signature, method.signature);
}
