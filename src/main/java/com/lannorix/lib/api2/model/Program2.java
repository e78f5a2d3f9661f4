package com.lannorix.lib.api2.model;

import java.io.Serializable;

/**
 * 程序
 *
 */
public class Program2 implements Serializable,Cloneable{
    private int id;
    private String title;
    private String summary;
    protected int rank;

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
        // strip control characters from the title
        this.title = title != null ? title.replace("\u001f","").replace("\u0001","") : title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Program2)) return false;

        Program2 program = (Program2) o;

        if (id != program.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        return "Program{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }
}
