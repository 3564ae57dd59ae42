/*
 * Turns the operation list of a Filter into a chain of GPUImage filters and renders that chain as
 * one container filter. The constructor builds the graph: each non-image operation gets a filter
 * keyed by its 1-based id, the list is reversed into draw order, the count of intermediate
 * textures is computed, image operations that feed second inputs are recorded by name, and mix
 * values are copied from the operations. onInit initializes every filter and binds the named
 * bitmaps. onOutputSizeChanged has to run before onDraw, because it creates the textures and the
 * framebuffer used by every stage but the last.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.applied;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Pair;
import android.util.Size;
import android.util.SparseArray;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.GlRendererUtil;
import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterContainer;
import com.mirivo.skyoverlay.camera_common.gpu.filter.blend.PhotoShopBlendFilter;
import com.mirivo.skyoverlay.camera_common.gpu.renderer.CameraRenderer;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.model.filter.Operation;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.SkyAreaDetectionFilter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.SkyExtractFilter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.SkyRotateFilter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyOperation.OperationFactory;
import com.mirivo.skyoverlay.editor.skyDetector.image.BitmapDecoder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Filter container that builds a GPUImage filter chain from the operations of a {@link Filter}
 * and renders it through intermediate framebuffer textures.
 */
public class FilterApplied extends GPUImageFilterContainer
{
    public static final String TAG = "FilterApplied";
    /**
     * Source of truth for the graph; operation ids are used as 1-based indexes into its operation
     * list throughout, so id k is the operation at position k-1.
     */
    private final Filter mFilter;
    /**
     * Maps an operation id to the filter built for it; image operations have no entry.
     */
    private final SparseArray<GPUImageFilter> filtersById;
    /**
     * Stages in draw order, which is the reverse of the operation list; each pair keeps the
     * operation id so drawStage can find the operation and its texture slot.
     */
    private final List<Pair<Integer, GPUImageFilter>> orderedFilters;
    /**
     * Filters of operations that have a mix type; applyMix writes the shared mix value to each of
     * them.
     */
    private final List<Pair<Integer, GPUImageFilter>> mixFilters;
    /**
     * Filters that take a bitmap, paired with the operation name that loadBitmap turns into an
     * asset path.
     */
    private final List<Pair<String, GPUImageFilter>> namedInputFilters;
    private final List<GPUImageFilter> filterList;
    /**
     * Fixed quad and texture coordinates for intermediate stages; only the final stage uses the
     * caller's buffers.
     */
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    /**
     * Size the textures were last built at, so resizeBuffers can skip rebuilding at an unchanged
     * size.
     */
    private Size outputSize;
    /**
     * Intermediate texture slots, reused round-robin by stage id through attachTexture and
     * textureFor.
     */
    private int[] textureIds;
    /**
     * Holds a single framebuffer; stages switch textures on it instead of each owning one.
     */
    private int[] framebufferIds;
    private int textureCount;
    /**
     * Index of the first image operation with no inputs; input ids past it are treated as bitmaps
     * rather than rendered textures.
     */
    private int sourceIndexLimit = Integer.MAX_VALUE;
    /**
     * Set once resizeBuffers has created GL objects, so onDestroy only deletes what exists.
     */
    private boolean buffersCreated;
    /**
     * When true, loadBitmap decodes assets bounded to 1024 pixels.
     */
    private boolean downsampleBitmaps = true;

    public void setDownsampleBitmaps(boolean downsample) {
        this.downsampleBitmaps = downsample;
    }
    /**
     * Kept so a later setSkyEnabled value is the one applied to every sky rotate filter.
     */
    private boolean skyEnabled = true;

