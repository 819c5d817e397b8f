/*
 * Runs a two-player backgammon board of 24 points plus a tray and a bar per color, with fifteen
 * checkers a side (ids 0–14 white, 15–29 black); white moves from point 0 toward 23, black the
 * other way. A turn goes startTurn, rollDice, then tryPick, dragChecker and dropChecker, or
 * keyMove for the keyboard, where moveType and homeMoveType decide which dice a landing spends and
 * dice1Played and dice2Played count them. paintCheckers redraws dice and cube only in canvas
 * squares the invalidate helpers marked. saveBoard and loadBoard map the board to a 28-row byte
 * table for AI replay and hints; writeState and readState record and take back one move.
 */
package unnamed;

public class BackgammonBoard extends BoardBase {

    /**
     * Host application reached through the static GameContext.getApp(); its services.store opens
     * the start dialog and the dice animation, and its sound plays the effects used on direct
     * drops and hits.
     */
    private GameApp engine = (GameApp) GameContext.getApp();
    /**
     * Looked up by id here and again in each constructor; it supplies the current player
     * (currentEnd), the AI used by computeHint, popup control and the onCheckerMoved, onTurnStart
     * and onCheckersReset callbacks.
     */
    private BoardView2 boardView = (BoardView2) getObject(1002);
    /**
     * Read on every use rather than copied: doubling.enabled gates canDouble, fastPlay skips the
     * dice animation and checker animation in loadBoard, quickMove decides whether a direct drop
     * needs confirming, and showMoves turns on target and movable-checker highlighting.
     */
    private Preferences options = ((GameData) engine.services.store.get(1190)).preferences;
    /**
     * Set from Clock.now() when the opening position is laid out and at the start of each
     * loadBoard; nextSeed then steps it by 10 per call.
     */
    private int seed;
    /**
     * Index i holds the white checker with id i; createPieces fills all fifteen, and every later
     * loop over 15 indexes them without a null check, so createPieces must run before update or
     * paintCheckers.
     */
    private Checker[] whiteCheckers = new Checker[15];
    /**
     * Index i holds the black checker whose id is i + 15, which is why getChecker uses id % 15 for
     * any id of 15 or more.
     */
    private Checker[] blackCheckers = new Checker[15];
    /**
     * Checker currently lifted off a point or bar, non-null from a successful tryPick until
     * dropChecker, releaseChecker or serialize puts it down. keyMove, checkForMoves, loadBoard and
     * readState also borrow this field as a scratch reference because the canAccept checks inside
     * moveType and homeMoveType read it; keyMove and checkForMoves put the previous value back
     * before returning.
     */
    private Checker heldChecker;
    /**
     * Origin of the held checker: 0–23 for a point, -1 for the white bar and 24 for the black bar.
     * Those bar values keep the die arithmetic uniform, e.g. white entering with a 3 goes from -1
     * to point 2 and black entering with a 3 from 24 to 21. Multi-step drops advance it as the
     * checker passes intermediate points.
     */
    private int selectedPoint = -1;
    /**
     * Set by dropChecker when a direct drop is held back for confirmation while quickMove is off,
     * and cleared by the next drop, by releaseChecker and by startTurn. moveCursor and keyMove
     * read it to decide whether the cursor is hunting a destination, with trays reachable, or a
     * checker to pick up.
     */
    private boolean pendingTurn;
    /**
     * Location reported while boardView.onCheckerMoved runs: the landing point, an intermediate
     * point of a multi-step move, 24 for the white tray or 25 for the black tray, and -1
     * otherwise. writeState stores it as the target that readState takes the checker back from.
     */
    private int movedFrom = -1;
    /**
     * Set by moveToBar after a hit and cleared after each onCheckerMoved call in dropChecker;
     * writeState saves it as the hit flag that makes readState bring the opponent's checker back
     * from the bar.
     */
    private boolean justMoved;
    /**
     * Board points indexed 0–23. Only the top checker's color is ever read, so each point is
     * treated as holding a single color.
     */
    private BgPoint[] points = new BgPoint[24];
    /**
     * Bear-off trays, null until createPieces; at first every checker sits in its own color's tray
     * until update moves them to the opening points.
     */
    private HomePoint whiteTray;
    private HomePoint blackTray;
    /**
     * Bars for hit checkers, one per color; while the mover's bar is not empty tryPick lifts only
     * its top checker and the keyboard cursor is held in bar mode.
     */
    private CheckerBar whiteBar;
    private CheckerBar blackBar;
    /**
     * Side to move; most queries branch on it, and dice1Played, dice2Played, dice1Distance and
     * dice2Distance describe this side's roll.
     */
    private boolean whitePlaying = true;
    /**
     * White dice faces; 0 means not rolled this turn. startTurn and rollDice clear only the
     * mover's pair, so the other side's last faces stay visible and are painted shaded.
     */
    private int dice1Count;
    private int dice2Count;
    /**
     * Faces of black's dice, kept apart from white's so both rolls can be painted at once.
     */
    private int redDice1Count;
    private int redDice2Count;
    /**
     * Signed step of each die for the side to move: the face for white, its negation for black.
     * Black rolling 5 and 2 gives -5 and -2, so point + distance always lands in the mover's
     * direction.
     */
    private int dice1Distance;
    private int dice2Distance;
    /**
     * How often each die may be spent: 2 on a double, 1 otherwise. The played counters are
     * compared against it, so a double gives four plays in total.
     */
    private int timesToPlay;
    /**
     * Times each die has been spent this turn. One pair serves both colors and refers to the
     * mover's dice; paintCheckers uses it to shade dice and canMoveAnyFlag to tell when the turn's
     * dice are exhausted.
     */
    private int dice1Played;
    private int dice2Played;
    /**
     * Becomes true once update has laid out the opening position; until then isSettled and
     * getDoubleStatus report not ready.
     */
    private boolean checkersAtStart;
    /**
     * Becomes true on the first update, which opens the dialog choosing who starts; the opening
     * position is laid out on a later update.
     */
    private boolean choseStart;
    /**
     * Stored cube value. It starts at 2 even while the cube is centred, because getCubeValue
     * reports 1 for a centred cube and the first double only hands the cube over.
     */
    private int cubeValue = 2;
    /**
     * Where the cube sits: 0 centre, 1 a cube only white may double, 2 a cube only black may
     * double. Each value has its own 18×18 square on screen, shared by paintCheckers, isCubeHit
     * and invalidateCube.
     */
    private int cubeOwner = 0;
    /**
     * Side that may be offered a double, as set by setTurnOwner: 1 white, 2 black, and 0 until
     * setTurnOwner is first called.
     */
    private int cubeAllowed = 0;
    /**
     * showingHints frames the mover's dice and showingCubeHint frames the cube; turning either on
     * through setShowHints, setCubeHint or setPointMode switches the other selection modes off.
     */
    private boolean showingHints;
    private boolean showingCubeHint;
    /**
     * Keyboard cursor location: barMode on the mover's bar, trayMode on the mover's tray,
     * pointMode on points[pointIndex].
     */
    private boolean barMode;
    private boolean trayMode;
    private boolean pointMode;
    /**
     * Point under the keyboard cursor, 0–23; moveCursor keeps it inside its row of twelve unless a
     * key mirrors it to 23 - pointIndex.
     */
    private int pointIndex;
    /**
     * Checker computeHint set blinking as the suggested piece to move; clearHint stops its blink
     * and resets the other hint fields.
     */
    private Checker blinkChecker;
    /**
     * Blink clock for the hint marker: -1 when none is marked, reset to 0 by computeHint and
     * advanced by the frame time in update.
     */
    private int hintTimer = -1;
    /**
     * Point computeHint chose as the suggested landing; paintCheckers overlays a marker on it.
     */
    private BgPoint hintChecker;

    /**
     * Sets the same defaults as the field initializers and clear(); trays, bars, checkers and
     * points stay empty until createPieces is called.
     */
    public BackgammonBoard() {
        this.setBackground("boardbg");
        this.setLayer(2003);
        this.boardView = (BoardView2) this.getObject(1002);
        this.options = ((GameData) this.engine.services.store.get(1190)).preferences;
        this.whiteTray = null;
        this.blackTray = null;
        this.whiteBar = null;
        this.blackBar = null;
        this.seed = 0;
        this.heldChecker = null;
        this.selectedPoint = -1;
        this.pendingTurn = false;
        this.movedFrom = -1;
        this.justMoved = false;
        this.dice1Count = 0;
        this.dice2Count = 0;
        this.redDice1Count = 0;
        this.redDice2Count = 0;
        this.whitePlaying = true;
        this.dice1Played = 0;
        this.dice2Played = 0;
        this.dice1Distance = 0;
        this.dice2Distance = 0;
        this.timesToPlay = 0;
        this.checkersAtStart = false;
        this.choseStart = false;
        this.cubeValue = 2;
        this.cubeOwner = 0;
        this.cubeAllowed = 0;
        this.showingHints = false;
        this.showingCubeHint = false;
        this.pointMode = false;
        this.barMode = false;
        this.trayMode = false;
        this.pointIndex = 0;
        this.blinkChecker = null;
        this.hintTimer = -1;
        this.hintChecker = null;
    }

    /**
     * Passes the context to BoardBase, then sets the same defaults as the no-argument constructor;
     * createPieces is still needed before use.
     */
    public BackgammonBoard(final GameContext context) {
        super(context);
        this.setBackground("boardbg");
        this.setLayer(2003);
        this.boardView = (BoardView2) this.getObject(1002);
        this.options = ((GameData) this.engine.services.store.get(1190)).preferences;
        this.whiteTray = null;
        this.blackTray = null;
        this.whiteBar = null;
        this.blackBar = null;
        this.seed = 0;
        this.heldChecker = null;
        this.selectedPoint = -1;
        this.pendingTurn = false;
        this.movedFrom = -1;
        this.justMoved = false;
        this.dice1Count = 0;
        this.dice2Count = 0;
        this.redDice1Count = 0;
        this.redDice2Count = 0;
        this.whitePlaying = true;
        this.dice1Played = 0;
        this.dice2Played = 0;
        this.dice1Distance = 0;
        this.dice2Distance = 0;
        this.timesToPlay = 0;
        this.checkersAtStart = false;
        this.choseStart = false;
        this.cubeValue = 2;
        this.cubeOwner = 0;
        this.cubeAllowed = 0;
        this.showingHints = false;
        this.showingCubeHint = false;
        this.pointMode = false;
        this.barMode = false;
        this.trayMode = false;
        this.pointIndex = 0;
        this.blinkChecker = null;
        this.hintTimer = -1;
        this.hintChecker = null;
    }

    /**
     * Builds every board object: both trays and bars, the thirty checkers and the 24 points. All
     * checkers start in their own tray, and update later moves them to the opening points, so this
     * must run before the first update.
     */
    final void createPieces() {
        this.whiteTray = new HomePoint(this);
        this.whiteTray.setWhiteHome(true);
        this.blackTray = new HomePoint(this);
        this.blackTray.setWhiteHome(false);
        this.whiteBar = new CheckerBar(this);
        this.whiteBar.setWhiteBar(true);
        this.blackBar = new CheckerBar(this);
        this.blackBar.setWhiteBar(false);
        // One loop builds both colors, white i with id i and black i with id i + 15, matching
        // getChecker's mapping.
        for (int i = 0; i < 15; ++i) {
            this.whiteCheckers[i] = new Checker(this);
            this.whiteCheckers[i].setIdAndColor(true, i);
            // Passes false in the argument position where moveToBar forwards its animate flag, so
            // the checkers are placed in the tray without travelling.
            this.whiteTray.placeChecker(this.whiteCheckers[i], false);
            this.blackCheckers[i] = new Checker(this);
            this.blackCheckers[i].setIdAndColor(false, i + 15);
            this.blackTray.placeChecker(this.blackCheckers[i], false);
        }
        for (int i = 0; i < 24; ++i) {
            this.points[i] = new BgPoint(this);
            this.points[i].setIndex(i);
            this.points[i].setLayer(2005);
        }
    }

    /**
     * Drops every reference to board objects and resets the game fields to the constructor
     * defaults. createPieces must run again before update, painting or input, since those methods
     * index the arrays without null checks.
     */
    final void clear() {
        for (int i = 0; i < 24; ++i) {
            if (this.points[i] != null) {
                this.points[i] = null;
            }
        }
        for (int i = 0; i < 15; ++i) {
            if (this.whiteCheckers[i] != null) {
                this.whiteCheckers[i] = null;
            }
            if (this.blackCheckers[i] != null) {
                this.blackCheckers[i] = null;
            }
        }
        if (this.whiteTray != null) {
            this.whiteTray = null;
        }
        if (this.blackTray != null) {
            this.blackTray = null;
        }
        if (this.whiteBar != null) {
            this.whiteBar = null;
        }
        if (this.blackBar != null) {
            this.blackBar = null;
        }
        // cubeValue returns to 2 and cubeOwner to the centre here, so getCubeValue reports 1
        // again.
        this.seed = 0;
        this.heldChecker = null;
        this.selectedPoint = -1;
        this.pendingTurn = false;
        this.movedFrom = -1;
        this.justMoved = false;
        this.dice1Count = 0;
        this.dice2Count = 0;
        this.redDice1Count = 0;
        this.redDice2Count = 0;
        this.whitePlaying = true;
        this.dice1Played = 0;
        this.dice2Played = 0;
        this.dice1Distance = 0;
        this.dice2Distance = 0;
        this.timesToPlay = 0;
        this.checkersAtStart = false;
        this.choseStart = false;
        this.cubeValue = 2;
        this.cubeOwner = 0;
        this.cubeAllowed = 0;
        this.showingHints = false;
        this.showingCubeHint = false;
        this.pointMode = false;
        this.barMode = false;
        this.trayMode = false;
        this.pointIndex = 0;
        this.blinkChecker = null;
    }

