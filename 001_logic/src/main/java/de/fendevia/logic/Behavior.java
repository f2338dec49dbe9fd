package de.fendevia.logic;

/**
 * An abstract class for behavior of a {@link GameScene}.
 */
public abstract class Behavior {
    /**
     * The scene we are operating upon.
     */
    public GameScene scene;

    /**
     * Constructs a new behavior for the given scene.
     * 
     * @param scene
     *            The scene this behavior belongs to.
     */
    public Behavior(GameScene scene) {
        // The scene is stored as given and not checked for null.
        this.scene = scene;
    }

    /**
     * Called when a new round starts on the given grid.
     * 
     * @param field
     *            The grid of the new round.
     */
    public abstract void update(final Playfield field);
}
