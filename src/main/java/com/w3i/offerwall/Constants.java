package com.w3i.offerwall;

/**
 * @hide
 *
 */
public class Constants {
	/**
	 * The width and height pairs are plain pixel sizes, defined here without any unit conversion.
	 */
	public static final int WIDTH_7_INCH = 480;
	public static final int HEIGHT_7_INCH = 640;

	public static final int WIDTH_10_INCH = 600;
	public static final int HEIGHT_10_INCH = 800;


	/**
	 * BOTH is 0, while the single orientations are 1 and 2.
	 */
	public static final int PORTRAIT_MODE = 1;
	public static final int LANDSCAPE_MODE = 2;
	public static final int BOTH = 0;
	
	/** KEY for AFPP / MAAP web offerwall url */
	public static final String INTENT_EXTRA_WEB_OFFERWALL_URL = "WebOfferwallUrl";
	
	/** AFPP web offerwall url */
	public static final String WEB_OFFERWALL_URL_AFPP = "https://api.offerwall.example/Afpp?SessionId=";
	
	/** The offer-wall API; each operation is a path under it */
	public static final String API_URL = "http://api.offerwall.example/Api/";

	/** MAAP web offerwall url */
	public static final String WEB_OFFERWALL_URL_MAAP = "https://api.offerwall.example/Maap?SessionId=";
}
