/*
 * Room-style data access for the Note table. Three prebuilt statement adapters insert, delete and
 * update a Note by binding its fields. getNotes returns LiveData that reruns a query whenever the
 * table changes. NoteRepository calls the adapters directly, inside its own transactions on
 * background threads.
 */
package zzf.note.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zzf.note.DateConverter;
import zzf.note.model.Note;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl implements NoteDao {
  // The database that owns these statements; callers also use it to open transactions.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

  public final EntityDeletionOrUpdateAdapter<Note> __deletionAdapterOfNote;

  public final EntityDeletionOrUpdateAdapter<Note> __updateAdapterOfNote;

  public NoteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a noteId of 0, the default of a new Note, into NULL, so no explicit id is
        // written. OR ABORT makes a conflict throw and undo only this statement.
        return "INSERT OR ABORT INTO `Note` (`id`,`description`,`modified_at`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        stmt.bindLong(1, value.noteId);
        // Binding indexes start at 1 and follow the column order in the query; a null description
        // is stored as SQL NULL.
        if (value.description == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.description);
        }
        // modifiedAt is stored as the converter's string; a null result binds NULL.
        final String _tmp = DateConverter.fromDate(value.getModifiedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Note` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // Only the id is bound, so the other fields of the passed Note do not affect which row is
        // deleted.
        stmt.bindLong(1, value.noteId);
      }
    };
    this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Note` SET `id` = ?,`description` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        stmt.bindLong(1, value.noteId);
        if (value.description == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.description);
        }
        final String _tmp;
        _tmp = DateConverter.fromDate(value.getModifiedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // The id is bound both as the new value and in the WHERE clause, so this update never
        // changes a row's id. A Note with no matching row updates nothing.
        stmt.bindLong(4, value.noteId);
      }
    };
  }

  public LiveData<List<Note>> getNotes() {
    final String _sql = "SELECT * FROM Note ORDER BY modified_at desc";
    // Takes zero bound arguments; the statement comes from a shared pool and is returned to it in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final InvalidationTracker _tracker = __db.getInvalidationTracker();
    final String[] _tableNames = {"Note"};
    // Run by the LiveData when it is active and again after any change to the Note table; false
    // means the query is not wrapped in a transaction.
    final Callable<List<Note>> _callable = new Callable<List<Note>>() {
      @Override
      public List<Note> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Indexes are looked up by name, so column order in the table does not matter; a missing
          // column throws.
          final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
          // Rows are ordered by the stored modified_at text, descending; an empty table yields an
          // empty list, not null.
          final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Note _item;
            _item = new Note();
            _item.noteId = _cursor.getInt(_cursorIndexOfNoteId);
            _item.description = _cursor.getString(_cursorIndexOfDescription);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfModifiedAt);
            _item.setModifiedAt(DateConverter.toDate(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even if a conversion throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    };
    // every observed table has to be known to the invalidation tracker
    return _tracker.createLiveData(_tableNames, false, _callable);
  }
}
