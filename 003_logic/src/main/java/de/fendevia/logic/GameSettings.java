package de.fendevia.logic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Holds global settings, strings, key codes and fonts as statics. Instances serve either as a
 * rectangle or as a highscore table, where height is the entry count and names and scores are
 * parallel arrays of that length.
 */
public class GameSettings {

	public int originX;
	public int originY;
	public int width;
	public int height;      // also used as the number of highscore entries
	public static MIDlet midlet;
	public static int[] tilesetIndices = { 0 };
	public static String[] tilesetNames;
	/**
	 * Positions in this array, not the values, are the motif bit numbers used by motifMask.
	 */
	public static int[] motifIndices = { 0, 4 };
	public static String[] motifFiles;
	public static String[] motifNames;
	public static String[] enabledMotifNames;
	public static GameSettings[] highscoreTables;
	/**
	 * Indexes modeNames and highscoreTables, and is persisted in the options record.
	 */
	public static int selectedMode;
	public static int languageIndex;

	public static int soundEnabled;

	public static int level;

	/**
	 * Bit i set means motifNames[i] is enabled. Java masks int shift counts to five bits, so only
	 * indices 0..31 are distinct; 32 would alias bit 0.
	 */
	public static int motifMask;

	public static String playerName;
	public static int handsetId;
	public static PropertyTable config;
	public static final int HANDSET_NOKIA_S40_V1 = 11001;
	public static final int HANDSET_NOKIA_S40_V2_LCD = 11002;
	public static final int HANDSET_NOKIA_S40_V2_GFX = 11003;
	public static final int HANDSET_NOKIA_S40_V3_LCD = 11103;
	public static final int HANDSET_NOKIA_S40_V3_GFX = 11104;
	public static final int HANDSET_NOKIA_S40_V5 = 11105;
	public static final int HANDSET_NOKIA_S60_V1_CLDC_10 = 12001;
	public static final int HANDSET_NOKIA_S60_V1_CLDC_11 = 12002;
	public static final int HANDSET_NOKIA_S60_V2_CLDC_10 = 12003;
	public static final int HANDSET_NOKIA_S60_V3 = 12100;
	public static final int HANDSET_NOKIA_S60_V3_NGAGE = 12102;
	public static final int HANDSET_NOKIA_S60_V3_NAVIRIDER = 12103;
	public static final int HANDSET_NOKIA_S60_V5 = 12104;
	public static final int HANDSET_MOTOROLA_A780 = 13001;
	public static final int HANDSET_MOTOROLA_V075MGR = 13002;
	public static final int HANDSET_MOTOROLA_V075MGS = 13003;
	public static final int HANDSET_MOTOROLA_V075MGT = 13004;
	public static final int HANDSET_MOTOROLA_V175 = 13005;
	public static final int HANDSET_MOTOROLA_V177 = 13006;
	public static final int HANDSET_MOTOROLA_V220MGS = 13007;
	public static final int HANDSET_MOTOROLA_V262M3 = 13008;
	public static final int HANDSET_MOTOROLA_V360 = 13009;
	public static final int HANDSET_MOTOROLA_V361M3 = 13010;
	public static final int HANDSET_MOTOROLA_V500 = 13011;
	public static final int HANDSET_MOTOROLA_V551M3 = 13012;
	public static final int HANDSET_MOTOROLA_V600 = 13013;
	public static final int HANDSET_MOTOROLA_V700 = 13014;
	public static final int HANDSET_MOTOROLA_V80 = 13015;
	public static final int HANDSET_MOTOROLA_E816 = 13100;
	public static final int HANDSET_MOTOROLA_V400P = 13101;
	public static final int HANDSET_MOTOROLA_V505 = 13102;
	public static final int HANDSET_MOTOROLA_V600P = 13103;
	public static final int HANDSET_MOTOROLA_V620 = 13104;
	public static final int HANDSET_MOTOROLA_V635M3 = 13105;
	public static final int HANDSET_MOTOROLA_V822W = 13106;
	public static final int HANDSET_MOTOROLA_V860M3 = 13107;
	public static final int HANDSET_SIEMENS_SLOW_GFX = 14001;
	public static final int HANDSET_SIEMENS_MEDIUM_GFX = 14002;
	public static final int HANDSET_SIEMENS_FAST_GFX = 14003;
	public static final int HANDSET_SIEMENS_FINGERNAIL_GFX = 14004;
	public static final int HANDSET_SIEMENS_MAIN_BUTTONS = 14005;
	public static final int HANDSET_SIEMENS_MAIN_BUTTONS_BLUETOOTH = 14006;
	public static final int HANDSET_SIEMENS_FAST_STRONG_GFX = 14007;
	public static final int HANDSET_SIEMENS_FAST_STRONG_GFX_MBC = 14100;
	public static final int HANDSET_SONYERICSSON_K700 = 15001;
	public static final int HANDSET_SONYERICSSON_K750 = 15002;
	public static final int HANDSET_SONYERICSSON_K750RR = 15003;
	public static final int HANDSET_SONYERICSSON_J2ME_PLATFORM3 = 15004;
	public static final int HANDSET_SONYERICSSON_J2ME_PLATFORM3_DEVICEBUGS = 15099;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM1A = 16001;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM1B = 16002;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM2B = 16003;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM1C = 16004;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM1D = 16005;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM2D = 16006;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM3B = 16501;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM3C = 16502;
	public static final int HANDSET_SAMSUNG_J2ME_PLATFORM3D = 16503;
	public static final int HANDSET_LG_J2ME_PLATFORM2 = 17001;
	public static final int HANDSET_AXON_SERIES60_LIKE = 18001;
	public static final int HANDSET_AXON_SERIES30_LIKE = 18002;
	public static final int HANDSET_AXON_BROMBY = 18003;
	public static final int HANDSET_AXON_ALPHA_NUMERIC = 18004;
	public static final int HANDSET_AXON_GENERIC = 18005;
	public static final int HANDSET_AXON_SYPRIS = 18006;
	public static final int HANDSET_AXON_BROMBY_PAY_ISSUE = 18007;
	public static final int HANDSET_BLACKBERRY_7290 = 19001;
	public static final int HANDSET_TSM_SAGEM_MY836X = 20001;
	public static final int HANDSET_NEC_7X_SERIES = 21001;
	public static final int HANDSET_NEC_6X_SERIES = 21002;
	public static final int HANDSET_NEC_5X_SERIES = 21003;
	public static final int HANDSET_NEC_2X_SERIES = 21004;
	public static final int HANDSET_NEC_1X_SERIES = 21005;
	public static final int HANDSET_KYOCERA_2600 = 22001;
	public static final char KEY_1 = '1';
	public static final char KEY_2 = '2';
	public static final char KEY_3 = '3';
	public static final char KEY_4 = '4';
	public static final char KEY_5 = '5';
	public static final char KEY_6 = '6';
	public static final char KEY_7 = '7';
	public static final char KEY_8 = '8';
	public static final char KEY_9 = '9';
	public static int keyUp;
	public static int keyDown;
	public static int keyRight;
	public static int keyLeft;
	public static int keyFire;
	public static int softKeyLeft;
	public static int softKeyRight;
	public static int key1 = KEY_1;
	public static int key2 = KEY_2;
	public static int key3 = KEY_3;
	public static int key4 = KEY_4;
	public static int key5 = KEY_5;
	public static int key6 = KEY_6;
	public static int key7 = KEY_7;
	public static int key8 = KEY_8;
	public static int key9 = KEY_9;

	public static Font fontLarge;

	public static Font fontMedium;

	public static Font fontBoldMedium;

	public static Font fontSmall;

	public static Font fontBoldSmall;

	public String[] names;
	public int[] scores;


	/**
	 * cellSize and cellOffset feed the last argument of removeCell. cellOffset is the base amount
	 * and cellSize is added per step in collapseColumns and slideTiles.
	 */
	public static int cellSize = 100;
	public static int cellOffset = 300;

	public static String creditsIntro;

	public static String companyName;

	public static String websiteUrl;

	public static String copyrightYear;

	public static String backLabel;

	public static String galleryLabel;

	public static String returnLabel;

	public static String lockedLabel;

	public static String clearedSuffix;

	public static String readyLabel;

	public static String finishedLabel;

	public static String gameOverLabel;

	public static String timeOutLabel;

	public static String pointsSuffix;

	public static String imageUnlockedLabel;

	public static String scoreLabel;

	public static String backToMenuLabel;

	public static String continueLabel;

	public static String welcomeText;

	public static String rulesHeading;

	public static String rulesText;

	public static String controlsHeading;

	public static String controlsText;

	public static String galleryHeading;

	public static String galleryText;

	public static String funText;

	public static String helpLabel;

	public static String backOptionLabel;

	public static String highscoreTitle;

	public static String resetQuestion;

	public static String cancelLabel;

	public static String resetLabel;

	public static String yesLabel;

	public static String noLabel;

	public static String nameLabel;

	public static String scoreHeader;

	public static String positionMessage;

	public static String congratulationsLabel;

	public static String nextLabel;

	public static String deleteLabel;

	public static String newGameLabel;

	public static String settingsLabel;

	public static String highscoresMenuLabel;

	public static String galleryMenuLabel;

	public static String helpMenuLabel;

