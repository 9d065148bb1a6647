/*
 * Opens the note database by hand and runs note writes off the main thread. The constructor checks
 * the name and context, builds a Room DatabaseConfiguration, and instantiates the generated
 * NoteDatabase implementation by reflection before initializing it. Each write method starts a new
 * thread that fetches the DAO, opens a transaction and runs one prepared statement through the
 * DAO's adapter. Callers get no result and no completion signal.
 */
package zzf.note.repository;

import android.content.Context;

import android.app.ActivityManager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Calendar;
import java.util.concurrent.Executor;

import zzf.note.dao.NoteDaoImpl;
import zzf.note.db.NoteDatabase;
import zzf.note.model.Note;

public class NoteRepository {
    public String databaseName = "db_task";

    public NoteDatabase database;

    public NoteRepository(Context context) {
        String name = databaseName;
        // The field initializer has already run, so name is "db_task" here and this check passes.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
        RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
        // This check must stay before the journal mode is resolved below from the context.
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor executor = ArchTaskExecutor.getIOThreadExecutor();
        FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();
        // AUTOMATIC resolves to write-ahead logging except on low-memory devices.
        boolean lowRam = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
        // The same IO thread executor fills both executor slots, and main-thread queries stay
        // disallowed, which the assertNotMainThread calls check.
        DatabaseConfiguration configuration = new DatabaseConfiguration(context, name, factory, migrationContainer, null, false,
                lowRam ? RoomDatabase.JournalMode.TRUNCATE : RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING, executor, executor, false, true, false, null, null, null);
        // the generated implementation is named after the database class with an "_Impl" suffix
        String packageName = NoteDatabase.class.getPackage().getName();
        String canonicalName = NoteDatabase.class.getCanonicalName();
        // For zzf.note.db.NoteDatabase, stripping the package gives NoteDatabase, and dots from
        // any outer class become underscores. The class loaded is therefore
        // zzf.note.db.NoteDatabase_Impl.
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object instance;
        try {
            // Needs a public no-argument constructor. Each reflection failure is rethrown as an
            // unchecked RuntimeException, so construction fails outright.
            instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for " + NoteDatabase.class.getCanonicalName()
                    + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor" + NoteDatabase.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + NoteDatabase.class.getCanonicalName());
        }
        RoomDatabase roomDatabase = (RoomDatabase) instance;
        // init applies the configuration and must run before the database is used.
        roomDatabase.init(configuration);
        database = (NoteDatabase) roomDatabase;
    }

    public void updateNote (Note note) {
        // Set on the caller's thread before the write starts, so the stored date is the call time,
        // not the write time.
        note.setModifiedAt(Calendar.getInstance().getTime());
        // Each call starts its own thread, so writes from successive calls may reach the database
        // in any order.
        class UpdateNoteAsyncClass extends Thread {
            @Override
            public void run() {
                NoteDaoImpl dao = (NoteDaoImpl) database.noteDao();
                // Passes because run executes on the new thread, not the main thread.
                dao.__db.assertNotMainThread();
                dao.__db.beginTransaction();
                try {
                    dao.__updateAdapterOfNote.handle(note);
                    // Reached only if the write returned without throwing. endTransaction() below runs in
                    // every case, so each beginTransaction() is paired with it.
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                }
            }
        }

        UpdateNoteAsyncClass asyncTask = new UpdateNoteAsyncClass();
        asyncTask.start();
    }

    public void deleteNote(Note note) {
        class DeleteNoteAsyncClass extends Thread {
            @Override
            public void run() {
                NoteDaoImpl dao = (NoteDaoImpl) database.noteDao();
                dao.__db.assertNotMainThread();
                dao.__db.beginTransaction();
                try {
                    // Matches by noteId only; deleting a note with no matching row changes
                    // nothing.
                    dao.__deletionAdapterOfNote.handle(note);
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                }
            }
        }

        DeleteNoteAsyncClass asyncTask = new DeleteNoteAsyncClass();
        asyncTask.start();
    }

    public void insertNote(Note note) {
        class InsertNoteNoteAsyncClass extends Thread {
            @Override
            public void run() {
                NoteDaoImpl dao = (NoteDaoImpl) database.noteDao();
                dao.__db.assertNotMainThread();
                dao.__db.beginTransaction();
                try {
                    // A conflict throws here, which skips setTransactionSuccessful, so
                    // endTransaction rolls the insert back.
                    long id = dao.__insertionAdapterOfNote.insertAndReturnId(note);
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                }
            }
        }
        InsertNoteNoteAsyncClass asyncTask = new InsertNoteNoteAsyncClass();
        asyncTask.start();
    }
}
