/*
 * Unlike the real methods, fetch and fetchAndActivate return no Task here, and getString always
 * gives "".
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served to this
 * build). There is no Remote Config project behind it: the active values are kept in memory, a fetch
 * finds nothing new, and an unknown key reads as "".
 */
public class FirebaseRemoteConfig {
   private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
   private final Map<String, String> active = new HashMap<>();

   public static FirebaseRemoteConfig getInstance() {
      return instance;
   }

   /** No backend is reachable, so a fetch leaves the active values as they are. */
   public void fetch(long minimumFetchIntervalInSeconds) {
   }

   public void fetchAndActivate() {
      fetch(0);
   }

   public String getString(String key) {
      String value = active.get(key);
      return value == null ? "" : value;
   }
}
