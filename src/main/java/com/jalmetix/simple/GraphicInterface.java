package com.jalmetix.simple;

import android.opengl.GLES30;
import android.util.ArrayMap;

import com.jalmetix.core.AssetFile;
import com.jalmetix.core.SceneInterface;
import com.jalmetix.core.StateListener;
import com.jalmetix.core.Tag;
import com.jalmetix.core.TouchData;
import com.jalmetix.core.TouchListener;
import com.jalmetix.gl.Texture;
import com.jalmetix.gl.VertexBufferObject;
import com.jalmetix.math.Matrix;
import com.jalmetix.math.Rect;
import com.jalmetix.math.Vector2;
import com.jalmetix.math.Vector4;

import java.util.ArrayList;
import java.util.List;

/**
 * Render Graphic to screen
 * This Interface control other component to render to screen
 * 1)SpriteRender : for model and texture
 * 2)UI : for screen space ui.
 * 3)OrthoCamera : for capture background and model.
 * */
@Tag("editable")
public class GraphicInterface extends SceneInterface implements StateListener, TouchListener {
    /**list of sprite renderer*/
    private final List<SpriteRenderer> spriteRendererList =new ArrayList<>();
    /**list of camera*/
    private final List<OrthoCamera> cameras=new ArrayList<>();
    /**default shader*/
    private SpriteShaderProgram spriteShaderProgram;
    /**default UI shader*/
    private UIShaderProgram uiShaderProgram;
    /**position vertex object*/
    private VertexBufferObject position;
    /**position vertex object for ui*/
    private VertexBufferObject ui_position;
    /**texcoord vertex object*/
    private VertexBufferObject texcoordObject;
    /**indice vertex object*/
    private VertexBufferObject indice;
    /**list of image ui*/
    private final List<UI> imageUIS=new ArrayList<>();
    /**white texture*/
    private Texture white;
    /**ui orthographic matrix*/
    private Matrix stage;
    private boolean renderUI=true;
    private boolean renderObject=true;
    private boolean isEditMode=false;
    private Matrix projection,view;
    /**ui model matrix*/
    private Matrix uiMatrix=new Matrix();
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("onCreate Begin");
        stage=new Matrix();
        stage.reset();

        //create spriteRenderer shader
        spriteShaderProgram=new SpriteShaderProgram();
        spriteShaderProgram.compile();
        spriteShaderProgram.printError();
        
        //create white texture
        white=new Texture(1f,1f,1f);
        
        //create ui shader
        uiShaderProgram=new UIShaderProgram();
        uiShaderProgram.compile();
        uiShaderProgram.printError();

        //create vertex buffer
        position=VertexBufferObject.createVertexBuffer(false);
        //a square normalized position
        position.setData(new float[]{
                -1,1,1,
                -1,-1,1,
                1,-1,1,
                1,1,1
        });
        
