/*
 * Stand-in for the YouTube player API's YouTubeInitializationResult (a renderer, not rebuilt).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