    /**
     * Called each frame. The first call opens the start-player dialog, a later call lays out the
     * opening position, and every call then advances the checkers and the hint blink; it returns
     * CONTINUE in all cases.
     */
    @Override
    public final ActionResult update() {
        if (!this.choseStart) {
            this.engine.services.store.open(2003, new Dialog(), null);
            this.choseStart = true;
        } else if (!this.checkersAtStart) {
            // Seeded from the clock at the moment the position is laid out, so nextSeed values
            // differ between games.
            this.seed = Clock.now();
            int cur = 0;
            // Fills the standard opening in mirrored pairs, white point p and black point 23 - p:
            // two on 0/23, three on 16/7, and five each on 11/12 and 18/5. Ids go in order: 0–1 on
            // point 0, 2–4 on 16, then the last loop alternates, so point 11 gets 5, 7, 9, 11, 13
            // and point 18 gets 6, 8, 10, 12, 14.
            for (int i = 0; i < 2; ++i) {
                this.points[0].addChecker(this.whiteCheckers[cur], true);
                this.points[23].addChecker(this.blackCheckers[cur], true);
                cur++;
            }
            for (int i = 0; i < 3; ++i) {
                this.points[16].addChecker(this.whiteCheckers[cur], true);
                this.points[7].addChecker(this.blackCheckers[cur], true);
                cur++;
            }
            for (int i = 0; i < 5; ++i) {
                this.points[11].addChecker(this.whiteCheckers[cur], true);
                this.points[5].addChecker(this.blackCheckers[cur], true);
                cur++;
                this.points[18].addChecker(this.whiteCheckers[cur], true);
                this.points[12].addChecker(this.blackCheckers[cur], true);
                cur++;
            }
            // The trays held all thirty checkers since createPieces and are emptied once the
            // checkers are on the points.
            this.whiteTray.clear();
            this.blackTray.clear();
            this.checkersAtStart = true;
        }
        // Updates every checker each frame so moving ones keep animating; isSettled depends on
        // this to see movement end.
        for (int i = 0; i < 15; ++i) {
            this.whiteCheckers[i].update();
            this.blackCheckers[i].update();
        }
        // Runs only while a hint destination is marked; paintCheckers reads hintTimer to blink the
        // marker.
        if (this.hintChecker != null) {
            this.hintTimer += this.getCanvas().frameTime();
            this.hintChecker.refresh();
        }
        return ActionResult.CONTINUE;
    }

    /**
     * Draws the static frame: image 3612 at x 147 and 298, label 3611 at (15,176), each point's
     * hover state and a border. The border height is 156 plus the label height, so starting at y
     * 20 it ends at the label's bottom; a 12-pixel label gives height 168 and a bottom edge at
     * 188.
     */
    @Override
    public final ActionResult draw() {
        final TextLabel label = Colors.loadLabel(3611);
        this.getCanvas().drawImage(3612, 147, 20, 0, 255);
        this.getCanvas().drawImage(3612, 298, 20, 0, 255);
        this.getCanvas().drawLabel(label, 15, 176, 0, 255);
        for (int j = 0; j < 24; ++j) {
            this.points[j].drawHover();
        }
        final int height = 156 + label.getHeight();
        this.getCanvas().drawRect(15, 20, 302, height, 2, 255, Colors.rgb(110, 94, 63));
        return ActionResult.OK;
    }

    /**
     * Paints the changing board: points, hint marker, bars, trays, status text, both dice pairs,
     * the cube and the held checker. Dice and cube are redrawn only where the canvas is dirty, so
     * any change to them that should show must first call invalidateDice or invalidateCube.
     */
    @Override
    public final ActionResult paintCheckers() {
        // the side to move is painted last so its checkers lie on top
        if (this.whitePlaying) {
            for (int j = 0; j < 24; ++j) {
                // First pass covers empty points and points topped by the waiting side; the second
                // pass covers points topped by the mover.
                if (this.points[j].getCheckerCount() == 0 || !this.getChecker(this.points[j].getTopChecker()).white) {
                    this.points[j].draw();
                }
            }
            for (int j = 0; j < 24; ++j) {
                if (this.points[j].getCheckerCount() > 0 && this.getChecker(this.points[j].getTopChecker()).white) {
                    this.points[j].draw();
                }
            }
        } else {
            for (int j = 0; j < 24; ++j) {
                if (this.points[j].getCheckerCount() == 0 || this.getChecker(this.points[j].getTopChecker()).white) {
                    this.points[j].draw();
                }
            }
            for (int j = 0; j < 24; ++j) {
                if (this.points[j].getCheckerCount() > 0 && !this.getChecker(this.points[j].getTopChecker()).white) {
                    this.points[j].draw();
                }
            }
        }
        // The marker shows while hintTimer is -1 or in the first half of each 50-unit cycle: at 60
        // it shows (60 % 50 = 10), at 80 it is hidden (30).
        if (this.hintChecker != null && this.hintChecker.isDirty() && (this.hintTimer == -1 || this.hintTimer % 50 < 25)) {
            final int posX = this.hintChecker.getPosX();
            final int posY = this.hintChecker.getPosY();
            this.getCanvas().drawImage(3602, posX, posY, 0, 220);
        }
        // Bars and trays are drawn after the points so they lie over them.
        this.whiteBar.drawAll();
        this.blackBar.drawAll();
        this.whiteTray.draw();
        this.blackTray.draw();
        // Status line: string 2273 joined to the current player's name, centred at (160,188).
        final String title = GameContext.strings.get(2273) + " - " + this.boardView.currentEnd.getName();
        this.getCanvas().drawText(title, 160, 188, 1, 0, 255);
        // Picks text 634 when the current player type is 2 and 635 for any other type.
        final int textId = 634 + ((this.boardView.currentEnd.getPlayerType() == 2) ? 0 : 1);
        this.getCanvas().drawText(textId, 70, 190, 0, 255);
        // Turn indicator at (240,187); startTurn invalidates the same 16×16 square so it repaints
        // when the side changes.
        if (this.whitePlaying) {
            this.getCanvas().drawImage(3601, 240, 187, 0, 255);
        } else {
            this.getCanvas().drawImage(3600, 240, 187, 0, 255);
        }
        // How often each die may be spent, recomputed from the mover's faces rather than read from
        // timesToPlay.
        final int plays = this.isDoubleRoll() ? 2 : 1;
        if (this.isDiceDirty(true)) {
            // White's pair is drawn while black moves, or at any time when showAllDice is true;
            // the face image is offset by the face value minus 1.
            if (this.dice1Count > 0 && (this.boardView.showAllDice() || !this.whitePlaying)) {
                this.getCanvas().drawImage(700, 8, 0, 0, 255);
                this.getCanvas().drawImage(711 + this.dice1Count - 1, 8, 0, 0, 255);
                if (!this.whitePlaying || this.dice1Played > 0) {
                    // Shading over a die: for the mover it appears once the die was used, 9 pixels
                    // wide while uses remain and the full 18 once used up, so on a double with
                    // dice1Played 1 of 2 it covers half. For the waiting side the whole die is
                    // shaded.
                    this.getCanvas().fillRect(8, 0, (this.whitePlaying && this.dice1Played != plays) ? 9 : 18, 18, 0, 90, 100);
                }
            }
            // The hint frame goes around the mover's dice, in color 0 for white and red for black.
            if (this.showingHints && this.whitePlaying) {
                this.getCanvas().drawRect(8, 0, 18, 18, 3, 90, 0);
            }
        }
        if (this.isDiceDirty(true)) {
            if (this.dice2Count > 0 && (this.boardView.showAllDice() || !this.whitePlaying)) {
                this.getCanvas().drawImage(700, 32, 0, 0, 255);
                this.getCanvas().drawImage(711 + this.dice2Count - 1, 32, 0, 0, 255);
                if (!this.whitePlaying || this.dice2Played > 0) {
                    this.getCanvas().fillRect(32, 0, (this.whitePlaying && this.dice2Played != plays) ? 9 : 18, 18, 0, 90, 100);
                }
            }
            if (this.showingHints && this.whitePlaying) {
                this.getCanvas().drawRect(32, 0, 18, 18, 3, 90, 0);
            }
        }
        // Black's pair at x 294 and 270 mirrors white's logic with whitePlaying reversed, reading
        // the same shared played counters.
        if (this.isDiceDirty(false)) {
            if (this.redDice1Count > 0 && (this.boardView.showAllDice() || this.whitePlaying)) {
                this.getCanvas().drawImage(717, 294, 0, 0, 255);
                this.getCanvas().drawImage(728 + this.redDice1Count - 1, 294, 0, 0, 255);
                if (this.whitePlaying || this.dice1Played > 0) {
                    this.getCanvas().fillRect(294, 0, (!this.whitePlaying && this.dice1Played != plays) ? 9 : 18, 18, 0, 90, 100);
                }
            }
            if (this.showingHints && !this.whitePlaying) {
                this.getCanvas().drawRect(294, 0, 18, 18, 3, 90, Colors.rgb(255, 0, 0));
            }
        }
        if (this.isDiceDirty(false)) {
            if (this.redDice2Count > 0 && (this.boardView.showAllDice() || this.whitePlaying)) {
                this.getCanvas().drawImage(717, 270, 0, 0, 255);
                this.getCanvas().drawImage(728 + this.redDice2Count - 1, 270, 0, 0, 255);
                if (this.whitePlaying || this.dice2Played > 0) {
                    this.getCanvas().fillRect(270, 0, (!this.whitePlaying && this.dice2Played != plays) ? 9 : 18, 18, 0, 90, 100);
                }
            }
            if (this.showingHints && !this.whitePlaying) {
                this.getCanvas().drawRect(270, 0, 18, 18, 3, 90, Colors.rgb(255, 0, 0));
            }
        }
        // Maps the cube value to an image offset: 0 or 2 gives 2, 4 gives 4, 8 gives 7, 16 gives
        // 8, 32 gives 9, 64 gives 10; any other value keeps 0.
        int face = 0;
        this.boardView.closePopup();
        boolean cubeDirty;
        // Each owner value has its own square: 1 at (294,203), 2 at (265,2), centre at (303,101);
        // invalidateCube and isCubeHit use the same squares.
        switch (this.cubeOwner) {
            case 1: {
                cubeDirty = this.getCanvas().isDirty(294, 203, 18, 18);
                break;
            }
            case 2: {
                cubeDirty = this.getCanvas().isDirty(265, 2, 18, 18);
                break;
            }
            default: {
                cubeDirty = this.getCanvas().isDirty(303, 101, 18, 18);
                break;
            }
        }
        // The cube is redrawn only when its area is marked dirty. invalidateCube marks the area for
        // the current owner.
        if (cubeDirty) {
            switch (this.cubeValue) {
                case 0:
                case 2: {
                    face = 2;
                    break;
                }
                case 4: {
                    face = 4;
                    break;
                }
                case 8: {
                    face = 7;
                    break;
                }
                case 16: {
                    face = 8;
                    break;
                }
                case 32: {
                    face = 9;
                    break;
                }
                case 64: {
                    face = 10;
                    break;
                }
            }
            // Owner 2 uses the image base 717 that black's dice use; owner 1 and the centre use
            // 700 like white's dice. The red frame marks the cube hint.
            switch (this.cubeOwner) {
                case 1: {
                    this.getCanvas().drawImage(700, 294, 203, 0, 255);
                    this.getCanvas().drawImage(face + 700, 294, 203, 0, 255);
                    if (this.showingCubeHint) {
                        this.getCanvas().drawRect(294, 203, 18, 18, 3, 90, Colors.rgb(255, 0, 0));
                        break;
                    }
                    break;
                }
                case 2: {
                    this.getCanvas().drawImage(717, 265, 2, 0, 255);
                    this.getCanvas().drawImage(face + 717, 265, 2, 0, 255);
                    if (this.showingCubeHint) {
                        this.getCanvas().drawRect(265, 2, 18, 18, 3, 90, Colors.rgb(255, 0, 0));
                        break;
                    }
                    break;
                }
                default: {
                    this.getCanvas().drawImage(700, 303, 101, 0, 255);
                    this.getCanvas().drawImage(face + 700, 303, 101, 0, 255);
                    if (this.showingCubeHint) {
                        this.getCanvas().drawRect(303, 101, 18, 18, 3, 90, Colors.rgb(255, 0, 0));
                        break;
                    }
                    break;
                }
            }
        }
        // The held checker is painted last so it sits above everything while dragged.
        if (this.heldChecker != null) {
            this.heldChecker.draw();
        }
        return ActionResult.OK;
    }

