/*
 * Runs a blend filter under Robolectric with a GLES20 shadow that records calls instead of
 * drawing, then checks the recorded fragment shader, the mix uniform and the texture bound to each
 * unit. The filter comes from OperationFactory for a MixBlend operation; ifNeedInit loads the
 * shader sources, and onDraw sets the uniform and binds the textures before glDrawArrays.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import com.mirivo.skyoverlay.editor.model.filter.Operation;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyOperation.OperationFactory;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * The Config installs the recording shadow in place of Robolectric's own GLES20 shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoShopBlendFilterTest.RecordingGLES20.class)
public class PhotoShopBlendFilterTest {

    /**
     * Records the shader sources, the mix uniform and the textures bound to each unit at the draw.
     */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Static and never cleared, so sources from earlier calls stay; the test reads the last
         * one added.
         */
        static final List<String> sources = new ArrayList<>();
        /**
         * Indexed by texture unit number.
         */
        static final int[] boundTextures = new int[8];
        /**
         * Set by glActiveTexture and used by the following glBindTexture.
         */
        static int activeUnit;
        static float uniformFloat;
        /**
         * A snapshot taken at the draw, so bindings made afterwards do not change what the test
         * checks.
         */
        static int[] drawnWith;

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.add(source);
        }

        @Implementation
        protected static void glActiveTexture(int texture) {
            // GL_TEXTURE0 + n becomes unit n.
            activeUnit = texture - GLES20.GL_TEXTURE0;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            boundTextures[activeUnit] = texture;
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            // Cloned so that the snapshot holds the bindings as they were at this draw.
            drawnWith = boundTextures.clone();
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            // Only the last float uniform set is kept; the test expects it to be the mix.
            uniformFloat = x;
        }
    }

    /**
     * 32 bytes, room for eight floats; it is only passed through to onDraw.
     */
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(32).asFloatBuffer();

    @Test
    public void operationNameChoosesTheBlendMixedOverTheBaseByTheMixWithAGivenSecondTexture() {
        // The cast assumes that the factory returns a PhotoShopBlendFilter for a MixBlend
        // operation named Linearlight.
        PhotoShopBlendFilter filter = (PhotoShopBlendFilter) OperationFactory.create(
                new Operation(Operation.Type.MixBlend, "Linearlight", null, 2, Arrays.asList(1, 3), 1f));
        filter.ifNeedInit();
        // The last source loaded is taken as the fragment shader.
        String fragment = RecordingGLES20.sources.get(RecordingGLES20.sources.size() - 1);
        assertTrue(fragment.contains("clamp(b + 2.0 * t - 1.0, 0.0, 1.0)"));
        // The blended colour is mixed over the base texture by mixturePercent.
        assertTrue(fragment.contains("blend();\n     gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), blendColor, mixturePercent)"));

        filter.setMix(0.4f);
        filter.onDraw(5, QUAD, QUAD);
        assertEquals(0.4f, RecordingGLES20.uniformFloat, 0f);
        // With no second texture given, unit 3 is bound to -1.
        assertEquals(-1, RecordingGLES20.drawnWith[3]);

        // FilterApplied hands an earlier stage's texture in as the second input.
        filter.filterSourceTexture2 = 7;
        // Unit 3 then carries texture 7, while unit 0 carries the input texture 5 passed to
        // onDraw.
        filter.onDraw(5, QUAD, QUAD);
        assertEquals(7, RecordingGLES20.drawnWith[3]);
        assertEquals(5, RecordingGLES20.drawnWith[0]);
    }
}