	public static String infoLabel;

	public static String exitLabel;

	public static String resumeLabel;

	public static String selectLabel;

	public static String motifLabel;

	public static String languageLabel;

	public static String settingsTitle;

	public static String acceptLabel;

	public static String backSettingsLabel;




	/**
	 * The array length sets the number of highscore tables, and createRules matches "Standard"
	 * literally.
	 */
	public static String[] modeNames = {"Standard"};

	static {
		int[] gainStandard = { 0, 3, 5, 10, 20 };
		int[] gainWarp = { 0, 5, 10, 30 };
		int[] gainHell = { 0, 1 };
	}


	/**
	 * languageNames and languageCodes are parallel and must keep the same order and length.
	 */
	public static String[] languageNames = {
		"English",
		"Deutsch",
		"Fran\u00e7ais",
		"Espa\u00f1ol",
		"Italiano",
	};

	public static String[] languageCodes = { "en", "de", "fr", "es", "it" };      // en -> 0, de -> 1, fr -> 2, es -> 3, it -> 4


	private GameSettings() {
	}

	/**
	 * Rectangle use: names and scores stay null, so the highscore methods cannot be used on such
	 * an instance.
	 */
	public GameSettings(int originX, int originY, int width, int height) {
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;
	}


	// ----------------------------------------------------------------------------------------------------
	// Translates the string parameter according to the fitting graphic parameters into an array of strings
	// ----------------------------------------------------------------------------------------------------
	public static Vector wrapText (String someText, Font font, int width) {
		// Splits text into lines no wider than width pixels in the given font. The only exception
		// is a single word wider than width, which is kept whole. Tabs become four spaces. Empty
		// text with a positive width yields one empty line.
		Vector result = null;  // an array of strings which is able to be of any size and have a length
		int lineTextWidth;              // width of the current line in pixels
		StringBuffer lineBuffer;       // a line should fit on the display
		StringBuffer wordBuffer;       // a String with the length of a word
		int wordWidth, spaceWidth;

		char[] chars;

		// Short cut, fit it in one line.
		boolean oneLine = false;
		// Shortcut: text strictly narrower than width, with no newline and no soft hyphen, is
		// returned as the only line and is not trimmed. Tabs are not expanded on this path.
		if (font.stringWidth(someText) < width
			&& someText.indexOf('\n') < 0
            && someText.indexOf('|') < 0) {
			result = new Vector (1);
			result.addElement (someText);
			oneLine = true;
		}

		chars = someText.toCharArray();           // writes the string into an array

		if (!oneLine) {                           // in case the short-cut was not possible to apply (see above)
			result = new Vector (32, 16);
			boolean hyphen = false;
			lineTextWidth = 0;
			wordWidth = 0;

			lineBuffer = new StringBuffer();
			wordBuffer = new StringBuffer();

			//Watch the width of the spaces
			spaceWidth = font.charWidth (' ');


			for (int i=0; i<chars.length; i++) {
				// '-' is not in this exclusion list, so a hyphen stays at the end of its own word
				// and the break falls after it. '|' is never drawn; it only marks a possible
				// break.
				if (chars[i] != ' ' && chars[i] != '\n' && chars[i] != '\t'  && chars[i] != '|' )  {
					wordBuffer.append(chars[i]);
					wordWidth += font.charWidth (chars[i]);
				}

				// A word ends at a space, tab, '-', '|' or newline, and also at the last
				// character, so a final word with no trailing separator is still placed.
				if (chars[i] == ' ' || chars[i]== '-' || chars[i]== '|'  || chars[i] == '\n' || chars[i] == '\t'  || i == chars.length-1) {      // writes the word at the end of the line
					// A '|' is a soft hyphen. Its word is measured with the width of a '-' so the
					// word still fits if the line breaks right after it. That width stays in
					// lineTextWidth even when no break follows.
					if (chars[i]== '|')
						wordWidth += font.charWidth('-');

					// The break test runs before the word is appended. The current line is flushed
					// and the word starts the next line, so a word wider than the whole width
					// still gets a line of its own, unsplit.
					if (lineTextWidth+wordWidth > width) {
						// hyphen still describes the separator that ended the previous word. If
						// that was a '|', the line ends inside a split word and gets a visible
						// '-'.
						if (hyphen)
							lineBuffer.append ('-');

						String lineText;
						lineText = lineBuffer.toString().trim();
						// Lines emptied by wrapping are dropped. This happens, for example, when
						// the very first word is already too wide.
						if (lineText.length() > 0)
							result.addElement (lineText);       // adds a new element to the array
						lineBuffer.delete (0, lineBuffer.length());
						lineTextWidth = 0;
					}
					// hyphen is set only after the break test, so it refers to the word just
					// appended and is read at the next break.
					hyphen = chars[i] =='|';
					lineBuffer.append(wordBuffer.toString());
					lineTextWidth += wordWidth;

					if (chars[i] == ' ') {
						lineBuffer.append (' ');                // adds a space if available
						lineTextWidth += spaceWidth; // adds the space width to the number of pixels
					}
					if (chars[i] == '\t') {
						lineBuffer.append(' ');
						lineBuffer.append(' ');
						lineBuffer.append(' ');
						lineBuffer.append(' ');
						lineTextWidth += spaceWidth*4;
					}
					wordBuffer.delete(0,wordBuffer.length());
					wordWidth = 0;                                 // clears the word
				}

				// A newline is handled after its word has been appended. The forced line is added
				// even when empty, so "a\n\nb" gives "a", "", "b".
				if (chars[i] == '\n') {
					result.addElement (lineBuffer.toString().trim());
					lineBuffer.delete (0, lineBuffer.length());
					lineTextWidth = 0;
				}
			}

			String lineText;
			lineText = lineBuffer.toString().trim();
			if (lineText.length() > 0)
				result.addElement (lineText);
		}

		return result;
	}


	/* ----------------------------------------------------------------------
	The starting of the maintenance of the game settings
	-------------------------------------------------------------------------- */
	public static void start (MIDlet midlet) {
		// Order matters. config comes from loadHandset, which must run before this. motifNames and
		// motifMask must exist before updateEnabledMotifs. languageIndex comes from loadOptions.
		GameSettings.midlet = midlet;
		loadTilesets();
		loadMotifs();
		loadOptions();           // loads the saved options
		// Example: 10 columns by 12 rows gives 120 cells.
		GameScene.fieldCellCount = Integer.parseInt (config.getString ("playfield_cols")) * Integer.parseInt (config.getString ("playfield_rows"));


		GameScene.crushThreshold = 65;
		// A 10x10 field (100 cells) gets 85. Only fields larger than 100 cells get 90.
		GameScene.bonusThreshold = (GameScene.fieldCellCount > 100) ? 90 : 85;
		// Runs after fieldCellCount is set, because default highscores are derived from it.
		loadHighscores();
		updateEnabledMotifs();
		loadStrings(languageCodes[languageIndex], midlet);
	}

	// Loads the tilesets 
	public static void loadTilesets() {
		Vector scenes, captions;
		Image explosion, cursor;

		// Tilesets are pushed onto the Scene stack, and tilesetNames is built from the whole
		// stack, so a second call would list duplicates.
		scenes = GameSettings.splitString (config.getString ("tilesets"), ',', true);
		GameSettings.splitString (config.getString ("tilesetsalpha"), ',', true);
		captions = GameSettings.splitString (config.getString ("tilesetnames"), ',', true);
		explosion = GameSettings.loadImage ("/explosion.png");
		cursor = GameSettings.loadImage ("/cursor.png");


		for (int i=0; i < GameSettings.tilesetIndices.length; i++) {
			int id;
			String caption;
			String imageName;

			id = GameSettings.tilesetIndices[i];
			// Each id in tilesetIndices must be smaller than the number of entries in the
			// "tilesets" and "tilesetnames" lists.
			caption = (String)captions.elementAt (id);
			imageName = (String)scenes.elementAt (id);
			Scene.push (new AnimatedSprite (caption, 8, GameSettings.loadImage (imageName), 9, explosion, 4, cursor));
		}

		GameSettings.tilesetNames = new String[Scene.stackSize()];
		for (int i=0; i < Scene.stackSize(); i++)
			GameSettings.tilesetNames[i] = Scene.stackAt(i).getTitle();
	}

	// Loading the pictures
	public static void loadMotifs() {
		Vector images, captions;

		images = GameSettings.splitString (config.getString ("motifs"), ',', true);
		captions = GameSettings.splitString (config.getString ("motifnames"), ',', true);

		// Entry i of motifFiles and motifNames comes from entry motifIndices[i] of the config
		// lists. i is also the bit number in motifMask.
		GameSettings.motifFiles = new String[GameSettings.motifIndices.length];
		GameSettings.motifNames = new String[GameSettings.motifIndices.length];
		for (int i=0; i < GameSettings.motifIndices.length; i++) {
			int id;

			id = GameSettings.motifIndices[i];
			GameSettings.motifFiles[i] = (String)images.elementAt (id);
			GameSettings.motifNames[i] = (String)captions.elementAt (id);
		}
	}

