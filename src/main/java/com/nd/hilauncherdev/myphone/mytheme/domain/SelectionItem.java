/*
 * One row of a selection list: label, value and selected flag.
 */
package com.nd.hilauncherdev.myphone.mytheme.domain;

/**
 * 选择列表项
 */
public class SelectionItem {
    public String name;
    public String value;
    public boolean selected;
}
