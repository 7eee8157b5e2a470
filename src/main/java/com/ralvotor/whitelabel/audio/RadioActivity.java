/*
 * Shows a player screen for the stream run by MediaPlayerService, and keeps a spinning disc image
 * and the play/pause icon in step with that service's static instance. A play tap goes through
 * play, which checks the network before calling startPlayback. startPlayback either toggles an
 * existing session or starts the service, depending on a "FirstTime" flag kept in private
 * preferences. While the screen is visible, a receiver for the "radio" action pauses or resumes
 * the player from its "PLAYING_VALUE" extra. The stop button releases the player, stops the
 * service, sets the flag back to true and closes the screen.
 */
package com.ralvotor.whitelabel.audio;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvotor.whitelabel.app.AppConstants;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

public class RadioActivity extends BaseActivity
{

	/**
	 * Loaded from R.anim.rotate with fill-after, so the disc keeps its last transform until
	 * clearAnimation resets it.
	 */
	private  Animation rotateAnimation;
    private RadioActivity activity;
    private ImageView playButton;
    private ImageView cdImage;
    private ImageView stopButton;
	/**
	 * Read again from preferences on each startPlayback, so this field only holds the value from
	 * the latest call.
	 */
	private boolean isFirstTime;
	private Intent playIntent;
    IntentFilter intentFilter;


	
	/**
	 * Created on the first getPrefs call and shared by every RadioActivity; the file is named
	 * after this class.
	 */
	private static SharedPreferences prefs;
	/**
	 * A new dialog replaces this one on each onCreate.
	 */
	public static ProgressDialog progressDialog;

    
    /**
     * Only the first caller's context is used; later calls return the cached object whatever
     * context they pass.
     */
    public static SharedPreferences getPrefs(Context context) {
    	if(prefs == null)
        	prefs = context.getSharedPreferences(RadioActivity.class.getName(), Context.MODE_PRIVATE);
    	
		return prefs;
	}
	
	
	/**
	 * Example: on first use the flag is absent and defaults to true, so the else branch stores
	 * false, spins the disc and starts the service. A later tap while the service instance exists
	 * takes the toggle branch. If the flag is false but the instance is gone, the else branch
	 * starts the service again.
	 */
	private void startPlayback(Intent playIntent) {
		isFirstTime = getPrefs(activity).getBoolean("FirstTime", true);
		
		if(!isFirstTime && MediaPlayerService.instance != null)
		{
			togglePlayback();
		}
		else
		{
			// commit writes the flag synchronously, so a quick second tap already sees false and
			// toggles instead of starting the service again.
			getPrefs(activity).edit().putBoolean("FirstTime", false).commit();
			cdImage.startAnimation(rotateAnimation);
			
			if(MediaPlayerService.instance != null)
			{
				// When the service already exists, the notification, the button and isPlaying are
				// set to the playing state before startService delivers ACTION_PLAY.
				MediaPlayerService.instance.notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
				playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
				MediaPlayerService.instance.isPlaying = true;
			}
			
			startService(playIntent);
		}    	    	
		
		// Posts the notification again so it shows the changed remote view. Before Honeycomb the
		// stored notification is reused; later versions build a new one. Any failure is printed
		// and ignored.
		if(MediaPlayerService.instance != null)
		try {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
					MediaPlayerService.instance.notificationManager.notify(AppConstants.NOTIFICATION_ID, MediaPlayerService.instance.notification);
			else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				MediaPlayerService.instance.notificationManager.notify(AppConstants.NOTIFICATION_ID, MediaPlayerService.instance.notificationBuilder.buildNotification());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Flips isPlaying and moves the player, the notification icon, the disc and the button
	 * together. It requires a non-null service instance, which startPlayback checks before calling
	 * it.
	 */
	private void togglePlayback() {
		
		if(MediaPlayerService.instance.isPlaying)
		{
			MediaPlayerService.instance.isPlaying = false;
				if(MediaPlayerService.instance != null)
				{
					try {
						// pause throws IllegalStateException when the player is in a state that
						// cannot pause. The exception is printed, and the screen still switches to
						// the paused look.
						MediaPlayerService.instance.mediaPlayer.pause();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					MediaPlayerService.instance.notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
				}
			
			cdImage.clearAnimation();
			playButton.setImageResource(R.drawable.apollo_holo_dark_play);
		}
		else
		{
			MediaPlayerService.instance.isPlaying = true;
			cdImage.startAnimation(rotateAnimation);
			playButton.setImageResource(R.drawable.apollo_holo_dark_pause);	
			if(MediaPlayerService.instance != null)
				{
					// Skips the notification icon while the service has no remote view.
					if(MediaPlayerService.instance.notificationView != null)
					MediaPlayerService.instance.notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
					try {
						MediaPlayerService.instance.mediaPlayer.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
                }
		}
		
	}


    /**
     * An absent "PLAYING_VALUE" counts as false and pauses. This receiver moves the player and the
     * screen but leaves the service's isPlaying unchanged.
     */
    BroadcastReceiver playbackReceiver = new BroadcastReceiver()
    {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(!intent.getBooleanExtra("PLAYING_VALUE", false))
			{
				if(MediaPlayerService.instance != null)
					MediaPlayerService.instance.mediaPlayer.pause();
				
				cdImage.clearAnimation();
				playButton.setImageResource(R.drawable.apollo_holo_dark_play);
			}
			else
			{
				if(MediaPlayerService.instance != null)
					MediaPlayerService.instance.mediaPlayer.start();
				
				cdImage.startAnimation(rotateAnimation);
				playButton.setImageResource(R.drawable.apollo_holo_dark_pause);		
			}
		}
	};
	
    
    /**
     * Finds the views, loads the animation, and builds the one ACTION_PLAY intent that both play
     * and stop use. It also builds the "radio" filter used in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_radio);
    	
    	activity = this;
    	
    	playButton = (ImageView)findViewById(R.id.playBT);    	
    	cdImage = (ImageView)findViewById(R.id.cdIV);    	
    	stopButton = (ImageView)findViewById(R.id.stopIV);
    	 
    	rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
    	rotateAnimation.setFillAfter(true);
    	
    	playIntent = new Intent(activity, MediaPlayerService.class);    	
    	playIntent.setAction(AppConstants.ACTION_PLAY);
    	    	
    	
    	intentFilter = new IntentFilter();
    	intentFilter.addAction( "radio" );
    	
    	progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
    	progressDialog.setMessage("Preparing Media Player.");
    	
    	// Setting the flag back to true makes the next play start the service afresh instead of
    	// toggling a released player.
    	stopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(MediaPlayerService.instance != null)
					MediaPlayerService.instance.mediaPlayer.release();
				
				stopService(playIntent);
				cdImage.clearAnimation();
				playButton.setImageResource(R.drawable.apollo_holo_dark_play);
				getPrefs(activity).edit().putBoolean("FirstTime", true).commit();
				
				finish();
			}
		});

    }
    
    
    /**
     * With a network, the screen follows the service's isPlaying, and the player is paused or
     * started to match. Without a service instance the screen is left as it is. The receiver is
     * registered whether or not a network is found.
     */
    @Override
	protected void onResume() {
    	super.onResume();
    	
    	if(Helper.isNetworkAvailable(this))
     	{
    		if(MediaPlayerService.instance != null)
	    	if(!MediaPlayerService.instance.isPlaying)
			{
					try {
						if(MediaPlayerService.instance.mediaPlayer != null)
							MediaPlayerService.instance.mediaPlayer.pause();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				cdImage.clearAnimation();
				playButton.setImageResource(R.drawable.apollo_holo_dark_play);
			}
			else
			{
				cdImage.startAnimation(rotateAnimation);
				playButton.setImageResource(R.drawable.apollo_holo_dark_pause);		
						try {
							MediaPlayerService.instance.mediaPlayer.start();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
                }
     	}
    	else
    		Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
    	
    	// Registered here and unregistered in onStop. Keep the two paired. From Android 13 the
    	// receiver must say it is not exported (Android 14 throws without it).
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
    		registerReceiver(playbackReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    	else
    		registerReceiver(playbackReceiver, intentFilter);

    }
    
    
    @Override
    protected void onStop() {
    	
    	// Unregistered before super.onStop, so no broadcast reaches this screen once it stops
    	// being visible.
    	unregisterReceiver(playbackReceiver);
    	super.onStop();
    }



    public void play(View v)
    {

    	// Without a network, the only result is a toast; playback state is not touched.
    	if(Helper.isNetworkAvailable(this))
    		startPlayback(playIntent);
    	else
    		Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();

    }

	
}
