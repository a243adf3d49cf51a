// Stands in for anko's org.jetbrains.anko.Orientation, written for this project.
// The screen orientations the app's extension properties return and compare.
package org.jetbrains.anko;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE,
    SQUARE
}
