// Stands in for com.google.firebase.database.DatabaseReference, written for this project.
// A path into the stand-in database; a single-value read loads the file at call time and
// answers once on the main looper, like the service's asynchronous reply.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] segments;

    DatabaseReference(FirebaseDatabase database, String[] segments) {
        this.database = database;
        this.segments = segments;
    }

    /** Goes down by the "/"-separated segments of path; empty segments are skipped. */
    public DatabaseReference child(String path) {
        List<String> result = new ArrayList<>(Arrays.asList(segments));
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return new DatabaseReference(database, result.toArray(new String[0]));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable reply;
        try {
            Object node = database.readTree();
            for (String segment : segments) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
            }
            String key = segments.length == 0 ? null : segments[segments.length - 1];
            final DataSnapshot snapshot = new DataSnapshot(key, node);
            reply = () -> listener.onDataChange(snapshot);
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError("cannot read database: " + e.getMessage());
            reply = () -> listener.onCancelled(error);
        }
        new Handler(Looper.getMainLooper()).post(reply);
    }
}
