/*
 * Plain stand-in for Firebase Instance ID (com.google.firebase.iid), a Google service that can't be
 * reached here. getToken gives this app instance's token: made once, the same on every call while
 * the app runs.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
