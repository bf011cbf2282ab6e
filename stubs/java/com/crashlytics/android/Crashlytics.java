// Stand-in for the Crashlytics crash-report kit, which no registry serves. It reports nothing;
// it only lets the app hand it to Fabric as it does with the real service.
package com.crashlytics.android;

public class Crashlytics {
}
