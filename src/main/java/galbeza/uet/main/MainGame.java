/*
 * Serves as the top-level libGDX Game: it builds the shared Assets and two SpriteBatches, then
 * opens the menu screen. It switches among the menu, single, LAN client, LAN server and online
 * host screens. Each play screen is created on first request and reused afterwards, and the LAN
 * screens get the new Client or Server when reused. Screens reach shared state through getBatch,
 * getBatchFont, getAssets and getGGService.
 */
package galbeza.uet.main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Server;

import galbeza.uet.Screens.MenuScreen;
import galbeza.uet.Screens.PlayScreenClientLAN;
import galbeza.uet.Screens.PlayScreenOnlineHost;
import galbeza.uet.Screens.PlayScreenServerLAN;
import galbeza.uet.Screens.PlayScreenSingle;
import galbeza.uet.asserts.Assets;
import galbeza.uet.googleservices.GGService;

public class MainGame extends Game{

	private MenuScreen mWelcomeScreen;

	private PlayScreenClientLAN     mScreenClient;
    private PlayScreenServerLAN     mScreenServer;
	private PlayScreenSingle        mScreenSingle;
    private PlayScreenOnlineHost    mPlayScreenOnlineHost;

	private SpriteBatch mBatch;
	private SpriteBatch mBatchFont;

    private Assets mAssets;
    private GGService mGGService;

	public MainGame(GGService ggService) {
		super();
		this.mGGService = ggService;
	}

	@Override
	public void create() {
		// Assets is built here rather than in the constructor because it reads files and screen
		// size through Gdx, which is ready once create() runs.
		mAssets = new Assets();

		mBatch = new SpriteBatch();
		mBatchFont = new SpriteBatch();
		mWelcomeScreen = new MenuScreen(this);
		setScreen(mWelcomeScreen);
	}

	@Override
	public void render() {
		super.render();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen first, and then the batches and assets are
		// released.
		super.dispose();
		mBatch.dispose();
		mBatchFont.dispose();
		mAssets.dispose();
	}

	public SpriteBatch getBatch() {
		return mBatch;
	}

	public SpriteBatch getBatchFont() {
		return mBatchFont;
	}

	public void setScreenClient(Client client, String host) {
        // On reuse only the client is replaced; host is used only when the screen is first
        // created.
        if (mScreenClient != null) mScreenClient.setClient(client);
        else mScreenClient = new PlayScreenClientLAN(client, host, this);

        setScreen(mScreenClient);
	}
    public void setScreenOnlineHost() {
        if (mPlayScreenOnlineHost == null) mPlayScreenOnlineHost = new PlayScreenOnlineHost(this);
        setScreen(mPlayScreenOnlineHost);
    }

    public void setScreenServer(Server server) {
        if (mScreenServer !=null) mScreenServer.setServer(server);
        else mScreenServer = new PlayScreenServerLAN(server, this);
        setScreen(mScreenServer);
    }

	public void setScreenSingle() {
        if (mScreenSingle == null) mScreenSingle = new PlayScreenSingle(this);
        setScreen(mScreenSingle);
	}

	/**
	 * Goes back to the one MenuScreen built in create(), while the play screens stay cached.
	 */
	public void backToWelcome() {
		setScreen(mWelcomeScreen);
	}

	public GGService getGGService() {
		return mGGService;
	}

    public Assets getAssets() {
        return mAssets;
    }

}