	// resets the options
	public static void resetOptions() {
		selectedMode = 0;  // Standard type of game
		soundEnabled = 0; // no sound
		// The locale property may be absent. localeToIndex maps null to 0.
		languageIndex = localeToIndex(System.getProperty("microedition.locale"));     // language of the device
		level = 0;  // the first level
		motifMask = 0; // no motifs enabled
	}


	// resetting the high scores list
	public static void resetHighscores() {
		highscoreTables = new GameSettings[modeNames.length];
		for (int i=0; i < highscoreTables.length; i++) {
			// One table per mode, five entries each. The extra ints are ignored.
			highscoreTables[i] = new GameSettings (5, 0,0,0,0);
			initHighscoreTable(i);      // init
		}
		// playerName is set to "" because saveHighscores writes it with writeUTF, which rejects
		// null.
		playerName = "";

	}


	// Builds the list of names of the enabled motifs
	public static void updateEnabledMotifs() {
		// With no motif enabled the list still holds the first motif, so it is never empty.
		if (motifMask == 0) {
			GameSettings.enabledMotifNames = new String[1];
			GameSettings.enabledMotifNames[0] = GameSettings.motifNames[0];
			return;
		}

		int count;

		count = 0;
		// The first pass counts and the second fills, so the array has exactly the enabled
		// entries. Mask bits beyond motifNames are ignored.
		for (int i=0; i < GameSettings.motifNames.length; i++) {
			if (GameSettings.isMotifEnabled(i))
				count++;
		}

		GameSettings.enabledMotifNames = new String[count];
		count = 0;
		for (int i=0; i < GameSettings.motifNames.length; i++) {
			if (GameSettings.isMotifEnabled(i)) {
				GameSettings.enabledMotifNames[count] = GameSettings.motifNames[i];
				count++;
			}
		}
	}

	// Returns the array with the file names of the images
	public static String[] getMotifFiles() {
		return GameSettings.motifFiles;
	}


	// array with the names of the motifs 
	public static String[] getMotifNames() {
		return GameSettings.motifNames;
	}

	//  Array with the names of the language
	public static String[] getLanguageNames() {
		return GameSettings.languageNames;
	}

	/**
	This function maps a Locale program parameter onto an index in our language code
	array.
	 */
	public static int localeToIndex (String locale) {
		if (locale == null)
			return 0;

		// Only the first two letters count, lowercased: "de-DE" gives 1, and an unlisted language
		// such as "pt" gives 0.
		String localeHeader = locale.substring (0, 2).toLowerCase();

		//Find the one that matches
		for (int i=0; i<languageCodes.length; i++)
			if (localeHeader.equals (languageCodes[i]))
				return i;

		//Non found, select default
		return 0;

	}


	// Get index of the language
	public static int getLanguageIndex() {
		return GameSettings.languageIndex;
	}


	// Sets the language and reloads the strings
	public static void setLanguageIndex(int index) {
		// index must be valid for languageCodes. The strings change at once, but the choice is
		// only persisted by saveOptions.
		GameSettings.languageIndex = index;
		GameSettings.loadStrings(languageCodes[index], midlet);
	}

	// get the sound option
	public static int getSoundEnabled() {
		return soundEnabled;
	}

	// save the options
	public static void saveOptions() {
		//DataOutputStream is needed to save the data
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		byte[] bytes = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			// Options record layout: five big-endian ints, 20 bytes, in this order. loadOptions
			// reads the same order, so any change must be made in both places.
			dos.writeInt(selectedMode);
			dos.writeInt(soundEnabled);
			dos.writeInt(languageIndex);
			dos.writeInt(level);
			dos.writeInt(motifMask);

			bytes = baos.toByteArray();
			dos.close();
			dos = null;
		} catch (IOException e) {
			return;
		}

		// Access the record storing and write the values into it
		try {
			RecordStore rs = RecordStore.openRecordStore("BIKINICRUSHEROPTIONS", true);
			try {
				// The store only ever gets one record. Later saves overwrite the first id the
				// enumeration returns.
				if (rs.getNumRecords() == 0) {

					// No record exists yet, create a new one
					rs.addRecord(bytes, 0, bytes.length);
				} else {

					// A record exists, update it
					// bytes contain the new values
					RecordEnumeration e = rs.enumerateRecords(null, null, false);

					rs.setRecord(e.nextRecordId(), bytes, 0,
							bytes.length);

					//Clean-up
					e.destroy();
					e = null;
				}
			} finally {
				// The store is closed even when the write fails. Storage errors are swallowed, so
				// the options just stay unsaved.
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException e) {

		} catch (RecordStoreNotFoundException e) {

		} catch (RecordStoreException e) {

		}
	}


	// Load again the options which are saved
	public static void loadOptions() {
		// Access the record storage and read out the stored data.
		try {

			// false: a missing store is not created but raises RecordStoreNotFoundException, which
			// leads to the defaults.
			RecordStore rs = RecordStore.openRecordStore("BIKINICRUSHEROPTIONS", false);
			byte[] storeData = null;


			RecordEnumeration e = rs.enumerateRecords(null, null, false);
			storeData = e.nextRecord();

			e.destroy();
			e = null;
			rs.closeRecordStore();

			// A record shorter than 20 bytes raises EOFException here. resetOptions then
			// overwrites any fields already read.
			try {

				//Read the values
				ByteArrayInputStream bais
					= new ByteArrayInputStream(storeData);
				DataInputStream dis = new DataInputStream(bais);

				selectedMode = dis.readInt();
				soundEnabled = dis.readInt();
				languageIndex = dis.readInt();
				level = dis.readInt();
				motifMask = dis.readInt();

				//Clean up
				dis.close();
				dis = null;
				bais = null;
			} catch (IOException e2) {
				GameSettings.resetOptions();     // set the defaults
			}
		} catch (RecordStoreFullException e) {
			return;
		} catch (RecordStoreNotFoundException e) {
			GameSettings.resetOptions();     // set the defaults
		} catch (RecordStoreException e) {
			GameSettings.resetOptions();      // set the defaults
		}
	}


	// Save the score list
	public static void saveHighscores() {
		//DataOutputStream is needed to save the data
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;

		byte[] bytes = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			// Highscore record layout: per mode an int count, then count pairs of UTF name and int
			// score, then the UTF player name. playerName must not be null, since writeUTF rejects
			// null.
			for (int i = 0; i < highscoreTables.length; i++)
				highscoreTables[i].writeTo(dos);

			dos.writeUTF(playerName);

			bytes = baos.toByteArray();
			dos.close();
			dos = null;
		} catch (IOException e) {
			return;
		}

