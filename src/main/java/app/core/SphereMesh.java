/*
 * Generates vertex and texture-coordinate arrays for a sphere, or for a partial sphere limited by
 * vertical and horizontal field-of-view angles. The mesh is built as latitude bands of paired
 * bottom and top vertices laid out as one triangle strip. MeshBuffer holds the parallel position
 * and texture arrays, MeshSet groups buffers, and SphereMesh pairs a front and a back set with a
 * draw mode. createSphere validates its arguments, fills the arrays band by band, and wraps the
 * single buffer as both front and back.
 */
package app.core;

public final class SphereMesh {

    public static final class MeshBuffer {

        public final int primitiveType;
        public final float[] vertices;
        public final float[] texCoords;
        public final int componentCount;

        public MeshBuffer(int primitiveType, float[] vertices, float[] texCoords, int componentCount) {
            this.primitiveType = primitiveType;
            // Positions use 3 floats per vertex and texture coordinates use 2, so both arrays
            // describe the same vertex count only when vertices.length times 2 equals
            // texCoords.length times 3. The long arithmetic avoids int overflow.
            com.google.android.exoplayer2.util.Assertions.checkArgument(vertices.length * 2L == texCoords.length * 3L);
            this.vertices = vertices;
            this.texCoords = texCoords;
            this.componentCount = componentCount;
        }

        public int getVertexCount() {
            return vertices.length / 3;
        }
    }

    /** A set of meshes. */
    public static final class MeshSet {

        public final MeshBuffer[] meshes;

        public MeshSet(MeshBuffer... meshes) {
            this.meshes = meshes;
        }

        public MeshBuffer getMesh(int index) {
            return meshes[index];
        }

        public int getMeshCount() {
            return meshes.length;
        }
    }

    public final int drawMode;
    public final MeshSet front;
    public final MeshSet back;
    public final boolean sharedMesh;

    public SphereMesh(MeshSet meshSet, int drawMode) {
        this(meshSet, meshSet, drawMode);
    }

    public SphereMesh(MeshSet front, MeshSet back, int drawMode) {
        this.front = front;
        this.back = back;
        this.drawMode = drawMode;
        // Reference equality: this is true when the one-set constructor passed the same MeshSet
        // for both sides.
        sharedMesh = front == back;
    }

    public static SphereMesh createDefaultSphere(int drawMode) {
        // Default: radius 50, 36 bands of 5 degrees each over 180 degrees, and 72 columns of 5
        // degrees each over 360 degrees, which is a full sphere.
        return createSphere(50f, 36, 72, 180f, 360f, drawMode);
    }

    public static SphereMesh createSphere(
            float radius,
            int latitudes,
            int longitudes,
            float verticalFovDegrees,
            float horizontalFovDegrees,
            int drawMode) {
        com.google.android.exoplayer2.util.Assertions.checkArgument(radius > 0);
        com.google.android.exoplayer2.util.Assertions.checkArgument(latitudes >= 1);
        com.google.android.exoplayer2.util.Assertions.checkArgument(longitudes >= 1);
        com.google.android.exoplayer2.util.Assertions.checkArgument(verticalFovDegrees > 0 && verticalFovDegrees <= 180);
        com.google.android.exoplayer2.util.Assertions.checkArgument(horizontalFovDegrees > 0 && horizontalFovDegrees <= 360);

        float verticalFovRads = (float) Math.toRadians(verticalFovDegrees);
        float horizontalFovRads = (float) Math.toRadians(horizontalFovDegrees);
        float latitudeSpan = verticalFovRads / latitudes;
        float longitudeSpan = horizontalFovRads / longitudes;

        // Each band has longitudes+1 columns of two vertices plus two duplicated strip ends. With
        // the defaults, 2*73*36 + 2*36 = 5328 vertices.
        int vertexCount = 2 * (longitudes + 1) * latitudes + 2 * latitudes;
        float[] vertexBuffer = new float[3 * vertexCount];
        float[] textureBuffer = new float[2 * vertexCount];
        int v = 0;
        int t = 0;
        for (int j = 0; j < latitudes; j++) {
            // Latitude runs from -vFov/2 to +vFov/2, which is -π/2 to π/2 for a full 180 degrees,
            // with phi1 and phi2 bounding band j.
            float phi1 = (j * latitudeSpan - verticalFovRads / 2);
            float phi2 = ((j + 1) * latitudeSpan - verticalFovRads / 2);
            for (int i = 0; i < longitudes + 1; i++) {
                for (int k = 0; k < 2; k++) {
                    // Vertices are organized in a strip starting from left bottom (phi1, theta1) and
                    // ending on the top right (phi2, theta2).
                    float phi = k == 0 ? phi1 : phi2;
                    // Theta spans 0 to the horizontal FOV. The π - hFov/2 offset below centers
                    // that span; for 360 degrees the offset is zero.
                    float theta = (i * longitudeSpan);
                    vertexBuffer[v++] =
                            (float)
                                    (-radius * Math.sin(theta + (float) Math.PI - horizontalFovRads / 2) * Math.cos(phi));
                    vertexBuffer[v++] = (float) (radius * Math.sin(phi));
                    vertexBuffer[v++] =
                            (float) (radius * Math.cos(theta + (float) Math.PI - horizontalFovRads / 2) * Math.cos(phi));

                    // u runs from 0 to 1 across the columns, and v runs from 0 to 1 from the
                    // bottom band edge to the top.
                    textureBuffer[t++] = theta / horizontalFovRads;
                    textureBuffer[t++] = (j + k) * latitudeSpan / verticalFovRads;

                    // The first and last vertex of each band are written twice. The resulting
                    // degenerate triangles join consecutive bands into one continuous strip, which
                    // accounts for the extra 2*latitudes in vertexCount.
                    if (i == 0 && k == 0 || i == longitudes && k == 1) {
                        // Save latitude strip heads for duplication.
                        System.arraycopy(vertexBuffer, v - 3, vertexBuffer, v, 3);
                        v += 3;
                        System.arraycopy(textureBuffer, t - 2, textureBuffer, t, 2);
                        t += 2;
                    }
                }
            }
        }
        // One buffer becomes the only mesh, and the single-set constructor uses it for both front
        // and back.
        MeshBuffer mesh = new MeshBuffer(/* primitiveType= */ 0, vertexBuffer, textureBuffer, 1);
        return new SphereMesh(new MeshSet(mesh), drawMode);
    }
}
