// Stands in for com.google.firebase.database.Logger, written for this project.
// Only holds the log level the app passes to FirebaseDatabase.setLogLevel.
package com.google.firebase.database;

public interface Logger {

    enum Level {
        DEBUG
    }
}
