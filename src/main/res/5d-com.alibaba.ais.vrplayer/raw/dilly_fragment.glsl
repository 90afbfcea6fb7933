// Two texture slots: slot 0 the current (or from-) state, slot 1 the to-state of a running
// transition. uTextureValid says which slots are bound, uRGB2BGR which to read with red and blue
// swapped; the two are mixed by uBlendRadio and the result faded by uAlphaRadio.
precision mediump float;
uniform sampler2D uTexture0;
uniform sampler2D uTexture1;
uniform ivec2 uTextureValid;
uniform ivec2 uRGB2BGR;
uniform float uBlendRadio;
uniform float uAlphaRadio;
varying vec2 vTexture;

void main() {
    vec4 color0 = vec4(0.0);
    if (uTextureValid.x == 1) {
        color0 = texture2D(uTexture0, vTexture);
        if (uRGB2BGR.x == 1) {
            color0 = color0.bgra;
        }
    }
    vec4 color = color0;
    if (uTextureValid.y == 1) {
        vec4 color1 = texture2D(uTexture1, vTexture);
        if (uRGB2BGR.y == 1) {
            color1 = color1.bgra;
        }
        color = mix(color0, color1, uBlendRadio);
    }
    gl_FragColor = vec4(color.rgb, color.a * uAlphaRadio);
}
