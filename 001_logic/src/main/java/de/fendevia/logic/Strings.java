/*
 * Holds every text the screens show as public static fields, filled in one of five languages by
 * load. load turns a language code into an index, then sets each field by handing text() five
 * translations in CODES order, and text() returns the one that matches the index. Several fields
 * copy an earlier field instead of calling text(), so a label is shared between screens and
 * changes everywhere at once. The fields are null until the first load and keep the last loaded
 * language until the next one, which overwrites every field.
 */
package de.fendevia.logic;

import javax.microedition.midlet.MIDlet;

/**
 * All texts the screens show, in one of the game's five languages:
 * English, German, French, Spanish and Italian.
 */
public final class Strings {

    /** Main menu */
    public static String MENU_PLAY, MENU_SETTINGS, MENU_HIGHSCORES, MENU_GALLERY,
            MENU_HELP, MENU_ABOUT, MENU_EXIT, HINT_RESUME, HINT_SELECT;

    /** Settings */
    public static String TITLE_SETTINGS, HINT_RETURN, HINT_EDIT, SETTING_RULES,
            SETTING_TIME, SETTING_BOMB, SETTING_MOTIF, SETTING_MUSIC,
            SETTING_LANGUAGE, TIME_OFF, TIME_UNIT, BOMB_OFF, BOMB_UNIT,
            MUSIC_OFF, MUSIC_ON;

    /** Highscores and name entry */
    public static String TITLE_HIGHSCORES, MSG_CONFIRM_RESET, HINT_RESET,
            HINT_BACK, HINT_YES, HINT_NO, HEADER_RANK, HEADER_SCORE,
            ENTRY_TITLE, ENTRY_TEXT, HINT_CONFIRM, HINT_DELETE;

    /** Game */
    public static String START_TEXT, CLEARED_TEXT, FAILED_TEXT, GAME_OVER_TEXT,
            POINTS_SUFFIX, PERCENT_SUFFIX, LEVEL_COMPLETE_TEXT, SCORE_PREFIX,
            RETRY_HINT, MENU_HINT;

    /** Help */
    public static String helpTitle, backLabel, introText, crushHeading,
            crushText, movementHeading, movementText, shiftHeading, shiftText,
            patternHeading, standardPatternText, shifterPatternText,
            gravityPatternText, bombHeading, bombText, timeHeading, timeText,
            musicHeading, musicText, languageNote;

    /** Gallery */
    public static String galleryTitle, lockedLabel;

    /** About */
    public static String introLines, alertLines, headerText, footerLines,
            hintText;

    /** The sound question at start */
    public static String messageText, softKeyLeft, softKeyRight;

    /**
     * The position of a code is the language index that text() switches on. This order must
     * therefore match the order of text()'s parameters, with English first, which is also the
     * fallback.
     */
    private static final String[] CODES = {"en", "de", "fr", "es", "it"};

    /** The loaded language, an index into CODES. */
    private static int language;