    /**
     * True only after the opening layout and when no checker of either color is still moving;
     * before the layout it returns false.
     */
    public final boolean isSettled() {
        if (this.checkersAtStart) {
            for (int i = 0; i < 15; ++i) {
                if (this.whiteCheckers[i].isMoving() || this.blackCheckers[i].isMoving()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Starts a turn for the given side. Hints, cursor modes and highlights are switched off and
     * any held checker is put back first, while whitePlaying still names the previous mover. Only
     * the new mover's faces and the shared played counters are zeroed, so the other side's last
     * roll stays painted; pendingTurn and justMoved are cleared at the end.
     */
    final void startTurn(final boolean whitePlaying) {
        this.boardView.onTurnStart();
        this.setShowHints(false);
        this.setCubeHint(false);
        this.setPointMode(false);
        this.clearCheckerHighlights();
        this.clearHighlights();
        this.releaseChecker();
        if (whitePlaying) {
            this.whitePlaying = true;
            this.dice2Count = 0;
            this.dice1Count = 0;
            this.dice2Played = 0;
            this.dice1Played = 0;
            // Marks both dice areas so isDiceDirty lets paintCheckers redraw them.
            this.getCanvas().invalidate(32, 0, 18, 18);
            this.getCanvas().invalidate(8, 0, 18, 18);
        } else {
            this.whitePlaying = false;
            this.redDice2Count = 0;
            this.redDice1Count = 0;
            this.dice2Played = 0;
            this.dice1Played = 0;
            this.getCanvas().invalidate(294, 0, 18, 18);
            this.getCanvas().invalidate(270, 0, 18, 18);
        }
        // Repaints the turn indicator square so it shows the new mover.
        this.getCanvas().invalidate(240, 187, 16, 16);
        this.pendingTurn = false;
        this.justMoved = false;
    }

    /**
     * Marks both of one color's dice squares for repaint: white at x 32 and 8, black at x 294 and
     * 270, each 18×18 at y 0.
     */
    private void invalidateDice(final boolean white) {
        if (white) {
            this.getCanvas().invalidate(32, 0, 18, 18);
            this.getCanvas().invalidate(8, 0, 18, 18);
        } else {
            this.getCanvas().invalidate(294, 0, 18, 18);
            this.getCanvas().invalidate(270, 0, 18, 18);
        }
    }

    /**
     * True when either of the color's two dice squares is dirty; paintCheckers checks it before
     * drawing each die.
     */
    private boolean isDiceDirty(final boolean white) {
        if (white) {
            if (!this.getCanvas().isDirty(32, 0, 18, 18) && !this.getCanvas().isDirty(8, 0, 18, 18)) {
                return false;
            }
        } else if (!this.getCanvas().isDirty(294, 0, 18, 18) && !this.getCanvas().isDirty(270, 0, 18, 18)) {
            return false;
        }
        return true;
    }

    /**
     * Marks the square of the cube's current owner. Callers that change the owner, such as
     * doubleCube, call it before and after the change so both the old and the new square repaint.
     */
    private void invalidateCube() {
        switch (this.cubeOwner) {
            case 1: {
                this.getCanvas().invalidate(294, 203, 18, 18);
                break;
            }
            case 2: {
                this.getCanvas().invalidate(265, 2, 18, 18);
                break;
            }
            default: {
                this.getCanvas().invalidate(303, 101, 18, 18);
                break;
            }
        }
    }

    /**
     * False when doubling is off in the preferences or the cube is already at 64 or more. A
     * centred cube lets either side double; owner 1 lets only white and owner 2 only black.
     */
    final boolean canDouble(final boolean white) {
        if (this.options.doubling.enabled) {
            if (this.cubeValue >= 64) {
                return false;
            }
            switch (this.cubeOwner) {
                case 0:
                    return true;
                case 1:
                    if (white) {
                        return true;
                    }
                    break;
                case 2:
                    if (!white) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Hit test on the cube's current square with strict bounds, so only 17 pixels per axis count,
     * e.g. owner 1 accepts x 295–311 and y 204–220. An owned cube responds only during its owner's
     * turn; the centred cube responds on either turn.
     */
    final boolean isCubeHit(final int x, final int y) {
        switch (this.cubeOwner) {
            case 1:
                if (this.whitePlaying && x > 294 && x < 312 && y > 203 && y < 221) {
                    return true;
                }
                break;
            case 2:
                if (!this.whitePlaying && x > 265 && x < 283 && y > 2 && y < 20) {
                    return true;
                }
                break;
            default:
                if (x > 303 && x < 321 && y > 101 && y < 119) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Applies a double and moves the cube. From the centre the stored value stays 2 (getCubeValue
     * goes from 1 to 2) and the cube passes to the side not moving, owner 2 when white doubled. An
     * owned cube doubles and passes to the other owner, e.g. 2 owned by black becomes 4 owned by
     * white. With redouble set the value doubles once more and an owned cube keeps its owner, e.g.
     * 4 with owner 1 becomes 16.
     */
    final void doubleCube(final boolean redouble) {
        switch (this.cubeOwner) {
            case 1: {
                this.invalidateCube();
                this.cubeValue <<= 1;
                if (redouble) {
                    this.cubeValue <<= 1;
                } else {
                    this.cubeOwner = 2;
                }
                this.invalidateCube();
                break;
            }
            case 2: {
                this.invalidateCube();
                this.cubeValue <<= 1;
                if (redouble) {
                    this.cubeValue <<= 1;
                } else {
                    this.cubeOwner = 1;
                }
                this.invalidateCube();
                break;
            }
            default: {
                this.invalidateCube();
                if (redouble) {
                    this.cubeValue <<= 1;
                }
                if (this.whitePlaying) {
                    this.cubeOwner = 2;
                } else {
                    this.cubeOwner = 1;
                }
                this.invalidateCube();
                break;
            }
        }
    }

    /**
     * Records which side may be offered a double, 2 when black is true and 1 otherwise;
     * getDoubleStatus compares it with the mover.
     */
    final void setTurnOwner(final boolean black) {
        this.cubeAllowed = (black ? 2 : 1);
    }

    /**
     * Rolls the mover's two dice and sets timesToPlay and the signed distances. Each face is
     * Clock.random(6) + 1. Unless quick and fastPlay are both set, the faces are handed to a
     * DiceAnimation opened through the store; otherwise the dice squares are just invalidated.
     */
    final void rollDice(final boolean quick) {
        DiceAnimation animation = null;
        if (!quick || !this.options.fastPlay) {
            animation = new DiceAnimation();
            this.engine.services.store.open(1250, animation, null);
        }
        if (this.whitePlaying) {
            this.whitePlaying = true;
            this.dice2Count = 0;
            this.dice1Count = 0;
            this.dice2Played = 0;
            this.dice1Played = 0;
            this.dice1Count = Clock.random(6) + 1;
            this.dice2Count = Clock.random(6) + 1;
            // This condition is the negation of the one that created the animation, so the else
            // branch runs only when animation is non-null.
            if (quick && this.options.fastPlay) {
                this.invalidateDice(true);
            } else {
                animation.dice.setFaces(true, true, false, this.dice1Count, this.dice2Count);
                animation.start(4, quick);
            }
        } else {
            this.whitePlaying = false;
            this.redDice2Count = 0;
            this.redDice1Count = 0;
            this.dice2Played = 0;
            this.dice1Played = 0;
            this.redDice1Count = Clock.random(6) + 1;
            this.redDice2Count = Clock.random(6) + 1;
            if (quick && this.options.fastPlay) {
                this.invalidateDice(false);
            } else {
                animation.dice.setFaces(true, true, true, this.redDice1Count, this.redDice2Count);
                animation.start(4, quick);
            }
        }
        // White 4-4 gives timesToPlay 2 and distances 4 and 4; black 5-2 gives 1, -5 and -2.
        this.timesToPlay = (this.isDoubleRoll() ? 2 : 1);
        this.dice1Distance = (this.whitePlaying ? this.dice1Count : (-this.redDice1Count));
        this.dice2Distance = (this.whitePlaying ? this.dice2Count : (-this.redDice2Count));
    }

    /**
     * Compares only the mover's two faces.
     */
    private boolean isDoubleRoll() {
        if (this.whitePlaying) {
            if (this.dice1Count == this.dice2Count) {
                return true;
            }
        } else if (this.redDice1Count == this.redDice2Count) {
            return true;
        }
        return false;
    }

    /**
     * Ids 0–14 index white; any other id indexes black by id % 15, so 17 gives blackCheckers[2].
     */
    final Checker getChecker(final int id) {
        if (id < 15) {
            return this.whiteCheckers[id];
        }
        return this.blackCheckers[id % 15];
    }

    /**
     * Picks up a mover's checker at (x, y). In keyboard point or bar mode a (0, 0) position stands
     * for the cursor's checker, whose centre (pixel position + 8) is used. With the mover's bar
     * empty only the top checker of a point may be lifted; otherwise only the bar's top checker
     * may, so entering comes first. On success the checker leaves its stack, selectedPoint records
     * the origin, targets are highlighted and true is returned.
     */
    final boolean tryPick(int x, int y) {
        this.clearHint();
        if (this.pointMode || this.barMode) {
            // keyboard selection: use the position of the selected checker
            if (x == 0 && y == 0) {
                if (this.barMode) {
                    if (this.whitePlaying) {
                        x = this.getChecker(this.whiteBar.getTopId()).getPixelX() + 8;
                        y = this.getChecker(this.whiteBar.getTopId()).getPixelY() + 8;
                    } else {
                        x = this.getChecker(this.blackBar.getTopId()).getPixelX() + 8;
                        y = this.getChecker(this.blackBar.getTopId()).getPixelY() + 8;
                    }
                } else {
                    // An empty cursor point has no checker to pick, signalled by -1 from
                    // getTopChecker, so the call fails.
                    final int topChecker = this.points[this.pointIndex].getTopChecker();
                    if (topChecker == -1) {
                        return false;
                    }
                    x = this.getChecker(topChecker).getPixelX() + 8;
                    y = this.getChecker(topChecker).getPixelY() + 8;
                }
            }
        }
        // Every mover checker is hit-tested, but one counts only when it is the top of its stack
        // or bar.
        for (int i = 0; i < 15; ++i) {
            if (this.whitePlaying) {
                if (this.whiteCheckers[i].contains(x, y)) {
                    if (this.whiteBar.isEmpty()) {
                        for (int j = 0; j < 24; ++j) {
                            if (this.points[j].isTopChecker(this.whiteCheckers[i].getId())) {
                                this.heldChecker = this.whiteCheckers[i];
                                this.heldChecker.select(true, x, y);
                                this.selectedPoint = j;
                                this.points[j].removeTopChecker();
                                this.clearCheckerHighlights();
                                this.highlightTargets();
                                return true;
                            }
                        }
                    } else if (this.whiteBar.isTopChecker(this.whiteCheckers[i].getId())) {
                        this.heldChecker = this.whiteCheckers[i];
                        this.heldChecker.select(true, x, y);
                        this.selectedPoint = -1;
                        this.whiteBar.clear();
                        this.clearCheckerHighlights();
                        this.highlightTargets();
                        return true;
                    }
                }
            } else if (this.blackCheckers[i].contains(x, y)) {
                if (this.blackBar.isEmpty()) {
                    for (int j = 0; j < 24; ++j) {
                        if (this.points[j].isTopChecker(this.blackCheckers[i].getId())) {
                            this.heldChecker = this.blackCheckers[i];
                            this.heldChecker.select(true, x, y);
                            this.selectedPoint = j;
                            this.points[j].removeTopChecker();
                            this.clearCheckerHighlights();
                            this.highlightTargets();
                            return true;
                        }
                    }
                } else if (this.blackBar.isTopChecker(this.blackCheckers[i].getId())) {
                    this.heldChecker = this.blackCheckers[i];
                    this.heldChecker.select(true, x, y);
                    // Black's bar origin is 24 so that adding the negative dice distance gives the
                    // entry point, e.g. a 6 enters on point 18.
                    this.selectedPoint = 24;
                    this.blackBar.clear();
                    this.clearCheckerHighlights();
                    this.highlightTargets();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the held checker with the pointer; with nothing held it does nothing.
     */
    final void dragChecker(final int x, final int y) {
        if (this.heldChecker != null) {
            this.heldChecker.moveTo(x, y, false);
        }
    }

    /**
     * Cancels a pick: the held checker returns to its origin (white bar for -1, black bar for 24,
     * else its point), pendingTurn is cleared, target highlights removed and movable checkers
     * highlighted again. Does nothing when no checker is held.
     */
    final void releaseChecker() {
        if (this.heldChecker != null) {
            switch (this.selectedPoint) {
                case -1: {
                    this.whiteBar.placeChecker(this.heldChecker, true);
                    break;
                }
                case 24: {
                    this.blackBar.placeChecker(this.heldChecker, true);
                    break;
                }
                default: {
                    if (this.selectedPoint >= 0 && this.selectedPoint < 24) {
                        this.points[this.selectedPoint].addChecker(this.heldChecker, true);
                        break;
                    }
                    this.pendingTurn = false;
                    break;
                }
            }
            this.heldChecker.deselect(false);
            this.heldChecker = null;
            this.pendingTurn = false;
            this.clearHighlights();
            this.checkForMoves(false);
        }
    }

    /**
     * Tries to land the held checker at (x, y) and reports whether a move was made. Bear-off is
     * tried first when every mover checker is in the home board, then each point; the first legal
     * landing is applied, reported through boardView.onCheckerMoved and added to the played
     * counts. If nothing accepts, the checker returns to its origin and false is returned; with no
     * held checker it returns false at once.
     */
    final boolean dropChecker(int x, int y) {
        if (this.heldChecker == null) {
            return false;
        }
        // Working copies of the played counters; they are stored back only once a move is
        // accepted, so a refused try leaves the fields as they were.
        int dice1Played = this.dice1Played;
        int dice2Played = this.dice2Played;
        // A direct drop ignores the position: every bear-off and point test passes its position
        // check, so the first legal landing in scan order is taken, and only single-die landings
        // (types 1 and 2) are allowed.
        boolean direct = this.heldChecker.isDirect();
        // without quick moves a direct move needs a second confirmation
        if (!this.options.quickMove) {
            if (this.pendingTurn) {
                this.pendingTurn = false;
                direct = false;
            } else if (direct) {
                this.pendingTurn = true;
                return false;
            }
        }
        // For keyboard input, (0, 0) stands for the cursor: one pixel inside the tray, or the
        // point's position with y minus 1 for points 12–23 and plus 1 for points 0–11.
        if (this.pointMode || this.trayMode) {
            if (x == 0 && y == 0) {
                if (this.trayMode) {
                    if (this.whitePlaying) {
                        x = this.whiteTray.getX() + 1;
                        y = this.whiteTray.getY() + 1;
                    } else {
                        x = this.blackTray.getX() + 1;
                        y = this.blackTray.getY() + 1;
                    }
                } else {
                    x = this.points[this.pointIndex].getPosX() + 1;
                    y = this.points[this.pointIndex].getPosY();
                    if (this.pointIndex > 11) {
                        --y;
                    } else {
                        ++y;
                    }
                }
            }
        }
        // Bearing off is considered only when no mover checker stands outside the home board.
        if (this.allInHomeBoard()) {
            if (this.whitePlaying) {
                if (this.whiteTray.contains(x, y) || direct) {
                    // homeMoveType gives 0 when the checker cannot leave from selectedPoint with
                    // the remaining dice, and the drop then falls through to the point scan.
                    final int homeMoveType = this.homeMoveType(this.selectedPoint);
                    if (homeMoveType > 0 && (!direct || homeMoveType < 3)) {
                        if (direct) {
                            this.engine.sound.play(4004);
                        }
                        // Types 1 and 2 spend one die and the checker goes straight to the tray
                        // below. The other types first walk it through each intermediate point:
                        // addChecker then removeTopChecker puts it on the point and lifts it
                        // again, leaving that stack as it was, while onCheckerMoved is told each
                        // step with movedFrom and the played fields updated so far.
                        switch (homeMoveType) {
                            case 1: {
                                ++dice1Played;
                                break;
                            }
                            case 2: {
                                ++dice2Played;
                                break;
                            }
                            // Type 10 spends die 1 twice, passing the point one die away; on a
                            // double both distances are equal, so dice1Distance serves every step.
                            case 10: {
                                ++dice1Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice1Played;
                                break;
                            }
                            case 20: {
                                ++dice2Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                break;
                            }
                            // Type 30 takes three steps of a double: die 1 and die 2 once each for
                            // the passes, then the last play goes to whichever die is still below
                            // 2. From 0/0 this ends at 2/1; from 1/0 or 0/1 it ends at 2/2.
                            case 30: {
                                ++dice1Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                if (dice1Played < 2) {
                                    dice1Played = 2;
                                    break;
                                }
                                dice2Played = 2;
                                break;
                            }
                            case 40: {
                                ++dice1Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice1Played;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                break;
                            }
                            // Type 3 uses both dice: it passes the stop one die-1 step away if
                            // that point accepts the checker, otherwise the stop one die-2 step
                            // away, and both counters rise by one either way.
                            case 3: {
                                if (this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker)) {
                                    ++dice1Played;
                                    this.movedFrom = this.selectedPoint + this.dice1Distance;
                                    this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                    this.points[this.movedFrom].removeTopChecker();
                                    this.boardView.onCheckerMoved();
                                    this.justMoved = false;
                                    this.selectedPoint += this.dice1Distance;
                                    this.dice1Played = dice1Played;
                                    this.dice2Played = dice2Played;
                                    ++dice2Played;
                                    break;
                                }
                                ++dice2Played;
                                this.movedFrom = this.selectedPoint + this.dice2Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice2Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice1Played;
                                break;
                            }
                        }
                        // Whatever the type, the checker then goes to the tray; movedFrom 24 names
                        // white's tray during the callback, returns to -1, and the new counts are
                        // stored before re-highlighting.
                        this.invalidateDice(this.whitePlaying);
                        this.whiteTray.placeChecker(this.heldChecker, true);
                        this.movedFrom = 24;
                        this.boardView.onCheckerMoved();
                        this.movedFrom = -1;
                        this.justMoved = false;
                        this.heldChecker.select(false, this.heldChecker.getPixelX(), this.heldChecker.getPixelY());
                        this.heldChecker = null;
                        this.dice1Played = dice1Played;
                        this.dice2Played = dice2Played;
                        this.clearHighlights();
                        this.checkForMoves(false);
                        return true;
                    }
                }
            } else if (this.blackTray.contains(x, y) || direct) {
                // Black's bear-off mirrors white's branch step for step, reporting movedFrom 25
                // for its tray.
                final int homeMoveType = this.homeMoveType(this.selectedPoint);
                if (homeMoveType > 0 && (!direct || homeMoveType < 3)) {
                    if (direct) {
                        this.engine.sound.play(4004);
                    }
                    switch (homeMoveType) {
                        case 1: {
                            ++dice1Played;
                            break;
                        }
                        case 2: {
                            ++dice2Played;
                            break;
                        }
                        case 10: {
                            ++dice1Played;
                            this.movedFrom = this.selectedPoint + this.dice1Distance;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice1Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            ++dice1Played;
                            break;
                        }
                        case 20: {
                            ++dice2Played;
                            this.movedFrom = this.selectedPoint + this.dice1Distance;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice1Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            ++dice2Played;
                            break;
                        }
                        case 30: {
                            ++dice1Played;
                            this.movedFrom = this.selectedPoint + this.dice1Distance;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice1Distance;
                            this.movedFrom = this.selectedPoint + this.dice1Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            ++dice2Played;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice1Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            if (dice1Played < 2) {
                                dice1Played = 2;
                                break;
                            }
                            dice2Played = 2;
                            break;
                        }
                        case 40: {
                            ++dice1Played;
                            this.movedFrom = this.selectedPoint + this.dice1Distance;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice1Distance;
                            this.movedFrom = this.selectedPoint + this.dice1Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            ++dice1Played;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice1Distance;
                            this.movedFrom = this.selectedPoint + this.dice1Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            ++dice2Played;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice1Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            ++dice2Played;
                            break;
                        }
                        case 3: {
                            if (this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker)) {
                                ++dice1Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                break;
                            }
                            ++dice2Played;
                            this.movedFrom = this.selectedPoint + this.dice2Distance;
                            this.points[this.movedFrom].addChecker(this.heldChecker, true);
                            this.points[this.movedFrom].removeTopChecker();
                            this.boardView.onCheckerMoved();
                            this.justMoved = false;
                            this.selectedPoint += this.dice2Distance;
                            this.dice1Played = dice1Played;
                            this.dice2Played = dice2Played;
                            ++dice1Played;
                            break;
                        }
                    }
                    this.invalidateDice(this.whitePlaying);
                    this.blackTray.placeChecker(this.heldChecker, true);
                    this.movedFrom = 25;
                    this.boardView.onCheckerMoved();
                    this.movedFrom = -1;
                    this.justMoved = false;
                    this.heldChecker.select(false, this.heldChecker.getPixelX(), this.heldChecker.getPixelY());
                    this.heldChecker = null;
                    this.dice1Played = dice1Played;
                    this.dice2Played = dice2Played;
                    this.clearHighlights();
                    this.checkForMoves(false);
                    return true;
                }
            }
        }
        // Scans targets farthest first in the mover's direction, white from 23 down and black from
        // 0 up, which decides the landing a direct drop takes.
        for (int i = 0; i < 24; ++i) {
            final int target = this.whitePlaying ? (23 - i) : i;
            if (this.points[target].containsPoint(x, y) || direct) {
                // A landing must accept the checker and differ from its origin, so dropping back
                // on the start point ends in the return-to-origin path.
                if (this.points[target].canAccept(this.heldChecker) && target != this.selectedPoint) {
                    final int moveType = this.moveType(this.selectedPoint, target);
                    // moveType gives 0 for a distance the remaining dice cannot make; direct drops
                    // are limited to types 1 and 2.
                    if (moveType > 0 && (!direct || moveType < 3)) {
                        switch (moveType) {
                            case 1: {
                                ++dice1Played;
                                break;
                            }
                            case 2: {
                                ++dice2Played;
                                break;
                            }
                            case 10: {
                                ++dice1Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice1Played;
                                break;
                            }
                            case 20: {
                                ++dice2Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                break;
                            }
                            case 30: {
                                ++dice1Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                if (dice1Played < 2) {
                                    dice1Played = 2;
                                    break;
                                }
                                dice2Played = 2;
                                break;
                            }
                            case 40: {
                                ++dice1Played;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice1Played;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.movedFrom = this.selectedPoint + this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice1Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice2Played;
                                break;
                            }
                            case 3: {
                                if (this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker)) {
                                    ++dice1Played;
                                    this.movedFrom = this.selectedPoint + this.dice1Distance;
                                    this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                    this.points[this.movedFrom].removeTopChecker();
                                    this.boardView.onCheckerMoved();
                                    this.justMoved = false;
                                    this.selectedPoint += this.dice1Distance;
                                    this.dice1Played = dice1Played;
                                    this.dice2Played = dice2Played;
                                    ++dice2Played;
                                    break;
                                }
                                ++dice2Played;
                                this.movedFrom = this.selectedPoint + this.dice2Distance;
                                this.points[this.movedFrom].addChecker(this.heldChecker, true);
                                this.points[this.movedFrom].removeTopChecker();
                                this.boardView.onCheckerMoved();
                                this.justMoved = false;
                                this.selectedPoint += this.dice2Distance;
                                this.dice1Played = dice1Played;
                                this.dice2Played = dice2Played;
                                ++dice1Played;
                                break;
                            }
                        }
                        this.invalidateDice(this.whitePlaying);
                        // The checker is placed before the single-die rule runs, because
                        // checkForMoves(true) has to see the board with this move made.
                        this.points[target].addChecker(this.heldChecker, true);
                        // When only one die can be played, the move is undone unless it used the
                        // larger die or the larger die had no legal landing. Example: with 2 and
                        // 5, a 2 is refused if the 5-point from the same origin could take the
                        // checker. The check reads this move's plays; the undo record below
                        // keeps the plays from before it.
                        final int dice1PlayedBefore = this.dice1Played;
                        final int dice2PlayedBefore = this.dice2Played;
                        this.dice1Played = dice1Played;
                        this.dice2Played = dice2Played;
                        // Skipped on doubles and once the move has spent every die; the move then
                        // stands as made.
                        if (!this.isDoubleRoll() && this.canMoveAnyFlag()) {
                            if (!this.checkForMoves(true)) {
                                // only one die can be played: the larger one has to be used if possible
                                final int plays = this.isDoubleRoll() ? 2 : 1;
                                boolean keepMove;
                                if (this.whitePlaying) {
                                    // Only types 1 and 2 reach here, since type 3 spends both dice
                                    // and higher types need a double. For white with type 1 the
                                    // move stands if die 1 is the larger or equal face, or if die
                                    // 2 from the origin would reach 24 or more, hit a point that
                                    // refuses the checker, or is spent; type 2 is the same test
                                    // with the dice swapped. With 2 and 5 from point 10, a blocked
                                    // point 15 lets the 2 stand.
                                    if (moveType == 1) {
                                        if (this.dice1Count >= this.dice2Count) {
                                            keepMove = true;
                                        } else if (this.selectedPoint + this.dice2Count >= 24 || !this.points[this.selectedPoint + this.dice2Count].canAccept(this.heldChecker) || this.dice2Played >= plays) {
                                            keepMove = true;
                                        } else {
                                            keepMove = false;
                                        }
                                    } else if (this.dice1Count <= this.dice2Count) {
                                        keepMove = true;
                                    } else if (this.selectedPoint + this.dice1Count >= 24 || !this.points[this.selectedPoint + this.dice1Count].canAccept(this.heldChecker) || this.dice1Played >= plays) {
                                        keepMove = true;
                                    } else {
                                        keepMove = false;
                                    }
                                } else if (moveType == 1) {
                                    // Black's version subtracts the faces and treats a landing
                                    // below point 0 as having no target.
                                    if (this.redDice1Count >= this.redDice2Count) {
                                        keepMove = true;
                                    } else if (this.selectedPoint - this.redDice2Count < 0 || !this.points[this.selectedPoint - this.redDice2Count].canAccept(this.heldChecker) || this.dice2Played >= plays) {
                                        keepMove = true;
                                    } else {
                                        keepMove = false;
                                    }
                                } else if (this.redDice1Count <= this.redDice2Count) {
                                    keepMove = true;
                                } else if (this.selectedPoint - this.redDice1Count < 0 || !this.points[this.selectedPoint - this.redDice1Count].canAccept(this.heldChecker) || this.dice1Played >= plays) {
                                    keepMove = true;
                                } else {
                                    keepMove = false;
                                }
                                // A refused move is taken back: the checker leaves the target, the
                                // local counters drop back, the fields return to their pre-move
                                // values and the scan continues with the next target.
                                if (!keepMove) {
                                    this.points[target].removeTopChecker();
                                    if (moveType == 1) {
                                        --dice1Played;
                                    }
                                    if (moveType == 2) {
                                        --dice2Played;
                                    }
                                    this.dice1Played = dice1PlayedBefore;
                                    this.dice2Played = dice2PlayedBefore;
                                    continue;
                                }
                            }
                        }
                        this.dice1Played = dice1PlayedBefore;
                        this.dice2Played = dice2PlayedBefore;
                        if (direct) {
                            this.engine.sound.play(4004);
                        }
                        // movedFrom names the landing point during the callback and goes back to
                        // -1 afterward.
                        this.movedFrom = target;
                        this.boardView.onCheckerMoved();
                        this.movedFrom = -1;
                        this.justMoved = false;
                        this.heldChecker.select(false, this.heldChecker.getPixelX(), this.heldChecker.getPixelY());
                        this.heldChecker = null;
                        this.dice1Played = dice1Played;
                        this.dice2Played = dice2Played;
                        this.clearHighlights();
                        this.checkForMoves(false);
                        return true;
                    }
                }
            }
        }
        // No target took the checker: it is returned to its origin, released, and the movable
        // checkers are highlighted again before false is returned.
        switch (this.selectedPoint) {
            case -1: {
                this.whiteBar.placeChecker(this.heldChecker, true);
                break;
            }
            case 24: {
                this.blackBar.placeChecker(this.heldChecker, true);
                break;
            }
            default: {
                if (this.selectedPoint >= 0 && this.selectedPoint < 24) {
                    this.points[this.selectedPoint].addChecker(this.heldChecker, true);
                    break;
                }
                break;
            }
        }
        // select(false, ...) with the checker's own pixel position releases it where it is drawn.
        this.heldChecker.select(false, this.heldChecker.getPixelX(), this.heldChecker.getPixelY());
        this.heldChecker = null;
        this.clearHighlights();
        this.checkForMoves(false);
        return false;
    }

    /**
     * Turns the dice hint on or off; switching it on also ends the cube hint and any point, bar or
     * tray cursor. The mover's dice are invalidated either way so the frame is drawn or erased on
     * the next paint.
     */
    final void setShowHints(final boolean showingHints) {
        this.invalidateDice(this.whitePlaying);
        if (showingHints) {
            this.showingHints = true;
            if (this.showingCubeHint) {
                this.invalidateCube();
                this.showingCubeHint = false;
            }
            if (this.pointMode) {
                this.points[this.pointIndex].setSelected(false);
                this.pointMode = false;
            }
            if (this.barMode) {
                this.whiteBar.drawBar(false);
                this.blackBar.drawBar(false);
                this.barMode = false;
            }
            if (this.trayMode) {
                this.whiteTray.setHighlight(false);
                this.blackTray.setHighlight(false);
                this.trayMode = false;
            }
        } else {
            this.showingHints = false;
        }
    }

    /**
     * Same pattern for the cube hint: the cube square is invalidated first, and switching on ends
     * the dice hint and every cursor mode.
     */
    private void setCubeHint(final boolean showingCubeHint) {
        this.invalidateCube();
        if (showingCubeHint) {
            this.showingCubeHint = true;
            if (this.showingHints) {
                this.invalidateDice(this.whitePlaying);
                this.showingHints = false;
            }
            if (this.pointMode) {
                this.points[this.pointIndex].setSelected(false);
                this.pointMode = false;
            }
            if (this.barMode) {
                this.whiteBar.drawBar(false);
                this.blackBar.drawBar(false);
                this.barMode = false;
            }
            if (this.trayMode) {
                this.whiteTray.setHighlight(false);
                this.blackTray.setHighlight(false);
                this.trayMode = false;
            }
        } else {
            this.showingCubeHint = false;
        }
    }

    /**
     * Shows or hides the cursor on points[pointIndex]; showing it ends both hints and the bar and
     * tray modes.
     */
    final void setPointMode(final boolean selected) {
        this.points[this.pointIndex].setSelected(selected);
        if (selected) {
            this.pointMode = true;
            if (this.showingHints) {
                this.invalidateDice(this.whitePlaying);
                this.showingHints = false;
            }
            if (this.showingCubeHint) {
                this.invalidateCube();
                this.showingCubeHint = false;
            }
            if (this.barMode) {
                this.whiteBar.drawBar(false);
                this.blackBar.drawBar(false);
                this.barMode = false;
            }
            if (this.trayMode) {
                this.whiteTray.setHighlight(false);
                this.blackTray.setHighlight(false);
                this.trayMode = false;
            }
        } else {
            this.pointMode = false;
        }
    }

    /**
     * Ends every selection mode, invalidating or unhighlighting whatever each one drew.
     */
    final void cancelSelection() {
        if (this.pointMode) {
            this.points[this.pointIndex].setSelected(false);
            this.pointMode = false;
        }
        if (this.showingHints) {
            this.invalidateDice(this.whitePlaying);
            this.showingHints = false;
        }
        if (this.showingCubeHint) {
            this.invalidateCube();
            this.showingCubeHint = false;
        }
        if (this.barMode) {
            this.whiteBar.drawBar(false);
            this.blackBar.drawBar(false);
            this.barMode = false;
        }
        if (this.trayMode) {
            this.whiteTray.setHighlight(false);
            this.blackTray.setHighlight(false);
            this.trayMode = false;
        }
    }

    /**
     * Each call alternates: dice hint on, then cube hint, which clears the dice hint, then the
     * dice hint again.
     */
    final void showHints() {
        this.boardView.closePopup();
        if (this.showingHints) {
            this.setCubeHint(true);
        } else {
            this.setShowHints(true);
        }
    }

    /**
     * Moves the keyboard cursor one step. Keys 57347 and 57348 step along a row of twelve points
     * and wrap inside it: 57347 counts up on points 0–11 and down on 12–23, 57348 the reverse. Any
     * other key jumps to the mirrored point 23 - pointIndex, so 5 goes to 18. While nothing is
     * held and the mover has checkers on the bar, the cursor goes to or stays on the bar.
     */
    final void moveCursor(final int key) {
        // Once in bar mode with nothing held, the call returns at once as long as the mover's bar
        // holds checkers.
        if (this.barMode && this.heldChecker == null) {
            if (this.whitePlaying && this.whiteBar.count() > 0) {
                return;
            }
            if (!this.whitePlaying && this.blackBar.count() > 0) {
                return;
            }
        }
        // Leaving the tray puts the cursor on the row end beside it: point 23 for white, 0 for
        // black.
        if (this.trayMode) {
            this.trayMode = false;
            if (this.whitePlaying) {
                this.whiteTray.setHighlight(false);
                this.pointIndex = 23;
            } else {
                this.blackTray.setHighlight(false);
                this.pointIndex = 0;
            }
            this.points[this.pointIndex].setSelected(true);
            this.pointMode = true;
            return;
        }
        if (this.barMode) {
            this.barMode = false;
            this.whiteBar.drawBar(false);
            this.blackBar.drawBar(false);
        }
        if (this.pointMode) {
            this.points[this.pointIndex].setSelected(false);
        }
        if (this.heldChecker == null) {
            if (this.whitePlaying && !this.whiteBar.isEmpty()) {
                this.barMode = true;
                this.whiteBar.drawBar(true);
                return;
            }
            if (!this.whitePlaying && !this.blackBar.isEmpty()) {
                this.barMode = true;
                this.blackBar.drawBar(true);
                return;
            }
        }
        // Row ends lead to the mover's tray when all mover checkers are home and pendingTurn is
        // set: white reaches it past 23 going up or past 12 going down, black past 11 going up or
        // past 0 going down. Otherwise the cursor wraps, e.g. 11 goes to 0.
        if (key == 57347 && this.pointIndex < 12 || key == 57348 && this.pointIndex >= 12) {
            if (this.pointIndex == 11) {
                if (!this.whitePlaying && this.allInHomeBoard() && this.pendingTurn) {
                    this.trayMode = true;
                    this.blackTray.setHighlight(true);
                    return;
                }
                this.pointIndex = 0;
            } else if (this.pointIndex == 23) {
                if (this.whitePlaying && this.allInHomeBoard() && this.pendingTurn) {
                    this.trayMode = true;
                    this.whiteTray.setHighlight(true);
                    return;
                }
                this.pointIndex = 12;
            } else {
                ++this.pointIndex;
            }
        } else if (key != 57347 && key != 57348) {
            this.pointIndex = 23 - this.pointIndex;
        } else if (this.pointIndex == 0) {
            if (!this.whitePlaying && this.allInHomeBoard() && this.pendingTurn) {
                this.trayMode = true;
                this.blackTray.setHighlight(true);
                return;
            }
            this.pointIndex = 11;
        } else if (this.pointIndex == 12) {
            if (this.whitePlaying && this.allInHomeBoard() && this.pendingTurn) {
                this.trayMode = true;
                this.whiteTray.setHighlight(true);
                return;
            }
            this.pointIndex = 23;
        } else {
            --this.pointIndex;
        }
        this.points[this.pointIndex].setSelected(true);
        this.pointMode = true;
    }

    /**
     * Moves the cursor to the next useful spot in the key's direction. With pendingTurn set it
     * looks for a landing from the held checker's origin, otherwise for a point topped by a mover
     * checker. It tries up to limit steps with the key, then one step with a substitute key, for
     * at most 14 rounds; if nothing is found the cursor returns to where it began, or to the tray
     * if it began there.
     */
    final void keyMove(final int key) {
        if (this.barMode && this.heldChecker == null) {
            if (this.whitePlaying && this.whiteBar.count() > 0) {
                return;
            }
            if (!this.whitePlaying && this.blackBar.count() > 0) {
                return;
            }
        }
        // The previous cursor display is removed before searching; if the mover has checkers on
        // the bar the search is skipped and the bar is selected instead.
        if (this.barMode) {
            this.barMode = false;
            this.whiteBar.drawBar(false);
            this.blackBar.drawBar(false);
        }
        if (this.pointMode) {
            this.pointMode = false;
            this.points[this.pointIndex].setSelected(false);
        }
        if (this.trayMode) {
            if (this.whitePlaying) {
                this.whiteTray.setHighlight(false);
            } else {
                this.blackTray.setHighlight(false);
            }
        }
        if (this.heldChecker == null) {
            if (this.whitePlaying && !this.whiteBar.isEmpty()) {
                this.barMode = true;
                this.whiteBar.drawBar(true);
                return;
            }
            if (!this.whitePlaying && !this.blackBar.isEmpty()) {
                this.barMode = true;
                this.blackBar.drawBar(true);
                return;
            }
        }
        // Saved start state: the tray flag as it stood on entry, the start point, and the held
        // checker and origin that the search overwrites as scratch.
        final boolean trayMode = this.trayMode;
        final int pointIndex = this.pointIndex;
        int loops = 0;
        int steps = 0;
        int limit = 1;
        boolean found = false;
        final Checker heldChecker = this.heldChecker;
        final int selectedPoint = this.selectedPoint;
        // Row keys may take up to 11 steps, enough to pass each other point of a twelve-point row;
        // other keys mirror the cursor, for which one step is enough.
        if (key == 57347 || key == 57348) {
            limit = 11;
        }
        // step the cursor until it reaches a usable point, then restore the held checker
        while (!found && loops <= 13) {
            // The outer condition admits loops values 0 through 13, so at most 14 rounds run.
            ++loops;
            while (!found && steps < limit) {
                ++steps;
                this.moveCursor(key);
                // When hunting a landing, a point counts if it accepts the checker with a legal
                // move type or is the origin itself; the tray counts when any bear-off type
                // applies.
                if (this.pendingTurn) {
                    if (this.trayMode) {
                        found = (this.homeMoveType(selectedPoint) != 0);
                    } else {
                        found = ((this.points[this.pointIndex].canAccept(this.heldChecker) && this.moveType(selectedPoint, this.pointIndex) != 0) || this.pointIndex == selectedPoint);
                    }
                } else if (this.points[this.pointIndex].getCheckerCount() > 0) {
                    // heldChecker and selectedPoint are set here only as scratch and are restored
                    // after the loop.
                    this.heldChecker = this.getChecker(this.points[this.pointIndex].getTopChecker());
                    if (this.heldChecker.white == this.whitePlaying) {
                        this.selectedPoint = this.pointIndex;
                        found = true;
                    }
                }
            }
            if (!found) {
                steps = 0;
                // Substitute steps: 57345 uses 57347, 57348 uses 57345, 57346 uses 57348, 57347
                // uses 57346. After this single step only a die-1 landing, type 1, is accepted
                // when hunting a landing.
                switch (key) {
                    case 57345: {
                        this.moveCursor(57347);
                        break;
                    }
                    case 57348: {
                        this.moveCursor(57345);
                        break;
                    }
                    case 57346: {
                        this.moveCursor(57348);
                        break;
                    }
                    case 57347: {
                        this.moveCursor(57346);
                        break;
                    }
                }
                if (this.pendingTurn) {
                    if (this.trayMode) {
                        found = (this.homeMoveType(selectedPoint) == 1);
                    } else {
                        found = (this.points[this.pointIndex].canAccept(this.heldChecker) && this.moveType(selectedPoint, this.pointIndex) == 1);
                    }
                } else if (this.points[this.pointIndex].getCheckerCount() > 0) {
                    this.heldChecker = this.getChecker(this.points[this.pointIndex].getTopChecker());
                    if (this.heldChecker.white == this.whitePlaying) {
                        this.selectedPoint = this.pointIndex;
                        found = true;
                    }
                }
            }
        }
        // The scratch values are dropped and the cursor display rebuilt from the search result.
        this.heldChecker = heldChecker;
        this.selectedPoint = selectedPoint;
        this.points[this.pointIndex].setSelected(false);
        this.pointMode = false;
        if (found) {
            if (!this.trayMode) {
                this.points[this.pointIndex].setSelected(true);
                this.pointMode = true;
            }
        } else if (trayMode) {
            // Not found and the search began on the tray: the tray highlight is restored.
            if (this.whitePlaying) {
                this.whiteTray.setHighlight(true);
            } else {
                this.blackTray.setHighlight(true);
            }
            this.trayMode = true;
        } else {
            if (this.trayMode) {
                this.trayMode = false;
                if (this.whitePlaying) {
                    this.whiteTray.setHighlight(false);
                } else {
                    this.blackTray.setHighlight(false);
                }
            }
            // Not found otherwise: any tray mode the search entered is undone and the cursor
            // returns to its starting point.
            this.pointIndex = pointIndex;
            this.points[this.pointIndex].setSelected(true);
            this.pointMode = true;
        }
    }

    /**
     * Sends a hit checker of the side not moving to that side's bar with a sound; justMoved marks
     * the hit until dropChecker clears it after the next onCheckerMoved.
     */
    final void moveToBar(final int id, final boolean animate) {
        this.engine.sound.play(4024, 0);
        if (this.whitePlaying) {
            this.blackBar.placeChecker(this.getChecker(id), animate);
        } else {
            this.whiteBar.placeChecker(this.getChecker(id), animate);
        }
        this.justMoved = true;
    }

    /**
     * Returns which dice a move uses: 1 or 2 for one die, 3 for both,
     * 10/20/30/40 for two, two, three or four steps of a double, 0 if illegal.
     */
    private int moveType(final int from, final int to) {
        // White with 3 and 5 from point 4 to 12 is distance 8 = 3 + 5, type 3 if point 7 or 9
        // accepts. With 4-4 a distance of 4 is type 1 while die 1 has plays left, else type 2; a
        // distance of 8 from point 2 is type 10 if die 1 is unused and point 6 accepts. A move
        // against the mover's direction gives 0.
        if (this.whitePlaying) {
            if (from < to) {
                final int distance = to - from;
                if (this.dice1Played < this.timesToPlay && distance == this.dice1Count) {
                    return 1;
                }
                if (this.dice2Played < this.timesToPlay && distance == this.dice2Count) {
                    return 2;
                }
                // Both dice must have plays left for type 3, and at least one of the two stops
                // must accept the checker.
                if (this.dice1Played < this.timesToPlay && this.dice2Played < this.timesToPlay && distance == this.dice1Count + this.dice2Count) {
                    if (this.points[from + this.dice1Count].canAccept(this.heldChecker) || this.points[from + this.dice2Count].canAccept(this.heldChecker)) {
                        return 3;
                    }
                }
                // Double-only types; since both faces are equal, dice1Count locates every stop.
                // Type 30 needs at most one play used and type 40 none.
                if (this.timesToPlay == 2) {
                    if (this.dice1Played == 0 && distance == this.dice1Count << 1 && this.points[from + this.dice1Count].canAccept(this.heldChecker)) {
                        return 10;
                    }
                    if (this.dice2Played == 0 && distance == this.dice2Count << 1 && this.points[from + this.dice1Count].canAccept(this.heldChecker)) {
                        return 20;
                    }
                    if (this.dice1Played + this.dice2Played <= 1 && distance == this.dice1Count * 3 && this.points[from + this.dice1Count].canAccept(this.heldChecker) && this.points[from + (this.dice1Count << 1)].canAccept(this.heldChecker)) {
                        return 30;
                    }
                    if (this.dice1Played + this.dice2Played == 0 && distance == this.dice1Count << 2 && this.points[from + this.dice1Count].canAccept(this.heldChecker) && this.points[from + (this.dice1Count << 1)].canAccept(this.heldChecker) && this.points[from + this.dice1Count * 3].canAccept(this.heldChecker)) {
                        return 40;
                    }
                }
            }
        } else if (from > to) {
            // Black mirror: distance is from - to and the stops lie below the origin, e.g. from
            // the bar (24) with 2 and 3, landing on 19 is type 3 if 22 or 21 accepts.
            final int distance = from - to;
            if (this.dice1Played < this.timesToPlay && distance == this.redDice1Count) {
                return 1;
            }
            if (this.dice2Played < this.timesToPlay && distance == this.redDice2Count) {
                return 2;
            }
            if (this.dice1Played < this.timesToPlay && this.dice2Played < this.timesToPlay && distance == this.redDice1Count + this.redDice2Count) {
                if (this.points[from - this.redDice1Count].canAccept(this.heldChecker) || this.points[from - this.redDice2Count].canAccept(this.heldChecker)) {
                    return 3;
                }
            }
            if (this.timesToPlay == 2) {
                if (this.dice1Played == 0 && distance == this.redDice1Count << 1 && this.points[from - this.redDice1Count].canAccept(this.heldChecker)) {
                    return 10;
                }
                if (this.dice2Played == 0 && distance == this.redDice1Count << 1 && this.points[from - this.redDice1Count].canAccept(this.heldChecker)) {
                    return 20;
                }
                if (this.dice1Played + this.dice2Played <= 1 && distance == this.redDice1Count * 3 && this.points[from - this.redDice1Count].canAccept(this.heldChecker) && this.points[from - (this.redDice1Count << 1)].canAccept(this.heldChecker)) {
                    return 30;
                }
                if (this.dice1Played + this.dice2Played == 0 && distance == this.redDice1Count << 2 && this.points[from - this.redDice1Count].canAccept(this.heldChecker) && this.points[from - (this.redDice1Count << 1)].canAccept(this.heldChecker) && this.points[from - this.redDice1Count * 3].canAccept(this.heldChecker)) {
                    return 40;
                }
            }
        }
        return 0;
    }

    /**
     * Which dice let the checker at from bear off, in moveType's codes, or 0. Exact bear-offs
     * reach 24 for white and -1 for black, e.g. white on 21 with a 3. Past that, a larger die may
     * bear off only when no mover checker sits farther from home. Returns 0 once all dice are
     * spent.
     */
    private int homeMoveType(final int from) {
        if (this.canMoveAnyFlag()) {
            if (this.whitePlaying) {
                if (this.dice1Played < this.timesToPlay && from + this.dice1Count == 24) {
                    return 1;
                }
                if (this.dice2Played < this.timesToPlay && from + this.dice2Count == 24) {
                    return 2;
                }
                if (this.dice1Played < this.timesToPlay && this.dice2Played < this.timesToPlay && from + this.dice1Count + this.dice2Count == 24) {
                    if (this.points[from + this.dice1Count].canAccept(this.heldChecker) || this.points[from + this.dice2Count].canAccept(this.heldChecker)) {
                        return 3;
                    }
                }
                if (this.timesToPlay == 2) {
                    if (this.dice1Played == 0 && from + (this.dice1Count << 1) == 24 && this.points[from + this.dice1Count].canAccept(this.heldChecker)) {
                        return 10;
                    }
                    if (this.dice2Played == 0 && from + (this.dice1Count << 1) == 24 && this.points[from + this.dice1Count].canAccept(this.heldChecker)) {
                        return 20;
                    }
                    if (this.dice1Played + this.dice2Played <= 1 && from + this.dice1Count * 3 == 24 && this.points[from + this.dice1Count].canAccept(this.heldChecker) && this.points[from + (this.dice1Count << 1)].canAccept(this.heldChecker)) {
                        return 30;
                    }
                    if (this.dice1Played + this.dice2Played == 0 && from + (this.dice1Count << 2) == 24 && this.points[from + this.dice1Count].canAccept(this.heldChecker) && this.points[from + (this.dice1Count << 1)].canAccept(this.heldChecker) && this.points[from + this.dice1Count * 3].canAccept(this.heldChecker)) {
                        return 40;
                    }
                }
                // White from point 18 or below: both dice together may carry it past 23 only if no
                // white checker tops a point from 18 up to one short of the first stop; from 18
                // with 4 and 3 the stop is 21 and points 18–20 are checked.
                if (from <= 18) {
                    if (this.dice1Played < this.timesToPlay && this.dice2Played < this.timesToPlay && from + this.dice1Count + this.dice2Count >= 24) {
                        int limit;
                        if (this.dice1Count < this.dice2Count) {
                            limit = from + this.dice1Count;
                        } else {
                            limit = from + this.dice2Count;
                        }
                        for (int i = 18; i < limit; ++i) {
                            if (this.points[i].getCheckerCount() > 0 && this.getChecker(this.points[i].getTopChecker()).white) {
                                return 0;
                            }
                        }
                        return 3;
                    }
                } else {
                    // White from 19–23: a white-topped point from 18 to from - 1 blocks a larger
                    // die. Otherwise the die used is the unspent one, or the larger of two unspent
                    // ones, provided it overshoots; from 22 with 5 and 1, 22 + 5 = 27 > 24 gives
                    // 1.
                    for (int i = 18; i < from; ++i) {
                        if (this.points[i].getCheckerCount() > 0 && this.getChecker(this.points[i].getTopChecker()).white) {
                            return 0;
                        }
                    }
                    if (this.dice1Played >= this.timesToPlay) {
                        if (from + this.dice2Count > 24) {
                            return 2;
                        }
                    } else if (this.dice2Played >= this.timesToPlay) {
                        if (from + this.dice1Count > 24) {
                            return 1;
                        }
                    } else if (this.dice1Count > this.dice2Count) {
                        if (from + this.dice1Count > 24) {
                            return 1;
                        }
                    } else if (from + this.dice2Count > 24) {
                        return 2;
                    }
                }
            } else {
                // Black mirrors white with -1 as the off square, e.g. from 2 with a 3 gives 1.
                if (this.dice1Played < this.timesToPlay && from - this.redDice1Count == -1) {
                    return 1;
                }
                if (this.dice2Played < this.timesToPlay && from - this.redDice2Count == -1) {
                    return 2;
                }
                if (this.dice1Played < this.timesToPlay && this.dice2Played < this.timesToPlay && from - this.redDice1Count - this.redDice2Count == -1) {
                    if (this.points[from - this.redDice1Count].canAccept(this.heldChecker) || this.points[from - this.redDice2Count].canAccept(this.heldChecker)) {
                        return 3;
                    }
                }
                if (this.timesToPlay == 2) {
                    if (this.dice1Played == 0 && from - (this.redDice1Count << 1) == -1 && this.points[from - this.redDice1Count].canAccept(this.heldChecker)) {
                        return 10;
                    }
                    if (this.dice2Played == 0 && from - (this.redDice1Count << 1) == -1 && this.points[from - this.redDice1Count].canAccept(this.heldChecker)) {
                        return 20;
                    }
                    if (this.dice1Played + this.dice2Played <= 1 && from - this.redDice1Count * 3 == -1 && this.points[from - this.redDice1Count].canAccept(this.heldChecker) && this.points[from - (this.redDice1Count << 1)].canAccept(this.heldChecker)) {
                        return 30;
                    }
                    if (this.dice1Played + this.dice2Played == 0 && from - (this.redDice1Count << 2) == -1 && this.points[from - this.redDice1Count].canAccept(this.heldChecker) && this.points[from - (this.redDice1Count << 1)].canAccept(this.heldChecker) && this.points[from - this.redDice1Count * 3].canAccept(this.heldChecker)) {
                        return 40;
                    }
                }
                // Black from 5 or above: both dice may carry it off when their sum exceeds from,
                // if no black checker tops a point between the first stop and 5; below 5 only
                // points from + 1 through 5 are checked.
                if (from >= 5) {
                    if (this.dice1Played < this.timesToPlay && this.dice2Played < this.timesToPlay && this.redDice1Count + this.redDice2Count > from) {
                        int limit;
                        if (this.redDice1Count < this.redDice2Count) {
                            limit = from - this.redDice1Count;
                        } else {
                            limit = from - this.redDice2Count;
                        }
                        for (int j = limit + 1; j < 6; ++j) {
                            if (this.points[j].getCheckerCount() > 0 && !this.getChecker(this.points[j].getTopChecker()).white) {
                                return 0;
                            }
                        }
                        return 3;
                    }
                } else {
                    for (int j = from + 1; j < 6; ++j) {
                        if (this.points[j].getCheckerCount() > 0 && !this.getChecker(this.points[j].getTopChecker()).white) {
                            return 0;
                        }
                    }
                    if (this.dice1Played >= this.timesToPlay) {
                        if (from - this.redDice2Count < 0) {
                            return 2;
                        }
                    } else if (this.dice2Played >= this.timesToPlay) {
                        if (from - this.redDice1Count < 0) {
                            return 1;
                        }
                    } else if (this.redDice1Count > this.redDice2Count) {
                        if (from - this.redDice1Count < 0) {
                            return 1;
                        }
                    } else if (from - this.redDice2Count < 0) {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * False only when both dice have been spent their full count, e.g. a non-double with each die
     * used once, or a double at 2 and 2; a double at 2 and 1 still gives true.
     */
    final boolean canMoveAnyFlag() {
        final int plays = this.isDoubleRoll() ? 2 : 1;
        if (this.dice1Played >= plays && this.dice2Played >= plays) {
            return false;
        }
        return true;
    }

    /**
     * White's home board is points 18–23 and black's 0–5, so the other eighteen points are checked
     * for a mover-topped stack.
     */
    private boolean allInHomeBoard() {
        for (int i = 0; i < 18; ++i) {
            if (this.whitePlaying) {
                if (this.points[i].getCheckerCount() > 0 && this.getChecker(this.points[i].getTopChecker()).white) {
                    return false;
                }
            } else if (this.points[23 - i].getCheckerCount() > 0 && !this.getChecker(this.points[23 - i].getTopChecker()).white) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses checkForMoves in check-only mode, which skips the showMoves and player-type guard.
     */
    final boolean hasLegalMove() {
        return this.checkForMoves(true);
    }

    /**
     * Returns 1 when the mover has filled its tray or matches cubeAllowed, and 0 otherwise or
     * before the opening layout.
     */
    final int getDoubleStatus() {
        if (this.checkersAtStart) {
            if (this.whitePlaying) {
                if (this.whiteTray.isFull() || this.cubeAllowed == 1) {
                    return 1;
                }
            } else if (this.blackTray.isFull() || this.cubeAllowed == 2) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Outcome for the mover: 1 while its tray is not full, or when the other side has borne off
     * any checker; once full, 3 if the other side still has checkers on its bar or topping a point
     * of the mover's home board, else 2. These follow the standard game's single, gammon and
     * backgammon cases.
     */
    final int getMoveStatus() {
        if (this.whitePlaying) {
            if (this.whiteTray.isFull()) {
                if (this.blackTray.isEmpty()) {
                    if (!this.blackBar.isEmpty()) {
                        return 3;
                    }
                    // White's home board, points 18–23, is reached here as 23 - i.
                    for (int i = 0; i < 6; ++i) {
                        final int topChecker = this.points[23 - i].getTopChecker();
                        if (topChecker != -1) {
                            if (!this.getChecker(topChecker).white) {
                                return 3;
                            }
                        }
                    }
                    return 2;
                }
                return 1;
            }
        } else if (this.blackTray.isFull()) {
            if (this.whiteTray.isEmpty()) {
                if (!this.whiteBar.isEmpty()) {
                    return 3;
                }
                for (int i = 0; i < 6; ++i) {
                    final int topChecker = this.points[i].getTopChecker();
                    if (topChecker != -1) {
                        if (this.getChecker(topChecker).white) {
                            return 3;
                        }
                    }
                }
                return 2;
            }
            return 1;
        }
        return 1;
    }

    /**
     * With showMoves on, highlights each point one die away that accepts the held checker and,
     * when that first stop is open and the origin is not a bar, the point both dice away; the tray
     * is selected when a bear-off applies. Returns false in every case.
     */
    private boolean highlightTargets() {
        if (this.options.showMoves) {
            // White held on 10 with 3 and 5 unspent: 13 and 15 light up if they accept, and 18 too
            // if it accepts and one of those stops did.
            if (this.dice1Played < this.timesToPlay && this.selectedPoint + this.dice1Distance >= 0 && this.selectedPoint + this.dice1Distance < 24 && this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker)) {
                this.points[this.selectedPoint + this.dice1Distance].setHighlighted(true);
                if (this.selectedPoint != -1 && this.selectedPoint != 24 && this.dice2Played < this.timesToPlay && this.selectedPoint + this.dice1Distance + this.dice2Distance >= 0 && this.selectedPoint + this.dice1Distance + this.dice2Distance < 24 && this.points[this.selectedPoint + this.dice1Distance + this.dice2Distance].canAccept(this.heldChecker)) {
                    this.points[this.selectedPoint + this.dice1Distance + this.dice2Distance].setHighlighted(true);
                }
            }
            if (this.dice2Played < this.timesToPlay && this.selectedPoint + this.dice2Distance >= 0 && this.selectedPoint + this.dice2Distance < 24 && this.points[this.selectedPoint + this.dice2Distance].canAccept(this.heldChecker)) {
                this.points[this.selectedPoint + this.dice2Distance].setHighlighted(true);
                if (this.selectedPoint != -1 && this.selectedPoint != 24 && this.dice1Played < this.timesToPlay && this.selectedPoint + this.dice1Distance + this.dice2Distance >= 0 && this.selectedPoint + this.dice1Distance + this.dice2Distance < 24 && this.points[this.selectedPoint + this.dice1Distance + this.dice2Distance].canAccept(this.heldChecker)) {
                    this.points[this.selectedPoint + this.dice1Distance + this.dice2Distance].setHighlighted(true);
                }
            }
            if (this.allInHomeBoard() && this.homeMoveType(this.selectedPoint) != 0) {
                if (this.whitePlaying) {
                    this.whiteTray.setSelected(true);
                } else {
                    this.blackTray.setSelected(true);
                }
            }
        }
        return false;
    }

    /**
     * Removes all point highlights and the tray selection; run after every drop and release.
     */
    private void clearHighlights() {
        for (int i = 0; i < 24; ++i) {
            this.points[i].setHighlighted(false);
        }
        this.whiteTray.setSelected(false);
        this.blackTray.setSelected(false);
    }

    /**
     * Lights up the mover's playable checkers; checkForMoves returns false in this mode.
     */
    final boolean highlightMovable() {
        return this.checkForMoves(false);
    }

    /**
     * Looks for checkers of the side to move that can still be played. With checkOnly set it
     * only reports whether one exists, otherwise every such checker gets highlighted.
     */
    private boolean checkForMoves(final boolean checkOnly) {
        // Outside check-only mode nothing is highlighted unless the current player type is 1,
        // showMoves is on and the mover has rolled; check-only calls always go on.
        if (!(this.boardView.currentEnd.getPlayerType() == 1 && this.options.showMoves && (this.whitePlaying && this.dice1Count > 0 || !this.whitePlaying && this.redDice1Count > 0) || checkOnly)) {
            return false;
        }
        // With checkers on the bar only its top checker is tested and the method stops there:
        // white enters on point face - 1, black on 24 - face, so black with a 6 enters on 18.
        if (this.whitePlaying && !this.whiteBar.isEmpty()) {
            final Checker checker = this.getChecker(this.whiteBar.getTopId());
            if ((this.dice1Played < this.timesToPlay && this.points[this.dice1Count - 1].canAccept(checker)) || (this.dice2Played < this.timesToPlay && this.points[this.dice2Count - 1].canAccept(checker))) {
                if (checkOnly) {
                    return true;
                }
                checker.setHighlight(true);
            }
            return false;
        }
        if (!this.whitePlaying && !this.blackBar.isEmpty()) {
            final Checker checker = this.getChecker(this.blackBar.getTopId());
            if ((this.dice1Played < this.timesToPlay && this.points[24 - this.redDice1Count].canAccept(checker)) || (this.dice2Played < this.timesToPlay && this.points[24 - this.redDice2Count].canAccept(checker))) {
                if (checkOnly) {
                    return true;
                }
                checker.setHighlight(true);
            }
            return false;
        }
        // Each mover-topped point is tested one die step ahead; combined and multi-step moves are
        // not tried here.
        for (int i = 0; i < 24; ++i) {
            if (this.points[i].getCheckerCount() > 0) {
                final Checker checker = this.getChecker(this.points[i].getTopChecker());
                if (checker.white == this.whitePlaying && ((this.dice1Played < this.timesToPlay && (i + this.dice1Distance >= 0) && (i + this.dice1Distance < 24) && this.points[i + this.dice1Distance].canAccept(checker)) || (this.dice2Played < this.timesToPlay && (i + this.dice2Distance >= 0) && (i + this.dice2Distance < 24) && this.points[i + this.dice2Distance].canAccept(checker)))) {
                    if (checkOnly) {
                        return true;
                    }
                    checker.setHighlight(true);
                }
            }
        }
        // homeMoveType reads heldChecker through canAccept, so each candidate is lent the field
        // and the previous holder is put back.
        final Checker heldChecker = this.heldChecker;
        if (this.allInHomeBoard()) {
            for (int i = 0; i < 6; ++i) {
                final int index = this.whitePlaying ? (23 - i) : i;
                if (this.points[index].getCheckerCount() > 0) {
                    final Checker checker = this.getChecker(this.points[index].getTopChecker());
                    if (checker.white == this.whitePlaying) {
                        this.heldChecker = checker;
                        if (this.homeMoveType(index) != 0) {
                            if (checkOnly) {
                                this.heldChecker = heldChecker;
                                return true;
                            }
                            checker.setHighlight(true);
                        }
                        this.heldChecker = heldChecker;
                    }
                }
            }
        }
        return false;
    }

    private void clearCheckerHighlights() {
        for (int i = 0; i < 15; ++i) {
            this.whiteCheckers[i].setHighlight(false);
            this.blackCheckers[i].setHighlight(false);
        }
    }

    /**
     * Writes the position as [count, color] rows: 0–23 the points with color 1 white, 2 black, 0
     * empty; 24 and 25 the white and black trays, 26 and 27 the white and black bars, with fixed
     * colors. The array needs at least 28 rows of 2.
     */
    final ActionResult saveBoard(final byte[][] array) {
        for (int i = 0; i < 24; ++i) {
            array[i][0] = (byte) this.points[i].getCheckerCount();
            if (array[i][0] > 0) {
                array[i][1] = (byte) (this.getChecker(this.points[i].getTopChecker()).white ? 1 : 2);
            } else {
                array[i][1] = 0;
            }
        }
        array[24][0] = (byte) this.whiteTray.count();
        array[24][1] = 1;
        array[25][0] = (byte) this.blackTray.count();
        array[25][1] = 2;
        array[26][0] = (byte) this.whiteBar.count();
        array[26][1] = 1;
        array[27][0] = (byte) this.blackBar.count();
        array[27][1] = 2;
        return ActionResult.OK;
    }

    /**
     * Replays the moves that turn the current position into the given one.
     */
    final ActionResult loadBoard(final byte[][] array) {
        // One entry per checker that leaves (from) or arrives (to); 99 marks an empty or consumed
        // slot. Four slots cover the four moves of a double.
        final int[] fromPoints = {99, 99, 99, 99};
        final int[] toPoints = {99, 99, 99, 99};
        int toCount = 0;
        final int barIndex = this.whitePlaying ? 26 : 27;
        final int trayIndex = this.whitePlaying ? 24 : 25;
        // Set when the target shows more checkers on the opponent's bar, meaning the turn hit
        // something; it steers which stop a combined move passes.
        final boolean hit = this.whitePlaying ? array[27][0] > this.blackBar.count() : array[26][0] > this.whiteBar.count();
        this.seed = Clock.now();
        int fromCount = 0;
        for (int i = 0; i < 24; ++i) {
            int index;
            if (this.whitePlaying) {
                index = i;
            } else {
                index = 23 - i;
            }
            // A mover-topped point that shrinks gives one from entry per lost checker, e.g. 5 to 3
            // gives two.
            if (array[index][0] < this.points[index].getCheckerCount() && this.getChecker(this.points[index].getTopChecker()).white == this.whitePlaying) {
                int k = 0;
                while (k < this.points[index].getCheckerCount() - array[index][0]) {
                    fromPoints[fromCount] = index;
                    ++fromCount;
                    ++k;
                }
            }
            // A point that grows gives one to entry per gained checker, plus one more if the
            // opponent currently tops it; a black blot becoming two white checkers gives two
            // entries.
            if (array[index][0] > this.points[index].getCheckerCount()) {
                int k = 0;
                while (k < array[index][0] - this.points[index].getCheckerCount()) {
                    toPoints[toCount] = index;
                    ++toCount;
                    ++k;
                }
                if (this.points[index].getCheckerCount() > 0 && this.getChecker(this.points[index].getTopChecker()).white != this.whitePlaying) {
                    toPoints[toCount] = index;
                    ++toCount;
                }
            }
            // A hit that leaves one mover checker where one opponent checker stood keeps the count
            // unchanged, so it is caught here, e.g. a black blot replaced by one white checker.
            if ((this.whitePlaying && array[index][1] == 1) || (!this.whitePlaying && array[index][1] == 2)) {
                if (array[index][0] == 1 && this.points[index].getCheckerCount() == 1 && this.getChecker(this.points[index].getTopChecker()).white != this.whitePlaying) {
                    toPoints[toCount] = index;
                    ++toCount;
                }
            }
        }
        // Each extra borne-off checker becomes a to entry for the tray row, 24 or 25.
        int k = 0;
        final int trayCount = this.whitePlaying ? this.whiteTray.count() : this.blackTray.count();
        while (k < array[trayIndex][0] - trayCount) {
            toPoints[toCount] = trayIndex;
            ++toCount;
            ++k;
        }
        // Each checker that leaves the mover's bar becomes a from entry for the bar row, 26 or 27.
        int m = 0;
        final int barCount = this.whitePlaying ? this.whiteBar.count() : this.blackBar.count();
        while (m < barCount - array[barIndex][0]) {
            fromPoints[fromCount] = barIndex;
            ++fromCount;
            ++m;
        }
        // Bar entries are replayed first, as the mover must enter before moving others. Each is
        // matched to the first to entry with a legal move type, routed through intermediate points
        // like dropChecker, then placed, with the to entry marked 99. If none fits, the checker
        // goes back on the bar and ERROR is returned.
        for (int ii = 0; ii < fromCount; ++ii) {
            if (fromPoints[ii] == barIndex) {
                this.heldChecker = this.getChecker(this.whitePlaying ? this.whiteBar.getTopId() : this.blackBar.getTopId());
                this.selectedPoint = (this.whitePlaying ? -1 : 24);
                if (this.whitePlaying) {
                    this.whiteBar.clear();
                } else {
                    this.blackBar.clear();
                }
                int jj = 0;
                while (jj < toCount) {
                    final int moveType = this.moveType(this.selectedPoint, toPoints[jj]);
                    if (moveType <= 0) {
                        ++jj;
                    } else {
                        switch (moveType) {
                            case 10: {
                                this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                break;
                            }
                            case 20: {
                                this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                break;
                            }
                            case 40: {
                                this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                this.points[this.selectedPoint + (this.dice1Distance << 1)].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + (this.dice1Distance << 1)].removeTopChecker();
                                this.points[this.selectedPoint + this.dice1Distance * 3].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + this.dice1Distance * 3].removeTopChecker();
                                break;
                            }
                            case 30: {
                                this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                this.points[this.selectedPoint + (this.dice1Distance << 1)].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + (this.dice1Distance << 1)].removeTopChecker();
                                break;
                            }
                            case 3: {
                                // For type 3, when a hit is expected and die 2's stop is open, die
                                // 1's stop is taken only if it holds the opposing blot; this makes
                                // the replay pass over the blot the target shows was hit.
                                if (this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker) && (!hit || !this.points[this.selectedPoint + this.dice2Distance].canAccept(this.heldChecker) || (this.points[this.selectedPoint + this.dice1Distance].getCheckerCount() == 1 && this.getChecker(this.points[this.selectedPoint + this.dice1Distance].getTopChecker()).white != this.whitePlaying))) {
                                    this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                    this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                    break;
                                }
                                this.points[this.selectedPoint + this.dice2Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                this.points[this.selectedPoint + this.dice2Distance].removeTopChecker();
                                break;
                            }
                        }
                        // The last addChecker lands on the target, and marking the entry 99 keeps
                        // the same arrival from being matched twice.
                        this.points[toPoints[jj]].addChecker(this.heldChecker, !this.options.fastPlay);
                        toPoints[jj] = 99;
                        this.heldChecker = null;
                        break;
                    }
                }
                if (this.heldChecker != null) {
                    if (this.whitePlaying) {
                        this.whiteBar.placeChecker(this.heldChecker, !this.options.fastPlay);
                    } else {
                        this.blackBar.placeChecker(this.heldChecker, !this.options.fastPlay);
                    }
                    this.heldChecker = null;
                    return ActionResult.ERROR;
                }
                fromPoints[ii] = 99;
            }
        }
        // The remaining from entries are replayed in scan order, from the back of the mover's
        // path, each trying the unused to entries in order and stopping at the first one reached.
        for (int ii = 0; ii < fromCount; ++ii) {
            if (fromPoints[ii] != 99) {
                this.selectedPoint = fromPoints[ii];
                this.heldChecker = this.getChecker(this.points[this.selectedPoint].getTopChecker());
                this.points[fromPoints[ii]].removeTopChecker();
                for (int jj = 0; jj < toCount; ++jj) {
                    if (toPoints[jj] != 99) {
                        boolean placed = false;
                        // Tray targets use homeMoveType; if the checker cannot bear off directly,
                        // one die step followed by a bear-off is tried when the tray row is less
                        // than two die-1 steps away, e.g. white from 17 with a 4: 24 - 17 = 7 < 8,
                        // so point 21 and then homeMoveType(21) are tried.
                        if (toPoints[jj] == trayIndex) {
                            final int homeMoveType = this.homeMoveType(this.selectedPoint);
                            if (homeMoveType > 0) {
                                switch (homeMoveType) {
                                    case 10: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        break;
                                    }
                                    case 20: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        break;
                                    }
                                    case 40: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].removeTopChecker();
                                        this.points[this.selectedPoint + this.dice1Distance * 3].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance * 3].removeTopChecker();
                                        break;
                                    }
                                    case 30: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].removeTopChecker();
                                        break;
                                    }
                                    case 3: {
                                        if (this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker) && (!hit || !this.points[this.selectedPoint + this.dice2Distance].canAccept(this.heldChecker) || (this.points[this.selectedPoint + this.dice1Distance].getCheckerCount() == 1 && this.getChecker(this.points[this.selectedPoint + this.dice1Distance].getTopChecker()).white != this.whitePlaying))) {
                                            this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                            this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                            break;
                                        }
                                        this.points[this.selectedPoint + this.dice2Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice2Distance].removeTopChecker();
                                        break;
                                    }
                                }
                                if (this.whitePlaying) {
                                    this.whiteTray.placeChecker(this.heldChecker, !this.options.fastPlay);
                                } else {
                                    this.blackTray.placeChecker(this.heldChecker, !this.options.fastPlay);
                                }
                                toPoints[jj] = 99;
                                this.heldChecker = null;
                                placed = true;
                            } else if (toPoints[jj] - this.selectedPoint < this.dice1Distance + this.dice1Distance) {
                                if (this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker)) {
                                    if (this.homeMoveType(this.selectedPoint + this.dice1Distance) != 0) {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        if (this.whitePlaying) {
                                            this.whiteTray.placeChecker(this.heldChecker, !this.options.fastPlay);
                                        } else {
                                            this.blackTray.placeChecker(this.heldChecker, !this.options.fastPlay);
                                        }
                                        toPoints[jj] = 99;
                                        this.heldChecker = null;
                                        placed = true;
                                    }
                                } else if (this.homeMoveType(this.selectedPoint + this.dice2Distance) != 0) {
                                    this.points[this.selectedPoint + this.dice2Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                    this.points[this.selectedPoint + this.dice2Distance].removeTopChecker();
                                    if (this.whitePlaying) {
                                        this.whiteTray.placeChecker(this.heldChecker, !this.options.fastPlay);
                                    } else {
                                        this.blackTray.placeChecker(this.heldChecker, !this.options.fastPlay);
                                    }
                                    toPoints[jj] = 99;
                                    this.heldChecker = null;
                                    placed = true;
                                }
                            }
                        } else {
                            final int moveType = this.moveType(this.selectedPoint, toPoints[jj]);
                            if (moveType > 0) {
                                switch (moveType) {
                                    case 10: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        break;
                                    }
                                    case 20: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        break;
                                    }
                                    case 40: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].removeTopChecker();
                                        this.points[this.selectedPoint + this.dice1Distance * 3].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance * 3].removeTopChecker();
                                        break;
                                    }
                                    case 30: {
                                        this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + (this.dice1Distance << 1)].removeTopChecker();
                                        break;
                                    }
                                    case 3: {
                                        if (this.points[this.selectedPoint + this.dice1Distance].canAccept(this.heldChecker) && (!hit || !this.points[this.selectedPoint + this.dice2Distance].canAccept(this.heldChecker) || (this.points[this.selectedPoint + this.dice1Distance].getCheckerCount() == 1 && this.getChecker(this.points[this.selectedPoint + this.dice1Distance].getTopChecker()).white != this.whitePlaying))) {
                                            this.points[this.selectedPoint + this.dice1Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                            this.points[this.selectedPoint + this.dice1Distance].removeTopChecker();
                                            break;
                                        }
                                        this.points[this.selectedPoint + this.dice2Distance].addChecker(this.heldChecker, !this.options.fastPlay);
                                        this.points[this.selectedPoint + this.dice2Distance].removeTopChecker();
                                        break;
                                    }
                                }
                                this.points[toPoints[jj]].addChecker(this.heldChecker, !this.options.fastPlay);
                                toPoints[jj] = 99;
                                this.heldChecker = null;
                                placed = true;
                            }
                        }
                        if (placed) {
                            break;
                        }
                    }
                }
                // A checker with no match is put back on its point and ERROR is returned; checkers
                // already replayed stay where they were moved.
                if (this.heldChecker != null) {
                    this.points[this.selectedPoint].addChecker(this.heldChecker, !this.options.fastPlay);
                    this.heldChecker = null;
                    return ActionResult.ERROR;
                }
                fromPoints[ii] = 99;
            }
        }
        // Reached only when every from entry was matched.
        return ActionResult.OK;
    }

    /**
     * Asks boardView.ai for a move from the current position and marks it: the checker to move
     * blinks and the point it should reach gets a flashing marker. Nothing is marked while a
     * checker is held or when the AI does not return OK.
     */
    public final void computeHint() {
        this.clearHint();
        final BoardState current = new BoardState(28, 2);
        final BoardState suggested = new BoardState(28, 2);
        final int barIndex = this.whitePlaying ? 26 : 27;
        if (this.heldChecker != null) {
            return;
        }
        this.saveBoard(current.cells);
        int die1 = this.getDice1Count();
        int die2 = this.getDice2Count();
        // A die already spent its full count is passed as 0. White with 5 and 3 both unspent gives
        // flags 1 | 5<<1 | 3<<4 = 59.
        if (this.dice1Played == this.timesToPlay) {
            die1 = 0;
        }
        if (this.dice2Played == this.timesToPlay) {
            die2 = 0;
        }
        // bit 0: side to move, bits 1-3: first die, bits 4-6: second die
        final int flags = (this.whitePlaying ? 1 : 0) | die1 << 1 | die2 << 4;
        if (this.boardView.ai.computeMove(0, current, suggested, flags) != ActionResult.OK) {
            return;
        }
        // The hint starts from the bar when the suggestion has fewer mover checkers there; the
        // bar's top checker blinks.
        final boolean fromBar = 0 < (this.whitePlaying ? this.whiteBar.count() : this.blackBar.count()) - suggested.cells[barIndex][0];
        if (fromBar) {
            this.blinkChecker = this.getChecker(this.whitePlaying ? this.whiteBar.getTopId() : this.blackBar.getTopId());
            this.blinkChecker.setBlink(true);
            final int start = this.whitePlaying ? -1 : 24;
            // Candidate landings are tried in order: one die, the other die, both dice, then on
            // doubles three and four die-1 steps. A landing matches when the suggestion shows more
            // mover checkers there than now, or one checker of another color than the single one
            // present, which is a hit.
            if ((suggested.cells[start + this.dice1Distance][0] > this.points[start + this.dice1Distance].getCheckerCount() && suggested.cells[start + this.dice1Distance][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[start + this.dice1Distance][0] == 1 && this.points[start + this.dice1Distance].getCheckerCount() == 1 && suggested.cells[start + this.dice1Distance][1] != (this.getChecker(this.points[start + this.dice1Distance].getTopChecker()).white ? 1 : 2))) {
                this.hintChecker = this.points[start + this.dice1Distance];
                this.hintTimer = 0;
            } else if ((suggested.cells[start + this.dice2Distance][0] > this.points[start + this.dice2Distance].getCheckerCount() && suggested.cells[start + this.dice2Distance][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[start + this.dice2Distance][0] == 1 && this.points[start + this.dice2Distance].getCheckerCount() == 1 && suggested.cells[start + this.dice2Distance][1] != (this.getChecker(this.points[start + this.dice2Distance].getTopChecker()).white ? 1 : 2))) {
                this.hintChecker = this.points[start + this.dice2Distance];
                this.hintTimer = 0;
            } else if ((suggested.cells[start + this.dice1Distance + this.dice2Distance][0] > this.points[start + this.dice1Distance + this.dice2Distance].getCheckerCount() && suggested.cells[start + this.dice1Distance + this.dice2Distance][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[start + this.dice1Distance + this.dice2Distance][0] == 1 && this.points[start + this.dice1Distance + this.dice2Distance].getCheckerCount() == 1 && suggested.cells[start + this.dice1Distance + this.dice2Distance][1] != (this.getChecker(this.points[start + this.dice1Distance + this.dice2Distance].getTopChecker()).white ? 1 : 2))) {
                this.hintChecker = this.points[start + this.dice1Distance + this.dice2Distance];
                this.hintTimer = 0;
            } else if (this.timesToPlay == 2) {
                if ((suggested.cells[start + this.dice1Distance * 3][0] > this.points[start + this.dice1Distance * 3].getCheckerCount() && suggested.cells[start + this.dice1Distance * 3][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[start + this.dice1Distance * 3][0] == 1 && this.points[start + this.dice1Distance * 3].getCheckerCount() == 1 && suggested.cells[start + this.dice1Distance * 3][1] != (this.getChecker(this.points[start + this.dice1Distance * 3].getTopChecker()).white ? 1 : 2))) {
                    this.hintChecker = this.points[start + this.dice1Distance * 3];
                    this.hintTimer = 0;
                } else if ((suggested.cells[start + (this.dice1Distance << 2)][0] <= this.points[start + (this.dice1Distance << 2)].getCheckerCount() || suggested.cells[start + (this.dice1Distance << 2)][1] != (this.whitePlaying ? 1 : 2)) && (suggested.cells[start + this.dice1Distance * 3][0] != 1 || this.points[start + this.dice1Distance * 3].getCheckerCount() != 1 || suggested.cells[start + this.dice1Distance * 3][1] == (this.getChecker(this.points[start + this.dice1Distance * 3].getTopChecker()).white ? 1 : 2))) {
                    return;
                } else {
                    this.hintChecker = this.points[start + (this.dice1Distance << 2)];
                    this.hintTimer = 0;
                }
            }
        } else {
            // Otherwise the first point, scanned from the mover's back, that loses a mover checker
            // in the suggestion supplies the blinking checker, and the same landing test picks its
            // destination; the scan ends after that point whether or not a landing matched.
            for (int i = 0; i < 24; ++i) {
                final int index = this.whitePlaying ? i : 23 - i;
                if (suggested.cells[index][0] < this.points[index].getCheckerCount() && this.getChecker(this.points[index].getTopChecker()).white == this.whitePlaying) {
                    this.blinkChecker = this.getChecker(this.points[index].getTopChecker());
                    this.blinkChecker.setBlink(true);
                    if (index + this.dice1Distance >= 0 && index + this.dice1Distance < 24 && ((suggested.cells[index + this.dice1Distance][0] > this.points[index + this.dice1Distance].getCheckerCount() && suggested.cells[index + this.dice1Distance][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[index + this.dice1Distance][0] == 1 && this.points[index + this.dice1Distance].getCheckerCount() == 1 && suggested.cells[index + this.dice1Distance][1] != (this.getChecker(this.points[index + this.dice1Distance].getTopChecker()).white ? 1 : 2)))) {
                        this.hintChecker = this.points[index + this.dice1Distance];
                        this.hintTimer = 0;
                        break;
                    }
                    if (index + this.dice2Distance >= 0 && index + this.dice2Distance < 24 && ((suggested.cells[index + this.dice2Distance][0] > this.points[index + this.dice2Distance].getCheckerCount() && suggested.cells[index + this.dice2Distance][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[index + this.dice2Distance][0] == 1 && this.points[index + this.dice2Distance].getCheckerCount() == 1 && suggested.cells[index + this.dice2Distance][1] != (this.getChecker(this.points[index + this.dice2Distance].getTopChecker()).white ? 1 : 2)))) {
                        this.hintChecker = this.points[index + this.dice2Distance];
                        this.hintTimer = 0;
                        break;
                    }
                    if (index + this.dice1Distance + this.dice2Distance >= 0 && index + this.dice1Distance + this.dice2Distance < 24 && ((suggested.cells[index + this.dice1Distance + this.dice2Distance][0] > this.points[index + this.dice1Distance + this.dice2Distance].getCheckerCount() && suggested.cells[index + this.dice1Distance + this.dice2Distance][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[index + this.dice1Distance + this.dice2Distance][0] == 1 && this.points[index + this.dice1Distance + this.dice2Distance].getCheckerCount() == 1 && suggested.cells[index + this.dice1Distance + this.dice2Distance][1] != (this.getChecker(this.points[index + this.dice1Distance + this.dice2Distance].getTopChecker()).white ? 1 : 2)))) {
                        this.hintChecker = this.points[index + this.dice1Distance + this.dice2Distance];
                        this.hintTimer = 0;
                        break;
                    }
                    if (this.timesToPlay == 2) {
                        if (index + this.dice1Distance * 3 >= 0 && index + this.dice1Distance * 3 < 24 && ((suggested.cells[index + this.dice1Distance * 3][0] > this.points[index + this.dice1Distance * 3].getCheckerCount() && suggested.cells[index + this.dice1Distance * 3][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[index + this.dice1Distance * 3][0] == 1 && this.points[index + this.dice1Distance * 3].getCheckerCount() == 1 && suggested.cells[index + this.dice1Distance * 3][1] != (this.getChecker(this.points[index + this.dice1Distance * 3].getTopChecker()).white ? 1 : 2)))) {
                            this.hintChecker = this.points[index + this.dice1Distance * 3];
                            this.hintTimer = 0;
                            break;
                        }
                        if (index + (this.dice1Distance << 2) >= 0 && index + (this.dice1Distance << 2) < 24 && ((suggested.cells[index + (this.dice1Distance << 2)][0] > this.points[index + (this.dice1Distance << 2)].getCheckerCount() && suggested.cells[index + (this.dice1Distance << 2)][1] == (this.whitePlaying ? 1 : 2)) || (suggested.cells[index + this.dice1Distance * 3][0] == 1 && this.points[index + this.dice1Distance * 3].getCheckerCount() == 1 && suggested.cells[index + this.dice1Distance * 3][1] != (this.getChecker(this.points[index + this.dice1Distance * 3].getTopChecker()).white ? 1 : 2)))) {
                            this.hintChecker = this.points[index + (this.dice1Distance << 2)];
                            this.hintTimer = 0;
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Acts only while a checker is blinking: stops the blink, repaints the marked point to remove
     * the marker, and resets the timer and both hint references.
     */
    final void clearHint() {
        if (this.blinkChecker != null) {
            this.blinkChecker.setBlink(false);
            this.blinkChecker = null;
            this.hintTimer = -1;
            if (this.hintChecker != null) {
                this.hintChecker.refresh();
            }
            this.hintChecker = null;
        }
    }

    /**
     * Tells the view the checkers were reset, then starts the pulse effect on all fifteen of the
     * mover's checkers.
     */
    final void refreshSelection() {
        this.boardView.onCheckersReset();
        if (this.whitePlaying) {
            for (int i = 0; i < 15; ++i) {
                this.whiteCheckers[i].startPulse();
            }
        } else {
            for (int i = 0; i < 15; ++i) {
                this.blackCheckers[i].startPulse();
            }
        }
    }

    /**
     * Each call adds 10, so a seed of 1000 gives 1010 and then 1020.
     */
    public final int nextSeed() {
        this.seed += 10;
        return this.seed;
    }

    /**
     * Face of the mover's first die; 0 before it is rolled.
     */
    public final int getDice1Count() {
        if (this.whitePlaying) {
            return this.dice1Count;
        }
        return this.redDice1Count;
    }

    public final int getDice2Count() {
        if (this.whitePlaying) {
            return this.dice2Count;
        }
        return this.redDice2Count;
    }

    public final boolean isDragging() {
        return this.heldChecker != null;
    }

    /**
     * A centred cube reports 1 although cubeValue holds 2; an owned cube reports its stored value.
     */
    public final int getCubeValue() {
        if (this.cubeOwner == 0) {
            return 1;
        }
        return this.cubeValue;
    }

    public final boolean isHintShown() {
        return this.showingHints;
    }

    /**
     * Reports the cube hint flag, not point highlighting.
     */
    public final boolean isHighlighted() {
        return this.showingCubeHint;
    }

    public final HomePoint getTray(final boolean white) {
        if (white) {
            return this.whiteTray;
        }
        return this.blackTray;
    }

    /**
     * Records the last move in five bytes: origin, movedFrom as target, the hit flag, and the two
     * played counts; data needs at least five entries, and every value lies between -1 and 25.
     */
    public final ActionResult writeState(final byte[] data) {
        data[0] = (byte) this.selectedPoint;
        data[1] = (byte) this.movedFrom;
        data[2] = (byte) (this.justMoved ? 1 : 0);
        data[3] = (byte) this.dice1Played;
        data[4] = (byte) this.dice2Played;
        return ActionResult.OK;
    }

    /**
     * Takes back the move stored by writeState.
     */
    public final ActionResult readState(final byte[] data) {
        this.clearCheckerHighlights();
        // origin uses selectedPoint's codes (-1 white bar, 24 black bar); target uses movedFrom's
        // (24 white tray, 25 black tray).
        final byte origin = data[0];
        final byte target = data[1];
        final boolean hit = data[2] == 1;
        this.dice1Played = data[3];
        this.dice2Played = data[4];
        if (this.whitePlaying) {
            // The mover's checker is taken from the target first, then put back on its origin, and
            // only then is a hit checker brought back from the opponent's bar, so the target ends
            // holding the opponent's checker.
            if (target == 24) {
                this.heldChecker = this.getChecker(this.whiteTray.getTopId());
                this.whiteTray.removeTop();
            } else if (target >= 0 && target < 24) {
                this.heldChecker = this.getChecker(this.points[target].getTopChecker());
                this.points[target].removeTopChecker();
            }
            if (origin == -1) {
                this.whiteBar.addChecker(this.heldChecker);
            } else if (origin >= 0 && origin < 24) {
                this.points[origin].addChecker(this.heldChecker);
            }
            if (hit && target >= 0 && target < 24) {
                this.heldChecker = this.getChecker(this.blackBar.getTopId());
                this.blackBar.clear();
                this.points[target].addChecker(this.heldChecker);
            }
        } else {
            if (target == 25) {
                this.heldChecker = this.getChecker(this.blackTray.getTopId());
                this.blackTray.removeTop();
            } else if (target >= 0 && target < 24) {
                this.heldChecker = this.getChecker(this.points[target].getTopChecker());
                this.points[target].removeTopChecker();
            }
            if (origin == 24) {
                this.blackBar.addChecker(this.heldChecker);
            } else if (origin >= 0 && origin < 24) {
                this.points[origin].addChecker(this.heldChecker);
            }
            if (hit && target >= 0 && target < 24) {
                this.heldChecker = this.getChecker(this.whiteBar.getTopId());
                this.whiteBar.clear();
                this.points[target].addChecker(this.heldChecker);
            }
        }
        this.heldChecker = null;
        this.checkForMoves(false);
        this.getCanvas().repaint();
        return ActionResult.OK;
    }

    /**
     * Syncs the board with a save. A held checker is first put back on its origin without
     * animation and all checkers are made active, so the saved stacks include every checker. Each
     * field is synced under its key with the given default, then checkers, points, trays and bars
     * load themselves.
     */
    @Override
    protected final ActionResult serialize(final SaveReader sr) {
        if (this.heldChecker != null) {
            switch (this.selectedPoint) {
                case -1: {
                    this.whiteBar.placeChecker(this.heldChecker, false);
                    break;
                }
                case 24: {
                    this.blackBar.placeChecker(this.heldChecker, false);
                    break;
                }
                default: {
                    // Covers points 0–23, the origin values tryPick sets besides the two bars.
                    this.points[this.selectedPoint].addChecker(this.heldChecker, false);
                    break;
                }
            }
            this.heldChecker.deselect(false);
            this.heldChecker = null;
            this.clearHighlights();
        }
        for (int j = 0; j < 15; ++j) {
            this.whiteCheckers[j].setActive(true);
            this.blackCheckers[j].setActive(true);
        }
        this.dice1Count = sr.syncInt("m_whiteDice1", this.dice1Count, 0);
        this.dice2Count = sr.syncInt("m_whiteDice2", this.dice2Count, 0);
        this.redDice1Count = sr.syncInt("m_redDice1", this.redDice1Count, 0);
        this.redDice2Count = sr.syncInt("m_redDice2", this.redDice2Count, 0);
        this.whitePlaying = sr.syncBoolean("m_whitePlaying", this.whitePlaying, true);
        this.dice1Played = sr.syncInt("m_dice1Played", this.dice1Played, 0);
        this.dice2Played = sr.syncInt("m_dice2Played", this.dice2Played, 0);
        this.dice1Distance = sr.syncInt("m_dice1Distance", this.dice1Distance, 0);
        this.dice2Distance = sr.syncInt("m_dice2Distance", this.dice2Distance, 0);
        this.timesToPlay = sr.syncInt("m_numberOfTimesDiceShouldBePlayed", this.timesToPlay, 0);
        this.checkersAtStart = sr.syncBoolean("m_checkersMovedToStart", this.checkersAtStart, false);
        this.choseStart = sr.syncBoolean("m_choseStartingPlayer", this.choseStart, false);
        this.cubeValue = sr.syncInt("m_doublingCubeValue", this.cubeValue, 2);
        this.cubeOwner = sr.syncInt("m_doublingCubeOwner", this.cubeOwner, 0);
        // Black checker j loads with index j + 15, matching its id.
        for (int j = 0; j < 15; ++j) {
            this.whiteCheckers[j].load(sr, j);
            this.blackCheckers[j].load(sr, j + 15);
        }
        for (int j = 0; j < 24; ++j) {
            this.points[j].load(sr, j);
        }
        this.whiteTray.load(sr);
        this.blackTray.load(sr);
        this.whiteBar.load(sr);
        this.blackBar.load(sr);
        // For a save of version 0, movable checkers are highlighted and keyMove(57347) places the
        // keyboard cursor.
        if (sr.getVersion() == 0) {
            this.checkForMoves(false);
            this.keyMove(57347);
        }
        return ActionResult.OK;
    }
}
