/*
 * Shows all questions of one category as an expandable list, where each question row expands into
 * its answer, with an ad view chosen at startup. onCreate reads the category id and name from the
 * launching intent, queries the provider for that category's question-answer rows and hands the
 * cursor to QuestionAnswerAdapter. setAds then picks Smaato, Amazon or no ads from the ADS_STATUS
 * constant. A long press on a question or an answer opens FullscreenQuestionAnswerActivity at that
 * row's cursor offset. The adapter also calls the static processText to render question text.
 */
package com.telrovik.JavaQ;

import android.app.ExpandableListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telrovik.JavaQ.provider.JavaQuestions;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.smaato.soma.BannerView;

import org.xml.sax.XMLReader;

public class QuestionAnswerActivity extends ExpandableListActivity implements IConsts, AdListener {
	private final static String TAG = QuestionAnswerActivity.class.getSimpleName();
	private final static boolean DEBUG_LOGGING = true;

	/**
	 * Writes to the debug log under the class name only while DEBUG_LOGGING is set. Because that
	 * flag is a compile-time constant, the check costs nothing when it is false.
	 */
	private static void log(final String msg) {
		if (DEBUG_LOGGING) {
			Log.d(TAG, msg);
		}
	}
	/**
	 * Assigned only when the cursor has at least one row, so it stays null when onCreate finishes
	 * early.
	 */
	ExpandableListAdapter mAdapter;

