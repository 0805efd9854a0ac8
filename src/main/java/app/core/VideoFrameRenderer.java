package app.core;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Renders video frames received through a {@link SurfaceTexture} with OpenGL ES. */
public final class VideoFrameRenderer
    implements VideoFrameListener, FrameListener {

  /**
   * This flag may be set from the frame-available callback; compareAndSet in drawFrame consumes
   * each signal exactly once.
   */
  public final AtomicBoolean frameAvailable = new AtomicBoolean();
  /**
   * While this is set, the next consumed frame first resets the texture matrix to identity;
   * release sets it again.
   */
  public final AtomicBoolean identityPending = new AtomicBoolean(true);

  public final FrameDrawer frameDrawer;
  public final OrientationTracker orientationTracker;
  public final TimestampQueue<Long> timestamps;
  public final TimestampQueue<SphereMesh> frameMetadata;

  public final float[] textureMatrix = new float[16];
  public final float[] mvpMatrix = new float[16];

  public int textureId;

  public SurfaceTexture surfaceTexture;

  public VideoFrameRenderer() {
    frameDrawer = new FrameDrawer();
    orientationTracker = new OrientationTracker();
    timestamps = new TimestampQueue<>();
    frameMetadata = new TimestampQueue<>();
  }

  @Override
  public void setOrientation(long timeUs, float[] rotationMatrix) {
    orientationTracker.setRotation(timeUs, rotationMatrix);
  }

  @Override
  public void release() {
    timestamps.clear();
    orientationTracker.reset();
    identityPending.set(true);
  }

  @Override
  public void onVideoFrame(
          long presentationTimeUs, long releaseTimeNs, Format format, @Nullable MediaFormat mediaFormat) {
    // Presentation time is keyed by release time in nanoseconds, so drawFrame can match it against
    // the SurfaceTexture timestamp.
    timestamps.add(releaseTimeNs, presentationTimeUs);
    // Metadata is queued under the same release time as the timestamp entry.
    applyFrameMetadata(format.v, format.w, releaseTimeNs);
  }

  /** Draws the current frame on a frameBuffer. */
  public void drawFrame(float[] viewProjectionMatrix, boolean mainLayer) {
    // The clear and draw run on every call, even without a new frame, so the last texture is
    // redrawn with the current view matrix.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GlUtils.checkGlError();
    if (frameAvailable.compareAndSet(true, false)) {
      com.google.android.exoplayer2.util.a.e(surfaceTexture).updateTexImage();
      GlUtils.checkGlError();

      if (identityPending.compareAndSet(true, false)) {
        Matrix.setIdentityM(textureMatrix, /* smOffset= */ 0);
      }
      long lastFrameTimestampNs = surfaceTexture.getTimestamp();
      // If no queued timestamp matches, the previous rotation stays in the texture matrix.
      Long presentationTimeUs = timestamps.pollFloor(lastFrameTimestampNs);
      if (presentationTimeUs != null) {
        orientationTracker.pollRotationMatrix(textureMatrix, presentationTimeUs);
      }

      SphereMesh mesh = frameMetadata.pollLatest(lastFrameTimestampNs);
      if (mesh != null) {
        frameDrawer.setMesh(mesh);
      }
    }

    // The combined matrix is viewProjection times textureMatrix, in that order.
    Matrix.multiplyMM(
            mvpMatrix, /* resultOffset= */ 0, viewProjectionMatrix, /* lhsOffset= */ 0, textureMatrix, /* rhsOffset= */ 0);
    frameDrawer.draw(textureId, mvpMatrix, mainLayer);
  }

  /**
   * Creates a {@link SurfaceTexture} which is used to feed this renderer.
   *
   * <p>This method must be called before any call to {@link #drawFrame(float[], boolean)}.
   */
  public SurfaceTexture createSurfaceTexture() {
    GLES20.glClearColor(
        /* red= */ 0.5f, /* green= */ 0.5f, /* blue= */ 0.5f, /* alpha= */ 1f);
    GlUtils.checkGlError();
    frameDrawer.init();
    GlUtils.checkGlError();
    // The texture must exist before the SurfaceTexture, which is bound to its id.
    textureId = GlUtils.createExternalTexture();

    surfaceTexture = new SurfaceTexture(textureId);
    surfaceTexture.setOnFrameAvailableListener(
        unusedSurfaceTexture -> frameAvailable.set(true));
    return surfaceTexture;
  }

  public void setDefaultRotation(int handler) {
    defaultRotation = handler;
  }

  /**
   * This rotation is used whenever the format reports NO_VALUE.
   */
  public volatile int defaultRotation = 0;

  public int lastRotation = Format.NO_VALUE;

  @Nullable
  public byte[] frameData;

  public final void applyFrameMetadata(@Nullable byte[] newFrameData,
                                  int rotationDegrees, long timestampUs) {
    byte[] oldFrameData = this.frameData;
    int oldStereoMode = lastRotation;
    // If the metadata of the current frame is different from the metadata of the last frame, set the
    // metadata for this frame.
    this.frameData = newFrameData;
    lastRotation =
        rotationDegrees == Format.NO_VALUE ? defaultRotation : rotationDegrees;
    // If both the data and the rotation are unchanged, nothing is queued and the drawer keeps its
    // current mesh.
    if (oldStereoMode == lastRotation && Arrays.equals(oldFrameData,
            this.frameData)) {
      return;
    }
    @Nullable
    SphereMesh mesh = this.frameData != null ? MeshDecoder.decode(this.frameData,
            lastRotation) : null;
    // If we don't support the mesh type, or the data didn't properly parse then we should use the
    // fallback mesh data.
    if (mesh == null || !FrameDrawer.isSupported(mesh)) {
      // Null data, undecodable data and unsupported meshes all fall back to a default sphere for
      // the current rotation.
      mesh = SphereMesh.createDefaultSphere(lastRotation);
    }
    frameMetadata.add(timestampUs, mesh);
  }
}
