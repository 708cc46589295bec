/*
 * The real client also offers signOut, revokeAccess and silentSignIn; this one builds only the
 * sign-in intent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;

/**
 * Stand-in for Google Sign-In's client (see GoogleSignIn in this folder): its sign-in intent
 * names the server client id and scopes for the host that plays the sign-in.
 */
public final class GoogleSignInClient {
   private final GoogleSignInOptions options;

   GoogleSignInClient(GoogleSignInOptions options) {
      this.options = options;
   }

   public Intent getSignInIntent() {
      ArrayList<String> scopes = new ArrayList<>();
      for (Scope scope : options.scopes) {
         scopes.add(scope.getScopeUri());
      }
      return new Intent(GoogleSignIn.ACTION_SIGN_IN)
         .putExtra("serverClientId", options.serverClientId)
         .putStringArrayListExtra("scopes", scopes);
   }
}
