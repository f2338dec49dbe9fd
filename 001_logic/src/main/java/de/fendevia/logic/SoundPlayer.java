package de.fendevia.logic;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's MIDI tunes from the jar, one player a channel. Sound is
 * optional on a phone: a tune that cannot be played leaves the game running.
 */
public final class SoundPlayer {

    /**
     * Until init() runs, the loops see no channels and do nothing. play() needs a channel below
     * the count given to init().
     */
    private static Player[] players = new Player[0];

    /** The resource each channel plays. */
    private static String[] tunes = new String[0];

    /** The channels that pause() stopped. */
    private static boolean[] paused = new boolean[0];

    /**
     * Sets up the given number of channels.
     */
    public static void init(int channels) {
        // All three arrays are replaced together so they keep one length; index i of each
        // describes channel i.
        players = new Player[channels];
        tunes = new String[channels];
        paused = new boolean[channels];
    }

    /**
     * Plays a resource on a channel, in place of what the channel played.
     *
     * @param loops how often the tune plays, -1 for endless
     */
    public static void play(String resource, int channel, int loops) {
        // The channel's old player is closed and its slot cleared before the new one takes it.
        close(channel);
        InputStream in = TextResources.openResource(resource);
        try {
            players[channel] = Manager.createPlayer(in, "audio/midi");
            tunes[channel] = resource;
            // MMAPI only accepts setLoopCount while the player is not started, so it must come
            // before start().
            players[channel].setLoopCount(loops);
            players[channel].start();
        } catch (Exception e) {
            // A player that was made owns the stream; else it is closed here.
            if (players[channel] == null && in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isPlaying() {
        for (int i = 0; i < players.length; i++) {
            if (started(i)) return true;
        }
        return false;
    }

    public static boolean isPlaying(String resource) {
        for (int i = 0; i < players.length; i++) {
            if (started(i) && resource.equals(tunes[i])) return true;
        }
        return false;
    }

    private static boolean started(int channel) {
        // Only the STARTED state counts. A player that finished its loops or was stopped is not
        // playing.
        return players[channel] != null && players[channel].getState() == Player.STARTED;
    }

    /**
     * Stops the playing channels until resume().
     */
    public static void pause() {
        for (int i = 0; i < players.length; i++) {
            if (started(i)) {
                try {
                    players[i].stop();
                    // The flag is set only when stop() succeeded, so resume() restarts only what
                    // pause() itself stopped.
                    paused[i] = true;
                } catch (Exception e) {
                }
            }
        }
    }

    public static void resume() {
        for (int i = 0; i < players.length; i++) {
            if (paused[i]) {
                // The flag is cleared before start(), so a start that fails is not retried on the
                // next resume().
                paused[i] = false;
                try {
                    players[i].start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stops all channels.
     */
    public static void stop() {
        for (int i = 0; i < players.length; i++) {
            close(i);
        }
    }

    /**
     * Frees the players when the MIDlet ends.
     */
    public static void release() {
        stop();
    }

    /**
     * Also works on an empty channel; afterwards the slot is empty and unpaused.
     */
    private static void close(int channel) {
        if (players[channel] != null) {
            players[channel].close();
        }
        players[channel] = null;
        tunes[channel] = null;
        paused[channel] = false;
    }

    private SoundPlayer() {
    }
}
