/*
 * Holds every game setting and the per-rule high-score tables in static fields and keeps them in
 * two record stores, each holding a single record. init must be called once, after Handset.config
 * is loaded. It builds the tileset and motif lists from the configuration, restores saved options
 * and derives playfield size and crush thresholds for GameScene. It then restores scores and loads
 * the strings for the chosen language. Option indexes select entries of the public tables, and
 * createRules turns the current choice into the rule list for a game.
 */
package de.fendevia.logic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameOptions
{
    /**
     * Order matches the high-score tables, one per rule, and ruleIndex selects an entry here.
     */
    private static final String[] RULE_NAMES = {"Standard", "Shifter", "Gravity"};

    /**
     * Minutes per game; createRules multiplies by 60000, and 0 means no timer.
     */
    public static int[] TIME_LIMITS = {0, 3, 5, 10, 20};

    /**
     * Seconds for the bomb; createRules multiplies by 1000, and 0 means no bomb.
     */
    public static int[] BOMB_LIMITS = {0, 5, 10, 30};

    private static final int[] ZERO_ONE = {0, 1};

    private static final String[] LANGUAGE_NAMES = {
        "English", "Deutsch", "Français", "Español", "Italiano"
    };

    private static final String[] LANGUAGE_CODES = {
        "en", "de", "fr", "es", "it"
    };

    private static MIDlet midlet;

    /**
     * Positions in the configured tileset lists that are loaded as sprite sheets.
     */
    private static final int[] tilesetIndexes = {0};

    private static String[] tilesetNames;

    /**
     * Positions in the configured motif lists copied into motifFiles and motifNames; both lists
     * need at least five entries or elementAt throws.
     */
    private static final int[] motifIndexes = {0, 1, 2, 3, 4};

    private static String[] motifFiles;

    private static String[] motifNames;

    private static String[] enabledMotifNames;

    private static HighscoreTable[] highScores;

    private static int ruleIndex;

    private static int timeIndex;

    private static int bombIndex;

    private static int musicIndex;

    private static int languageIndex;

    private static int tilesetIndex;
    private static int levelIndex;

    /**
     * Bit i set means motif i is enabled; saved along with the options.
     */
    public static int motifMask;

    private static String playerName;

    public static final void init(MIDlet midlet)
    {
	GameOptions.midlet = midlet;

	loadTilesets();
        loadMotifs();
	// Options are restored before updateEnabledMotifs and Strings.load, which read motifMask and
	// languageIndex.
	loadOptions();
	// Columns times rows from the configuration; 10 by 12 gives 120 cells and so crushThreshold
	// 90, while 100 cells or fewer give 85.
	GameScene.fieldCellCount = Integer.parseInt
	    (Handset.config.getProperty("playfield_cols"))
	    * Integer.parseInt(Handset.config.getProperty("playfield_rows"));
	GameScene.crushPercent = 65;
	GameScene.crushThreshold = GameScene.fieldCellCount > 100 ? 90 : 85;
	// Runs after fieldCellCount is set, because resetScores scales the default scores by it.
	loadHighScores();
	updateEnabledMotifs();
	Strings.load(LANGUAGE_CODES[languageIndex], midlet);
    }

    private static void loadTilesets()
    {
	Vector tilesets = StringUtil.split
	    (Handset.config.getProperty("tilesets"), ',', true);

	StringUtil.split
	    (Handset.config.getProperty("tilesetsalpha"), ',', true);

	Vector names = StringUtil.split
	    (Handset.config.getProperty("tilesetnames"), ',', true);

	Image explosion = GraphicsUtil.loadImage("/explosion.png");
	Image cursor = GraphicsUtil.loadImage("/cursor.png");

	for (int i = 0; i < tilesetIndexes.length; i++)
        {
	    int index = tilesetIndexes[i];
	    // Name and image path come from the same position of their lists, so the configured lists
	    // must line up.
	    String name = (String)names.elementAt(index);
	    String path = (String)tilesets.elementAt(index);
	    SpriteSheet sprites = new SpriteSheet
		(name, 8, GraphicsUtil.loadImage(path), 9, explosion, 4, cursor);
	    SpriteSet.register(sprites);
        }

	// Names of all registered sprite sheets, in registration order.
	tilesetNames = new String[SpriteSet.count()];

	for (int i = 0; i < SpriteSet.count(); i++)
	    tilesetNames[i] = SpriteSet.get(i).getName();
    }

    private static void loadMotifs()
    {
	Vector motifs = StringUtil.split
	    (Handset.config.getProperty("motifs"), ',', true);

	Vector names = StringUtil.split
	    (Handset.config.getProperty("motifnames"), ',', true);

	motifFiles = new String[motifIndexes.length];
	motifNames = new String[motifIndexes.length];

	for (int i = 0; i < motifIndexes.length; i++)
	{
	    int index = motifIndexes[i];
	    motifFiles[i] = (String)motifs.elementAt(index);
	    motifNames[i] = (String)names.elementAt(index);
	}
    }

    private static void setDefaults()
    {
	ruleIndex = 0;
	timeIndex = 0;
	bombIndex = 0;
	tilesetIndex = 0;
	// Music on by default; SplashScreen plays music whenever this is not 0.
	musicIndex = 1;
	// Language follows the device locale, falling back to English when the property is absent or
	// unsupported.
	languageIndex = parseLanguage(System.getProperty("microedition.locale"));
	levelIndex = 0;
	motifMask = 0;
    }

    private static void setDefaultScores()
    {
	highScores = new HighscoreTable[RULE_NAMES.length];
	for (int i = 0; i < highScores.length; i++)
	{
	    // Five entries per rule, seeded with computed CPU scores.
	    highScores[i] = new HighscoreTable(5);
	    resetScores(i);
	}
	playerName = "";
    }

    private static void updateEnabledMotifs()
    {
	// With no motif enabled the list still holds the first motif's name, so it is never empty.
	if (motifMask == 0)
	{
	    enabledMotifNames = new String[1];
	    enabledMotifNames[0] = motifNames[0];
	}
	else
	{
	    // Counts first to size the array, then fills it in index order; mask 0b101 gives the names
	    // of motifs 0 and 2.
	    int selected = 0;
	    for (int i = 0; i < motifNames.length; i++)
		if (isMotifEnabled(i))
		    selected++;
	    enabledMotifNames = new String[selected];
	    int k = 0;
	    for (int i = 0; i < motifNames.length; i++)
	    {
		if (isMotifEnabled(i))
		{
		    enabledMotifNames[k] = motifNames[i];
		    k++;
		}
	    }
	}
    }

    public static final String[] getRuleNames()
    {
	return RULE_NAMES;
    }

    public static final int[] getTimeLimits()
    {
	return TIME_LIMITS;
    }

    public static final int[] getBombLimits()
    {
	return BOMB_LIMITS;
    }

    public static final String[] getMotifFiles()
    {
	return motifFiles;
    }

    public static final String[] getMotifNames()
    {
	return motifNames;
    }

    public static final int[] getZeroOne()
    {
	return ZERO_ONE;
    }

    public static final String[] getLanguageNames()
    {
	return LANGUAGE_NAMES;
    }

    private static int parseLanguage(String localeString)
    {
	if (localeString == null)
	    return 0;

	// Only the first two letters count, e.g. "fr-FR" gives "fr" and index 2.
	String language = localeString.substring(0, 2).toLowerCase();

	for (int i = 0; i < LANGUAGE_CODES.length; i++)
	    if (language.equals(LANGUAGE_CODES[i]))
		return i;

	return 0;
    }
    public static int getRuleIndex()
    {
	return ruleIndex;
    }
    public static void setRuleIndex(int index)
    {
	ruleIndex = index;
    }

    public static int getLanguageIndex()
    {
	return languageIndex;
    }
    public static void setLanguageIndex(int index)
    {
	languageIndex = index;
	// Strings are reloaded at once, so text drawn afterwards uses the new language.
	Strings.load(LANGUAGE_CODES[languageIndex], midlet);
    }

    public static int getBombIndex()
    {
	return bombIndex;
    }
    public static void setBombIndex(int index)
    {
	bombIndex = index;
    }

    public static int getMusicIndex()
    {
	return musicIndex;
    }
    public static void setMusicIndex(int index)
    {
	musicIndex = index;
    }

    public static int getTilesetIndex()
    {
	return tilesetIndex;
    }

    public static int getTimeIndex()
    {
	return timeIndex;
    }
    public static void setTimeIndex(int index)
    {
	timeIndex = index;
    }

    public static void saveOptions()
    {
	DataOutputStream dataWriter = null;
	byte[] recordData = null;
	try
	{
	    ByteArrayOutputStream bs = new ByteArrayOutputStream();
	    dataWriter = new DataOutputStream(bs);
	    // Eight ints in this exact order; loadOptions reads them back in the same order, so both
	    // must change together.
	    dataWriter.writeInt(ruleIndex);
	    dataWriter.writeInt(timeIndex);
	    dataWriter.writeInt(bombIndex);
	    dataWriter.writeInt(tilesetIndex);
	    dataWriter.writeInt(musicIndex);
	    dataWriter.writeInt(languageIndex);
	    dataWriter.writeInt(levelIndex);
	    dataWriter.writeInt(motifMask);
	    recordData = bs.toByteArray();
	    dataWriter.close();
	}
	catch (IOException e)
	{
	    // A serialization failure leaves the stored record untouched.
	    return;
	}

	try
	{
	    RecordStore store = RecordStore.openRecordStore("BIKINICRUSHEROPTIONS", true);
            try
            {
                // The store keeps one record: it is added the first time and overwritten on later
                // saves.
                if (store.getNumRecords() == 0)
                {
        	    store.addRecord(recordData, 0, recordData.length);
                }
                else
                {
        	    RecordEnumeration enumerator =
        	        store.enumerateRecords(null, null, false);
        	    int id = enumerator.nextRecordId();
        	    store.setRecord(id, recordData, 0, recordData.length);
        	    enumerator.destroy();
                }
            }
            finally
            {
                // Closed even when writing fails; record store errors are then swallowed by the
                // handlers below.
                store.closeRecordStore();
            }
        }
        catch (RecordStoreFullException fullException)
        {
        }
        catch (RecordStoreNotFoundException notFoundException)
        {
        }
        catch (RecordStoreException e)
        {
        }
    }

    private static void loadOptions()
    {
	try
	{
	    // Opened without creating, so a missing store ends in setDefaults below.
	    RecordStore store = RecordStore.openRecordStore
		("BIKINICRUSHEROPTIONS", false);
            RecordEnumeration enumerator = store.enumerateRecords
		(null, null, false);
            // An empty store makes nextRecord throw an InvalidRecordIDException, a
            // RecordStoreException, which also leads to the defaults.
            byte[] recordData = enumerator.nextRecord();
            enumerator.destroy();
            store.closeRecordStore();
            DataInputStream dataReader;
            try
            {
        	dataReader = new DataInputStream
	    	    (new ByteArrayInputStream(recordData));
    	    	ruleIndex = dataReader.readInt();
    	    	timeIndex = dataReader.readInt();
    	    	bombIndex = dataReader.readInt();
    	    	tilesetIndex = dataReader.readInt();
    	    	musicIndex = dataReader.readInt();
    	    	languageIndex = dataReader.readInt();
    	    	levelIndex = dataReader.readInt();
    	    	motifMask = dataReader.readInt();
		dataReader.close();
		return;
    	    }
    	    catch (IOException e)
    	    {
    		// A short or damaged record resets every option, including those already read.
    		setDefaults();
    	        return;
    	    }
    	}
    	catch (RecordStoreFullException fullException)
    	{
    	    // On a full store the defaults are not applied.
    	    return;
    	}
    	catch (RecordStoreNotFoundException notFoundException)
    	{
    	}
        catch (RecordStoreException e)
        {
        }
        setDefaults();
    }

    public static void saveHighScores()
    {
	DataOutputStream dataWriter = null;
	byte[] recordData = null;
	try
	{
	    ByteArrayOutputStream bs = new ByteArrayOutputStream();
	    dataWriter = new DataOutputStream(bs);
	    // One block per rule table, then the player name; loadHighScores reads them in the same
	    // order.
	    for (int i = 0; i < highScores.length; i++)
		highScores[i].save(dataWriter);
	    dataWriter.writeUTF(playerName);
	    recordData = bs.toByteArray();
	    dataWriter.close();
	}
	catch (IOException e)
	{
	    return;
	}

	try
	{
	    RecordStore store = RecordStore.openRecordStore
		("BIKINICRUSHERHISCORES", true);

            try
            {
                if (store.getNumRecords() == 0)
                {
        	    store.addRecord(recordData, 0, recordData.length);
                }
                else
                {
        	    RecordEnumeration enumerator =
        	        store.enumerateRecords(null, null, false);
        	    int id = enumerator.nextRecordId();
        	    store.setRecord(id, recordData, 0, recordData.length);
        	    enumerator.destroy();
                }
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (RecordStoreFullException fullException)
        {
        }
        catch (RecordStoreNotFoundException notFoundException)
        {
        }
        catch (RecordStoreException e)
        {
        }
    }

    public static HighscoreTable[] getHighScores()
    {
	return highScores;
    }

    private static void loadHighScores()
    {
	try
	{
	    RecordStore store = RecordStore.openRecordStore
		("BIKINICRUSHERHISCORES", false);
            RecordEnumeration enumerator = store.enumerateRecords
		(null, null, false);
            byte[] recordData = enumerator.nextRecord();
            enumerator.destroy();
            store.closeRecordStore();
            DataInputStream dataReader;
            // Tables are rebuilt before reading, with five entries each as in setDefaultScores.
            highScores = new HighscoreTable[RULE_NAMES.length];
            try
            {
        	dataReader = new DataInputStream
	    	    (new ByteArrayInputStream(recordData));
        	for (int i = 0; i < highScores.length; i++)
        	{
        	    highScores[i] = new HighscoreTable(5);
        	    highScores[i].load(dataReader);
        	}
    	    	playerName = dataReader.readUTF();
		dataReader.close();
		return;
    	    }
    	    catch (IOException e)
    	    {
    		// Any read error discards all tables and the name and reseeds the defaults.
    		setDefaultScores();
    	        return;
    	    }
    	}
    	catch (RecordStoreFullException fullException)
    	{
    	    return;
    	}
    	catch (RecordStoreNotFoundException notFoundException)
    	{
    	}
        catch (RecordStoreException e)
        {
        }
	setDefaultScores();
    }

    public static Vector createRules()
    {
	Vector rules = new Vector();

	// Scoring comes first and BonusRule last, with one movement rule for the selected rule name in
	// between.
	rules.addElement(new ScoreRule(null));

	if (RULE_NAMES[ruleIndex].equals("Standard"))
	    rules.addElement(new StandardRule());
	if (RULE_NAMES[ruleIndex].equals("Shifter"))
	    rules.addElement(new ShifterMove());
	if (RULE_NAMES[ruleIndex].equals("Gravity"))
	    rules.addElement(new BlockSettler());
	// Example: timeIndex 2 gives 5 minutes, 300000 ms; bombIndex 1 gives 5 seconds, 5000 ms.
	if (TIME_LIMITS[timeIndex] > 0)
	    rules.addElement
		(new TimerHud(null, TIME_LIMITS[timeIndex] * 60 * 1000));
	if (BOMB_LIMITS[bombIndex] > 0)
	    rules.addElement
		(new Bomb(null, BOMB_LIMITS[bombIndex] * 1000));
	rules.addElement(new BonusRule(null));

	return rules;
    }

    public static void setLevelIndex(int level)
    {
	levelIndex = level;
    }

    public static int getLevelIndex()
    {
	return levelIndex;
    }

    public static void setMotifEnabled(int index, boolean set)
    {
	// Index 3 sets or clears the bit of value 8, and the enabled-name list is rebuilt each time.
	motifMask = set
	    ? motifMask | (1 << index)
	    : motifMask & ~(1 << index);
	updateEnabledMotifs();
    }

    public static boolean isMotifEnabled(int index)
    {
	return (motifMask & (1 << index)) != 0;
    }

    public static String getPlayerName()
    {
	return playerName;
    }

    public static void setPlayerName(String name)
    {
	playerName = name;
    }

    public static void resetScores(int rule)
    {
	highScores[rule].clear();
	int k = highScores[rule].size;
	// The top score is fieldCellCount * 6 rounded down to a multiple of 50, and the k scores step
	// evenly from largest / k up to it. For example, 80 cells give 480, rounded to 450, and k 5
	// gives 90, 180, 270, 360, 450. k must exceed 1 because of the division by k - 1.
	int largest = 50
	    * (GameScene.fieldCellCount * 6 / 50);
	int smallestDiff = largest / k;
	for (int i = 0; i < k; i++)
	{
	    int score = smallestDiff
		+ ((largest - smallestDiff) * i) / (k - 1);
	    highScores[rule].insert("CPU", score);
	}
    }
}
