// A plain stand-in for Unity's runtime class (unity-classes.jar), which can't be had here; the engine
// is not rebuilt. The player is an empty view, and UnitySendMessage prints each message and keeps it
// in MESSAGES for runs and tests. The engine's calls into the activity are played by its callers.
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
        MESSAGES.add(new String[]{gameObject, method, message});
    }

    public View getView() {
        return this;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
