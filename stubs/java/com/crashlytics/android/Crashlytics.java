/*
 * Stand-in for the Crashlytics kit (not served here); Fabric.with accepts it and reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
