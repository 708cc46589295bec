/*
 * The real constructor takes a Status, not a bare code.
 */
package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException (see GoogleSignIn in this folder): a failed
 * call with its status code.
 */
public class ApiException extends Exception {
   private final int statusCode;

   public ApiException(int statusCode) {
      super(statusCode + ": sign-in failed");
      this.statusCode = statusCode;
   }

   public int getStatusCode() {
      return statusCode;
   }
}
