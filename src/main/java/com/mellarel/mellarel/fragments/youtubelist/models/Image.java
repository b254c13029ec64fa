/*
 * Plain holder for a picture's address plus its width and height.
 */
package com.mellarel.mellarel.fragments.youtubelist.models;

public class Image {
    public String url;
    public float width;
    public float height;
}
