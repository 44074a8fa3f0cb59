// Stand-in for Unity Ads' show options; the app sets none.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
