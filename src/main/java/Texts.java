/** The game's texts, one entry per language; English, language 0, is the only one. */
public final class Texts {
    /**
     * Every array here has one entry, so a Main.language other than 0 throws
     * ArrayIndexOutOfBoundsException on first use.
     */
    public static final String[] progressTitles = {"LOADING"};
    public static final String[] mainMenuTitle = {"MAIN MENU"};
    public static final String[] leagueTitle = {"LEAGUE"};
    /**
     * Main-menu rows 0 and 1; the row chosen becomes the selection menu's title.
     */
    public static final String[] actionFirst = {"QUICK RACE"};
    public static final String[] actionSecond = {"PRACTICE"};
    /**
     * The league menu's two rows, passed on the same way as the selection title.
     */
    public static final String[] actionThird = {"LEAGUE RACE"};
    public static final String[] actionFourth = {"LEAGUE DUEL"};
    public static final String[] menuTitles = {"DIFFICULTY"};
    public static final String[] toggleOffLabels = {"NORMAL"};
    public static final String[] toggleOnLabels = {"HARD"};
    public static final String[] statusLabels = {"CHOOSE YOUR CAR"};
    /**
     * Main-menu rows 3 and 4, leading to the help page (screen 13) and the credits (screen 15).
     */
    public static final String[] textTitles = {"HELP"};
    public static final String[] listTitles = {"CREDITS"};
    public static final String[] firstTimeLabel = {"LAP 1"};
    public static final String[] secondTimeLabel = {"LAP 2"};
    public static final String[] pauseTitle = {"Pause"};
    public static final String[] resumeText = {"Resume"};
    public static final String[] restartText = {"Restart"};
    public static final String[] soundText = {"Sound"};
    public static final String[] vibrationText = {"Vibration"};
    public static final String[] helpText = {"Help"};
    /**
     * Also main-menu row 5, which saves and ends the MIDlet.
     */
    public static final String[] quitText = {"Quit"};
    public static final String[] onText = {"On"};
    public static final String[] offText = {"Off"};
    public static final String[] confirmText = {"Are you sure?"};
    public static final String[] yesText = {"Yes"};
    public static final String[] noText = {"No"};
    /**
     * One string with \n between lines and \t before each section name. GameCanvas wraps it at
     * width 150 into the help page's lines once, while loading, so a later change of language does
     * not rewrap it.
     */
    public static final String[] helpBody = {
            "\tDRIVING\n"
            + "Hold UP or 2 to accelerate. Let go to slow down, press DOWN or 8 to brake.\n"
            + "\n"
            + "\tCOMBOS\n"
            + "Hold the accelerator for seconds, then let go: the longer the hold, the bigger the bonus.\n"
            + "Hold LEFT or RIGHT while moving for the same bonus.\n"
            + "Ten seconds at speed earns a gem.\n"
            + "\n"
            + "\tRACE\n"
            + "Two laps. Finish ahead of the rivals to win. The duel has a time limit.\n"
            + "\n"
            + "\tPAUSE\n"
            + "The right soft key pauses the race."};
    /**
     * Wrapped the same way into the lines of the credits page, screen 15.
     */
    public static final String[] creditsBody = {
            "\tGAME\n"
            + "A 3D racing game\n"
            + "\n"
            + "\tPROGRAMMING\n"
            + "The developers\n"
            + "\n"
            + "\tTHANKS\n"
            + "You, for playing"};
}
