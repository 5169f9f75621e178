/*
 * Every read goes through Query, which binds its arguments as strings against the readable
 * database; writes use the writable one. GetData keeps one instance per application context.
 * onCreate builds all the tables and then runs book.sql on the first open, so the chapters,
 * sections and paragraphs come from that asset. Settings are strings keyed by the Setting_ numbers
 * and parsed by getValf, getVali and getVall. Favourites, notes and messages store their dates as
 * text; the favourite and note lists join back to sections and chapters, so a row whose section is
 * missing is left out.
 */
package com.alvefen.OsulKafi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The app's database: the book, loaded from book.sql on the first run, the settings as key/value
 * rows, the favourites, the notes and the messages. One instance serves the whole process.
 */
public class DataManager extends SQLiteOpenHelper {
	public static final int Setting_FontType = 1;
	public static final int Setting_FontColor = 2;
	public static final int Setting_ErabColor = 3;
	public static final int Setting_MeanMethod = 4;
	public static final int Setting_FontSize = 5;
	public static final int Setting_TextSpped = 6;
	public static final int Setting_TextMargin = 7;
	public static final int Setting_Roshanmandan = 8;
	public static final int Setting_Sazegaricharkhesh = 9;
	public static final int Setting_LastAccessPage = 10;
	/**
	 * Where the message check asks for new messages.
	 */
	public static final int Setting_MessageServer = 11;
	/**
	 * Help topic n is marked as shown under Setting_Help + n.
	 */
	public static final int Setting_Help = 100;

	/**
	 * One shared helper, rebuilt when a different application context is passed.
	 */
	private static DataManager Instance;
	private Context C;

	private DataManager(Context c) {
		// Database version 1 with an empty onUpgrade, so the book is loaded only when the file is
		// first created.
		super(c, "book.db", null, 1);
		C = c;
	}

