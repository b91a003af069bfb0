// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the push service can't be
// had here. A message is built from a Bundle by whoever delivers it: "from" is the sender, every
// other String extra is a data entry, and an optional Bundle under "notification" with a "body"
// String is the notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Every String extra but "from" becomes data here, unlike Firebase, which also leaves
            // out its reserved keys, such as those starting with "google.".
            if (value instanceof String && !"from".equals(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        Bundle notification = bundle.getBundle("notification");
        return notification == null ? null : new Notification(notification.getString("body"));
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
