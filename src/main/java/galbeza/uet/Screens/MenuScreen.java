/*
 * Runs the main menu: a blue-to-white gradient, three drifting cloud sprites, a title and a
 * scene2d stage of buttons that all share one click listener. The listener picks an action by the
 * clicked actor's name and hands control to MainGame, either to switch screens or to call its
 * GGService. Creating a game binds a KryoNet server on the asset ports and passes it to a server
 * screen. Searching starts a client that discovers LAN hosts on a worker thread, then fills a host
 * list on the render thread; clicking a host passes the client and host name to a client screen.
 * The client and server fields are shared by these paths, so each one stops or drops the other
 * before switching, and show must run before input reaches the menu.
 */
package galbeza.uet.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import galbeza.uet.asserts.Assets;
import galbeza.uet.main.MainGame;
import galbeza.uet.packages.PacketMessageLAN;

public class MenuScreen implements Screen, InputProcessor {

    /**
     * Hosts returned by the last discovery; written on the worker thread and read only in the
     * runnable posted back to the render thread.
     */
    private List<InetAddress> mAddress;
    /**
     * Scroll pane around the host list; it stays null until the first search, which also uses it
     * as the sign that the list's click listener is already added.
     */
    private ScrollPane mPannel;
    private Server mServer;
    /**
     * Screen size in pixels, read in the constructor and replaced on each resize; button and
     * sprite positions computed from the earlier values are not moved when it changes.
     */
    private int SCREEN_WIDTH = 0, SCREEN_HEIGHT = 0;
    /**
     * The server binds both ports, and host discovery probes the UDP port.
     */
    public final int TCPport = Assets.TCPport, UDPport = Assets.UDPport;
    private TextButton mButtonPlayOffline, mButtonPlayOnline, mButtonInviteFriend, mButtonQuickGame,
            mButtonCreate, mButtonSingle, mButtonSearch, mButtonLogin, mButtonLeaderBoard;
    private Client mClient;
    /**
     * Milliseconds that discoverHosts waits for replies before returning.
     */
    private final int TIMEOUT = Assets.TIMEOUT;
    /**
     * Action names: each button gets one through setName, and the click handler compares the
     * clicked actor's name against them.
     */
    private final String LOGIN = "login";
    private final String ONLINE = "online";
    private final String QUICKGAME = "quickgame";
    private final String INVITE = "invite";
    private final String OFFLINE = "offline";
    private final String CREATE = "create";
    private final String SINGLE = "single";
    private final String SEARCH = "search";
    private final String LEADERBOARD = "leaderboard";
    /**
     * Host list inside the scroll pane; its items come from mArraysHosts, so a selected index maps
     * to the same position there.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.List<TextButton> mListHost;
    private final String mStringWelcome = "Maxtrix Board";
    /**
     * Horizontal direction of each cloud, 1 for right and -1 for left; render flips them at the
     * screen edges.
     */
    private int mDirectCloud1 = 1, mDirectCloud2 = -1, mDirectCloud3 = 1;
    /**
     * Host name picked from the list and passed to setScreenClient; empty until a host is clicked.
     */
    private String mChosedHost = "";
    private Array<String> mArraysHosts = new Array<String>();
    /**
     * When true, render draws and spins the loading sprite; set when a search starts and cleared
     * when its results are shown.
     */
    private Boolean mShowLoading = false;
    private MainGame mMainGame;
    private ShapeRenderer mShapeRenderer;
    private InputMultiplexer mMultiPlexer;
    private Assets mAssets;
    private BitmapFont mBitmapFontWelcome;
    private GlyphLayout mTextWelcome;
    /**
     * Both batches come from MainGame and are not disposed in dispose.
     */
    private SpriteBatch mBatch, mBatchFont;
    private OrthographicCamera mCamera;
    private Sprite mLoadingSprite, mCloud1, mCloud2, mCloud3;
    private Stage mStage;
    private MyClickHandler mClickHandler;

