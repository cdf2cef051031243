/*
 * Serves the queries and writes the app makes to content uris during tests. Inserted rows sit in
 * one static map keyed by their row uri, in insertion order. A non-contact query returns the ids
 * of rows under the asked uri whose "_data" value equals the first selection argument. A contact
 * query returns a single fixed row. Update overwrites a row, and delete and getType are fixed
 * answers.
 */
package tamil.ringtone.tonetamil;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's MediaStore and Contacts providers, which Robolectric lacks: rows kept in memory by
 * uri. A contact uri answers with its id and a name.
 */
public class DeviceProvider extends ContentProvider {
    /**
     * Static so tests can inspect what the app wrote. It is shared by every base uri and emptied
     * whenever a provider instance is created.
     */
    public static final Map<Uri, ContentValues> rows = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        rows.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getAuthority().equals(ContactsContract.AUTHORITY)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            // The contact id is echoed from the uri's last segment, so any contact uri resolves.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "Amma"});
            return cursor;
        }
        // The cursor takes the caller's column list but each row holds only the id, so callers
        // must ask for exactly one id column.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map.Entry<Uri, ContentValues> row : rows.entrySet()) {
            // selectionArgs must hold at least one value. The prefix test on the uri string lets a
            // base uri match every row inserted under it.
            if (row.getKey().toString().startsWith(uri.toString()) && selectionArgs[0].equals(row.getValue().getAsString("_data"))) {
                cursor.addRow(new Object[]{ContentUris.parseId(row.getKey())});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids come from the map size, which all uris share. For example, a first insert into uri A
        // gives A/1, then an insert into uri B gives B/2.
        Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
        rows.put(row, values);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Replaces the whole row's values rather than merging them, and reports one row changed
        // whatever the uri.
        rows.put(uri, values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }
}
