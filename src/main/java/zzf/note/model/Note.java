/*
 * Serializable record for one note, holding its id, text and last-modified date, matching the Note
 * table columns that NoteDaoImpl reads and writes.
 */
package zzf.note.model;

import java.io.Serializable;
import java.util.Date;

public class Note implements Serializable
{
    /**
     * 0 means not yet stored; the insert turns 0 into NULL.
     */
    public int noteId;

    public String description;

    public Date modifiedAt;

    public Date getModifiedAt()
    {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt)
    {
        this.modifiedAt = modifiedAt;
    }

    public Note() {
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
