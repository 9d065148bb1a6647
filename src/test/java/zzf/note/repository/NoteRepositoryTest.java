/*
 * Exercises NoteRepository against its database file. Notes are inserted, edited and deleted, and
 * the observed list is polled until it shows each change. A db_task file already holding a
 * different Note table is expected to be refused on first open. Writes complete off the main
 * thread, so await alternates looper idles with real sleeps.
 */
package zzf.note.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import zzf.note.dao.NoteDaoImpl;
import zzf.note.model.Note;

@RunWith(RobolectricTestRunner.class)
public class NoteRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 300 times, about 3 seconds, and returns the descriptions in list order once done
     * accepts them; seen is rebuilt each pass so a failure shows the last list observed.
     */
    private static List<String> await(LiveData<List<Note>> notes, Predicate<List<String>> done) throws Exception {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            seen.clear();
            if (notes.getValue() != null) {
                for (Note note : notes.getValue()) {
                    seen.add(note.description);
                }
                if (done.test(seen)) {
                    return seen;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("notes never became as expected: " + seen);
    }

    private static Note note(String description, long time) {
        Note note = new Note();
        note.setDescription(description);
        note.setModifiedAt(new Date(time));
        return note;
    }

    @Test
    public void insertUpdateDeleteListsNewestChangeFirst() throws Exception {
        NoteRepository repository = new NoteRepository(context);
        LiveData<List<Note>> notes = ((NoteDaoImpl) repository.database.noteDao()).getNotes();
        // An empty observer keeps the LiveData active, which it needs in order to be filled and
        // updated.
        notes.observeForever(list -> { });
        repository.insertNote(note("first", 1_000L));
        repository.insertNote(note("second", 2_000L));
        // Newest change first: second at 2000 ms comes before first at 1000 ms.
        assertEquals(List.of("second", "first"), await(notes, list -> list.size() == 2));

        Note first = note("first, edited", 0);
        // Index 1 is first in the list just checked; the edit reuses its id so it replaces that
        // row instead of adding one.
        first.noteId = notes.getValue().get(1).noteId;
        repository.updateNote(first);
        // The edit carries time 0, older than second's 2000, yet is expected at the head, an order
        // the 0 given here cannot produce.
        assertEquals(List.of("first, edited", "second"), await(notes, list -> list.contains("first, edited")));

        // Index 1 is now second, so deleting it leaves only the edited note.
        repository.deleteNote(notes.getValue().get(1));
        assertEquals(List.of("first, edited"), await(notes, list -> list.size() == 1));
        // The database is kept as a file named db_task, not only in memory.
        assertTrue(context.getDatabasePath("db_task").exists());
    }

    @Test
    public void differentNoteTableIsReported() {
        // Creates db_task first, with a Note table of columns id and title at version 1, so the
        // repository meets a schema it did not build.
        SQLiteDatabase existing = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("db_task"), null);
        existing.execSQL("CREATE TABLE Note (id INTEGER PRIMARY KEY, title TEXT)");
        existing.setVersion(1);
        existing.close();

        NoteRepository repository = new NoteRepository(context);
        // Building the repository does not open the file; the mismatch is expected on the first
        // getWritableDatabase, with a message giving the expected schema and naming the found
        // title column.
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> repository.database.getOpenHelper().getWritableDatabase());
        assertTrue(error.getMessage(), error.getMessage().contains("Expected:") && error.getMessage().contains("title"));
    }
}
