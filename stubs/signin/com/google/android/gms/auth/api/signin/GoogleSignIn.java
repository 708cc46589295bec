/*
 * The real result Task may still be pending; here it is settled at once, and only the
 * serverAuthCode extra decides success.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the library offers no
 * public way to make a sign-in result that carries a server auth code, and the sign-in host (Google
 * Play services and a Google account) is not here. The sign-in intent goes to whatever plays the
 * host; its result intent carries the account's "serverAuthCode" extra. A missing result or code
 * fails with status 12501, sign-in cancelled.
 */
public final class GoogleSignIn {
   public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

   private GoogleSignIn() {
   }

   public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
      return new GoogleSignInClient(options);
   }

   public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
      String serverAuthCode = data == null ? null : data.getStringExtra("serverAuthCode");
      if (serverAuthCode == null) {
         return new Task<>(null, new ApiException(12501));
      }
      return new Task<>(new GoogleSignInAccount(serverAuthCode), null);
   }
}
