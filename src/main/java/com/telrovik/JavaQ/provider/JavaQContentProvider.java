package com.telrovik.JavaQ.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PathPermission;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.telrovik.JavaQ.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JavaQContentProvider extends ContentProvider {

    private static final String TAG = JavaQContentProvider.class.getSimpleName();
    private static void log(String str) {
        Log.i(TAG, str);
    }

    // Define JavaQ database specific variable
    private static final String DATABASE_NAME = "javaq.db";
    /**
     * Raising this number makes onUpgrade drop every table and reload it from resources, so any
     * stored FLAG values are lost.
     */
    private static final int DATABASE_VERSION = 17;

    private DatabaseHelper mOpenHelper;

    // Uri matcher codes
    private static final int CATEGORIES_MATCH =0;
    private static final int QUESTIONS_MATCH =1;
    private static final int ANSWERS_MATCH =2;
    private static final int CAT_QUEST_MATCH =3;
    private static final int QUESTIONS_FOR_A_GIVEN_CATEGORY_MATCH = 4;
    private static final int QUESTION_ANSWERS_FOR_A_CATEGORY_MATCH = 5;
    private static final int RANDOM_QUESTION_MATCH = 6;
    private static final int SEARCH_QUESTION_MATCH = 7;

    /**
     * Maps incoming URIs to the match codes above. The paths must equal the ones the JavaQuestions
     * contract builds its URIs from, or those URIs fall into the unknown-URI branch of query.
     */
    private static final UriMatcher sUriMatcher;
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        sUriMatcher.addURI(JavaQuestions.AUTHORITY,"categories",CATEGORIES_MATCH); // for myCategories
        sUriMatcher.addURI(JavaQuestions.AUTHORITY,"questions",QUESTIONS_MATCH); // for myQuestions
        sUriMatcher.addURI(JavaQuestions.AUTHORITY,"answers",ANSWERS_MATCH); // for myAnswers
        sUriMatcher.addURI(JavaQuestions.AUTHORITY,"categoryQuestions",CAT_QUEST_MATCH); // for category questions
        sUriMatcher.addURI(JavaQuestions.AUTHORITY,
                "questionsForACategory/#",QUESTIONS_FOR_A_GIVEN_CATEGORY_MATCH); // for questions of a given category
        sUriMatcher.addURI(JavaQuestions.AUTHORITY,
                "questionsAnswers/#",QUESTION_ANSWERS_FOR_A_CATEGORY_MATCH); // for questions and answers for a given category
        sUriMatcher.addURI(JavaQuestions.AUTHORITY,
                JavaQuestions.RANDOM_QUESTION_PATH,RANDOM_QUESTION_MATCH); // for a random question
        sUriMatcher.addURI(JavaQuestions.AUTHORITY,
                JavaQuestions.SEARCH_QUESTION_PATH, SEARCH_QUESTION_MATCH);// for search
    }

    /**
     * Projection maps handed to SQLiteQueryBuilder in query. Keys are the column names a caller
     * asks for and values are the SQL used for them; here each name maps to itself, or to the same
     * column named with its table where a join holds two such columns.
     */
    private static HashMap<String, String> sQuestionProjectionMap;
    private static HashMap<String, String> sCategoriesProjectionMap;
    private static HashMap<String, String> sAnswersProjectionMap;
    private static HashMap<String, String> sCatQueProjectionMap;
    private static HashMap<String, String> sCatQueAnsProjectionMap;
    
    static {

        sQuestionProjectionMap = new HashMap<String, String>();
        sQuestionProjectionMap.put(JavaQuestions.Questions._ID, JavaQuestions.Questions._ID);
        sQuestionProjectionMap.put(JavaQuestions.Questions.QTEXT, JavaQuestions.Questions.QTEXT);

        sCategoriesProjectionMap = new HashMap<String, String>();
        sCategoriesProjectionMap.put(JavaQuestions.Categories._ID, JavaQuestions.Categories._ID);
        sCategoriesProjectionMap.put(JavaQuestions.Categories.TITLE, JavaQuestions.Categories.TITLE);

        sAnswersProjectionMap = new HashMap<String, String>();
        sAnswersProjectionMap.put(JavaQuestions.Answers._ID, JavaQuestions.Answers._ID);
        sAnswersProjectionMap.put(JavaQuestions.Answers.ATEXT, JavaQuestions.Answers.ATEXT);

        sCatQueProjectionMap = new HashMap<String, String>();
        sCatQueProjectionMap.put(JavaQuestions.Answers._ID, JavaQuestions.CatQuest.TABLE_NAME + "." + JavaQuestions.CatQuest._ID);
        sCatQueProjectionMap.put(JavaQuestions.Questions.QTEXT, JavaQuestions.Questions.QTEXT);

        sCatQueAnsProjectionMap = new HashMap<String, String>();
        sCatQueAnsProjectionMap.put(JavaQuestions.Answers._ID, JavaQuestions.Answers._ID);
        sCatQueAnsProjectionMap.put(JavaQuestions.Questions.QTEXT, JavaQuestions.Questions.QTEXT);
        sCatQueAnsProjectionMap.put(JavaQuestions.Answers.ATEXT, JavaQuestions.Answers.ATEXT);
    }

    public JavaQContentProvider() {
    }

    public JavaQContentProvider(Context context, String readPermission, String writePermission,
            PathPermission[] pathPermissions) {
    }

    /**
     * Creates the schema and fills it from string-array resources. mDB is kept so the loader
     * thread can write after onCreate returns, and catIds holds the new category row ids in
     * resource order.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String TAG1 = "Helper";
        Context mContext;
        private static final String[] sCatProjection = {
                JavaQuestions.Categories.TITLE
        };
        ArrayList<Long> catIds;

        SQLiteDatabase mDB;

        DatabaseHelper(Context context) {
            // arguments calls parent class constructor
            // last CursorFactory is null, indicates the default factory should be used
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {

            Log.i(TAG1, "onCreate ***** ");
            // Dropping first lets onUpgrade reuse this method on a database that still holds the
            // old tables.
            cleanup(db);
            db.execSQL("CREATE TABLE " + JavaQuestions.Categories.TABLE_NAME + " ("
                    + JavaQuestions.Categories._ID + " INTEGER PRIMARY KEY, "
                    + JavaQuestions.Categories.TITLE + " TEXT"
                    + ")");

            // FLAG starts at 0 for every question; LEVEL comes from the second character of each
            // resource question string.
            db.execSQL("CREATE TABLE " + JavaQuestions.Questions.TABLE_NAME + " ("
                    + JavaQuestions.Questions._ID + " INTEGER PRIMARY KEY, "
                    + JavaQuestions.Questions.QTEXT + " TEXT, "
                    + JavaQuestions.Questions.FLAG + " INTEGER DEFAULT 0, "
                    + JavaQuestions.Questions.LEVEL + " INTEGER" + ")");
            
            db.execSQL("CREATE TABLE " + JavaQuestions.Answers.TABLE_NAME + " ("
                    + JavaQuestions.Answers._ID + " INTEGER PRIMARY KEY, "
                    + JavaQuestions.Answers.ATEXT + " TEXT, "
                    + JavaQuestions.Answers.QUESTION_ID + " INTEGER NOT NULL" + ");");

            log("Creating CategoryQuestion");
            db.execSQL("CREATE TABLE " + JavaQuestions.CatQuest.TABLE_NAME + " ("
                    + JavaQuestions.CatQuest._ID + " INTEGER PRIMARY KEY,"
                    + JavaQuestions.CatQuest.CAT_ID + " INTEGER NOT NULL, "
                    + JavaQuestions.CatQuest.QUE_ID + " INTEGER NOT NULL " + ");");

            // The loader thread reads mDB, so it has to be set before loadDatabase starts it.
            mDB = db;
             //load the database
            loadDatabase();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }
        private void cleanup(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS "+ JavaQuestions.Categories.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ JavaQuestions.Questions.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ JavaQuestions.Answers.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ JavaQuestions.CatQuest.TABLE_NAME);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards all data instead of migrating it; onCreate then reloads
            // everything from resources.
            cleanup(db);
            // now recreate the tables by calling onCreate
            onCreate(db);
        }

        private void loadDatabase() {
           // Loading runs on its own thread, so onCreate returns before the rows exist. Completion
           // is announced by the DATABASE_INITIALIZED broadcast sent from addQuestions.
           new Thread(new Runnable() {
               @Override
               public void run() {
                   try {
                       // addQuestions indexes catIds, which is only filled when addCategories
                       // inserted the categories, so it must not run otherwise.
                       if(addCategories()) {// questions are only loaded when the categories were just added
                           addQuestions();
                       }
                   }catch(Exception e) {
                       throw new RuntimeException(e);
                   }
               }
           }).start();
        }

        /**
         * Add the categories and returns true only if the Categories table is empty
         * @return true if mDB != null and the Categories table was empty, so the categories were added
         */
        final boolean addCategories() {

            boolean rval = false;
            if(mDB == null) {
                log("mDB is null");
                return rval; // return false;
            }
            // Any existing row counts as already loaded; the query only serves to count rows.
            Cursor c = mDB.query(JavaQuestions.Categories.TABLE_NAME,sCatProjection,
                                 null,null,null,null,null);
            if(c.getCount() <= 0) {
                c.close();
                // load categories
                String[] catArray = mContext.getResources().getStringArray(R.array.categories);
                ContentValues values = new ContentValues(); // to be reused for all values
                this.catIds = new ArrayList<>(catArray.length);
                for(int i=0;i<catArray.length;++i) {
                    log("Adding category :" + catArray[i]);
                   values.put(JavaQuestions.Categories.TITLE,catArray[i]);
                    // insert returns -1 on failure and that -1 is stored as well, so catIds keeps
                    // one entry per resource category, in the same order.
                    this.catIds.add(mDB.insert(JavaQuestions.Categories.TABLE_NAME,
                            JavaQuestions.Categories.TITLE, values));
                    values.clear();
                }
                rval = true;
            }
            else {
                log("Categories already added");
                c.close();
            }
            return rval;
        }

        /**
         * Each category's question array is paired with catIds by position, so the order of these
         * calls must follow the order of R.array.categories. A categories array with fewer than
         * ten entries makes catIds.get throw IndexOutOfBoundsException.
         */
        final void addQuestions() {
            if(mDB == null) {
                log("mDB is null");
                return;
            }
            int i =0;
            Resources r = mContext.getResources();
            String[] qArray = r.getStringArray(R.array.cat_classes);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_jvm);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_collections);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_jni);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_thread);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_io);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_exception);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_network);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_reflection);
            addQuestionsForACategory(catIds.get(i++),qArray);

            qArray = r.getStringArray(R.array.cat_misc);
            addQuestionsForACategory(catIds.get(i++),qArray);

            // send a broadcast.
            Intent i1 = new Intent(JavaQuestions.DATABASE_INITIALIZED);
            log("Sending broadcast");
            // Sent only after all ten categories are loaded, so receivers can query the full data
            // once it arrives.
            mContext.sendBroadcast(i1);
        }

        /**
         * Adds the questions for a given category
         * @param catID
         * @param qArray
         */
        private void addQuestionsForACategory(long catID,String[] qArray) {
            // Each resource string is either a question, 'Q' + level digit + text, or an answer,
            // 'A' + text. An answer belongs to the nearest question before it. For example "Q2What
            // is a class?" stores QTEXT "What is a class?" with LEVEL 2, and a following "AA
            // blueprint" stores ATEXT "A blueprint" linked to that question.
            ContentValues values = new ContentValues(); // to be reused for all values
            long question_id = -1L; // -1 marks that there is no valid question yet
            log("Category "+catID);
            mDB. beginTransaction();
            for(int i=0;i<qArray.length;++i) {
                log("Adding questions :" + qArray[i]);
                // An empty string makes charAt(0) throw StringIndexOutOfBoundsException; any first
                // character other than 'Q' or 'A' throws IllegalArgumentException below.
                if(qArray[i].charAt(0) == 'Q') {
                    // The string is a question so the first char is 'Q' and the second is the difficulty level
                    // and the rest is the question itself.
                    values.put(JavaQuestions.Questions.QTEXT,qArray[i].substring(2));
                    // The digit is turned into its numeric value, so '1' to '3' give the
                    // DIFFICULTY_* levels. Any other character yields its character code minus
                    // that of '0'.
                    values.put(JavaQuestions.Questions.LEVEL,qArray[i].charAt(1)-'0');
                    question_id = mDB.insert(JavaQuestions.Questions.TABLE_NAME,
                            JavaQuestions.Questions.QTEXT, values);
                    values.clear();
                    // A failed insert skips the category link. question_id stays -1, so the
                    // answers after it are dropped too.
                    if(question_id == -1L) // invalid question id, skip to the next question
                        continue;

                    // add the category and question in its table
                    values.put(JavaQuestions.CatQuest.QUE_ID,question_id);
                    values.put(JavaQuestions.CatQuest.CAT_ID,catID);
                    mDB.insert(JavaQuestions.CatQuest.TABLE_NAME, JavaQuestions.CatQuest.CAT_ID, values);
                }else if (qArray[i].charAt(0) == 'A') {
                    // The string is an answer so the first char is 'A'
                    // and the rest is the answer itself.
                    values.put(JavaQuestions.Answers.ATEXT,qArray[i].substring(1));
                    if(question_id != -1L) { // only store answers that belong to a valid question
                        values.put(JavaQuestions.Answers.QUESTION_ID,question_id);
                        mDB.insert(JavaQuestions.Answers.TABLE_NAME, JavaQuestions.Answers.QUESTION_ID, values);
                    }
                }else {
                    throw new IllegalArgumentException("Incorrect parameter " + qArray[i]);
                }
                values.clear();
            }
            // All rows of one category are committed together.
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Not implemented
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // not implemented yet !!!
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        int match = sUriMatcher.match(uri);
        // Only the three plain table paths accept inserts; the joined, random and search paths are
        // read-only.
        if(match != CATEGORIES_MATCH && match != QUESTIONS_MATCH && match != ANSWERS_MATCH) {
            throw new IllegalArgumentException("Unknown URI "+uri);
        }

        long rowId;
        ContentValues values;

        if(initialValues != null) {
            // Copied, so the caller's ContentValues is left unchanged.
            values = new ContentValues(initialValues);
        }else {
            values = new ContentValues();
        }

        SQLiteDatabase sqldb = mOpenHelper.getWritableDatabase();

        switch(match) {
            case CATEGORIES_MATCH:
                // The second argument is the null-column hack: with empty values the row is still
                // inserted, with TITLE set to NULL.
                rowId = sqldb.insert(JavaQuestions.Categories.TABLE_NAME,
                                    JavaQuestions.Categories.TITLE,values);
                // insert returns -1 on failure, which falls through to the SQLException below.
                if(rowId > 0) {
                    Uri catUri = ContentUris.withAppendedId(JavaQuestions.Categories.CONTENT_URI,rowId);
                    return catUri;
                }
                break;

            case QUESTIONS_MATCH:
                rowId = sqldb.insert(JavaQuestions.Questions.TABLE_NAME,
                                     JavaQuestions.Questions.QTEXT,values);
                if(rowId > 0) {
                    Uri quesUri = ContentUris.withAppendedId(JavaQuestions.Questions.CONTENT_URI,rowId);
                    return quesUri;
                }
                break;

            case ANSWERS_MATCH:
                rowId = sqldb.insert(JavaQuestions.Answers.TABLE_NAME,
                                JavaQuestions.Answers.ATEXT,values);
                if(rowId > 0) {
                    Uri ansUri = ContentUris.withAppendedId(JavaQuestions.Answers.CONTENT_URI,rowId);
                    return ansUri;
                }
                break;
        }
        throw new SQLException("Failed to insert row into "+uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        /**
         * Queries the database and returns a cursor to the result set.
         * @param uri The URI to query. This will be the full URI sent by the client;
         *            if the client is requesting a specific record, the URI will end in a record number
         *            that the implementation should parse and add to a WHERE or HAVING clause, specifying
         *            that _id value.
         * @param projection The list of columns to put into the cursor. If null all columns are
         *                  included.
         * @param selection A selection criteria to apply when filtering rows. If null then all rows are included.
         * @param selectionArgs You may include ?s in selection, which will be replaced by
         *                      the values from selectionArgs, in order that they appear in the selection.
         *                      The values will be bound as Strings.
         * @param sortOrder How the rows in the cursor should be sorted. If null then the provider is free
         *                  to define the sort order.
         * @return a Cursor.
         */

        // Constructs a new query builder
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch(sUriMatcher.match(uri)) {
            case CATEGORIES_MATCH:
                qb.setTables(JavaQuestions.Categories.TABLE_NAME);
                qb.setProjectionMap(sCategoriesProjectionMap);
                break;

            case QUESTIONS_MATCH:
                qb.setTables(JavaQuestions.Questions.TABLE_NAME);
                qb.setProjectionMap(sQuestionProjectionMap);
                break;

            case ANSWERS_MATCH:
                qb.setTables(JavaQuestions.Answers.TABLE_NAME);
                qb.setProjectionMap(sAnswersProjectionMap);
                break;

            case CAT_QUEST_MATCH:
                qb.setTables(SQL_QUESTIONS_FOR_CATEGORY);
                qb.setProjectionMap(sCatQueProjectionMap);
                break;

            case QUESTIONS_FOR_A_GIVEN_CATEGORY_MATCH:
                qb.setTables(SQL_QUESTIONS_FOR_CATEGORY);
                // The "#" pattern guarantees a numeric last segment, so parseId yields a long that
                // is concatenated into the WHERE. This condition is ANDed with any caller
                // selection.
                qb.appendWhere(JavaQuestions.CatQuest.CAT_ID + "=" + ContentUris.parseId(uri));
                break;

            case QUESTION_ANSWERS_FOR_A_CATEGORY_MATCH:
                qb.setTables(SQL_QUESTIONS_ANSWERS_FOR_CATEGORY);
                // Restricts the question/answer join to questions linked to the category id in the
                // URI. For example questionsAnswers/3 keeps only questions that have a
                // CategoryQuestion row whose CategoriesID is 3.
                qb.appendWhere(JavaQuestions.Questions.TABLE_NAME + "." + JavaQuestions.Questions._ID +
                        " IN ( SELECT " + JavaQuestions.CatQuest.QUE_ID +
                        " from " + JavaQuestions.CatQuest.TABLE_NAME +
                        " where " + JavaQuestions.CatQuest.CAT_ID + " = " + ContentUris.parseId(uri) + ")");
                break;

            case RANDOM_QUESTION_MATCH:
                // select a random question
                qb.setTables(SQL_RANDOM_QUESTION);
                qb.appendWhere(RANDOM_WHERE_CLAUSE);
                break;

            case SEARCH_QUESTION_MATCH:
                // search questions
                qb.setTables(SQL_QUESTIONS_ANSWERS_FOR_CATEGORY);
                // For this URI the caller's selection is the raw search text, not SQL. It becomes
                // the LIKE clause and is then cleared so it is not applied a second time as a
                // WHERE clause.
                qb.appendWhere(buildWhereForSearch(selection));
                selection = null;
                break;
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        /*
         * Gets a readable database. This will trigger its creation if it doesn't already exist.
         */
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        /*
         * Do the query. The arguments are
         * db - The SQLiteDatabase object to query.
         * projection - the columns to be included in the resulted Cursor
         * selection -  an SQL WHERE clause selection
         * selectionArgs - selection parameters
         * null, null - used if grouping is required
         * sortOrder - the sort order for the returned rows
         */
        Cursor c = qb.query(
                        db,         // The database to query
                        projection, // The columns to return from the query
                        selection,  // The columns for the where clause
                        selectionArgs,
                        null,       // don't group the rows
                        null,       // don't filter by row groups
                        sortOrder   // The sort order
        );

        // Return the result Cursor.
        return c;
    }

    /**
     * Joins the link table to Questions; for one category, query adds the CategoriesID filter.
     */
    private static final String SQL_QUESTIONS_FOR_CATEGORY =
            JavaQuestions.CatQuest.TABLE_NAME +" JOIN "+ // still have to append the where claus
            JavaQuestions.Questions.TABLE_NAME +
            " ON ("+JavaQuestions.CatQuest.TABLE_NAME+
                    "."+JavaQuestions.CatQuest.QUE_ID +" = "+
                    JavaQuestions.Questions.TABLE_NAME + "."+ JavaQuestions.Questions._ID +" )";

    /**
     * An inner join, so questions without any answer never appear in results built on it.
     */
    private static final String SQL_QUESTIONS_ANSWERS_FOR_CATEGORY =
            JavaQuestions.Questions.TABLE_NAME + " JOIN "+
            JavaQuestions.Answers.TABLE_NAME+ " ON ( " +
            JavaQuestions.Questions.TABLE_NAME + "." + JavaQuestions.Questions._ID + " = "+
            JavaQuestions.Answers.TABLE_NAME +"." + JavaQuestions.Answers.QUESTION_ID +" )";

    /**
     * Matches answer rows whose _id equals one of four random values in 1..count. The values can
     * repeat, so between one and four rows come back. With an empty Answers table the modulo
     * divides by zero, which SQLite evaluates to NULL, so no row matches.
     */
    private static final  String RANDOM_WHERE_CLAUSE = JavaQuestions.Answers.TABLE_NAME + "." +
            JavaQuestions.Answers._ID + " IN (" +
            "1+abs(random())%(select count(*) from " + JavaQuestions.Answers.TABLE_NAME +"), "+
            " 1+abs(random())%(select count(*) from " + JavaQuestions.Answers.TABLE_NAME + "), "+
            " 1+abs(random())%(select count(*) from " + JavaQuestions.Answers.TABLE_NAME + "), "+
            " 1+abs(random())%(select count(*) from " + JavaQuestions.Answers.TABLE_NAME + " ))";

    /**
     * Doubling single quotes keeps the text inside the SQL literal. For example "it's" gives
     * "(Questions.qtext LIKE '%it''s%') OR (Answers.atext LIKE '%it''s%')". A null query puts the
     * text "null" into both patterns.
     */
    String buildWhereForSearch(String query) {
        // escape single quotes so the search text stays inside the SQL string literal
        String escaped = query == null ? null : query.replace("'", "''");
        return String.format("(%s.%s LIKE '%%%s%%') OR (%s.%s LIKE '%%%s%%')",
                JavaQuestions.Questions.TABLE_NAME,JavaQuestions.Questions.QTEXT,escaped,
                JavaQuestions.Answers.TABLE_NAME,JavaQuestions.Answers.ATEXT,escaped);
    }

    /**
     * Joins each answer to its question. questionID is left unqualified because, of these two
     * tables, only Answers has that column.
     */
    private static final  String SQL_RANDOM_QUESTION =
            JavaQuestions.Answers.TABLE_NAME + " JOIN " +
            JavaQuestions.Questions.TABLE_NAME +
            " on "+ JavaQuestions.Answers.QUESTION_ID + " = "+
                    JavaQuestions.Questions.TABLE_NAME + "." + JavaQuestions.Questions._ID;

    @Override
    public boolean onCreate() {
        /*
         * Creates a new helper object. Note that the database itself isn't opened until
         * something tries to access it
         */
        log("onCreate");
        // Only constructs the helper. Tables are created and loaded on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Not implemented
        return 0;
    }

}
