/*
 * Shows the level-select screen for one of three matrix games, picked by the int extra
 * "MatrixGameType", on the AndEngine lifecycle. onLoadEngine sets up a portrait camera,
 * onLoadResources reads and clamps the game type and packs every button image into one shared
 * texture, and onLoadScene places sprites whose layout and set of buttons depend on that type. A
 * touch on a level button passes a difficulty constant to the private startActivity(int), which
 * maps the game type to the activity class and extra key to launch. The options menu opens a mail
 * app with a subject taken from string resources.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.COMPETITION;
import static sunny_day.sunny_math_lite.ConstParams.EASY;
import static sunny_day.sunny_math_lite.ConstParams.FREE;
import static sunny_day.sunny_math_lite.ConstParams.HARD;
import static sunny_day.sunny_math_lite.ConstParams.MIDDLE;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_HEIGHT;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_WIDTH;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class MatrixGameLevelSelectActivity extends BaseExample
{

	private Texture mTexture;
    protected static final int MENU_COMPLAINT = Menu.FIRST;
    protected static final int MENU_SUGGESTION = Menu.FIRST +1;
    
    private Camera mCamera;
    private TextureRegion mSunnyDayRegion;
    private TextureRegion mTopGameNameRegion = null;
    private TextureRegion mEasyRegion  = null;
    private TextureRegion mMiddleRegion  = null;
    private TextureRegion mHardRegion  = null;
    private TextureRegion mFreeRegion  = null;
    private TextureRegion mCompetitionRegion  = null;
    private TextureRegion mHowToPlayRegion  = null;
    private TextureRegion mReturnRegion  = null;
    private int           mMatrixGameType = 0;
    
    @Override
	protected void onCreate(final Bundle pSavedInstanceState) {
    	// Assigned before super.onCreate so the value is already set while the base class runs its
    	// own creation steps.
    	m_bAdTop = false;
		super.onCreate(pSavedInstanceState);
	}
    
	@Override
	public Engine onLoadEngine() {
		super.initActivity();
		this.mCamera = new Camera(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		// The engine is full screen and portrait, and RatioResolutionPolicy keeps the SCREEN_WIDTH
		// by SCREEN_HEIGHT aspect ratio when scaling to the device.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(SCREEN_WIDTH, SCREEN_HEIGHT), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		// The game type also drives onLoadScene and startActivity, so it must be read here, before
		// the scene is built.
		mMatrixGameType = getIntent().getExtras().getInt("MatrixGameType");
		// Any type outside 0..2 falls back to 0; for example 5 becomes 0, which loads game1.png
		// and later launches MatrixMathJiQiRen.
		if ( (mMatrixGameType < 0 ) || (mMatrixGameType > 2) )
		{
		    mMatrixGameType = 0;	
		}
		
		TextureRegionFactory.setAssetBasePath("gfx/");	
		// All regions below share this single 512x512 texture, each at its own pixel offset, so a
		// resized image must still fit inside 512 and must not overlap its neighbours.
		this.mTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA, new Texture.ITextureStateListener.TextureStateAdapter());
		// Only the title image differs by game type; all three titles go to the same offset 0,0.
		if ( mMatrixGameType == 0 )
            this.mTopGameNameRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "game1.png", 0, 0);
		else if ( mMatrixGameType == 1 )
		    this.mTopGameNameRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "game2.png", 0, 0);
		else if ( mMatrixGameType == 2 )
		    this.mTopGameNameRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "game3.png", 0, 0);		    
        this.mEasyRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "easybtn.png", 179, 0);
        this.mMiddleRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "middlebtn.png", 346, 0);
        this.mHardRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "hardbtn.png", 179, 80);
        this.mFreeRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "freebtn.png", 346, 80);
        this.mCompetitionRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "challengebtn.png", 0, 272);
        this.mSunnyDayRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "sunnyinfo.png", 0, 207);
        this.mHowToPlayRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "howtoplaybtn.png", 0, 359);
        this.mReturnRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "return.png", 282, 182);
	    // Loading happens once after every region is created, so a region added after this line
	    // would not be in the loaded texture.
	    mEngine.getTextureManager().loadTexture(this.mTexture);
	}

	@Override
	public Scene onLoadScene() {
		// The scene has one layer, and every sprite is added to its top layer.
		final Scene scene = new Scene(1);
		scene.setBackground(new ColorBackground(0, 0, 0));
		final Sprite gamenameSprite = new Sprite( 153, 92, this.mTopGameNameRegion );
		scene.getTopLayer().addEntity(gamenameSprite);
		final Sprite sunnydaySprite = new Sprite( 265, 670, this.mSunnyDayRegion );
		scene.getTopLayer().addEntity(sunnydaySprite);
		// Each button reacts only to ACTION_DOWN but returns true for every action, so move and up
		// events are consumed and do not reach anything underneath.
		final Sprite easySprite = new Sprite( 68, 325, this.mEasyRegion ) {
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			  {
			      if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			    	  // Calls the private startActivity(int) below, not Activity.startActivity,
			    	  // passing the level constant unchanged.
			    	  startActivity(EASY);
			      }
			      return true;
			  }
		};
		final Sprite middleSprite = new Sprite( 251, 325, this.mMiddleRegion ) {
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			  {
			      if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			    	  startActivity(MIDDLE);
			      }
			      return true;
			  }
		};
		final Sprite hardSprite = new Sprite( 68, 424, this.mHardRegion ) {
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			  {
			      if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			    	  startActivity(HARD);
			      }
			      return true;
			  }
		};
		final Sprite freeSprite = new Sprite( 251, 424, this.mFreeRegion ) {
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			  {
			      if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			    	  startActivity(FREE);
			      }
			      return true;
			  }
		};
		// This starting position matters only as a default; the sprite is shown only for game type
		// 2, where it is repositioned.
		final Sprite competitionSprite = new Sprite( 68, 413, this.mCompetitionRegion ) {
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			  {
			      if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			    	  startActivity(COMPETITION);
			      }
			      return true;
			  }
		};
		final Sprite howToPlaySprite = new Sprite( 68, 523, this.mHowToPlayRegion ) {
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			  {
			      if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				      // The instruction screen gets the same "MatrixGameType" key so it can show
				      // help for the current game.
				      Intent intent = new Intent();
				      Bundle bundle = new Bundle();
				      intent.setClass(MatrixGameLevelSelectActivity.this, InstructionActivity.class);
				      bundle.putInt("MatrixGameType", mMatrixGameType );
				      intent.putExtras(bundle);
				      MatrixGameLevelSelectActivity.this.startActivity(intent);
			      }
			      return true;
			  }
		};

		final Sprite returnSprite = new Sprite( 404, 17, this.mReturnRegion ) {
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			  {
			      if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			    	  // Closing this activity returns to whichever screen started it.
			    	  finish();
			      }
			      return true;
			  }
		};
		
		// The return button is added for every game type.
		scene.getTopLayer().addEntity(returnSprite);
        scene.registerTouchArea(returnSprite);
        
        // For game type 2 the title is shifted and only easy, hard and competition are shown;
        // middle and free are built but never added or registered, so they can't be touched.
        if ( mMatrixGameType == 2 )
        {
		   gamenameSprite.setPosition( 152, 107); 
		
		   // 如果是MatrixTetris的遊戲，只要顯示簡單、困難和競賽
		   easySprite.setPosition( 68, 309); 
		   hardSprite.setPosition( 248, 309); 
		   competitionSprite.setPosition( 68, 413 );
		   howToPlaySprite.setPosition( 68, 518 ); 
		
		   scene.getTopLayer().addEntity(easySprite);
           scene.registerTouchArea(easySprite);		
           scene.getTopLayer().addEntity(hardSprite);
     	   scene.registerTouchArea(hardSprite);      	
           scene.getTopLayer().addEntity(competitionSprite);
     	   scene.registerTouchArea(competitionSprite);      	
        }
        else
        {        
           // Game types 0 and 1 show the four-button grid of easy, middle, hard and free at their
           // constructor positions.
           scene.getTopLayer().addEntity(easySprite);
           scene.registerTouchArea(easySprite);
           scene.getTopLayer().addEntity(middleSprite);
     	   scene.registerTouchArea(middleSprite);
           scene.getTopLayer().addEntity(hardSprite);
      	   scene.registerTouchArea(hardSprite);      	
           scene.getTopLayer().addEntity(freeSprite);
      	   scene.registerTouchArea(freeSprite);
        }
        // How-to-play is added after the branch so it appears for every type, at 68,523 for types
        // 0 and 1 and at 68,518 for type 2.
        scene.getTopLayer().addEntity(howToPlaySprite);
        scene.registerTouchArea(howToPlaySprite);
		return scene;
	}

	@Override
	public void onLoadComplete() {

	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         super.onCreateOptionsMenu(menu);

         // Both items share group 0 and order 0; their ids are the constants that
         // onOptionsItemSelected switches on.
         menu.add(0, MENU_COMPLAINT, 0, R.string.send_complaint);
         menu.add(0, MENU_SUGGESTION, 0, R.string.send_suggestion);
         return true;
    }
    
    private void sendEmail(String strSubject)   
    {
        Uri uri = Uri.parse("mailto:feedback@mail.example");   
        // ACTION_SENDTO with a mailto URI resolves only to apps that handle mailto links, and the
        // subject goes in as EXTRA_SUBJECT.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);   
        it.putExtra(Intent.EXTRA_SUBJECT, strSubject);   
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            // No mail app: the menu item does nothing.
        }
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r; 

        // The two feedback items report handled; any other id is left to the superclass.
        switch (item.getItemId()) {
        case MENU_COMPLAINT:
        	sendEmail( getString(R.string.email_complaint) );
            r = true;          
            break;
           
        case MENU_SUGGESTION:
        	sendEmail( getString(R.string.email_suggestion) );
        	r = true;
        	break;

        default:
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }
    
    
    /**
     * Overloads Activity.startActivity by parameter type; the calls inside use the Intent version
     * through the outer instance.
     */
    private void startActivity(int complex) {
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    // Game types 0 and 1 share the key "MatrixComplex" and differ only in the target activity
	    // class.
	    if ( mMatrixGameType == 0 )
	    {
	       intent.setClass(MatrixGameLevelSelectActivity.this, MatrixMathJiQiRen.class);
	       // complex: 0 --> 簡單     1 --> 中等      2 --> 困難       3 --> 免費
	       bundle.putInt("MatrixComplex", complex);
	    }
	    else if ( mMatrixGameType == 1 )
	    {
	       intent.setClass(MatrixGameLevelSelectActivity.this, MatrixMathGame1.class);
	       // complex: 0 --> 簡單     1 --> 中等      2 --> 困難       3 --> 免費
	       
	       bundle.putInt("MatrixComplex", complex);
	    }
	    else if ( mMatrixGameType == 2 )
	    {
	       intent.setClass(MatrixGameLevelSelectActivity.this, TetrisGameActivity.class);
	       // complex: 0 --> 簡單     2 --> 困難      4 --> 競賽
	          
	       bundle.putInt("TetrisComplex", complex);
	    }
	    else return;
	    // The bundle is attached only after the branch has chosen a target class and written its
	    // single level extra.
	    intent.putExtras(bundle);
	    MatrixGameLevelSelectActivity.this.startActivity(intent);	
    }
}
