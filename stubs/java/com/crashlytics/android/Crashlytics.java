// Stand-in for the Crashlytics SDK (crash reporting kit for Fabric): records nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
