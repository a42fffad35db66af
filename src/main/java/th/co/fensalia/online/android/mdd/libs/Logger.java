/*
 * Static wrappers over android.util.Log. Each one puts the class name and " -> " in front of the
 * message when a class is given, and writes only when DebugFlags.loggerEnabled is set or force is
 * true. The default tag is "DTAC MDD".
 */
package th.co.fensalia.online.android.mdd.libs;

import android.util.Log;

@SuppressWarnings("NullableProblems")
class Logger {
    /**
     * A null exception gives the fixed text ", Exeption is null" instead of a message. The call
     * then goes through the three-argument overload, so it is written at error level.
     */
    public static<T> void logInfo(Class<T> classname, String message, Exception e) {
        String msg = e == null ? message + ", Exeption is null" : message + ", " + e.getMessage();
        logInfo(classname, "DTAC MDD", msg);
    }

    public static<T> void logInfo(Class<T> classname, String message) {
        logInfo(classname, "DTAC MDD", message, false);
    }

    // written at error level
    public static<T> void logInfo(Class<T> classname, String tag, String message) {
        logError(classname, tag, message, false);
    }

    /**
     * Passing force=true writes even when logging is off.
     */
    public static<T> void logInfo(Class<T> classname, String tag, String message, boolean force) {
        if(classname != null) message = classname.getName() + " -> " + message;
        if(DebugFlags.loggerEnabled || force)
            Log.i(tag,message);
    }

    /**
     * Passing null as the class leaves the message without a prefix.
     */
    public static void logInfo(String message){
        logInfo(null, "DTAC MDD", message, false);
    }

    public static<T> void logDebug(Class<T> classname, String message) {
        logDebug(classname, "DTAC MDD", message, false);
    }

    public static<T> void logDebug(Class<T> classname, String tag, String message, boolean force) {
        if(classname != null) message = classname.getName() + " -> " + message;
        if(DebugFlags.loggerEnabled || force)
            Log.d(tag,message);
    }

    public static<T> void logError(Class<T> classname, String message) {
        logError(classname, "DTAC MDD", message, false);
    }

    public static<T> void logError(Class<T> classname, String tag, String message, boolean force) {
        if(classname != null) message = classname.getName() + " -> " + message;
        if(DebugFlags.loggerEnabled || force)
            Log.e(tag,message);
    }

}
