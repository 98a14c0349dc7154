package com.project.gugu.music.mvvm.data.model;

/**
 * The state a list screen shows: a loading view, the content, an error view or an empty view.
 */
public enum LayoutStatus {
    STATUS_LOADING,
    STATUS_SUCCESS,
    STATUS_ERROR,
    STATUS_EMPTY
}
