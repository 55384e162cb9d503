// Stand-in for Google Play services here (it needs the Play services app and its services):
// a request for an ad.
package com.google.android.gms.ads;

public class b_2 {
}
