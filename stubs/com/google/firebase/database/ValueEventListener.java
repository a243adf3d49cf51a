// Stands in for com.google.firebase.database.ValueEventListener, written for this project.
// Receives the one reply to DatabaseReference.addListenerForSingleValueEvent.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
