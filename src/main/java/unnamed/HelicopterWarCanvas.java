/*
 * Runs the in-game screen of a side-scrolling helicopter shooter on a MIDP Canvas: a help page, a
 * level menu, the play field, a result frame drawn by GameControls and a game-over page, picked by
 * the static state field. paint both draws and advances play. It scrolls the background, moves and
 * culls enemies, bullets and popups, tests collisions, and turns lives, escapes and shield hits
 * into state changes. update spawns enemies and counts down timed effects, but only while running
 * is set. Key, pointer and command input mostly funnel into keyPressed, and leaving the result
 * frame goes through onEvent, which picks the next state from pendingEvent, quitRequested and
 * gameOver.
 */
package unnamed;

import com.sensiblemobiles.template.DeviceConfig;
import com.sensiblemobiles.template.HitTheBeavers;
import com.sensiblemobiles.template.LevelMenu;
import com.sensiblemobiles.template.Storage;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import smapps.GameControls;
import smapps.GameEventListener;

/**
 * Acts as its own command, media-player and GameControls listener, so the same object receives
 * soft-key commands, player callbacks and result-frame events.
 */
public final class HelicopterWarCanvas extends Canvas implements
        CommandListener, PlayerListener, GameEventListener {

    private int previousScore = 0;
    private int highScore = 0;
    private int storedHighScore;
    private int spareCounter = 0;
    /**
     * State codes compared against the static state: 0 is the help page, 8 the level menu, 7 play,
     * 3 the result frame and 4 game over; these are per-instance ints while state itself is
     * static.
     */
    private int STATE_PLAYING = 7;
    private int STATE_MENU_OVERLAY = 2;
    private int STATE_RESULT = 3;
    private int STATE_GAME_OVER = 4;
    private int STATE_START = 8;
    public GameControls controls;
    /**
     * Set in the constructor so other classes can reach the live canvas.
     */
    public static HelicopterWarCanvas instance;
    private Image backButtonImage;
    private Image nextLevelImage;
    private Font font;
    private int enemySpeed = 5;
    private int score = 0;
    public static int level;
    private boolean gameOver;
    /**
     * Shared across the game; writes here from input, collision and event code take effect on the
     * next paint.
     */
    public static int state = 0;
    private int lastKey;
    private Image backgroundImage;
    private int backgroundScrollX;
    private int leftoverScroll;
    /**
     * Second background copy starts one screen width to the right, so the two copies tile the
     * screen while both scroll left.
     */
    private int backgroundScrollX2 = getWidth();
    private int spareScroll;
    private Timer gameTimer;
    /**
     * Scheduled on gameTimer every 100 ms from the constructor and built with this canvas.
     */
    private RepaintTask gameLoopTask;
    private int frameCounter = 0;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Gates update: paint sets it while playing and clears it on the frame that draws the pause
     * overlay.
     */
    public static boolean running;
    private Image upImage;
    private Image downImage;
    private Image leftImage;
    private Image rightImage;
    private Image okImage;
    /**
     * Height of the down arrow image, used as a spacing unit when laying out and hit-testing the
     * on-screen arrow pad.
     */
    private static int arrowHeight;
    private Image pauseImage;
    private Image playImage;
    private LevelMenu levelMenu;
    private int lives = 3;
    /**
     * Tells onEvent why the result frame was entered: 1 after a lost life, 2 after a level is
     * cleared, and -1 before either has happened; nothing shown resets it afterwards.
     */
    private int pendingEvent = -1;
    private Image lifeOverImage;
    /**
     * Dimensions read once in the constructor; layout and hit tests use these copies, while some
     * drawing uses screenWidth, screenHeight or getWidth directly.
     */
    private int screenHeightCopy;
    private int screenWidthCopy;
    private boolean levelComplete;
    /**
     * Counts update calls while the next-level banner is up; at 20 the banner clears and play
     * resumes.
     */
    private int levelCompleteTimer;
    private boolean quitRequested;
    private Image gameOverImage;
    private boolean paused;
    /**
     * Set by paint when it draws the pause overlay; the next -6 key uses it to resume.
     */
    private boolean wasPaused;
    private int textY = 0;
    private String[] helpLines;
    private String helpText = GameInfo.gameName
            + " is a full war game Here your main aim is shoot all the anemy helicopters and be careful enemies should not be enter in your area shoot them all."
            + "control the player with arrows and 5 key to fire for touch tap to fire.";
    /**
     * Size of the popup pool; addPopup and drawPopups both loop to this bound.
     */
    private int popupCount = 10;
    private FloatingText[] popups = new FloatingText[popupCount];
    private String highScoreText;
    private PlayerHelicopter player;
    private Enemy[] enemies;
    private Bullet[] bullets;
    private BlastEffect[] explosions;
    private int explosionX;
    private int explosionY;
    private Enemy sideEnemy;
    private Enemy floatingEnemy;
    private int enemiesDestroyed;
    private int enemiesEscaped;
    private Shield shield;
    /**
     * Counts enemies shot down since the last shield appeared; reaching 15 spawns a shield in
     * paint.
     */
    private int hitStreak = 0;
    /**
     * Bullets that hit the shield; 20 hits clears the level.
     */
    private int shieldHits;
    private Bullet[] enemyShots;
    /**
     * Enemy shots that hit the player; every seventh one costs a life and resets the count.
     */
    private int shotsHit;
    /**
     * While set, paint overlays the life-over image; update clears it after 20 running ticks.
     */
    private boolean flashing;
    private Image pauseOverlayImage;
    private Image tryAgainImage;
    private Image scorePanelImage;
    private int shotX;
    private int shotY;
    private int enemyKind = 0;
    /**
     * Top edge of the enemy spawn band, one third of the height measured when the field is
     * initialised.
     */
    private int minSpawnY = getHeight() / 3;
    private int comboCount = 0;
    private int flashTimer = 0;
    private Command backCommand;

    /**
     * Sets full-screen mode before reading the size, so the copies and statics hold the
     * full-screen dimensions. It loads the stored high score text, starts the 100 ms timer task,
     * allocates the ten-slot pools and loads and scales the images.
     */
    public HelicopterWarCanvas() {
        setFullScreenMode(true);
        HelicopterWarCanvas.instance = this;
        screenWidthCopy = getWidth();
        screenHeightCopy = getHeight();
        level = 1;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        highScoreText = Storage.load("highscore");
        state = 0;
        screenWidth = getWidth();
        screenHeight = getHeight();
        gameTimer = new Timer();
        gameLoopTask = new RepaintTask(this);
        // First run has no delay; any later work of the task depends on RepaintTask.
        gameTimer.schedule(gameLoopTask, 0, 100);
        enemies = new Enemy[10];
        explosions = new BlastEffect[10];
        bullets = new Bullet[10];
        enemyShots = new Bullet[10];
        // Only on the device matched by this check does the canvas get a BACK command; other touch
        // devices use the drawn back button instead.
        if (HitTheBeavers.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // An IOException stops the rest of this block: images after the failing one stay null, and
        // the constructor carries on to the second block.
        try {
            pauseOverlayImage = Image.createImage("/res/game/game-pause.png");
            pauseOverlayImage = Bullet.scaleImage(pauseOverlayImage, Bullet
                    .percent(screenWidth, 88), Bullet.percent(screenHeight, 47));
            lifeOverImage = Image.createImage("/res/game/lifeOver.png");
            lifeOverImage = Bullet.scaleImage(lifeOverImage, Bullet.percent(
                    screenWidth, 88), Bullet.percent(screenHeight, 47));
            scorePanelImage = Image.createImage("/res/game/score_panel.png");
            scorePanelImage = Bullet.scaleImage(scorePanelImage, screenWidth,
                    scorePanelImage.getHeight());
            upImage = Image.createImage("/res/game/up.png");
            okImage = Image.createImage("/res/game/ok.png");
            downImage = Image.createImage("/res/game/down.png");
            leftImage = Image.createImage("/res/game/left.png");
            rightImage = Image.createImage("/res/game/right.png");
            arrowHeight = downImage.getHeight();
            backgroundImage = Image.createImage("/res/game/background.png");
            backgroundImage = Bullet.scaleImage(backgroundImage, screenWidth,
                    screenHeight);
            pauseImage = Image.createImage("/res/menu/pause.png");
            pauseImage = Bullet.scaleImage(pauseImage, Bullet.percent(
                    screenWidth, 25), Bullet.percent(screenHeight, 7));
            playImage = Image.createImage("/res/menu/play.png");
            playImage = Bullet.scaleImage(playImage, Bullet.percent(screenWidth,
                    25), Bullet.percent(screenHeight, 7));
        } catch (IOException e) {
            e.printStackTrace();
        }
        controls = GameControls.create(HitTheBeavers.midlet, screenWidthCopy,
                screenHeightCopy, this, this,
                HitTheBeavers.isRFWP);
        levelMenu = new LevelMenu(screenWidth, screenHeight, 15);
        player = new PlayerHelicopter(50, getHeight() / 2, 0,
                controls.getTopHeight(), controls.getBottomHeight());
        // Help text is wrapped to 70% of the screen width.
        helpLines = Bullet.wrapText(helpText, font, screenWidthCopy
                - Bullet.percent(screenWidthCopy, 30));
        // Centres the wrapped text vertically: with a 320 px screen, 5 lines and a 14 px font,
        // textY = 160 - 5*14/2 = 125. The draw loop adds 2 px per line, so the block sits a little
        // below true centre.
        if (helpLines.length == 1) {
            textY = screenHeightCopy / 2;
        } else {
            textY = screenHeightCopy / 2 - helpLines.length * font.getHeight()
                    / 2;
        }
        try {
            backButtonImage = Image.createImage("/res/menu/back.png");
            nextLevelImage = Image.createImage("/res/game/nextlevel.png");
            nextLevelImage = Bullet.scaleImage(nextLevelImage, screenWidth,
                    nextLevelImage.getHeight());
            gameOverImage = Image.createImage("/res/game/Game-over.png");
            gameOverImage = Bullet.scaleImage(gameOverImage, Bullet.percent(
                    screenWidth, 88), Bullet.percent(screenHeight, 47));
            tryAgainImage = Image.createImage("/res/menu/tryAgain.png");
            tryAgainImage = Bullet.scaleImage(tryAgainImage, Bullet.percent(
                    screenWidthCopy, 25), Bullet.percent(screenHeightCopy, 7));
            backButtonImage = Bullet.scaleImage(backButtonImage, Bullet
                    .percent(screenWidthCopy, 25), Bullet.percent(
                    screenHeightCopy, 7));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drawing and game logic share this method: in play, each paint moves the background, runs
     * collisions and applies lives, escape and shield-hit rules, so game speed follows the repaint
     * rate.
     */
    protected final void paint(Graphics g) {
        System.out.println("value of on touch " + shotsHit);
        // Marks this canvas as the receiver of GameControls events; onEvent forwards to the main
        // canvas only while this value is 1.
        HitTheBeavers.manageCallBack = 2;
        g.setFont(font);
        if (state == 0) {
            g.setColor(0xffffff);
            g.setFont(font);
            int y1 = textY;
            g.setColor(0x808080);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            for (int i = 0; i < helpLines.length; i++) {
                if (helpLines[i] != null) {
                    g.drawString(helpLines[i], screenWidthCopy / 2, y1,
                            Graphics.TOP | Graphics.HCENTER);
                    y1 += font.getHeight() + 2;
                }
            }
            g.drawString("Touch/Press to start", screenWidthCopy / 2,
                    screenHeightCopy - 5, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // Re-parses the stored high score text on every play frame; empty text counts as 0.
        if (state == STATE_PLAYING) {
            running = true;
            if (highScoreText.length() == 0) {
                storedHighScore = 0;
            } else {
                storedHighScore = Integer.parseInt(highScoreText);
            }
            g.setColor(0);
            g.fillRect(0, 0, screenWidthCopy, screenHeightCopy);
            // Both copies move 3 px left per paint. With width 240 the second copy goes 240, 237,
            // ... until it reaches 3 after 79 frames; then both snap back to 0 and 240. The next
            // frame draws them at -3 and 237, so the jump matches one step.
            backgroundScrollX -= 3;
            backgroundScrollX2 -= 3;
            g.drawImage(backgroundImage, backgroundScrollX, 0, 0);
            g.drawImage(backgroundImage, backgroundScrollX2, 0, 0);
            if (backgroundScrollX2 < 5) {
                backgroundScrollX = 0;
                backgroundScrollX2 = screenWidth;
            }
            if (flashing) {
                g.drawImage(lifeOverImage, screenWidth / 2, screenHeight / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
            }
            drawPopups(g);
            drawBullets(g);
            if (player != null) {
                player.draw(g);
            }
            drawEnemies(g);
            drawShield(g);
            removeFinishedExplosions();
            checkCollisions();
            drawExplosions(g);
            drawShield(g);
            drawEnemyShots(g);
            // The shield appears centred and slightly low only if none is on screen; the streak
            // resets either way, so 15 more kills are needed for the next one.
            if (hitStreak == 15) {
                if (shield == null) {
                    shield = new Shield(screenWidth / 2, screenHeight / 2 + 5,
                            0);
                }
                hitStreak = 0;
            }
            if (level >= 3) {
                if (sideEnemy != null) {
                    sideEnemy.draw(g);
                    if (sideEnemy.y < 0) {
                        sideEnemy = null;
                    }
                }
            }
            if (level >= 5) {
                if (floatingEnemy != null) {
                    floatingEnemy.draw(g);
                    if (floatingEnemy.y < 0) {
                        floatingEnemy = null;
                    }
                }
            }
            if (levelComplete) {
                g.drawImage(nextLevelImage, getWidth() / 2, getHeight() / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
            }
            // Out of lives: go to the result frame with gameOver set, and store the current score
            // under "highscore" when it beats the stored one. Lives and the escape count reset here
            // so the check does not fire again.
            if (lives == 0) {
                state = STATE_RESULT;
                gameOver = true;
                if (score > storedHighScore) {
                    highScoreText = "" + score;
                    Storage.save("highscore", highScoreText);
                }
                lives = 3;
                enemiesEscaped = 0;
            }
            // More than 20 escapes (enemies that drifted past x < 0) also ends the game, with the
            // same high-score save.
            if (enemiesEscaped > 20) {
                state = STATE_RESULT;
                gameOver = true;
                if (score > storedHighScore) {
                    highScoreText = "" + score;
                    Storage.save("highscore", highScoreText);
                }
                enemiesEscaped = 0;
            }
            // Twenty shield hits clear the level: level and enemy speed go up by one, the menu
            // learns the new level, and the result frame opens with pendingEvent 2 so onEvent
            // shows the next-level banner.
            if (shieldHits == 20) {
                shieldHits = 0;
                level++;
                enemySpeed++;
                levelMenu.setLevel(level);
                state = STATE_RESULT;
                pendingEvent = 2;
                enemiesDestroyed = 0;
                if (shield != null) {
                    shield = null;
                }
            }
            g.setColor(0xffffff);
            g.drawImage(scorePanelImage, 0, controls.getTopHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("" + score, screenWidth / 3, controls.getTopHeight()
                    + 10, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + level, screenWidth / 2 + screenWidth / 3,
                    controls.getTopHeight() + 10, Graphics.TOP | Graphics.RIGHT);
            g
                    .drawString("" + lives, screenWidth / 2 + screenWidth / 11,
                            controls.getTopHeight() + 10,
                            Graphics.TOP | Graphics.HCENTER);
            controls.paint(g, 0, 0);
            controls.setActive(false);
            // Pad layout, stacked upward from the controls' bottom bar: down centred half an
            // arrowHeight above it, ok one down-image height higher, and up one ok height above
            // that. Left and right are anchored at ok's vertical middle on either side of it.
            // pointerPressed tests taps against these positions.
            g.drawImage(upImage, screenWidthCopy / 2, screenHeightCopy
                    - controls.getBottomHeight() - downImage.getHeight()
                    - okImage.getHeight() - arrowHeight / 2, Graphics.VCENTER
                    | Graphics.HCENTER);
            g.drawImage(okImage, screenWidthCopy / 2, screenHeightCopy
                    - controls.getBottomHeight() - downImage.getHeight()
                    - arrowHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(downImage, screenWidthCopy / 2, screenHeightCopy
                    - controls.getBottomHeight() - arrowHeight / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(leftImage, screenWidthCopy / 2 - okImage.getWidth() / 2,
                    screenHeightCopy - controls.getBottomHeight()
                    - downImage.getHeight() - okImage.getHeight() / 2
                    - arrowHeight / 2, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(rightImage, screenWidthCopy / 2 + okImage.getWidth() / 2,
                    screenHeightCopy - controls.getBottomHeight()
                    - downImage.getHeight() - okImage.getHeight() / 2
                    - arrowHeight / 2,
                    Graphics.TOP | Graphics.LEFT);
            // Touch devices show the pause button while unpaused and the play button while paused,
            // in the same bottom-left corner that pointerPressed hit-tests.
            if (!paused) {
                running = true;
                if (DeviceConfig.touchScreen) {
                    g.drawImage(pauseImage, 0, screenHeight, Graphics.LEFT
                            | Graphics.BOTTOM);
                }
            }
            // The paused flag lasts one frame: this paint draws the overlay, stops update by
            // clearing running, and hands over to wasPaused, which keyPressed uses to resume.
            if (paused) {
                if (DeviceConfig.touchScreen) {
                    g.drawImage(playImage, 0, screenHeight, Graphics.LEFT
                            | Graphics.BOTTOM);
                }
                g.drawImage(pauseOverlayImage, screenWidth / 2, screenHeight / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
                wasPaused = true;
                running = false;
                paused = false;
            }
            if (DeviceConfig.touchScreen && !HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backButtonImage, screenWidthCopy, screenHeightCopy,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == STATE_GAME_OVER) {
            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            g.setColor(0xffffff);
            // highScore and previousScore are only copies for display here.
            highScore = storedHighScore;
            previousScore = score;
            if (previousScore > storedHighScore) {
                g.drawString("High score :" + highScore, screenWidth / 2,
                        screenHeight / 2 - gameOverImage.getHeight() / 2
                        - gameOverImage.getHeight() / 4, Graphics.TOP
                        | Graphics.HCENTER);
                g.drawString("Current Score :" + score, screenWidth / 2,
                        screenHeight / 2 - gameOverImage.getHeight(),
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("High score :" + highScore, screenWidth / 2,
                        screenHeight / 2 - gameOverImage.getHeight() / 2
                        - gameOverImage.getHeight() / 4, Graphics.TOP
                        | Graphics.HCENTER);
                g.drawString("Current Score :" + score, screenWidth / 2,
                        screenHeight / 2 - gameOverImage.getHeight(),
                        Graphics.TOP | Graphics.HCENTER);
            }
            controls.paint(g, 0, 0);
            controls.setActive(false);
            if (DeviceConfig.touchScreen && !HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backButtonImage, screenWidthCopy, screenHeightCopy,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (state == STATE_GAME_OVER) {
                g.drawImage(tryAgainImage, 0, getHeight(), Graphics.LEFT
                        | Graphics.BOTTOM);
            }
        } else if (state == STATE_RESULT) {
            controls.setActive(true);
            controls.setFireKey(55030);
            // When the controls do not draw a frame, the result is acted on at once through the
            // same event path a confirmed frame would use.
            boolean drawn = controls.drawFrame(g);
            if (!drawn) {
                onEvent(GameControls.EVENT_ACTION);
            }
        } else if (state == STATE_START) {
            levelMenu.paint(g);
            controls.paint(g, 0, 0);
            controls.setActive(false);
            if (DeviceConfig.touchScreen && !HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backButtonImage, screenWidthCopy, screenHeightCopy,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * Popups drift until they are above the top quarter of the screen, then their slot is freed
     * for addPopup.
     */
    private void drawPopups(Graphics g) {
        for (int i = 0; i < popupCount; i++) {
            if (popups[i] != null) {
                popups[i].draw(g);
                if (popups[i].y < screenHeightCopy / 4) {
                    popups[i] = null;
                }
            }
        }
    }

    /**
     * Takes the first empty slot; when all ten are in use the popup is dropped without error.
     */
    private void addPopup(int x, int y, String text, int color) {
        for (int i = 0; i < popupCount; i++) {
            if (popups[i] == null) {
                popups[i] = new FloatingText(x, y, text, color);
                return;
            }
        }
    }

    /**
     * Loops to enemies.length, which is also ten, so each shot slot i is visited. Shots travel
     * left and are freed once past x < 0.
     */
    private void drawEnemyShots(Graphics g) {
        for (int i = 0; i < enemies.length; i++) {
            if (enemyShots[i] != null) {
                enemyShots[i].draw(g);
                if (enemyShots[i].x < 0) {
                    enemyShots[i] = null;
                }
            }
        }
    }

    private void drawShield(Graphics g) {
        if (shield != null) {
            shield.draw(g);
        }
    }

    /**
     * An enemy leaving past the left edge frees its slot and counts as an escape, which paint
     * turns into game over after more than 20.
     */
    private void drawEnemies(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (enemies[i] != null) {
                enemies[i].draw(g);
                if (enemies[i].x < 0) {
                    enemies[i] = null;
                    enemiesEscaped++;
                }
            }
        }
    }

    /**
     * Player bullets are freed once they pass the right edge.
     */
    private void drawBullets(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (bullets[i] != null) {
                bullets[i].draw(g);
                if (bullets[i].x > screenWidth) {
                    bullets[i] = null;
                }
            }
        }
    }

    /**
     * Spawns from the player's nose, 5 px inside its right edge and at half its height. With all
     * ten slots busy, a fire request does nothing, which limits how many bullets are on screen.
     */
    private void fireBullet() {
        for (int i = 0; i < 10; i++) {
            if (bullets[i] == null) {
                int bulletX = player.x + player.getWidth() - 5;
                int bulletY = player.y + player.getHeight() / 2;
                bullets[i] = new Bullet(bulletX, bulletY, 0, screenWidth);
                break;
            }
        }
    }

    /**
     * Drawing leaves slots filled; removeFinishedExplosions, called earlier in the same paint,
     * frees them.
     */
    private void drawExplosions(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (explosions[i] != null) {
                explosions[i].draw(g);
            }
        }
    }

    /**
     * Uses explosionX and explosionY, so callers must set those fields before calling.
     */
    private void addExplosion() {
        for (int i = 0; i < 10; i++) {
            if (explosions[i] == null) {
                explosions[i] = new BlastEffect(explosionX, explosionY, 0);
                break;
            }
        }
    }

    /**
     * Runs five passes, each with pixel-level sprite tests: bullets against enemies, the player
     * against enemies, the side enemy against the player and against bullets, bullets against the
     * shield, and enemy shots against the player. A hit with the player opens the result frame
     * with pendingEvent 1.
     */
    private void checkCollisions() {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                // Nulling bullets[i] on a hit makes the remaining j checks fail, so one bullet
                // destroys at most one enemy. Each kill adds 50 points, a popup, an explosion and
                // one to the shield streak.
                if (bullets[i] != null && enemies[j] != null) {
                    if (bullets[i].getSprite().collidesWith(
                            enemies[j].getSprite(), true)) {
                        explosionX = enemies[j].x;
                        explosionY = enemies[j].y;
                        bullets[i] = null;
                        comboCount++;
                        enemiesDestroyed++;
                        addPopup(enemies[j].x, enemies[j].y, "+" + 50, 0xffffff);
                        addExplosion();
                        enemies[j] = null;
                        score += 50;
                        hitStreak++;
                    }
                }
            }
        }
        // Ramming an enemy destroys it but costs a life and 10 points; score can go below zero.
        for (int i = 0; i < 10; i++) {
            if (player != null && enemies[i] != null) {
                if (player.getSprite().collidesWith(enemies[i].getSprite(),
                        true)) {
                    explosionX = enemies[i].x;
                    explosionY = enemies[i].y;
                    enemies[i] = null;
                    addExplosion();
                    pendingEvent = 1;
                    state = STATE_RESULT;
                    score -= 10;
                    lives--;
                }
            }
        }
        if (player != null && sideEnemy != null) {
            if (player.getSprite().collidesWith(sideEnemy.getSprite(),
                    true)) {
                pendingEvent = 1;
                state = STATE_RESULT;
                lives--;
                score -= 10;
                sideEnemy = null;
            }
        }
        // The side enemy is worth 20 and gets a magenta popup, but it does not feed the shield
        // streak.
        for (int i = 0; i < 10; i++) {
            if (bullets[i] != null && sideEnemy != null) {
                if (bullets[i].getSprite().collidesWith(sideEnemy.getSprite(),
                        true)) {
                    explosionX = sideEnemy.x;
                    explosionY = sideEnemy.y;
                    addPopup(sideEnemy.x, sideEnemy.y, "+" + 20, 0xff00ff);
                    bullets[i] = null;
                    addExplosion();
                    sideEnemy = null;
                    score += 20;
                }
            }
        }
        // Each bullet on the shield scores 50 and counts toward the 20 hits that clear the level;
        // the shield itself stays until then.
        for (int i = 0; i < 10; i++) {
            if (bullets[i] != null && shield != null) {
                if (bullets[i].getSprite().collidesWith(shield.getSprite(),
                        true)) {
                    shieldHits += 1;
                    bullets[i] = null;
                    score += 50;
                }
            }
        }
        // Shot hits accumulate across frames, so a life is lost only on the seventh hit, after
        // which the count starts again from zero.
        for (int i = 0; i < 10; i++) {
            if (enemyShots[i] != null && player != null) {
                if (enemyShots[i].getSprite().collidesWith(
                        player.getSprite(), true)) {
                    shotsHit += 1;
                    enemyShots[i] = null;
                    if (shotsHit == 7) {
                        lives--;
                        pendingEvent = 1;
                        state = STATE_RESULT;
                        shotsHit = 0;
                    }
                }
            }
        }
    }

    /**
     * An explosion with loops equal to 1 is treated as finished; its counter is zeroed before the
     * slot is freed.
     */
    private void removeFinishedExplosions() {
        for (int i = 0; i < 10; i++) {
            if (explosions[i] != null) {
                if (explosions[i].loops == 1) {
                    explosions[i].loops = 0;
                    explosions[i] = null;
                }
            }
        }
    }

    /**
     * Does nothing unless running is set. Each call ticks the flash and banner timers, and during
     * play counts calls toward the next spawn wave. It also keeps previousScore equal to score.
     */
    public final void update() {
        if (running) {
            // Twenty calls after a lost life the life-over overlay is hidden.
            if (flashing) {
                flashTimer += 1;
                if (flashTimer == 20) {
                    flashTimer = 0;
                    flashing = false;
                }
            }
            if (state == STATE_PLAYING) {
                frameCounter += 1;
                // Every 50 calls: one enemy in the first free slot, one shot from the first enemy
                // whose shot slot is free, and the side and floating enemies from levels 3 and 5
                // if they are absent.
                if (frameCounter == 50) {
                    int spawnX = screenWidth + 10;
                    int spawnY;
                    for (int i = 0; i < 10; i++) {
                        if (enemies[i] == null) {
                            // The random bound for the enemy kind widens with the
                            // level: 2 up to level 2, 4 up to 5, 6 up to 8, and 7 beyond that.
                            if (level <= 2) {
                                enemyKind = Bullet.randomInRange(0, 2);
                            } else if (level >= 3 && level <= 5) {
                                enemyKind = Bullet.randomInRange(0, 4);
                            } else if (level >= 6 && level <= 8) {
                                enemyKind = Bullet.randomInRange(0, 6);
                            } else if (level >= 9) {
                                enemyKind = Bullet.randomInRange(0, 7);
                            }
                            spawnY = Bullet.randomInRange(minSpawnY, screenHeight
                                    - (backButtonImage.getHeight() << 1));
                            enemies[i] = new Enemy(spawnX, spawnY,
                                    enemyKind, screenWidth, enemySpeed);
                            break;
                        }
                    }
                    // Shot slot i belongs to enemy slot i. Only the first pair with a free shot
                    // slot and a live enemy fires, so at most one shot is added per wave. The shot
                    // starts at the enemy's x and one eighth of its height down: a 40 px enemy
                    // gives y + 40/4/2 = y + 5.
                    for (int i = 0; i < 10; i++) {
                        if (enemyShots[i] == null) {
                            if (enemies[i] != null) {
                                shotX = enemies[i].x;
                                shotY = enemies[i].y
                                        + enemies[i].getHeight() / 4 / 2;
                                enemyShots[i] = new Bullet(shotX, shotY, 1,
                                        screenWidth);
                                break;
                            }
                        }
                    }
                    // The side enemy (kind 7) rises from the bottom edge at a random x; the
                    // floating enemy (kind 8) enters from x = -10 at a random height. Each is
                    // created only when its slot is empty.
                    if (level >= 3) {
                        if (sideEnemy == null) {
                            sideEnemy = new Enemy(Bullet.randomInRange(0,
                                    screenWidth), screenHeight, 7, screenWidth,
                                    enemySpeed);
                        }
                    }
                    if (level >= 5) {
                        if (floatingEnemy == null) {
                            floatingEnemy = new Enemy(-10, Bullet
                                    .randomInRange(0, screenHeight), 8,
                                    screenWidth, enemySpeed);
                        }
                    }
                    frameCounter = 0;
                }
            }
            // This timer runs in any state while running is set; when it expires it forces play
            // back on.
            if (levelComplete) {
                levelCompleteTimer += 1;
                if (levelCompleteTimer == 20) {
                    state = STATE_PLAYING;
                    levelCompleteTimer = 0;
                    levelComplete = false;
                }
            }
            previousScore = score;
        }
    }

    /**
     * Lifting a finger stops the player, whatever was touched.
     */
    protected final void pointerReleased(int x, int y) {
        player.speed = 0;
    }

    /**
     * A tap is matched against the back button on the level menu, try-again, the arrow pad, the
     * level menu, the pause button, the controls' top and bottom bars and the in-game back button,
     * in that order. The early returns mean a tap on the pause or back button never reaches
     * controls.pointerEvent or repaint.
     */
    protected final void pointerPressed(int x, int y) {
        // Every tap fires before any area test, in any state.
        fireBullet();
        // On the level menu, the bottom-right back button returns to the main canvas.
        if (state == STATE_START
                && y > screenHeightCopy - backButtonImage.getHeight()
                && y < screenHeightCopy
                && x > screenWidthCopy - backButtonImage.getWidth()
                && x < screenWidthCopy) {
            HitTheBeavers.midlet.callMainCanvas();
            return;
        }
        // if state is on game over screen call the state playing
        if (state == STATE_GAME_OVER && x > 0
                && x < tryAgainImage.getWidth()
                && y > screenHeight - controls.getBottomHeight()
                - tryAgainImage.getHeight()
                && y < screenHeight - controls.getBottomHeight()) {
            // -6 on the game-over page restarts play through keyPressed.
            keyPressed(-6);
        }
        // call the downfunction
        if (x > screenWidthCopy / 2 - downImage.getWidth() / 2
                && x < screenWidthCopy / 2 + downImage.getWidth() / 2
                && y > screenHeightCopy - downImage.getHeight() / 2
                - controls.getBottomHeight() - arrowHeight / 2) {
            // This zone has no lower bound, so taps in the centre column below the down image's
            // top, including the bottom bar, also move down. With a 320 px screen, a 30 px bottom
            // bar and 30 px arrows, it starts at y = 260, and the empty branch that follows
            // catches the ok image (230 to 260) so it does not count as up.
            player.handleKey(-2);
        }
        // this area above the down arrow triggers nothing
        else if (x > screenWidthCopy / 2 - upImage.getWidth() / 2
                && x < screenWidthCopy / 2 + upImage.getWidth() / 2
                && y > screenHeightCopy - downImage.getHeight()
                - controls.getBottomHeight() - upImage.getHeight() / 2
                - arrowHeight / 2
                && y < screenHeightCopy - controls.getBottomHeight()
                - downImage.getHeight() / 2) {
        }
        // call for leftfunction
        else if (x > screenWidthCopy / 2 - okImage.getWidth() / 2
                - leftImage.getWidth()
                && x < screenWidthCopy / 2 - upImage.getWidth() / 2
                && y > screenHeightCopy - controls.getBottomHeight()
                - downImage.getHeight() / 2 - leftImage.getHeight() / 2
                - okImage.getHeight() / 2 - arrowHeight / 2
                && y < screenHeightCopy - controls.getBottomHeight()
                - downImage.getHeight() / 2 - okImage.getHeight() / 2
                + leftImage.getHeight() / 2) {
            // Left and right go through keyPressed, which passes them to the player only during
            // play; up and down call the player directly in any state. With the same sizes, this
            // band spans y 230 to 275.
            keyPressed(-3);
        }
        // call for right function
        else if (x > screenWidthCopy / 2 + okImage.getWidth() / 2
                && x < screenWidthCopy / 2 + okImage.getWidth() / 2
                + rightImage.getWidth()
                && y > screenHeightCopy - controls.getBottomHeight()
                - downImage.getHeight() / 2 - leftImage.getHeight() / 2
                - okImage.getHeight() / 2 - arrowHeight / 2
                && y < screenHeightCopy - controls.getBottomHeight()
                - downImage.getHeight() / 2 - okImage.getHeight() / 2
                + leftImage.getHeight() / 2) {
            keyPressed(-4);
        }
        // call for up function
        else if (x > screenWidthCopy / 2 - upImage.getWidth() / 2
                && x < screenWidthCopy / 2 + upImage.getWidth() / 2
                && y > screenHeightCopy - downImage.getHeight() - arrowHeight
                / 2
                - controls.getBottomHeight() - upImage.getHeight()
                - okImage.getHeight() / 2
                && y < screenHeightCopy - controls.getBottomHeight()
                - downImage.getHeight() - okImage.getHeight() / 2) {
            // With the example sizes, up covers y 200 to 245; the part from 230 is taken by the
            // empty branch above, so up responds to 200 to 230.
            player.handleKey(-1);
        }
        // The level menu sees every tap while it is shown, including taps already handled above.
        if (state == STATE_START && levelMenu != null) {
            levelMenu.pointerPressed(x, y);
        }
        // The bottom-left pause or play button toggles pause through the -6 key path and ends
        // handling here.
        if (y > screenHeight - pauseImage.getHeight()
                && y < screenHeight
                && x > 0 && x < pauseImage.getWidth()) {
            keyPressed(-6);
            return;
        }
        // Any other tap leaves the help page for the level menu.
        if (state == 0) {
            state = STATE_START;
        }
        // During play, game over and overlay states, a tap sets the controls' direction flags: the
        // top bar gives (true, false), the bottom bar outside the back button gives (false, true),
        // and anything else clears both.
        if (state == STATE_PLAYING || state == STATE_GAME_OVER
                || state == STATE_MENU_OVERLAY) {
            if (y > 0 && y < controls.getTopHeight()) {
                if (x > 0 && x < screenWidthCopy) {
                    controls.setDirection(true, false);
                }
            } else if (y > screenHeightCopy - controls.getBottomHeight()
                    && y < screenHeightCopy) {
                if (x > 0 && x < screenWidthCopy - backButtonImage.getWidth()) {
                    controls.setDirection(false, true);
                }
            } else {
                controls.setDirection(false, false);
            }
        }
        // The bottom-right back button behaves as the -7 key, except on the device with a BACK
        // command, where the tap is only swallowed.
        if (y > screenHeightCopy - backButtonImage.getHeight()
                && y < screenHeightCopy
                && x > screenWidthCopy - backButtonImage.getWidth()
                && x < screenWidthCopy) {
            if (!HitTheBeavers.isNokiaAsha501()) {
                keyPressed(-7);
            }
            return;
        }
        // Remaining taps go to GameControls, followed by a repaint so state changes made above
        // show at once.
        controls.pointerEvent(x, y);
        repaint();
    }

    /**
     * Key codes follow the device's raw values. KEY_NUM5 is the fire key named in the help text.
     */
    protected final void keyPressed(int code) {
        // -7 on the level menu leaves for the main canvas before the menu sees the key.
        if (state == STATE_START && code == -7) {
            HitTheBeavers.midlet.callMainCanvas();
            return;
        }
        // The level menu receives every key in every state.
        if (levelMenu != null) {
            levelMenu.keyPressed(code);
        }
        // -5 on the help page opens the level menu.
        if (code == -5 && state == 0) {
            state = STATE_START;
            repaint();
            return;
        }
        // Restart from game over clears score and gameOver only; lives were already reset when the
        // game ended, and level, speed and live objects carry over.
        if (code == -6 && state == STATE_GAME_OVER) {
            state = STATE_PLAYING;
            gameOver = false;
            score = 0;
            return;
        }
        // During play every key goes to the player, and KEY_NUM5 also fires.
        if (state == STATE_PLAYING) {
            if (player != null) {
                player.handleKey(code);
            }
            if (code == KEY_NUM5) {
                fireBullet();
            }
        }
        // -1 and -2 set the controls' direction flags; lastKey is assigned just before each test,
        // so the else branches are never taken.
        if (state == STATE_PLAYING || state == STATE_GAME_OVER
                || state == STATE_MENU_OVERLAY || state == STATE_START) {
            if (code == -1) {
                lastKey = 1;
                if (lastKey == 1) {
                    controls.setDirection(true, false);
                } else {
                    controls.setDirection(false, false);
                }
            } else if (code == -2) {
                lastKey = 2;
                if (lastKey == 2) {
                    controls.setDirection(false, true);
                } else {
                    controls.setDirection(false, false);
                }
            } else if (code == -5) {
                fireBullet();
            } else if (code == -7) {
                // -7 asks to quit: the result frame opens and onEvent then leaves for the main
                // canvas.
                quitRequested = true;
                state = STATE_RESULT;
            } else if (code == -6) {
                // Pause toggle: the first -6 in play sets paused, and paint turns that into
                // wasPaused. A later -6 sees wasPaused, sets running and clears paused. In play
                // that same press first sets paused again, and this step clears it. wasPaused is
                // cleared on every -6.
                if (state == STATE_PLAYING) {
                    paused = true;
                }
                if (wasPaused) {
                    running = true;
                    paused = false;
                }
                wasPaused = false;
            }
        }
        // Reached by every key without an early return; GameControls sees the code after the
        // repaint request.
        repaint();
        controls.keyPress(code);
    }

    /**
     * Releasing any key stops the player.
     */
    protected final void keyReleased(int keyCode) {
        player.speed = 0;
    }

    /**
     * Called by GameControls and by paint when the result frame has nothing to draw.
     */
    public final void onEvent(int gameAction) {
        // While the flag is 1, events belong to the main canvas; paint sets it to 2 each frame, so
        // once this canvas has painted, events stay here until the flag is changed back to 1.
        if (HitTheBeavers.manageCallBack == 1) {
            HitTheBeavers.midlet.mainCanvas.onEvent(gameAction);
        } else {
            if (gameAction == GameControls.EVENT_ACTION) {
                // Checked before the other cases and never cleared, so a game that ended on a
                // collision first sets play and flashing here. Then, because gameOver was set in
                // that same frame, the game-over branch below replaces the state with the
                // game-over page.
                if (pendingEvent == 1) {
                    state = STATE_PLAYING;
                    flashing = true;
                }
                // Quitting after game over resets score, level, lives, speed, enemies and
                // scrolling, and reloads the stored high score. A mid-game quit only returns to
                // the main canvas and leaves the level menu as the state for the next visit.
                if (quitRequested) {
                    if (gameOver) {
                        HitTheBeavers.midlet.callMainCanvas();
                        state = STATE_PLAYING;
                        score = 0;
                        level = 1;
                        lives = 3;
                        frameCounter = 0;
                        for (int i = 0; i < 10; i++) {
                            if (enemies[i] != null) {
                                enemies[i] = null;
                            }
                        }
                        if (sideEnemy != null || floatingEnemy != null) {
                            sideEnemy = null;
                            floatingEnemy = null;
                        }
                        flashTimer = 0;
                        backgroundScrollX = 0;
                        leftoverScroll = 0;
                        running = true;
                        enemySpeed = 5;
                        spareScroll = 0;
                        backgroundScrollX2 = screenWidth;
                        highScoreText = Storage.load("highscore");
                        if (highScoreText.length() == 0) {
                            storedHighScore = 0;
                        } else {
                            storedHighScore = Integer.parseInt(highScoreText);
                        }
                        gameOver = false;
                        quitRequested = false;
                    } else {
                        HitTheBeavers.midlet.callMainCanvas();
                        state = STATE_START;
                        quitRequested = false;
                    }
                } else if (gameOver) {
                    // Shows the game-over page; frameCounter is zeroed so the first wave after a
                    // restart takes a full 50 ticks.
                    state = STATE_GAME_OVER;
                    frameCounter = 0;
                } else if (pendingEvent == 2) {
                    // After a cleared level, play resumes under the next-level banner, which
                    // update hides after 20 ticks.
                    frameCounter = 0;
                    levelComplete = true;
                    state = STATE_PLAYING;
                }
            }
            repaint();
        }
    }

    public final void playerUpdate(Player player, String s, Object obj) {
    }

    public final void onIdle() {
    }

    /**
     * The BACK command acts as -7 on any screen but the help page; there it stops the MIDlet.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            if (state != 0) {
                keyPressed(-7);
            } else {
                HitTheBeavers.midlet.midpStop();
            }
        }
    }
}
