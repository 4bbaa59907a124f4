package smapps;

/**
 * Stand-in for the smapps ad library's listener: the game canvas and the main menu take the
 * controls' callbacks through it.
 */
public interface GameEventListener {
    void onEvent(int gameAction);

    void onIdle();
}
