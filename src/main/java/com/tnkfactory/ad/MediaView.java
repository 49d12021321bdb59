/*
 * Plays one video on this surface through a MediaPlayer that is created when the surface appears
 * and released when it is destroyed. The two player callbacks, onPrepared and onVideoSizeChanged,
 * each set a flag and start playback once both flags are set. The path, time view and completion
 * listener must be set before the surface is created, because surfaceCreated reads them. One
 * second after setup, run shows the remaining time in the optional TextView as m:ss. A tap shows
 * or hides that label.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

/**
 * 동영상 출력을 담당한다.
 *
 */
public class MediaView extends SurfaceView implements 
												MediaPlayer.OnBufferingUpdateListener,
												MediaPlayer.OnPreparedListener,
												MediaPlayer.OnVideoSizeChangedListener,
												SurfaceHolder.Callback,
												Runnable
{
	/**
	 * The last nonzero video size reported by the player; it is reset to 0 on each surfaceCreated
	 * and passed to setFixedSize when playback starts.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * Attached to the player only inside surfaceCreated, so a listener set later has no effect
	 * until the surface is created again.
	 */
	private MediaPlayer.OnCompletionListener completionListener = null;
	
	private String dataSource = null;
	
	/**
	 * Together with prepared, gates startPlayback: whichever callback arrives second finds both
	 * flags true and starts the video.
	 */
	private boolean videoSizeKnown = false;
	private boolean prepared = false;
	
	/**
	 * A new instance is made for each created surface and nulled on destroy; run relies on that
	 * null to stop touching a released player.
	 */
	private MediaPlayer mediaPlayer;
	
	private TextView timeView = null;
	
	/**
	 * Receives this Runnable through postDelayed in surfaceCreated, and also the message that run
	 * dispatches.
	 */
	private Handler handler = new ProgressHandler (this);
	
	public MediaView (Context context) {
		super (context);
		init ();
	}
	
	public MediaView (Context context, AttributeSet attrs) {
		super (context, attrs);
		init ();
	}
	
	public MediaView (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		init ();
	}
	
	private void init () {
		// Registering the callback ties player creation and release to the surface lifecycle, and
		// the push-buffers type is the surface type that older Android versions need for video
		// output.
		getHolder ().addCallback (this);
		getHolder ().setType (SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public final void setOnCompletionListener (MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public final void setTimeView (TextView view) {
		this.timeView = view;
	}
	
	/**
	 * Read only in surfaceCreated, so changing it later applies only when the surface is next
	 * created.
	 */
	public final void setSourcePath (String path) {
		this.dataSource = path;
	}
	
	public void onBufferingUpdate (MediaPlayer arg0, int percent) {
		Log.d ("tnkad", "onBufferingUpdate percent:" + percent);
	}

	private void updateTimeLabel (int time) {
	    Log.d ("tnkad", "setTimeLength ## " + time);
	    
	    // Negative times and a missing view are ignored. 125400 ms becomes 125 s, which is min 2
	    // and sec 5, so the label is "2:05". Minutes are not capped, so 3700 s shows as "61:40".
	    if (this.timeView != null && time >= 0) {
	    	time = time / 1000;
			int min = time / 60;
			int sec = time % 60;

			String secStr = String.valueOf (sec);
			if (secStr.length () == 1) {
			    secStr = "0" + secStr;
			}
			this.timeView.setText (String.valueOf (min) + ":" + secStr);
	    }
	}
	
	/**
	 * 영상 파일이 준비 되었으면 플래이
	 */
	private void startPlayback () {
		Log.d ("tnkad", "startVideoPlayback");
		
		// Sizes the surface buffer to the reported video dimensions before starting.
		getHolder ().setFixedSize (this.videoWidth, this.videoHeight);

		this.mediaPlayer.start ();
	}
	
	public void onPrepared(MediaPlayer mediaPlayer) {
        this.prepared = true;

        if (this.prepared && this.videoSizeKnown) {
        	startPlayback ();
        }
	}
	
    /**
     * Only ACTION_DOWN toggles the label; VISIBLE and GONE both turn into INVISIBLE. Returning
     * true for every action consumes the whole gesture.
     */
    public boolean onTouchEvent (MotionEvent event) {
    	Log.d ("tnkad", "onTouchEvent " + event.getAction ());
    	
    	switch (event.getAction ()) {
    	case MotionEvent.ACTION_DOWN:
    		if (this.timeView != null) {
    			Log.d ("tnkad", "onTouchEvent ## " + this.timeView.getVisibility ());
    			
    			if (this.timeView.getVisibility () == View.INVISIBLE) {
        			this.timeView.setVisibility (View.VISIBLE);
    			} else {
        			this.timeView.setVisibility (View.INVISIBLE);
    			}
    			
    		}

    		break;
    		
    	}
    	
    	return true;
    }
    
	public void onVideoSizeChanged (MediaPlayer mp, int width, int height) {
       Log.d ("tnkad", "onVideoSizeChanged called");
        
       // A zero dimension leaves videoSizeKnown false, so playback keeps waiting for a later size
       // report.
       if (width == 0 || height == 0) {
    	   Log.e ("tnkad", "1121_070_01 00 002 " + width + "," + height);
	        return;
       }
        
       this.videoSizeKnown = true;
       this.videoWidth = width;
       this.videoHeight = height;
       
       if (this.prepared && this.videoSizeKnown) {
    	   startPlayback ();
       }
	}
	
	/**
	 * The label shows duration minus current position; for example 30000 - 12500 = 17500 ms shows
	 * "0:17". Player exceptions are logged here rather than thrown.
	 */
	public void run () {
		if (this.mediaPlayer != null) {
			try {
		        updateTimeLabel (this.mediaPlayer.getDuration () - this.mediaPlayer.getCurrentPosition ());
		        
		        // dispatchMessage delivers the message to the handler synchronously on the calling
		        // thread instead of queueing it.
		        this.handler.dispatchMessage (this.handler.obtainMessage ());
			} catch (Exception e) {
				Log.e ("tnkad", "1121_070_01 00 002 " + e.getMessage (), e);
			}
		}
	}
	
	/**
	 * 생명주기에 따라 작동한다.
	 */
	public void surfaceChanged (SurfaceHolder surfaceholder, int i, int width, int height) {
		Log.d ("tnkad", "surfaceChanged..." + width + "," + height);
	}

	/**
	 * 생명주기에 따라 작동한다. 동영상 파일이 있으므로 준비를 여기서 한다.
	 * @param surfaceholder
	 */
	public void surfaceCreated (SurfaceHolder surfaceholder) {
		Log.d ("tnkad", "surfaceCreated...");

        // The size and the flags belong to the previous player, so they are cleared before a new
        // one is built.
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.prepared = false;
        this.videoSizeKnown = false;

        try {
        	this.mediaPlayer = new MediaPlayer ();
        	this.mediaPlayer.setDataSource (this.dataSource);
        	this.mediaPlayer.setDisplay (getHolder ());
        	// prepare blocks until the source is ready, which makes getDuration below meaningful.
        	this.mediaPlayer.prepare ();
	    	
        	this.mediaPlayer.setOnBufferingUpdateListener (this);
        	this.mediaPlayer.setOnPreparedListener (this);
        	this.mediaPlayer.setOnVideoSizeChangedListener (this);
        	this.mediaPlayer.setAudioStreamType (AudioManager.STREAM_MUSIC);
        	this.mediaPlayer.setLooping (false);
        	this.mediaPlayer.setScreenOnWhilePlaying (true);
        	
        	// The label starts with the full length before any progress updates.
        	updateTimeLabel (this.mediaPlayer.getDuration ());
        	
        	if (this.completionListener != null) {
        		this.mediaPlayer.setOnCompletionListener (this.completionListener);
        	}
        	
        	// Schedules the first run call one second from now on the handler.
        	this.handler.postDelayed (this, 1000);	            
		} catch (Exception e) {
           Log.e ("tnkad", "1121_070_01 00 001 " + e.getMessage (), e);
		}
	}

	/**
	 * 생명주기에 따라 작동한다. 종료될 때 관련된 모든 것을 release 한다.
	 * @param surfaceholder
	 */
	public void surfaceDestroyed (SurfaceHolder surfaceholder) {
		Log.d ("tnkad", "surfaceDestroyed...");
        if (this.mediaPlayer != null) {
        	// Releasing frees the player's native resources; nulling the field makes later run
        	// calls do nothing.
        	this.mediaPlayer.release ();
        	this.mediaPlayer = null;
        }
	}
	
}
