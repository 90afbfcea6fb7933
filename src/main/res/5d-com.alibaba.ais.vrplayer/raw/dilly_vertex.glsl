// A textured node: positions through the combined matrix, texture coordinates passed on.
uniform mat4 uMatrixPVM;
attribute vec4 aPosition;
attribute vec2 aTexture;
varying vec2 vTexture;

void main() {
    gl_Position = uMatrixPVM * aPosition;
    vTexture = aTexture;
}
