/*
 * Builds one GL program from a vertex and a fragment shader source and drives it by name:
 * uniforms, a vertex attribute bound to a buffer, and indexed triangle draws. compile must run on
 * the GL thread with a current context before any other call, and bind must come before the
 * uniform setters and draw, because glUniform calls act on the program in use. Locations are
 * looked up at every call rather than cached. printError prints the three info logs, and close
 * deletes the program and both shaders.
 */
package com.jalmetix.gl;

import android.opengl.GLES30;

import java.util.ArrayList;
import java.util.List;

/**a GL program made of one vertex and one fragment shader; uniforms and attributes by name*/
public class ShaderProgram {
    /**
     * Kept until compile, which needs a GL context the constructor may not have.
     */
    private final String vertexSource;
    private final String fragmentSource;
    /**
     * GL names, 0 until compile runs.
     */
    private int program;
    private int vertexShader;
    private int fragmentShader;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    /**compile both shaders and link them*/
    public void compile() {
        vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, vertexSource);
        fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentSource);
        program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vertexShader);
        GLES30.glAttachShader(program, fragmentShader);
        GLES30.glLinkProgram(program);
    }

    /**
     * Returns the shader name whatever the compile result; the log is read later by printError.
     */
    private static int compileShader(int type, String source) {
        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);
        return shader;
    }

    /**print the info logs of the shaders and the program*/
    public void printError() {
        System.out.println(GLES30.glGetShaderInfoLog(vertexShader));
        System.out.println(GLES30.glGetShaderInfoLog(fragmentShader));
        System.out.println(GLES30.glGetProgramInfoLog(program));
    }

    /**@return the names of the active attributes*/
    public List<String> getAttributeList() {
        // One-element arrays receive GL's out values, here the number of active attributes.
        int[] count = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_ACTIVE_ATTRIBUTES, count, 0);
        List<String> names = new ArrayList<>();
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count[0]; i++) {
            // Active attributes are numbered 0 to count minus 1; GL writes each one's size and
            // type into the arrays.
            names.add(GLES30.glGetActiveAttrib(program, i, size, 0, type, 0));
        }
        return names;
    }

    public void bind() {
        // Later uniform setters and draws go to this program until unbind or another bind.
        GLES30.glUseProgram(program);
    }

    public void unbind() {
        GLES30.glUseProgram(0);
    }

    public void setMatrix(String name, float[] matrix) {
        // A name the program lacks gives location -1, which GL ignores; transpose is false because
        // Matrix keeps column-major order.
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(program, name), 1, false, matrix, 0);
    }

    public void setVector4(String name, float[] vector) {
        GLES30.glUniform4fv(GLES30.glGetUniformLocation(program, name), 1, vector, 0);
    }

    public void setVector2(String name, float[] vector) {
        GLES30.glUniform2fv(GLES30.glGetUniformLocation(program, name), 1, vector, 0);
    }

    public void setInt(String name, int value) {
        GLES30.glUniform1i(GLES30.glGetUniformLocation(program, name), value);
    }

    /**point the attribute at the buffer, size floats a vertex*/
    public void setAttributeBuffer(String name, VertexBufferObject buffer, int size) {
        int location = GLES30.glGetAttribLocation(program, name);
        // glVertexAttribPointer records the buffer bound to GL_ARRAY_BUFFER at call time, so it
        // must be bound here and may be unbound after; the buffer should come from
        // createVertexBuffer.
        GLES30.glBindBuffer(buffer.target, buffer.id);
        GLES30.glEnableVertexAttribArray(location);
        // Stride 0 means tightly packed floats: size 2 reads x, y pairs with no gaps.
        GLES30.glVertexAttribPointer(location, size, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glBindBuffer(buffer.target, 0);
    }

    /**draw triangles over the indices*/
    public void draw(VertexBufferObject indices) {
        GLES30.glBindBuffer(indices.target, indices.id);
        // indices.count is the number of shorts last set, read as unsigned 16-bit, three per
        // triangle, so a quad needs 6.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indices.count, GLES30.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindBuffer(indices.target, 0);
    }

    public void close() {
        // Shaders still attached are freed by GL only once the program is deleted, so this order
        // is fine.
        GLES30.glDeleteProgram(program);
        GLES30.glDeleteShader(vertexShader);
        GLES30.glDeleteShader(fragmentShader);
    }
}
