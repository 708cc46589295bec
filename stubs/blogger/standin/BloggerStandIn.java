/*
 * Unlike the real services, one local server with one key answers for every host, and any
 * unmatched path, including a GET to /token, gets 200 with the same PNG where a real host would
 * give 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app names and that can't be reached here: Blogger's JSON API v3
 * (www.googleapis.com), Blogger's Atom comment feed (www.blogger.com), Google's OAuth token
 * endpoint (oauth2.googleapis.com) and the image hosts. One HTTPS server on 127.0.0.1:443 keeps a
 * blog in memory, loaded from a JSON data file (see blog.json beside this folder), and answers each
 * request from that state: posts and comments paged by token, comments inserted and deleted, access
 * tokens issued for users' auth codes and checked, and placeholder.png for any image path. Runs
 * reach it through jdk.net.hosts.file and trust its key through javax.net.ssl.trustStore, both made
 * by build/android-res.sh.
 */
public final class BloggerStandIn {
   private static final String PROLOGUE = "<?xml version='1.0' encoding='UTF-8'?>"
      + "<?xml-stylesheet href='https://www.blogger.com/styles/atom.css' type='text/css'?>";
   private static BloggerStandIn running;

   private JSONObject blog;
   private final List<JSONObject> posts = new ArrayList<>();
   private final Map<String, JSONObject> users = new HashMap<>();
   private final Map<String, String> tokens = new HashMap<>();
   private int commentCount;

