package com.belvara.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Facebook's sign-in service, which can't be had: the access tokens that Facebook's login screen hands
 * back to the app, each for the user who signed in with it, and Graph's /me (graph.facebook.com, the served SDK's
 * version v16.0) answered for the token that a request carries, with the fields it asks for.
 */
public final class FacebookApi {
    /** A Facebook user as the login screen signs them in. */
    public static final class User {
        public final String id, name, email;

        public User(String id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }
    }

    /** Access token → the user it was issued to. */
    static final Map<String, User> TOKENS = new ConcurrentHashMap<>();

    /** Signs the user in, as Facebook's login screen does: the new access token for the app. */
    public static String signIn(User user) {
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user);
        return token;
    }

    static void register(Backend backend) {
        backend.route("GET", "graph.facebook.com", "/v16.0/me", request -> {
            // Only the access_token query parameter is read here; Graph also accepts the token in
            // an Authorization Bearer header.
            User user = TOKENS.get(request.query.get("access_token"));
            if (user == null)
                return Backend.Response.json(400, Map.of("error", Map.of("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
            int space = user.name.indexOf(' ');
            Map<String, Object> me = new LinkedHashMap<>();
            // Unknown fields are skipped here; Graph answers them with an error.
            for (String field : request.query.getOrDefault("fields", "id,name").split(",")) {
                if (field.equals("id")) me.put("id", user.id);
                else if (field.equals("name")) me.put("name", user.name);
                else if (field.equals("email") && user.email != null) me.put("email", user.email);
                else if (field.equals("first_name")) me.put("first_name", space < 0 ? user.name : user.name.substring(0, space));
                else if (field.equals("last_name") && space > 0) me.put("last_name", user.name.substring(space + 1));
            }
            return Backend.Response.json(me);
        });
    }
}
