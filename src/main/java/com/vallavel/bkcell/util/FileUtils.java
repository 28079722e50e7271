/*
 * Turns a Uri into a file system path by branching on its kind. Document Uris are decoded from
 * their document id according to the provider authority. Other content Uris are queried directly,
 * and file Uris return their own path. Every branch that needs a query goes through getDataColumn,
 * which reads the MediaStore DATA column of the first row returned.
 */
package com.vallavel.bkcell.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * The file system path behind a file or content Uri, including document Uris from the system
     * picker (external storage, downloads and media). Null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids take the form type:rest. split[0] picks the volume or the media type,
            // and split[1] is the relative path or the row id.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    // An id such as primary:DCIM/a.jpg gives the external storage root followed by
                    // /DCIM/a.jpg. Any other volume falls through to the final null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The whole document id is parsed as a number and appended as the row id; an id
                // that is not numeric throws NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = null;
                // A media id such as image:42 picks the table by its type. The part after the
                // colon becomes the argument of the _ID selection.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    // A media type other than image, video or audio has no table to query, so no
                    // path is returned.
                    return null;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried as it stands, with no selection.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the _data column of the first row the query returns.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        // The finally block closes the cursor on every path, including the early return of the
        // value.
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the result has no DATA column, rather than
                // returning -1.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
