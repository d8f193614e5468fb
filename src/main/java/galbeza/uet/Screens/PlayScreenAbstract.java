/*
 * Runs the board screen of a two-player game in which each turn a three-cell piece is dragged onto
 * a 9×9 grid and scored. Input goes through a multiplexer that hands each event first to this
 * screen and then to a scene2d stage holding the chat field, the Replay and Send buttons and an
 * icon panel. A dropped piece snaps into one of three vertical blocks of a column, its values are
 * written into mBoardMatrix, and doneThisTurn passes control to the subclass. caculatePoint
 * rescans that matrix to rebuild the score and the segments drawn across scoring runs. Each frame
 * draws the background, pieces, grid, a pointer circling the board edge and text status, then the
 * stage and overlays.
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
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import galbeza.uet.asserts.Assets;
import galbeza.uet.item.Item;
import galbeza.uet.main.MainGame;

/**
 * Subclasses supply the turn, replay-request, replay-confirm and chat hooks declared at the
 * bottom; every input handler here returns false, so the stage still receives each event after
 * this screen.
 */
public abstract class PlayScreenAbstract implements Screen, InputProcessor {

	// screen and board sizes
	private int SCREEN_WIDTH = 0, SCREEN_HEIGHT = 0;
	/**
	 * Side of the square board in cells; also the dimension of mBoardMatrix and the divisor for
	 * UNIT.
	 */
	private final int SIZE = 9;
	/**
	 * Seconds a chosen face icon stays on screen after startShowThisIcons.
	 */
	private final float TIMER_SHOW_ICON = 3f;
	/**
	 * Drops by 0.004 each frame while the icon shows, so after 180 frames (3 s at 60 fps) it is
	 * about 0.28.
	 */
	private float mColorIconAlpha = 1f;
	/**
	 * Only stored and read through setKing and isKing.
	 */
	private boolean mIsKing = false;
	
	// declare Object Class 
	public Assets mAssets;
	
	// declare Graphic
	private InputMultiplexer mMultiPlexer;
	private ShapeRenderer	mShapeRenderer;
	private SpriteBatch 	mBatch;
	/**
	 * Batch for all text; its projection is set in resize, not per frame like mBatch.
	 */
	private SpriteBatch		mBatchFont;
	private BitmapFont 		mBitmapFontScore;
	private BitmapFont		mBitmapFontChat;
	private BitmapFont		mBitmapFontNumber;
	private GlyphLayout		mFontLayout;
	private OrthographicCamera	mCamera;
	
	// declare logic variable
	private Vector2 mBoardPosition;
	/**
	 * Current position of the white dot that update moves around the board border.
	 */
	private Vector2 mPointerPosition;
	protected boolean mIsMoveItem; // true while the current item may be dragged
	/**
	 * Piece currently held by the player; null once it is placed, until addNewItem supplies the
	 * next one.
	 */
	private Item mItem; // luc nao ban co cung chi hien ra mot Item thoi
	/**
	 * Reused for every touch; unproject turns y-down screen pixels into the camera's y-up world
	 * units that item positions use.
	 */
	private Vector3 mMousePosition;
	protected String mName = "*";
	/**
	 * Start points of score lines; index n here pairs with index n in mListDrawScrore2 to form one
	 * segment.
	 */
	private ArrayList<Vector2> mListDrawScrore1;
	private ArrayList<Vector2> mListDrawScrore2;
	
	// textTree
	private Sprite				mTree;
	// declare location Item
	// map nay de danh dau cac o mau
	private int mBoardMatrix[][];
	
	/**
	 * Offset of the touch inside the held piece, kept so dragging moves the piece without jumping
	 * its corner to the finger.
	 */
	private float mDeltaXCalibration;
	private float mDeltaYCalibration;
	
	// my  screen variable
	protected ArrayList<Item> mListItem;
	
	// STAGE SHOW CHAT AND ETC ..... 
	protected Stage 			mStage;
	private TextField			mFieldChat;
	private TextButton			mReplay;
	private TextButton			mSendChat;
	private ScrollPane			mPannelIcons;
	protected Dialog			mDialogPlayAgain;
	private Sprite				mLosser;
	private Sprite				mWinner;
	private Sprite				mShowIcons;
	
	// declare screenState
	protected int mStateGame;
	/**
	 * Game states: show sets INITIAL, addNewItem sets PLAYING, initEmtryGame sets WAITING, and
	 * render shows a winner or loser sprite under FINISH. Touch placement only works in PLAYING.
	 */
	private final int INITIAL = 1111;
	protected final int PLAYING = 2222;
	protected final int WAITING = 3333;
	protected final int FINISH = 4444;
	
	// declare Value unistance
	protected int UNIT;
	/**
	 * Which board edge the pointer is travelling: 1 bottom, 2 right, 3 top, 4 left; the first two
	 * reuse the values of ME and FRIEND.
	 */
	private int mEgdeDrawAnimation;
	
	
	/**
	 * Player ids for showAddScore; their values double as edge numbers 1 and 2 in the pointer
	 * animation.
	 */
	protected final int ME = 1;
	protected final int FRIEND = 2;
	
