/* Stand-in for InMobi's ad request: carries nothing. */
package com.inmobi.androidsdk;

public class IMAdRequest {
}
