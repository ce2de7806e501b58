package com.telrovik.JavaQ.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the table.
 */
public final class JavaQuestions {
    // don't allow instances to this class;
    private JavaQuestions() {

    }

    /**
     * The authority for the java questions database (for applications that talk to the data).
     */
    public static final String AUTHORITY = "com.telrovik.JavaQ.provider";

    /**
     * Path for random question
     */
    public static final String RANDOM_QUESTION_PATH = "randomQuestion";

    /**
     * Path for search question
     */
    public static final String SEARCH_QUESTION_PATH = "search_questions";

    /**
     * Broadcast action when the database is loaded
     */
    public static final String DATABASE_INITIALIZED = "com.telrovik.JavaQ.database_intialized";

    /**
     * Defines the contract between the Categories table and applications.
     */
    public static final class Categories implements BaseColumns {
        private Categories() { // don't allow instances to this class;
        }

        public static final String TABLE_NAME = "Categories";
        /**
         * Must equal the path registered for CATEGORIES_MATCH in the provider's URI matcher;
         * inserts and queries on CONTENT_URI depend on it.
         */
        private static final String URI_SUFFIX = "categories";

        // base for all categories Uri
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY + '/' + URI_SUFFIX);

        /**
         * Seeded from R.array.categories when the database is created.
         */
        public static final String TITLE = "title";


    }

    /**
     * Defines contract between the Questions table and applications.
     */
    public static final class Questions implements BaseColumns {
        private Questions() { // don't allow instances to this class;
        }

        public static final String TABLE_NAME = "Questions";
        private static final String URI_SUFFIX = "questions";

        // base for all questions Uri
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY + '/' + URI_SUFFIX);

        /**
         * Holds the question text without its 'Q' and level prefix.
         */
        public static final String QTEXT = "qtext";

        // column indicating whether the questions has been bookmarked or not.
        // 0 means not bookmarked, 1 means bookmarked.
        public static final String FLAG = "flag";
        /**
         * Value stored in FLAG to mark a favorite; new rows get 0 from the column default.
         */
        public static final int FAVORITE_FLAG = 1; // favorite flag

        // column indicating the difficulty level of the questions
        public static final String LEVEL = "DifficultyLevel";
        /**
         * These match the digit after 'Q' in the resource question strings.
         */
        public static final int DIFFICULTY_BEGINNER= 1;
        public static final int DIFFICULTY_INTERMEDIATE= 2;
        public static final int DIFFICULTY_ADVANCED= 3;
    }

    /**
     * Defines contract between Answers table and applications
     */
    public static final class Answers implements BaseColumns {
        private Answers() { // do not allow instances to this class
        }

        public static final String TABLE_NAME = "Answers";
        private static final String URI_SUFFIX = "answers";

        // base for all answers Uri
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY + '/' + URI_SUFFIX);

        // base for random Uri
        public static final Uri RANDOM_QUESTION_URI = Uri.parse("content://"+AUTHORITY + '/' + RANDOM_QUESTION_PATH);

        //base for search question Uri
        public static final Uri SEARCH_QUESTION_URI = Uri.parse("content://"+AUTHORITY+'/'+SEARCH_QUESTION_PATH);

        public static final String ATEXT = "atext";
        /**
         * Row id of the owning question; the column is NOT NULL.
         */
        public static final String QUESTION_ID = "questionID";
    }

    /**
     * Represents a table with Categories and Questions.
     * Note : Question IDs for a given category must be unique i.e there
     * should not be two or questions with the same text for a given category.
     */
    public static final class CatQuest implements BaseColumns {
        private CatQuest() { // do not allow instances to this class
        }

        public static final String TABLE_NAME = "CategoryQuestion";
        private static final String URI_SUFFIX = "categoryQuestions";
        /**
         * Clients append a numeric category id to these paths, e.g. questionsForACategory/3. A
         * non-numeric segment does not match.
         */
        private static final String QUE_PATH = "questionsForACategory";
        private static final String QUE_ANS_PATH = "questionsAnswers";

        // base for all category questions Uri
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY + '/' + URI_SUFFIX);

        // base for all questions for a category
        public static final Uri QUESTION_FOR_CAT_URI = Uri.parse("content://"+AUTHORITY + '/' + QUE_PATH);

        // base for all questions and answers for a given category.
        public static final Uri QUESTION_ANSWERS_FOR_CAT_URI = Uri.parse("content://"+AUTHORITY + '/' + QUE_ANS_PATH);

        public static final String CAT_ID = "CategoriesID";
        /**
         * Differs from Answers.QUESTION_ID only in case. SQLite treats column names
         * case-insensitively, so in a query joining both tables an unqualified name would be
         * ambiguous.
         */
        public static final String QUE_ID = "QuestionID";
    }
}
