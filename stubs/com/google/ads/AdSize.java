/* Stand-in for AdMob's banner size: only the size that the library asks for. */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
