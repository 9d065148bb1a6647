package zzf.note.repository;

import android.content.Context;

import c.x.i;
import c.z.a.g.d_2;

import java.util.Calendar;
import java.util.concurrent.Executor;

import zzf.note.dao.NoteDaoImpl;
import zzf.note.db.NoteDatabase;
import zzf.note.model.Note;

public class NoteRepository {
    /**
     * Read once in the constructor, so changing it afterwards has no effect.
     */
    public String databaseName = "db_task";

    public NoteDatabase database;

    public NoteRepository(Context context) {
        String name = databaseName;
        // A name of only whitespace is rejected as well.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        i.b_2 journalMode = i.b_2.AUTOMATIC;
        i.c_2 migrationContainer = new i.c_2();
        // This check must stay before journalMode.a(context) below, which receives the context.
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor executor = c.c.a.a.a_2.d;
        d_2 factory = new d_2();
        c.x.a_2 configuration = new c.x.a_2(context, name, factory, migrationContainer, null, false,
                journalMode.a(context), executor, executor, false, true, false, null, null, null);
        // the generated implementation is named after the database class with an "_Impl" suffix
        String packageName = NoteDatabase.class.getPackage().getName();
        String canonicalName = NoteDatabase.class.getCanonicalName();
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object instance;
        try {
            // Needs an accessible no-argument constructor. The three reflective failures below are
            // rethrown unchecked, so the repository cannot be built without the class.
            instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for " + NoteDatabase.class.getCanonicalName()
                    + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor" + NoteDatabase.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + NoteDatabase.class.getCanonicalName());
        }
        i roomDatabase = (i) instance;
        roomDatabase.b(configuration);
        database = (NoteDatabase) roomDatabase;
    }

    public void updateNote (Note note) {
        // Stamped on the caller's thread before the write starts, so the passed Note shows the new
        // time at once. Insert and delete do not stamp it.
        note.setModifiedAt(Calendar.getInstance().getTime());
        // Each call starts its own thread with no join. Concurrent update, delete and insert calls
        // therefore run in no fixed order, and a failure stays on that thread.
        class UpdateNoteAsyncClass extends Thread {
            @Override
            public void run() {
                NoteDaoImpl dao = (NoteDaoImpl) database.noteDao();
                dao.__db.b();
                dao.__db.c();
                try {
                    dao.__updateAdapterOfNote.a(note);
                    // Reached only if the write returned without throwing. e() below runs in every
                    // case, so each c() is paired with an e().
                    dao.__db.m();
                } finally {
                    dao.__db.e();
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
                dao.__db.b();
                dao.__db.c();
                try {
                    dao.__deletionAdapterOfNote.a(note);
                    dao.__db.m();
                } finally {
                    dao.__db.e();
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
                dao.__db.b();
                dao.__db.c();
                try {
                    long id = dao.__insertionAdapterOfNote.a(note);
                    dao.__db.m();
                } finally {
                    dao.__db.e();
                }
            }
        }
        InsertNoteNoteAsyncClass asyncTask = new InsertNoteNoteAsyncClass();
        asyncTask.start();
    }
}
