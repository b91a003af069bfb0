// Stand-in for Firebase Instance ID (com.google.firebase.iid): the push and token service can't be
// had here. Carries the local token that FirebaseInstanceId hands out.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
