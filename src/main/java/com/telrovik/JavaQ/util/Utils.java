/*
 * Turns answer text into an HTML page and loads it into a WebView. readFileContent drops
 * IConsts.FILE_PREFIX from an answer, reads the named asset whole as UTF-8 and passes the text to
 * setWebViewText, so both paths end in the same encoded loadData call. On an encoding or read
 * error the error is logged under TAG and loadData is not called.
 */
package com.telrovik.JavaQ.util;

import android.util.Log;
import android.webkit.WebView;

import com.telrovik.JavaQ.IConsts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows answers in a WebView, given as text or, after IConsts.FILE_PREFIX, as the name of a file in
 * the app's assets.
 */
public class Utils {
	private static final String TAG = Utils.class.getSimpleName();

	public static void setWebViewText(final String text, final WebView webView) {
		try {
			// WebView.loadData expects spaces as %20, not '+'
			final String val = URLEncoder.encode("<html><body>" + text + "</body></html>", "UTF-8").replaceAll("\\+", "%20");
			webView.loadData(val, "text/html", "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			Log.e(TAG, "Error in encode " + e.toString());
		}
	}

	/**
	 * The answer must start with the prefix: substring only drops that many leading characters
	 * without checking them, and an answer shorter than the prefix throws
	 * StringIndexOutOfBoundsException.
	 */
	public static void readFileContent(final String answer, final WebView webView) {
		final String name = answer.substring(IConsts.FILE_PREFIX.length());
		try {
			final InputStream in = webView.getContext().getAssets().open(name);
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			try {
				// Reads chunks until read returns -1, so an asset of any length is collected;
				// 10000 bytes might arrive as 4096, 4096 and 1808.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Closing in finally releases the asset stream even when a read fails, and that
				// IOException still reaches the catch below.
				in.close();
			}
			setWebViewText(out.toString("UTF-8"), webView);
		} catch (final IOException e) {
			Log.e(TAG, "Error in reading " + name + " " + e.toString());
		}
	}
}