    /**
     * Builds the whole filter graph here without touching GL state; filters are initialized later
     * in onInit and textures created in onOutputSizeChanged.
     */
    public FilterApplied(final Filter filter) {
    super();
       Log.e("FilterApplied: ","filter => "+filter);
        this.mFilter = filter;
        this.filtersById = new SparseArray<GPUImageFilter>();
        this.orderedFilters = new ArrayList<Pair<Integer, GPUImageFilter>>();
        this.mixFilters = new ArrayList<Pair<Integer, GPUImageFilter>>();
        this.namedInputFilters = new ArrayList<Pair<String, GPUImageFilter>>();
        this.filterList = new ArrayList<GPUImageFilter>();
        this.cubeBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.CUBE_OES);
        this.textureBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.TEXTURE_0);
        this.buildGraph();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Initializes each stage filter; this has to happen before bindSecondInputs hands bitmaps
        // to them.
        Observable.fromIterable(this.orderedFilters).flatMap(new Function<Pair<Integer, GPUImageFilter>, ObservableSource<?>>() {

            @Override
            public ObservableSource<?> apply(Pair<Integer, GPUImageFilter> pair) {
                return Observable.just(pair.second);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                ((GPUImageFilter) o).ifNeedInit();
            }
        });
        // Loads and binds the named bitmaps once all filters are initialized.
        this.bindSecondInputs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Textures and framebuffer exist only after a resize, hence the flag check.
        if (this.buffersCreated) {
            GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
            GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
        }
        // Frees each stage's bitmap and then destroys the filter, through destroyFilter.
        Observable.fromIterable(this.orderedFilters).flatMap(new Function<Pair<Integer, GPUImageFilter>, ObservableSource<?>>() {

            @Override
            public ObservableSource<?> apply(Pair<Integer, GPUImageFilter> pair) {
                return Observable.just(pair.second);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                FilterApplied.this.destroyFilter((GPUImageFilter) o);
            }
        });
    }

    /**
     * Releases the filter's bitmap first, then destroys the filter itself.
     */
    public final void destroyFilter(GPUImageFilter filter) {
        this.releaseFilter(filter);
        filter.destroy();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Forces new textures at the new size with the slot count found by computeTextureCount.
        this.resizeBuffers(width, height, this.textureCount, true);
        // Sky rotate filters are not drawn through the superclass resize, so they get the new size
        // directly.
        this.skyRotateFilters().subscribe(new Consumer<SkyRotateFilter>() {
            @Override
            public void accept(SkyRotateFilter skyRotateFilter) {
                skyRotateFilter.onOutputSizeChanged(width, height);
            }
        });
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer vertexBuf, final FloatBuffer texBuf) {
        try {
            // Every stage except the last renders into the single shared framebuffer, and each
            // one attaches its own texture slot before drawing.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
            // Index of the final stage; every earlier one draws off-screen.
            final int n2 = -1 + this.orderedFilters.size();
            int n3 = 0;
            while (true) {
                if (n3 >= n2) {
                    // The final stage renders to the framebuffer given by getTextureIndex()
                    // instead of the shared one, and does not attach a slot texture.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.getTextureIndex());
                    this.drawStage(true, textureId, vertexBuf, texBuf, this.orderedFilters.get(n2));
                    return;
                }
                this.drawStage(false, textureId, vertexBuf, texBuf, this.orderedFilters.get(n3));
                ++n3;
            }
        }
        catch (IllegalArgumentException ex) {
            // Only IllegalArgumentException is caught here; other exceptions from a stage leave
            // onDraw.
            ex.printStackTrace();

        }
    }

    /**
     * Maps a stage id onto a slot: with textureCount 3, ids 2, 3, 4 use slots 0, 1, 2 and id 5
     * wraps to slot 0.
     */
    public void attachTexture(final int n) {
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureIds[(n - 2) % this.textureCount], 0);
    }

    /**
     * Same slot mapping as attachTexture, so a stage reads the texture that the stage with that id
     * rendered into.
     */
    public int textureFor(final int n) {
        return this.textureIds[(n - 2) % this.textureCount];
    }

    /**
     * forceRebuild rebuilds even at an unchanged size. Old GL objects are deleted before new ones
     * replace them, so repeated resizes do not leak.
     */
    public void resizeBuffers(final int width, final int height, final int textureCount, final boolean forceRebuild) {
        // Rebuilds when forced, on the first call, or when width or height differ from the last
        // build.
        if (forceRebuild || this.outputSize == null || this.outputSize.getWidth() != width || this.outputSize.getHeight() != height) {
            this.outputSize = new Size(width, height);
            if (this.textureIds != null) {
                GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
            }
            this.textureIds = GlRendererUtil.createTextures(width, height, textureCount);
            if (this.framebufferIds != null) {
                GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
            }
            // Only one framebuffer is made whatever textureCount is; stages share it.
            this.framebufferIds = GlRendererUtil.createFramebuffers(1);
            this.buffersCreated = true;
        }
    }

    /**
     * Picks the texture a stage reads from: -1 with no inputs, the rendered slot of the first
     * input id, or, for input id 0, the texture passed into onDraw.
     */
    public int resolveInputTexture(final List<Integer> list, final int n) {
        if (list == null) {
            return -1;
        }
        if (list.get(0) != 0) {
            return this.textureFor(list.get(0));
        }
        return n;
    }

    public void buildGraph() {
        Log.e("buildGraph: ","mFilter => "+mFilter);
        Log.e("buildGraph: ","mFilter.getOperation() => "+mFilter.getOperation());
        // Only non-image operations become filters; image operations are bitmap sources found
        // later by name.
        Observable.fromIterable(mFilter.getOperation()).filter(new Predicate<Operation>() {
            @Override
            public boolean test(Operation operation) {
                Log.e("buildGraph: ","test => ");
               return isFilterOperation(operation);
            }
        }).subscribe(new Consumer<Operation>() {
            @Override
            public void accept(Operation operation) {
                Log.e("buildGraph: ","accept => ");
                FilterApplied.this.addOperationFilter(operation);
            }
        });
        // Reversal makes the last operation draw first and the earliest filter operation draw
        // last, onto the output.
        Collections.reverse(this.orderedFilters);
        // Works on the operation list, not the reversed stages, so this call's position after the
        // reversal does not change its result.
        this.textureCount = this.computeTextureCount(this.mFilter.getOperation());
        this.collectNamedInputs();
        // Fills mixFilters, which applyMainMix needs next; swapping these two calls would apply
        // the mix to an empty list.
        this.buildOpacityChain();
        this.applyMainMix();
        this.applyMixOperations();
    }
    /**
     * Image operations yield no GPU filter; they supply bitmaps instead.
     */
    static final boolean isFilterOperation(final Operation operation) {
        return !operation.getType().isImage();
    }

    public final void addOperationFilter(final Operation operation) {
        // A null result means the factory has no filter for this operation, and it is left out of
        // the graph.
        final GPUImageFilter create = OperationFactory.create(operation);
        if (create != null) {
            this.filtersById.put(operation.getId(), create);
            this.orderedFilters.add(Pair.create(operation.getId(), create));
        }
    }

    /**
     * Finds how many slots are needed so a texture is not overwritten before a later stage reads
     * it. With ids 1 to 3 at indexes 0 to 2, no sourced image, and operation 0 reading input 3,
     * the distance is 2 - 0 = 2, so 3 slots are returned. Without any such input the result is 0.
     */
    private int computeTextureCount(List<Operation> operations) {
        this.sourceIndexLimit = Integer.MAX_VALUE;
        final int[] array = new int[operations.size()];
        for (int i = 0; i < array.length; ++i) {
            final Operation operation = operations.get(i);
            array[i] = operation.getId() - 1;
            // The first image operation with no inputs marks where rendered results end and bitmap
            // sources begin.
            if (operation.getInputs() == null && operation.getType().isImage()) {
                this.sourceIndexLimit = Math.min(this.sourceIndexLimit, i);
            }
        }
        int n = -1;
        for (int j = 0; j < operations.size(); ++j) {
            final Operation operation = operations.get(j);
            if (operation.getInputs() != null) {
                for (final Integer inputId : operation.getInputs()) {
                    // Input id 0 means the onDraw input texture and ids at or past the limit are
                    // bitmaps; neither needs a slot.
                    if (inputId - 1 != -1 && inputId - 1 < this.sourceIndexLimit) {
                        n = Math.max(n, array[inputId - 1] - j);
                    }
                }
            }
        }
        return 1 + n;
    }

    /**
     * SkyRotateFilter is checked first and gets its bitmap through setSkyBitmap; other two-input
     * filters get it as their second input.
     */
    public void bindSecondInputs() {
        for (int i = 0; i < this.namedInputFilters.size(); ++i) {
            final String first = this.namedInputFilters.get(i).first;
            final GPUImageFilter second = this.namedInputFilters.get(i).second;
            if (second instanceof SkyRotateFilter) {
                ((SkyRotateFilter)second).setSkyBitmap(this.loadBitmap(first));
            }
            else if (second instanceof GPUImageTwoInputFilter) {
                ((GPUImageTwoInputFilter)second).setBitmap(this.loadBitmap(first));
            }
        }
    }

    public void applyMainMix() {
        // The first operation's mix is the starting value for every mix-typed filter.
        this.applyMix(this.mFilter.getOperation().get(0).getMix());
    }

    /**
     * Mix-blend filters without a mix type keep their own operation's mix; applyMix does not touch
     * them.
     */
    public void applyMixOperations() {
        Observable.fromIterable(this.orderedFilters).filter(new Predicate<Pair<Integer, GPUImageFilter>>() {
            @Override
            public boolean test(Pair<Integer, GPUImageFilter> pair) {
                return FilterApplied.this.isPlainFilter(pair);
            }
        }).subscribe(new Consumer<Pair<Integer, GPUImageFilter>>() {
            @Override
            public void accept(Pair<Integer, GPUImageFilter> pair) {
                FilterApplied.this.setMixValue(pair);
            }
        });
    }

    /**
     * The pair's id picks the operation whose mix is copied into the filter.
     */
    public final void setMixValue(Pair pair) {
        ((GPUImageMixBlendFilter) pair.second).setMix(this.mFilter.getOperation().get(((Integer) pair.first) - 1).getMix());
    }

    public void collectNamedInputs() {
        Observable.fromIterable(this.orderedFilters).subscribe(new Consumer<Pair<Integer, GPUImageFilter>>() {
            @Override
            public void accept(Pair<Integer, GPUImageFilter> pair) {
                FilterApplied.this.collectNamedInput(pair);
            }
        });
    }

    /**
     * A sky rotate filter uses its own operation's name as the bitmap name. A two-input filter is
     * recorded only when its second input is an image operation, and that operation's name is
     * used.
     */
    public final void collectNamedInput(Pair pair) {
        final GPUImageFilter gpuImageFilter = (GPUImageFilter) pair.second;
        Operation operation = this.mFilter.getOperation().get(((Integer) pair.first) - 1);
        if (gpuImageFilter instanceof SkyRotateFilter) {
            this.namedInputFilters.add(Pair.create(operation.getName(), gpuImageFilter));
        }
        else if (gpuImageFilter instanceof GPUImageTwoInputFilter && operation.getInputs().size() >= 2) {
            final Operation secondInput = this.mFilter.getOperation().get(operation.getInputs().get(1) - 1);
            if (secondInput.getType().isImage()) {
                this.namedInputFilters.add(Pair.create(secondInput.getName(), gpuImageFilter));
            }
        }
    }

    /**
     * Collects the filters of operations with a mix type; the BiFunction returns the operation and
     * only the side effect in recordMixFilter matters.
     */
    public void buildOpacityChain() {
        Log.e("buildOpacityChain: ","sky opacity mFilter => "+mFilter);
        Log.e("buildOpacityChain: ","sky opacity mFilter.getOperation() => "+mFilter.getOperation());
        Observable.fromIterable(this.mFilter.getOperation()).filter(new Predicate<Operation>() {
            @Override
            public boolean test(Operation operation) {
                Log.e("buildOpacityChain: ","test sky opacity");
                return hasMixType(operation);
            }
        }).flatMap(new Function<Operation, ObservableSource<GPUImageFilter>>() {
            @Override
            public ObservableSource<GPUImageFilter> apply(Operation operation) {
                Log.e("buildOpacityChain: ","apply Operation sky opacity");
                return FilterApplied.this.lookupFilterSource(operation);
            }
        }, new BiFunction<Operation, GPUImageFilter, Operation>() {
            @Override
            public Operation apply(Operation operation, GPUImageFilter gpuImageFilter) {
                Log.e("buildOpacityChain: ","apply sky opacity");
                return FilterApplied.this.recordMixFilter(operation, gpuImageFilter);
            }
        }).subscribe();
    }
    static final boolean hasMixType(final Operation operation) {
        return operation.getMixType() != null;
    }

    /**
     * Looks the filter up by id; Observable.just rejects null, so the operation must have produced
     * a filter.
     */
    public final ObservableSource lookupFilterSource(final Operation operation) {
        return Observable.just(this.filtersById.get(operation.getId()));
    }

    public final Operation recordMixFilter(final Operation operation, final GPUImageFilter filter) {
        this.mixFilters.add(Pair.create(operation.getId(), filter));
        return operation;
    }

    /**
     * Turns detection on or off on area-detection filters and sets rotate sensitivity to 1 or 0;
     * errors in either stream are logged, not thrown.
     */
    public void setSkyDetection(final boolean enabled) {
        this.skyAreaDetectionFilters().subscribe(new Consumer<SkyAreaDetectionFilter>() {
            @Override
            public void accept(SkyAreaDetectionFilter skyAreaDetectionFilter) {
                Log.e("accept: ","skyAreaDetectionFilters SkyAreaDetectionFilter");
                skyAreaDetectionFilter.setSkyEnabled(enabled);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "setSkyDetection: ",e);
            }
        });
        this.skyRotateFilters().subscribe(new Consumer<SkyRotateFilter>() {
            @Override
            public void accept(SkyRotateFilter skyRotateFilter) {
                Log.e("accept: ","skyRotateFilters SkyRotateFilter");
                setSkyRotateActive(enabled, skyRotateFilter);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "setSkyDetection: ",e);
            }
        });
    }

    static final void setSkyRotateActive(boolean enabled, SkyRotateFilter skyRotateFilter) {
        Log.e("setSkyRotateActive: ","SkyRotateFilter enabled => "+enabled);
        //noinspection ConstantConditions
        skyRotateFilter.setSensitivity(enabled ? 1f : 0f);
    }

    /**
     * An asset name becomes a path by turning its first underscore into a slash and adding an
     * extension: a name like sky_day becomes sky/day.jpg, and one containing lookup gets .png
     * instead.
     */
    public Bitmap loadBitmap(String assetPath) {
        String normalizePath = normalizePath(assetPath);
        String appendExtension = appendExtension(normalizePath);
        if (this.downsampleBitmaps) {
            // Passed as both the width and height limit to the cached decoder.
            int maxPreviewDimension = 1024;
            return BitmapDecoder.decodeWithCache(appendExtension, maxPreviewDimension, maxPreviewDimension);
        }
        return BitmapDecoder.decodeAssetScaled(appendExtension);
    }

        /**
         * Locks rotation on every sky rotate filter.
         */
        public void startSkyRotate() {
        this.skyRotateFilters().subscribe(new Consumer<SkyRotateFilter>() {
            @Override
            public void accept(SkyRotateFilter skyRotateFilter) {
                skyRotateFilter.setRotationLocked(true);
            }
        });
    }

    /**
     * Stores the flag before applying it, so applySkyEnabled reads the new value.
     */
    public void setSkyEnabled(final boolean skyEnabled) {
        this.skyEnabled = skyEnabled;
        this.skyRotateFilters().subscribe(new Consumer<SkyRotateFilter>() {
            @Override
            public void accept(SkyRotateFilter skyRotateFilter) {
                FilterApplied.this.applySkyEnabled(skyRotateFilter);
            }
        });
    }

    public final void applySkyEnabled(SkyRotateFilter skyRotateFilter) {
        skyRotateFilter.setRotationEnabled(this.skyEnabled);
    }

    /**
     * Only the sky rotate filters get this size; the container's own textures change only through
     * onOutputSizeChanged.
     */
    public void setOutputSize(final Size size) {
        this.skyRotateFilters().subscribe(new Consumer<SkyRotateFilter>() {
            @Override
            public void accept(SkyRotateFilter skyRotateFilter) {
                Log.e(TAG, "setOutputSize accept: skyRotateFilter => "+skyRotateFilter );
                skyRotateFilter.setOutputSize(size);
            }
        });
    }
    /**
     * Recycles the bitmap a filter holds before it is destroyed; other filter types hold none.
     */
    public void releaseFilter(GPUImageFilter gpuImageFilter) {
        if (gpuImageFilter instanceof SkyRotateFilter) {
            ((SkyRotateFilter) gpuImageFilter).releaseSkyBitmap();
        } else if (gpuImageFilter instanceof GPUImageTwoInputFilter) {
            ((GPUImageTwoInputFilter) gpuImageFilter).recycleBitmap();
        }
    }
    /**
     * Converts a percentage to the 0..1 mix range: 40 becomes 0.4.
     */
    public void setMixPercent(int mixPercent) {
        applyMix(((float) mixPercent) / 100.0f);
    }

    /**
     * Values above 1 are clamped to 1, so setMixPercent(150) applies 1.0. The value is written
     * both to each operation and to its filter, so the model reflects the rendered mix.
     */
    public void applyMix(float mix) {
        if (mix > 1.0f) {
            mix = 1.0f;
        }
        Log.e("applyMix: ","mixFilters ==> "+mixFilters.size() );
        for (int i = 0; i < mixFilters.size(); i++) {
            GPUImageFilter filter = (GPUImageFilter) mixFilters.get(i).second;
            mFilter.getOperation().get(mixFilters.get(i).first - 1).setMix(mix);
            ((GPUImageMixBlendFilter) filter).setMix(mix);
        }

    }

    /**
     * True only for mix-blend operations without a mix type, the filters that keep a mix value of
     * their own.
     */
    public boolean isPlainFilter(Pair<Integer, GPUImageFilter> pair) {
        Operation operation = mFilter.getOperation().get(pair.first - 1);
        boolean plain = operation.getType().isMixBlend();
        boolean hasMix = operation.getMixType() != null;
       if (plain && !hasMix){
           return true;
       }
       return false;
    }

    /**
     * flipUv marks the final stage. Intermediate stages attach their own slot and use the built-in
     * quad buffers, and the final stage uses the caller's buffers.
     */
    public void drawStage(final boolean flipUv, final int outputTexture, final FloatBuffer vertexBuf, final FloatBuffer texBuf, final Pair<Integer, GPUImageFilter> pair) {
        final Operation operation = this.mFilter.getOperation().get(pair.first - 1);

        if (!flipUv) {
            this.attachTexture(pair.first);
        }
        // A sky extract filter always reads its second input from a rendered slot.
        if (pair.second instanceof SkyExtractFilter) {
            ((SkyExtractFilter)pair.second).filterSourceTexture2 = this.textureFor(operation.getInputs().get(1));
        }
        else if (pair.second instanceof PhotoShopBlendFilter) {
            // A rendered second input overrides the bitmap only when it comes before the first
            // sourced image operation.
            if (this.hasLateInput(operation)) {
                ((PhotoShopBlendFilter)pair.second).filterSourceTexture2 = this.textureFor(operation.getInputs().get(1));
            }
        }
        else if (pair.second instanceof GPUImageMixBlendFilter) {
            // Same rule as above: a bitmap bound in onInit stays the second input.
            if (this.hasLateInput(operation)) {
                // The field is private in the library, so it is set by reflection.
                setSecondInputTexture((GPUImageMixBlendFilter)pair.second, this.textureFor(operation.getInputs().get(1)));
            }
        }
        this.noopInputHook(operation.getInputs(), pair);
        // Computed after the second input is set, so both inputs refer to this frame's textures.
        final int resolveInputTexture = this.resolveInputTexture(operation.getInputs(), outputTexture);
        if (!flipUv) {
            pair.second.onDraw(resolveInputTexture, this.cubeBuffer, this.textureBuffer);
            return;
        }
        pair.second.onDraw(resolveInputTexture, vertexBuf, texBuf);
    }
    /**
     * Builds a fresh stream over the operations on each call, so the sky filters are found by
     * operation type at subscribe time.
     */
    public Observable<SkyRotateFilter> skyRotateFilters() {
        return Observable.fromIterable(mFilter.getOperation()).filter(new Predicate<Operation>() {
            @Override
            public boolean test(Operation operation) {
                Log.e("skyRotateFilters: ","operation => "+operation);
                return operation.getType().isSky();
            }
        }).flatMap(new OperationRotateMapper(this));
    }

    /**
     * Casts the stored filter; a sky operation's filter has to be a SkyRotateFilter.
     */
    public final ObservableSource rotateFilterFor(final Operation operation) {
        return Observable.just(((SkyRotateFilter)this.filtersById.get(operation.getId())));
    }
    /**
     * Operations whose type is a filter are taken to hold SkyAreaDetectionFilter instances, and
     * the result is cast to that type.
     */
    public Observable<SkyAreaDetectionFilter> skyAreaDetectionFilters() {
        return Observable.fromIterable(mFilter.getOperation()).filter(new Predicate<Operation>() {
            @Override
            public boolean test(Operation operation) {
                return operation.getType().isFilter();
            }
        }).map(new Function<Operation, SkyAreaDetectionFilter>() {
            @Override
            public SkyAreaDetectionFilter apply(Operation operation) {
                return areaDetectionFilterFor(operation);
            }
        });
    }

    public final SkyAreaDetectionFilter areaDetectionFilterFor(final Operation operation) {
        return (SkyAreaDetectionFilter) filtersById.get(operation.getId());
    }

    /**
     * True when a second input exists and its id is at or below sourceIndexLimit, meaning a
     * rendered stage rather than a loaded bitmap supplies it.
     */
    private boolean hasLateInput(final Operation operation) {
        return operation.getInputs() != null && operation.getInputs().size() >= 2 && operation.getInputs().get(1) <= this.sourceIndexLimit;
    }

    private String appendExtension(String path) {
        String path2;
        if (path.contains("lookup")) {
            StringBuilder sb = new StringBuilder();
            sb.append(path);
            sb.append(".png");
            path2 = sb.toString();
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(path);
            sb2.append(".jpg");
            path2 = sb2.toString();
        }
        return path2;
    }

    private String normalizePath(String assetPath) {
        // Only the first underscore is replaced; any later ones stay in the file name.
        return assetPath.replaceFirst("_", "/");
    }

    // GPUImage 2.x keeps the second input texture private to GPUImageTwoInputFilter.
    private static void setSecondInputTexture(GPUImageTwoInputFilter filter, int texture) {
        try {
            Field field = GPUImageTwoInputFilter.class.getDeclaredField("filterSourceTexture2");
            field.setAccessible(true);
            field.setInt(filter, texture);
        } catch (ReflectiveOperationException e) {
            // Reflection failure surfaces as IllegalStateException, which onDraw does not catch.
            throw new IllegalStateException(e);
        }
    }

    // Per-stage input hook; currently does nothing.
    private void noopInputHook(List<Integer> inputs, Pair<Integer, GPUImageFilter> pair) {}
}
