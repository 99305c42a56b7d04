/* Stand-in for AdMob's ad request: carries nothing. */
package com.google.ads;

public class AdRequest {
}
