/*
 * Holds pairs of GLSL vertex and fragment sources for ShaderPrograms to compile. The COLOR vertex
 * stage passes position, colour and texture coordinates through in the attribute and uniform names
 * a SpriteBatch supplies. The fragment stage tints the texel by the vertex colour and then blends
 * it toward its grey level.
 */
package com.norlelio.wordwash.render

/**
 * Shaders for a SpriteBatch. COLOR mixes each pixel with its grey by the uniform `grayness`: 1
 * draws grey, 0 draws the full colour.
 */
enum class ShaderType(val vertexShader: String, val fragmentShader: String) {
    /**
     * The grey level is a weighted sum of red, green and blue, and mix blends linearly, so
     * grayness 0.5 draws halfway between the pixel and its grey. Alpha is kept as tinted and never
     * blended.
     */
    COLOR(
        """
        attribute vec4 a_position;
        attribute vec4 a_color;
        attribute vec2 a_texCoord0;
        uniform mat4 u_projTrans;
        varying vec4 v_color;
        varying vec2 v_texCoords;
        void main() {
            v_color = a_color;
            v_color.a = v_color.a * (255.0 / 254.0);
            v_texCoords = a_texCoord0;
            gl_Position = u_projTrans * a_position;
        }
        """,
        """
        #ifdef GL_ES
        precision mediump float;
        #endif
        varying vec4 v_color;
        varying vec2 v_texCoords;
        uniform sampler2D u_texture;
        uniform float grayness;
        void main() {
            vec4 color = v_color * texture2D(u_texture, v_texCoords);
            float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));
            gl_FragColor = vec4(mix(color.rgb, vec3(gray), grayness), color.a);
        }
        """
    )
}
