/*
 * The "add a picture" tile at the end of a picture grid; it carries no data, its type alone picks
 * the add tile's binder.
 */
package com.fenvanor.mine.bean;

public class MineAddEntity {
}
