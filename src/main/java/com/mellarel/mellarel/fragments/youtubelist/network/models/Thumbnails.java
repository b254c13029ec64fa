/*
 * Holds three thumbnail sizes for one item.
 */
package com.mellarel.mellarel.fragments.youtubelist.network.models;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    /**
     * The JSON key default is a Java keyword, so it maps here.
     */
    @SerializedName("default")
    public Image regular;

    public Image medium;

    public Image high;
}
