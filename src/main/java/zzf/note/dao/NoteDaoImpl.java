package zzf.note.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b.a.a.a.a_2;

import c.x.b_2;
import c.x.c_2;
import c.x.g;
import c.x.i;
import c.x.k;
import c.z.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import zzf.note.DateConverter;
import zzf.note.model.Note;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl implements NoteDao {
  public final i __db;

  public final c_2<Note> __insertionAdapterOfNote;

  public final b_2<Note> __deletionAdapterOfNote;

  public final b_2<Note> __updateAdapterOfNote;

  public NoteDaoImpl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new c_2<Note>(__db) {
      @Override
      public String c() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. A Note whose
        // noteId is still 0 is always inserted as a new row.
        return "INSERT OR ABORT INTO `Note` (`id`,`description`,`modified_at`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deletionAdapterOfNote = new b_2<Note>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `Note` WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, Note value) {
        stmt.a(1, value.noteId);
      }
    };
    this.__updateAdapterOfNote = new b_2<Note>(__db) {
      @Override
      public String c() {
        // The id is bound twice from noteId: slot 1 for SET and slot 4 for WHERE, so the row keeps
        // its id.
        return "UPDATE OR ABORT `Note` SET `id` = ?,`description` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, Note value) {
        stmt.a(1, value.noteId);
        // A null description or date is bound as SQL NULL rather than skipped, so the column is
        // cleared.
        if (value.description == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.description);
        }
        final String _tmp;
        _tmp = DateConverter.fromDate(value.getModifiedAt());
        if (_tmp == null) {
          stmt.a(3);
        } else {
          stmt.a(3, _tmp);
        }
        stmt.a(4, value.noteId);
      }
    };
  }

  public LiveData<List<Note>> getNotes() {
    // modified_at holds the string from DateConverter.fromDate, so "desc" sorts by that text, not
    // by a numeric time.
    final String _sql = "SELECT * FROM Note ORDER BY modified_at desc";
    final k _statement = k.a(_sql, 0);
    final g _tracker = __db.g();
    final String[] _tableNames = {"Note"};
    final Callable<List<Note>> _callable = new Callable<List<Note>>() {
      @Override
      public List<Note> call() throws Exception {
        final Cursor _cursor = __db.a(_statement, null);
        try {
          final int _cursorIndexOfNoteId = a_2.a(_cursor, "id");
          final int _cursorIndexOfDescription = a_2.a(_cursor, "description");
          final int _cursorIndexOfModifiedAt = a_2.a(_cursor, "modified_at");
          // Sized to the row count. A query with no rows returns an empty list, not null.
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
          // Runs even when mapping a row throws, so the cursor is never left open.
          _cursor.close();
        }
      }

      // The statement is built once outside call() and reused on every run, so it is released with
      // the callable rather than after each query.
      @Override
      public void finalize() {
        _statement.b();
      }
    };
    final c.x.f_2 _container = _tracker.i;
    final String[] _resolvedTableNames = _tracker.b(_tableNames);
    // every observed table has to be known to the invalidation tracker
    for (String _tableName : _resolvedTableNames) {
      // Locale.US keeps the lower-casing independent of the device locale, where for example a
      // Turkish locale maps 'I' to a dotless 'ı'.
      if (!_tracker.a.containsKey(_tableName.toLowerCase(Locale.US))) {
        throw new IllegalArgumentException("There is no table with name " + _tableName);
      }
    }
    return _container.a(_resolvedTableNames, false, _callable);
  }
}
