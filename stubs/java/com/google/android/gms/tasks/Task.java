/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks): not the real library.
 * A stand-in task is always complete, with a result or an exception; see Tasks.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * Returns the result, or throws the task's exception when it is of the given type; any other
     * exception is thrown wrapped in a RuntimeException.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            throw new RuntimeException(exception);
        }
        return result;
    }
}
