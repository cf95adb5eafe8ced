package com.rallano;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.color.Color;

public class MainActivity extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener, ICallback, ButtonSprite.OnClickListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {
	private int CAMERA_WIDTH;									// The width of screen (in pixels)
	private int CAMERA_HEIGHT;									// The height of screen (in pixels)
	private Scene mScene;										// The scene
	private Rectangle mMenuRectangle;							// The rectangle for menu
	private Text mTextScore;									// Score and time text
	private ButtonSprite mButtonLevel1;							// Level 1 Button
	private ButtonSprite mButtonLevel2;							// Level 2 Button
	private ButtonSprite mButtonLevel3;							// Level 3 Button
	private ButtonSprite mButtonInfo;							// Info button
	private float mCenterX;										// The X center position of the camera
	private float mCenterY;										// The Y center position of the camera
	private ZoomCamera mZoomCamera;								// The camera
	private ITexture mBackgroundTexture;						// Background texture file
	private ITextureRegion mBackgroundTextureRegion;			// Background texture region
	private ITexture[] mAnimatedStressTexture;					// Animated Stress texture file array
	private ITiledTextureRegion[] mAnimatedStressTiledTextureRegion;// Animated Stress texture region array
	private AnimatedStress[] mAnimatedStress;					// The animated stress which can attack
	private ITexture[] mBallTexture;							// The ball texture file array
	private ITextureRegion[] mBallTextureRegion;				// The ball texture region array
	private Ball[] mBall;										// The ball array
	private ITexture[] mStressTexture;							// Stress texture file array
	private ITextureRegion[] mStressTextureRegion;				// Stress texture region array
	private Stress[] mStress;									// Stress array
	private ITexture[] mExplodeTexture;							// Explode texture file array
	private ITiledTextureRegion[] mExplodeTiledTextureRegion;	// Explode tiled-texture region array (10 x 1)
	private Explode[] mExplode;									// Explode animation
	private float mAnimatedStressSpeedX;						// The speed of animated stress (x)
	private float mAnimatedStressSpeedY;						// The speed of animated stress (y)
	private PinchZoomDetector mPinchZoomDetector;				// The detector for pinching
	private float mPinchZoomStartedCameraZoomFactor;			// The magnification factor
	private SurfaceScrollDetector mScrollDetector;				// The detector for dragging(scroll)
	private ITexture[] mButtonTexture;							// The button texture file array
	private ITiledTextureRegion[] mButtonTiledTextureRegion;	// The button texture region array
	private int mStressCountTop;								// Current stress count at top
	private int mStressCountBottom;								// Current stress count at bottom
	private int mStressCountLeft;								// Current stress count at left
	private int mStressCountRight;								// Current stress count at right
	private int mStressDisplayedCountTop;						// Displayed stress count at top
	private int mStressDisplayedCountBottom;					// Displayed stress count at bottom
	private int mStressDisplayedCountLeft;						// Displayed stress count at left
	private int mStressDisplayedCountRight;						// Displayed stress count at right
	private int mGameLevel;										// Game level (1 to 3)
	private int mMenuHeight;									// Menu height (menu area)
	private IFont mFontScore;									// Font resource for score display
	private IFont mFontBalloon;									// Font resource for balloon float text
	private IFont mFontGameOver;								// Font resource for game over
	private CollisionDetector mCollisionDetector;
	private Text mTextBalloon;									// Balloon text (Floating text)
	private Text mTextGameOver;									// Game Over
	private BalloonTextLauncher mBalloonTextLauncher;			// Balloon Text launcher
	private BallLauncher mBallLauncher;							// Ball launcher
	private String mVersion;									// Version
	private ExplodeLauncher mExplodeLauncher;					// Explode launcher
	private StressSideLauncher mStressSideLauncher;				// Stress launcher on Side (left and right)
	private StressTopBottomLauncher mStressTopBottomLauncher;	// Stress launcher on top and bottom
	private AnimatedStressLauncher mAnimatedStressLauncher;		// AnimatedStress launcher (Animated Stress can attack)
	private WorkerAds mWorkerAds;								// Worker thread for Ads
	private Thread mThreadAds;
	private Thread mThreadAnimatedStressLauncher;
	private Thread mThreadBallLauncher;
	private Thread mThreadBalloonTextLauncher;
	private Thread mThreadCollisionDetector;
	private Thread mThreadExplodeLauncher;
	private Thread mThreadStressSideLauncher;
	private Thread mThreadStressTopBottomLauncher;
	private Line mLineAds;										// Dividing line for Ads view
	private Text mTextAdsPanel;									// Text on Ads panel
	private float mThresholdSideStressDistanceX;				// The distance to move side stress at every step (x)
	private float mThresholdSideStressDistanceY;				// The distance to move side stress at every step (y)
	private long mThresholdSideStressTime;						// Time for movement on a side
	private long mThresholdUpdownStressTime;					// Time for movement on top and bottom side
	private IFont mFontAdsPanel;								// Font for ads panel
	private float mFontSizeScore;								// Font size for score
	private float mFontSizeBalloon;								// Font size for balloon
	private float mFontSizeSmall;								// Font size for ads panel
	private float mFontSizeGameOver;							// Font size for GameOver
	private boolean mIsProcessing;								// Flag if it's under processing
	private boolean mIsFHDScreenSize;							// Flag for Full HD screen size
	private String mScreenSizeDir;								// Screen size directory name (e.g. "gfx/1080x1920/")
	
	private long mTotalScore;									// Score which user gets from the ball
	private long mGameStartTimeMillis;							// The time when the game started
	private long mGamePausedTimeMillis;							// The time when the game paused
	
