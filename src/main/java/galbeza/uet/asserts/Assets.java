/*
 * Loads and owns the game's shared graphic resources: a UI skin, background and result textures,
 * 54 face textures each wrapped in an Image, and five fonts sized from the screen. The constructor
 * loads everything at once, so it must run where Gdx file and graphics access works. dispose()
 * releases what was loaded. The class also holds network constants and the font keys that
 * getBitMapFont maps to the loaded fonts.
 */
package galbeza.uet.asserts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public class Assets implements Disposable {
    public final int NUMBER_FACES = 54;

	public Skin mSkin;
	public FreeTypeFontParameter parameter;
	public FreeTypeFontGenerator generator;

	public BitmapFont mBitmapFontWelcome;
	public BitmapFont mBitmapFontChat;
	public BitmapFont mBitmapFontScore;
    public BitmapFont mBitmapFontGetScore;
    public BitmapFont mBitmapFontNumber;

	/**
	 * Index k holds faces/face(k+1).png, and the Image at the same index in mListImageIcons wraps
	 * that same texture.
	 */
	public ArrayList<Texture> mListFaceIcons = new ArrayList<Texture>();
	public ArrayList<Image> mListImageIcons = new ArrayList<Image>();
	public Texture cloud1, cloud2, cloud3, treebg, loser, winner;

	public TextButtonStyle myTextButtonStyle;
    /**
     * Base font size in pixels; it stays 1 until loadAsset replaces it with a screen-derived
     * value.
     */
    public int UNIT = 1;

	public static final int TIMEOUT = 3000;
	public static final int TCPport = 27960;
	/**
	 * UDP uses the same port number as TCP.
	 */
	public static final int UDPport = TCPport;
	public static final int TYPE_CHATTING_TEXT = 11;
	public static final int TYPE_CHATTING_ICON = 22;
	public static final int TYPE_NEW_TURN = 33;
	public static final int TYPE_DONE_TURN = 44;
	public static final int TYPE_DONE_GAME = 55;
	public static final int TYPE_PLAY_AGAIN = 66;
	public static final int TYPE_CONFIRM_AGAIN = 77;
	public static final int TYPE_BROATCAST_KING = 88;


	public Assets() {
		loadAsset();
	}

    public void loadAsset() {
        mSkin = new Skin(Gdx.files.internal("data/uiskin.json"));
        // These textures are loaded apart from the face list, so they are separate Texture objects
        // that are disposed separately.
        cloud1 = new Texture(Gdx.files.internal("faces/face12.png"));
        cloud2 = new Texture(Gdx.files.internal("faces/face22.png"));
        cloud3 = new Texture(Gdx.files.internal("faces/face30.png"));
        treebg = new Texture(Gdx.files.internal("images/treebg.png"));
        loser = new Texture(Gdx.files.internal("images/lose.png"));
        winner = new Texture(Gdx.files.internal("images/win.png"));



        // Loads faces 1 to 54; the index i - 1 makes list positions zero-based.
        for (int i = 1; i <= NUMBER_FACES; i++) {
            mListFaceIcons.add(new Texture(Gdx.files.internal("faces/face" + i + ".png")));
            mListImageIcons.add(new Image(mListFaceIcons.get(i - 1)));
        }


        int SCREEN_WIDTH = Gdx.app.getGraphics().getWidth();
        int SCREEN_HEIGHT = Gdx.app.getGraphics().getHeight();

        // The shorter screen side divided by 11 with integer division, so 1280x720 gives 720 / 11
        // = 65.
        UNIT = (SCREEN_WIDTH > SCREEN_HEIGHT) ? SCREEN_HEIGHT / 11 : SCREEN_WIDTH / 11;

        // One parameter object is reused for every font, so each block sets size, color and border
        // before generating.
        parameter = new FreeTypeFontParameter();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/pdark.ttf"));
        parameter.size = UNIT;
        parameter.color = Color.YELLOW;
        parameter.borderWidth = 2;
        mBitmapFontWelcome = generator.generateFont(parameter);
        // The generator can be released once the font exists, because the font keeps its own glyph
        // texture.
        generator.dispose();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Chat-Regular.ttf"));
        parameter.size = UNIT;
        parameter.color = Color.WHITE;
        parameter.borderWidth = 1;
        mBitmapFontChat = generator.generateFont(parameter);
        generator.dispose();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Score.ttf"));
        parameter.size = UNIT;
        parameter.color = Color.BLUE;
        parameter.borderWidth = 1;
        mBitmapFontScore = generator.generateFont(parameter);
        generator.dispose();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/hint.ttf"));
        parameter.size = UNIT;
        parameter.color = Color.YELLOW;
        parameter.borderWidth = 1;
        mBitmapFontGetScore = generator.generateFont(parameter);
        generator.dispose();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Thin.ttf"));
        parameter.size = UNIT;
        parameter.color = Color.WHITE;
        parameter.borderWidth = 1;
        // This last generator stays open here and is released in dispose().
        mBitmapFontNumber = generator.generateFont(parameter);

        // Takes the skin's default up and down drawables, with up also used as checked. It must
        // run after the fonts are generated, since getBitMapFont returns whatever the field holds
        // at that moment.
        myTextButtonStyle = new TextButtonStyle(mSkin.get(TextButtonStyle.class).up,
                mSkin.get(TextButtonStyle.class).down, mSkin.get(TextButtonStyle.class).up, getBitMapFont(FONTS_MENU));
    }


	public static final int FONTS_WELCOME = 1111;
	public static final int FONTS_CHAT = 2222;
	public static final int FONTS_SCORE = 3333;
    public static final int FONTS_GET_CORE = 4444;
    public static final int FONTS_NUMBER = 5555;
    public static final int FONTS_MENU = 6666;

	/**
	 * Any key not listed returns null. FONTS_MENU gives the same font as FONTS_GET_CORE.
	 */
	public BitmapFont getBitMapFont(int fontKey) {
        BitmapFont font = null;
		switch (fontKey) {
            case FONTS_NUMBER:
                font = mBitmapFontNumber;
                break;
            case FONTS_WELCOME:
			    font = mBitmapFontWelcome;
			    break;
            case FONTS_CHAT:
                font = mBitmapFontChat;
                break;
            case FONTS_SCORE:
                font = mBitmapFontGetScore;
                break;
            case FONTS_GET_CORE:
                font = mBitmapFontGetScore;
				break;
            case FONTS_MENU:
                font = mBitmapFontGetScore;
                break;
		}
		return font;
	}

	@Override
	public void dispose() {
		cloud1.dispose();
		cloud2.dispose();
		cloud3.dispose();
		treebg.dispose();
		loser.dispose();
		winner.dispose();
		mSkin.dispose();
		generator.dispose();

		mBitmapFontWelcome.dispose();
		mBitmapFontChat.dispose();
		mBitmapFontScore.dispose();
        mBitmapFontGetScore.dispose();
        mBitmapFontNumber.dispose();

		for (int i = 0; i < NUMBER_FACES; i++) {
			mListFaceIcons.get(i).dispose();
		}

		Gdx.app.log("galbeza", "Dispose all things");
	}


    /**
     * Returns the value computed in loadAsset, for example 65 on a 1280x720 screen.
     */
    public int getUnit() {
        return UNIT;
    }
}