	/**
	 * Passed along with the row offset whenever a context-menu item opens the fullscreen view.
	 */
	long mCategoryId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// -1 marks a missing extra. Without a category there is nothing to query, so the activity
		// closes at once.
		mCategoryId = intent.getLongExtra(QuestionsActivity.CATEGORY_ID, -1);
		if (mCategoryId == -1) {
			finish();
			return;
		}
		setTitle(intent.getStringExtra(QuestionsActivity.CATEGORY_NAME));
		// managedQuery ties the cursor to the activity lifecycle. The category id is appended to
		// the URI as its last path segment.
		final Cursor cursor = managedQuery(ContentUris.withAppendedId(JavaQuestions.CatQuest.QUESTION_ANSWERS_FOR_CAT_URI, mCategoryId),
				sProjection, null, null, sOrder);
		if (cursor == null) {
			finish();
		} else if (cursor.moveToFirst() == false) {
			cursor.close();
			finish();
		} else {
			setContentView(R.layout.question_answers);
			// setAds looks up the ad views by id, so it must run after setContentView has inflated
			// the layout.
			setAds();
			mAdapter = new QuestionAnswerAdapter(cursor, this);
			setListAdapter(mAdapter);
			// Fills the custom title area with title_bar and puts the category name into its
			// my_title view when that view exists.
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
			final TextView myTitleText = (TextView) this.getWindow().findViewById(R.id.my_title);
			if (myTitleText != null) {
				myTitleText.setText(intent.getStringExtra(QuestionsActivity.CATEGORY_NAME));
			}
			final ExpandableListView v = getExpandableListView();
			v.setBackgroundColor(this.getResources().getColor(R.color.text_background));
			// Registering the list routes long presses on questions and answers through
			// onCreateContextMenu and onContextItemSelected.
			registerForContextMenu(v);
		}

	}

	void hideAmazonAds() {
		findViewById(R.id.amazon_ad_view).setVisibility(View.GONE);
	}

	void hideSmaatoAds() {
		findViewById(R.id.banner_view).setVisibility(View.GONE);
	}

	void hideAllAds() {
		hideAmazonAds();
		hideSmaatoAds();
	}

	/**
	 * Sets the publisher and ad space ids on the Smaato banner and reloads it every
	 * AD_FREQUENCY_IN_SECS seconds. It then shows the banner and hides the Amazon view, so only
	 * one network is visible.
	 */
	void enableSmaatoAds() {
		final BannerView banner = (BannerView) findViewById(R.id.banner_view);
		banner.getAdSettings().setPublisherId(PUBLISHER_ID);
		banner.getAdSettings().setAdspaceId(QUESTION_AD_ID);
		banner.setAutoReloadEnabled(true);
		banner.setVisibility(View.VISIBLE);
		banner.setAutoReloadFrequency(AD_FREQUENCY_IN_SECS);
		hideAmazonAds();
	}

	/**
	 * Makes this activity the listener of the Amazon view and requests an ad. If setting the app
	 * key or loading throws, the error is logged and the method returns before hiding the Smaato
	 * banner, so that banner keeps the visibility the layout gave it.
	 */
	void enableAmazonAds() {
		AdRegistration.enableLogging(false);
		AdRegistration.enableTesting(false);
		final AdLayout adView = (AdLayout) findViewById(R.id.amazon_ad_view);
		adView.setListener(this);
		try {
			AdRegistration.setAppKey(AMAZON_APP_KEY);
			loadAmazonAds(adView);
		} catch (final Exception e) {
			Log.e(TAG, "Exception thrown: " + e.toString());
			return;
		}
		hideSmaatoAds();
	}

	/**
	 * Requests an ad with default targeting options; no targeting values are set.
	 */
	void loadAmazonAds(final AdLayout adView) {
		final AdTargetingOptions adOptions = new AdTargetingOptions();
		adView.loadAd(adOptions);
	}

	/**
	 * Any ADS_STATUS value other than the three handled leaves both ad views as the layout
	 * declares them.
	 */
	void setAds() {
		switch (ADS_STATUS) {
		case SMAATO_ADS:
			enableSmaatoAds();
			break;
		case AMAZON_ADS:
			enableAmazonAds();
			break;
		case NO_ADS:
			hideAllAds();
			break;
		default:
			break;
		}
	}

	/**
	 * Turns stored question text into styled text via Html.fromHtml. Before parsing, the marker
	 * pppp becomes a spacer tag and brbr becomes a line break. The sequences '<?' and '<T' become
	 * character references, so text such as List<T> is shown instead of being read as a tag. For
	 * example, 'List<T>brbrppppx' becomes 'List&#60;T><br/><spacer/>x', which renders as List<T>,
	 * a new line, four spaces, then x.
	 */
	public static Spanned processText(final String s) {
		final Html.TagHandler tagHandler = new Html.TagHandler() {
			// The HTML parser calls this for tags it does not know. Opening Integer and TimerTask
			// tags are written back as literal text, so these type names stay visible. A closing
			// spacer adds four spaces, and pre tags are echoed as literal text.
			public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
				if (tag.equals("Integer") && opening) {
					output.append("<Integer>");
				}
				if (tag.equals("TimerTask") && opening) {
					output.append("<TimerTask>");
				} else if (tag.equals("spacer") && !opening) {
					output.append("    ");
				} else if (tag.equals("pre")) {
					output.append(opening ? "<pre>" : "</pre>");
				}
			}
		};
		final String curatedText = s.replace("pppp", "<spacer/>").replace("brbr", "<br/>").replace("<?", "&#60;&#63;").replace("<T", "&#60;T");
		return Html.fromHtml(curatedText, null, tagHandler);
	}

	public void onAdCollapsed(final AdLayout adLayout) {
	}

	public void onAdExpanded(final AdLayout adLayout) {
	}

	public void onAdFailedToLoad(final AdLayout adLayout, final AdError adError) {

	}
	public void onAdLoaded(final AdLayout adLayout, final AdProperties adProperties) {

	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		log("onCreateContext menu ");
		// The menu is inflated only for the expandable list. Long presses on any other view passed
		// to this method get no items.
		if (v.getId() == android.R.id.list) {
			final ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			log("id " + info.id + " packed position " + info.packedPosition + " class " + info.targetView.getClass().getSimpleName());
			final MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.question_answer_menu, menu);
		}
	}

	/**
	 * Questions (groups) and answers (children) both open the fullscreen activity with this
	 * category and the row position from the view's QuestionData tag. The adapter tags an answer
	 * with its group's position, so a question and its answer open the same row. Any other
	 * position type returns false, which lets normal menu handling continue.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean returnValue = false;
		final ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		final QuestionData data = (QuestionData) info.targetView.getTag();
		final int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		log("View class " + info.targetView.getClass().getName());
		log("Type is " + type);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			final Intent intent = new Intent();
			intent.setClass(this, FullscreenQuestionAnswerActivity.class);
			intent.putExtra(INTENT_EXTRA_CATEGORY_ID, mCategoryId);
			intent.putExtra(INTENT_EXTRA_CURSOR_OFFSET, data.mPos);
			startActivity(intent);
			returnValue = true;
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			final Intent intent = new Intent();
			intent.setClass(this, FullscreenQuestionAnswerActivity.class);
			intent.putExtra(INTENT_EXTRA_CATEGORY_ID, mCategoryId);
			intent.putExtra(INTENT_EXTRA_CURSOR_OFFSET, data.mPos);
			startActivity(intent);
			returnValue = true;
		}
		return returnValue;
	}

}
