/*
 * Public-field data holder with an id, four strings and a string array.
 */
package com.image;

public class MyBean {
    public int id;
    public String name;
    public String avator;
    public String content;
    public String time;
    public String[] urls;
}
