/*
 * Runs a two-step audio picker over the device's MediaStore. It first lists albums; tapping an
 * album swaps the list to that album's tracks sorted by title. Tapping a track returns a
 * VoiceFileBean built from its file path and MIME type under the extra "data" with RESULT_OK.
 * Pressing back returns RESULT_CANCELED. currentState records which step is shown, and the single
 * cursor field backs whichever list is on screen.
 */
package com.renvilia.darling.parent.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.renvilia.darling.parent.R;

import z.ld.utils.bean.VoiceFileBean;

public class VoiceChooseActivity extends BaseActivity {
    /**
     * State markers compared in the click listener to decide whether a tap picks an album or a
     * track.
     */
    public static int STATE_SELECT_ALBUM = 0;
    public static int STATE_SELECT_SONG = 1;
    private int currentState = STATE_SELECT_ALBUM;
    private ListView listView;
    private Cursor cursor;

    /**
     * Callers should start this with startActivityForResult to receive the chosen track.
     */
    public static Intent startIntent(Context context) {
        Intent intent = new Intent(context, VoiceChooseActivity.class);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_voice_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already false while the base class creates
        // the screen.
        isShowLoadView=false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("音频选择");
        this.listView = (ListView) this.findViewById(R.id.listview);
        // _ID is queried because SimpleCursorAdapter requires a column named _id in its cursor.
        String[] cols = new String[]{
                BaseColumns._ID,
                AlbumColumns.ALBUM};
        cursor = this.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                cols, null, null, null);
        String[] columns = new String[]{
                AlbumColumns.ALBUM};
        int[] names = new int[]{android.R.id.text1};
        ListAdapter adapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, cursor, columns,
                names);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long id) {
                // The list position equals the cursor row because the adapter is bound directly to
                // that cursor.
                if (currentState == STATE_SELECT_ALBUM) {
                    if (cursor.moveToPosition(position)) {
                        String column = "_data";
                        String albumId = "_id";
                        String song = "title";
                        String title = "_display_name";
                        String mimeType = "mime_type";


                        // The _id column is included so the new SimpleCursorAdapter accepts the
                        // track cursor; _data and mime_type are read later when a track is picked.
                        String[] columns = new String[]{column, albumId,
                                song, title, mimeType};
                        // Tracks are matched by album name text, so separate albums that share a
                        // name are listed together.
                        String where = Media.ALBUM + "=?";
                        String[] selectionArgs = new String[]{cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM))};
                        String sortOrder = Media.TITLE;
                        // The field is replaced by a managed cursor, and the original album cursor
                        // is not closed here. onDestroy closes whichever cursor is current.
                        VoiceChooseActivity.this.cursor = managedQuery(
                                Media.EXTERNAL_CONTENT_URI,
                                columns, where, selectionArgs,
                                sortOrder);
                        String[] extras = new String[]{"_display_name"};

                        int[] texts = new int[]{android.R.id.text1};

                        ListAdapter adapter = new SimpleCursorAdapter(
                                VoiceChooseActivity.this.getActivity(),
                                android.R.layout.simple_list_item_1,
                                VoiceChooseActivity.this.cursor, extras,
                                texts);
                        VoiceChooseActivity.this.listView.setAdapter(adapter);
                        // From here on, taps select tracks; there is no way back to the album
                        // list, because back finishes the screen.
                        currentState = STATE_SELECT_SONG;
                    }

                } else if (currentState == STATE_SELECT_SONG) {
                    if (cursor.moveToPosition(position)) {
                        String column = "_data";
                        String mimeType = "mime_type";


                        // Both columns were requested in the track query, so neither index is -1
                        // here.
                        int column_index = cursor.getColumnIndex(column);
                        int type_index = cursor.getColumnIndex(mimeType);
                        String path = cursor.getString(column_index);
                        String type = cursor.getString(type_index);
                        Intent intent = new Intent();
                        final VoiceFileBean bean = new VoiceFileBean(path, type);
                        // The caller reads the chosen file under the key "data".
                        intent.putExtra("data", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // The cursor is closed when the screen goes, so returning to it after onStop still finds
        // the adapter's cursor open.
        cursor.close();
        super.onDestroy();
    }

    /**
     * Sets RESULT_CANCELED explicitly so the caller can tell that no track was chosen.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
