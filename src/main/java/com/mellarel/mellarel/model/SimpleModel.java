/*
 * Two integer fields, name and age, with no behavior.
 */
package com.mellarel.mellarel.model;

public class SimpleModel {
    public int name;
    public int age;
}
