package com.utils;

/**
 * Keys and addresses shared by the app's screens.
 */
public final class Constants {

	/** Preference holding the next date (yyyy/MM/dd) on which the app promotion may show. */
	public static final String KEY_SHOW_MORE_APPLICATION_DATE = "show_more_application_date";

	/** The one SharedPreferences file of the app. */
	public static final String PREFERENCES_NAME = "gujarati_note";

	/**
	 * A package name is appended. This scheme opens in the store app.
	 */
	public static final String MARKET_DETAILS_URL = "market://details?id=";

	/**
	 * The https form is the one shared as text, since any browser can open it.
	 */
	public static final String STORE_PAGE_URL = "https://play.google.com/store/apps/details?id=";

	public static final String PRIVACY_POLICY_URL = "https://privacy.example/gujarati-note.html";
}
