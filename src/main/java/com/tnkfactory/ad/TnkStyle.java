/*
 * Base style holding four int settings and a parent link. applyStyle picks one background source
 * by priority and resolves text color and size by walking up the parents. Static helpers decode
 * PNG resources from the class loader, keep bitmaps in bitmapCache by path, keep some finished
 * drawables in static fields, and build nine-patch drawables whose padding is scaled by the
 * display scale. writeToParcel and the Parcel constructor use the same field order.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 월 나인패치 이미지를 제공한다.
 *
 */
public class TnkStyle {
	
	/**
	 * A shared default wall style, created when this class is first initialized.
	 */
	public static TnkStyle$AdWallStyle AdWall = new TnkStyle$AdWallStyle ();
	
  
	private static final int[] statePressed = new int[] { android.R.attr.state_pressed };
	private static final int[] stateFocused = new int[] { android.R.attr.state_focused };
	/**
	 * An empty state set matches any state, so it is added last: a StateListDrawable uses the
	 * first entry that matches.
	 */
	private static final int[] stateNormal = new int[] {  };
    
	/**
	 * Paddings are computed once from the display scale on first use and never recomputed
	 * afterwards.
	 */
	private static Rect listItemPadding = null;
	private static Drawable listHeaderDrawable = null;
    private static Rect boxPadding = null;
    private static Rect popupPadding = null;
    
	private static Drawable greenBoxDrawable = null;
	private static Drawable orangeBoxDrawable = null;
	private static Drawable blueBoxDrawable = null;
	private static Drawable greyBoxDrawable = null;
	private static Drawable popupBlackDrawable = null;

	/**
	 * Maps a resource path to its decoded Bitmap. A failed decode stores null, which reads back as
	 * a miss, so decoding is tried again on the next call.
	 */
	private static Map bitmapCache = new HashMap ();
	
	public TnkStyle parent = null;
	
	public int background = 0;
	public int backgroundColor = 0;
	public int textColor = 0;
	public int textSize = 0;

	protected static Drawable getListHeaderBackground (Context context) {
		if (listHeaderDrawable == null) {
			Bitmap b = BitmapFactory.decodeStream (context.getClassLoader ().getResourceAsStream ("com/tnkfactory/res/list_header_bg.png"));
			listHeaderDrawable = new BitmapDrawable (b);
		}

		return listHeaderDrawable;
	}
	
    /**
     * Builds a new StateListDrawable on every call while the decoded bitmaps are shared through
     * bitmapCache. At scale 2.0 the padding is 34, 28, 34, 28 pixels.
     */
    protected static Drawable getListItemBackground (Context context) {
        StateListDrawable p;
        if (listItemPadding == null ) {
        	float scale = DisplayHelper.getInstance (context).getDisplayInfo ().scale;

        	listItemPadding = new Rect ((int) (17f * scale), (int) (14f * scale), (int) (17f * scale), (int) (14f * scale));
    	}
        
        p = new StateListDrawable ();
	    p.addState (statePressed, loadNinePatch (context, "com/tnkfactory/res/list_item_down.9.png", listItemPadding));
	    p.addState (stateFocused, loadNinePatch (context, "com/tnkfactory/res/list_item_down.9.png", listItemPadding));
	    p.addState (stateNormal, loadNinePatch (context, "com/tnkfactory/res/list_item_normal.9.png", listItemPadding));
        
        return p;
    }
 
	/**
	 * Returns null when the resource cannot be decoded; otherwise wraps the bitmap with its
	 * nine-patch chunk and the given padding.
	 */
	private static Drawable loadNinePatch (Context context, String path, Rect padding) {
		
		Bitmap b = (Bitmap) bitmapCache.get (path);
		
		if (b == null) {
			b = BitmapFactory.decodeStream (context.getClassLoader ().getResourceAsStream (path));
			bitmapCache.put (path, b);
		}
		
		if (b != null) {
			byte[] chunk = b.getNinePatchChunk ();
			
			return new NinePatchDrawable (b, chunk, padding, null);
		} else {
			return null;
		}
	}
	
    /**
     * Left/right 6 and top/bottom 2 scaled, so at scale 1.5 the padding is 9, 3, 9, 3.
     */
    private static Rect getBoxPadding (Context context) {
        if (boxPadding == null ) {
        	float scale = DisplayHelper.getInstance (context).getDisplayInfo ().scale;

        	boxPadding = new Rect ((int) (6f * scale), (int) (2f * scale), (int) (6f * scale), (int) (2f * scale));
    	}
    	
    	return boxPadding;
    }
    
