/*
 * Holds the action that starts radio playback and the radio notification's id.
 */
package com.ralvotor.whitelabel.app;

public class AppConstants {
    public static final String ACTION_PLAY = "com.ralvotor.whitelabel.action.PLAY";
    public static final int NOTIFICATION_ID = 1001;
}
