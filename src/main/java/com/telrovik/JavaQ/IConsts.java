/*
 * Constants shared by the activities: intent extra keys, ad settings, and the projection and sort
 * order for the question cursor.
 */
package com.telrovik.JavaQ;

public interface IConsts
{
	public static final String INTENT_EXTRA_CATEGORY_ID = "com.telrovik.javaq.category";
	public static final String INTENT_EXTRA_CURSOR_OFFSET = "com.telrovik.javaq.cursoroffset";

	public static final String FILE_PREFIX = "ffiillee";
	public static final int PUBLISHER_ID = 0;
	public static final int QUESTION_AD_ID = 0;
	public static final int AD_FREQUENCY_IN_SECS = 30;

	public enum AdStatus 
	{
		SMAATO_ADS,
		AMAZON_ADS,
		NO_ADS,
	};

	public static final String AMAZON_APP_KEY = "YOUR_AMAZON_APP_KEY";

	/**
	 * Picks the branch that FullscreenQuestionAnswerActivity.setAds takes.
	 */
	public static final AdStatus ADS_STATUS = AdStatus.SMAATO_ADS;

	public static final String sOrder = "DifficultyLevel";

	/**
	 * The pager reads qtext, DifficultyLevel and atext by name, so renaming any of them makes
	 * getColumnIndexOrThrow throw.
	 */
	public static final String[] sProjection =
		{
				"Questions._id", 
				"qtext", 
				"DifficultyLevel",
				"atext"
		};

}