    public MenuScreen(MainGame game) {
        mMainGame = game;
        SCREEN_WIDTH = Gdx.graphics.getWidth();
        SCREEN_HEIGHT = Gdx.graphics.getHeight();
        mShapeRenderer = new ShapeRenderer();
        mMultiPlexer = new InputMultiplexer();

        mAssets = game.getAssets();
        mBitmapFontWelcome = mAssets.getBitMapFont(Assets.FONTS_WELCOME);
        mTextWelcome = new GlyphLayout(mBitmapFontWelcome, mStringWelcome);

        mBatch = mMainGame.getBatch();
        mBatchFont = mMainGame.getBatchFont();
        mCamera = new OrthographicCamera();

        Texture loadingTexture = new Texture(Gdx.files.internal("buttons/loading.png"));
        loadingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        mLoadingSprite = new Sprite(loadingTexture);
        // Centred horizontally and placed two thirds of the way up (y grows upward); on a 720-wide
        // screen with a 64-pixel sprite, x is 360 - 32 = 328.
        mLoadingSprite.setPosition((SCREEN_WIDTH / 2 - mLoadingSprite.getWidth() / 2), (SCREEN_HEIGHT * 2 / 3));

        mCloud1 = new Sprite(mAssets.cloud1);
        mCloud2 = new Sprite(mAssets.cloud2);
        mCloud3 = new Sprite(mAssets.cloud3);

        mStage = new Stage();
        mClickHandler = new MyClickHandler();
        initButton();
    }

    /**
     * Builds every button, names it, sizes it, stacks five of them, adds all nine to the stage and
     * attaches the shared handler to eight. The list style uses the number font, blue for the
     * selected item and cyan for the others, with the selection drawable taken from the skin's
     * list style.
     */
    private void initButton() {

        com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle style = new com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle(mAssets.getBitMapFont(Assets.FONTS_NUMBER), Color.BLUE, Color.CYAN, mAssets.mSkin.get(com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle.class).selection);
        mListHost = new com.badlogic.gdx.scenes.scene2d.ui.List<TextButton>(style);
        mButtonPlayOffline = new TextButton("Play Offline", mAssets.myTextButtonStyle);
        mButtonPlayOnline = new TextButton("Play Online", mAssets.myTextButtonStyle);
        mButtonCreate = new TextButton("create game", mAssets.myTextButtonStyle);
        mButtonSingle = new TextButton("single Game", mAssets.myTextButtonStyle);
        mButtonSearch = new TextButton("show game", mAssets.myTextButtonStyle);
        mButtonInviteFriend = new TextButton("Invite friend", mAssets.myTextButtonStyle);
        mButtonQuickGame = new TextButton("online game", mAssets.myTextButtonStyle);
        mButtonLeaderBoard = new TextButton("leader board", mAssets.myTextButtonStyle);
        mButtonLogin = new TextButton("See invite friend", mAssets.myTextButtonStyle);

        // Integer math: on a 720 by 1280 screen every button is 480 wide and 106 high.
        mButtonCreate.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonLogin.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonSearch.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonSingle.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonPlayOffline.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonPlayOnline.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonInviteFriend.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonQuickGame.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);
        mButtonLeaderBoard.setSize(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT / 12);

        mButtonCreate.setName(CREATE);
        mButtonLogin.setName(LOGIN);
        mButtonSearch.setName(SEARCH);
        mButtonSingle.setName(SINGLE);
        mButtonPlayOffline.setName(OFFLINE);
        mButtonPlayOnline.setName(ONLINE);
        mButtonInviteFriend.setName(INVITE);
        mButtonQuickGame.setName(QUICKGAME);
        mButtonLeaderBoard.setName(LEADERBOARD);

        // Create sits 85 pixels above centre and each next button sits one height plus 5 pixels
        // below the one before; at 1280 high with 106-pixel buttons, y runs 725, 614, 503, 392,
        // 281.
        mButtonCreate.setPosition(SCREEN_WIDTH / 2 - mButtonCreate.getWidth() / 2, SCREEN_HEIGHT / 2 + 85);
        mButtonSearch.setPosition(SCREEN_WIDTH / 2 - mButtonCreate.getWidth() / 2, mButtonCreate.getY() - mButtonCreate.getHeight() - 5);
        mButtonSingle.setPosition(SCREEN_WIDTH / 2 - mButtonSearch.getWidth() / 2, mButtonSearch.getY() - mButtonSingle.getHeight() - 5);
        mButtonQuickGame.setPosition(SCREEN_WIDTH / 2 - mButtonSingle.getWidth() / 2, mButtonSingle.getY() - mButtonQuickGame.getHeight() - 5);
        mButtonLeaderBoard.setPosition(SCREEN_WIDTH / 2 - mButtonQuickGame.getWidth() / 2, mButtonQuickGame.getY() - mButtonLeaderBoard.getHeight() - 5);

