/*
 * Exposes the bus_favorites table of the shared DalrolixDbHelper database as a content provider
 * that answers only the single favorites URI. Query, insert, update and delete each open the
 * database from the helper and run the matching SQLiteDatabase call with the caller's selection.
 * The three write methods then notify observers of the changed URI. applyBatch wraps the standard
 * per-operation dispatch in one transaction, so a batch of favorites edits commits or rolls back
 * together.
 */
package com.dalrolix.furong.bus.common.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalrolix.furong.common.database.DalrolixDbHelper;

import java.util.ArrayList;

/**
 * 公交收藏 ContentProvider。
 * 基于 DalrolixDbHelper，管理 bus_favorites 表的 CRUD。
 */
public class BusDataProvider extends ContentProvider {

    /**
     * FavoritesLoader queries this URI, and an inserted row is addressed by appending its new row
     * id to it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.dalrolix.furong/favorites");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Match code 100 is the only code the CRUD methods accept; any other URI takes the
        // no-match path, which returns null from query and insert and 0 from delete and update.
        uriMatcher.addURI("com.dalrolix.furong", "favorites", 100);
    }

    private DalrolixDbHelper dbHelper;
    private ContentResolver contentResolver;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = new DalrolixDbHelper(context);
        contentResolver = context.getContentResolver();
        return true;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // super.applyBatch calls this provider's insert, update or delete for each operation,
            // and those calls get the same writable database from the helper, so they run inside
            // the transaction opened above. If any of them throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the whole batch back.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case 100: {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                return db.query("bus_favorites", projection, selection, selectionArgs, null, null, sortOrder);
            }
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 100: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 on failure. Only a positive row id builds a URI
                // such as .../favorites/5 and sends a change notification; otherwise null is
                // returned.
                long id = db.insert("bus_favorites", null, values);
                if (id > 0) {
                    Uri insertUri = ContentUris.withAppendedId(uri, id);
                    contentResolver.notifyChange(insertUri, null);
                    return insertUri;
                }
            }
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case 100: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                count = db.delete("bus_favorites", selection, selectionArgs);
                // Observers are notified of the collection URI even when no row matched and count
                // is 0.
                contentResolver.notifyChange(uri, null);
                return count;
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case 100: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int ret = db.update("bus_favorites", values, selection, selectionArgs);
                contentResolver.notifyChange(uri, null);
                return ret;
            }
        }
        return 0;
    }
}
