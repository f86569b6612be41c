// Stand-in for the Cocos engine's activity: a frame layout as content with a GL surface view in it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    private GLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        glSurfaceView = new GLSurfaceView(this);
        mFrameLayout.addView(glSurfaceView);
        setContentView(mFrameLayout);
    }

    public GLSurfaceView getGLSurfaceView() { return glSurfaceView; }

    public void runOnGLThread(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
