/*
 * Image UI element whose texture follows the saved src asset path, loaded through the scene's
 * first GraphicInterface. onStart registers it for drawing, onPreUpdate swaps textures when src
 * changes, and onDelete unregisters it and hands its texture back to the shared cache.
 */
package com.jalmetix.simple;

import com.jalmetix.core.AssetFile;
import com.jalmetix.core.Tag;
import com.jalmetix.parser.ForceEditor;
import com.jalmetix.parser.Save;

import java.util.List;

/**
 * image ui
 * */
@Tag("editable")
public class ImageUI extends UI{
    @Save
    private @ForceEditor String src="";
    private String last="";
    @Override
    public void onStart() {
        List<GraphicInterface> gls=targetObject.targetScene.getInterfaces(GraphicInterface.class);
        if(!gls.isEmpty()){
            gls.get(0).addUI(this);
        }
    }

    @Override
    public void onPreUpdate() {
        // last is set before the asset lookup, so a path that does not resolve is not retried
        // every frame and the previous texture stays until src changes again.
        if(src.equals(last))return;
        this.last=src;
        AssetFile file=targetObject.targetScene.targetInstance.getAssetFile(src);
        if(file!=null){
            List<GraphicInterface> gls=targetObject.targetScene.getInterfaces(GraphicInterface.class);
            // Without a GraphicInterface nothing loads. The texture from the earlier src is released.
            if(!gls.isEmpty()){
                gls.get(0).removeFromCache(texture);
                this.texture=gls.get(0).loadFromCache(src);
            }
        }
        
    }

    @Override
    public void onDelete() {
        super.onDelete();
        List<GraphicInterface> gls=targetObject.targetScene.getInterfaces(GraphicInterface.class);
        if(!gls.isEmpty()){
            gls.get(0).removeUI(this);
            gls.get(0).removeFromCache(texture);
        }
    }
}
