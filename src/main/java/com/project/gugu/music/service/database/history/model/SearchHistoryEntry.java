/*
 * Holds one search-history row: a numeric id, a date and a query string, each with its own getter
 * and setter.
 */
package com.project.gugu.music.service.database.history.model;

import java.util.Date;

/**
 * A row of the `search_history` table: a query and when it was last searched.
 */
public class SearchHistoryEntry {

    /**
     * Stays 0 until setId is called. The DAO inserts pass 0 through nullif, so the database
     * assigns the id.
     */
    private long id;

    private Date creationDate;

    private String query;

    public SearchHistoryEntry(Date creationDate, String query) {
        this.creationDate = creationDate;
        this.query = query;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
