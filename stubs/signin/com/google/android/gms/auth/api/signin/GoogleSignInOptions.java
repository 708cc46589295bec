/*
 * Here DEFAULT_SIGN_IN starts with no scopes and the Builder has no requestEmail or
 * requestIdToken; the real default asks for id and profile.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for Google Sign-In's options (see GoogleSignIn in this folder): the scopes asked for
 * and the server client id a server auth code is asked for.
 */
public final class GoogleSignInOptions {
   public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<>(), null);

   final ArrayList<Scope> scopes;
   final String serverClientId;

   private GoogleSignInOptions(ArrayList<Scope> scopes, String serverClientId) {
      this.scopes = scopes;
      this.serverClientId = serverClientId;
   }

   public static final class Builder {
      private final ArrayList<Scope> scopes;
      private String serverClientId;

      public Builder(GoogleSignInOptions options) {
         scopes = new ArrayList<>(options.scopes);
         serverClientId = options.serverClientId;
      }

      public Builder requestScopes(Scope scope, Scope... scopes) {
         this.scopes.add(scope);
         this.scopes.addAll(Arrays.asList(scopes));
         return this;
      }

      public Builder requestServerAuthCode(String serverClientId) {
         this.serverClientId = serverClientId;
         return this;
      }

      public GoogleSignInOptions build() {
         return new GoogleSignInOptions(scopes, serverClientId);
      }
   }
}
