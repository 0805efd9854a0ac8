/*
 * Draws a named group of animated vector shape contents as one unit, applying an optional
 * transform and opacity to all its children. The constructor turns shape models into child nodes
 * and keeps the first transform model as an animation that repaints the composition on change. It
 * also lets visitor children walk the whole child list. draw, getBounds and getPath each combine
 * the matrix with the transform and then visit children from last to first, and key path lookups
 * recurse into the children. The matrix, path and rect fields are scratch buffers reused by every
 * call, so objects returned from them stay valid only until the next call.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements DrawingContent, PathContent, KeyframeAnimator.AnimationListener, BaseListener {
    public final List<LayerNode> contents;
    public final String       name;
    public final LottieComposition composition;
    @Nullable
    public       List<PathContent>pathContents;
    public final boolean hidden;
    @Nullable public TransformAnimation transform;
    public Paint paint;
    public RectF contentBounds;
    public final Matrix              matrix;
    public final Path                path;
    public final RectF               rect;

    public ContentGroup(LottieComposition lottieDrawable, com.airbnb.lottie.model.layer.a baseLayer, ShapeGroupModel shapeGroup) {
        this(lottieDrawable, baseLayer, shapeGroup.getName(), shapeGroup.isHidden(), createContents(lottieDrawable, baseLayer, shapeGroup.getItems()), findFirstTransform(shapeGroup.getItems()));
    }

    /**
     * Items whose createLayer returns null are dropped, so the result can be shorter than the
     * model list, and indices do not line up with the models.
     */
    public static List<LayerNode> createContents(LottieComposition lottieDrawable, com.airbnb.lottie.model.layer.a baseLayer, List<LayerFactory> contentModels) {
        List<LayerNode> contents = new ArrayList<>(contentModels.size());
        for (int i = 0; i < contentModels.size(); i++) {
            LayerNode content = contentModels.get(i).createLayer(lottieDrawable, baseLayer);
            if (content != null) {
                contents.add(content);
            }
        }
        return contents;
    }

    @Nullable
    public static TransformModel findFirstTransform(List<LayerFactory> contentModels) {
        for (int i = 0; i < contentModels.size(); i++) {
            LayerFactory contentModel = contentModels.get(i);
            if (contentModel instanceof TransformModel) {
                return (TransformModel) contentModel;
            }
        }
        return null;
    }

    public ContentGroup(LottieComposition lottieDrawable, com.airbnb.lottie.model.layer.a baseLayer, String name, boolean hidden, List<LayerNode> contents, @Nullable TransformModel transform) {
        this.paint = new LottiePaint();
        this.contentBounds = new RectF();
        this.matrix = new Matrix();
        this.path = new Path();
        this.rect = new RectF();
        this.name = name;
        this.composition = lottieDrawable;
        this.hidden = hidden;
        this.contents = contents;
        // Registering this object as listener routes every transform change to onValueChanged,
        // which invalidates the composition so the next frame redraws.
        if (transform != null) {
            this.transform = transform.createAnimation();
            this.transform.setLayer(baseLayer);
            this.transform.addAnimationListener(this);
        }
        // The first loop collects visitors from last to first, and the second walks that list
        // backwards, so visitors run in their original list order. Each visitor gets a fresh
        // iterator positioned after the last child. Example: [A, V1, B, V2] gives greedy [V2, V1],
        // and visit runs on V1, then V2.
        List<ItemVisitor> greedyContents = new ArrayList<>();
        for (int i = contents.size() - 1; i >= 0; i--) {
            LayerNode content = contents.get(i);
            if (content instanceof ItemVisitor) {
                greedyContents.add((ItemVisitor) content);
            }
        }
        for (int i = greedyContents.size() - 1; i >= 0; i--) {
            greedyContents.get(i).visit(contents.listIterator(contents.size()));
        }
    }

    @Override
    public void onValueChanged() {
        this.composition.invalidateSelf();
    }

    @Override
    public void setContents(List<LayerNode> contentsBefore, List<LayerNode> contentsAfter) {
        // Children are walked from last to first. Each receives the outer contentsBefore plus the
        // children with a higher index, and as its second list the children with a lower index.
        // Example with [A, B, C]: C gets (before, [A, B]), B gets (before+C, [A]), A gets
        // (before+C+B, []).
        List<LayerNode> myContentsBefore = new ArrayList<>(contentsBefore.size() + this.contents.size());
        myContentsBefore.addAll(contentsBefore);
        for (int i = this.contents.size() - 1; i >= 0; i--) {
            LayerNode content = this.contents.get(i);
            content.setContents(myContentsBefore, this.contents.subList(0, i));
            myContentsBefore.add(content);
        }
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable AnimatableValue<T> callback) {
        TransformAnimation transformAnimation = this.transform;
        if (transformAnimation != null) {
            transformAnimation.addValueCallback(property, callback);
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        this.matrix.set(parentMatrix);
        TransformAnimation transformAnimation = this.transform;
        if (transformAnimation != null) {
            this.matrix.preConcat(transformAnimation.getMatrix());
        }
        // The bounds of each child, placed in rect, are unioned into outBounds. outBounds is only
        // grown, so a caller must clear it first, as draw does with contentBounds.
        this.rect.set(0.0f, 0.0f, 0.0f, 0.0f);
        for (int i = this.contents.size() - 1; i >= 0; i--) {
            LayerNode content = this.contents.get(i);
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).getBounds(this.rect, this.matrix, applyParents);
                outBounds.union(this.rect);
            }
        }
    }


    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // A group named "__container" matches at any depth without adding its name to the partial
        // path, so it only passes the search on to its children.
        if (keyPath.matches(getName(), depth) || "__container".equals(getName())) {
            if (!"__container".equals(getName())) {
                currentPartialKeyPath = currentPartialKeyPath.addKey(getName());
                if (keyPath.fullyResolvesTo(getName(), depth)) {
                    accumulator.add(currentPartialKeyPath.resolve(this));
                }
            }
            if (keyPath.propagateToChildren(getName(), depth)) {
                int newDepth = depth + keyPath.incrementDepthBy(getName(), depth);
                for (int i = 0; i < this.contents.size(); i++) {
                    LayerNode content = this.contents.get(i);
                    if (content instanceof BaseListener) {
                        ((BaseListener) content).resolveKeyPath(keyPath, newDepth, accumulator, currentPartialKeyPath);
                    }
                }
            }
        }
    }


    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (!this.hidden) {
            this.matrix.set(parentMatrix);
            int i = parentAlpha;
            TransformAnimation transformAnimation = this.transform;
            if (transformAnimation != null) {
                this.matrix.preConcat(transformAnimation.getMatrix());
                // Group opacity is a percentage that scales parentAlpha, and the division and
                // multiplication by 255 cancel out. Example: opacity 50 and parentAlpha 200 give
                // 0.5 × 200 = 100. With no opacity property the percentage counts as 100, so alpha
                // stays 200.
                i = (int) (((((float) (transformAnimation.getOpacity() == null ? 100 : transformAnimation.getOpacity().getValue().intValue())) / 100.0f) * ((float) parentAlpha)) / 255.0f * 255.0f);
            }
            // An offscreen layer is used only when the composition enables it, at least two
            // drawing children could overlap, and the alpha is below fully opaque.
            boolean isRenderingWithOpacityApplied = this.composition.isApplyingOpacityToLayersEnabled() && hasMultipleContentGroups() && i != 255;
            if (isRenderingWithOpacityApplied) {
                this.contentBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
                getBounds(this.contentBounds, this.matrix, true);
                this.paint.setAlpha(i);
                CanvasUtils.saveLayer(canvas, this.contentBounds, this.paint);
            }
            if (isRenderingWithOpacityApplied) {
                // Inside the saved layer, children draw fully opaque, and the layer paint applies
                // the alpha once on restore, so overlapping children do not show through each
                // other.
                i = 255;
            }
            // Drawing from the last child to the first paints the last child first, so earlier
            // children end up on top.
            for (int i2 = this.contents.size() - 1; i2 >= 0; i2--) {
                LayerNode content = this.contents.get(i2);
                if (content instanceof DrawingContent) {
                    ((DrawingContent) content).draw(canvas, this.matrix, i);
                }
            }
            if (isRenderingWithOpacityApplied) {
                canvas.restore();
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        // Uses only this group's own transform, not a parent matrix; a hidden group yields an
        // empty path.
        this.matrix.reset();
        TransformAnimation transformAnimation = this.transform;
        if (transformAnimation != null) {
            this.matrix.set(transformAnimation.getMatrix());
        }
        this.path.reset();
        if (this.hidden) {
            return this.path;
        }
        for (int i = this.contents.size() - 1; i >= 0; i--) {
            LayerNode content = this.contents.get(i);
            if (content instanceof PathContent) {
                this.path.addPath(((PathContent) content).getPath(), this.matrix);
            }
        }
        return this.path;
    }

    public List<PathContent> getPathContents() {
        // Filled once on the first call; later changes to contents are not reflected.
        if (this.pathContents == null) {
            this.pathContents = new ArrayList<>();
            for (int i = 0; i < this.contents.size(); i++) {
                LayerNode content = this.contents.get(i);
                if (content instanceof PathContent) {
                    this.pathContents.add((PathContent) content);
                }
            }
        }
        return this.pathContents;
    }

    /**
     * Returns either the transform's own matrix or the shared scratch matrix reset to identity,
     * which draw, getBounds and getPath overwrite on their next call.
     */
    public Matrix getLocalMatrix() {
        TransformAnimation transformAnimation = this.transform;
        if (transformAnimation != null) {
            return transformAnimation.getMatrix();
        }
        this.matrix.reset();
        return this.matrix;
    }

    /**
     * Stops counting at the second DrawingContent child; other kinds of children do not count.
     */
    public final boolean hasMultipleContentGroups() {
        int totalGroups = 0;
        for (int i = 0; i < this.contents.size(); i++) {
            if ((this.contents.get(i) instanceof DrawingContent) && (totalGroups = totalGroups + 1) >= 2) {
                return true;
            }
        }
        return false;
    }
}
