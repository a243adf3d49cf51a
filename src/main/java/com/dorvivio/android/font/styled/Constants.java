/*
 * Holds the banner and interstitial ad unit ids that MainActivity reads.
 */
package com.dorvivio.android.font.styled;

public class Constants {

	public static String bannerId="YOUR_BANNER_AD_UNIT_ID";
	public static String intrestialId="YOUR_INTERSTITIAL_AD_UNIT_ID";
}
