/*
 * The "add a picture" cell at the end of a picture grid; it carries no data, its type alone picks
 * the add button's binder.
 */
package com.fenvanor.moments.entity;

public class MomentsReleaseAddEntity {
}
