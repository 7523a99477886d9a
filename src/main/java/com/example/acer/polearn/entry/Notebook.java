/*
 * Serializable holder for a notebook's id, title and poem count. Equality uses the title only,
 * which NoteSetAdapter's contains check relies on to find a clashing name.
 */
package com.example.acer.polearn.entry;

import java.io.Serializable;

//生词本
public class Notebook implements Serializable {
    private int id;
    private String title;
    private int sum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * Notebooks are equal by title, so a probe holding only a title finds an existing notebook.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Notebook && (title == null ? ((Notebook) o).title == null : title.equals(((Notebook) o).title));
    }

    @Override
    public int hashCode() {
        // Hashing the title alone keeps HashSet and HashMap consistent with equals. A null title
        // hashes to 0.
        return title == null ? 0 : title.hashCode();
    }

    @Override
    public String toString() {
        return "Notebook{id=" + id + ", title=" + title + ", sum=" + sum + "}";
    }
}
