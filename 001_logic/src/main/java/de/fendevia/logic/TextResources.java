package de.fendevia.logic;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 *  This class opens resources through a singleton instance.
 * Handles also text size constraints, wraps text according
 * to a max width and takes care of texts with line breaks (<b>\n</b>).
 */
public final class TextResources {

    /** The static singleton instance */
	public static TextResources instance;

    /**
     * Wraps a given text according to a maximum length, using a specified
     * font. The length measuring also takes care of line breaks in the text (\n).
     * A '|' marks a possible break inside a word, which gets a hyphen when used.
     *
     * @param text The text to be wrapped
     * @param font The font used to display the text
     * @param lineLength The maximum line length (in pixels)
     * @return A <em>Vector</em> with wrapped game text lines ready to paint.
     */
    public static Vector wrapText(String text, Font font, int lineLength) {
        // early exit
        if (font.stringWidth(text) < lineLength &&
            text.indexOf('\n') < 0 && text.indexOf('|') < 0) {

            // Fast path: one line when the text is narrow enough and has no line or soft breaks.
            Vector lines = new Vector(1);
            lines.addElement(text);
            return lines;
        }

        // convert for iteration
        char[] textChars    = text.toCharArray();
        Vector lines        = new Vector(32, 16);
        int    lineWidth    = 0;
        int    wordWidth    = 0;
        boolean lastWasWrap = false;
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();

        // iterate over text
        for (int i = 0; i < textChars.length; i++) {

            // iterate over word
            if (textChars[i] != ' ' && textChars[i] != '\n' && textChars[i] != '\t' && textChars[i] != '|') {
                // '-' is kept in the word and also ends it, so the line may break right after a
                // hyphen.
                word.append(textChars[i]);
                wordWidth += font.charWidth(textChars[i]);
            }

            // word end reached
            if (   textChars[i] == ' ' || textChars[i] == '-'
                || textChars[i] == '|'
                || textChars[i] == '\n'|| textChars[i] == '\t'
                || i == textChars.length - 1) {

                if (textChars[i] == '|') {
                    // The hyphen width is reserved because the line may break at this '|'. It
                    // stays in lineWidth even when no break happens here.
                    wordWidth += font.charWidth('-');
                }

                // word does not fit anymore: emit the current line
                if (lineWidth+wordWidth > lineLength) {

                    // lastWasWrap still refers to the previous word, so the hyphen goes after a
                    // word that ended at '|'.
                    if (lastWasWrap) {
                        line.append('-');
                    }
                    // On overflow, lines are trimmed and empty ones are dropped.
                    String s = line.toString().trim();

                    // do not append empty line
                    if (s.length() > 0) {
                        lines.addElement(s);
                    }

                    // reset current line and it's length
                    line.delete(0, line.length());
                    lineWidth = 0;
                }

                lastWasWrap = (textChars[i] == '|');

                // append word itself
                line.append(word.toString());
                // A word wider than lineLength is still placed whole on its own line; words are
                // never split.
                lineWidth += wordWidth;

                // space after word
                if (textChars[i] == ' ') {
                    line.append(' ');
                    lineWidth += font.charWidth(' ');
                }

                // tab after word
                if (textChars[i] == '\t') {
                    // A tab becomes four spaces, both in the text and in the width.
                    line.append(' ').append(' ').append(' ').append(' ');
                    lineWidth += 4 * font.charWidth(' ');
                }

                // reset word length and it's width
                word.delete(0, word.length());
                wordWidth = 0;
            }

            // reset line buffer in case of \n
            if (textChars[i] == '\n') {
                // Unlike an overflow break, '\n' keeps empty lines, so blank lines survive.
                lines.addElement(line.toString().trim());
                line.delete(0, line.length());
                lineWidth = 0;
            }
        }

        // add any remaining words still in line buffer
        String s = line.toString().trim();
        if (s.length() > 0)
            lines.addElement(s);

        // done
        return lines;
    }

    /**
     * Instances come only from openResource().
     */
    private TextResources() {
    }

    private InputStream readResource(String resName) {
        // getResourceAsStream returns null when the resource does not exist.
        return getClass().getResourceAsStream(resName);
    }

    /**
     * Opens a resource at a specified resource path.
     *
     * @param resName Path name of the resource
     *
     * @return A stream pointing to the specified resource
     */
    public static InputStream openResource(String resName) {

        // create default implementation
        if (instance == null) {
            // The shared instance is created on first use.
            instance = new TextResources();
        }

        return instance.readResource(resName);
    }

}
