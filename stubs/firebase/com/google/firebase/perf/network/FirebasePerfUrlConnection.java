/*
 * The real instrument wraps HTTP and HTTPS connections in recording objects and declares
 * IOException.
 */
package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance Monitoring's URL connection wrapper
 * (com.google.firebase:firebase-perf is not served to this build): it records nothing and hands
 * back the connection it is given, so the request runs unchanged.
 */
public class FirebasePerfUrlConnection {
   public static Object instrument(Object connection) {
      return connection;
   }
}
