/*
 * GLSL ES sprite shaders: vertices are transformed by projection, view and model matrices, and
 * fragments are textured, tinted by color, and dropped when alpha is below 0.1.
 */
package com.jalmetix.simple;

import com.jalmetix.gl.ShaderProgram;

public class SpriteShaderProgram extends ShaderProgram {

	private final static String vs = "attribute vec3 position;\n"+
			"attribute vec2 a_uv;\n"+
			"uniform mat4 projectionMatrix;\n"+
			"uniform mat4 viewMatrix;\n"+
			"uniform mat4 modelMatrix;\n"+
			"varying vec2 v_uv;\n"+
			"void main(){\n"+
			"v_uv = a_uv;\n"+
			"gl_Position = projectionMatrix * viewMatrix * modelMatrix * vec4(position,1.0);\n"+
			"}";
	
	/**
	 * When uv_change is 1, uv = offset + scale * v_uv; offset (0.5, 0) and scale (0.5, 1) map v_uv
	 * (0.4, 1) to (0.7, 1), which samples the texture's right half.
	 */
	public final static String fs = 
	"precision mediump float;\n"+
	"uniform vec4 color;\n"+
	"uniform sampler2D tex;\n"+
	"varying vec2 v_uv;\n"+
	"uniform int uv_change;\n"+
	"uniform vec2 offset;\n"+
	"uniform vec2 scale;\n"+
	"void main(){\n"+
	"vec2 uv = v_uv;\n"+
	"if(uv_change==1){\n"+
	" uv = offset+ (scale * v_uv); \n"+
	"}\n"+
	"vec4 tc = texture2D(tex,uv);\n"+
	"if(tc.a < 0.1){ discard; }\n"+
	"gl_FragColor = color * tc;\n"+
	"}";
	
	public SpriteShaderProgram() {
		super(vs, fs);
	}
}