        // These four are hidden here and never shown in this class, and scene2d gives no hits to
        // invisible actors, so only the five stacked buttons respond.
        mButtonPlayOffline.setVisible(false);
        mButtonPlayOnline.setVisible(false);
        mButtonInviteFriend.setVisible(false);
        mButtonLogin.setVisible(false);
        mStage.addActor(mButtonPlayOffline);
        mStage.addActor(mButtonPlayOnline);
        mStage.addActor(mButtonCreate);
        mStage.addActor(mButtonSingle);
        mStage.addActor(mButtonSearch);
        mStage.addActor(mButtonInviteFriend);
        mStage.addActor(mButtonQuickGame);
        mStage.addActor(mButtonLeaderBoard);
        mStage.addActor(mButtonLogin);

        // One handler serves all the buttons and tells them apart by name.
        mButtonLogin.addListener(mClickHandler);
        mButtonInviteFriend.addListener(mClickHandler);
        mButtonLeaderBoard.addListener(mClickHandler);
        mButtonPlayOffline.addListener(mClickHandler);
        mButtonCreate.addListener(mClickHandler);
        mButtonSingle.addListener(mClickHandler);
        mButtonSearch.addListener(mClickHandler);
        mButtonQuickGame.addListener(mClickHandler);
    }

    @Override
    public void show() {
        // This screen comes before the stage, so keyUp sees the back key first; since it returns
        // false, the stage still gets every event.
        mMultiPlexer.addProcessor(this);
        mMultiPlexer.addProcessor(mStage);
        Gdx.input.setInputProcessor(mMultiPlexer);

        // Clouds start near the top at one third, two thirds and three quarters of the width,
        // staggered 100, 150 and 190 pixels down.
        mCloud1.setPosition((SCREEN_WIDTH / 3), SCREEN_HEIGHT - 100);
        mCloud2.setPosition(SCREEN_WIDTH * 2 / 3, SCREEN_HEIGHT - 150);
        mCloud3.setPosition(SCREEN_WIDTH * 3 / 4, SCREEN_HEIGHT - 190);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(1, 1, 1, 1f);
        mCamera.update();
        // Only the sprite batch takes the camera here; the font batch's matrix is set in resize.
        mBatch.setProjectionMatrix(mCamera.combined);

        mShapeRenderer.setAutoShapeType(true);
        mShapeRenderer.begin(ShapeType.Filled);
        // Corner colours run bottom-left, bottom-right, top-right, top-left, so the fill is blue
        // at the bottom and fades to white at the top.
        mShapeRenderer.rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Color.BLUE, Color.BLUE, Color.WHITE, Color.WHITE);
        mShapeRenderer.end();

        /** Move cloud animation*/

        if (mCloud1.getX() > (SCREEN_WIDTH + 10)) {
            mDirectCloud1 = -1;
        } else if (mCloud1.getX() < -150) {
            mDirectCloud1 = 1;
        }
        if (mCloud2.getX() > (SCREEN_WIDTH + 50)) {
            mDirectCloud2 = -1;
        } else if (mCloud2.getX() < -150) {
            mDirectCloud2 = 1;
        }
        if (mCloud3.getX() > (SCREEN_WIDTH + 10)) {
            mDirectCloud3 = -1;
        } else if (mCloud3.getX() < -200) {
            mDirectCloud3 = 1;
        }

        mCloud1.setX(mCloud1.getX() + mDirectCloud1 * 0.5f);
        mCloud3.setX(mCloud3.getX() + mDirectCloud3 * 0.2f);
        mCloud2.setX(mCloud2.getX() + mDirectCloud2 * 1);

        mBatch.begin();
        mCloud3.draw(mBatch);
        mCloud1.draw(mBatch);
        mCloud2.draw(mBatch);

        if (mShowLoading) {
            mLoadingSprite.draw(mBatch);
            // Subtracting 5 degrees a frame spins it clockwise; % keeps the sign of the left
            // operand, so the angle stays in the range -355 to 0 (-360 % 360 gives 0).
            mLoadingSprite.setRotation((mLoadingSprite.getRotation() - 5) % 360);
        }
        mBatch.end();

        mBatchFont.begin();
        // Title is centred horizontally using the glyph layout's width and placed three quarters
        // up, read from the live graphics size.
        mBitmapFontWelcome.draw(mBatchFont, mTextWelcome, Gdx.app.getGraphics().getWidth() / 2 - mTextWelcome.width / 2, Gdx.app.getGraphics().getHeight() * 3 / 4);
        mBatchFont.end();

        // The stage acts and draws last, so the buttons and host list appear above the clouds, the
        // loading sprite and the title.
        mStage.act();
        mStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Puts the camera origin at the bottom-left with one unit per pixel; this is the only
        // place the font batch's projection is set.
        mCamera.setToOrtho(false, width, height);
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;
        mBatchFont.setProjectionMatrix(mCamera.combined);
        mStage.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Frees the renderer, the stage and the loading texture made in the constructor; cloud
        // textures and fonts come from Assets and are left alone.
        mShapeRenderer.dispose();
        mStage.dispose();
        mLoadingSprite.getTexture().dispose();
    }


    /**
     * Posted to the render thread: reuses or creates the client, registers the packet class,
     * starts it, stops and drops any server, then hands the client and mChosedHost to the client
     * screen.
     */
    public void playonline() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (mClient == null) mClient = new Client();
                mClient.getKryo().register(PacketMessageLAN.class);
                mClient.start();
                if (mServer != null) {
                    mServer.stop();
                    mServer = null;
                }
                mMainGame.setScreenClient(mClient, mChosedHost);
            }
        });
    }

    /**
     * ****************KEY or TOUCH
     */

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back exits the app; false is still returned so the stage also sees the key.
        if (keycode == Keys.BACK) {
            Gdx.app.exit();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Touch and mouse events return false so they pass through to the stage's buttons.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Shared listener for every menu button; each branch logs the name, and the GGService branches
     * log a message instead of calling when the service is null.
     */
    private class MyClickHandler extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Lets ClickListener update its own state before the action runs.
            super.clicked(event, x, y);
            // Actions are chosen by the actor's name, compared without case.
            String nameButton = event.getListenerActor().getName();
            if (nameButton.equalsIgnoreCase(LOGIN)) {
                Gdx.app.log("boardgame", nameButton);
                if (mMainGame.getGGService() != null) {
                    mMainGame.getGGService().seeInviteFriend();
                } else {
                    Gdx.app.log("boardgame", "Null GGService");
                }
            } else if (nameButton.equalsIgnoreCase(ONLINE)) {
                Gdx.app.log("boardgame", nameButton);
            } else if (nameButton.equalsIgnoreCase(QUICKGAME)) {
                Gdx.app.log("boardgame", nameButton);
                // Switches to the online host screen first, then asks the service for a quick
                // game.
                mMainGame.setScreenOnlineHost();
                if (mMainGame.getGGService() != null) {
                    mMainGame.getGGService().getQuickGame();
                } else {
                    Gdx.app.log("boardgame", "Null GGService quick game fail");
                }
            } else if (nameButton.equalsIgnoreCase(INVITE)) {
                Gdx.app.log("boardgame", nameButton);
                if (mMainGame.getGGService() != null) {
                    mMainGame.getGGService().inviteFriend();
                } else {
                    Gdx.app.log("boardgame", "Null GGService quick game fail");
                }
            } else if (nameButton.equalsIgnoreCase(OFFLINE)) {
                Gdx.app.log("boardgame", nameButton);
            } else if (nameButton.equalsIgnoreCase(CREATE)) {
                Gdx.app.log("boardgame", nameButton);
                // Stops the client left by an earlier search before hosting; the server is created
                // once and reused afterward.
                if (mClient != null) mClient.stop();
                if (mServer == null) mServer = new Server();
                mServer.start();
                try {
                    // If bind throws IOException, the stack trace is printed and the screen does
                    // not change.
                    mServer.bind(TCPport, UDPport);
                    // The packet class is registered before the server is handed to the server
                    // screen.
                    mServer.getKryo().register(PacketMessageLAN.class);
                    Gdx.app.log("boardgame", "Created a Server Lan Game");
                    mMainGame.setScreenServer(mServer);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (nameButton.equalsIgnoreCase(SINGLE)) {
                Gdx.app.log("boardgame", nameButton);
                mMainGame.setScreenSingle();
            } else if (nameButton.equalsIgnoreCase(SEARCH)) {
                Gdx.app.log("boardgame", nameButton);
                // Slides create down to three button heights above the bottom over 0.4 s and
                // search to one height over 0.3 s, clearing space for the host list, and marks
                // both disabled.
                mButtonCreate.addAction(Actions.moveTo(mButtonCreate.getX(), 3 * mButtonCreate.getHeight(), 0.4f));
                mButtonSearch.addAction(Actions.moveTo(mButtonSearch.getX(), 1 * mButtonSearch.getHeight(), 0.3f));
                mButtonCreate.setDisabled(true);
                mButtonSearch.setDisabled(true);
                // The scroll pane and the list's click listener are built and added only on the
                // first search. Later searches reuse them.
                if (mPannel == null) {
                    mPannel = new ScrollPane(mListHost);
                    // Pane is 400 by 200 pixels, its lower-left corner at a quarter of the width
                    // and half the height.
                    mPannel.setBounds(SCREEN_WIDTH / 4, SCREEN_HEIGHT / 2, 400, 200);
                    mStage.addActor(mPannel);
                    mListHost.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // The list holds the same entries in the same order as mArraysHosts,
                            // so the selected index picks the matching host name.
                            mChosedHost = mArraysHosts.get(mListHost.getSelectedIndex());
                            // Stops and drops any server from an earlier create before joining as
                            // a client.
                            if (mServer != null) {
                                mServer.stop();
                                mServer = null;
                            }
                            mMainGame.setScreenClient(mClient, mChosedHost);
                        }
                    });
                }
                // Turned on before the worker starts so the spinner shows during the whole
                // discovery.
                mShowLoading = true;

                // Host discovery runs on its own thread because discoverHosts blocks for up to
                // TIMEOUT ms. The loading sprite keeps spinning on the render thread until the
                // results are shown there and mShowLoading is back to false.
                new Thread(new Runnable() {
                    public void run() {
                        if (mClient == null) mClient = new Client();
                        mClient.getKryo().register(PacketMessageLAN.class);
                        mClient.start();
                        // Blocks this worker thread until TIMEOUT ms pass.
                        mAddress = mClient.discoverHosts(UDPport, TIMEOUT);
                        // The results are shown on the render thread, which draws the list and
                        // reads the hosts and the loading flag.
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                // Both are cleared so a repeat search replaces the old results
                                // instead of appending to them.
                                mArraysHosts.clear();
                                mListHost.clearItems();
                                for (InetAddress add : mAddress) {
                                    if (!add.toString().equalsIgnoreCase("/127.0.0.1")) {
                                        mArraysHosts.add(add.getHostName());
                                    }
                                }
                                mShowLoading = false;
                                mListHost.setItems(mArraysHosts);
                                // Validate makes the pane lay out again for the new list size.
                                mPannel.validate();
                            }
                        });
                    }
                }).start();


            } else if (nameButton.equalsIgnoreCase(LEADERBOARD)) {
                // Asks the service for the leaderboard; unlike the other branches, this one logs
                // nothing when the button is clicked.
                if (mMainGame.getGGService() != null) {
                    mMainGame.getGGService().getLeaderboardGPGS();
                } else {
                    Gdx.app.log("boardgame", "Null GGService quick game fail");
                }
            }

        }
    }

}
