/*
 * Holds the game's title, which the main menu draws above its items.
 */
package unnamed;

public final class GameInfo {
    public static final String gameName = "Helicopter War";
}
