package com.afollestad.materialdialogs;

/**
 * Stand-in for the material-dialogs library's button kinds.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
