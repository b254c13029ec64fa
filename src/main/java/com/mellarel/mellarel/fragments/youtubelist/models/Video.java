/*
 * Holds one video's id, title, description and picture for display.
 */
package com.mellarel.mellarel.fragments.youtubelist.models;

public class Video {

    public String videoId;
    public String title;
    public String description;
    public Image image=new Image();

    /**
     * Marked transient so serialization skips it; it is built from this object.
     */
    public transient VideoBinder binder=new VideoBinder(this);
}
