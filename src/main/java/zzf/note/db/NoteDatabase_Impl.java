/*
 * Concrete Room database for notes. createOpenHelper builds a RoomOpenHelper delegate that
 * creates, drops, migrates and validates the single Note table. It also writes a room_master_table
 * row with the identity hash that Room checks on open. The SQLite helper itself comes from the
 * factory in the configuration. createInvalidationTracker registers Note for change tracking,
 * clearAllTables empties it in a transaction, and noteDao lazily builds one shared NoteDaoImpl.
 */
package zzf.note.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
     * Marked volatile so a DAO assigned inside the synchronized block in noteDao is visible to
     * threads that take the unsynchronized fast path.
     */
    public volatile NoteDao _noteDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The first hash string passed after the delegate is the
        // identity hash that createAllTables stores and Room compares on open.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The columns created here must match the expected table built in onValidateSchema(). Change one
                // without the other and the check reports a mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `modified_at` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A fixed id with INSERT OR REPLACE keeps a single row. This hash string must stay
                // identical to the first string passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1758d57170e6238812fe7c76227a66e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the table, then calls onDestructiveMigration on each entry of the list. The size is read
                // once, so the list must not change during the loop.
                _db.execSQL("DROP TABLE IF EXISTS `Note`");
                List<RoomDatabase.Callback> _callbacks = NoteDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        NoteDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }

            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Room calls this only for a newly created database, after createAllTables, so
                // each registered callback sees the fresh tables.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open database on RoomDatabase and starts the invalidation tracker on
                // it before the registered callbacks' onOpen runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                final List<String> _dropSqls = new ArrayList<String>();
                // Trigger names are collected first and dropped only after the cursor is closed,
                // so the cursor is not read while the schema changes.
                Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _dropSqls.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _sql : _dropSqls) {
                    // Only triggers whose names start with room_fts_content_sync_ are dropped;
                    // other triggers are left in place.
                    if (_sql.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS " + _sql);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected shape: id is INTEGER, NOT NULL and primary-key position 1; description
                // and modified_at are nullable TEXT with no default. The last argument is 1 here
                // and 2 for columns read from the database below, marking which side each
                // description came from.
                final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(3);
                _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsNote.put("description", new TableInfo.Column(
                        "description", "TEXT", false, 0, null, 1));
                _columnsNote.put("modified_at", new TableInfo.Column(
                        "modified_at", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);

                // read the columns that exist in the database
                Cursor _columnsCursor = _db.query("PRAGMA table_info(`" + "Note" + "`)");
                final Map<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
                try {
                    if (_columnsCursor.getColumnCount() > 0) {
                        int _nameIndex = _columnsCursor.getColumnIndex("name");
                        int _typeIndex = _columnsCursor.getColumnIndex("type");
                        int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
                        int _pkIndex = _columnsCursor.getColumnIndex("pk");
                        int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
                        while (_columnsCursor.moveToNext()) {
                            String _name = _columnsCursor.getString(_nameIndex);
                            String _type = _columnsCursor.getString(_typeIndex);
                            // SQLite reports notnull as 0 or 1, and pk as the column's 1-based
                            // position in the primary key, or 0 when the column is not part of it.
                            boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
                            int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
                            String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
                            _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                        }
                    }
                } finally {
                    _columnsCursor.close();
                }

                // read the foreign keys and indices that exist in the database
                final TableInfo _readNote = TableInfo.read(_db, "Note");
                final Set<TableInfo.ForeignKey> _existingForeignKeys = _readNote.foreignKeys;
                final Set<TableInfo.Index> _existingIndices = _readNote.indices;

                final TableInfo _existingNote = new TableInfo("Note", _existingColumns, _existingForeignKeys, _existingIndices);
                // TableInfo.equals compares the name, columns, foreign keys and indices. Any
                // difference returns a failed result carrying both descriptions, and Room then
                // refuses to open the database.
                if (!_infoNote.equals(_existingNote)) {
                    final String stringBuilder = "Note(zzf.note.model.Note).\n"
                            + " Expected:\n"
                            + _infoNote
                            + "\n"
                            + " Found:\n"
                            + _existingNote;
                    return new RoomOpenHelper.ValidationResult(false, stringBuilder);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f1758d57170e6238812fe7c76227a66e", "0ae0f3eb81ba708486bff25daba54199");
        Context _context = configuration.context;
        String _name = configuration.name;
        // A null context fails fast with IllegalArgumentException before any helper is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory in the configuration decides which SQLite implementation backs the helper;
        // the callback above receives its create, open and migrate events.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables and no views, so only writes to Note notify observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Note");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete below runs synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If execSQL throws, setTransactionSuccessful is never reached, so endTransaction in
            // finally rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Note`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public NoteDao noteDao() {
        // Double-checked locking: the first check skips the lock once the DAO exists, and the
        // second check inside the lock stops two threads from each creating one.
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
