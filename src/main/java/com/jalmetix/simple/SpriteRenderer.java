/*
 * Draws an object's texture through the scene's first GraphicInterface. It registers itself and
 * loads the texture named by src on create, reloads when src changes during updates, and on delete
 * unregisters and releases the texture from the cache.
 */
package com.jalmetix.simple;

import android.util.Log;

import com.jalmetix.core.AssetFile;
import com.jalmetix.core.ObjectModifier;
import com.jalmetix.core.Tag;
import com.jalmetix.gl.Texture;
import com.jalmetix.math.Color;
import com.jalmetix.math.Vector2;
import com.jalmetix.parser.ForceEditor;
import com.jalmetix.parser.Ignore;
import com.jalmetix.parser.IngoreEditor;
import com.jalmetix.parser.Save;

import java.util.List;

@Tag("editable")
public class SpriteRenderer extends ObjectModifier{
	
	public Color color = Color.WHITE();
	
	@IngoreEditor
	@Ignore
	public Texture texture;
	@ForceEditor
	@Save
	private String src = "";
	/**
	 * The src last loaded or attempted. Both start empty, so nothing loads until src holds a
	 * different value.
	 */
	private String last = "";
	
	public Vector2 uv_offst = new Vector2(0,0);
	public Vector2 uv_scale = new Vector2(1,1);

	@Override
	public void onCreate() {
		super.onCreate();
        List<GraphicInterface> gls = super.targetObject.targetScene.getInterfaces(GraphicInterface.class);
		if(!gls.isEmpty()){
			gls.get(0).addSprite(this);
		}
		if(!last.equals(src)){
			last = src;
			// When the asset is missing, the sprite stays registered without a texture, and since
			// last already equals src there is no retry until src changes.
			AssetFile f = super.targetObject.targetScene.targetInstance.getAssetFile(src);
			if(f == null){
				Log.e("Null File", src);
				return;
			}
			if(!gls.isEmpty()){
				texture = gls.get(0).loadFromCache(src);
			}
		
		}
	}
	
	@Override
	public void onPreUpdate() {
		super.onPreUpdate();
	}

	@Override
	public void onDelete() {
        List<GraphicInterface> gls = super.targetObject.targetScene.getInterfaces(GraphicInterface.class);
		if(!gls.isEmpty()){
			gls.get(0).removeSprite(this);
			if(texture != null){
				gls.get(0).removeFromCache(texture);
			}
		}
	}
	
	@Override
	public void onUpdate() {
		if(!last.equals(src)){
			last = src;
			AssetFile f = super.targetObject.targetScene.targetInstance.getAssetFile(src);
			if(f == null){
				Log.e("Null File", src);
				return;
			}
            List<GraphicInterface> gls = super.targetObject.targetScene.getInterfaces(GraphicInterface.class);

			if(!gls.isEmpty()){
				// The old texture is released from the cache before the new src is loaded.
				gls.get(0).removeFromCache(texture);
				texture = gls.get(0).loadFromCache(src);
			}
		}
	}
}
