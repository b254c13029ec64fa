/*
 * Holds one Video in a final field that is set once, at construction.
 */
package com.mellarel.mellarel.fragments.youtubelist.models;

public class VideoBinder {

    public final Video video;

    public VideoBinder(Video video) {
        this.video = video;
    }
}
