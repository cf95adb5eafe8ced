// Stand-in for AndEngine's VertexBufferObjectManager (no registry serves AndEngine): an empty handle, as there is no OpenGL here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
