/*
 * Integer ids and sizes shared by the game. Some groups reuse the same values, such as ZI_SE and
 * JIA_FU both being 0, so a value only means something inside its own group.
 */
package sunny_day.sunny_math_lite;

public class ConstParams {
    public static final int CHENHUANG_SE	= 2;
    public static final int MIDDLE = 1;

	/**
	 * Logical resolution used for the camera and all sprite coordinates.
	 */
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 720;
	public static final int  COLOR_COUNT = 9;
	
    //颜色类型
    public static final int  ZI_SE                    = 0;
    public static final int  HONG_SE                  = 1;
    public static final int  JIA_FU                    = 0;
    public static final int  JIAN_FU				= 1;
    public static final int  CHENG_FU				= 2;
    public static final int  CHU_FU				= 3;
    public static final int	LV_SE = 3;
    public static final int	QIANLAN_SE = 5;
    public static final int	SHENGLAN_SE = 4;
    public static final int FENHONG_SE = 6;
    public static final int HUI_SE = 7;
    
    /**
     * Difficulty ids; BasicGameActivity accepts only EASY through FREE (0 to 3) from its intent.
     */
    public static final int EASY						= 0;
    public static final int DOWN_SE = 8;
    public static final int HARD					= 2; 
    public static final int FREE						= 3;
    public static final int COMPETITION 				= 4;
    public static final double EPS = 0.001;
    
    /**
     * Screen ids passed to showScreen.
     */
    public static final int MAIN_GAME_SCREEN = 0;
    public static final int GAME_OVER_SCREEN = 1;
    public static final int GAME_SUCCESS_SCREEN = 2;
}