		// Accesses the record store for saving
		try {
			RecordStore rs = RecordStore.openRecordStore("BIKINICRUSHERHISCORES", true);
			try {
				if (rs.getNumRecords() == 0) {

					// No record exists yet, create a new one
					rs.addRecord(bytes, 0, bytes.length);
				} else {

					// A record exists, update it
					// Bytes contain the new values
					RecordEnumeration e = rs.enumerateRecords(null, null, false);
					rs.setRecord(e.nextRecordId(), bytes, 0,
							bytes.length);
					//Clean-up
					e.destroy();
					e = null;
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException e) {

		} catch (RecordStoreNotFoundException e) {

		} catch (RecordStoreException e) {
		}
	}



	// Array with the highscore lists
	public static GameSettings[] getHighscoreTables() {
		return GameSettings.highscoreTables;
	}


	public static void loadHighscores() {
		// Access the record storage and read out the stored data.
		try {

			RecordStore rs = RecordStore.openRecordStore("BIKINICRUSHERHISCORES", false);
			byte[] storeData = null;


			RecordEnumeration e = rs.enumerateRecords(null, null, false);
			storeData = e.nextRecord();

			e.destroy();
			e = null;
			rs.closeRecordStore();

			try {

				//Read the values
				ByteArrayInputStream bais
					= new ByteArrayInputStream(storeData);
				DataInputStream dis = new DataInputStream(bais);

				// Exactly one table is read per entry in modeNames, so changing the mode count
				// changes how a stored record is parsed.
				GameSettings.highscoreTables = new GameSettings[GameSettings.modeNames.length];
				for (int i = 0; i < GameSettings.highscoreTables.length; i++) {
					// The five-entry size is only a placeholder. readFrom replaces it with the
					// stored count.
					GameSettings.highscoreTables[i] = new GameSettings (5, 0, 0, 0, 0);
					GameSettings.highscoreTables[i].readFrom(dis);
				}

				playerName = dis.readUTF();

				//Clean up
				dis.close();
				dis = null;
				bais = null;
			} catch (IOException e2) {
				// Truncated data discards any partly read tables and rebuilds the defaults.
				GameSettings.resetHighscores();                // initializes an empty highscore list
			}
		} catch (RecordStoreFullException e) {
			return;
		} catch (RecordStoreNotFoundException e) {
			GameSettings.resetHighscores();                // initializes an empty highscore list
		} catch (RecordStoreException e) {
			GameSettings.resetHighscores();                // initializes an empty highscore list
		}
	}


	public static int getSelectedMode() {
		return GameSettings.selectedMode;
	}


	public static Vector createRules() {
		Vector rules;

		rules = new Vector();
		rules.addElement (new ScoreScene(null));
		// The range selector is only added in the mode named exactly "Standard". The order of the
		// rules is kept as added.
		if (GameSettings.modeNames[GameSettings.selectedMode].equals ("Standard"))
			rules.addElement (new RangeSelector());
		rules.addElement (new SuperBonusScene(null));


		return rules;
	}


	public static void setLevel(int lvl) {
		GameSettings.level = lvl;
	}


	public static int getLevel() {
		return GameSettings.level;
	}


	/**
	Switch a motif on or off.
	@param motifIndex The index of the motif to switch on or off
	@param enabled true to enable the motif, false to disable it
	 */
	public static void setMotifEnabled (int motifIndex, boolean enabled) {
		if (enabled)
			GameSettings.motifMask |= (1<<motifIndex);
		else
			GameSettings.motifMask &= ~(1<<motifIndex);

		// The derived name list is rebuilt at once. The mask is only persisted by saveOptions.
		GameSettings.updateEnabledMotifs();
	}

	// Checks whether a picture is selected from the menu
	public static boolean isMotifEnabled (int motifIndex) {
		return ((motifMask & (1<<motifIndex)) != 0);
	}

	public static String getPlayerName() {
		return GameSettings.playerName;
	}


	// set the player name
	public static void setPlayerName(String s) {
		GameSettings.playerName = s;
	}


	// fills the Highscore table with values
	public static void initHighscoreTable(int mode) {
		GameSettings.highscoreTables[mode].clear();     // current score list is reset

		int entries = GameSettings.highscoreTables[mode].getCount();
		// Default scores span up to fieldCellCount*6, rounded down to a multiple of 50. Example:
		// 120 cells gives range 700 and, with 5 entries, offset 140, so the scores are 140, 280,
		// 420, 560, 700.
		int range = GameScene.fieldCellCount*6/50*50;
		// entries must be at least 2, since the loop divides by entries-1.
		int offset = range / entries;

		// Default entries are generated with scores between offset and range
		for (int i=0; i<entries; i++) {
			int score;
			// With fewer than 9 cells the range is 0, every score is 0, and findInsertPosition
			// rejects them all, so the table stays as clear() left it.
			score = offset + (range - offset) * i / (entries-1);
			// Scores are inserted in ascending order. Each one lands at index 0, so the table ends
			// descending: 700, 560, 420, 280, 140.
			GameSettings.highscoreTables[mode].insert("EGS", score);
		}
	}

	public static void loadHandset (Canvas canvas)     throws IllegalStateException      // for adaption to different devices
	{

		// Read out the config file
		GameSettings.handsetId = 0;
		try {
			GameSettings.config = PropertyTable.loadResource ("/config.properties");
		} catch (IOException e) {
			throw new IllegalStateException ("Handset.load(Canvas): Error while reading Properties");
		}
		// Id 0 is rejected here. An id not handled in loadKeys is rejected there.
		GameSettings.handsetId = Integer.parseInt(GameSettings.config.getString ("handset-id"));

		//Plausibility check
		if (GameSettings.handsetId == 0)
			throw new IllegalStateException ("Handset.load(): Platform detection failed");

		//Deploy key map
		GameSettings.loadKeys (GameSettings.handsetId, canvas);

		//Load the fonts
		GameSettings.loadFonts();
	}

	// Creates the fonts used by the game
	public static void loadFonts() {
		GameSettings.fontLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		GameSettings.fontMedium = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		GameSettings.fontBoldMedium = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		GameSettings.fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		GameSettings.fontBoldSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	}


	// preloading of the keys
	public static void loadKeys (int handsetId, Canvas canvas) throws IllegalArgumentException
	{

		// Game-action codes come from the canvas first. Some handset ids then replace them with
		// fixed codes.
		GameSettings.keyUp = canvas.getKeyCode (Canvas.UP) ;
		GameSettings.keyDown = canvas.getKeyCode (Canvas.DOWN);
		GameSettings.keyRight = canvas.getKeyCode (Canvas.RIGHT);
		GameSettings.keyLeft = canvas.getKeyCode (Canvas.LEFT);
		GameSettings.keyFire = canvas.getKeyCode (Canvas.FIRE);

		// Digit keys are reset to the characters '1'..'9', which are the MIDP KEY_NUM1..KEY_NUM9
		// codes 49..57.
		GameSettings.key1 = KEY_1;
		GameSettings.key2 = KEY_2;
		GameSettings.key3 = KEY_3;
		GameSettings.key4 = KEY_4;
		GameSettings.key5 = KEY_5;
		GameSettings.key6 = KEY_6;
		GameSettings.key7 = KEY_7;
		GameSettings.key8 = KEY_8;
		GameSettings.key9 = KEY_9;

		switch (handsetId) {
			case 1:
				GameSettings.softKeyLeft = -6;
				GameSettings.softKeyRight = -7;
				break;
			case HANDSET_NOKIA_S40_V1:
			case HANDSET_NOKIA_S40_V2_LCD:
			case HANDSET_NOKIA_S40_V2_GFX:
			case HANDSET_NOKIA_S40_V3_LCD:
			case HANDSET_NOKIA_S40_V3_GFX:
			case HANDSET_NOKIA_S40_V5:
				GameSettings.keyUp = -1;
				GameSettings.keyDown = -2;
				GameSettings.keyRight = -4;
				GameSettings.keyLeft = -3;
				GameSettings.keyFire = -5;
				GameSettings.softKeyLeft = -6;
				GameSettings.softKeyRight = -7;
				break;
			case HANDSET_NOKIA_S60_V1_CLDC_10:
			case HANDSET_NOKIA_S60_V1_CLDC_11:
			case HANDSET_NOKIA_S60_V2_CLDC_10:
			case HANDSET_NOKIA_S60_V3:
			case HANDSET_NOKIA_S60_V3_NGAGE:
			case HANDSET_NOKIA_S60_V3_NAVIRIDER:
			case HANDSET_NOKIA_S60_V5:
				GameSettings.softKeyLeft = -1;
				GameSettings.softKeyRight = -4;
				break;
			case HANDSET_MOTOROLA_A780:
			case HANDSET_MOTOROLA_V075MGR:
			case HANDSET_MOTOROLA_V075MGS:
			case HANDSET_MOTOROLA_V075MGT:
			case HANDSET_MOTOROLA_V175:
			case HANDSET_MOTOROLA_V177:
			case HANDSET_MOTOROLA_V220MGS:
			case HANDSET_MOTOROLA_V262M3:
			case HANDSET_MOTOROLA_V360:
			case HANDSET_MOTOROLA_V361M3:
			case HANDSET_MOTOROLA_V500:
			case HANDSET_MOTOROLA_V551M3:
			case HANDSET_MOTOROLA_V600:
			case HANDSET_MOTOROLA_V700:
			case HANDSET_MOTOROLA_V80:
			case HANDSET_MOTOROLA_E816:
			case HANDSET_MOTOROLA_V400P:
			case HANDSET_MOTOROLA_V505:
			case HANDSET_MOTOROLA_V600P:
			case HANDSET_MOTOROLA_V620:
			case HANDSET_MOTOROLA_V635M3:
			case HANDSET_MOTOROLA_V822W:
			case HANDSET_MOTOROLA_V860M3:
				GameSettings.softKeyLeft = -6;
				GameSettings.softKeyRight = -7;
				break;
			case HANDSET_SIEMENS_SLOW_GFX:
			case HANDSET_SIEMENS_MEDIUM_GFX:
			case HANDSET_SIEMENS_FAST_GFX:
			case HANDSET_SIEMENS_FINGERNAIL_GFX:
			case HANDSET_SIEMENS_MAIN_BUTTONS:
			case HANDSET_SIEMENS_MAIN_BUTTONS_BLUETOOTH:
			case HANDSET_SIEMENS_FAST_STRONG_GFX:
			case HANDSET_SIEMENS_FAST_STRONG_GFX_MBC:
				GameSettings.softKeyLeft = -6;
				GameSettings.softKeyRight = -7;
				break;
			case HANDSET_SONYERICSSON_K700:
			case HANDSET_SONYERICSSON_K750:
			case HANDSET_SONYERICSSON_K750RR:
			case HANDSET_SONYERICSSON_J2ME_PLATFORM3:
				// The sign of the FIRE code reported by the canvas decides the sign of the soft
				// key codes, so keyFire must be read before this switch.
				if (GameSettings.keyFire < 0) {
					GameSettings.softKeyLeft = -21;
					GameSettings.softKeyRight = -22;
				} else {
					GameSettings.softKeyLeft = 21;
					GameSettings.softKeyRight = 22;
				}
				break;
			case HANDSET_SONYERICSSON_J2ME_PLATFORM3_DEVICEBUGS:
				GameSettings.keyUp = -1;
				GameSettings.keyDown = -2;
				GameSettings.keyRight = -4;
				GameSettings.keyLeft = -3;
				GameSettings.keyFire = 13;
				GameSettings.softKeyLeft = -10;
				GameSettings.softKeyRight = -11;
				break;
			case HANDSET_SAMSUNG_J2ME_PLATFORM1A:
			case HANDSET_SAMSUNG_J2ME_PLATFORM1C:
			case HANDSET_SAMSUNG_J2ME_PLATFORM1D:
			case HANDSET_SAMSUNG_J2ME_PLATFORM3C:
				GameSettings.softKeyLeft = -6;
				GameSettings.softKeyRight = -7;
				break;
			case HANDSET_SAMSUNG_J2ME_PLATFORM1B:
			case HANDSET_SAMSUNG_J2ME_PLATFORM2D:
				GameSettings.softKeyLeft = -202;
				GameSettings.softKeyRight = -203;
				break;
			case HANDSET_SAMSUNG_J2ME_PLATFORM2B:
			case HANDSET_SAMSUNG_J2ME_PLATFORM3B:
			case HANDSET_SAMSUNG_J2ME_PLATFORM3D:
				GameSettings.softKeyLeft = -202;
				GameSettings.softKeyRight = -203;
				break;
			case HANDSET_LG_J2ME_PLATFORM2:
				// 0 leaves these handsets without usable soft key codes.
				GameSettings.softKeyLeft = 0;
				GameSettings.softKeyRight = 0;
				break;
			case HANDSET_AXON_SERIES60_LIKE:
			case HANDSET_AXON_SERIES30_LIKE:
			case HANDSET_AXON_ALPHA_NUMERIC:
				GameSettings.softKeyLeft = 21;
				GameSettings.softKeyRight = 22;
				break;
			case HANDSET_AXON_BROMBY:
			case HANDSET_AXON_GENERIC:
			case HANDSET_AXON_SYPRIS:
			case HANDSET_AXON_BROMBY_PAY_ISSUE:
				GameSettings.softKeyLeft = -21;
				GameSettings.softKeyRight = -22;
				break;
			case HANDSET_BLACKBERRY_7290:
				GameSettings.softKeyLeft = -7;
				GameSettings.softKeyRight = -6;
				break;
			case HANDSET_TSM_SAGEM_MY836X:
				GameSettings.softKeyLeft = -21;
				GameSettings.softKeyRight = -22;
				break;
			case HANDSET_NEC_7X_SERIES:
			case HANDSET_NEC_6X_SERIES:
			case HANDSET_NEC_5X_SERIES:
			case HANDSET_NEC_2X_SERIES:
			case HANDSET_NEC_1X_SERIES:
			case HANDSET_KYOCERA_2600:
				GameSettings.softKeyLeft = 0xe001;
				GameSettings.softKeyRight = 0xe002;
				break;
				default:
						throw new IllegalArgumentException ("Handset.loadKeys(): Ambiguous or unknown Platform");
			}
	}

	/**
	Creates a new highscore table.
	@param count Number of entries to store
	 */
	public GameSettings (int count, int p1, int p2, int p3, int p4) {
		// The four trailing ints are ignored. count sets both array sizes.
		this.height = count;

		this.names = new String[this.height];
		this.scores = new int[this.height];

		// clear() fills names with "" so getName never returns null for a new table.
		this.clear();
	}

	/**
	Get the number of entries of the highscore table.
	@return Number of entries
	 */
	public int getCount() {
		return this.height;
	}

	/**
	Retrieve the name associated with an entry.
	@param index The index of the entry. Must be smaller than the return value of getCount().
	@return The name of the person to which this high score belongs or an empty String if no entry is available
	 */
	public String getName (int index) {
		return this.names[index];
	}


	// Retrieve the score of an entry
	public int getScore (int index) {
		return this.scores[index];
	}


	//Reset the existing table
	public void clear() {
		for (int i=0; i<this.height; i++) {
			this.names[i] = "";
			this.scores[i] = 0;
		}
	}


	/**
	Check qualification for entry.
	@param score
	@return true if the given score qualifies for the table
	 */
	public boolean qualifies (int score) {
		if (this.findInsertPosition (score) >= 0)
			return true;
		else
			return false;
	}


	/**
	Get index if the score is reached for an entry.
	@param score Score
	@return The index, -1 if no entry is reached
	 */
	public int findInsertPosition (int score) {
		// Scores of zero or below never qualify, so cleared zero slots can only be filled by
		// positive scores.
		if (score <= 0)
			return -1;

		int index;

		index=0;
		// The table is kept in descending order. The scan stops at the first score not greater, so
		// a tie goes above the existing equal entry. Example: [500,300,300,100,0] with 300 gives
		// index 1; with 50 it gives 4.
		while (index < this.height && this.scores[index] > score)
			index++;

		//check whether an element has been found
		if (index < this.height)
			return index;
		else
			return -1;
	}


	public void insert (String name, int score) {
		int index;

		index = this.findInsertPosition (score);    // finds the position for the score
		if (index >= 0) {
			// there are already elements inside, so they must be moved
			for (int i = this.height-1; i > index; i--) {
				this.names[i] = this.names[i-1];
				this.scores[i] = this.scores[i-1];
			}

			// write the new elements in the list
			this.names[index] = name;
			this.scores[index] = score;
		}
	}


	public void writeTo (DataOutputStream out) throws IOException {
		out.writeInt (this.height);

		for (int i=0; i<this.height; i++) {
			out.writeUTF (this.names[i]);
			out.writeInt (this.scores[i]);
		}
	}


	public void readFrom (DataInputStream in) throws IOException {
		// The stored count becomes height and sizes both arrays, which keeps names, scores and
		// height consistent.
		this.height = in.readInt();
		this.names = new String[this.height];
		this.scores = new int[this.height];

		for (int i=0; i<this.height; i++) {
			this.names[i] = in.readUTF();
			this.scores[i] = in.readInt();
		}
	}


	public GameSettings (int p1, int p2, int p3, int p4, int p5, int p6) {
	}


	public static void collapseColumns (Playfield box, int width) {
		int range = 0;


		// Works along the columns from the right
		for (int i=width-1; i>=0; i--) {
			// Moves every column that is not empty
			if (!box.isColumnEmpty (i)) {
				for (int j=0; j<box.getRows(); j++)
					box.removeCell (i, j, width, j, range*GameSettings.cellSize + GameSettings.cellOffset);
				width--;
			}
			// range also counts empty columns, so the last argument is 300, 400, 500, ... by scan
			// position (cellSize 100, cellOffset 300), not by moved-column count.
			range++;
		}

	}


	/**
	 * Closes the gaps in one column between rows top and bottom by moving the tiles above them
	 * down. The range passed in is returned unchanged when bottom < top.
	 */
	public static int slideTiles (Playfield playfield, int top, int bottom, int columnIndex, int range) {
		int limit;

		// Is there anything to do at all?
		if (bottom < top)
			return (range);

		// finds the place where the empty space starts
		limit = -1;
		// limit becomes the lowest empty row (largest j) in top..bottom, or -1 if the range has no
		// gap. With -1 the loop below does not run.
		for (int j=top; j<=bottom; j++)
			if (playfield.getCell (columnIndex, j) == null)
			  limit = j;

		// Moves the tiles above down into the empty space
		for (int j=limit; j>=0; j--) {
			// The scan walks from limit up to row 0, not just to top. Each tile found drops to
			// limit, and limit rises by one. Example with rows 0..4 = A, -, B, -, C: B moves to 3
			// and A moves to 2.
			if (playfield.getCell(columnIndex, j) != null) {
				playfield.removeCell (columnIndex, j, columnIndex, limit, range+GameSettings.cellOffset);
				// Each moved tile gets cellSize more delay than the one before. The sum is
				// returned so the caller can chain delays across columns. In the example above,
				// range grows by 200.
				range += GameSettings.cellSize;
				limit--;
			}
		}

		return (range);
	}


	/**
	Load an image from the JAR archive.
	@param path Image path  
	@return The image, or null if it could not be loaded
	 */
	public static Image loadImage (String path) {
		Image image; 

		try {
			// Returns null when the resource cannot be read, and callers get that null.
			image = Image.createImage (path); 
		} catch (IOException e) { image = null; }

		return image;
	}



	/**
	Extended text rendering with support for outlines and drop shadows.
	@param g Graphics context to write to
	@param text String to write
	@param colorBase Primary base color (AARRGGBB) used for text
	@param outlineColor Base color used for outline
	@param shadowBase Primary base color (AARRGGBB) used for shadow
	@param flags Bitset (&2:drop shadow, &1:outline)
	@param x Starting x coordinate
	@param y Starting y coordinate
	@param origin Origin of reference point coordinate system
	 */
	public static void drawStyledText (Graphics g, String text, int colorBase, int outlineColor, int shadowBase, int flags, int x, int y, int origin) {
		//Do we need a drop shadow?
		if ((flags&2) != 0) {
			//Offsets
			int offset,
				innerRing;

			//Determine flags
			offset = ((flags&1) != 0) ? 2 : 1;
			// With an outline the shadow sits 2 px away and gets its own ring of four copies, so
			// it shows beyond the outline. Without an outline the shadow is 1 px away. Both flags
			// cost ten drawString calls.
			innerRing = ((flags&1) != 0) ? 1 : 0;

			//Draw the drop shadow
			g.setColor (shadowBase);
			g.drawString (text, x+offset, y+offset, origin);

			//Draw inner ring
			if (innerRing > 0) {
				g.drawString (text, x-1+offset, y+offset, origin);
				g.drawString (text, x+1+offset, y+offset, origin);
				g.drawString (text, x+offset, y-1+offset, origin);
				g.drawString (text, x+offset, y+1+offset, origin);
			}
		}

		//Do we need an outline?
		if ((flags&1) != 0) {
			//Draw the outline
			g.setColor (outlineColor);
			g.drawString (text, x-1, y, origin);
			g.drawString (text, x+1, y, origin);
			g.drawString (text, x, y-1, origin);
			g.drawString (text, x, y+1, origin);
		}

		//Draw the main text
		g.setColor (colorBase);
		// Drawn last so the main text covers the shadow and the outline.
		g.drawString (text, x, y, origin);
	}


	/**
	Interpolate two colors.
	@param base The base color
	@param overlay The upper color
	@param fraction 8-bit fixed point between base color (0) and top color (0x100)
	@return The interpolated color
	 */
	public static int blendColor (int base, int overlay, int fraction) {
		int alphaBase, alphaTop, redBase, redTop, greenBase, greenTop, blueBase, blueTop;

		// >>> keeps the alpha byte from sign-extending. Channels are not masked after blending, so
		// fraction must stay within 0..0x100 or a channel spills into its neighbour.
		alphaBase = (base & 0xff000000) >>> 24;
		alphaTop = (overlay & 0xff000000) >>> 24;
		redBase = (base & 0x00ff0000) >>> 16;
		redTop = (overlay & 0x00ff0000) >>> 16;
		greenBase = (base & 0x0000ff00) >>> 8;
		greenTop = (overlay & 0x0000ff00) >>> 8;
		blueBase = (base & 0x000000ff) >>> 0;
		blueTop = (overlay & 0x000000ff) >>> 0;

		// fraction 0 gives base and 0x100 gives overlay exactly. Example: red 0x00 towards 0xFF at
		// 0x80 gives 0 + (255*128 >> 8) = 127.
		return
			(alphaBase + (((alphaTop-alphaBase)*fraction)>>8)) << 24 |
			(redBase + (((redTop-redBase)*fraction)>>8)) << 16 |
			(greenBase + (((greenTop-greenBase)*fraction)>>8)) << 8 |
			(blueBase + (((blueTop-blueBase)*fraction)>>8)) << 0;
	}


	/**
	Translate a time period into a triangle function.
	@param interval Interval to evaluate
	@param period Triangle wave period in cycles
	@param range Amplitude of the wave
	@return Triangle wave amplitude
	 */
	public static int triangleWave (int interval, int period, int range) {
		int fraction;

		// Example with period 10 and range 100: intervals 0, 5, 10, 15, 20 give 0, 50, 100, 50, 0.
		// Java's % keeps the sign, so the result stays within 0..range only for interval >=
		// -period. period must not be 0.
		fraction = ((interval+period) % (period<<1) - period);
		return Math.abs (fraction*range/period);
	}


	/**
	Create a vertical gradient image.
	@param width Extent along x axis
	@param height Extent along y axis
	@param colors Color values in AARRGGBB format
	@param stops Corresponding stops in .10 fixed point format
	 */
	public static Image createGradientImage (int width, int height, int[] colors, int[] stops) {
		Image image;
		Graphics g;
		int fromStop, toStop;

		// A mutable image starts white, so rows not covered by the stops stay white.
		image = Image.createImage (width, height);
		g = image.getGraphics();

		for (int gradient=0; gradient<colors.length-1; gradient++) {
			// Stops are in 1/1024 of the height. Height 200 with stops {0, 512, 1024} gives rows
			// 0..99 and 100..199. Stops must rise. A band of zero rows skips its loop, so range is
			// never 0 when divided by.
			fromStop = (height*stops[gradient])>>10;
			toStop = (height*stops[gradient+1])>>10;

			int range = toStop-fromStop;
			for (int y=fromStop; y<toStop; y++) {
				int fraction = ((y-fromStop)<<8)/range;

				g.setColor (blendColor (colors[gradient], colors[gradient+1], fraction));
				g.fillRect (0, y, width, 1);
			}
		}

		return image;
	}


	/**
	Initialize a gradient image using a gradient descriptor.
	@param width Extent along x axis
	@param height Extent along y axis
	@param colorString Comma-separated color list
	@param stopString Comma-separated stop list
	 */
	public static Image createGradientFromSpec (int width, int height, String colorString, String stopString) {
		Vector colorList, stopList;
		int[] colors, stops;

		//Split the color and stop lists
		colorList = splitString (colorString, ',', true);
		stopList = splitString (stopString, ',', true);

		//Allocate tables
		colors = new int[colorList.size()];
		stops = new int[stopList.size()];

		//Parse the color and stop lists
		for (int i=0; i<colors.length; i++) {
			// Colors are hex without a prefix. parseInt cannot take values above 7fffffff, so an
			// alpha byte above 7f fails with NumberFormatException. stopString needs at least as
			// many entries as colorString; extra stops are ignored.
			colors[i] = Integer.parseInt ((String)colorList.elementAt (i), 16);
			stops[i] = Integer.parseInt ((String)stopList.elementAt (i));
		}

		//Render the gradient image
		return createGradientImage (width, height, colors, stops);
	}


	/**
	Blit a region of an image to a graphics object.
	@param g Destination graphics context
	@param image Image to blit from
	@param left Left bound of region
	@param top Top of region
	@param width width of region
	@param height height of region
	@param x Horizontal reference point of image area on destination
	@param y Vertical reference point of image area on destination
	@param origin Reference point for coordinates
	 */
	public static void drawImageRegion (Graphics g, Image image,
			int left, int top, int width, int height,
			int x, int y, int origin) {
		//Save the clipping region
		int oldClipX, oldClipY, oldClipWidth, oldClipHeight;
		// clipRect only narrows the current clip, so the old clip is saved here and restored after
		// the blit.
		oldClipX = g.getClipX();
		oldClipY = g.getClipY();
		oldClipWidth = g.getClipWidth();
		oldClipHeight = g.getClipHeight();

		//Translate the coordinates into upper left coordinates
		if ((origin & Graphics.RIGHT) != 0)
			x -= width;
		else if ((origin & Graphics.HCENTER) != 0)
			x -= width>>1;
		// Only RIGHT/HCENTER and BOTTOM/VCENTER are converted. Any other anchor, BASELINE
		// included, is treated as top-left.
		if ((origin & Graphics.BOTTOM) != 0)
			y -= height;
		else if ((origin & Graphics.VCENTER) != 0)
			y -= height>>1;

		//Clip and blit the image
		g.clipRect (x, y, width, height);
		// The whole image is shifted by (left, top) so that only the wanted region falls inside
		// the clip at x, y.
		g.drawImage (image, x-left, y-top, Graphics.LEFT|Graphics.TOP);

		//Restore the clipping region
		g.setClip (oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}


	/**
	Blit a tile from an image to a graphics object. The image is
	interpreted as a tile sequence with equally sized, square
	tiles starting at the top left corner of the image. This method
	uses the image's height as a tile dimension.
	@param g Destination graphics context
	@param image Image to blit from
	@param frame Index of the tile
	@param x Horizontal center of image area on destination
	@param y Vertical center of image area on destination
	 */
	public static void drawImageFrame (Graphics g, Image image,
			int frame, int x, int y) {
		// Frames are square tiles side by side in one row. Frame n starts at n*height, so with
		// height 16, frame 3 covers x 48..63.
		int tileSide;

		//Determine the edge length of a tile
		tileSide = image.getHeight();

		//Blit the wanted frame
		drawImageRegion (g, image, frame*tileSide, 0, tileSide, tileSide, x, y,
				Graphics.HCENTER|Graphics.VCENTER);
	}


	/**
	Replace all occurrences of a search string in a text by another
	string.
	@param text Source string
	@param find Search string
	@param substitute String to substitute occurrences with
	@return Result string
	 */
	public static String replaceAll (String text, String find, String substitute) {
		String result;
		int pos, findLength;

		//Start with the source text
		result = text;

		//Remember character search string length
		findLength = find.length();

		//Replace all occurrences
		while ((pos = result.indexOf (find)) >= 0)
			result = result.substring (0, pos)+substitute+result.substring (pos+findLength);

		//Complete
		return result;
	}


	/**
	Split a string into an array of substrings using a separator
	character. If the separator is not found then the original
	string is returned as a single substring. The function can
	optionally trim the substrings.
	@param text String to split
	@param separatorChar Character to use as a separator
	@param trim Flag indicating whether to trim substrings
	@return Substring array
	 */
	public static Vector splitString (String text, char separatorChar, boolean trim) {
		Vector values;
		String value;
		int from, to;

		//Initialize to defaults
		values = new Vector();

		//Search for substrings
		from = -1;
		// from starts at -1 so the first piece begins at 0. Empty text gives [""], "a,,b" gives
		// ["a","","b"], and a trailing separator adds a final "".
		while (from < text.length()) {
			//Search for the next separator
			if ((to = text.indexOf (separatorChar, from+1)) < 0)
				to = text.length();

			//Assemble the substring
			value = text.substring (from+1, to);

			//Trim if wanted
			if (trim)
				value = value.trim();

			//Add the substring
			values.addElement (value);

			//Advance the separator pointer
			from = to;
		}

		return values;
	}


	// Loads the localized strings for the given language code
	public static void loadStrings(String langCode, MIDlet midlet) {


		companyName = "Example Game Studio";
		websiteUrl = "www.game-studio.example";
		copyrightYear = "(c) 2006";

		midlet.getAppProperty("MIDlet-Name");



		// Codes are matched by prefix after lowercasing. A code matching no block leaves all
		// strings as they were. Each block must assign every field, or text from the previous
		// language remains.
		if (langCode.toLowerCase().startsWith("de")) {
			midlet.getAppProperty("MIDlet-Name");
			creditsIntro = "Dieses Spiel wurde produziert von";


			backLabel = "Zur\u00fcck";
			galleryLabel = "Galerie";
			returnLabel = "Zur\u00fcck";
			lockedLabel = "GESPERRT";
			clearedSuffix = "% abger\u00e4umt";
			readyLabel = "Bereitmachen!";
			finishedLabel = "ERLEDIGT!";
			gameOverLabel = "GAME OVER!";
			timeOutLabel = "ZEIT ABGELAUFEN!";
			pointsSuffix = " Punkte";


			imageUnlockedLabel = "MOTIV FREIGESPIELT!";
			scoreLabel = "Punkte: ";
			backToMenuLabel = "Zur\u00fcck";
			continueLabel = "Weiter";
			// getAppProperty reads the MIDlet-Name attribute. If it is absent, concatenation
			// inserts "null".
			welcomeText = "Willkommen zu " + midlet.getAppProperty("MIDlet-Name") +
			"! ";
			rulesHeading = "Ziel des Spiels: ";
			// "XXX" and "#POSITION#" are placeholders kept literally in the text. Translations
			// must keep them unchanged.
			rulesText = "Finden und entfernen Sie gleichfarbige Steingruppen, die mindestens aus 2 Steinen bestehen m\u00fcssen. Der entstehende Freiraum wird durch Nachr\u00fccken der weiteren Steine aufgef\u00fcllt. - Hinter dem Spielfeld verbirgt sich ein Hintergrundbild. Dieses kann durch das Entfernen der Steine freigelegt werden. F\u00fcr das Entfernen einer Steingruppe erh\u00e4lt man Punkte. Deren H\u00f6he h\u00e4ngt von der Anzahl der gleichzeitig entfernten Spielsteine ab. Je gr\u00f6\u00dfer die Gruppe, desto mehr Punkte gibt es als Belohnung. Eine Runde endet, sobald keine gleichfarbigen Gruppen mehr auf dem Spielfeld vorhanden sind. Haben Sie mehr als XXX% des Spielfeldes freigespielt, so kommen Sie in die n\u00e4chste Runde und ein Teil des versteckten Bildes wird aufgedeckt. - Andernfalls ist das Spiel verloren.";
			controlsHeading = "Steuerung:";
			controlsText = "Links/4 - Cursor nach Links bewegen\nRechts/6 - Cursor nach Rechts bewegen\nOben/2 - Cursor nach Oben bewegen\nUnten/8 - Cursor nach Unten bewegen\nFeuer/5 - Steingruppe ausw\u00e4hlen / entfernen";
			galleryHeading = "Galerie: ";
			galleryText = "In der Galerie k\u00f6nnen Sie die freigespielten Motive betrachten.";
			funText = "Viel Spa\u00df beim Spielen! ";
			helpLabel = "Hilfe";
			backOptionLabel = "Zur\u00fcck";
			positionMessage = "Sie haben Platz #POSITION# in der Highscoreliste erreicht!";
			congratulationsLabel = "Gl\u00fcckwunsch!";
			nextLabel = "Weiter";
			deleteLabel = "Entfernen";
			highscoreTitle = "Highscoreliste";
			resetQuestion = "ZUR\u00dcCKSETZEN?";
			cancelLabel = "Zur\u00fcck";
			resetLabel = "Zur\u00fccksetzen";
			yesLabel = "Ja";
			noLabel = "Nein";
			nameLabel = "Name";
			scoreHeader = "Punktestand";
			newGameLabel = "Neues Spiel";
			settingsLabel = "Einstellungen";
			highscoresMenuLabel = "Highscoreliste";
			galleryMenuLabel = "Galerie";
			helpMenuLabel = "Hilfe";
			infoLabel = "Info";
			exitLabel = "Beenden";
			midlet.getAppProperty("MIDlet-name");
			resumeLabel = "Weiter";
			selectLabel = "Ausw\u00e4hlen";
			motifLabel = "Motiv:";
			languageLabel = "Sprache:";
			settingsTitle = "Einstellungen";
			acceptLabel = "\u00dcbernehmen";
			backSettingsLabel = "Zur\u00fcck";

		}

		if (langCode.toLowerCase().startsWith("en")) {
			midlet.getAppProperty("MIDlet-Name");
			creditsIntro = "This game was produced by";

			backLabel = "Back";
			galleryLabel = "Gallery";
			returnLabel = "Back";
			lockedLabel = "LOCKED";
			clearedSuffix = "% cleared";

			readyLabel = "GET READY!";
			finishedLabel = "FINISHED!";
			gameOverLabel = "GAME OVER!";
			timeOutLabel = "TIME OUT!";
			pointsSuffix = " points";

			imageUnlockedLabel = "IMAGE UNLOCKED!";
			scoreLabel = "Score: ";
			backToMenuLabel = "Back";
			continueLabel = "Continue";
			welcomeText = "Welcome to " + midlet.getAppProperty("MIDlet-Name") +
			"! ";
			rulesHeading = "Rules:";
			rulesText = "Find and crush groups of - at least two - same-coloured tiles. The resulting spaces will be filled through the other tiles around." +
			"\n" +
			"By crushing the tiles you can uncover a hidden picture. The larger the group of same-coloured tiles, the more points you will gain. As soon as there are no same-coloured groups of tiles left, your turn is over. " +
			"\n" +
			"If you crushed more than XXX% of the tiles, you will enter the next stage and a part of the hidden picture is uncovered. - If not, your game is over.";
			controlsHeading = "Controls:";
			controlsText = "Left/4 - move left\n" +
			"Right/6 - move right\n" +
			"Up/2 - move up\n" +
			"Unten/8 - move down\n" +
			"Fire/5 - select / crush tiles";
			galleryHeading = "Gallery:";
			galleryText = "Have a look at the uncovered pictures in the gallery.";
			funText = "Have fun playing the game!";
			helpLabel = "Help";
			backOptionLabel = "Back";
			positionMessage = "You have reached position #POSITION# in the highscore list!";
			congratulationsLabel = "Congratulations!";
			nextLabel = "Continue";
			deleteLabel = "Delete";
			highscoreTitle = "Highscores";
			resetQuestion = "RESET?";
			cancelLabel = "Back";
			resetLabel = "Reset";
			yesLabel = "Yes";
			noLabel = "No";
			nameLabel = "Name";
			scoreHeader = "Score";
			newGameLabel = "New Game";
			settingsLabel = "Settings";
			highscoresMenuLabel = "Highscores";
			galleryMenuLabel = "Gallery";
			helpMenuLabel = "Help";
			infoLabel = "About";
			exitLabel = "Exit";
			midlet.getAppProperty("MIDlet-name");
			resumeLabel = "Resume";
			selectLabel = "Select";
			motifLabel = "Picture:";
			languageLabel = "Language:";
			settingsTitle = "Settings";
			acceptLabel = "Accept";
			backSettingsLabel = "Back";

		}

		if (langCode.toLowerCase().startsWith("fr")) {
			midlet.getAppProperty("MIDlet-Name");
			creditsIntro = "Ce jeu a \u00e9t\u00e9 produit par";


			backLabel = "Retour";
			galleryLabel = "Gal\u00e9rie";
			returnLabel = "Retour";
			lockedLabel = "FERM\u00c9";
			clearedSuffix = "% clarifi\u00e9";
			readyLabel = "Pr\u00e9pare-toi!";
			finishedLabel = "FINI!";
			gameOverLabel = "JEU TERMIN\u00c9!";
			timeOutLabel = "TEMPS ACHEV\u00c9!";
			pointsSuffix = " points";

			imageUnlockedLabel = "IMAGE LIBRE!";
			scoreLabel = "Points:";
			backToMenuLabel = "Retour";
			continueLabel = "Continuer";
			welcomeText = "Bienvenue \u00e0 " + midlet.getAppProperty("MIDlet-Name") +
			"!";
			rulesHeading = "But du jeu:";
			rulesText = "Trouvez et enlevez 2 groupes identiques de pions compos\u00e9s de 2 pions au moins. Remplissez l\u00b4espace libre par d\u00b4autres pions qui suivent. Derri\u00e8re le terrain de jeu de trouve une image qui peut \u00eatre rendu visible en enlevant les pions. Vous recevez des points apr\u00e8s avoir enlev\u00e9 un groupe de pions. Plus le groupe est grand plus vous recevez des points dont la quantit\u00e9 d\u00e9pend de la quantit\u00e9 des poins enlev\u00e9s en m\u00eame temps. Une partie se termine quand il n\u00b4y a plus de groupes unicolores sur le terrain de jeu. Si vous avez d\u00e9barrass\u00e9 plus de XXX% du terrain, vous entrez \u00e0 la partie suivante et vous verez une partie de l\u00b4image cach\u00e9e. Si non, le jeu est perdu.";
			controlsHeading = "Contr\u00f4le:";
			controlsText = "\u00c0 gauche/4 bouger le curseur \u00e0 gauche.\n" +
			"\u00c0 droite/6 - bouger le curseur \u00e0 droite.\n" +
			"En haut/2 - bouger le curseut en haut.\n" +
			"En bas/8 - bouger le curseur en bas.\n" +
			"Feu/5 - choisir / enlever un groupe de pions";
			galleryHeading = "Gal\u00e9rie:";
			galleryText = "Dans la gal\u00e9rie vous pouvez regarder les images d\u00e9barrass\u00e9es.";
			funText = "Amusez-vous bien en jouent!";
			helpLabel = "Aide";
			backOptionLabel = "Retour";
			positionMessage = "Vous avez atteint #POSITION# dans les meilleurs scores!";
			congratulationsLabel = "F\u00e9licitations!";
			nextLabel = "Continuer";
			deleteLabel = "Enlever";
			highscoreTitle = "Meilleurs scores";
			resetQuestion = "REPOSER?";
			cancelLabel = "Retour";
			resetLabel = "Reposer";
			yesLabel = "Oui";
			noLabel = "Non";
			nameLabel = "Nom";
			scoreHeader = "Points";
			newGameLabel = "Nouvelle partie";
			settingsLabel = "R\u00e9glage";
			highscoresMenuLabel = "Meilleurs scores";
			galleryMenuLabel = "Gal\u00e9rie";
			helpMenuLabel = "Aide";
			infoLabel = "Informations";
			exitLabel = "Quitter";
			midlet.getAppProperty("MIDlet-name");
			resumeLabel = "Continuer";
			selectLabel = "S\u00e9lect";
			motifLabel = "Motif:";
			languageLabel = "Langue:";
			settingsTitle = "R\u00e9glage";
			acceptLabel = "Accepter";
			backSettingsLabel = "Retour";
		}

		if (langCode.toLowerCase().startsWith("it")) {
			midlet.getAppProperty("MIDlet-Name");
			creditsIntro = "Questo Gioco \u00e9 stato prodotto da";


			backLabel = "Indietro";
			galleryLabel = "Galleria";
			returnLabel = "Ritorna";
			lockedLabel = "BLOCCATO";
			clearedSuffix = "% incassata";

			readyLabel = "PRONTI!";
			finishedLabel = "FINITO!";
			gameOverLabel = "GAME OVER!";
			timeOutLabel = "TEMPO SCADUTO!";
			pointsSuffix = " punti";



			imageUnlockedLabel = "IMMAGINE SBLOCCATA!";
			scoreLabel = "Punti:";
			backToMenuLabel = "Indietro";
			continueLabel = "Contiua";
			welcomeText = "Benvenuto a " + midlet.getAppProperty("MIDlet-Name") + "!";
			rulesHeading = "Obiettivo del Gioco:";
			rulesText = "Trovate e cancellate gruppi di sassi dello stesso colore che siano almeno due sassi. Lo Spazio vuoto viene riempito da altri sassi. Dietro al campo di gioco si nasconde un'immagine. Questa pu\u00f3 essere evidenziata con l'eliminazione dei sassi. Nel togliere gruppi di sassi si ottengono punti. Il punteggio dipende da numero di sassi che sono stati tolti contemporaneamente, Pi\u00fa \u00e9 grande il gruppo pi\u00fa punti si possono guadagnare. Un giro finisce non appena finiscono i gruppi di sassi dello stesso colore sul campo. Avete liberato XXX% del campo cosi raggiungete al prossimo giro ed un p\u00f3 dell\u00b4 immagine viene scoperta. Altrimenti avete finito la partita.";
			controlsHeading = "Controllo:";
			controlsText = "Sinistra/4 - Cursore si muove a sinistra\n" +
			"Destra/6 - Cursore si muove a destra\n" +
			"S\u00fa/2 - Cursore si muove sopra\n" +
			"Gi\u00fa/8 - Cursore si muove sotto\n" +
			"Fuoco/5 - Gruppo di sassi scegliere / eliminare";
			galleryHeading = "Galleria:";
			galleryText = "Nella Galleria si possono osservare motivi di gioco liberati.";
			funText = "Buon divertimento nel giocare!";
			helpLabel = "Aiuto";
			backOptionLabel = "Indietro";
			positionMessage = "Ha raggiunto la posizione #POSITION# nella tabella dei migliori.";
			congratulationsLabel = "Congratulazioni!";
			nextLabel = "Avanti";
			deleteLabel = "Elimina";
			highscoreTitle = "Tabella de i migliori";
			resetQuestion = "AZZERARE?";
			cancelLabel = "Indietro";
			resetLabel = "Azzerare";
			yesLabel = "Si";
			noLabel = "No";
			nameLabel = "Nome";
			scoreHeader = "Punteggio";
			newGameLabel = "Gioco nuovo";
			settingsLabel = "Impostazioni";
			highscoresMenuLabel = "Punteggio de i migliori";
			galleryMenuLabel = "Galleria";
			helpMenuLabel = "Aiuto";
			infoLabel = "Informazioni";
			exitLabel = "Esci";
			midlet.getAppProperty("MIDlet-name");
			resumeLabel = "Continua";
			selectLabel = "Segli";
			motifLabel = "Motivo:";
			languageLabel = "Lingua:";
			settingsTitle = "Impostazioni";
			acceptLabel = "Accetta";
			backSettingsLabel = "Inidetro";
		}

		if (langCode.toLowerCase().startsWith("es")) {
			midlet.getAppProperty("MIDlet-Name");
			creditsIntro = "Este juego ha sido producido por";


			backLabel = "Atr\u00e1s";
			galleryLabel = "Galer\u00eda";
			returnLabel = "Atr\u00e1s";
			lockedLabel = "BLOQUEADO";
			clearedSuffix = "% eliminado";
			readyLabel = "\u00a1LISTO!";
			finishedLabel = "\u00a1DERROTADO!";
			gameOverLabel = "\u00a1JUEGO TERMINADO!";
			timeOutLabel = "\u00a1TIEMPO AGOTADO!";
			pointsSuffix = " puntos";

			imageUnlockedLabel = "\u00a1MOTIVO DESBLOQUEADO!";
			scoreLabel = "Puntos:";
			backToMenuLabel = "Atr\u00e1s";
			continueLabel = "Continuar";
			welcomeText = "Bienvenido a " + midlet.getAppProperty("MIDlet-Name") +
			"!";
			rulesHeading = "Objetivo del juego:";
			rulesText = "Encuentre y elimine grupos de fichas del mismo color. Los grupos tienen que estar formados al menos por 2 fichas. El espacio libre que se forme ser\u00e1 rellenado por otras fichas. Detr\u00e1s del campo de juego se encuentra un motivo que se podr\u00e1 ver eliminando las fichas. Eliminando grupos de fichas se obtendr\u00e1n puntos. La cantidad de puntos depender\u00e1 de la cantidad de fichas eliminadas de una vez. Cuanto m\u00e1s grande es el grupo, mayor ser\u00e1n los puntos recibidos. Una ronda termina cuando no quedan grupos de fichas del mismo color. Si ha conseguido eliminar m\u00e1s de XXX% del campo de juego podr\u00e1 pasar a la siguiente ronda y una parte del motivo oculto se destapar\u00e1.Si no ocurre as\u00ed habr\u00e1 perdido.";
			controlsHeading = "Control:";
			controlsText = "izquierda/4 - mover cursor a la izquierda\n" +
			"derecha/6  - mover cursor a la derecha\n" +
			"arriba/2 - mover cursor hacia arriba\n" +
			"abajo/8 - mover cursor hacia abajo\n" +
			"fuego/5 - elegir grupo de fichas / eliminar";
			galleryHeading = "Galer\u00eda:";
			galleryText = "En la galer\u00eda puedo ver los motivos conseguidos.";
			funText = "\u00a1Qu\u00e9 se divierta!";
			helpLabel = "Ayuda";
			backOptionLabel = "Atr\u00e1s";
			positionMessage = "Ha conseguido la posici\u00f3n #POSITION# en la lista de r\u00e9cords.";
			congratulationsLabel = "\u00a1Enhorabuena!";
			nextLabel = "Continuar";
			deleteLabel = "Borrar";
			highscoreTitle = "Lista de r\u00e9cords";
			resetQuestion = "\u00bfREPONER?";
			cancelLabel = "Atr\u00e1s";
			resetLabel = "Reponer";
			yesLabel = "Si";
			noLabel = "No";
			nameLabel = "Nombre";
			scoreHeader = "Puntos";
			newGameLabel = "Nuevo juego";
			settingsLabel = "Ajustes";
			highscoresMenuLabel = "Lista de r\u00e9cords";
			galleryMenuLabel = "Galer\u00eda";
			helpMenuLabel = "Ayuda";
			infoLabel = "Informaci\u00f3n";
			exitLabel = "Salir";
			midlet.getAppProperty("MIDlet-name");
			resumeLabel = "Continuar";
			selectLabel = "Elegir";
			motifLabel = "Motivo:";
			languageLabel = "Idioma:";
			settingsTitle = "Ajustes";
			acceptLabel = "Aceptar";
			backSettingsLabel = "Atr\u00e1s";
		}

	}
}
