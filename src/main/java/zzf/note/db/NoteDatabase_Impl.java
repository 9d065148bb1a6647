package zzf.note.db;

import android.content.Context;
import android.database.Cursor;

import c.x.g;
import c.x.i;
import c.x.j;

import zzf.note.dao.NoteDao;
import zzf.note.dao.NoteDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class NoteDatabase_Impl extends NoteDatabase {
    /**
     * volatile lets the unlocked read in noteDao see a fully constructed instance published by
     * another thread.
     */
    public volatile NoteDao _noteDao;

    @Override
    public c.z.a.c_2 a(c.x.a_2 configuration) {
        j _openCallback = new j(configuration, new j.a_2(1) {
            @Override
            public void a(c.z.a.b_2 _db) {
                c.z.a.g.a_2 db = (c.z.a.g.a_2) _db;
                // The columns created here must match the expected table built in e(). Change one
                // without the other and the check reports a mismatch.
                db.b.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `modified_at` TEXT)");
                c.z.a.g.a_2 db1 = (c.z.a.g.a_2) _db;
                db1.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A fixed id with INSERT OR REPLACE keeps a single row. This hash string must stay
                // identical to the first string passed to j below.
                db1.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1758d57170e6238812fe7c76227a66e')");
            }

            @Override
            public void b(c.z.a.b_2 _db) {
                c.z.a.g.a_2 db = (c.z.a.g.a_2) _db;
                // Drops the table, then calls b() on each entry of the list. The size is read
                // once, so the list must not change during the loop.
                db.b.execSQL("DROP TABLE IF EXISTS `Note`");
                List<i.a_2> _callbacks = NoteDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        NoteDatabase_Impl.this.h.get(_i).b();
                    }
                }

            }

            @Override
            public void d(c.z.a.b_2 _db) {
                final List<String> _dropSqls = new ArrayList<String>();
                c.z.a.g.a_2 db = (c.z.a.g.a_2) _db;
                // Names are gathered and the cursor closed before any DROP runs, so the schema is
                // not altered while it is being read.
                Cursor _cursor = db.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _dropSqls.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _sql : _dropSqls) {
                    // Only triggers with this prefix are dropped; other triggers remain.
                    if (_sql.startsWith("room_fts_content_sync_")) {
                        db.b.execSQL("DROP TRIGGER IF EXISTS " + _sql);
                    }
                }

            }

            @Override
            public void c(c.z.a.b_2 _db) {

            }

            @Override
            public j.b_2 e(c.z.a.b_2 _db) {
                final HashMap<String, c.x.q.c_2.a_2> _columnsNote = new HashMap<String, c.x.q.c_2.a_2>(3);
                _columnsNote.put("id", new c.x.q.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsNote.put("description", new c.x.q.c_2.a_2(
                        "description", "TEXT", false, 0, null, 1));
                _columnsNote.put("modified_at", new c.x.q.c_2.a_2(
                        "modified_at", "TEXT", false, 0, null, 1));
                final HashSet<c.x.q.c_2.b_2> _foreignKeysNote = new HashSet<c.x.q.c_2.b_2>(0);
                final HashSet<c.x.q.c_2.d_2> _indicesNote = new HashSet<c.x.q.c_2.d_2>(0);
                final c.x.q.c_2 _infoNote = new c.x.q.c_2("Note", _columnsNote, _foreignKeysNote, _indicesNote);

                // read the columns that exist in the database
                c.z.a.g.a_2 db = (c.z.a.g.a_2) _db;
                Cursor _columnsCursor = db.a("PRAGMA table_info(`" + "Note" + "`)");
                final Map<String, c.x.q.c_2.a_2> _existingColumns = new HashMap<String, c.x.q.c_2.a_2>();
                try {
                    // A missing table yields a result with no columns. The found map then stays
                    // empty, so the comparison below fails.
                    if (_columnsCursor.getColumnCount() > 0) {
                        int _nameIndex = _columnsCursor.getColumnIndex("name");
                        int _typeIndex = _columnsCursor.getColumnIndex("type");
                        int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
                        int _pkIndex = _columnsCursor.getColumnIndex("pk");
                        int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
                        while (_columnsCursor.moveToNext()) {
                            String _name = _columnsCursor.getString(_nameIndex);
                            String _type = _columnsCursor.getString(_typeIndex);
                            boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
                            int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
                            String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
                            _existingColumns.put(_name, new c.x.q.c_2.a_2(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                        }
                    }
                } finally {
                    _columnsCursor.close();
                }

                // read the foreign keys that exist in the database
                final Set<c.x.q.c_2.b_2> _existingForeignKeys = new HashSet<c.x.q.c_2.b_2>();
                Cursor _foreignKeysCursor = db.a("PRAGMA foreign_key_list(`" + "Note" + "`)");
                try {
                    int _idIndex = _foreignKeysCursor.getColumnIndex("id");
                    int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
                    int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
                    int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
                    int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
                    // Mappings sharing a key id are added in list order, so fromColumns and
                    // toColumns stay pairwise aligned.
                    List<c.x.q.c_2.c_3> _mappings = c.x.q.c_2.a(_foreignKeysCursor);
                    int _count = _foreignKeysCursor.getCount();
                    for (int _position = 0; _position < _count; _position++) {
                        _foreignKeysCursor.moveToPosition(_position);
                        // only the first row of each key starts a new entry
                        if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
                            int _id = _foreignKeysCursor.getInt(_idIndex);
                            List<String> _fromColumns = new ArrayList<String>();
                            List<String> _toColumns = new ArrayList<String>();
                            for (c.x.q.c_2.c_3 _mapping : _mappings) {
                                if (_mapping.b == _id) {
                                    _fromColumns.add(_mapping.d);
                                    _toColumns.add(_mapping.e);
                                }
                            }
                            _existingForeignKeys.add(new c.x.q.c_2.b_2(_foreignKeysCursor.getString(_tableIndex),
                                    _foreignKeysCursor.getString(_onDeleteIndex),
                                    _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                        }
                    }
                } finally {
                    _foreignKeysCursor.close();
                }

                // read the indices that exist in the database; null when they cannot be read
                Cursor _indicesCursor = db.a("PRAGMA index_list(`" + "Note" + "`)");
                HashSet<c.x.q.c_2.d_2> _existingIndices = null;
                try {
                    int _nameIndex = _indicesCursor.getColumnIndex("name");
                    int _originIndex = _indicesCursor.getColumnIndex("origin");
                    int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
                    if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
                        _existingIndices = new HashSet<c.x.q.c_2.d_2>();
                        while (_indicesCursor.moveToNext()) {
                            // Only indices created by CREATE INDEX (origin "c") are compared.
                            // Those SQLite creates for PRIMARY KEY or UNIQUE constraints are
                            // skipped.
                            if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                                continue;
                            }
                            c.x.q.c_2.d_2 _index = c.x.q.c_2.a(db, _indicesCursor.getString(_nameIndex),
                                    _indicesCursor.getInt(_uniqueIndex) == 1);
                            // A null result for any single index makes the whole set null instead
                            // of partial.
                            if (_index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indicesCursor.close();
                }

                final c.x.q.c_2 _existingNote = new c.x.q.c_2("Note", _existingColumns, _existingForeignKeys, _existingIndices);
                // On a mismatch the result carries false and a message with both descriptions; a
                // match returns true with no message.
                if (!_infoNote.equals(_existingNote)) {
                    final String stringBuilder = "Note(zzf.note.model.Note).\n"
                            + " Expected:\n"
                            + _infoNote
                            + "\n"
                            + " Found:\n"
                            + _existingNote;
                    return new j.b_2(false, stringBuilder);
                }
                return new j.b_2(true, null);
            }
        }, "f1758d57170e6238812fe7c76227a66e", "0ae0f3eb81ba708486bff25daba54199");
        Context _context = configuration.b;
        String _name = configuration.c;
        // Checked before the open configuration is built, so a null context fails here with a
        // clear message.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final c.z.a.c_2.b_2 _sqliteConfig = new c.z.a.c_2.b_2(_context, _name, _openCallback, false);
        final c.z.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g d() {
        // No shadow tables and no views; Note is the only table passed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new g(this, _shadowTablesMap, _viewTables, "Note");
    }

    @Override
    public NoteDao noteDao() {
        // Double-checked: the lock is taken only until the first DAO exists, and the second check
        // stops two threads from each creating one.
        if (_noteDao != null) {
            return _noteDao;
        } else {
            synchronized (this) {
                if (_noteDao == null) {
                    _noteDao = new NoteDaoImpl(this);
                }
                return _noteDao;
            }
        }
    }
}
