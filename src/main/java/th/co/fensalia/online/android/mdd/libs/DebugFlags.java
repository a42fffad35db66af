package th.co.fensalia.online.android.mdd.libs;

/**
 * Switches set through a request's extra data ("ztestmode", "zlogger").
 */
class DebugFlags {
    static boolean testMode;
    static boolean loggerEnabled;
}
