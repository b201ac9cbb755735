/*
 * A placeholder row of the test list; TestAdapter shows a fixed text for each.
 */
package testdata;

public class TestItem {
}
