/*
 * Room database type exposing one DAO for notes.
 */
package zzf.note.db;

import androidx.room.RoomDatabase;

import zzf.note.dao.NoteDao;

public abstract class NoteDatabase extends RoomDatabase {

    public abstract NoteDao noteDao();

}
