/*
 * A failure of another type comes out as IllegalStateException here; the real getResult wraps it
 * in RuntimeExecutionException.
 */
package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (see GoogleSignIn in this folder): a result that is
 * already known, either a value or the exception it failed with.
 */
public final class Task<T> {
   private final T result;
   private final Exception exception;

   public Task(T result, Exception exception) {
      this.result = result;
      this.exception = exception;
   }

   public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
      if (exceptionType.isInstance(exception)) {
         throw exceptionType.cast(exception);
      }
      if (exception != null) {
         throw new IllegalStateException(exception);
      }
      return result;
   }
}
