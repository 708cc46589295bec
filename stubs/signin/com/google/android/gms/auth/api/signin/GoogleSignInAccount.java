/*
 * Only the server auth code is kept; the real account also carries id, email and name.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's account (see GoogleSignIn in this folder): the signed-in
 * account's server auth code.
 */
public final class GoogleSignInAccount {
   private final String serverAuthCode;

   GoogleSignInAccount(String serverAuthCode) {
      this.serverAuthCode = serverAuthCode;
   }

   public String getServerAuthCode() {
      return serverAuthCode;
   }
}
