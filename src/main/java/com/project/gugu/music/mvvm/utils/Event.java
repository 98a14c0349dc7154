package com.project.gugu.music.mvvm.utils;

/**
 * Wraps a value sent through LiveData that must be handled once only, such as a toast or a
 * navigation request. A re-attached observer still sees the event, but getContentIfNotHandled
 * then returns null.
 */
public class Event<T> {

    private final T mContent;

    private boolean hasBeenHandled = false;

    public Event(T content) {
        mContent = content;
    }

    /**
     * Returns the content the first time and null on every later call.
     */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        } else {
            hasBeenHandled = true;
            return mContent;
        }
    }

    /**
     * Returns the content even if it has already been handled.
     */
    public T peekContent() {
        return mContent;
    }
}
