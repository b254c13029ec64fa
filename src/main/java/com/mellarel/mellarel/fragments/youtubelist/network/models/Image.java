/*
 * Picture address and pixel size as parsed from network data.
 */
package com.mellarel.mellarel.fragments.youtubelist.network.models;

public class Image {
    public String url;

    public float width;

    public float height;
}
