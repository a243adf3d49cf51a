// Stands in for anko's org.jetbrains.anko.ScreenSize, written for this project.
// The screen size classes the app's extension properties map Configuration sizes to.
package org.jetbrains.anko;

public enum ScreenSize {
    SMALL,
    NORMAL,
    LARGE,
    XLARGE
}