	// dung de hien thi ket qua cho hinh thu phong cnah~
	private String mAddScoreMe;
	private String mAddScoreFriend;
	/**
	 * Recomputed from scratch by caculatePoint on every call, not incremented.
	 */
	protected int mMyPoint = 0;
	protected int mFriendPoint = 0;
	protected String mChattingLine1 = "***";
	protected String mChattingLine2 = "***";
	
	// dung de dem so hien thi mAddScoreMe va ket qua
	private float mTimeToShowMe = 0;
	private float mColorAlphaMe = 0;
	private Vector2 mScoreAddMe;
	private float mTimeToShowFriend = 0;
	private float mColorAlphaFriend = 0;
	private Vector2 mScoreAddFriend;
	private float mTimerShowIcons;
	
	private final int mPositionInitialX = 10;
	private final int mPositionInitialY = 120;
	
	
	protected MainGame mMainGame; 
	
	protected PlayScreenAbstract(final MainGame game) {
		this.mMainGame = game;
		this.mAssets = game.getAssets();
		
		mMultiPlexer = new InputMultiplexer();
		
		SCREEN_WIDTH = Gdx.graphics.getWidth();
		SCREEN_HEIGHT = Gdx.graphics.getHeight();
		
		mShapeRenderer = new ShapeRenderer();
		// Needed because drawUI and drawItem switch between Line and Filled with set() inside one
		// begin/end; without auto shape type that call throws.
		mShapeRenderer.setAutoShapeType(true);					// khoi tao Renderer Va Bathcher
		
		mBatch = mMainGame.getBatch();
		mBatchFont = mMainGame.getBatchFont();
		mBitmapFontScore = mAssets.getBitMapFont(Assets.FONTS_SCORE);
		mBitmapFontChat = mAssets.getBitMapFont(Assets.FONTS_CHAT);
		mBitmapFontNumber = mAssets.getBitMapFont(Assets.FONTS_NUMBER);
		
		mFontLayout = new GlyphLayout();
		
		mCamera = new OrthographicCamera();	// khoi tao Camera
		
		mBoardPosition = new Vector2();
		mPointerPosition = new Vector2();
		mMousePosition = new Vector3();
		
		
		// khoi tao cac list ve duong DrawScrore;
		mListDrawScrore1 = new ArrayList<Vector2>();
		mListDrawScrore2 = new ArrayList<Vector2>();
		
		// Background sprite, drawn each frame at alpha 0.2 in the lower-left corner.
		mTree = new Sprite(mAssets.treebg);
		
		// matrix nay de ve va tính diem
		mBoardMatrix = new int[SIZE][SIZE];
		mDeltaXCalibration = 0;
		mDeltaYCalibration = 0;
		
		mListItem = new ArrayList<Item>();
		
		
		// INITIAL VALUE STAGE
		mStage = new Stage();
		mFieldChat = new TextField("", mAssets.mSkin);
		
		mReplay = new TextButton("Replay", mAssets.mSkin);
		mSendChat = new TextButton("Send", mAssets.mSkin);
		
		
		mLosser = new Sprite(mAssets.loser);
		mLosser.setPosition(SCREEN_WIDTH/2 - mLosser.getWidth()/2, SCREEN_HEIGHT/2 - mLosser.getHeight()/2);
		mWinner = new Sprite(mAssets.winner);
		mWinner.setPosition(SCREEN_WIDTH/2 - mWinner.getWidth()/2, SCREEN_HEIGHT/2 - mWinner.getHeight()/2);
		
		// The Boolean passed to button() comes back here as the result object and is forwarded to
		// sendConfirmRequest.
		mDialogPlayAgain = new Dialog("Your friend want to play again, CONFIRM?", mAssets.mSkin){
			@Override
			protected void result(Object object) {
				sendConfirmRequest((Boolean) object);
				super.result(object);
			}
		};
		
		mDialogPlayAgain.button("OK", true);
		mDialogPlayAgain.button("CANCLE", false);
		
		mReplay.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				sendRequestReplay();
			}
			
		});
		
		mSendChat.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// An empty field turns the Send button into an icon picker instead of sending an
				// empty message.
				if(mFieldChat.getText().equals("")){
					showTableIcons(true);
				} else {
					// The message is shown locally, handed to the subclass, then the field is
					// cleared for the next entry.
					setTextChatting(mFieldChat.getText());
					chatting(mFieldChat.getText());
					mFieldChat.setText("");
				}
			}
			
		});
		
		mStage.addActor(mFieldChat);
		mStage.addActor(mReplay);
		mStage.addActor(mSendChat);
		
		// retangager UI
		if(SCREEN_WIDTH >= SCREEN_HEIGHT){
			UNIT = (SCREEN_HEIGHT - 100)/SIZE;
		}else {
			UNIT = (SCREEN_WIDTH - 100)/SIZE;
		}
		
		// Called after the buttons are added, so the full-screen icon panel is drawn on top of
		// them and receives hits first when visible.
		initTableIcons();
		
		mMyPoint = 0;
		
		// This screen is first in the chain; since its handlers return false, the stage also
		// receives every event.
		mMultiPlexer.addProcessor(this);
		mMultiPlexer.addProcessor(mStage);
	}
	
	/**
	 * Places the board in the top-right corner with a 50-pixel margin; with UNIT 42 on 800×480 the
	 * board starts at (800 − 50 − 378, 480 − 50 − 378) = (372, 52).
	 */
	@Override
	public void show() {
		// init InputProceesor
		Gdx.input.setInputProcessor(mMultiPlexer);
		
		// init Variable
		mBoardPosition.set(SCREEN_WIDTH - 50 -UNIT *SIZE, SCREEN_HEIGHT - 50 -UNIT *SIZE);
		// The pointer restarts at the board's lower-left corner on the bottom edge.
		mPointerPosition.set(mBoardPosition);
		mIsMoveItem = true;
		mEgdeDrawAnimation = ME;
		
		mStateGame = INITIAL;
	
		//init Batcher Stage
		mStage.getCamera().update();
		mTree.setPosition(10, 10);
		// Bottom bar: Replay takes the left two cells, Send the right two, and the chat field
		// fills the width between them.
		mReplay.setBounds(0, 0, UNIT * 2, UNIT);
		mFieldChat.setBounds(UNIT * 2, 0, SCREEN_WIDTH - UNIT * 4, UNIT);
		mSendChat.setBounds(SCREEN_WIDTH - UNIT * 2, 0, UNIT * 2, UNIT);
		
		mDialogPlayAgain.setSize(UNIT*9, UNIT*6);
		mDialogPlayAgain.setX(UNIT*9);
		
	}


	@Override
	public void render(float delta) {
		// Clear Screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);            
		Gdx.gl.glClearColor(155f/255f, 89f/255f, 182f/255f, 1);
		
		mCamera.update();
		
		// draw thr Background and UI
		mBatch.setProjectionMatrix(mCamera.combined);
		mShapeRenderer.setProjectionMatrix(mCamera.combined);
			
		mBatch.begin();
		mTree.draw(mBatch, 0.2f);
		mBatch.end();
		
		this.drawUI();
		
		// draw the stage
		mStage.act();
		mStage.draw();
		
		mBatch.begin();
		// A tie counts as a loss here: the winner sprite needs strictly more points.
		if(mStateGame == FINISH){
			if(mMyPoint > mFriendPoint){
				mWinner.draw(mBatch);
			} else {
				mLosser.draw(mBatch);
			}
		}
		// While the timer runs the icon rises one pixel and fades a little per frame; once it runs
		// out the sprite is dropped.
		if(mTimerShowIcons > 0f){
			mTimerShowIcons -= delta;
			mShowIcons.setPosition(mShowIcons.getX(), mShowIcons.getY() + 1f);
			mColorIconAlpha -= 0.004f;
			mShowIcons.draw(mBatch, mColorIconAlpha);
		} else {
			// mTimerShowIcons starts at zero, so this branch also runs on frames where no icon was
			// ever chosen.
			mTimerShowIcons = 0;
			mShowIcons = null;
		}
		mBatch.end();
		
	}
		   
	   
	/**
	 * Draw order matters: placed pieces first, then score lines, grid and pointer over them, then
	 * the held piece on top, then text; update advances the pointer once per call, so its speed
	 * follows the frame rate.
	 */
	public void drawUI(){
		// draw all item in list item 
		
		for(Item i : mListItem) {
			// the held item is drawn last
			if(mItem != null && mItem == i){
				// The held piece is skipped here so it is drawn once, after the grid.
				continue;
			}
			drawItem(i);
		} 
		
		// begin to draw ui
		mShapeRenderer.begin(ShapeType.Line);
		
		// lines through the scoring runs
		if(mListDrawScrore1.size() != 0){
			mShapeRenderer.setColor(1,1,1,1);
			for(int x = 0; x < mListDrawScrore1.size(); x++) {
				mShapeRenderer.line(mListDrawScrore1.get(x).x,  mListDrawScrore1.get(x).y, mListDrawScrore2.get(x).x, mListDrawScrore2.get(x).y);
			}
		}
		
		
		// vẽ ma tran
		// draw RECTANGLE 9X9
		for(int i = 0;  i <= SIZE; i ++) {
			if(i%3 != 0 ){
				mShapeRenderer.setColor(Color.BLACK);
				mShapeRenderer.line(mBoardPosition.x + UNIT *i, mBoardPosition.y, mBoardPosition.x + UNIT *i, mBoardPosition.y + UNIT * SIZE);
				mShapeRenderer.line(mBoardPosition.x, mBoardPosition.y + UNIT *i, mBoardPosition.x + UNIT * SIZE, mBoardPosition.y + UNIT *i);
			} else {
				mShapeRenderer.setColor(236f/255, 240f/255, 241f/255, 1);
				mShapeRenderer.line(mBoardPosition.x + UNIT *i, mBoardPosition.y, mBoardPosition.x + UNIT *i, mBoardPosition.y + UNIT * SIZE);
				mShapeRenderer.line(mBoardPosition.x, mBoardPosition.y + UNIT *i, mBoardPosition.x + UNIT * SIZE, mBoardPosition.y + UNIT *i);
			}
		}
		
		
		
		
		
		// draw pointer
		mShapeRenderer.setColor(Color.RED);
		mShapeRenderer.set(ShapeType.Line);
		// The red trail runs from the lower-left corner along every finished edge to the pointer,
		// so on edge 4 three full sides are drawn plus the partial fourth.
		switch (mEgdeDrawAnimation) {
		case ME:
			mShapeRenderer.line(mBoardPosition.x, mBoardPosition.y, mPointerPosition.x, mPointerPosition.y);
			break;
		case FRIEND:
			mShapeRenderer.line(mBoardPosition.x, mBoardPosition.y, mBoardPosition.x + UNIT * SIZE, mBoardPosition.y);
			mShapeRenderer.line(mBoardPosition.x + UNIT * SIZE, mBoardPosition.y, mPointerPosition.x, mPointerPosition.y);	
			break;
		case 3:
			mShapeRenderer.line(mBoardPosition.x, mBoardPosition.y, mBoardPosition.x + UNIT * SIZE, mBoardPosition.y);
			mShapeRenderer.line(mBoardPosition.x + UNIT * SIZE, mBoardPosition.y, mBoardPosition.x + UNIT * SIZE, mBoardPosition.y +  UNIT * SIZE);
			mShapeRenderer.line(mBoardPosition.x + UNIT * SIZE, mBoardPosition.y + UNIT * SIZE, mPointerPosition.x, mPointerPosition.y);	
			break;
		case 4:
			mShapeRenderer.line(mBoardPosition.x, mBoardPosition.y, mBoardPosition.x + UNIT * SIZE, mBoardPosition.y);
			mShapeRenderer.line(mBoardPosition.x + UNIT * SIZE, mBoardPosition.y, mBoardPosition.x + UNIT * SIZE, mBoardPosition.y +  UNIT * SIZE);
			mShapeRenderer.line(mBoardPosition.x + UNIT * SIZE, mBoardPosition.y + UNIT * SIZE, mBoardPosition.x, mBoardPosition.y + UNIT * SIZE);
			mShapeRenderer.line(mBoardPosition.x, mBoardPosition.y + UNIT * SIZE, mPointerPosition.x, mPointerPosition.y);	
			
		}
		mShapeRenderer.setColor(Color.WHITE);
		mShapeRenderer.set(ShapeType.Filled);
		mShapeRenderer.circle(mPointerPosition.x, mPointerPosition.y, 4, 10);
		
		// The session must end here because drawItem opens its own begin/end; a nested begin would
		// throw.
		mShapeRenderer.end();
		
		// DRAW ITEM LAST
		if(mItem != null){
			drawItem(mItem);
		}
		
		// HIEN THI NHUNG TRANG THAI CUA TRO CHOI O DAY
		showStatus();
		update();
	}
	
	/**
	 * Fades and slides the "+n" popups, draws both totals and the two chat lines with the text
	 * batch.
	 */
	private void showStatus(){
		mBatchFont.begin();
		
		// show what you earn point
		if(mTimeToShowMe > 0){
			mTimeToShowMe -= Gdx.graphics.getDeltaTime();
			// Alpha falls by 0.01 per frame while the three-second timer runs.
			mBitmapFontScore.setColor(1, 1, 0, mColorAlphaMe -= 0.01f);
			mBitmapFontScore.draw(mBatchFont, mAddScoreMe, mScoreAddMe.x, mScoreAddMe.y);
			// The player's popup drifts left and the friend's drifts right, half a pixel per
			// frame.
			mScoreAddMe.set(mScoreAddMe.x - 0.5f, mScoreAddMe.y);
		} else {
			mTimeToShowMe = 0;
		}
		
		// show what your friend earn point
		if(mTimeToShowFriend > 0 ){
			mTimeToShowFriend -= Gdx.graphics.getDeltaTime();
			mBitmapFontScore.setColor(1, 1, 0, mColorAlphaFriend -= 0.01f);
			mBitmapFontScore.draw(mBatchFont, mAddScoreFriend, mScoreAddFriend.x, mScoreAddFriend.y);
			mScoreAddFriend.set(mScoreAddFriend.x + 0.5f, mScoreAddFriend.y);
		} else {
			mTimeToShowFriend = 0;
		}
		
		
		// A total is only drawn once it is above zero, so a new game shows no numbers.
		mBitmapFontScore.setColor(Color.YELLOW);
		if(mMyPoint > 0){
			mBitmapFontScore.draw(mBatchFont, mMyPoint + "", UNIT, SCREEN_HEIGHT - UNIT/6);
		}
		if(mFriendPoint > 0){
			mBitmapFontScore.draw(mBatchFont, mFriendPoint + "", SCREEN_WIDTH - UNIT*3, SCREEN_HEIGHT - UNIT/4);

		}
		
		// show chat line1
		mBitmapFontChat.setColor(Color.BLACK);
		// The layout width centres each chat line horizontally; the lines sit at two and three
		// chat-field heights above the bottom.
		mFontLayout.setText(mBitmapFontChat, mChattingLine1);
		mBitmapFontChat.draw(mBatchFont, mFontLayout, SCREEN_WIDTH/2 - mFontLayout.width/2, 3 * mFieldChat.getHeight());
		
		// show chat line 2
		mBitmapFontChat.setColor(Color.YELLOW);
		mFontLayout.setText(mBitmapFontChat, mChattingLine2);
		mBitmapFontChat.draw(mBatchFont, mFontLayout, SCREEN_WIDTH/2 - mFontLayout.width/2, mFieldChat.getHeight() * 2);
		
		
		mBatchFont.end();
	}
	
	/**
	 * Moves the pointer 2.5 pixels per call anticlockwise around the board; on passing a corner it
	 * snaps exactly onto it and switches edge. With UNIT 42 an edge is 378 pixels, so 152 steps
	 * plus one snapping call.
	 */
	private void update(){
		switch (mEgdeDrawAnimation) {
		case ME:
			if(mPointerPosition.x < mBoardPosition.x + UNIT * SIZE){
				mPointerPosition.set(mPointerPosition.x + 2.5f, mPointerPosition.y);
			} else {
				mPointerPosition.set(mBoardPosition.x + UNIT * SIZE, mBoardPosition.y);
				mEgdeDrawAnimation = FRIEND;
			}
			
			break;
		case FRIEND:
			if(mPointerPosition.y < mBoardPosition.y + UNIT * SIZE){
				mPointerPosition.set(mPointerPosition.x, mPointerPosition.y + 2.5f);
			} else {
				mPointerPosition.set(mBoardPosition.x + UNIT * SIZE, mBoardPosition.y + UNIT * SIZE);
				mEgdeDrawAnimation = 3;
			}
			
			break;
		case 3:
			if(mPointerPosition.x > mBoardPosition.x){
				mPointerPosition.set(mPointerPosition.x - 2.5f, mPointerPosition.y);
			} else {
				mEgdeDrawAnimation = 4;
				mPointerPosition.set(mBoardPosition.x, mBoardPosition.y + UNIT * SIZE);
			}
			
			break;
		case 4:
			if(mPointerPosition.y > mBoardPosition.y){
				mPointerPosition.set(mPointerPosition.x, mPointerPosition.y - 2.5f);
			} else {
				mEgdeDrawAnimation = ME;
				mPointerPosition.set(mBoardPosition.x, mBoardPosition.y);	
			}
			
			break;
		}
	}
	
	/**
	 * Recomputes UNIT and the board corner for the new size; pieces already placed keep their old
	 * pixel positions.
	 */
	@Override
	public void resize(int width, int height) {
		mCamera.setToOrtho(false, width, height);
		
		// init  UNIT
		SCREEN_WIDTH = width;
		SCREEN_HEIGHT = height;
		mBatchFont.setProjectionMatrix(mCamera.combined);
		
		if(SCREEN_WIDTH >= SCREEN_HEIGHT){
			UNIT = (SCREEN_HEIGHT - 100)/SIZE;
		}else {
			UNIT = (SCREEN_WIDTH - 100)/SIZE;
		}
		
		mBoardPosition.set(SCREEN_WIDTH - 50 - UNIT * SIZE, SCREEN_HEIGHT - 50 -UNIT * SIZE);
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
		// The batches come from MainGame, so only the renderer and the stage created here are
		// disposed.
		mShapeRenderer.dispose();
		mStage.dispose();
	}

	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		switch (keycode) {
		// The Android back key returns to the welcome screen.
		case Keys.BACK:
			mMainGame.backToWelcome();
			break;
		}
		return false;
	}

	
	@Override
	public boolean keyTyped(char character) {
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
	 * Every touch first cancels dragging; it resumes only when the touch lands inside the held
	 * piece.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		mIsMoveItem = false;
		
		if(mStateGame == PLAYING){
			if(mItem != null){
				mMousePosition.set(screenX, screenY, 0);
				// Converts to world coordinates with y up so the hit test compares with item
				// positions directly.
				mMousePosition = mCamera.unproject(mMousePosition);
				// mean if item is touch
				if(mMousePosition.x > mItem.getPosition().x && mMousePosition.x < mItem.getPosition().x + UNIT && 
					mMousePosition.y > mItem.getPosition().y && mMousePosition.y < mItem.getPosition().y + UNIT * 3) {
					mIsMoveItem = true;
					mDeltaXCalibration = mMousePosition.x - mItem.getPosition().x;
					mDeltaYCalibration = mMousePosition.y - mItem.getPosition().y;
				}
			}
		}
		
		return false;
	}

	
	/**
	 * Snaps a dropped piece to the grid from its centre. Example with UNIT 42: a piece 100 px
	 * right and 130 px above the board corner gives column (100 + 21) / 42 = 2 and block ((130 +
	 * 63) / 42) / 3 = 1, so rows 3–5.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (mIsMoveItem && mStateGame == PLAYING) {
			// get the position of ... x,y
			int xTime = ((int) ((mItem.getPosition().x + UNIT/2 - mBoardPosition.x)/UNIT));
			// The int cast truncates toward zero, so a centre up to one cell left of or below the
			// board still maps to column or block 0.
			int yTime = ((int) ((mItem.getPosition().y + (UNIT*3)/2 - mBoardPosition.y)/UNIT))/3;
			// A block counts as taken when its bottom cell is nonzero; all three cells of a block
			// are written together below.
			if (xTime < 0 || yTime < 0 || xTime >= SIZE || yTime >=3 || mBoardMatrix[xTime][yTime*3] != 0) {
				// Rejected drops send the piece back to its starting spot and the turn is not
				// ended.
				mItem.setPosition(mPositionInitialX, mPositionInitialY);	
			} else {
				// Values go bottom to top as x, y, z, matching the order drawItem labels the
				// cells.
				mBoardMatrix[xTime][yTime*3] = (int) mItem.getValues().x;
				mBoardMatrix[xTime][yTime*3 + 1] = (int) mItem.getValues().y;
				mBoardMatrix[xTime][yTime*3 + 2] = (int) mItem.getValues().z;
				mListItem.add(mItem);
				mItem.setPosition(mBoardPosition.x + UNIT * xTime, mBoardPosition.y + UNIT * yTime * 3);
				mItem = null;
				// mItem is already null and the piece is in mListItem when the subclass hook runs.
				doneThisTurn();

			} 
		}
		return false;
	}

	/**
	 * Rebuilds the score from the whole board: every run of three or more equal nonzero cells in a
	 * line scores length × value. For example 5, 5, 5 down a column adds 15. A popup appears only
	 * when the total went up.
	 */
	protected void caculatePoint(){
		int oldPoint = mMyPoint;
		mMyPoint = 0;
		mListDrawScrore1.clear();
		mListDrawScrore2.clear();
		int tuDem = 0;
		// First pass walks each column i upward along j; the second pass swaps indexes to walk
		// each row.
		for(int i=0;i<SIZE;i++){
			for(int j=0;j<SIZE-1;j++){
				if(mBoardMatrix[i][j]==mBoardMatrix[i][j+1] && mBoardMatrix[i][j]!=0){  
					int k=j;
					// k stops at the last cell equal to cell j, so the run length is k − j + 1;
					// four 2s from j = 0 give k = 3 and add 8.
					while(k<SIZE-1 && mBoardMatrix[i][k]==mBoardMatrix[i][k+1]){
						k++;
					}
					if(k-j>=2){
						tuDem+= (k-j+1)*mBoardMatrix[i][j];
						
						mListDrawScrore1.add(new Vector2(mBoardPosition.x + UNIT * i + UNIT/2, mBoardPosition.y + UNIT * j + UNIT/2));
						mListDrawScrore2.add(new Vector2(mBoardPosition.x + UNIT * i + UNIT/2, mBoardPosition.y + UNIT * k + UNIT/2));
						
						// Jumping j to the run's end, then the loop's j++, keeps a counted run
						// from being scored again from its middle.
						j=k;
					}
				}
			}
		}
		for(int i=0;i<SIZE;i++){
			for(int j=0;j<SIZE-1;j++){
				if(mBoardMatrix[j][i]==mBoardMatrix[j+1][i] && mBoardMatrix[j][i]!=0){  
					int k=j;
					while(k<SIZE-1 && mBoardMatrix[k][i]==mBoardMatrix[k+1][i]){
						k++;
					}
					if(k-j>=2){
						tuDem+= (k-j+1)*mBoardMatrix[j][i];
						
						mListDrawScrore1.add(new Vector2(mBoardPosition.x + UNIT * j + UNIT/2, mBoardPosition.y + UNIT * i + UNIT/2));
						mListDrawScrore2.add(new Vector2(mBoardPosition.x + UNIT * k + UNIT/2, mBoardPosition.y + UNIT * i + UNIT/2));
						
						j=k;
					}
				}
			}
		}
		// The four loops below walk diagonals from start offset i. Each loop keeps both indices
		// inside 0..SIZE-1 before reading a cell. The last two skip i = SIZE-1: the first two already
		// walk both long diagonals at i = 0.
		for(int i=0;i<SIZE;i++){
			for(int j=0;j<SIZE;j++){
				if(i+j+1<SIZE){
					if(mBoardMatrix[i+j][j]!=0 && mBoardMatrix[i+j][j]==mBoardMatrix[i+j+1][j+1]){
						int k=1;
						while(j+k+i<SIZE && mBoardMatrix[i+j][j]==mBoardMatrix[i+j+k][j+k]){
							k++;
						}
						k--;
						if(k>=2){
							tuDem+= (k+1)*mBoardMatrix[i+j][j];
							
							mListDrawScrore1.add(new Vector2(mBoardPosition.x + (i+j)*UNIT + UNIT/2, mBoardPosition.y + UNIT*j + UNIT/2));
							mListDrawScrore2.add(new Vector2(mBoardPosition.x + (k+i+j)*UNIT + UNIT/2, mBoardPosition.y + (k+j)*UNIT + UNIT/2));
							
							j+=k;
						}
					} 
				}
			}
			// Walks cells (i + j, SIZE − 1 − j), down-right from column i on the top row; the
			// extra bound keeps the row index from going below 0.
			for(int j=0;j<SIZE;j++){
				if(SIZE-2-j>=0 && i+j+1<SIZE){
					if(mBoardMatrix[i+j][SIZE-j-1]!=0 && mBoardMatrix[i+j][SIZE-j-1]==mBoardMatrix[i+j+1][SIZE-j-2]){
						int k=1;
						while(SIZE-1-j-k>=0 && i+j+k<SIZE && mBoardMatrix[i+j][SIZE-j-1] == mBoardMatrix[i+j+k][SIZE-j-k-1]){
							k++;
						}
						k--;
						if(k>=2){
							tuDem+= (k+1)*mBoardMatrix[i+j][SIZE-j-1];
							
							mListDrawScrore1.add(new Vector2(mBoardPosition.x + (i+j)*UNIT + UNIT/2, mBoardPosition.y + (SIZE-j-1)*UNIT + UNIT/2));
							mListDrawScrore2.add(new Vector2(mBoardPosition.x + (k+i+j)*UNIT + UNIT/2, mBoardPosition.y + (SIZE-k-j-1)*UNIT + UNIT/2));
							
							j+=k;
						}
					} 
				}
			}
			// Walks cells (i − j, SIZE − 1 − j), down-left from the top row; together with the
			// first loop this covers every diagonal along which x − y stays constant.
			for(int j=0;j<SIZE;j++){
				if(SIZE-2-j>=0 && i-j-1>=0 && i<SIZE-1){ 
					if(mBoardMatrix[i-j][SIZE-j-1]!=0 && mBoardMatrix[i-j][SIZE-j-1]==mBoardMatrix[i-j-1][SIZE-j-2]){
						int k=1;
						while(SIZE-1-j-k>=0 && i-j-k>=0 && mBoardMatrix[i-j][SIZE-j-1] == mBoardMatrix[i-j-k][SIZE-j-k-1]){
							k++;
						}
						k--;
						if(k>=2){
							tuDem+= (k+1)*mBoardMatrix[i-j][SIZE-j-1];
							
							mListDrawScrore1.add(new Vector2(mBoardPosition.x + (i-j)*UNIT + UNIT/2, mBoardPosition.y + (SIZE-j-1)*UNIT + UNIT/2));
							mListDrawScrore2.add(new Vector2(mBoardPosition.x + (i-k-j)*UNIT + UNIT/2, mBoardPosition.y + (SIZE-k-j-1)*UNIT + UNIT/2));
							
							j+=k;
						}
					} 
				}
			}
			// Walks cells (i − j, j), up-left from the bottom row; with the second loop it covers
			// every diagonal along which x + y stays constant.
			for(int j=0;j<SIZE;j++){
				if(i-j-1 >= 0 && i<SIZE-1){
					if(mBoardMatrix[i-j][j]!=0 && mBoardMatrix[i-j][j]==mBoardMatrix[i-j-1][j+1]){
						int k=1;
						while(-j-k+i>=0 && mBoardMatrix[i-j][j]==mBoardMatrix[i-j-k][j+k]){
							k++;
						}
						k--;
						if(k>=2){
							tuDem+= (k+1)*mBoardMatrix[i-j][j];
							
							mListDrawScrore1.add(new Vector2(mBoardPosition.x + (i-j)*UNIT + UNIT/2, mBoardPosition.y + UNIT*j + UNIT/2));
							mListDrawScrore2.add(new Vector2(mBoardPosition.x + (-k+i-j)*UNIT + UNIT/2, mBoardPosition.y + (k+j)*UNIT + UNIT/2));
							
							j+=k;
						}
					} 
				}
			}
		}
		// Any gain over the previous total is passed to showAddScore as a "+n" popup for the
		// player.
		mMyPoint = tuDem;
		if(mMyPoint - oldPoint > 0){
			showAddScore(mMyPoint - oldPoint, ME);
		}
	}
	
	
	/**
	 * Moves the held piece with the finger, keeping the grab offset recorded in touchDown.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (mIsMoveItem) {	
			mMousePosition.set(screenX, screenY, 0);
			mMousePosition = mCamera.unproject(mMousePosition);
			mItem.setPosition(mMousePosition.x - mDeltaXCalibration, mMousePosition.y - mDeltaYCalibration);
		}
		return false;
	}
	
	/**
	 * Draws an item as three stacked cells showing its values.
	 * @param item
	 */
	private void drawItem(Item item){
		// start to draw
		mShapeRenderer.begin(ShapeType.Line);
		
		mShapeRenderer.set(ShapeType.Filled);
		mShapeRenderer.setColor(51/255f, 110/255f, 123/255f, 1);
		mShapeRenderer.box(item.getPosition().x, item.getPosition().y, 0, UNIT, UNIT, 0);
		mShapeRenderer.box(item.getPosition().x, item.getPosition().y + UNIT, 0, UNIT, UNIT, 0);
		mShapeRenderer.box(item.getPosition().x, item.getPosition().y + UNIT * 2, 0, UNIT, UNIT, 0);
			
		mShapeRenderer.set(ShapeType.Line);
		mShapeRenderer.setColor(Color.BLACK);
		mShapeRenderer.box(item.getPosition().x, item.getPosition().y, 0, UNIT, UNIT, 0);
		mShapeRenderer.box(item.getPosition().x, item.getPosition().y + UNIT, 0, UNIT, UNIT, 0);
		mShapeRenderer.box(item.getPosition().x, item.getPosition().y + UNIT * 2, 0, UNIT, UNIT, 0);
		
		mShapeRenderer.end();
		
		// draw label string
		mFontLayout.setText(mBitmapFontNumber, (int) item.getValues().x + "");
		mBatchFont.begin();
		mBitmapFontNumber.draw(mBatchFont, mFontLayout, item.getPosition().x + UNIT/2 - mFontLayout.width/2, item.getPosition().y + UNIT/2 + mFontLayout.height/2);
		mFontLayout.setText(mBitmapFontNumber, (int) item.getValues().y + "");
		mBitmapFontNumber.draw(mBatchFont, mFontLayout, item.getPosition().x + UNIT/2 - mFontLayout.width/2, item.getPosition().y + UNIT * 3/2 + mFontLayout.height/2);
		mFontLayout.setText(mBitmapFontNumber, (int) item.getValues().z + "");
		mBitmapFontNumber.draw(mBatchFont, mFontLayout, item.getPosition().x + UNIT/2 - mFontLayout.width/2, item.getPosition().y + UNIT * 5/2 + mFontLayout.height/2);
		mBatchFont.end();

	}
	
	/**
	 * Starts a turn: the new piece becomes the held one and drops are accepted because the state
	 * is PLAYING.
	 */
	public void addNewItem(int X, int Y, int Z){
		mItem = new Item(X, Y, Z);
		mStateGame = PLAYING;
		mIsMoveItem = true;
	}
	
	public void setTextChatting(String textChatting){
		mChattingLine1 = mChattingLine2;
		mChattingLine2 = textChatting;
	}
	
	/**
	 * Resets the board, placed pieces, score lines and both totals, then waits in WAITING; the
	 * held piece itself is not cleared.
	 */
	public void initEmtryGame(){
		mBoardMatrix = new int[SIZE][SIZE];
		mListItem.clear();
		mListDrawScrore1.clear();
		mListDrawScrore2.clear();
		mIsMoveItem = false;
		mMyPoint = 0;
		mFriendPoint = 0;
		mStateGame = WAITING;
	}
	
	/**
	 * Starts a three-second "+n" popup for ME or FRIEND; the vectors are created on first use, and
	 * any other id only triggers that creation.
	 */
	public void showAddScore(int addScore, int who){
		if(mScoreAddMe == null){
			mScoreAddMe = new Vector2();
		}
		if(mScoreAddFriend == null){
			mScoreAddFriend = new Vector2();
		}
		if(who == ME){
			mColorAlphaMe = 1; 
			this.mAddScoreMe = "+"  + addScore;
			mScoreAddMe.set(SCREEN_WIDTH/3, SCREEN_HEIGHT -UNIT/4);
			mTimeToShowMe = 3f;
		} else if(who == FRIEND){
			mColorAlphaFriend = 1;
			mAddScoreFriend = "+" + addScore;
			mTimeToShowFriend = 3f;
			mScoreAddFriend.set(SCREEN_WIDTH/2,  SCREEN_HEIGHT -UNIT/4);
		}
	}
	
	/**
	 * Builds the hidden icon picker. The row check runs before each add, so the first row holds
	 * ten icons and later rows eleven, breaking before icons 10, 21 and 32.
	 */
	private void initTableIcons(){
		Table tableIcons = new Table(mAssets.mSkin);
		tableIcons.setDebug(true);
		
		int numsColumn = 0;
		for (int i = 0; i < mAssets.NUMBER_FACES; i++) {
			if(numsColumn++ == 10){
				numsColumn =0;
				tableIcons.row();
			}
			
			Image im = mAssets.mListImageIcons.get(i);
			
			im.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// The clicked image's index in the icon list selects the matching face
					// texture, so both Assets lists must stay in the same order.
					Gdx.app.log("gamedev", "Vi tri cua no: " + mAssets.mListImageIcons.indexOf(event.getListenerActor()));
					int position = mAssets.mListImageIcons.indexOf(event.getListenerActor());
					startShowThisIcons(new Sprite(mAssets.mListFaceIcons.get(position)));
					showTableIcons(false);
					chatting(position);
				}
			});
			
			tableIcons.add(im);
		}
		
		
		mPannelIcons = new ScrollPane(tableIcons);
		mPannelIcons.setColor(1, 1, 0, 1);
		// Fills the whole stage while visible; it stays hidden until Send is pressed with an empty
		// field.
		mPannelIcons.setFillParent(true);
		mPannelIcons.setVisible(false);
		
		mStage.addActor(mPannelIcons);
	}
	
	private void showTableIcons(boolean b){
		if(b){
			mPannelIcons.setVisible(true);
		} else {
			mPannelIcons.setVisible(false);
		}
	}
	
	/**
	 * Shows a face floating up from the screen centre for TIMER_SHOW_ICON seconds; its height uses
	 * Assets.getUnit(), not UNIT, and the alpha resets to opaque.
	 */
	protected void startShowThisIcons(Sprite show){
		mTimerShowIcons = TIMER_SHOW_ICON;
		mShowIcons = show;
		mShowIcons.setPosition(SCREEN_WIDTH/2, mAssets.getUnit() * 4);
		mColorIconAlpha = 1f;
	}
	
	/**
	 * Called from touchUp right after a piece is placed.
	 */
	public abstract void doneThisTurn();
	
	/**
	 * Called from the Replay button; the confirm hook receives the OK or cancel choice of
	 * mDialogPlayAgain.
	 */
	public abstract void sendRequestReplay();
	public abstract void sendConfirmRequest(Boolean b);
	
	/**
	 * The String version receives typed messages from Send; the int version receives the index of
	 * a clicked face icon.
	 */
	public abstract void chatting(String chat);
	public abstract void chatting(int ID_chat);
	
	public void setKing(Boolean king){
		mIsKing = king;
	}
	
	public boolean isKing(){
		return mIsKing;
	}
}
