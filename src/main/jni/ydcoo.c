#include <jni.h>

/* The project's native library YdCoo_v1_0, loaded by networks.NetRequestAdress.
 * It answers the server's GET and POST base addresses from the system properties
 * ydcoo.server.get and ydcoo.server.post; the defaults are this machine (loopback). */
static jstring property(JNIEnv *env, const char *name, const char *fallback)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, name);
    jstring def = (*env)->NewStringUTF(env, fallback);
    return (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key, def);
}

JNIEXPORT jstring JNICALL
Java_com_zenrevo_ydcoo_networks_NetRequestAdress_netWorkGetAdress(JNIEnv *env, jobject self)
{
    (void) self;
    return property(env, "ydcoo.server.get", "http://127.0.0.1:8080/api");
}

JNIEXPORT jstring JNICALL
Java_com_zenrevo_ydcoo_networks_NetRequestAdress_netWorkPostAdress(JNIEnv *env, jobject self)
{
    (void) self;
    return property(env, "ydcoo.server.post", "http://127.0.0.1:8080/");
}
