/*
 * Hosts the engine's player for the hall screen and keeps it in step with the activity. onCreate
 * builds the player, and every later lifecycle callback and focus change uses it without a null
 * check, so onCreate must run before any of them. Nothing here adds the player's view to the
 * window. The empty methods are the engine's callbacks, and a subclass overrides the ones it acts
 * on.
 */
package com.company.product;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Unity's host activity for the hall: it owns the player, whose view the subclass places, passes
 * the lifecycle on to it, and declares the callbacks the engine calls.
 */
public class VExHallUnityActivity extends Activity {
    /**
     * Assigned only in onCreate; subclasses read it to place the player's view and to talk to it.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed first, while the activity is still alive, and only then is the
        // activity torn down.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Empty defaults: a subclass overrides the ones it handles and receives the strings exactly as
     * the engine passes them.
     */
    protected void StartAudioPlayback(String guid) {
    }

    public void StartVideoPlayback() {
    }

    protected void StopAudioPlayback(String s) {
    }

    protected void ExZoom(String guid) {
    }

    protected void EndZoomPic(String s) {
    }

    protected void GoIntoHall() {
    }

    protected void HideLoading() {
    }

    protected void SelectionCleared() {
    }

    protected void ResumeZoneNarrater(String s) {
    }

    protected void PauseZoneNarrater(String s) {
    }

    protected void EntitySelected(String s) {
    }

    protected void ShowLoading(String levelName) {
    }

    protected void LoadProgress(String json) {
    }

    public void StopVideoPlayback() {
    }

    protected void UnityFullscreen(int state) {
    }

    protected void ExJSCallback(String json) {
    }
}
