/*
 * Wraps a single Google Play Games client behind a static instance to submit leaderboard scores,
 * unlock or increment achievements, open the leaderboard and achievements screens, and load the
 * player's stored score. init must run with an Activity before getInstance returns anything but
 * null, and start then connects the client. When a connection fails with a resolution, the sign-in
 * flow is launched with REQUEST_CODE_SIGN_IN, and the host activity must forward its results to
 * onActivityResult, which reconnects or shows an error dialog. Every game-event method does
 * nothing unless the client is connected. Each successful connection reloads the score into the
 * registered OnUpdateScore listener, if there is one.
 */
package com.dalmevan.magneticflyer.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.os.Bundle;

import com.dalmevan.magneticflyer.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;

public class GoogleApiHelper implements OnConnectionFailedListener, ConnectionCallbacks{

	/**
	 * Null until init runs, and replaced on each later init call.
	 */
	private static GoogleApiHelper sInstance;
	
	private GoogleApiClient mGoogleApi;
	
	private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	private static final String ACHIEVEMENT_THE_BEGINNER = "YOUR_ACHIEVEMENT_THE_BEGINNER_ID";
	private static final String ACHIEVEMENT_THE_MASTER = "YOUR_ACHIEVEMENT_THE_MASTER_ID";
	private static final String ACHIEVEMENT_THE_EXPERT= "YOUR_ACHIEVEMENT_THE_EXPERT_ID";
	private static final String ACHIEVEMENT_FLY = "YOUR_ACHIEVEMENT_FLY_ID";
	private static final String ACHIEVEMENT_DOES_IT_WORK = "YOUR_ACHIEVEMENT_DOES_IT_WORK_ID";
	private static final String ACHIEVEMENT_AND_YET_IT_EXISTS = "YOUR_ACHIEVEMENT_AND_YET_IT_EXISTS_ID";
	private static final String ACHIEVEMENT_COUNTERATTACK = "YOUR_ACHIEVEMENT_COUNTERATTACK_ID";
	private static final String ACHIEVEMENT_KAMIKAZE = "YOUR_ACHIEVEMENT_KAMIKAZE_ID";
	private static final String ACHIEVEMENT_CRASH_TEST = "YOUR_ACHIEVEMENT_CRASH_TEST_ID";	
	private static final String ACHIEVEMENT_FIRST_AID = "YOUR_ACHIEVEMENT_FIRST_AID_ID";
	private static final String ACHIEVEMENT_PRIMARILY_POINTS = "YOUR_ACHIEVEMENT_PRIMARILY_POINTS_ID";
	private static final String ACHIEVEMENT_AID_KIT = "YOUR_ACHIEVEMENT_AID_KIT_ID" ;

	/**
	 * The Activity given to init; it launches the Games screens and resolution intents, and it
	 * owns the error dialogs.
	 */
	private Activity mApp;
	/**
	 * Sent with the sign-in resolution and the Play services error dialog; onActivityResult acts
	 * only on results that carry this code.
	 */
	private static int REQUEST_CODE_SIGN_IN = 1001;
	/**
	 * Used when opening both the leaderboard screen and the achievements screen; onActivityResult
	 * ignores results with this code.
	 */
	private static int REQUEST_CODE_LEAD = 1002;
	
	/**
	 * Builds the client with the Games API and games scope and registers this object for both
	 * callback kinds, but does not connect; start does that.
	 */
	private GoogleApiHelper(Activity context){
		mGoogleApi = new GoogleApiClient.Builder(context)
				.addOnConnectionFailedListener(this)
				.addConnectionCallbacks(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES) .build();
		mApp = context;		
	}
	
	/**
	 * Disconnects the previous instance's client before replacing it, so an old client does not
	 * stay connected alongside the new one.
	 */
	public static void init(Activity context) {
		if (sInstance != null){
			sInstance.stop();
		}
		sInstance = new GoogleApiHelper(context);
	}	
	
