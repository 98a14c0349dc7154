package com.project.gugu.music.service.database;

import io.reactivex.Flowable;

import java.util.Collection;
import java.util.List;

/**
 * The operations every DAO of the app offers on its own entity type. Insert fails on a
 * conflicting row; upsert inserts or, when the row is already there, writes over it. The
 * delete/update methods match rows by primary key and return how many rows they changed.
 */
public interface BasicDao<T> {

    long insert(final T entity);

    @SuppressWarnings("unchecked")
    List<Long> insertAll(final T... entities);

    List<Long> insertAll(final Collection<T> entities);

    long upsert(final T entity);

    List<Long> upsertAll(final Collection<T> entities);

    Flowable<List<T>> getAll();

    int deleteAll();

    int delete(final T entity);

    int delete(final Collection<T> entities);

    int update(final T entity);

    int update(final Collection<T> entities);
}
