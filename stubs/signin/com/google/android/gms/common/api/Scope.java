/*
 * Unlike the real Scope, two with the same uri are not equal.
 */
package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope (see GoogleSignIn in this folder): an OAuth scope
 * by its uri.
 */
public final class Scope {
   private final String scopeUri;

   public Scope(String scopeUri) {
      this.scopeUri = scopeUri;
   }

   public String getScopeUri() {
      return scopeUri;
   }
}
