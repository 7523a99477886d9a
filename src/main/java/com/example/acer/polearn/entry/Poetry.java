/*
 * Serializable poem record that activities pass as an intent extra. Equality and hashing cover id,
 * title, author, dynasty, text and group, but not remark.
 */
package com.example.acer.polearn.entry;

import java.io.Serializable;
import java.util.Objects;

//诗词
public class Poetry implements Serializable {
    private int id;
    private String title;
    private String author;
    private String dynasty;
    private String text;
    private String group;
    private Remark remark;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDynasty() {
        return dynasty;
    }

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Remark getRemark() {
        return remark;
    }

    public void setRemark(Remark remark) {
        this.remark = remark;
    }

    /**
     * Two poems are equal when all their stored fields are, so a poem reached through two
     * lexicons or pasted twice collapses to one in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poetry)) return false;
        Poetry p = (Poetry) o;
        // remark is not compared, so two copies differing only in their remark are equal. id is
        // compared, so a stored poem and an unsaved copy with id 0 differ.
        return id == p.id && Objects.equals(title, p.title) && Objects.equals(author, p.author)
                && Objects.equals(dynasty, p.dynasty) && Objects.equals(text, p.text)
                && Objects.equals(group, p.group);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal poems share a hash.
        return Objects.hash(id, title, author, dynasty, text, group);
    }

    @Override
    public String toString() {
        // Leaves out text, group and remark.
        return "Poetry{id=" + id + ", title=" + title + ", author=" + author + ", dynasty=" + dynasty + "}";
    }
}
