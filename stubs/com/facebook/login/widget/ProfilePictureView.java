package com.facebook.login.widget;

/**
 * Stand-in for the Facebook SDK's ProfilePictureView: only its log tag, which the app borrows.
 */
public class ProfilePictureView {

    public static final String TAG = "ProfilePictureView";
}
