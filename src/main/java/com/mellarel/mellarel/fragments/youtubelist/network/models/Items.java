/*
 * Top-level wrapper whose list holds the parsed items of a response.
 */
package com.mellarel.mellarel.fragments.youtubelist.network.models;

import java.util.List;

public class Items {
    public List<Item> items;
}
