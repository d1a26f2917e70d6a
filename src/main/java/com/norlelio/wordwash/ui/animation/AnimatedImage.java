/*
 * An image actor that plays a looping frame animation by swapping its drawable's region on every
 * act call.
 */
package com.norlelio.wordwash.ui.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class AnimatedImage extends Image {

    protected Animation<TextureRegion> animation = null;
    private float stateTime = 0;

    public AnimatedImage(Animation animation, Scaling scaling) {
        // Frame 0 gives the Image its first drawable and size; act later casts that drawable to
        // TextureRegionDrawable.
        super((TextureRegion) animation.getKeyFrame(0));
        this.setScaling(scaling);
        this.animation = animation;
    }

    @Override
    public void act(float delta) {
        TextureRegionDrawable drawable = (TextureRegionDrawable) this.getDrawable();
        stateTime += delta;
        // Looping wraps the elapsed time, e.g. with 4 frames of 0.1s, a stateTime of 0.45 gives 4
        // frames, which wraps to frame 0.
        drawable.setRegion(animation.getKeyFrame(stateTime, true));
        super.act(delta);
    }

}
