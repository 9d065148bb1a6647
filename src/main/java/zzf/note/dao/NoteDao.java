/*
 * Empty marker interface for note data access, implemented by NoteDaoImpl.
 */
package zzf.note.dao;

public interface NoteDao {
}
