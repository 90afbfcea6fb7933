package com.alibaba.ais.vrplayer.ui.gl;

import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.ui.exception.UIException;
import com.alibaba.ais.vrplayer.ui.node.Attribute;
import com.alibaba.ais.vrplayer.ui.node.Uniform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A GL program from a vertex and a fragment shader's source. A subclass declares int fields
 * marked {@link Uniform} or {@link Attribute}; they take the locations of the named uniforms and
 * attributes when the program is linked. Nodes may be made off the render thread, so the program
 * is built on the first getHandle(), which the nodes call in draw (on the render thread) before
 * they read the fields.
 */
public abstract class ShaderProgram {
    private final String vertexSource;
    private final String fragmentSource;
    private int handle;
    private final List<Integer> attributes = new ArrayList<Integer>();

    protected ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    /**
     * The program, built and linked at the first call. Its attribute arrays are enabled each time,
     * as the program is taken for drawing.
     */
    public final int getHandle() {
        if (handle == 0) {
            handle = link();
        }
        for (int location : attributes) {
            if (location >= 0) {
                GLES20.glEnableVertexAttribArray(location);
            }
        }
        return handle;
    }

    private int link() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment;
        try {
            fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        } catch (UIException e) {
            GLES20.glDeleteShader(vertex);
            throw e;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        GLES20.glDetachShader(program, vertex);
        GLES20.glDetachShader(program, fragment);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new UIException("Can't link program: " + log);
        }
        bindLocations(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new UIException("Can't compile shader: " + log);
        }
        return shader;
    }

    private void bindLocations(int program) {
        for (Class<?> c = getClass(); c != ShaderProgram.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Uniform uniform = field.getAnnotation(Uniform.class);
                Attribute attribute = field.getAnnotation(Attribute.class);
                if (uniform == null && attribute == null) {
                    continue;
                }
                int location;
                if (uniform != null) {
                    location = GLES20.glGetUniformLocation(program, uniform.value());
                } else {
                    location = GLES20.glGetAttribLocation(program, attribute.value());
                    attributes.add(location);
                }
                try {
                    field.setAccessible(true);
                    field.setInt(this, location);
                } catch (IllegalAccessException e) {
                    throw new UIException("Can't set " + field.getName());
                }
            }
        }
    }
}
