/*
 * Wraps the video id that sits nested inside each item.
 */
package com.mellarel.mellarel.fragments.youtubelist.network.models;

public class Id {
    public String videoId;
}