	public static synchronized DataManager GetData(Context c) {
		if (Instance == null || Instance.C != c.getApplicationContext())
			Instance = new DataManager(c.getApplicationContext());
		return Instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE settings (key INTEGER PRIMARY KEY, val TEXT)");
		db.execSQL("CREATE TABLE favorites (section INTEGER PRIMARY KEY, added TEXT)");
		db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, section INTEGER, word INTEGER, line TEXT, note TEXT, added TEXT)");
		db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, title TEXT, seen INTEGER, date TEXT, body TEXT)");
		// book.sql holds one statement per line.
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(C.getAssets().open("book.sql"), "UTF-8"));
			// Blank lines are skipped. An IOException becomes a RuntimeException, and since
			// SQLiteOpenHelper runs onCreate inside a transaction, the open fails and the next
			// open runs onCreate again.
			for (String l = r.readLine(); l != null; l = r.readLine())
				if (l.trim().length() > 0)
					db.execSQL(l);
			r.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int o, int n) {
	}

	private Cursor Query(String sql, Object... args) {
		// String.valueOf turns each argument into a bound string, so ints such as section ids can
		// be passed directly.
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++)
			a[i] = String.valueOf(args[i]);
		return getReadableDatabase().rawQuery(sql, a);
	}

	private String QueryString(String sql, Object... args) {
		Cursor cr = Query(sql, args);
		// Only the first column of the first row; null when there are no rows.
		String R = cr.moveToFirst() ? cr.getString(0) : null;
		cr.close();
		return R;
	}

	// ***** Settings *****

	public String getVal(int key) {
		return QueryString("SELECT val FROM settings WHERE key=?", key);
	}

	public void setVal(int key, String val) {
		ContentValues v = new ContentValues();
		v.put("key", key);
		v.put("val", val);
		// CONFLICT_REPLACE makes this an insert-or-update on key.
		getWritableDatabase().insertWithOnConflict("settings", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 0 when the key is not set or not a number; getVali and getVall also read a stored float
	 * such as "75.0".
	 */
	public float getValf(int key) {
		try {
			// A missing key gives null, and parseFloat(null) throws, so that case also ends at 0.
			return Float.parseFloat(getVal(key));
		} catch (Exception e) {
			return 0;
		}
	}

	public int getVali(int key) {
		return (int) getVall(key);
	}

	public long getVall(int key) {
		try {
			// A value that parseLong rejects goes through getValf and is truncated toward zero, so
			// "2.9" gives 2 and a missing key gives 0.
			return Long.parseLong(getVal(key));
		} catch (Exception e) {
			return (long) getValf(key);
		}
	}

	// ***** The book *****

	/**
	 * 0 title, 1 id.
	 */
	public Cursor getChaps() {
		return Query("SELECT title, id FROM chapters ORDER BY id");
	}

	/**
	 * 0 title, 1 id, the sections of the chapter.
	 */
	public Cursor getSections(int chapter) {
		return Query("SELECT title, id FROM sections WHERE chapter=? ORDER BY id", chapter);
	}

	public Cursor GetText(int section, int farazid) {
		return Query("SELECT text FROM paragraphs WHERE section=? AND farazid=?", section, farazid);
	}

	public Cursor GetMean(int section, int farazid) {
		return Query("SELECT mean FROM paragraphs WHERE section=? AND farazid=?", section, farazid);
	}

	/**
	 * The title of the chapter that holds the section.
	 */
	public String GetChapTitle(int section) {
		return QueryString("SELECT c.title FROM chapters c JOIN sections s ON s.chapter=c.id WHERE s.id=?", section);
	}

	public String GetSecTitle(int section) {
		return QueryString("SELECT title FROM sections WHERE id=?", section);
	}

	/**
	 * The sections whose text or meaning holds the word: 0 section id, 1 section title, 2 chapter
	 * title. Exact needs one of the words, split as the reader splits them, to equal the word as
	 * written; otherwise diacritics are left out and a part of a word will do. Both unify the letter
	 * forms with RemoveArabic, as DoaWord.Matchs does.
	 */
	public Cursor Search(String word, boolean exact) {
		MatrixCursor R = new MatrixCursor(new String[] { "id", "title", "chapter" });
		// The word is normalised the same way as the text below, so both sides are compared with
		// the same letter forms.
		String w = RemoveArabic(exact ? word : FarsiConvertor.RemoveErab(word));
		// The whole book is read here and filtered in memory, ordered by section and then by
		// paragraph.
		Cursor cr = Query("SELECT s.id, s.title, c.title, p.text, p.mean FROM paragraphs p JOIN sections s ON s.id=p.section JOIN chapters c ON c.id=s.chapter ORDER BY s.id, p.farazid");
		// The rows of one section come together, so comparing with the last added id adds each
		// section once: if paragraphs 3 and 7 of section 12 both match, only paragraph 3 adds a
		// row.
		int last = -1;
		while (cr.moveToNext()) {
			String t = cr.getString(3) + " " + cr.getString(4);
			t = RemoveArabic(exact ? t : FarsiConvertor.RemoveErab(t));
			// Exact compares whole whitespace-split tokens, so a word with punctuation attached
			// does not match it; otherwise any substring matches.
			if (cr.getInt(0) != last && (exact ? Arrays.asList(t.split("\\s+")).contains(w) : t.contains(w))) {
				last = cr.getInt(0);
				R.addRow(new Object[] { last, cr.getString(1), cr.getString(2) });
			}
		}
		cr.close();
		return R;
	}

	/**
	 * Unifies the letter forms: Persian yeh and kaf become the Arabic ones, as FarsiConvertor.RemoveErab
	 * gives them; alef maksura becomes yeh, the hamza and wasla alefs alef, teh marbuta heh.
	 */
	public static String RemoveArabic(String s) {
		// Each replace maps one char to one char, so the string keeps its length.
		return s.replace('\u06cc', '\u064a').replace('\u0649', '\u064a').replace('\u06a9', '\u0643').replace('\u0629', '\u0647')
				.replace('\u0623', '\u0627').replace('\u0625', '\u0627').replace('\u0671', '\u0627');
	}

	// ***** Favourites and notes *****

	private static String Now() {
		// Fixed-width fields with Locale.US digits, so the stored dates also sort as text in time
		// order.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date());
	}

	public boolean isFavorites(int section) {
		return QueryString("SELECT section FROM favorites WHERE section=?", section) != null;
	}

	public void AddFavorites(int section) {
		ContentValues v = new ContentValues();
		v.put("section", section);
		v.put("added", Now());
		// CONFLICT_IGNORE leaves a favourite that is already there untouched, keeping its first
		// date.
		getWritableDatabase().insertWithOnConflict("favorites", null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void RemoveFavorites(int section) {
		// The section id is bound as a string for the where clause.
		getWritableDatabase().delete("favorites", "section=?", new String[] { "" + section });
	}

	/**
	 * 0 chapter title, 1 section title, 2 date added, 3 section id, in the order they were added.
	 */
	public Cursor getFavorites() {
		return Query("SELECT c.title, s.title, f.added, f.section FROM favorites f JOIN sections s ON s.id=f.section JOIN chapters c ON c.id=s.chapter ORDER BY f.rowid");
	}

	public void AddNote(int section, int word, String line, String note) {
		ContentValues v = new ContentValues();
		v.put("section", section);
		v.put("word", word);
		v.put("line", line);
		v.put("note", note);
		v.put("added", Now());
		// Notes are never merged: adding the same note twice stores two rows, each with its own
		// id.
		getWritableDatabase().insert("notes", null, v);
	}

	/**
	 * 0 chapter title, 1 section title, 2 text of the pressed line, 3 the note, 4 date, 5 section
	 * id, 6 word position, in the order they were added.
	 */
	public Cursor getNotes() {
		return Query("SELECT c.title, s.title, n.line, n.note, n.added, n.section, n.word FROM notes n JOIN sections s ON s.id=n.section JOIN chapters c ON c.id=s.chapter ORDER BY n.id");
	}

	// ***** Messages *****

	/**
	 * 0 id, 1 title, 2 seen, 3 date, 4 body.
	 */
	public Cursor getMessages(int id) {
		return Query("SELECT id, title, seen, date, body FROM messages WHERE id=?", id);
	}

	/**
	 * All messages, newest first, with the columns of getMessages(id).
	 */
	public Cursor getMessages() {
		return Query("SELECT id, title, seen, date, body FROM messages ORDER BY id DESC");
	}

	public int getLastMessageId() {
		String R = QueryString("SELECT MAX(id) FROM messages");
		// MAX on an empty table still gives one row holding NULL, which QueryString returns as
		// null, so the result is 0.
		return R == null ? 0 : Integer.parseInt(R);
	}

	/**
	 * Stores a new message as unseen; false when its id is already stored.
	 */
	public boolean AddMessage(int id, String title, String date, String body) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("title", title);
		v.put("seen", 0);
		v.put("date", date);
		v.put("body", body);
		return getWritableDatabase().insertWithOnConflict("messages", null, v, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	public void SetMessageSeen(int id) {
		ContentValues v = new ContentValues();
		v.put("seen", 1);
		// Only the seen flag changes; an unknown id updates no row.
		getWritableDatabase().update("messages", v, "id=?", new String[] { "" + id });
	}
}
