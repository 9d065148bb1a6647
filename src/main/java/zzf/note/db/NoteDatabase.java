package zzf.note.db;

import c.x.i;

import zzf.note.dao.NoteDao;

/**
 * Subclasses supply the DAO; NoteDatabase_Impl creates it lazily.
 */
public abstract class NoteDatabase extends i {

    public abstract NoteDao noteDao();

}
