// Stands in for com.google.firebase.database.DatabaseError, written for this project.
// Carries the reason a stand-in read failed (missing, unreadable or invalid database file).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
