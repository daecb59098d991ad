/*
 * Stands in for com.crashlytics.android.Crashlytics of Fabric Crashlytics, which no registry here
 * serves: crash reports go nowhere, so the lines and errors given to it are dropped.
 */
package com.crashlytics.android;

public class Crashlytics {

    public static void log(String msg) {
    }

    public static void logException(Throwable throwable) {
    }
}
