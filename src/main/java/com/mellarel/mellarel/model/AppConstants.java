/*
 * Holds one shared integer constant for any implementing class.
 */
package com.mellarel.mellarel.model;

public interface AppConstants {
    int VIEW_QUESTIONS = 127;
}
