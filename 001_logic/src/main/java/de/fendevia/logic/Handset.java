/*
 * Holds device-wide input and font settings as public static fields that other code reads
 * directly. load reads a properties resource, parses a numeric handset id from it, fills the key
 * codes through loadKeys and then the fonts through loadFonts. Key codes start from the canvas's
 * own game-action mapping and are then overridden per handset id, so the fields hold their final
 * values only after load returns without throwing.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public final class Handset {
    /**
     * Handset id parsed from the configuration; 0 means not loaded or failed, because load resets
     * it to 0 before reading.
     */
    public static int platform;
    /**
     * The parsed configuration, kept after load so other code can read further settings from it,
     * such as the playfield size.
     */
    public static ResourceProperties config;
    public static Font fontLarge, fontPlain, fontBold, fontSmall, fontSmallBold;
    /**
     * Key codes that key handlers compare incoming codes against; keySoftLeft and keySoftRight are
     * assigned only inside loadKeys, so they keep their default 0 until load succeeds.
     */
    public static int keyUp, keyDown, keyRight, keyLeft, keyFire, keySoftLeft, keySoftRight;
    public static int keyNum1;
    public static int keyNum2;
    public static int keyNum3;
    public static int keyNum4;
    public static int keyNum5;
    public static int keyNum6;
    public static int keyNum7;
    public static int keyNum8;
    public static int keyNum9;
    static {
        // Number keys get the standard canvas codes at class initialization, so they can be
        // matched even before load; loadKeys later assigns the same values again.
        keyNum1 = Canvas.KEY_NUM1;
        keyNum2 = Canvas.KEY_NUM2;
        keyNum3 = Canvas.KEY_NUM3;
        keyNum4 = Canvas.KEY_NUM4;
        keyNum5 = Canvas.KEY_NUM5;
        keyNum6 = Canvas.KEY_NUM6;
        keyNum7 = Canvas.KEY_NUM7;
        keyNum8 = Canvas.KEY_NUM8;
        keyNum9 = Canvas.KEY_NUM9;
    }

    /**
     * Reads the configuration and sets up the keys and fonts of the handset.
     */
    public static void load(Canvas c) throws java.lang.IllegalStateException {
        // Resetting first means a failure in any later step leaves platform at 0 rather than at a
        // previous id.
        platform = 0;
        try {
            // Any exception from reading the resource is rethrown as an IllegalStateException that
            // carries the original exception's text.
            Handset.config = ResourceProperties.create("/config.properties");
        } catch (Exception e) {
            throw new IllegalStateException("Handset.load(Canvas): Error while reading Properties - " + e.toString());
        }
        // A value that is not a decimal integer makes Integer.parseInt throw NumberFormatException
        // here, which is not wrapped like the read error above.
        Handset.platform = (Integer.parseInt(Handset.config.getProperty("handset-id")));
        // An id of 0 is treated as failed detection.
        if (Handset.platform == 0) {
            throw new IllegalStateException("Handset.load(): Platform detection failed");
        }
        // Keys are loaded before fonts, so an unknown id throws IllegalArgumentException from
        // loadKeys and leaves the font fields unset.
        Handset.loadKeys(Handset.platform, c);
        Handset.loadFonts();
    }

    /**
     * All fonts use the proportional face; the fields receive large plain, medium plain and bold,
     * and small plain and bold variants.
     */
    private static void loadFonts() {
        Handset.fontLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        Handset.fontPlain = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Handset.fontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        Handset.fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Handset.fontSmallBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }

    /**
     * Initializes the Key-values for this Handset.
     */
    private static void loadKeys(int id, Canvas c) throws java.lang.IllegalArgumentException {
        // Directions and fire start from the canvas mapping of game actions to key codes; the
        // switch below may replace some or all of them with fixed codes.
        Handset.keyUp = c.getKeyCode(Canvas.UP);
        Handset.keyDown = c.getKeyCode(Canvas.DOWN);
        Handset.keyRight = c.getKeyCode(Canvas.RIGHT);
        Handset.keyLeft = c.getKeyCode(Canvas.LEFT);
        Handset.keyFire = c.getKeyCode(Canvas.FIRE);
        Handset.keyNum1 = Canvas.KEY_NUM1;
        Handset.keyNum2 = Canvas.KEY_NUM2;
        Handset.keyNum3 = Canvas.KEY_NUM3;
        Handset.keyNum4 = Canvas.KEY_NUM4;
        Handset.keyNum5 = Canvas.KEY_NUM5;
        Handset.keyNum6 = Canvas.KEY_NUM6;
        Handset.keyNum7 = Canvas.KEY_NUM7;
        Handset.keyNum8 = Canvas.KEY_NUM8;
        Handset.keyNum9 = Canvas.KEY_NUM9;
        // Every case ends in return, so exactly one body runs for a given id, and several ids
        // share a body; an id with no case reaches default and throws.
        switch (id) {
            case 1:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;
            // Replaces every direction and fire with fixed codes, discarding the values the canvas
            // reported.
            case 2:
                Handset.keyUp = 38;
                Handset.keyDown = 40;
                Handset.keyRight = 39;
                Handset.keyLeft = 37;
                Handset.keyFire = 10;
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;
            // Fixed negative codes replace the canvas mapping for all four directions and fire.
            case 11001:
            case 11002:
            case 11003:
            case 11005:
            case 11103:
            case 11104:
            case 11105:
                Handset.keyUp = -1;
                Handset.keyDown = -2;
                Handset.keyRight = -4;
                Handset.keyLeft = -3;
                Handset.keyFire = -5;
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;
            // Keeps the canvas directions and fire, but uses -1 and -4 as soft keys, the same
            // codes case 11001 assigns to up and right.
            case 12001:
            case 12002:
            case 12003:
            case 12100:
            case 12102:
            case 12103:
            case 12104:
                Handset.keySoftLeft = -1;
                Handset.keySoftRight = -4;
                return;

            case 13001:
            case 13002:
            case 13003:
            case 13004:
            case 13005:
            case 13006:
            case 13007:
            case 13008:
            case 13009:
            case 13010:
            case 13011:
            case 13012:
            case 13013:
            case 13014:
            case 13015:
            case 13100:
            case 13101:
            case 13102:
            case 13103:
            case 13104:
            case 13105:
            case 13106:
            case 13107:
            case 13108:
            case 13109:
            case 13110:
            case 13111:
            case 13112:
            case 13113:
            case 13114:
            case 13208:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;

            case 14001:
            case 14002:
            case 14003:
            case 14004:
            case 14005:
            case 14006:
            case 14007:
            case 14008:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;

            // Only up, down and fire are fixed here; left and right keep the values the canvas
            // reported.
            case 14100:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                Handset.keyFire = -5;
                Handset.keyUp = -1;
                Handset.keyDown = -2;
                return;
            case 15001:
            case 15002:
            case 15003:
            case 15004:
            case 15005:
                // The sign of the fire code reported by the canvas decides the sign of the soft
                // key codes: a fire code of -5 gives -21 and -22, while a fire code of 20 gives 21
                // and 22.
                if (Handset.keyFire < 0) {
                    Handset.keySoftLeft = -21;
                    Handset.keySoftRight = -22;
                } else {
                    Handset.keySoftLeft = 21;
                    Handset.keySoftRight = 22;
                }
                return;
            // Replaces all directions and fire, and uses a soft key pair found in no other case.
            case 15099:
                Handset.keyUp = -1;
                Handset.keyDown = -2;
                Handset.keyRight = -4;
                Handset.keyLeft = -3;
                Handset.keyFire = 13;
                Handset.keySoftLeft = -10;
                Handset.keySoftRight = -11;

                return;
            case 16001:
            case 16004:
            case 16005:
            case 16007:
            case 16008:
            case 16502:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;
            case 16002:
            case 16006:
                Handset.keySoftLeft = -202;
                Handset.keySoftRight = -203;
                return;
            case 16003:
            case 16501:
            case 16503:
                Handset.keySoftLeft = -202;
                Handset.keySoftRight = -203;
                return;
            case 17001:
                Handset.keySoftLeft = 0;
                Handset.keySoftRight = 0;
                return;

            case 18001:
            case 18002:
            case 18004:
                Handset.keySoftLeft = 21;
                Handset.keySoftRight = 22;
                return;
            case 18003:
            case 18005:
            case 18006:
            case 18007:
            case 18008:
                Handset.keySoftLeft = -21;
                Handset.keySoftRight = -22;
                return;
            // The left and right soft key codes are swapped compared with the -6 and -7 pairing
            // that most other cases use.
            case 19001:
            case 19002:
            case 19003:
            case 19004:
            case 19005:
                Handset.keySoftLeft = -7;
                Handset.keySoftRight = -6;
                return;

            case 20001:
                Handset.keySoftLeft = -21;
                Handset.keySoftRight = -22;
                return;
            case 21001:
            case 21002:
            case 22001:
            case 25001:
            case 25002:
            case 25003:
            case 26001:
                Handset.keySoftLeft = 57345;
                Handset.keySoftRight = 57346;
                return;
            case 23001:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;
            // Unlike the other cases, directions get small positive codes, fire gets a negative
            // code and the soft keys get positive codes.
            case 24001:
                Handset.keyUp = 1;
                Handset.keyDown = 6;
                Handset.keyRight = 5;
                Handset.keyLeft = 2;
                Handset.keyFire = -8;
                Handset.keySoftLeft = 113;
                Handset.keySoftRight = 111;
                return;
            case 26002:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;
            case 27001:
                Handset.keySoftLeft = -6;
                Handset.keySoftRight = -7;
                return;
            // Reached for any id not listed above; load lets this exception propagate to its
            // caller unwrapped.
            default:
                throw new IllegalArgumentException("Handset.loadKeys(): Ambiguous or unknown Platform");
        }  
    }

    /**
     * No instances.
     */
    private Handset() {
    }
};
