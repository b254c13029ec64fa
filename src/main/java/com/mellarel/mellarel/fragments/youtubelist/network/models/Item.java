/*
 * Pairs one item's id object with its snippet of descriptive fields.
 */
package com.mellarel.mellarel.fragments.youtubelist.network.models;

public class Item {
    public Id id;

    public Snippet snippet;
}
