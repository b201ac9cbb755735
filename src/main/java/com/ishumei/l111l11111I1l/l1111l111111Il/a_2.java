/*
 * Declares an empty final class with no fields or methods.
 */
package com.ishumei.l111l11111I1l.l1111l111111Il;

public final class a_2 {

}