	public static GoogleApiHelper getInstance() {
		return sInstance;
	}
	
	public void start(){
		mGoogleApi.connect();
	}

	/**
	 * Disconnects only when the client is connected or still connecting; otherwise the call does
	 * nothing.
	 */
	public void stop (){
		if (mGoogleApi != null && (mGoogleApi.isConnected() || mGoogleApi.isConnecting())){
			mGoogleApi.disconnect();
		}
	}
	
	/**
	 * The thresholds add up: a score of 120 unlocks the beginner and master achievements but not
	 * the expert one. Every submit repeats these unlock calls, even for achievements that are
	 * already unlocked.
	 */
	public void submit(int score){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Leaderboards.submitScore(mGoogleApi, LEADERBOARD_ID , score);
			if (score >= 10){
				Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_THE_BEGINNER);
			}
			if (score >= 100){
				Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_THE_MASTER);
			}
			if (score >= 500){
				Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_THE_EXPERT);
			}	
		}		
	}   
	
    /**
     * Unlocks only when healthPoint is exactly 0; negative values do not count.
     */
    public void unlockCrashTest(int healthPoint) {
    	if(mGoogleApi != null && mGoogleApi.isConnected() && healthPoint == 0){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_CRASH_TEST);
		}
   }

	public void unlockFly(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_FLY);
		}
	}
	public void unlockFirstRun(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_DOES_IT_WORK);
		}
	}
	public void unlockBonusesLvl(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_AND_YET_IT_EXISTS);
		}
	}
	
	/**
	 * Adds one step per call to an incremental achievement instead of unlocking it outright.
	 */
	public void incrementCounterattack(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.increment(mGoogleApi, ACHIEVEMENT_COUNTERATTACK, 1);
		}
	}
	public void unlockKamikaze(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_KAMIKAZE);
		}
	}
	public void unlockFirstAid(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_FIRST_AID);
		}
	}
	public void unlockPrimarilyScore(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_PRIMARILY_POINTS);
		}
	}
	public void unlockAidKit(){
		if(mGoogleApi != null && mGoogleApi.isConnected()){
			Games.Achievements.unlock(mGoogleApi, ACHIEVEMENT_AID_KIT);
		}
	}	
	/**
	 * When not connected this only starts a connection, so the user has to ask again once
	 * connected. A failed connect can lead into the sign-in flow in onConnectionFailed.
	 */
	public void showLeaderboards(){
		if(mGoogleApi != null){		
			if(mGoogleApi.isConnected()){ 
				mApp.startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(mGoogleApi, LEADERBOARD_ID),
						REQUEST_CODE_LEAD);
			}else{
				mGoogleApi.connect();
			}		
		}	
	}
	
	public void showAchievements(){
		if(mGoogleApi != null){
			if(mGoogleApi.isConnected()){
				mApp.startActivityForResult(
						Games.Achievements.getAchievementsIntent(mGoogleApi),
						 REQUEST_CODE_LEAD);
			}else{
				mGoogleApi.connect();
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A resolvable failure, such as a needed sign-in, launches its resolution activity. If the
		// intent can no longer be sent, the code simply tries to connect again.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(mApp, REQUEST_CODE_SIGN_IN);
			} catch (SendIntentException ex) {
				mGoogleApi.connect();
			}
		} else {
			// For failures without a resolution, Play services supplies an error dialog for the
			// code. It can return null, so the dialog is shown only when one exists.
			int errorCode = result.getErrorCode();
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
					errorCode, mApp, REQUEST_CODE_SIGN_IN);
			if (errorDialog != null )
			{
				errorDialog.show();
			}
		}
		
		
	}

	@Override
	public void onConnected(Bundle bundle) {
		if(mOnUpdateScoreListener !=null){
			loadScoreOfLeaderBoard(mOnUpdateScoreListener);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApi.connect();
		
	}
	
	/**
	 * The host Activity must call this from its own onActivityResult. Any sign-in response other
	 * than RESULT_OK, including a user cancel, ends in an error dialog and not a retry.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int responseCode, Intent intent) {
		if(requestCode == REQUEST_CODE_SIGN_IN){
			if(responseCode ==Activity.RESULT_OK){
				mGoogleApi.connect();
			}else{
				showActivityResultError(activity,requestCode, responseCode);
			}
			
		}
		
	}
	
	/**
	 * Unlocks the first-run achievement on every call, which means on every connection while a
	 * listener is set. It then asks asynchronously for the player's all-time public score, and the
	 * callback later passes that score to the listener.
	 */
	private void loadScoreOfLeaderBoard(final OnUpdateScore listener){
        unlockFirstRun();
		
        PendingResult<LoadPlayerScoreResult> scoreboardResult =
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                                mGoogleApi,
                                LEADERBOARD_ID,
                                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                                LeaderboardVariant.COLLECTION_PUBLIC);
        
        
		
        ResultCallback<LoadPlayerScoreResult> scoreResultCallback = new
                ResultCallback<LoadPlayerScoreResult>() {
                        @Override
                        public void onResult(LoadPlayerScoreResult scoreResult) {
                                
                                if(isScoreResultValid(scoreResult)){
                                	 listener.onUpdateScore(scoreResult.getScore().getRawScore() );
                                }else{
                                	// Reports 0 when the load failed or the player has no score on
                                	// the leaderboard yet.
                                	listener.onUpdateScore(0);
                                
                                }
                               
                         
                        }
                };
        scoreboardResult.setResultCallback(scoreResultCallback);		
		
		
	}
	
	/**
	 * A result counts as valid only when it is non-null, its status is STATUS_OK and it holds a
	 * score.
	 */
	private boolean isScoreResultValid(final LoadPlayerScoreResult scoreResult) {
		return scoreResult != null && GamesStatusCodes.STATUS_OK
		== scoreResult.getStatus().getStatusCode() && scoreResult.getScore() != null;		
	}

	public interface OnUpdateScore{
		void onUpdateScore(long value);
	}	

	private OnUpdateScore mOnUpdateScoreListener; 
	
	/**
	 * Loads the score at once if already connected; otherwise onConnected does it later. Passing
	 * null clears the listener and stops further loads.
	 */
	public void setUpdateScoreListener(OnUpdateScore onUpdateScore){
		mOnUpdateScoreListener = onUpdateScore;
		if(mGoogleApi != null && mGoogleApi.isConnected() && mOnUpdateScoreListener != null){
			loadScoreOfLeaderBoard(mOnUpdateScoreListener);
		}
	}
	
	/**
	 * Three Games result codes map to their own messages. Any other code asks Play services for a
	 * dialog based on its current availability, and falls back to a generic sign-in message when
	 * it gets none.
	 */
	private static void showActivityResultError (Activity activity,int requestCode,int actResp )
	{
		if(activity ==null){
			return;
		}
		Dialog errorDialog = null;
		switch (actResp) {
		case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
			errorDialog = showDialog(activity, R.string.app_misconfigured);
			break;
		case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
			errorDialog = showDialog(activity, R.string.license_failed);
			break;
		case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
			errorDialog = showDialog(activity, R.string.sign_in_failed);
			break;
		default:
			int errorCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);
			errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity,requestCode,null);
			
				if (errorDialog == null)
				{
					errorDialog = showDialog(activity, R.string.signin_other_error);
				}
				break;
		}

				errorDialog.show();
		}

	/**
	 * Only builds the dialog, with the message and an OK button that just dismisses it; the caller
	 * shows it.
	 */
	private static AlertDialog showDialog(Activity activity,int strId){
		
	return 				new AlertDialog.Builder(activity).setMessage(strId)
			
			.setNeutralButton(android.R.string.ok, null).create();
		}
}
