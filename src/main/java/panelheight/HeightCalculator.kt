/*
 * How far a chat's content moves when the keyboard or a panel comes up: calcOffset gets the
 * height that came up and answers the distance; getHeight answers the height the screen keeps
 * for its panels.
 */
package panelheight

interface HeightCalculator {
    fun calcOffset(heightDifference: Int): Int
    fun getHeight(): Int
}