	// Constants
	private final int MAX_BALL_COUNT = 3;						// The maximum ball count (Level 3 uses 3 balls at same time)
	private final int MAX_EXPLODE_COUNT = 10;					// The maximum explode count
	private final int MAX_STRESS_COUNT = 100;					// The maximum stress count (0-79 for top and bottom, 80-99 for left and right)
	private final int MAX_SIDE_STRESS_COUNT = 20;				// The maximum stress count for side (left, right)
	private final int MAX_BUTTON_COUNT = 4;						// The maximum button count
	private final int MAX_ANIMATED_STRESS_COUNT = 20;			// The maximum animated stress count (stress can attack ball)
	private final int MAX_ANIMATED_STRESS_LAUNCH_COUNT = 3;		// The maximum animated stress launch count
	private final int THRESHOLD_ACCEPTABLE_SPARE_SIZE = 15;		// The threshold of spare size (left and right spare from screen)
	private final String TEXT_SCORE_PREFIX = "Score: ";			// Text for score
	private final long NORMAL_DELAY_TIME_FOR_THREAD_RUN_MILLISEC = 50;	// Normal delay time for thread run
	private final float THRESHOLD_OVERLAP_AVOID_SPEED = 2.01592f;	// Threshold limit speed for object overlap avoiding
	private final long THRESHOLD_RESUME_DELAY_TIME_MILLISEC = 1000;	// Resume delay time in milliseconds
	private final int MAX_ADS_HEIGHT = 250;						// The maximum ads area height
	private final ReentrantLock mMutex = new ReentrantLock();	// Mutex object for Thread

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Get display metrics
		DisplayMetrics lDM = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(lDM);
		CAMERA_WIDTH = lDM.widthPixels;
		CAMERA_HEIGHT = lDM.heightPixels;
		mGameLevel = 1;
		// Camera related setup
		mZoomCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The camera is sized to the display's pixels, so at zoom 1.0 one scene unit equals one
		// screen pixel and all sizes below are in pixels.
		EngineOptions engOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mZoomCamera);
		engOptions.getTouchOptions().setNeedsMultiTouch(true);

		// Screen/Sprite setting
		mMenuHeight = 90;
		mScreenSizeDir = "gfx/1080x1920/";
		mFontSizeScore = 50;
		mFontSizeBalloon = 70;
		mFontSizeGameOver = 100;
		mAnimatedStressSpeedX = 2.0519f;
		mAnimatedStressSpeedY = 1.1159f;
		mThresholdSideStressDistanceX = 20;		// The distance to move side stress at every step (x)
		mThresholdSideStressDistanceY = 5.7892f;	// The distance to move side stress at every step (y)
		mThresholdSideStressTime = 80;			// Time for movement on a side
		mThresholdUpdownStressTime = 490;		// Time for movement on top and bottom side
		mFontSizeSmall = 30;

		// Check for Full HD screen size
		if( CAMERA_WIDTH >= 1040 && CAMERA_WIDTH <= 1120 && CAMERA_HEIGHT >= 1880 && CAMERA_HEIGHT <= 1960 )
			mIsFHDScreenSize = true;
		else
			mIsFHDScreenSize = false;
		
		return engOptions;
	}
	
	@Override
	public void onCreateResources() throws IOException {
		String lFileName;
		// Background
		lFileName = mScreenSizeDir + "background.png";
		mBackgroundTexture = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lFileName, TextureOptions.BILINEAR);
		mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundTexture);
		mBackgroundTexture.load();

		// Button resources
		mButtonTexture = new ITexture[MAX_BUTTON_COUNT];
		mButtonTiledTextureRegion = new ITiledTextureRegion[MAX_BUTTON_COUNT];
		for (int i = 0; i < MAX_BUTTON_COUNT; i++) {
			// Asset file names are 1-based (btn1..btn4), while array indices are 0-based.
			lFileName = mScreenSizeDir + "btn" + String.valueOf(i+1) + ".png";
			mButtonTexture[i] = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lFileName, TextureOptions.NEAREST);
			// Two tiles per button texture: the normal and pressed states used by ButtonSprite.
			mButtonTiledTextureRegion[i] = TextureRegionFactory.extractTiledFromTexture(mButtonTexture[i], 2, 1);
			mButtonTexture[i].load();
		}
		
		// Animated stress resources
		mAnimatedStressTexture = new ITexture[MAX_ANIMATED_STRESS_COUNT];
		mAnimatedStressTiledTextureRegion = new ITiledTextureRegion[MAX_ANIMATED_STRESS_COUNT];
		for (int i = 0; i < MAX_ANIMATED_STRESS_COUNT; i++) {
			lFileName = mScreenSizeDir + "animstress" + String.valueOf(i+1) + ".png";
			mAnimatedStressTexture[i] = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lFileName, TextureOptions.NEAREST);
			// Each animated stress texture holds 4 frames side by side.
			mAnimatedStressTiledTextureRegion[i] = TextureRegionFactory.extractTiledFromTexture(mAnimatedStressTexture[i], 4, 1);
			mAnimatedStressTexture[i].load();
		}

		// Ball resources
		mBallTexture = new ITexture[MAX_BALL_COUNT];
		mBallTextureRegion = new ITextureRegion[MAX_BALL_COUNT];
		for (int i = 0; i < MAX_BALL_COUNT; i++) {
			lFileName = mScreenSizeDir + "ball" + String.valueOf(i+1) + ".png";
			mBallTexture[i] = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lFileName, TextureOptions.NEAREST);
			mBallTextureRegion[i] = TextureRegionFactory.extractFromTexture(mBallTexture[i]);
			mBallTexture[i].load();
		}
		
		// Explode resources
		mExplodeTexture = new ITexture[MAX_EXPLODE_COUNT];
		mExplodeTiledTextureRegion = new ITiledTextureRegion[MAX_EXPLODE_COUNT];
		for (int i = 0; i < MAX_EXPLODE_COUNT; i++) {
			lFileName = mScreenSizeDir + "explode" + String.valueOf(i+1) + ".png";
			mExplodeTexture[i] = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lFileName, TextureOptions.NEAREST);
			// Each explosion texture holds 10 frames side by side.
			mExplodeTiledTextureRegion[i] = TextureRegionFactory.extractTiledFromTexture(mExplodeTexture[i], 10, 1);
			mExplodeTexture[i].load();
		}
		
		// Stress resources
		mStressTexture = new ITexture[MAX_STRESS_COUNT];
		mStressTextureRegion = new ITextureRegion[MAX_STRESS_COUNT];
		for (int i = 0; i < MAX_STRESS_COUNT; i++) {
			// Stress textures stress1..stress80 serve the top/bottom slots 0..79, and
			// stress81..stress100 serve the side slots 80..99.
			lFileName = mScreenSizeDir + "stress" + String.valueOf(i+1) + ".png";
			mStressTexture[i] = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lFileName, TextureOptions.NEAREST);
			mStressTextureRegion[i] = TextureRegionFactory.extractFromTexture(mStressTexture[i]);
			mStressTexture[i].load();
		}
	}
	
	@Override
	public Scene onCreateScene() {
		// Integer division: a 1081 px width gives mCenterX = 540.
		mCenterX = CAMERA_WIDTH / 2;
		mCenterY = CAMERA_HEIGHT / 2;
		mStressCountBottom = 0;
		mStressCountLeft = 0;
		mStressCountRight = 0;
		mStressCountTop = 0;
		mStressDisplayedCountBottom = 0;
		mStressDisplayedCountLeft = 0;
		mStressDisplayedCountRight = 0;
		mStressDisplayedCountTop = 0;
		mIsProcessing = false;
		mTotalScore = 0;

		// Create FPS logger
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Create Scene object
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(mCenterX, mCenterY, mBackgroundTextureRegion, this.getVertexBufferObjectManager())));
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
	    // Prepare for dragging (scrolling) and pinching (multi-touch certain area)
	    this.mScrollDetector = new SurfaceScrollDetector(this);
	    this.mPinchZoomDetector = new PinchZoomDetector(this);

		// Create fonts
		mFontScore = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.ITALIC), mFontSizeScore, Color.BLACK.hashCode());
		mFontScore.load();
		mFontBalloon = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), mFontSizeBalloon, Color.WHITE.hashCode());
		mFontBalloon.load();
		mFontGameOver = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), mFontSizeGameOver, Color.BLUE.hashCode());
		mFontGameOver.load();
		mFontAdsPanel = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.ITALIC), mFontSizeSmall, Color.BLACK.hashCode());
		mFontAdsPanel.load();

		// Create Floating text
		mTextBalloon = new Text(mCenterX, mCenterY, mFontBalloon, "1234567890", this.getVertexBufferObjectManager());
		mTextBalloon.setAlpha(0);
		mScene.attachChild(mTextBalloon);

		// Create Game Over
		mTextGameOver = new Text(mCenterX, mCenterY, mFontGameOver, "Game Over", this.getVertexBufferObjectManager());
		mTextGameOver.setAlpha(0);
		mScene.attachChild(mTextGameOver);

		// Allocate arrays' memory
		mBall = new Ball[MAX_BALL_COUNT];
		mStress = new Stress[MAX_STRESS_COUNT];
		mExplode = new Explode[MAX_EXPLODE_COUNT];
		mAnimatedStress = new AnimatedStress[MAX_ANIMATED_STRESS_LAUNCH_COUNT];

		// Get version
		mVersion = "";
		try {
			mVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Display menu section
		displayMenu();

		// Start worker/launcher threads to Ads panel
		startThreadAds();
		
		// Start worker/launcher threads to generate objects
		startThreadStressTopBottomLauncher();
		startThreadBallLauncher();
		startThreadAnimatedStressLauncher();
		startThreadStressSideLauncher();
		
		// Start worker/launcher threads to using generated objects
		startThreadBalloonTextLauncher();
		startThreadExplodeLauncher();
		startThreadCollisionDetector();

		// Initialize variables for Game
		mGamePausedTimeMillis = 0;	// Just in case that the game is resumed right after game start
		mGameStartTimeMillis = SystemClock.elapsedRealtime();

		// Load Ads
		mWorkerAds.loadGoogleAds();

		// Dividing line that marks the Ad area
		mLineAds = new Line(0, MAX_ADS_HEIGHT-65, CAMERA_WIDTH, MAX_ADS_HEIGHT-65, 3, this.getVertexBufferObjectManager());
		mLineAds.setColor(1, 1, 1);
		mScene.attachChild(mLineAds);
		
		// Display level
		toastOnUiThread("Level " + String.valueOf(mGameLevel), Toast.LENGTH_SHORT);
		
		return mScene;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Check for double finger touch (pinch zooming)
		this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);

		boolean lResult = false;

		// Check single finger touch
		if (pSceneTouchEvent.isActionDown()) {
			// A tap anywhere stops every ball, as the info text tells the player.
			stopAnimateAllBalls();
			this.mScrollDetector.setEnabled(false);
			// Dragging is enabled only while zoomed, so at 1.0 the view cannot be moved away from
			// the centre.
			if( mZoomCamera.getZoomFactor() != 1.0f ) {
				this.mScrollDetector.setEnabled(true);
			}
			// Down and up are consumed. Move events return false but still reach the scroll
			// detector below.
			lResult = true;
		} else if (pSceneTouchEvent.isActionUp()) {
			this.mScrollDetector.setEnabled(false);
			if( mZoomCamera.getZoomFactor() == 1.0f ) {
				// Move the camera back to the center position when the zoom factor becomes 1.0
				mZoomCamera.setCenter(mCenterX, mCenterY);
			}
			lResult = true;
		}
		
		// Check drag movement (single finger touch), enabled only while zoomed
		this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		
		return lResult;
	}
	
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
	}
	
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		enableAccelerationSensor(this);
		
		// Update game start time again based on the paused time
		if( mGamePausedTimeMillis > 0 ) {
			// Add one more second of delay
			mGameStartTimeMillis += SystemClock.elapsedRealtime() - mGamePausedTimeMillis + THRESHOLD_RESUME_DELAY_TIME_MILLISEC;
		}
		
		// Resume collision detector and Ads
		mCollisionDetector.onResume();
		mWorkerAds.onResumeDevice();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		disableAccelerationSensor();

		// Pause Ads and collision detector
		mWorkerAds.onPauseDevice();
		mCollisionDetector.onPause();
		
		// Save the paused time for later process
		mGamePausedTimeMillis = SystemClock.elapsedRealtime();
	}

    @Override
    protected void onDestroy()
    {
    	// Ads are unloaded first and the workers stopped before being cleared. Exceptions are
    	// swallowed so super.onDestroy() always runs.
    	try {
			mWorkerAds.unloadGoogleAds();
    		terminateAllThreads();
			cleanupThreadWorkerClassObjects();
		} catch (Exception e) {
		}
        super.onDestroy();
    }
    
	////////////////////////////////////////////////////////////
	// Implemented ICallback
	////////////////////////////////////////////////////////////
	@Override
	public void notifyCallback(final MsgType pMsg, final float pX, final float pY, final int pIndexSprite, final int pIndexExplode) {
		// Callback from object thread for UI update
		mMutex.lock();
		try {
			switch (pMsg) {
			case DETACH_AND_ATTACH_BALL:
				// Detach the ball on the update thread and launch it again
				this.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// The touch area is unregistered before detach and dispose, so the
						// disposed ball receives no more touches.
						mScene.unregisterTouchArea(mBall[pIndexSprite]);
						mScene.detachChild(mBall[pIndexSprite]);
						mBall[pIndexSprite].dispose();
						mBall[pIndexSprite] = null;
						// The explosion plays where the callback reported the ball.
						mExplodeLauncher.setLocation(pX, pY);
						mExplodeLauncher.onResume();
						// The same slot index is relaunched, so the ball keeps its texture and
						// start position.
						mBallLauncher.setBallIndex(pIndexSprite);
						mBallLauncher.onResume();
					};
				});
				break;
				
			case DETACH_STRESS:
				// Detach the stress on the update thread
				this.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
			    		// Each side's live count is decremented by motion type before the refill
			    		// checks below, because those checks only fire when a count reaches
			    		// exactly zero.
			    		if ( mStress[pIndexSprite].mMotionType == MsgType.MOTION_UPDOWN_TOP ) {
			    			mStressCountTop--;
			    		} else if (mStress[pIndexSprite].mMotionType == MsgType.MOTION_UPDOWN_BOTTOM) {
			    			mStressCountBottom--;
			    		} else if (mStress[pIndexSprite].mMotionType == MsgType.MOTION_SIDE_LEFT) {
			    			mStressCountLeft--;
			    		} else if (mStress[pIndexSprite].mMotionType == MsgType.MOTION_SIDE_RIGHT) {
			    			mStressCountRight--;
			    		}
			    		mScene.detachChild(mStress[pIndexSprite]);
						mStress[pIndexSprite].dispose();
			    		mStress[pIndexSprite] = null;
			    		mExplodeLauncher.setLocation(pX, pY);	// Display explode animation
			    		mExplodeLauncher.onResume();
			    		
			    		// Trigger again if there is no stress running
						if( mStressCountTop == 0 ) {
							generateStressOnTop();
						}
						if( mStressCountBottom == 0 ) {
							generateStressOnBottom();
						}
						if( mStressCountLeft == 0 ) {
							generateStressOnLeftSide();
						}
						if( mStressCountRight == 0 ) {
							generateStressOnRightSide();
						}
						// Check game status
						if( mStressCountTop == 0 && mStressCountBottom == 0 && mStressCountLeft == 0 && mStressCountRight == 0 ) {
							// Each side can appear at most mGameLevel times. So once all four live
							// counts are zero, the game ends after 4 × level appearances: 4 at
							// level 1, 8 at level 2 (2 top + 2 bottom + 2 left + 2 right), and 12
							// at level 3.
							if( (mGameLevel == 1 && mStressDisplayedCountTop+mStressDisplayedCountBottom+mStressDisplayedCountLeft+mStressDisplayedCountRight >= 4) ||
							    (mGameLevel == 2 && mStressDisplayedCountTop+mStressDisplayedCountBottom+mStressDisplayedCountLeft+mStressDisplayedCountRight >= 8) ||
							    (mGameLevel == 3 && mStressDisplayedCountTop+mStressDisplayedCountBottom+mStressDisplayedCountLeft+mStressDisplayedCountRight >= 12) ) {
								mCollisionDetector.setGameOverStatus(true);
								mTextBalloon.setAlpha(0);
								mTextGameOver.setAlpha(1.0f);
							}
						}
					};
				});
				break;
				
			case DISPLAY_HIT_SCORE:
				// For this message pIndexSprite carries the score value, not a sprite index.
				mTotalScore += pIndexSprite;
				mBalloonTextLauncher.setLocation(pX, pY, String.valueOf(pIndexSprite));
				mBalloonTextLauncher.onResume();
				break;
			}
		} catch (Exception e) {
			Log.e("Robin", "Exception on MainActivity.notifyCallback(): " + e.getMessage());
			return;
		} finally {
			mMutex.unlock();
		}
	}

	////////////////////////////////////////////////////////////
	// User functions
	////////////////////////////////////////////////////////////

	/**
	 * Function: setAnimate all stresses
	 * @param pEnableAnimate - animate or not
	 */
	private void setAnimateAllStresses(boolean pEnableAnimate) {
		int i;
		for (i = 0; i < MAX_STRESS_COUNT; i++) {
			if( mStress[i] != null ) {
				mStress[i].setEnableAnimate(pEnableAnimate);
			}
		}
		
		// AnimatedStress
		for (i = 0; i < MAX_ANIMATED_STRESS_LAUNCH_COUNT; i++) {
			if( mAnimatedStress[i] != null ) {
				mAnimatedStress[i].setEnableAnimate(pEnableAnimate);
			}
		}
	}
	
	/**
	 * Function: Stop all balls
	 */
	private void stopAnimateAllBalls() {
		int i;
		for (i = 0; i < MAX_BALL_COUNT; i++) {
			if( mBall[i] != null ) {
				mBall[i].setSpeed(0, 0);
			}
		}
	}

	/**
	 * Function: Detach all stresses
	 */
	private void detachAllStresses() {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < MAX_STRESS_COUNT; i++) {
					if (mStress[i] != null) {
						mScene.detachChild(mStress[i]);
						mStress[i].dispose();
						mStress[i] = null;
					}
				}
			}
		});
	}

	/**
	 * Function: Detach all animated stresses
	 */
	public void detachAllAnimatedStresses() {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < MAX_ANIMATED_STRESS_LAUNCH_COUNT; i++) {
					if (mAnimatedStress[i] != null) {
						mScene.detachChild(mAnimatedStress[i]);
						mAnimatedStress[i].dispose();
						mAnimatedStress[i] = null;
					}
				}
			}
		});
	}

	/**
	 * Function: Detach all balls
	 */
	private void detachAllBalls() {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < MAX_BALL_COUNT; i++) {
					if (mBall[i] != null) {
						mScene.unregisterTouchArea(mBall[i]);
						mScene.detachChild(mBall[i]);
						mBall[i].dispose();
						mBall[i] = null;
					}
				}
			}
		});
	}
	
	/**
	 * Function: generate ball
	 */
	private void generateBall(int pBallIndex) {
		float lX;
		float lY;
		// A valid index relaunches that single ball; otherwise all balls of the level are created
		if (pBallIndex >= 0) {
			lX = mCenterX;
			lY = mCenterY;
			// Position the balls according to the game level
			if( mGameLevel == 2 ) {
				if( pBallIndex == 0 ) {
					// Level 2 centres the balls 0.6 widths either side of mCenterX. A 200 px ball
					// gives centres at mCenterX ± 120 and a 40 px gap.
					lX = mCenterX - (mBallTextureRegion[0].getWidth() * 0.6f);
				} else {
					lX = mCenterX + (mBallTextureRegion[1].getWidth() * 0.6f);
				}
			} else if (mGameLevel == 3 ) {
				if( pBallIndex == 0 ) {
					// Level 3 spaces centres 1.1 widths apart. A 200 px ball gives mCenterX - 220,
					// mCenterX and mCenterX + 220, with 20 px gaps.
					lX = mCenterX - (mBallTextureRegion[0].getWidth() * 1.1f);
				} else if ( pBallIndex == 1 ) {
					lX = mCenterX;
				} else {
					lX = mCenterX + (mBallTextureRegion[0].getWidth() * 1.1f);
				}
			}
			mBall[pBallIndex] = new Ball(lX, lY, mBallTextureRegion[pBallIndex], this.getVertexBufferObjectManager());
			// The height passed excludes the menu bar, e.g. 1920 - 90 = 1830.
			mBall[pBallIndex].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
			mBall[pBallIndex].registerMsgCallback(this);
			mScene.registerTouchArea(mBall[pBallIndex]);
			
			mBall[pBallIndex].mIndex = pBallIndex;
			
			mScene.attachChild(mBall[pBallIndex]);
		} else {
			// Single ball (Level 1)
			if( mGameLevel == 1 ) {
				lX = mCenterX;
				lY = mCenterY;
				mBall[0] = new Ball(lX, lY, mBallTextureRegion[0], this.getVertexBufferObjectManager());
				mBall[0].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
				mBall[0].registerMsgCallback(this);
				mScene.registerTouchArea(mBall[0]);
				
				mBall[0].mIndex = 0;
				
				mScene.attachChild(mBall[0]);
			} else if( mGameLevel == 2 ) {
				// Double balls (Level 2)
				lX = mCenterX - (mBallTextureRegion[0].getWidth() * 0.6f);
				lY = mCenterY;
				mBall[0] = new Ball(lX, lY, mBallTextureRegion[0], this.getVertexBufferObjectManager());
				mBall[0].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
				mBall[0].registerMsgCallback(this);
				mScene.registerTouchArea(mBall[0]);
				
				mBall[0].mIndex = 0;
				
				lX = mCenterX + (mBallTextureRegion[1].getWidth() * 0.6f);
				lY = mCenterY;
				mBall[1] = new Ball(lX, lY, mBallTextureRegion[1], this.getVertexBufferObjectManager());
				mBall[1].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
				mBall[1].registerMsgCallback(this);
				mScene.registerTouchArea(mBall[1]);

				mBall[1].mIndex = 1;
				
				mScene.attachChild(mBall[0]);
				mScene.attachChild(mBall[1]);
			} else if( mGameLevel == 3 ) {
				// Triple balls (Level 3)
				lX = mCenterX - (mBallTextureRegion[0].getWidth() * 1.1f);
				lY = mCenterY;
				mBall[0] = new Ball(lX, lY, mBallTextureRegion[0], this.getVertexBufferObjectManager());
				mBall[0].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
				mBall[0].registerMsgCallback(this);
				mScene.registerTouchArea(mBall[0]);
				
				mBall[0].mIndex = 0;
				
				lX = mCenterX;
				lY = mCenterY;
				mBall[1] = new Ball(lX, lY, mBallTextureRegion[1], this.getVertexBufferObjectManager());
				mBall[1].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
				mBall[1].registerMsgCallback(this);
				mScene.registerTouchArea(mBall[1]);

				mBall[1].mIndex = 1;
				
				lX = mCenterX + (mBallTextureRegion[0].getWidth() * 1.1f);
				lY = mCenterY;
				mBall[2] = new Ball(lX, lY, mBallTextureRegion[2], this.getVertexBufferObjectManager());
				mBall[2].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
				mBall[2].registerMsgCallback(this);
				mScene.registerTouchArea(mBall[2]);

				mBall[2].mIndex = 2;
				
				mScene.attachChild(mBall[0]);
				mScene.attachChild(mBall[1]);
				mScene.attachChild(mBall[2]);
			}
		}
	}

	/**
	 * Function: generate stress for top side
	 */
	private void generateStressOnTop() {
		int lMaxHitEndure;
		int lIndex;
		float lStressMarginX;
		float lStressMarginY;
		float lStressStartX = 0;
		
		// Generate stress on top side
		// Skip if stresses are still on top or the row was already shown as many times as the level number
		if( (mStressCountTop > 0) || ( (mGameLevel == 1) && (mStressDisplayedCountTop >= 1) ) || ( (mGameLevel == 2) && (mStressDisplayedCountTop >= 2) ) || ( (mGameLevel == 3) && (mStressDisplayedCountTop >= 3) ) ) {
			return;
		}
		// Fills a row from x = 0 rightward. Each step adds a 4–8.99 px gap and then the sprite
		// width, so the loop ends once the running x passes CAMERA_WIDTH or no top/bottom slot is
		// found.
		while (lStressStartX <= CAMERA_WIDTH) {
			lStressMarginX = 4 + (float)(Math.random() * 5);
			// Slots 0..79 belong to top and bottom. The slot number also picks the texture
			// stress(index+1).png.
			lIndex = (int)(Math.random() * 80);
			lIndex = getAvailableIndexStress(0, 79, lIndex);
			// Reached to the limit of Stress count array
			if ( lIndex < 0 ) {
				break;
			}
			lStressMarginY = 20 + (float)(Math.random() * 21);
			lMaxHitEndure = 3;
			
			lStressStartX += lStressMarginX;
			// The last sprite may overhang the right edge by up to THRESHOLD_ACCEPTABLE_SPARE_SIZE
			// (15 px). For example, with width 1080 a 100 px sprite starting at x = 1000 reaches
			// 1100 > 1095, so it is skipped. Its width is still added, which ends the row.
			if( (lStressStartX + mStressTextureRegion[lIndex].getWidth()) > (CAMERA_WIDTH + THRESHOLD_ACCEPTABLE_SPARE_SIZE) ) {
				lStressStartX += mStressTextureRegion[lIndex].getWidth();
				continue;
			}
			// Create Stress
			mStress[lIndex] = new Stress(lStressStartX + (mStressTextureRegion[lIndex].getWidth() * 0.5f), CAMERA_HEIGHT-mMenuHeight + (mStressTextureRegion[lIndex].getHeight() * 0.5f), mStressTextureRegion[lIndex], this.getVertexBufferObjectManager());
			mStress[lIndex].mMotionType = MsgType.MOTION_UPDOWN_TOP;
			// A negative y speed moves the row down, since scene y grows upward. The vertical step
			// is 20–40.99 px.
			mStress[lIndex].setSpeed(0, -lStressMarginY, mThresholdUpdownStressTime);
			mStress[lIndex].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
			mStress[lIndex].registerMsgCallback(this);
			mStress[lIndex].setMaxHitEndure(lMaxHitEndure);
			mStress[lIndex].setEnableAnimate(true);
			
			mStress[lIndex].mIndex = lIndex;
			
			mScene.attachChild(mStress[lIndex]);
			lStressStartX += mStressTextureRegion[lIndex].getWidth();
			mStressCountTop++;

			// Order of overlapping
			mStress[lIndex].setZIndex(0);
			mMenuRectangle.setZIndex(1);
			mTextScore.setZIndex(2);
			mButtonInfo.setZIndex(3);
			mButtonLevel1.setZIndex(4);
			mButtonLevel2.setZIndex(5);
			mButtonLevel3.setZIndex(6);
			mScene.sortChildren();
		}
		// Counted once per row, even if no free slot let the loop place any stress.
		mStressDisplayedCountTop++;
	}

	/**
	 * Function: generate stress for bottom side
	 */
	private void generateStressOnBottom() {
		int lMaxHitEndure;
		int lIndex;
		float lStressMarginX;
		float lStressMarginY;
		float lStressStartX = 0;
		
		// Generate stress at bottom side
		// Skip if stresses are still at bottom or the row was already shown as many times as the level number
		if( (mStressCountBottom > 0) || ( (mGameLevel == 1) && (mStressDisplayedCountBottom >= 1) ) || ( (mGameLevel == 2) && (mStressDisplayedCountBottom >= 2) ) || ( (mGameLevel == 3) && (mStressDisplayedCountBottom >= 3) ) ) {
			return;
		}
		while (lStressStartX <= CAMERA_WIDTH) {
			lStressMarginX = 4 + (float)(Math.random() * 5);
			lIndex = (int)(Math.random() * 80);
			lIndex = getAvailableIndexStress(0, 79, lIndex);
			// Reached to the limit of Stress count array
			if ( lIndex < 0 ) {
				break;
			}
			lStressMarginY = 20 + (float)(Math.random() * 21);
			lMaxHitEndure = 3;

			// Check horizontal(X) boundary
			lStressStartX += lStressMarginX;
			if( (lStressStartX + mStressTextureRegion[lIndex].getWidth()) > (CAMERA_WIDTH + THRESHOLD_ACCEPTABLE_SPARE_SIZE) ) {
				lStressStartX += mStressTextureRegion[lIndex].getWidth();
				continue;
			}
			
			// Create Stress
			mStress[lIndex] = new Stress(lStressStartX + (mStressTextureRegion[lIndex].getWidth() * 0.5f), -(mStressTextureRegion[lIndex].getHeight() * 0.5f) + MAX_ADS_HEIGHT, mStressTextureRegion[lIndex], this.getVertexBufferObjectManager());
			mStress[lIndex].mMotionType = MsgType.MOTION_UPDOWN_BOTTOM;
			mStress[lIndex].setSpeed(0, lStressMarginY, mThresholdUpdownStressTime);
			mStress[lIndex].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
			mStress[lIndex].registerMsgCallback(this);
			mStress[lIndex].setMaxHitEndure(lMaxHitEndure);
			mStress[lIndex].setEnableAnimate(true);
			
			mStress[lIndex].mIndex = lIndex;
			
			mScene.attachChild(mStress[lIndex]);
			lStressStartX += mStressTextureRegion[lIndex].getWidth();
			mStressCountBottom++;
		}
		mStressDisplayedCountBottom++;
	}

	/**
	 * Function: generate stress for left side
	 */
	private void generateStressOnLeftSide() {
		int lMaxHitEndure;
		int lIndex;
		int lSignDirection;
		
		// Generate stress at left side
		// Skip if a stress is still on the left or it was already shown as many times as the level number
		if( (mStressCountLeft > 0) || ( (mGameLevel == 1) && (mStressDisplayedCountLeft >= 1) ) || ( (mGameLevel == 2) && (mStressDisplayedCountLeft >= 2) ) || ( (mGameLevel == 3) && (mStressDisplayedCountLeft >= 3) ) ) {
			return;
		}
		
		// Skip if no index is available
		lIndex = (int)(Math.random() * MAX_SIDE_STRESS_COUNT) + 80;	// Get index from 80 to 99 for side stresses
		lIndex = getAvailableIndexStress(80, 99, lIndex);
		if ( lIndex < 0 ) {
			return;
		}
		
		lMaxHitEndure = 3;
		lSignDirection = (Math.random() < 0.5) ? -1 : 1;
		
		// Create Stress
		mStress[lIndex] = new Stress(0-(mStressTextureRegion[lIndex].getWidth() * 0.5f), mCenterY, mStressTextureRegion[lIndex], this.getVertexBufferObjectManager() );
		mStress[lIndex].mMotionType = MsgType.MOTION_SIDE_LEFT;
		mStress[lIndex].setSpeed(mThresholdSideStressDistanceX, mThresholdSideStressDistanceY * lSignDirection, mThresholdSideStressTime);
		mStress[lIndex].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
		mStress[lIndex].registerMsgCallback(this);
		mStress[lIndex].setMaxHitEndure(lMaxHitEndure);
		mStress[lIndex].setEnableAnimate(true);
		
		mStress[lIndex].mIndex = lIndex;
		
		mScene.attachChild(mStress[lIndex]);

		mStressCountLeft++;
		mStressDisplayedCountLeft++;
	}

	/**
	 * Function: generate stress for right side
	 */
	private void generateStressOnRightSide() {
		int lMaxHitEndure;
		int lIndex;
		int lSignDirection;
		
		// Generate stress at right side
		// Skip if a stress is still on the right or it was already shown as many times as the level number
		if( (mStressCountRight > 0) || ( (mGameLevel == 1) && (mStressDisplayedCountRight >= 1) ) || ( (mGameLevel == 2) && (mStressDisplayedCountRight >= 2) ) || ( (mGameLevel == 3) && (mStressDisplayedCountRight >= 3) ) ) {
			return;
		}
		
		// Skip if no index is available
		lIndex = (int)(Math.random() * MAX_SIDE_STRESS_COUNT) + 80;	// Get index from 80 to 99 for side stresses
		lIndex = getAvailableIndexStress(80, 99, lIndex);
		if ( lIndex < 0 ) {
			return;
		}
		
		lMaxHitEndure = 3;
		lSignDirection = (Math.random() < 0.5) ? -1 : 1;
		
		// Create Stress
		mStress[lIndex] = new Stress(CAMERA_WIDTH + (mStressTextureRegion[lIndex].getWidth() * 0.5f), mCenterY, mStressTextureRegion[lIndex], this.getVertexBufferObjectManager() );
		mStress[lIndex].mMotionType = MsgType.MOTION_SIDE_RIGHT;
		mStress[lIndex].setSpeed(-mThresholdSideStressDistanceX, mThresholdSideStressDistanceY * lSignDirection, mThresholdSideStressTime);
		mStress[lIndex].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
		mStress[lIndex].registerMsgCallback(this);
		mStress[lIndex].setMaxHitEndure(lMaxHitEndure);
		mStress[lIndex].setEnableAnimate(true);
		
		mStress[lIndex].mIndex = lIndex;
		
		mScene.attachChild(mStress[lIndex]);
		
		mStressCountRight++;
		mStressDisplayedCountRight++;
	}
	
	/**
	 * Function: Start thread to set ball
	 */
	private void startThreadBallLauncher() {
		mBallLauncher = new BallLauncher();
		mThreadBallLauncher = new Thread(mBallLauncher);
		mThreadBallLauncher.setPriority( Thread.NORM_PRIORITY );
		mThreadBallLauncher.start();
	}
	
	/**
	 * Function: Start thread to generate stresses on top and bottom side
	 */
	private void startThreadStressTopBottomLauncher() {
		mStressTopBottomLauncher = new StressTopBottomLauncher();
		mThreadStressTopBottomLauncher = new Thread(mStressTopBottomLauncher);
		mThreadStressTopBottomLauncher.setPriority( Thread.NORM_PRIORITY );
		mThreadStressTopBottomLauncher.start();
	}

	/**
	 * Function: Start thread to generate stresses on side (left and right)
	 */
	private void startThreadStressSideLauncher() {
		mStressSideLauncher = new StressSideLauncher();
		mThreadStressSideLauncher = new Thread(mStressSideLauncher);
		mThreadStressSideLauncher.setPriority( Thread.NORM_PRIORITY );
		mThreadStressSideLauncher.start();
	}
	
	/**
	 * Function: Start thread to generate animated stresses which can attack
	 */
	private void startThreadAnimatedStressLauncher() {
		mAnimatedStressLauncher = new AnimatedStressLauncher();
		mThreadAnimatedStressLauncher = new Thread(mAnimatedStressLauncher);
		mThreadAnimatedStressLauncher.setPriority( Thread.NORM_PRIORITY );
		mThreadAnimatedStressLauncher.start();
	}

	/**
	 * Function: Start thread to display balloon text
	 */
	private void startThreadBalloonTextLauncher() {
		mBalloonTextLauncher = new BalloonTextLauncher();
		mThreadBalloonTextLauncher = new Thread(mBalloonTextLauncher);
		mThreadBalloonTextLauncher.setPriority( Thread.NORM_PRIORITY );
		mThreadBalloonTextLauncher.start();
	}
	
	/**
	 * Function: Start thread to generate explode animation
	 */
	private void startThreadExplodeLauncher() {
		mExplodeLauncher = new ExplodeLauncher();
		mThreadExplodeLauncher = new Thread(mExplodeLauncher);
		mThreadExplodeLauncher.setPriority( Thread.NORM_PRIORITY );
		mThreadExplodeLauncher.start();
	}
	
	/**
	 * Function: Start thread to detect collision
	 */
	private void startThreadCollisionDetector() {
		mCollisionDetector = new CollisionDetector();
		mThreadCollisionDetector = new Thread(mCollisionDetector);
		mThreadCollisionDetector.setPriority( Thread.NORM_PRIORITY );
		mThreadCollisionDetector.start();
	}
	
	/**
	 * Function: Start thread to display ads panel
	 */
	private void startThreadAds() {
		mWorkerAds = new WorkerAds();
		mThreadAds = new Thread(mWorkerAds);
		mThreadAds.setPriority( Thread.NORM_PRIORITY );
		mThreadAds.start();
	}
	
	/**
	 * Function: Get random available index of mStress array
	 * Parameter: Range to search (pBegin and pEnd), pTrialIndex - Start trial search index
	 * Return: Available index, otherwise -1 for Error
	 */
	private int getAvailableIndexStress(int pBegin, int pEnd, int pTrialIndex) {
		int lIndex = -1;
		List<Integer> lRandomIndex = new ArrayList<Integer>();
		// A trial index outside 0..MAX_STRESS_COUNT-1 returns -1 without searching.
		if( pTrialIndex > (MAX_STRESS_COUNT-1) || pTrialIndex < 0 ) {
			return lIndex;
		}
		// A free trial slot is returned as is. Otherwise the inclusive range pBegin..pEnd is
		// visited in shuffled order and the scan stops at the first empty slot. For example, (80,
		// 99) covers the 20 side slots.
		if( mStress[pTrialIndex] != null ) {
			for (int i = pBegin; i <= pEnd; i++ ) {
				lRandomIndex.add(i);
			}
			Collections.shuffle(lRandomIndex);
			for (int i = pBegin; i <= pEnd; i++ ) {
				lIndex = lRandomIndex.get( i - pBegin );
				if( mStress[lIndex] == null ) {
					break;
				}
			}
		} else {
			lIndex = pTrialIndex;
		}
		return lIndex;
	}

	/**
	 * Function: Get random available index of mExplode array
	 * Parameter: pTrialIndex - Start trial search index
	 * Return: Available index, otherwise -1 for Error
	 */
	private int getAvailableIndexExplode( int pTrialIndex ) {
		int lIndex = -1;
		List<Integer> lRandomIndex = new ArrayList<Integer>();
		if( pTrialIndex > (MAX_EXPLODE_COUNT-1) || pTrialIndex < 0 ) {
			return lIndex;
		}
		if( mExplode[pTrialIndex] != null ) {
			for (int i = 0; i < MAX_EXPLODE_COUNT; i++) {
				lRandomIndex.add(i);
			}
			Collections.shuffle(lRandomIndex);
			for (int i = 0; i < MAX_EXPLODE_COUNT; i++) {
				lIndex = lRandomIndex.get(i);
				if( mExplode[lIndex] == null ) {
					break;
				}
				// This is reset after each occupied slot, so when all ten slots are taken the
				// method returns -1 and ExplodeLauncher skips that explosion.
				lIndex = -1;
			}
		} else {
			lIndex = pTrialIndex;
		}
		return lIndex;
	}
	
	/**
	 * Function: Check collision
	 */
	private void checkCollision() {
		int i, j, k;
		float lA_SpeedX, lA_SpeedY, lB_SpeedX, lB_SpeedY;
		
		for (i = 0; i < MAX_BALL_COUNT; i++) {
			if( mBall[i] != null ) {
				for (j = 0; j < MAX_STRESS_COUNT; j++) {
					if( mStress[j] != null ) {
						if( mBall[i].collidesWith( mStress[j] ) ) {
							lA_SpeedX = mStress[j].getSpeedX();
							lA_SpeedY = mStress[j].getSpeedY();
							// IF Stress is not colliding with ball THEN =====> Let Stress know colliding with ball
							if( !mStress[j].mIsColliding ) {
								// Inform Stress that it is colliding with ball
								// IF Stress reports the hit THEN ===> reduce the ball size
								if( mStress[j].notifyHitByBall() ) {
									// Reduce ball size due to hit
									mBall[i].reduceBallSize();
								}
								// Block the ball from colliding with Stress
								mBall[i].notifyCollisionWithWallStress(j, mStress[j].getWidth(), mStress[j].getHeight());
								// A standing ball takes over the Stress speed
								if( mBall[i].getSpeedX() == 0 && mBall[i].getSpeedY() == 0 ) {
									mBall[i].notifyCollision(lA_SpeedX, lA_SpeedY);
								}
								// Marks the contact so the hit counts only once. A pass where this
								// ball no longer overlaps the stress clears the flag.
								mStress[j].mIsColliding = true;
							}
							// Stops at the first stress this ball overlaps, so stresses after j
							// are not examined for this ball during this pass.
							break;
						} else {
							// Restore from collision flag
							mStress[j].mIsColliding = false;
						}
					}
				}
				// Check collision of AnimatedStress
				for (k = 0; k < MAX_ANIMATED_STRESS_LAUNCH_COUNT; k++) {
					if( mAnimatedStress[k] != null ) {
						if( mBall[i].collidesWith( mAnimatedStress[k] ) ) {
							if( mAnimatedStress[k].mIsColliding == false ) {
								mAnimatedStress[k].notifyHitByBall();
								lA_SpeedX = mAnimatedStress[k].getSpeedX();
								lA_SpeedY = mAnimatedStress[k].getSpeedY();
								lB_SpeedX = mBall[i].getSpeedX();
								lB_SpeedY = mBall[i].getSpeedY();
								// Notify ball and AnimatedStress each other to determine movements of both objects
								mBall[i].notifyCollision(lA_SpeedX, lA_SpeedY);
								mAnimatedStress[k].notifyCollision(lB_SpeedX, lB_SpeedY);
								
								// Mark both objects' colliding flag
								mAnimatedStress[k].mIsColliding = true;
								mBall[i].mIsColliding = true;
							} else {
								// Push a moving ball and the AnimatedStress apart while they still overlap
								if( mBall[i].getSpeedX() != 0 && mBall[i].getSpeedY() != 0 ) {
									// The animated stress gets +2 × THRESHOLD_OVERLAP_AVOID_SPEED
									// on both axes and the ball gets
									// −THRESHOLD_OVERLAP_AVOID_SPEED on both axes, so they
									// separate diagonally in opposite directions.
									mAnimatedStress[k].setSpeed( THRESHOLD_OVERLAP_AVOID_SPEED*2, THRESHOLD_OVERLAP_AVOID_SPEED*2 );
									mBall[i].setSpeed( -THRESHOLD_OVERLAP_AVOID_SPEED, -THRESHOLD_OVERLAP_AVOID_SPEED );
								}
							}
						}
					}
				}				
			}
		}
		
		// Level 2: Balls collision
		if( mGameLevel == 2 ) {
			// Ball0 and Ball1
			if( mBall[0] != null && mBall[1] != null ) {
				if( mBall[0].collidesWith(mBall[1]) ) {
					// Speeds are exchanged only on first contact. While the balls still overlap,
					// the lower-index ball is pushed left and the other right at
					// THRESHOLD_OVERLAP_AVOID_SPEED.
					if( mBall[0].mIsColliding == false && mBall[1].mIsColliding == false ) {
						lA_SpeedX = mBall[0].getSpeedX();
						lA_SpeedY = mBall[0].getSpeedY();
						lB_SpeedX = mBall[1].getSpeedX();
						lB_SpeedY = mBall[1].getSpeedY();
						// Notify both objects each other to determine their movements
						mBall[0].notifyCollision(lB_SpeedX, lB_SpeedY);
						mBall[1].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mBall[0].mIsColliding = true;
						mBall[1].mIsColliding = true;
					} else {
						mBall[0].setSpeed( -THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
						mBall[1].setSpeed( THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
					}
				}
			}

			// AnimatedStress0 and AnimatedStress1
			if( mAnimatedStress[0] != null && mAnimatedStress[1] != null ) {
				if( mAnimatedStress[0].collidesWith(mAnimatedStress[1]) ) {
					if( mAnimatedStress[0].mIsColliding == false && mAnimatedStress[1].mIsColliding == false ) {
						lA_SpeedX = mAnimatedStress[0].getSpeedX();
						lA_SpeedY = mAnimatedStress[0].getSpeedY();
						lB_SpeedX = mAnimatedStress[1].getSpeedX();
						lB_SpeedY = mAnimatedStress[1].getSpeedY();
						// Notify both objects each other to determine their movements
						mAnimatedStress[0].notifyCollision(lB_SpeedX, lB_SpeedY);
						mAnimatedStress[1].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mAnimatedStress[0].mIsColliding = true;
						mAnimatedStress[1].mIsColliding = true;
					} else {
						// Overlapping animated stresses are pushed apart horizontally at
						// mAnimatedStressSpeedX, lower index to the left.
						mAnimatedStress[0].setSpeed( -mAnimatedStressSpeedX, 0 );
						mAnimatedStress[1].setSpeed( mAnimatedStressSpeedX, 0 );
					}
				}
			}
			
		} else if( mGameLevel == 3 ) {
			// Level 3: Balls vs Balls, AnimatedStress vs AnimatedStress
			// 3-1. Balls Collision
			if( mBall[0] != null && mBall[1] != null && mBall[2] != null ) {
				// Ball0 and Ball1
				if( mBall[0].collidesWith(mBall[1]) ) {
					if( mBall[0].mIsColliding == false && mBall[1].mIsColliding == false ) {
						lA_SpeedX = mBall[0].getSpeedX();
						lA_SpeedY = mBall[0].getSpeedY();
						lB_SpeedX = mBall[1].getSpeedX();
						lB_SpeedY = mBall[1].getSpeedY();
						// Notify both objects each other to determine their movements
						mBall[0].notifyCollision(lB_SpeedX, lB_SpeedY);
						mBall[1].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mBall[0].mIsColliding = true;
						mBall[1].mIsColliding = true;
					} else {
						mBall[0].setSpeed( -THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
						mBall[1].setSpeed( THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
					}
				}
				
				// Ball0 and Ball2
				if( mBall[0].collidesWith(mBall[2]) ) {
					if( mBall[0].mIsColliding == false && mBall[2].mIsColliding == false ) {
						lA_SpeedX = mBall[0].getSpeedX();
						lA_SpeedY = mBall[0].getSpeedY();
						lB_SpeedX = mBall[2].getSpeedX();
						lB_SpeedY = mBall[2].getSpeedY();
						// Notify both objects each other to determine their movements
						mBall[0].notifyCollision(lB_SpeedX, lB_SpeedY);
						mBall[2].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mBall[0].mIsColliding = true;
						mBall[2].mIsColliding = true;
					} else {
						mBall[0].setSpeed( -THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
						mBall[2].setSpeed( THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
					}
				}

				// Ball1 and Ball2
				if( mBall[1].collidesWith(mBall[2]) ) {
					if( mBall[1].mIsColliding == false && mBall[2].mIsColliding == false ) {
						lA_SpeedX = mBall[1].getSpeedX();
						lA_SpeedY = mBall[1].getSpeedY();
						lB_SpeedX = mBall[2].getSpeedX();
						lB_SpeedY = mBall[2].getSpeedY();
						// Notify both objects each other to determine their movements
						mBall[1].notifyCollision(lB_SpeedX, lB_SpeedY);
						mBall[2].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mBall[1].mIsColliding = true;
						mBall[2].mIsColliding = true;
					} else {
						mBall[1].setSpeed( -THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
						mBall[2].setSpeed( THRESHOLD_OVERLAP_AVOID_SPEED, 0 );
					}
				}
			}

			// 3-2. AnimatedStress Collision
			if( mAnimatedStress[0] != null && mAnimatedStress[1] != null && mAnimatedStress[2] != null ) {
				// AnimatedStress0 and AnimatedStress1
				if( mAnimatedStress[0].collidesWith(mAnimatedStress[1]) ) {
					if( mAnimatedStress[0].mIsColliding == false && mAnimatedStress[1].mIsColliding == false ) {
						lA_SpeedX = mAnimatedStress[0].getSpeedX();
						lA_SpeedY = mAnimatedStress[0].getSpeedY();
						lB_SpeedX = mAnimatedStress[1].getSpeedX();
						lB_SpeedY = mAnimatedStress[1].getSpeedY();
						// Notify both objects each other to determine their movements
						mAnimatedStress[0].notifyCollision(lB_SpeedX, lB_SpeedY);
						mAnimatedStress[1].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mAnimatedStress[0].mIsColliding = true;
						mAnimatedStress[1].mIsColliding = true;
					} else {
						mAnimatedStress[0].setSpeed( -mAnimatedStressSpeedX, 0 );
						mAnimatedStress[1].setSpeed( mAnimatedStressSpeedX, 0 );
					}
				}
					
				// AnimatedStress0 and AnimatedStress2
				if( mAnimatedStress[0].collidesWith(mAnimatedStress[2]) ) {
					if( mAnimatedStress[0].mIsColliding == false && mAnimatedStress[2].mIsColliding == false ) {
						lA_SpeedX = mAnimatedStress[0].getSpeedX();
						lA_SpeedY = mAnimatedStress[0].getSpeedY();
						lB_SpeedX = mAnimatedStress[2].getSpeedX();
						lB_SpeedY = mAnimatedStress[2].getSpeedY();
						// Notify both objects each other to determine their movements
						mAnimatedStress[0].notifyCollision(lB_SpeedX, lB_SpeedY);
						mAnimatedStress[2].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mAnimatedStress[0].mIsColliding = true;
						mAnimatedStress[2].mIsColliding = true;
					} else {
						mAnimatedStress[0].setSpeed( -mAnimatedStressSpeedX, 0 );
						mAnimatedStress[2].setSpeed( mAnimatedStressSpeedX, 0 );
					}
				}

				// AnimatedStress1 and AnimatedStress2
				if( mAnimatedStress[1].collidesWith(mAnimatedStress[2]) ) {
					if( mAnimatedStress[1].mIsColliding == false && mAnimatedStress[2].mIsColliding == false ) {
						lA_SpeedX = mAnimatedStress[1].getSpeedX();
						lA_SpeedY = mAnimatedStress[1].getSpeedY();
						lB_SpeedX = mAnimatedStress[2].getSpeedX();
						lB_SpeedY = mAnimatedStress[2].getSpeedY();
						// Notify both objects each other to determine their movements
						mAnimatedStress[1].notifyCollision(lB_SpeedX, lB_SpeedY);
						mAnimatedStress[2].notifyCollision(lA_SpeedX, lA_SpeedY);
						
						// Mark both objects' colliding flag
						mAnimatedStress[1].mIsColliding = true;
						mAnimatedStress[2].mIsColliding = true;
					} else {
						mAnimatedStress[1].setSpeed( -mAnimatedStressSpeedX, 0 );
						mAnimatedStress[2].setSpeed( mAnimatedStressSpeedX, 0 );
					}
				}
			}
		}
		
		// Restore collision flags of objects which no longer collide with any other object
		if( mGameLevel == 1 ) {
			// Flags are only cleared while every ball and animated stress of the current level
			// exists. During a relaunch they stay set.
			if( mBall[0] != null && mAnimatedStress[0] != null ) {
				// IF Ball0 does not hit any AnimatedStress THEN ===> mark not-hit
				if( mBall[0].collidesWith(mAnimatedStress[0]) == false ) {
					mBall[0].mIsColliding = false;
					mAnimatedStress[0].mIsColliding = false;
				}
			}
		} else if( mGameLevel == 2 ) {
			if( mBall[0] != null && mBall[1] != null && mAnimatedStress[0] != null && mAnimatedStress[1] != null ) {
				// IF Ball0 does not hit any AnimatedStress and Ball THEN ===> mark not-hit
				if( mBall[0].collidesWith(mBall[1]) == false && mBall[0].collidesWith(mAnimatedStress[0]) == false && mBall[0].collidesWith(mAnimatedStress[1]) == false ) {
					mBall[0].mIsColliding = false;
				}
				
				// IF Ball1 does not hit any AnimatedStress and Ball THEN ===> mark not-hit
				if( mBall[1].collidesWith(mBall[0]) == false && mBall[1].collidesWith(mAnimatedStress[0]) == false && mBall[1].collidesWith(mAnimatedStress[1]) == false ) {
					mBall[1].mIsColliding = false;
				}

				// IF Animatedstress0 does not hit any Ball and Animatedstress THEN ===> mark not-hit
				if( mAnimatedStress[0].collidesWith(mBall[0]) == false && mAnimatedStress[0].collidesWith(mBall[1]) == false && mAnimatedStress[0].collidesWith(mAnimatedStress[1]) == false ) {
					mAnimatedStress[0].mIsColliding = false;
				}

				// IF Animatedstress1 does not hit any Ball and Animatedstress THEN ===> mark not-hit
				if( mAnimatedStress[1].collidesWith(mBall[0]) == false && mAnimatedStress[1].collidesWith(mBall[1]) == false && mAnimatedStress[1].collidesWith(mAnimatedStress[0]) == false ) {
					mAnimatedStress[1].mIsColliding = false;
				}
			}
		} else if( mGameLevel == 3 ) {
			if( mBall[0] != null && mBall[1] != null && mBall[2] != null && mAnimatedStress[0] != null && mAnimatedStress[1] != null && mAnimatedStress[2] != null ) {
				// IF Ball0 does not hit any AnimatedStress and Ball THEN ===> mark not-hit
				if( mBall[0].collidesWith(mBall[1]) == false && mBall[0].collidesWith(mBall[2]) == false && mBall[0].collidesWith(mAnimatedStress[0]) == false && mBall[0].collidesWith(mAnimatedStress[1]) == false && mBall[0].collidesWith(mAnimatedStress[2]) == false ) {
					mBall[0].mIsColliding = false;
				}
				
				// IF Ball1 does not hit any AnimatedStress and Ball THEN ===> mark not-hit
				if( mBall[1].collidesWith(mBall[0]) == false && mBall[1].collidesWith(mBall[2]) == false && mBall[1].collidesWith(mAnimatedStress[0]) == false && mBall[1].collidesWith(mAnimatedStress[1]) == false && mBall[1].collidesWith(mAnimatedStress[2]) == false ) {
					mBall[1].mIsColliding = false;
				}

				// IF Ball2 does not hit any AnimatedStress and Ball THEN ===> mark not-hit
				if( mBall[2].collidesWith(mBall[0]) == false && mBall[2].collidesWith(mBall[1]) == false && mBall[2].collidesWith(mAnimatedStress[0]) == false && mBall[2].collidesWith(mAnimatedStress[1]) == false && mBall[2].collidesWith(mAnimatedStress[2]) == false ) {
					mBall[2].mIsColliding = false;
				}

				// IF Animatedstress0 does not hit any Ball and Animatedstress THEN ===> mark not-hit
				if( mAnimatedStress[0].collidesWith(mBall[0]) == false && mAnimatedStress[0].collidesWith(mBall[1]) == false && mAnimatedStress[0].collidesWith(mBall[2]) == false && mAnimatedStress[0].collidesWith(mAnimatedStress[1]) == false && mAnimatedStress[0].collidesWith(mAnimatedStress[2]) == false ) {
					mAnimatedStress[0].mIsColliding = false;
				}

				// IF Animatedstress1 does not hit any Ball and Animatedstress THEN ===> mark not-hit
				if( mAnimatedStress[1].collidesWith(mBall[0]) == false && mAnimatedStress[1].collidesWith(mBall[1]) == false && mAnimatedStress[1].collidesWith(mBall[2]) == false && mAnimatedStress[1].collidesWith(mAnimatedStress[0]) == false && mAnimatedStress[1].collidesWith(mAnimatedStress[2]) == false ) {
					mAnimatedStress[1].mIsColliding = false;
				}

				// IF Animatedstress2 does not hit any Ball and Animatedstress THEN ===> mark not-hit
				if( mAnimatedStress[2].collidesWith(mBall[0]) == false && mAnimatedStress[2].collidesWith(mBall[1]) == false && mAnimatedStress[2].collidesWith(mBall[2]) == false && mAnimatedStress[2].collidesWith(mAnimatedStress[0]) == false && mAnimatedStress[2].collidesWith(mAnimatedStress[1]) == false ) {
					mAnimatedStress[2].mIsColliding = false;
				}
			}
		}
	}

	/**
	 * Function: Set score on text score object
	 * Parameter: pText - Text string for score
	 */
	private void setTextScore( String pText ) {
		if( mTextScore == null ) {
			return;
		} else {
			// Limit the text length to the space reserved in the score text
			if( pText.length() > (TEXT_SCORE_PREFIX.length() + 16) ) {
				return;
			} else {
				mTextScore.setText(TEXT_SCORE_PREFIX + pText);
				// Keep the text left-aligned as its width changes
				mTextScore.setPosition( mTextScore.getWidth() * 0.5f, CAMERA_HEIGHT-mMenuHeight*0.5f );
			}
		}
	}

	/**
	 * Function: Button clicked (touched) event
	 * Parameter: pButtonSprite: Button Sprite object, pTouchAreaLocalX: Touched X position in relative to the button, pTouchAreaLocalY: Touched Y position in relative to the button 
	 */
	@Override
	public void onClick(ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		// Clear possible Game Over text
		mTextBalloon.setAlpha(0);
		mTextGameOver.setAlpha(0);
		
		// The Game Over and balloon texts above are cleared even when the click is rejected.
		if( mIsProcessing == true ) {
			toastOnUiThread("The process already started.", Toast.LENGTH_SHORT);
			return;
		}
		
		if( pButtonSprite.equals(mButtonInfo) ) {
			mWorkerAds.unloadGoogleAds();
			toastOnUiThread("Stress Ball 123  v" + mVersion +
					"\nCopyright (c) 2014 by Robin Hale" +
					"\n\nTo stop moving balls:\n    Tap anywhere on the screen" +
					"\nThe number of times Stress appear:\n    Level 1: 1\n    Level 2: 2\n    Level 3: 3\n", Toast.LENGTH_LONG);
			mWorkerAds.loadGoogleAds();
		} else if( pButtonSprite.equals(mButtonLevel3) ) {
			mGameLevel = 3;
			resetGameScene();
			toastOnUiThread("Level 3", Toast.LENGTH_SHORT);
		} else if( pButtonSprite.equals(mButtonLevel2) ) {
			mGameLevel = 2;
			resetGameScene();
			toastOnUiThread("Level 2", Toast.LENGTH_SHORT);
		} else if( pButtonSprite.equals(mButtonLevel1) ) {
			mGameLevel = 1;
			resetGameScene();
			toastOnUiThread("Level 1", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Function: Display menu
	 */
	private void displayMenu() {

		if( mMenuRectangle == null ) {
			
			// Create rectangle
			mMenuRectangle = new Rectangle(CAMERA_WIDTH/2, CAMERA_HEIGHT-mMenuHeight*0.5f, CAMERA_WIDTH, mMenuHeight, this.getVertexBufferObjectManager());
			mMenuRectangle.setColor(0.6078f, 0.3647f, 1.0f);
			mScene.attachChild(mMenuRectangle);

			// Create Score text
			mTextScore = new Text(30, CAMERA_HEIGHT-mMenuHeight*0.5f, mFontScore, TEXT_SCORE_PREFIX + "0                      ", this.getVertexBufferObjectManager());
			// A centre at 0.51 × width places the text's left edge just right of x = 0.
			mTextScore.setPosition(mTextScore.getWidth() * 0.51f, CAMERA_HEIGHT-mMenuHeight*0.5f);
			mScene.attachChild(mTextScore);
			
			// Create Button - Info
			mButtonInfo = new ButtonSprite(CAMERA_WIDTH - mButtonTiledTextureRegion[0].getWidth()*0.7f, CAMERA_HEIGHT-mMenuHeight*0.5f, mButtonTiledTextureRegion[0], this.getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonInfo);
			mScene.attachChild(mButtonInfo);

			// Create Button - Level 3
			mButtonLevel3 = new ButtonSprite(mButtonInfo.getX()-mButtonInfo.getWidth()*1.35f, CAMERA_HEIGHT-mMenuHeight*0.5f, mButtonTiledTextureRegion[3], this.getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonLevel3);
			mScene.attachChild(mButtonLevel3);
			
			// Create Button - Level 2
			mButtonLevel2 = new ButtonSprite(mButtonLevel3.getX()-mButtonLevel3.getWidth()*1.35f, CAMERA_HEIGHT-mMenuHeight*0.5f, mButtonTiledTextureRegion[2], this.getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonLevel2);
			mScene.attachChild(mButtonLevel2);

			// Create Button - Level 1
			mButtonLevel1 = new ButtonSprite(mButtonLevel2.getX()-mButtonLevel2.getWidth()*1.35f, CAMERA_HEIGHT-mMenuHeight*0.5f, mButtonTiledTextureRegion[1], this.getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonLevel1);
			mScene.attachChild(mButtonLevel1);

			// Create TextAdsPanel
			mTextAdsPanel = new Text(mCenterX, 40, mFontAdsPanel, "Ads panel - Stress Ball 123 v" + mVersion, this.getVertexBufferObjectManager());
			mTextAdsPanel.setPosition( mTextAdsPanel.getX(), mTextAdsPanel.getY() + mTextAdsPanel.getHeight() * 0.5f );	// Shift the text up by half its height
			mScene.attachChild(mTextAdsPanel);
			
		}
	}

	/**
	 * Function: Terminate threads of thread worker class and set them to null
	 */
	private void terminateAllThreads() {
		if( mCollisionDetector != null ) {
			mCollisionDetector.terminateThreadFunc();
			try {
				// Workers block in wait() or sleep(). The interrupt raises InterruptedException,
				// which each run loop catches before re-checking its terminate flag, so join() can
				// return.
				mThreadCollisionDetector.interrupt();
				mThreadCollisionDetector.join();
				mThreadCollisionDetector = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if( mBalloonTextLauncher != null ) {
			mBalloonTextLauncher.terminateThreadFunc();
			try {
				mThreadBalloonTextLauncher.interrupt();
				mThreadBalloonTextLauncher.join();
				mThreadBalloonTextLauncher = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if( mExplodeLauncher != null ) {
			mExplodeLauncher.terminateThreadFunc();
			// Explosions are queued for detach while the update thread still runs.
			mExplodeLauncher.detachAllExplodes();
			try {
				mThreadExplodeLauncher.interrupt();
				mThreadExplodeLauncher.join();
				mThreadExplodeLauncher = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if( mStressSideLauncher != null ) {
			mStressSideLauncher.terminateThreadFunc();
			try {
				mThreadStressSideLauncher.interrupt();
				mThreadStressSideLauncher.join();
				mThreadStressSideLauncher = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if( mStressTopBottomLauncher != null ) {
			mStressTopBottomLauncher.terminateThreadFunc();
			try {
				mThreadStressTopBottomLauncher.interrupt();
				mThreadStressTopBottomLauncher.join();
				mThreadStressTopBottomLauncher = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if( mBallLauncher != null ) {
			mBallLauncher.terminateThreadFunc();
			try {
				mThreadBallLauncher.interrupt();
				mThreadBallLauncher.join();
				mThreadBallLauncher = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if( mAnimatedStressLauncher != null ) {
			mAnimatedStressLauncher.terminateThreadFunc();
			try {
				mThreadAnimatedStressLauncher.interrupt();
				mThreadAnimatedStressLauncher.join();
				mThreadAnimatedStressLauncher = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Terminate Ads thread last
		if( mWorkerAds != null ) {
			mWorkerAds.terminateThreadFunc();
			if( mThreadAds != null ) {
				mThreadAds.interrupt();
				try {
					mThreadAds.join();
				} catch (InterruptedException e) {
				}
				mThreadAds = null;
			}
			mWorkerAds = null;
		}
	}

	/**
	 * Function: Set thread worker class objects as null
	 */
	private void cleanupThreadWorkerClassObjects() {
		mCollisionDetector = null;
		mBalloonTextLauncher = null;
		mExplodeLauncher = null;
		mStressTopBottomLauncher = null;
		mStressSideLauncher = null;
		mBallLauncher = null;
		mAnimatedStressLauncher = null;
	}
	
	/**
	 * Function: Reset game scene
	 */
	private void resetGameScene() {
		// While set, onClick() rejects further button clicks.
		mIsProcessing = true;
		
		mStressCountBottom = 0;
		mStressCountLeft = 0;
		mStressCountRight = 0;
		mStressCountTop = 0;
		mStressDisplayedCountBottom = 0;
		mStressDisplayedCountLeft = 0;
		mStressDisplayedCountRight = 0;
		mStressDisplayedCountTop = 0;
		mTotalScore = 0;

		// Reset game start time by level changes
		mGamePausedTimeMillis = 0;
		mGameStartTimeMillis = SystemClock.elapsedRealtime();
		// Clears a previous game over so the score/time display updates again.
		mCollisionDetector.setGameOverStatus(false);
		setTextScore("0");
		
		try {
			stopAnimateAllBalls();
			setAnimateAllStresses(false);
			detachAllStresses();
			detachAllBalls();
			detachAllAnimatedStresses();
			// Gives the detach runnables queued above time to run on the update thread before the
			// launchers start refilling the same arrays.
			Thread.sleep(NORMAL_DELAY_TIME_FOR_THREAD_RUN_MILLISEC);
			mStressTopBottomLauncher.onResume();
			// -1 makes the launcher build the whole ball set for the new level instead of a single
			// ball.
			mBallLauncher.setBallIndex(-1);
			mBallLauncher.onResume();
			mAnimatedStressLauncher.onResume();
			mStressSideLauncher.onResume();
		} catch (InterruptedException e) {
			Log.d("Robin", "Interrupted on resetGameScene()");
		}
		
		mIsProcessing = false;
	}
	
	////////////////////////////////////////////////////////////////
	// Implements for ScrollDetector
	////////////////////////////////////////////////////////////////
	@Override
	public void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		float cameraZoomFactor = mZoomCamera.getZoomFactor();
		// Dividing by the zoom factor turns finger distance into scene distance. At zoom 2, a 100
		// px drag moves the camera centre 50 units.
		mZoomCamera.offsetCenter(-pDistanceX / cameraZoomFactor, pDistanceY / cameraZoomFactor);
	}
	@Override
	public void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		float cameraZoomFactor = mZoomCamera.getZoomFactor();
		mZoomCamera.offsetCenter(-pDistanceX / cameraZoomFactor, pDistanceY / cameraZoomFactor);
	}
	@Override
	public void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		float cameraZoomFactor = mZoomCamera.getZoomFactor();
		mZoomCamera.offsetCenter(-pDistanceX / cameraZoomFactor, pDistanceY / cameraZoomFactor);
	}

	////////////////////////////////////////////////////////////////
	// Implements for PinchZoomDetector
	////////////////////////////////////////////////////////////////
	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent) {
		mPinchZoomStartedCameraZoomFactor = mZoomCamera.getZoomFactor();
	}

	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
		// Zoom is relative to the factor at pinch start. Starting at 1.5, a detector factor of 2
		// gives 3.0.
		mZoomCamera.setZoomFactor(mPinchZoomStartedCameraZoomFactor * pZoomFactor);
	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
		float lNewZoomFactor = mPinchZoomStartedCameraZoomFactor * pZoomFactor;
		// Full HD screens do not zoom out below 1.0
		if( lNewZoomFactor < 1 && mIsFHDScreenSize ) {
			lNewZoomFactor = 1;
		}
		mZoomCamera.setZoomFactor(lNewZoomFactor);
		// Only an exact 1.0 re-centres the camera. Non-Full-HD screens can finish below 1.0 and
		// keep their offset.
		if( lNewZoomFactor == 1 ) {
			// Move the camera back to the center position when the zoom factor becomes 1.0
			mZoomCamera.setCenter(mCenterX, mCenterY);
		}
	}

	////////////////////////////////////////////////////////////
	// Worker class (Thread)
	////////////////////////////////////////////////////////////
	
	
	private class CollisionDetector implements Runnable {
		private boolean mTerminatedThread = false;
		private boolean mIsGameOver = false;
		private boolean mPaused = false;
		private Object mPauseLock = new Object();

		public CollisionDetector() {
		}
		
		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}
		
		public void setGameOverStatus(boolean pGameOver) {
	    	mIsGameOver = pGameOver;
		}
		
		public void onPause() {
			synchronized (mPauseLock) {
				mPaused = true;
			}
		}
		
		public void onResume() {
			synchronized (mPauseLock) {
				mPaused = false;
				mPauseLock.notifyAll();
			}
		}
		
		@Override
		public void run() {
			while( mTerminatedThread == false ) {
				try {
					synchronized (mPauseLock) {
						// onPause() sets the flag, and onResume() clears it and wakes this wait.
						if( mPaused == true ) {
							mPauseLock.wait();
						}
					}
					// Limits collision checks and score updates to at most one every 20 ms.
					Thread.sleep(20);
					// The update thread detaches objects from the arrays under the engine lock
					Engine.EngineLock lEngLock = mEngine.getEngineLock();
					lEngLock.lock();
					try {
						checkCollision();
					} finally {
						lEngLock.unlock();
					}
					// After game over the score/time text is no longer updated, so the final
					// values stay on screen.
					if( mIsGameOver == false ) {
						String lText = String.valueOf(mTotalScore);
						long lTime = SystemClock.elapsedRealtime() - mGameStartTimeMillis;
						// Convert millisecond to seconds and minutes
						long lSeconds = (lTime/1000) % 60;
						long lMinutes = lTime/60000;
				        if( lMinutes > 0 ) {
			        		if( lMinutes > 999 ) {
			        			lText += "/+1000min...";
			        		} else {
			        			lText += "/" + String.valueOf(lMinutes) + "min " + String.valueOf(lSeconds) + "sec";
			        		}
				        } else {
			        		lText += "/" + String.valueOf(lSeconds) + "sec";
				        }
						setTextScore(lText);
					}
				} catch (InterruptedException e) {
					Log.d("Robin", "Interrupted on CollisionDetector.run()");
				} catch (Exception e) {
					Log.e("Robin", "Exception on CollisionDetector.run(): " + e.getMessage());
				}
			}
		}
	}
	
	private class BalloonTextLauncher implements Runnable {
		private boolean mTerminatedThread = false;
		private float mX = mCenterX;
		private float mY = mCenterY;
		private String mStrScore = "100";
		private Object mPauseLock = new Object();

		public BalloonTextLauncher() {
		}

		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}

		public void onResume() {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		}
		
		public void setLocation(float pX, float pY, String pText) {
			mX = pX;
			mY = pY;
			mStrScore = "";
			// Text longer than 10 characters is replaced by an empty string. parseInt below
			// expects the plain decimal string that callers build with String.valueOf().
			if( pText.length() <= 10) {
				mStrScore = pText;
			}
			int lScore = Integer.parseInt(pText);
			// Colour bands by score: up to 100 red, 101–300 brown, 301–500 pink, 501–700 blue,
			// 701–930 green, above that orange.
			if( lScore <= 100 ) {
				mTextBalloon.setColor(0.88627f, 0.07451f, 0.18824f);	// Red
			} else if ( lScore <= 300 ) {
				mTextBalloon.setColor(0.62352f, 0.39607f, 0.10588f);	// Brown
			} else if ( lScore <= 500 ) {
				mTextBalloon.setColor(0.91372f, 0.09019f, 0.51764f);	// Pink
			} else if ( lScore <= 700 ) {
				mTextBalloon.setColor(0.17647f, 0.15686f, 0.97647f);	// Blue
			} else if ( lScore <= 930 ) {
				mTextBalloon.setColor(0.09804f, 0.80784f, 0.08235f);	// Green
			} else {
				mTextBalloon.setColor(0.90678f, 0.42745f, 0.03529f);	// Orange
			}
 		}
		
		@Override
		public void run() {
			while (mTerminatedThread == false) {
				try {
					// Blocks until onResume() signals a hit. The fade that follows lasts
					// 400+350+280+200+90+50+10 = 1380 ms.
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}
					mTextBalloon.setText(mStrScore);
					mTextBalloon.setPosition(mX, mY);
					mTextBalloon.setAlpha(1.0f);
					Thread.sleep(400);
					mTextBalloon.setAlpha(0.7f);
					Thread.sleep(350);
					mTextBalloon.setAlpha(0.6f);
					Thread.sleep(280);
					mTextBalloon.setAlpha(0.5f);
					Thread.sleep(200);
					mTextBalloon.setAlpha(0.4f);
					Thread.sleep(90);
					mTextBalloon.setAlpha(0.3f);
					Thread.sleep(50);
					mTextBalloon.setAlpha(0.2f);
					Thread.sleep(10);
					mTextBalloon.setAlpha(0);
				} catch (InterruptedException e) {
					Log.d("Robin", "Interrupted on BalloonTextLauncher.run()");
				} catch (Exception e) {
					Log.e("Robin", "Exception on BalloonTextLauncher.run(): " + e.getMessage());
				} finally {
					// This runs on every pass, so an interrupted or failed fade still leaves the
					// balloon hidden.
					mTextBalloon.setAlpha(0);
				}
			}
		}
	}
	
	private class BallLauncher implements Runnable {
		private boolean mTerminatedThread = false;
		private Object mPauseLock = new Object();
		/**
		 * -1 means build every ball of the level. An index from 0 to 2 means only that ball.
		 */
		private int mBallIndex = -1;

		public BallLauncher() {
		}
		
		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}
		
		public void onResume() {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		}
		
		public void setBallIndex(int pBallIndex) {
			mBallIndex = pBallIndex;
		}

		@Override
		public void run() {
			while (mTerminatedThread == false) {
				try {
					// Builds balls once at start (mBallIndex is -1, so the whole level's set),
					// then once more after each onResume().
					Thread.sleep(60);
					generateBall(mBallIndex);
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}
				} catch (InterruptedException e) {
					Log.d("Robin", "Interrupted on BallLauncher.run()");
				} catch (Exception e) {
					Log.e("Robin", "Exception on BallLauncher.run(): " + e.getMessage());
				}
			}
		}
	}

	private class ExplodeLauncher implements Runnable, ICallback {
		private boolean mTerminatedThread = false;
		private float mX = mCenterX;
		private float mY = mCenterY;
		private int mIndex = 0;
		private Object mPauseLock = new Object();

		public ExplodeLauncher() {
		}

		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}

		public void onResume() {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		}
		
		public void setLocation(float pX, float pY) {
			mX = pX;
			mY = pY;
		}
		
		public void detachAllExplodes() {
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < MAX_EXPLODE_COUNT; i++) {
						if (mExplode[i] != null) {
							mExplode[i].mEnableAnimate = false;
							mScene.detachChild(mExplode[i]);
							mExplode[i].dispose();
							mExplode[i] = null;
						}
					}
				}
			});
		}
		
		@Override
		public void notifyCallback(final MsgType pMsg, final float pX, final float pY, final int pIndexSprite, final int pIndexExplode) {
			// Callback from object thread for UI update
			if (pMsg == MsgType.DETACH_EXPLODE) {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						Engine.EngineLock engLock = mEngine.getEngineLock();
						engLock.lock();
						mScene.detachChild(mExplode[pIndexExplode]);
						mExplode[pIndexExplode].dispose();
						mExplode[pIndexExplode] = null;
						engLock.unlock();
					};
				});
			}
		}

		@Override
		public void run() {
			while (mTerminatedThread == false) {
				try {
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}
					// The slot index also selects the explosion texture explode(index+1).png.
					mIndex = (int)(Math.random() * MAX_EXPLODE_COUNT);
					mIndex = getAvailableIndexExplode(mIndex);
					if (mIndex < 0) {
						continue;
					}
					// mX and mY hold the location set by setLocation(), which callers run just
					// before onResume().
					mExplode[mIndex] = new Explode(mX, mY, mExplodeTiledTextureRegion[mIndex], getVertexBufferObjectManager());
					mExplode[mIndex].registerMsgCallback(this);
					mExplode[mIndex].mIndexExplode = mIndex;
					mExplode[mIndex].mEnableAnimate = true;
					mScene.attachChild(mExplode[mIndex]);
				} catch (InterruptedException e) {
					Log.d("Robin", "Interrupted on ExplodeLauncher.run()");
				} catch (Exception e) {
					Log.e("Robin", "Exception on ExplodeLauncher.run(): " + e.getMessage());
				}
			}
		}
	}
	
	private class AnimatedStressLauncher implements Runnable, ICallback {
		private boolean mTerminatedThread = false;
		private Object mPauseLock = new Object();

		public AnimatedStressLauncher() {
		}

		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}

		public void onResume() {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		}
		
		/**
		 * Function: Generate AnimatedStresses. Unique random numbers are used for texture and launch point.
		 * Launch points (corners):
		 *          2 ---------- 3
		 *          |            |
		 *          |            |
		 *          |            |
		 *          1 ---------- 4
		 *                 
		 * @throws InterruptedException 
		 */
		private void generateAnimatedStresses() throws InterruptedException  {
			int lIndex;			// Texture index number
			int lMaxHitEndure;	// Maximum hit endure count
			int lPlace;			// Launch point
			float lX = 0, lY = 0, lSpeedX = mAnimatedStressSpeedX, lSpeedY = mAnimatedStressSpeedY;

			try {
				// Check game level
				if( mGameLevel < 1 || mGameLevel > 3 ) {
					Log.d("Robin", "generateAnimatedStresses(): error due to mGameLevel is out of range.");
					return;
				}
				
				// Randomize texture indices
				List<Integer> lRandomIndex = new ArrayList<Integer>();
				for (int i = 0; i < MAX_ANIMATED_STRESS_COUNT; i++) {
					lRandomIndex.add(i);
				}
				Collections.shuffle(lRandomIndex);
				
				// Randomize launch points
				List<Integer> lPlaceNumber = new ArrayList<Integer>();
				for (int i = 1; i <= 4; i++) {
					lPlaceNumber.add(i);
				}
				Collections.shuffle(lPlaceNumber);
				
				// Prepare texture
				for (int i = 0; i < mGameLevel; i++) {
					// Uses shuffled entries 1..mGameLevel, so every animated stress in a launch
					// gets a different texture from animstress1..animstress20.
					lIndex = lRandomIndex.get(i+1);		// The first shuffled index is skipped
					// Each animated stress survives 10 to 15 hits.
					lMaxHitEndure = (int)(Math.random() * 6d) + 10;
					
					// The four corners are shuffled and at most three are drawn, so no two
					// animated stresses start at the same corner.
					lPlace = lPlaceNumber.get(i);
					if( lPlace == 1 ) {
						// Start from bottom left
						lX = mAnimatedStressTiledTextureRegion[lIndex].getWidth();
						lY = mAnimatedStressTiledTextureRegion[lIndex].getHeight()*2;
					} else if ( lPlace == 2 ) {
						// Start from top left
						lX = mAnimatedStressTiledTextureRegion[lIndex].getWidth();
						lY = CAMERA_HEIGHT - mAnimatedStressTiledTextureRegion[lIndex].getHeight()*2;
					} else if ( lPlace == 3 ) {
						// Start from top right
						lX = CAMERA_WIDTH - mAnimatedStressTiledTextureRegion[lIndex].getWidth();
						lY = CAMERA_HEIGHT - mAnimatedStressTiledTextureRegion[lIndex].getHeight()*2;
					} else if ( lPlace == 4 ) {
						// Start from bottom right
						lX = CAMERA_WIDTH - mAnimatedStressTiledTextureRegion[lIndex].getWidth();
						lY = mAnimatedStressTiledTextureRegion[lIndex].getHeight()*2;
					}
					// Randomize direction
					if( Math.random() < 0.5 ) {
						lSpeedX *= -1;
					}
					if( Math.random() < 0.5 ) {
						lSpeedY *= -1;
					}
					mAnimatedStress[i] = new AnimatedStress(lX, lY, mAnimatedStressTiledTextureRegion[lIndex], getVertexBufferObjectManager());
					mAnimatedStress[i].registerMsgCallback(this);
					mAnimatedStress[i].setCameraSize(CAMERA_WIDTH, CAMERA_HEIGHT-mMenuHeight, MAX_ADS_HEIGHT);
					mAnimatedStress[i].setMaxHitEndure(lMaxHitEndure);
					mAnimatedStress[i].setSpeed( lSpeedX, lSpeedY );
					mAnimatedStress[i].setSpeedOriginal( lSpeedX, lSpeedY );
					mAnimatedStress[i].setEnableAnimate(true);
					mAnimatedStress[i].mIndex = i;
					mScene.attachChild(mAnimatedStress[i]);
				}
			} catch (Exception e) {
				Log.e("Robin", "Exception on generateAnimatedStresses(): " + e.getMessage());
			}
		}

		@Override
		public void notifyCallback(final MsgType pMsg, final float pX, final float pY, final int pIndexSprite, final int pIndexExplode) {
			// Callback from object thread for UI update
			if (pMsg == MsgType.DETACH_ANIMATED_STRESS ) {
				// Detach the animated stress on the update thread
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// The slot may already be empty if detachAllAnimatedStresses() ran before
						// this runnable.
						if( mAnimatedStress[pIndexSprite] != null ) {
					    	mScene.detachChild( mAnimatedStress[pIndexSprite] );
							mAnimatedStress[pIndexSprite].dispose();
							mAnimatedStress[pIndexSprite] = null;
							mExplodeLauncher.setLocation(pX, pY);
							mExplodeLauncher.onResume();
						}
					};
				});
			} else if (pMsg == MsgType.DISPLAY_HIT_SCORE) {
				// As in MainActivity.notifyCallback(), pIndexSprite holds the score here.
				mTotalScore += pIndexSprite;
				mBalloonTextLauncher.setLocation(pX, pY, String.valueOf(pIndexSprite));
				mBalloonTextLauncher.onResume();
				}
		}

		@Override
		public void run() {
			while (mTerminatedThread == false) {
				try {
					Thread.sleep(65);
					generateAnimatedStresses();
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}
				} catch (InterruptedException e) {
					Log.d("Robin", "Interrupted on AnimatedStressLauncher.run()");
				} catch (Exception e) {
					Log.e("Robin", "Exception on AnimatedStressLauncher.run(): " + e.getMessage());
				}
			}
		}
	}

	private class StressSideLauncher implements Runnable {
		private boolean mTerminatedThread = false;
		private Object mPauseLock = new Object();

		public StressSideLauncher() {
		}

		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}

		public void onResume() {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		}
		
		@Override
		public void run() {
			while (mTerminatedThread == false) {
				try {
					// Side stresses first appear a second after start. Later passes still sleep a
					// second after each wake-up.
					Thread.sleep(1000);
					// Generate side stresses
					generateStressOnLeftSide();
					generateStressOnRightSide();
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}
				} catch (InterruptedException e) {
					Log.d("Robin", "Interrupted on StressSideLauncher.run()");
				} catch (Exception e) {
					Log.e("Robin", "Exception on StressSideLauncher.run(): " + e.getMessage());
				}
			}
		}
	}

	private class StressTopBottomLauncher implements Runnable {
		private boolean mTerminatedThread = false;
		private Object mPauseLock = new Object();

		public StressTopBottomLauncher() {
		}

		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}

		public void onResume() {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		}
		
		@Override
		public void run() {
			while (mTerminatedThread == false) {
				try {
					// The first rows appear 50 ms after start, then once per onResume().
					Thread.sleep(NORMAL_DELAY_TIME_FOR_THREAD_RUN_MILLISEC);
					generateStressOnTop();
					generateStressOnBottom();
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}
				} catch (InterruptedException e) {
					Log.d("Robin", "Interrupted on StressTopBottomLauncher.run()");
				} catch (Exception e) {
					Log.e("Robin", "Exception on StressTopBottomLauncher.run(): " + e.getMessage());
				}
			}
		}
	}
	
	private class WorkerAds implements Runnable {
		private AdListener adListenerCallback = new AdListener() {
	        @Override
	        public void onAdClosed() {
	        }
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        }
	        @Override
	        public void onAdLeftApplication() {
	        }
	        @Override
	        public void onAdOpened() {
	        }
	        @Override
	        public void onAdLoaded() {
	        	mAdsNeverShown = false;
	        }
	    };
	    
		private AdView mAdView = null;
		private WebView mWebView = null;
		private boolean mTerminatedThread = false;
		private Object mPauseLockDevice = new Object();
		/**
		 * Starts paused, so the ad loop waits until loadGoogleAds() clears the flag.
		 */
		private boolean mPausedDevice = true;
		private boolean mAdsNeverShown = true;
		
		/**
		 * The banner spans the full width at the bottom centre of the content view.
		 */
		private FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		public WorkerAds() {
		}

		public void terminateThreadFunc() {
			mTerminatedThread = true;
		}
		
		public void onPauseDevice() {
			synchronized (mPauseLockDevice) {
				mPausedDevice = true;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if( mAdView != null ) {
							mAdView.pause();
						}
						if( mWebView != null ) {
							mWebView.pauseTimers();
						}
					} catch (Exception e) {
						Log.e("Robin", "Exception on WorkerAds.onPauseDevice(): " + e.getMessage());
					}
				}
			});
		}
		
		public void onResumeDevice() {
			// Acts only when paused and an AdView exists. Otherwise the thread keeps waiting.
			if( mPausedDevice == true && mAdView != null ) {
				synchronized (mPauseLockDevice) {
					mPausedDevice = false;
					mPauseLockDevice.notifyAll();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if( mWebView != null ) {
								mWebView.resumeTimers();
							}
							if( mAdView != null ) {
								mAdView.resume();
							}
						} catch (Exception e) {
							Log.e("Robin", "Exception on WorkerAds.onResumeDevice(): " + e.getMessage());
						}
					}
				});
			}
		}
		
		public void loadGoogleAds() {
			// A reload goes back to the 5-second retry until onAdLoaded() fires again.
			mAdsNeverShown = true;
			synchronized (mPauseLockDevice) {
				mPausedDevice = false;
				mPauseLockDevice.notifyAll();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if( mAdView == null ) {
					        // Prepare an AdView
							mAdView = new AdView(getApplicationContext());
					        mAdView.setAdSize(AdSize.BANNER);
					        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
					        mAdView.setAdListener(adListenerCallback);
					        mAdView.setVisibility(View.VISIBLE);
							addContentView(mAdView, adViewLayoutParams);
						}
						if( mWebView == null ) {
							mWebView = new WebView(getApplicationContext());
							// WebView.pauseTimers() and resumeTimers() act on every WebView in the
							// process, so this instance serves only as a handle for those global
							// timers.
							mWebView.resumeTimers();
						}
					} catch (Exception e) {
						Log.e("Robin", "Exception on WorkerAds.loadGoogleAds(): " + e.getMessage());
					}
				}
			});
		}
		
		public void unloadGoogleAds() {
			// No notify is needed: the ad loop waits on its next pass once it sees the flag.
			mPausedDevice = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Views may already be released, so check for null
						if( mAdView != null ) {
					        mAdView.setVisibility( View.GONE );
					        mAdView.removeAllViews();
					        mAdView.destroy();
					        mAdView = null;
						}
						if( mWebView != null ) {
							for (int i = 0; i < mWebView.getChildCount(); i++) {
								mWebView.pauseTimers();
							}
							mWebView.pauseTimers();
							mWebView.destroy();
							mWebView = null;
						}
					} catch (Exception e) {
						Log.e("Robin", "Exception on WorkerAds.unloadGoogleAds(): " + e.getMessage());
					}
				}
			});
		}
		
		@Override
		public void run() {
			while (mTerminatedThread == false) {
				try {
					synchronized (mPauseLockDevice) {
						if( mPausedDevice == true ) {
							mPauseLockDevice.wait();
						}
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
					        if (mAdView != null) {
					            // Start loading the ad in the background.
					            mAdView.loadAd(new AdRequest.Builder().build());
					        }
						}
					});
					
					// Requests a new ad every 5 s until one has loaded, then every 30 s.
					if( mAdsNeverShown == true ) {
						Thread.sleep(5000);
					} else {
						Thread.sleep(30000);
					}
				} catch (InterruptedException e) {
				} catch (Exception e) {
					Log.e("Robin", "Exception on WorkerAds.run(): " + e.getMessage());
				}
			}
		}
	}
}
