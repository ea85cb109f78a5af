/*
 * Orthographic camera that registers with the scene's first GraphicInterface and rebuilds its view
 * and projection matrices on every pre-update. The horizontal extent is fixed at plus or minus
 * range, and the vertical extent is scaled by the surface's height-to-width ratio.
 * GraphicInterface reads the public projection and viewMatrix when drawing sprites for each active
 * camera that is not offscreen.
 */
package com.jalmetix.simple;

import com.jalmetix.core.EngineInterface;
import com.jalmetix.core.ObjectModifier;
import com.jalmetix.core.StateListener;
import com.jalmetix.core.Tag;
import com.jalmetix.math.Matrix;

import java.util.List;

/**
 * orthographic camera
 * */
@Tag("editable")
public class OrthoCamera extends ObjectModifier implements StateListener {
    /**
     * range of orthographic camera
     * */
    public float range=50;
    private float left=-100;
    private float right=100;
    private float top=100;
    private float bottom=-100;
    /**projection matrix*/
    public Matrix projection=new Matrix();
    /**view matrix*/
    public Matrix viewMatrix=new Matrix();
    /**when true this camera is skipped when rendering to screen*/
    public boolean offscreen=false;
    @Override
    public void onStart() {
        List<GraphicInterface> gls=targetObject.targetScene.getInterfaces(GraphicInterface.class);
        if(!gls.isEmpty()){
            gls.get(0).registerCamera(this);
        }
    }
    @Override
    public void onPreUpdate() {
        EngineInterface ins=targetObject.targetScene.targetInstance;
        // The float cast avoids integer division; for example, 1080 wide by 1920 high gives r =
        // 1.777..., so with range 50 the vertical bounds become 88.9 either side of the centre.
        float r=(float) ins.getLastHeight()/ins.getLastWidth();
        left=-range;
        right=range;
        top=-range*r;
        bottom=range*r;
        // The view is the inverse of the camera's translation, so moving the camera right shifts
        // the world left on screen; the transform's rotation and z are not used.
        viewMatrix.reset();
        viewMatrix.translate(targetObject.transform.position.x,targetObject.transform.position.y,0f);
        viewMatrix.inverse();
        projection.reset();
        projection.ortho(left,right,top,bottom,-100,100);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onOrientationChange(int state) {

    }

    @Override
    public void onSurfaceChange(int width, int height) {

    }

    @Override
    public void onDelete() {
        List<GraphicInterface> gls=targetObject.targetScene.getInterfaces(GraphicInterface.class);
        if(!gls.isEmpty()){
            gls.get(0).removeCamera(this);
        }
    }
}