        //create vertex buffer
        ui_position=VertexBufferObject.createVertexBuffer(false);
        //a square normalized position  for ui
        ui_position.setData(new float[]{
                0,1,1,
                0,0,1,
                1,0,1,
                1,1,1
        });
        //texcoord
        texcoordObject=VertexBufferObject.createVertexBuffer(false);
        //create texcoord object texcoord
        texcoordObject.setData(new float[] {
                0,0,
                0,1,
                1,1,
                1,0,
        });
        //indice vertex object
        indice=VertexBufferObject.createIndexBuffer(false);
        //indice for object is to indicate triangle
        indice.setData(new short[]{0,2,3,0,1,2});
        for (String s:spriteShaderProgram.getAttributeList()){
            System.out.println(s);
        }
        // The touch listener is added once here. onDelete never removes it.
        targetScene.targetInstance.getTouchManager().addTouchListener(this);
        // In edit mode the projection and view matrices come from user data, and no cameras are
        // used. Those entries must be set before this runs, or onUpdate fails when it reads
        // projection.val.
        isEditMode=targetScene.targetInstance.hasKey("edit_mode");
        if(isEditMode){
            projection=(Matrix) targetScene.targetInstance.getUserData("e_projection");
            view=(Matrix) targetScene.targetInstance.getUserData("e_view");
        }
        System.out.println("Graphic OnCreate");
    }
    
    /** render object
     * @param renderObject is a flag to render object*/
    public void setRenderObject(boolean renderObject){
        this.renderObject=renderObject;
    }
    /**render UI
     * @param renderUI is a flag to render UI*/
    public void setRenderUI(boolean renderUI){
        this.renderUI=renderUI;
    }
    
    @Override
    public void onPreUpdate() {super.onPreUpdate();}

    /**cull fast check
     * @param projectM projection matrix*/
    private boolean cull(Matrix projectM, Matrix viewM, float[] model){
            Matrix modelM=new Matrix(model);
            Vector4 v1=new Vector4(-1,1,1,1);
            Vector4 v2=new Vector4(-1,-1,1,1);
            Vector4 v3=new Vector4(1,-1,1,1);
            Vector4 v4=new Vector4(1,1,1,1);
            modelM.multiply(v1);
            modelM.multiply(v2);
            modelM.multiply(v3);
            modelM.multiply(v4);
            viewM.multiply(v1);
            viewM.multiply(v2);
            viewM.multiply(v3);
            viewM.multiply(v4);
            // The corners are pushed through model, view and projection in that order, which is
            // the reverse of how the three matrices are multiplied together.
            projectM.multiply(v1);
            projectM.multiply(v2);
            projectM.multiply(v3);
            projectM.multiply(v4);
            // Only x is divided by w, so the y tests compare a value that has not been divided by
            // w. Under an orthographic projection w stays 1, so both tests see clip space.
            v1.x/=v1.w;v2.x/=v2.w;v3.x/=v3.w;v4.x/=v4.w;
            // The sprite is skipped only when all four corners lie past the same edge. A sprite
            // that spans the whole view with its corners off on different sides is still drawn.
            if(v1.x<-1&&v2.x<-1&&v3.x<-1&&v4.x<-1)return false;
            if(v1.x>1&&v2.x>1&&v3.x>1&&v4.x>1)return false;
            if(v1.y<-1&&v2.y<-1&&v3.y<-1&&v4.y<-1)return false;
            if(v1.y>1&&v2.y>1&&v3.y>1&&v4.y>1)return false;
            return true;
    }

    @Override
    public void onUpdate() {
        // The viewport is set every frame from the last surface size, so onSurfaceChange has
        // nothing left to do.
        GLES30.glViewport(0,0,targetScene.targetInstance.getLastWidth(),targetScene.targetInstance.getLastHeight());
        //render every sprite renderer
        if(!spriteRendererList.isEmpty()&&renderObject) {
            if(isEditMode){
                spriteShaderProgram.bind();
                //set projection matrix
                spriteShaderProgram.setMatrix("projectionMatrix",projection.val);
                //set view matrix
                spriteShaderProgram.setMatrix("viewMatrix",view.val);
                //set position buffer
                spriteShaderProgram.setAttributeBuffer("position",position,3);
                //set texcoord
                spriteShaderProgram.setAttributeBuffer("a_uv",texcoordObject,2);
                //set uv_change
                spriteShaderProgram.setInt("uv_change",1);
                //render
                for (SpriteRenderer sp : spriteRendererList) {
                    if (!sp.targetObject.active) continue;
                    if (!sp.active) continue;
                    if(!cull(projection,view,sp.targetObject.transform.getMatrixArray())) continue;
                    //set model matrix
                    spriteShaderProgram.setMatrix("modelMatrix", sp.targetObject.transform.getMatrixArray());
                    //set color
                    spriteShaderProgram.setVector4("color", sp.color.toArray());
                    //set uv_change
                    spriteShaderProgram.setInt("uv_change", 1);
                    //set offset
                    spriteShaderProgram.setVector2("offset", sp.uv_offst.toArray());
                    //set scale
                    spriteShaderProgram.setVector2("scale", sp.uv_scale.toArray());
                    //if texture have value , then use it texture else use white texture
                    if(sp.texture!=null)sp.texture.active(0);
                    else white.active(0);
                    //set texture location to shader
                    spriteShaderProgram.setInt("tex",0);
                    //glDrawElement with indice
                    spriteShaderProgram.draw(indice);
                }
                
                //unbind
                spriteShaderProgram.unbind();
            }else {
                //for each camera
                for (OrthoCamera camera : cameras) {
                    if (!camera.active) continue;
                    if (camera.offscreen) continue;
                    //bind
                    spriteShaderProgram.bind();
                    //set projection matrix
                    spriteShaderProgram.setMatrix("projectionMatrix", camera.projection.val);
                    //set view matrix
                    spriteShaderProgram.setMatrix("viewMatrix", camera.viewMatrix.val);
                    //set position buffer
                    spriteShaderProgram.setAttributeBuffer("position", position, 3);
                    //set texcoord
                    spriteShaderProgram.setAttributeBuffer("a_uv", texcoordObject, 2);
                    //render
                    for (SpriteRenderer sp : spriteRendererList) {
                        if (!sp.targetObject.active) continue;
                        if (!sp.active) continue;
                        if(!cull(camera.projection,camera.viewMatrix,sp.targetObject.transform.getMatrixArray())) continue;
                        //set model matrix
                        spriteShaderProgram.setMatrix("modelMatrix", sp.targetObject.transform.getMatrixArray());
                        //set color
                        spriteShaderProgram.setVector4("color", sp.color.toArray());
                        //set uv_change
                        spriteShaderProgram.setInt("uv_change", 1);
                        //set offset
                        spriteShaderProgram.setVector2("offset", sp.uv_offst.toArray());
                        //set scale
                        spriteShaderProgram.setVector2("scale", sp.uv_scale.toArray());
                        //if texture have value , then use it texture else use white texture
                        if(sp.texture!=null)sp.texture.active(0);
                        else white.active(0);
                        //set texture location to shader
                        spriteShaderProgram.setInt("tex",0);
                        //glDrawElement with indice
                        spriteShaderProgram.draw(indice);
                    }
                    //unbind
                    spriteShaderProgram.unbind();
                }
            }
        }
        // The depth buffer is cleared after the sprites are drawn so UI depth never tests against
        // scene depth. This must stay between the two passes.
        GLES30.glClear(GLES30.GL_DEPTH_BUFFER_BIT);
        //set ui stage
        stage.reset();
        // The UI projection is in pixels with the origin at the bottom left, for example 0..1080
        // by 0..1920. Depth range is -100 to 100, so transform.depth outside that range is
        // clipped.
        stage.ortho(0,targetScene.targetInstance.getLastWidth(),0,targetScene.targetInstance.getLastHeight(),-100,100);
        // The UI shader and its buffers are bound even when renderUI is false. Only the draw loop
        // is skipped.
        uiShaderProgram.bind();
        //set projection ui matrix
        uiShaderProgram.setMatrix("projection",stage.val);
        //set ui position vbo
        uiShaderProgram.setAttributeBuffer("a_pos",ui_position,3);
        //render imageui
        if(renderUI) {
            for (UI imageUI : imageUIS) {
                if (!imageUI.targetObject.active) continue;
                if (!imageUI.active) continue;
                // The screen rect has to be refreshed before getGlobalRect, so a resized surface
                // is picked up in the same frame.
                imageUI.calculateScreenSpace();
                Rect rect = imageUI.getGlobalRect();
                uiMatrix.reset();
                Vector2 size = rect.getSize();
                Vector2 pos = rect.getPosition();
                // ui_position runs from 0 to 1, so translating then scaling maps the quad's corner
                // to pos and its size to rect size. For example, pos (10,20) with size (100,50)
                // covers x 10..110 and y 20..70.
                uiMatrix.translate(pos.x, pos.y, imageUI.targetObject.transform.depth);
                uiMatrix.scale(size.x, size.y, 1);
                //set color
                uiShaderProgram.setVector4("color", imageUI.color.toArray());
                //set model matrix
                uiShaderProgram.setMatrix("model", uiMatrix.val);
                uiShaderProgram.draw(indice);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    /**portrait and landscape*/
    @Override
    public void onOrientationChange(int state) {

    }
    /**called when surface change size*/
    @Override
    public void onSurfaceChange(int width, int height) {
        
    }
    
    @Override
    public void onDelete() {
        spriteShaderProgram.close();
        uiShaderProgram.close();
        position.delete();
        ui_position.delete();
        texcoordObject.delete();
        indice.delete();
        white.delete();
    }
    /**@param camera register ortho camera*/
    public void registerCamera(OrthoCamera camera){
        cameras.add(camera);
    }
    /**@param camera remove ortho camera*/
    public void removeCamera(OrthoCamera camera){
        cameras.remove(camera);
    }
    /**@param renderer add spriterenderer to list*/
    public void addSprite(SpriteRenderer renderer){
        spriteRendererList.add(renderer);
    }
    /**@param ui add imageUI to list*/
    public void addUI(UI ui){
        imageUIS.add(ui);
    }
    /**@param ui remove imageUI from list*/
    public void removeUI(UI ui){
        imageUIS.remove(ui);
    }
    /**@param renderer remove spriterenderer from list*/
    public void removeSprite(SpriteRenderer renderer){
        spriteRendererList.remove(renderer);
    }

    @Override
    public void onDown(TouchData event) {

    }

    @Override
    public void onUp(TouchData event) {

    }

    @Override
    public void onDrag(TouchData event) {

    }

    //texture cache unit with use count
    private class TextureCacheUnit{
        Texture texture;
        int use;
    }
    /**map to check is texture load before*/
    private ArrayMap<String,TextureCacheUnit> textureArrayMap=new ArrayMap<>();

    /**load texture from cache*/
    public Texture loadFromCache(String file){
        // A file that was loaded before returns the same Texture and raises its use count. Every
        // call must be matched by one removeFromCache.
        if(textureArrayMap.containsKey(file)) {
            TextureCacheUnit tcu=textureArrayMap.get(file);
            tcu.use++;
            return tcu.texture;
        }
        // A file that is not found returns null and nothing is cached, so the next call tries to
        // load it again.
        AssetFile afile=targetScene.targetInstance.getAssetFile(file);
        if(afile!=null){
            Texture texture=new Texture(afile.getInputStream());
            TextureCacheUnit tcu=new TextureCacheUnit();
            tcu.texture=texture;
            tcu.use++;
            textureArrayMap.put(file,tcu);
            return texture;
        }
        return null;
    }
    /** remove texture from cache , call glDelete if unused*/
    public void removeFromCache(Texture texture){
        if(texture==null)return;
        // This finds the entry by Texture identity, not by file name. A linear scan is enough for
        // a small cache.
        for(int i=0;i<textureArrayMap.size();i++){
            TextureCacheUnit tcu=textureArrayMap.valueAt(i);
            if(tcu.texture==texture){
                tcu.use--;
                // The GL texture is deleted only when the last user releases it.
                if(tcu.use<=0) {
                    tcu.texture.delete();
                    textureArrayMap.removeAt(i);
                }
                // The return stops a cached texture from also reaching the delete below.
                return;
            }
        }
        // A texture that was never cached is deleted straight away.
        texture.delete();
    }
}
