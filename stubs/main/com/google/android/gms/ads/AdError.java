// Stand-in for the ad service's ad error (no ad service here).
package com.google.android.gms.ads;

public class AdError {
}
