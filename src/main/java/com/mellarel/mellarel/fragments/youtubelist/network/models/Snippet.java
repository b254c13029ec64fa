/*
 * Title, description and thumbnail set belonging to one parsed item.
 */
package com.mellarel.mellarel.fragments.youtubelist.network.models;

public class Snippet {
    public String title;

    public String description;

    public Thumbnails thumbnails;
}