   /** Starts the server once, then (re)loads the blog from the data file. */
   public static synchronized BloggerStandIn start(Path dataFile) throws Exception {
      if (running == null) {
         running = new BloggerStandIn();
         String store = System.getProperty("javax.net.ssl.trustStore");
         char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
         KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
         try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
         }
         KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
         keys.init(keyStore, password);
         SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
         tls.init(keys.getKeyManagers(), null, null);
         HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
         server.setHttpsConfigurator(new HttpsConfigurator(tls));
         server.createContext("/", running::handle);
         server.start();
      }
      running.load(dataFile);
      return running;
   }

   public static synchronized BloggerStandIn get() {
      return running;
   }

   private synchronized void load(Path dataFile) throws Exception {
      blog = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
      posts.clear();
      users.clear();
      tokens.clear();
      commentCount = 0;
      JSONArray postArray = blog.getJSONArray("posts");
      for (int i = 0; i < postArray.length(); i++) {
         JSONObject post = postArray.getJSONObject(i);
         if (!post.has("comments")) {
            post.put("comments", new JSONArray());
         }
         posts.add(post);
         commentCount += post.getJSONArray("comments").length();
      }
      JSONArray userArray = blog.getJSONArray("users");
      for (int i = 0; i < userArray.length(); i++) {
         users.put(userArray.getJSONObject(i).getString("id"), userArray.getJSONObject(i));
      }
   }

   /** The hidden values the app decrypts: 0 API key, 1 blog id, 2 client id, 3 client secret. */
   public synchronized String credential(int position) throws Exception {
      return blog.getString(new String[] {"apiKey", "blogId", "clientId", "clientSecret"}[position]);
   }

   public synchronized JSONArray comments(String postId) throws Exception {
      JSONObject post = post(postId);
      return post == null ? null : post.getJSONArray("comments");
   }

   private JSONObject post(String postId) throws Exception {
      for (JSONObject post : posts) {
         if (post.getString("id").equals(postId)) {
            return post;
         }
      }
      return null;
   }

   private void handle(HttpExchange exchange) throws IOException {
      int status;
      String type = "application/json; charset=UTF-8";
      byte[] body;
      try {
         String path = exchange.getRequestURI().getPath();
         Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
         String method = exchange.getRequestMethod();
         String bearer = exchange.getRequestHeaders().getFirst("Authorization");
         bearer = bearer == null ? "" : bearer.replaceFirst("^Bearer", "").trim();
         byte[] request = exchange.getRequestBody().readAllBytes();
         Object[] answer;
         synchronized (this) {
            if (path.startsWith("/blogger/v3/")) {
               answer = api(path.substring("/blogger/v3/".length()).split("/"), query);
            } else if (path.startsWith("/feeds/")) {
               answer = feed(method, path.substring("/feeds/".length()).split("/"), bearer, request);
            } else if (path.equals("/token") && method.equals("POST")) {
               answer = token(form(new String(request, StandardCharsets.UTF_8)));
            } else {
               answer = new Object[] {200, Files.readAllBytes(Paths.get("stubs/blogger/placeholder.png"))};
               type = "image/png";
            }
         }
         status = (Integer) answer[0];
         body = answer[1] instanceof byte[] ? (byte[]) answer[1] : answer[1].toString().getBytes(StandardCharsets.UTF_8);
         if (answer[1] instanceof String) {
            type = "application/atom+xml; charset=UTF-8";
         }
      } catch (Exception e) {
         status = 500;
         body = e.toString().getBytes(StandardCharsets.UTF_8);
      }
      exchange.getResponseHeaders().set("Content-Type", type);
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }

   /** GET requests of the JSON API: users/self, blogs/B, blogs/B/posts, blogs/B/posts/P/comments. */
   private Object[] api(String[] parts, Map<String, String> query) throws Exception {
      if (parts.length == 2 && parts[0].equals("users") && parts[1].equals("self")) {
         // Only the access_token query parameter is read here; Google's APIs also take the token
         // from an Authorization: Bearer header, which this branch ignores.
         String userId = tokens.get(query.getOrDefault("access_token", ""));
         if (userId == null) {
            return new Object[] {401, error(401, "Invalid Credentials")};
         }
         JSONObject user = users.get(userId);
         return new Object[] {200, new JSONObject().put("id", userId).put("displayName", user.getString("displayName"))};
      }
      if (!blog.getString("apiKey").equals(query.get("key"))) {
         return new Object[] {400, error(400, "API key not valid")};
      }
      if (parts.length < 2 || !parts[0].equals("blogs") || !parts[1].equals(blog.getString("blogId"))) {
         return new Object[] {404, error(404, "Not Found")};
      }
      if (parts.length == 2) {
         return new Object[] {200, new JSONObject().put("id", parts[1])
            .put("posts", new JSONObject().put("totalItems", posts.size()))};
      }
      if (parts.length == 3 && parts[2].equals("posts")) {
         JSONArray items = new JSONArray();
         for (JSONObject post : posts) {
            items.put(new JSONObject().put("id", post.getString("id")).put("title", post.getString("title"))
               .put("content", post.getString("content"))
               .put("replies", new JSONObject()
                  .put("totalItems", String.valueOf(post.getJSONArray("comments").length()))
                  .put("selfLink", "https://www.googleapis.com/blogger/v3/blogs/" + parts[1] + "/posts/"
                     + post.getString("id") + "/comments")));
         }
         return new Object[] {200, page(items, query)};
      }
      JSONObject post = parts.length == 5 && parts[4].equals("comments") ? post(parts[3]) : null;
      if (post == null) {
         return new Object[] {404, error(404, "Not Found")};
      }
      JSONArray items = new JSONArray();
      JSONArray comments = post.getJSONArray("comments");
      for (int i = 0; i < comments.length(); i++) {
         JSONObject comment = comments.getJSONObject(i);
         JSONObject user = users.get(comment.getString("author"));
         items.put(new JSONObject().put("id", comment.getString("id")).put("content", comment.getString("content"))
            .put("author", new JSONObject().put("id", user.getString("id"))
               .put("displayName", user.getString("displayName"))
               .put("image", new JSONObject().put("url", user.getString("image")))));
      }
      return new Object[] {200, page(items, query)};
   }

   /** One page of items from the offset that pageToken holds; nextPageToken while more remain. */
   private JSONObject page(JSONArray items, Map<String, String> query) throws Exception {
      // Page tokens here are plain decimal offsets, so the second page of ten is token 10;
      // Blogger's tokens are opaque, and a non-numeric one here fails the parse and gets a 500
      // from handle.
      int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
      int size = Integer.parseInt(query.getOrDefault("maxResults", String.valueOf(blog.optInt("pageSize", 10))));
      JSONObject page = new JSONObject().put("kind", "blogger#list");
      JSONArray pageItems = new JSONArray();
      for (int i = from; i < Math.min(from + size, items.length()); i++) {
         pageItems.put(items.get(i));
      }
      if (pageItems.length() > 0) {
         page.put("items", pageItems);
      }
      if (from + size < items.length()) {
         page.put("nextPageToken", String.valueOf(from + size));
      }
      return page;
   }

   /** The Atom feed: POST a comment entry to B/P/comments/default, DELETE .../default/C. */
   private Object[] feed(String method, String[] parts, String bearer, byte[] request) throws Exception {
      String userId = tokens.get(bearer);
      if (userId == null) {
         return new Object[] {401, ""};
      }
      JSONObject post = parts.length >= 4 && parts[0].equals(blog.getString("blogId")) ? post(parts[1]) : null;
      if (post == null) {
         return new Object[] {404, ""};
      }
      JSONArray comments = post.getJSONArray("comments");
      if (method.equals("POST") && parts.length == 4) {
         String content = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(request)).getElementsByTagName("content").item(0).getTextContent();
         // Ids are c plus a running count that load sets to the number of loaded comments, so with
         // 5 loaded the first new comment is c6.
         String commentId = "c" + (++commentCount);
         comments.put(new JSONObject().put("id", commentId).put("author", userId).put("content", content));
         JSONObject user = users.get(userId);
         String self = "https://www.blogger.com/feeds/" + parts[0] + "/" + parts[1] + "/comments/default/" + commentId;
         return new Object[] {201, PROLOGUE + "\n<entry xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'>"
            + "<id>" + commentId + "</id><content type='html'>" + xml(content) + "</content>"
            + "<link rel='self' type='application/atom+xml' href='" + self + "'/>"
            + "<author><name>" + xml(user.getString("displayName")) + "</name>"
            + "<gd:image rel='http://schemas.google.com/g/2005#thumbnail' src='" + xml(user.getString("image")) + "'/>"
            + "</author></entry>"};
      }
      if (method.equals("DELETE") && parts.length == 5) {
         for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getString("id").equals(parts[4])) {
               if (!comment.getString("author").equals(userId)) {
                  return new Object[] {403, ""};
               }
               comments.remove(i);
               return new Object[] {200, new byte[0]};
            }
         }
      }
      return new Object[] {404, ""};
   }

   /** The authorization code grant: a user's authCode and the app's client id and secret. */
   private Object[] token(Map<String, String> form) throws Exception {
      if (form.get("grant_type") == null || !form.get("grant_type").equals("authorization_code")
         || !blog.getString("clientId").equals(form.get("client_id"))
         || !blog.getString("clientSecret").equals(form.get("client_secret"))) {
         return new Object[] {400, new JSONObject().put("error", "invalid_client")};
      }
      // An auth code can be traded any number of times, each time for a new token, and tokens
      // never expire whatever expires_in says; Google accepts a code once and rejects a token
      // after its lifetime.
      for (JSONObject user : users.values()) {
         if (user.getString("authCode").equals(form.get("code"))) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.getString("id"));
            return new Object[] {200, new JSONObject().put("access_token", token).put("expires_in", 3599)
               .put("token_type", "Bearer")};
         }
      }
      return new Object[] {400, new JSONObject().put("error", "invalid_grant")};
   }

   private static JSONObject error(int code, String message) throws Exception {
      return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
   }

   private static String xml(String text) {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
   }

   private static Map<String, String> form(String raw) {
      Map<String, String> values = new HashMap<>();
      if (raw != null) {
         for (String pair : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
               nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
         }
      }
      return values;
   }
}