    /**
     * Loads the texts of the given language code; unknown codes load English.
     */
    public static void load(String code, MIDlet midlet) {
        // Reset to English first, so a code that matches nothing in CODES does not keep the
        // language of an earlier load. A null code also ends here, because equals(null) is false
        // for every entry.
        language = 0;
        // Compares whole codes case-sensitively: "de" selects index 1, while "DE" or "de-DE" match
        // nothing and leave English. All five codes differ, so at most one iteration assigns.
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                language = i;
            }
        }
        // The application name from the MIDlet's descriptor properties, read once per load and
        // used only to build introText below.
        String name = midlet.getAppProperty("MIDlet-Name");

        // Every text() call from here on reads language, so the matching loop above must finish
        // first. For example, with code "es" the index is 3 and each call returns its fourth
        // argument.
        MENU_PLAY = text("New Game", "Neues Spiel", "Nouvelle partie", "Nuevo juego", "Gioco nuovo");
        MENU_SETTINGS = text("Settings", "Einstellungen", "R\u00e9glage", "Ajustes", "Impostazioni");
        MENU_HIGHSCORES = text("Highscores", "Highscoreliste", "Meilleurs scores", "Lista de r\u00e9cords", "Punteggio de i migliori");
        MENU_GALLERY = text("Gallery", "Galerie", "Gal\u00e9rie", "Galer\u00eda", "Galleria");
        MENU_HELP = text("Help", "Hilfe", "Aide", "Ayuda", "Aiuto");
        MENU_ABOUT = text("About", "Info", "Informations", "Informaci\u00f3n", "Informazioni");
        MENU_EXIT = text("Exit", "Beenden", "Quitter", "Salir", "Esci");
        HINT_RESUME = text("Resume", "Weiter", "Continuer", "Continuar", "Continua");
        HINT_SELECT = text("Select", "Ausw\u00e4hlen", "S\u00e9lect", "Elegir", "Segli");

        // Copies the value just assigned to MENU_SETTINGS in this same call. Moved above that
        // assignment, it would copy the previous load's text, or null on the first load.
        TITLE_SETTINGS = MENU_SETTINGS;
        HINT_RETURN = text("Accept", "\u00dcbernehmen", "Accepter", "Aceptar", "Accetta");
        // HINT_EDIT holds the back wording, while HINT_RETURN above holds the accept wording.
        // HINT_BACK, MENU_HINT, backLabel and hintText copy HINT_EDIT further down, so changing
        // this line changes all of them.
        HINT_EDIT = text("Back", "Zur\u00fcck", "Retour", "Atr\u00e1s", "Indietro");
        SETTING_RULES = text("Rules:", "Regeln:", "R\u00e8gles:", "Reglas:", "Regole:");
        SETTING_TIME = text("Time limit:", "Zeitlimit:", "Limite de temps:", "L\u00edmite de tiempo:", "Limite di tempo:");
        SETTING_BOMB = text("Bomb:", "Bombe:", "Bombe:", "Bomba:", "Bomba:");
        SETTING_MOTIF = text("Picture:", "Motiv:", "Motif:", "Motivo:", "Motivo:");
        SETTING_MUSIC = text("Music:", "Musik:", "Musique:", "M\u00fasica:", "Musica:");
        SETTING_LANGUAGE = text("Language:", "Sprache:", "Langue:", "Idioma:", "Lingua:");
        TIME_OFF = text("None", "Keines", "Aucune", "Ninguno", "Nessuno");
        // The minutes suffix is the same in every language, so it skips text(). BOMB_UNIT below
        // differs per language and goes through it.
        TIME_UNIT = " min";
        BOMB_OFF = text("Off", "Aus", "Non", "No", "No");
        BOMB_UNIT = text(" sec", " Sek.", " s", " s", " s");
        // The music off label reuses the bomb off label, so both settings rows show the same word
        // in every language.
        MUSIC_OFF = BOMB_OFF;
        MUSIC_ON = text("On", "An", "Oui", "S\u00ed", "S\u00ec");

        // A separate call from MENU_HIGHSCORES because the two differ in the Italian entry; in the
        // other four languages their texts are equal.
        TITLE_HIGHSCORES = text("Highscores", "Highscoreliste", "Meilleurs scores", "Lista de r\u00e9cords", "Tabella de i migliori");
        MSG_CONFIRM_RESET = text("RESET?", "ZUR\u00dcCKSETZEN?", "REPOSER?", "\u00bfREPONER?", "AZZERARE?");
        HINT_RESET = text("Reset", "Zur\u00fccksetzen", "Reposer", "Reponer", "Azzerare");
        HINT_BACK = HINT_EDIT;
        // HINT_YES and HINT_NO also become the two soft key labels of the sound question set at
        // the end of load.
        HINT_YES = text("Yes", "Ja", "Oui", "Si", "Si");
        HINT_NO = text("No", "Nein", "Non", "No", "No");
        HEADER_RANK = text("Name", "Name", "Nom", "Nombre", "Nome");
        HEADER_SCORE = text("Score", "Punktestand", "Points", "Puntos", "Punteggio");
        ENTRY_TITLE = text("Congratulations!", "Gl\u00fcckwunsch!", "F\u00e9licitations!", "\u00a1Enhorabuena!", "Congratulazioni!");
        // The #POSITION# and #GAME_MODE# markers appear in all five translations exactly as
        // written; load itself inserts nothing into them.
        ENTRY_TEXT = text("You have reached position #POSITION# in the #GAME_MODE# highscore list!",
                "Sie haben Platz #POSITION# in der Highscoreliste #GAME_MODE# erreicht!",
                "Vous avez atteint #POSITION# dans les meilleurs scores #GAME_MODE#!",
                "Ha conseguido la posici\u00f3n #POSITION# en la lista de r\u00e9cords #GAME_MODE#.",
                "Ha raggiunto la posizione #POSITION# nella tabella dei migliori #GAME_MODE#.");
        HINT_CONFIRM = text("Continue", "Weiter", "Continuer", "Continuar", "Avanti");
        HINT_DELETE = text("Delete", "Entfernen", "Enlever", "Borrar", "Elimina");

        START_TEXT = text("GET READY!", "Bereitmachen!", "Pr\u00e9pare-toi!", "\u00a1LISTO!", "PRONTI!");
        CLEARED_TEXT = text("FINISHED!", "ERLEDIGT!", "FINI!", "\u00a1COMPLETADO!", "FINITO!");
        // FAILED_TEXT holds the game-over wording and GAME_OVER_TEXT holds the time-out wording,
        // so the content of each field, not its name, says which message it is.
        FAILED_TEXT = text("GAME OVER!", "GAME OVER!", "JEU TERMIN\u00c9!", "\u00a1JUEGO TERMINADO!", "GAME OVER!");
        GAME_OVER_TEXT = text("TIME OUT!", "ZEIT ABGELAUFEN!", "TEMPS ACHEV\u00c9!", "\u00a1TIEMPO AGOTADO!", "TEMPO SCADUTO!");
        POINTS_SUFFIX = text(" points", " Punkte", " points", " puntos", " punti");
        // POINTS_SUFFIX begins with a space and PERCENT_SUFFIX with the percent sign, so each
        // reads correctly when appended straight after a number: 85 followed by the English
        // percent text gives "85% cleared".
        PERCENT_SUFFIX = text("% cleared", "% abger\u00e4umt", "% clarifi\u00e9", "% eliminado", "% incassata");
        LEVEL_COMPLETE_TEXT = text("IMAGE UNLOCKED!", "MOTIV FREIGESPIELT!", "IMAGE LIBRE!", "\u00a1MOTIVO DESBLOQUEADO!", "IMMAGINE SBLOCCATA!");
        SCORE_PREFIX = text("Score: ", "Punkte: ", "Points: ", "Puntos: ", "Punti: ");
        // RETRY_HINT has its own text() call instead of copying HINT_CONFIRM. The two differ only
        // in Italian, and HINT_RESUME differs from both in English.
        RETRY_HINT = text("Continue", "Weiter", "Continuer", "Continuar", "Continua");
        MENU_HINT = HINT_EDIT;

        // The help screen's title and back label reuse the menu's help entry and HINT_EDIT, so
        // they follow any change to those.
        helpTitle = MENU_HELP;
        backLabel = HINT_EDIT;
        // The only text that includes the MIDlet-Name property. Each greeting ends in a space, so
        // the name follows after exactly one space and the exclamation mark closes it.
        introText = text("Welcome to ", "Willkommen zu ", "Bienvenue \u00e0 ", "Bienvenido a ", "Benvenuto a ") + name + "!";
        crushHeading = text("Rules:", "Ziel des Spiels:", "But du jeu:", "Objetivo del juego:", "Obiettivo del Gioco:");
        // Only the English text splits into paragraphs with \n; each of the other four languages
        // is a single paragraph.
        crushText = text("Find and crush groups of - at least two - same-coloured tiles. The resulting spaces will be filled through the other tiles around.\n"
                + "By crushing the tiles you can uncover a hidden picture. The larger the group of same-coloured tiles, the more points you will gain. As soon as there are no same-coloured groups of tiles left, your turn is over.\n"
                + "If you crushed more than XXX% of the tiles, you will enter the next stage and a part of the hidden picture is uncovered. - If not, your game is over.",
                "Finden und entfernen Sie gleichfarbige Steingruppen, die mindestens aus 2 Steinen bestehen m\u00fcssen. Der entstehende Freiraum wird durch Nachr\u00fccken der weiteren Steine aufgef\u00fcllt. - Hinter dem Spielfeld verbirgt sich ein Hintergrundbild. Dieses kann durch das Entfernen der Steine freigelegt werden. F\u00fcr das Entfernen einer Steingruppe erh\u00e4lt man Punkte. Deren H\u00f6he h\u00e4ngt von der Anzahl der gleichzeitig entfernten Spielsteine ab. Je gr\u00f6\u00dfer die Gruppe, desto mehr Punkte gibt es als Belohnung. Eine Runde endet, sobald keine gleichfarbigen Gruppen mehr auf dem Spielfeld vorhanden sind. Haben Sie mehr als XXX% des Spielfeldes freigespielt, so kommen Sie in die n\u00e4chste Runde und ein Teil des versteckten Bildes wird aufgedeckt. - Andernfalls ist das Spiel verloren.",
                "Trouvez et enlevez 2 groupes identiques de pions compos\u00e9s de 2 pions au moins. Remplissez l\u00b4espace libre par d\u00b4autres pions qui suivent. Derri\u00e8re le terrain de jeu de trouve une image qui peut \u00eatre rendu visible en enlevant les pions. Vous recevez des points apr\u00e8s avoir enlev\u00e9 un groupe de pions. Plus le groupe est grand plus vous recevez des points dont la quantit\u00e9 d\u00e9pend de la quantit\u00e9 des poins enlev\u00e9s en m\u00eame temps. Une partie se termine quand il n\u00b4y a plus de groupes unicolores sur le terrain de jeu. Si vous avez d\u00e9barrass\u00e9 plus de XXX% du terrain, vous entrez \u00e0 la partie suivante et vous verez une partie de l\u00b4image cach\u00e9e. Si non, le jeu est perdu.",
                "Encuentre y elimine grupos de fichas del mismo color. Los grupos tienen que estar formados al menos por 2 fichas. El espacio libre que se forme ser\u00e1 rellenado por otras fichas. Detr\u00e1s del campo de juego se encuentra un motivo que se podr\u00e1 ver eliminando las fichas. Eliminando grupos de fichas se obtendr\u00e1n puntos. La cantidad de puntos depender\u00e1 de la cantidad de fichas eliminadas de una vez. Cuanto m\u00e1s grande es el grupo, mayor ser\u00e1n los puntos recibidos. Una ronda termina cuando no quedan grupos de fichas del mismo color. Si ha conseguido eliminar m\u00e1s de XXX% del campo de juego podr\u00e1 pasar a la siguiente ronda y una parte del motivo oculto se destapar\u00e1.Si no ocurre as\u00ed habr\u00e1 perdido.",
                "Trovate e cancellate gruppi di sassi dello stesso colore che siano almeno due sassi. Lo Spazio vuoto viene riempito da altri sassi. Dietro al campo di gioco si nasconde un'immagine. Questa pu\u00f3 essere evidenziata con l'eliminazione dei sassi. Nel togliere gruppi di sassi si ottengono punti. Il punteggio dipende da numero di sassi che sono stati tolti contemporaneamente, Pi\u00fa \u00e9 grande il gruppo pi\u00fa punti si possono guadagnare. Un giro finisce non appena finiscono i gruppi di sassi dello stesso colore sul campo. Avete liberato XXX% del campo cosi raggiungete al prossimo giro ed un p\u00f3 dell\u00b4 immagine viene scoperta. Altrimenti avete finito la partita.");
        movementHeading = text("Controls:", "Steuerung:", "Contr\u00f4le:", "Control:", "Controllo:");
        // Each direction gets its own \n-separated line, pairing it with its number key. All five
        // languages list the same five lines in the same order.
        movementText = text("Left/4 - move left\nRight/6 - move right\nUp/2 - move up\nDown/8 - move down\nFire/5 - select / crush tiles",
                "Links/4 - Cursor nach Links bewegen\nRechts/6 - Cursor nach Rechts bewegen\nOben/2 - Cursor nach Oben bewegen\nUnten/8 - Cursor nach Unten bewegen\nFeuer/5 - Steingruppe ausw\u00e4hlen / entfernen",
                "\u00c0 gauche/4 bouger le curseur \u00e0 gauche.\n\u00c0 droite/6 - bouger le curseur \u00e0 droite.\nEn haut/2 - bouger le curseut en haut.\nEn bas/8 - bouger le curseur en bas.\nFeu/5 - choisir / enlever un groupe de pions",
                "izquierda/4 - mover cursor a la izquierda\nderecha/6  - mover cursor a la derecha\narriba/2 - mover cursor hacia arriba\nabajo/8 - mover cursor hacia abajo\nfuego/5 - elegir grupo de fichas / eliminar",
                "Sinistra/4 - Cursore si muove a sinistra\nDestra/6 - Cursore si muove a destra\nS\u00fa/2 - Cursore si muove sopra\nGi\u00fa/8 - Cursore si muove sotto\nFuoco/5 - Gruppo di sassi scegliere / eliminare");
        shiftHeading = text("Closing gaps:", "Nachr\u00fccken:", "Combler les vides:", "Rellenar huecos:", "Riempire i vuoti:");
        // Points the reader to the rules setting. The three texts after patternHeading describe
        // each way of closing gaps.
        shiftText = text("After each crush the other tiles move into the gaps. How they move depends on the rules chosen in the settings.",
                "Nach jedem Entfernen r\u00fccken die anderen Steine in die L\u00fccken. Wie sie r\u00fccken, h\u00e4ngt von den Regeln in den Einstellungen ab.",
                "Apr\u00e8s chaque groupe enlev\u00e9, les autres pions comblent les vides. Leur mouvement d\u00e9pend des r\u00e8gles choisies dans le r\u00e9glage.",
                "Tras eliminar un grupo, las dem\u00e1s fichas ocupan los huecos. C\u00f3mo se mueven depende de las reglas elegidas en los ajustes.",
                "Dopo ogni eliminazione gli altri sassi riempiono i vuoti. Come si muovono dipende dalle regole scelte nelle impostazioni.");
        // Same word as SETTING_RULES but without the colon, which is kept for the settings row.
        patternHeading = text("Rules", "Regeln", "R\u00e8gles", "Reglas", "Regole");
        // The first of three rule descriptions, followed by shifterPatternText and
        // gravityPatternText. Each describes how the remaining tiles fill gaps after a crush.
        standardPatternText = text("The tiles above drop down; an emptied column is closed by the columns to its left moving right.",
                "Die Steine dar\u00fcber fallen nach unten; eine leere Spalte schlie\u00dfen die Spalten links davon, indem sie nach rechts r\u00fccken.",
                "Les pions du dessus tombent; une colonne vide est combl\u00e9e par les colonnes \u00e0 sa gauche qui glissent vers la droite.",
                "Las fichas de arriba caen; una columna vac\u00eda se cierra desplazando hacia la derecha las columnas a su izquierda.",
                "I sassi sopra cadono; una colonna vuota viene chiusa dalle colonne alla sua sinistra che si spostano a destra.");
        shifterPatternText = text("The tiles above drop down, then the rows close their gaps by moving right.",
                "Die Steine dar\u00fcber fallen nach unten, dann schlie\u00dfen die Zeilen ihre L\u00fccken nach rechts.",
                "Les pions du dessus tombent, puis les lignes comblent leurs vides en glissant vers la droite.",
                "Las fichas de arriba caen y luego las filas cierran sus huecos desplaz\u00e1ndose a la derecha.",
                "I sassi sopra cadono, poi le righe chiudono i vuoti spostandosi a destra.");
        gravityPatternText = text("The tiles are pulled toward the centre of the field, from above and below, from left and right.",
                "Die Steine werden zur Mitte des Spielfelds gezogen, von oben und unten, von links und rechts.",
                "Les pions sont attir\u00e9s vers le centre du terrain, d'en haut et d'en bas, de gauche et de droite.",
                "Las fichas son atra\u00eddas hacia el centro del campo, desde arriba y abajo, desde la izquierda y la derecha.",
                "I sassi vengono attirati verso il centro del campo, da sopra e da sotto, da sinistra e da destra.");
        // The bomb, time and music help sections take their headings from the matching settings
        // labels, colon included.
        bombHeading = SETTING_BOMB;
        bombText = text("With the bomb on in the settings, its fuse burns in the lower bar. Every crush lights a new fuse. If the fuse burns down, the bomb explodes and the round is lost.",
                "Ist die Bombe in den Einstellungen an, brennt ihre Lunte in der unteren Leiste. Jedes Entfernen z\u00fcndet eine neue Lunte. Brennt sie ab, explodiert die Bombe und die Runde ist verloren.",
                "Si la bombe est activ\u00e9e dans le r\u00e9glage, sa m\u00e8che br\u00fble dans la barre du bas. Chaque groupe enlev\u00e9 allume une nouvelle m\u00e8che. Si elle br\u00fble jusqu'au bout, la bombe explose et la partie est perdue.",
                "Con la bomba activada en los ajustes, su mecha arde en la barra inferior. Cada grupo eliminado enciende una mecha nueva. Si la mecha se consume, la bomba explota y la ronda est\u00e1 perdida.",
                "Con la bomba attivata nelle impostazioni, la sua miccia brucia nella barra in basso. Ogni eliminazione accende una miccia nuova. Se la miccia si consuma, la bomba esplode e il giro \u00e8 perso.");
        timeHeading = SETTING_TIME;
        timeText = text("With a time limit set in the settings, the clock in the upper bar counts down and blinks in the last seconds. When it reaches zero, the round is over.",
                "Mit einem Zeitlimit aus den Einstellungen l\u00e4uft die Uhr in der oberen Leiste r\u00fcckw\u00e4rts und blinkt in den letzten Sekunden. Steht sie auf null, ist die Runde vorbei.",
                "Avec une limite de temps choisie dans le r\u00e9glage, l'horloge de la barre du haut d\u00e9compte et clignote dans les derni\u00e8res secondes. \u00c0 z\u00e9ro, la partie est termin\u00e9e.",
                "Con un l\u00edmite de tiempo elegido en los ajustes, el reloj de la barra superior cuenta hacia atr\u00e1s y parpadea en los \u00faltimos segundos. Al llegar a cero, la ronda termina.",
                "Con un limite di tempo scelto nelle impostazioni, l'orologio nella barra in alto conta alla rovescia e lampeggia negli ultimi secondi. A zero il giro finisce.");
        musicHeading = SETTING_MUSIC;
        musicText = text("The music can be switched on or off in the settings.",
                "Die Musik l\u00e4sst sich in den Einstellungen ein- und ausschalten.",
                "La musique peut \u00eatre activ\u00e9e ou d\u00e9sactiv\u00e9e dans le r\u00e9glage.",
                "La m\u00fasica se puede activar o desactivar en los ajustes.",
                "La musica si pu\u00f2 accendere o spegnere nelle impostazioni.");
        languageNote = text("Have fun playing the game!", "Viel Spa\u00df beim Spielen! ", "Amusez-vous bien en jouent!", "\u00a1Qu\u00e9 se divierta!", "Buon divertimento nel giocare!");

        // The gallery title reuses the menu's gallery entry.
        galleryTitle = MENU_GALLERY;
        lockedLabel = text("LOCKED", "GESPERRT", "FERM\u00c9", "BLOQUEADO", "BLOCCATO");

        // Of the credits texts, only this one is translated.
        introLines = text("This game was produced by", "Dieses Spiel wurde produziert von", "Ce jeu a \u00e9t\u00e9 produit par", "Este juego ha sido producido por", "Questo Gioco \u00e9 stato prodotto da");
        // These three credits strings are identical in every language and are assigned directly,
        // without text().
        alertLines = "Example Game Studio";
        headerText = "www.game-studio.example";
        footerLines = "(c) 2006";
        hintText = HINT_EDIT;

        // The question asked about sound at start, answered through the yes and no labels as its
        // left and right soft keys.
        messageText = text("Play with music?", "Mit Musik spielen?", "Jouer avec la musique?", "\u00bfJugar con m\u00fasica?", "Giocare con la musica?");
        softKeyLeft = HINT_YES;
        softKeyRight = HINT_NO;
    }

    /** Picks the text of the loaded language. */
    private static String text(String en, String de, String fr, String es, String it) {
        // Index 0, and any value outside 1 to 4, returns English. The parameters must stay in the
        // CODES order en, de, fr, es, it, so adding a language means extending CODES, this switch
        // and every call in load.
        switch (language) {
            case 1: return de;
            case 2: return fr;
            case 3: return es;
            case 4: return it;
            default: return en;
        }
    }

    /**
     * Static holder only; no instances are made.
     */
    private Strings() {
    }
}
