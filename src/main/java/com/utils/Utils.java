package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Static helpers for links, sharing, preferences and images used by the note app's screens.
 */
public final class Utils {

	/** Opens the URL in whatever app handles it; throws when none does. */
	public static void loadSiteURL(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Shares the store page of this app through a chooser, with the given name as subject. */
	public static void sendViaIntent(String name, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT,
				Constants.STORE_PAGE_URL + context.getPackageName());
		context.startActivity(Intent.createChooser(intent, "Share using"));
	}

	public static boolean isDeviceOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the app's privacy policy page. */
	public static void loadPolicy(Context context, String title) {
		loadSiteURL(context, Constants.PRIVACY_POLICY_URL);
	}

	/** Opens the store page of the given package. */
	public static void gotoLink(Context context, String packageName) {
		loadSiteURL(context, Constants.MARKET_DETAILS_URL + packageName);
	}

	public static void gotoPlaystoreLink(Activity activity, String packageName) {
		gotoLink(activity, packageName);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// NameNotFoundException is taken to mean the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(Constants.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	public static boolean isSharedPreferencesContains(Context context, String key) {
		return preferences(context).contains(key);
	}

	public static String getString(Context context, String key) {
		// Returns "" for a missing key. Use isSharedPreferencesContains to tell missing from
		// empty.
		return preferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// apply writes to disk later, but reads through the same preferences see the value at
		// once.
		preferences(context).edit().putString(key, value).apply();
	}

	/** Decodes the image file at path, scaled down by powers of two to fit the screen. */
	public static Bitmap getPreviewBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size and decodes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		options.inSampleSize = 1;
		// Integer division, doubling each time. For example, 4000x3000 on a 1080x1920 screen gives
		// 1, 2, then 4, since 4000/4 = 1000 ≤ 1080 and 3000/4 = 750 ≤ 1920.
		while (options.outWidth / options.inSampleSize > screen.widthPixels
				|| options.outHeight / options.inSampleSize > screen.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// A file that cannot be decoded leaves the sample size at 1 and returns null.
		return BitmapFactory.decodeFile(path, options);
	}
}
