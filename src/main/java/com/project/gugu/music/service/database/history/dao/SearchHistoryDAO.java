package com.project.gugu.music.service.database.history.dao;

import androidx.lifecycle.LiveData;

import com.project.gugu.music.service.database.BasicDao;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;

import java.util.List;

/**
 * DAO of the `search_history` table.
 */
public interface SearchHistoryDAO extends BasicDao<SearchHistoryEntry> {

    /** The entry of this query, or null. */
    SearchHistoryEntry getItem(final String query);

    /** The entry searched longest ago, or null. */
    SearchHistoryEntry getOldestEntry();

    int getRecordCount();

    int deleteAllWhereQuery(final String query);

    /** All entries, the latest search first. */
    LiveData<List<SearchHistoryEntry>> getAllQueries();
}