    protected static Drawable getGreenBoxBackground (Context context) {
        // The finished drawable is shared by all callers. If loading returned null, the field
        // stays null and the next call tries again; the other box getters behave the same way.
        if (greenBoxDrawable == null) {
        	greenBoxDrawable = loadNinePatch (context, "com/tnkfactory/res/green_box.9.png", getBoxPadding (context));
    	}

        return greenBoxDrawable;
    }
 
    protected static Drawable getOrangeBoxBackground (Context context) {
        if (orangeBoxDrawable == null) {
        	orangeBoxDrawable = loadNinePatch (context, "com/tnkfactory/res/orange_box.9.png", getBoxPadding (context));
    	}

        return orangeBoxDrawable;
    }
 
    protected static Drawable getBlueBoxBackground (Context context) {
        if (blueBoxDrawable == null) {
        	blueBoxDrawable = loadNinePatch (context, "com/tnkfactory/res/blue_box.9.png", getBoxPadding (context));
    	}

        return blueBoxDrawable;
    }
 
    protected static Drawable getGreyBoxBackground (Context context) {
        if (greyBoxDrawable == null) {
        	greyBoxDrawable = loadNinePatch (context, "com/tnkfactory/res/grey_box.9.png", getBoxPadding (context));
    	}

        return greyBoxDrawable;
    }
 
    public static Drawable getPopupBlackBackground (Context context) {
        if (popupBlackDrawable == null) {
        	if (popupPadding == null) {
            	float scale = DisplayHelper.getInstance (context).getDisplayInfo ().scale;

            	// Left/top use 8 and right/bottom use 10, so at scale 3.0 the Rect is 24, 24, 30,
            	// 30.
            	int start = (int) (8f * scale);
            	int end = (int) (10f * scale);
            	popupPadding = new Rect (start, start, end, end);
        	}
        	
            popupBlackDrawable = loadNinePatch (context, "com/tnkfactory/res/popup_black_box.9.png", popupPadding);
    	}

        return popupBlackDrawable;
    }
 
    /**
     * The bitmap is cached by path, but each call wraps it in a new BitmapDrawable, or returns
     * null if decoding failed.
     */
    public static Drawable getCloseIcon (Context context) {
		Bitmap b = (Bitmap) bitmapCache.get ("com/tnkfactory/res/close.png");
		
		if (b == null) {
			b = BitmapFactory.decodeStream (context.getClassLoader ().getResourceAsStream ("com/tnkfactory/res/close.png"));
			bitmapCache.put ("com/tnkfactory/res/close.png", b);
		}

		return b != null ? new BitmapDrawable (b) : null;
		
    }

	/**
	 * 생성자
	 */
	TnkStyle () {
		super ();
	}
	
	/**
	 * 생성자
	 * 
	 * @param source
	 */
	TnkStyle (Parcel source) {
		// Reads the order written by writeToParcel: background, backgroundColor, textColor,
		// textSize.
		background = source.readInt ();
		backgroundColor = source.readInt ();
		textColor = source.readInt ();
		textSize = source.readInt ();
	}
	
	/**
	 * The base version returns null, which makes applyStyle leave the background as it is;
	 * subclasses may supply a drawable.
	 */
	protected Drawable getBackgroundDrawable (Context context) {
		return null;
	}
	
	/**
	 * 스타일을 뷰에 적용한다.
	 * 
	 * @param view 적용 대상 뷰
	 */
	protected final void applyStyle (View view) {
		// Priority is resource id, then color, then drawable. Because 0 means unset, a fully
		// transparent color (0) can never be chosen here.
		if (this.background != 0) {
			
			view.setBackgroundResource (this.background);
			
		} else if (this.backgroundColor != 0) {
			
			view.setBackgroundColor (this.backgroundColor);
			
		} else {
			Context context = view.getContext ();
			
			if (this.getBackgroundDrawable (context) != null) {
				view.setBackgroundDrawable (this.getBackgroundDrawable (context));
			}
		}
		
		if (view instanceof TextView) {
			TnkStyle target = this;
			
			// Climbs until it finds a nonzero color or reaches the root; the root's value is used
			// even if it is 0. An Item with textColor 0 gets AdWall's BLACK.
			while (target.parent != null && target.textColor == 0) {
				target = target.parent;
			}
			((TextView) view).setTextColor (target.textColor);
			target = this;
			
			while (target.parent != null && target.textSize <= 0) {
				target = target.parent;
			}
			((TextView) view).setTextSize (target.textSize);
		}
	}
	
	/**
	 * Parcelable 의 구현
	 * 
	 * @param dest
	 * @param flags
	 */
	public void writeToParcel (Parcel dest, int flags) {
		// Any change to this order must be mirrored in the Parcel constructor.
		dest.writeInt (this.background);
		dest.writeInt (this.backgroundColor);
		dest.writeInt (this.textColor);
		dest.writeInt (this.textSize);
	}
	
}
