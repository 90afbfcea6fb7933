/*
 * Keeps a set of scene nodes whose textures get environment texturing, and on each render runs the
 * configurable filter source over every enabled node's own texture and framebuffer through one
 * shared renderer. setNodesEnable adds or removes nodes, tells the game processor about each one,
 * and enables the plugin only while at least one node remains. The inherited renderNode is left
 * empty; all drawing happens in render, and release frees the renderer and input so they can be
 * built again.
 */
package com.alipay.android.phone.render.plugin;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.log.TrackLogger;
import com.alipay.android.phone.texture.TEXInput;
import com.alipay.android.phone.texture.TEXSize;
import com.alipay.android.phone.texture.render.TEXRenderer;
import com.alipay.android.phone.texture.source.TEXSource;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.Arrays;

public final class EnvironmentTexturePlugin extends BaseNodePlugin {

  public static ChangeQuickRedirect redirect;

  /**
   * One size object reused for every node: render overwrites its width and height before each
   * draw, and the input and renderer are handed this same instance.
   */
  private TEXSize size = new TEXSize(0, 0);

  private TEXRenderer renderer;

  private TEXInput frameInput;

  public TEXSource filter;

  private String tag = "EnvironmentTexturePlugin";

  /** * @param gameProcessor 游戏实例 */
  public EnvironmentTexturePlugin(GameProcessor gameProcessor) {
    super(gameProcessor);
    // Stays disabled until setNodesEnable leaves at least one node in the map.
    setEnable(false);
  }

  @Override final void renderNode(BaseNodePlugin.NodeTexture targetTexture, BaseNodePlugin.SrcTexture sourceTexture) {
  }

  public final void setNodesEnable(String nodes[], boolean enable) {
    // When the static redirect reports the call as supported, the proxy replaces this body and the
    // method returns at once; the same guard opens the other methods below.
    if (PatchProxy.proxy(new Object[]{nodes, new Byte(enable ? (byte) 1 : (byte) 0)}, this, redirect, false, "setNodesEnable(java.lang.String[],boolean)", new Class[]{String[].class, boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    makeCurrent();
    for (String node : nodes) {
      if (enable) {
        addNode(node);
      } else {
        super.removeNode(node);
      }
      processor.directSetEnvironmentTexturingUpdate(node, enable);
    }
    // Enabled only while nodes remain after the adds and removes, e.g. disabling the last enabled
    // node turns the whole plugin off.
    boolean retEnable = !this.nodes.isEmpty();
    setEnable(retEnable);
    TrackLogger.info(tag, "javaSetEnvironmentTexturing nodes = " + Arrays.toString(nodes) + " enable = " + enable + " retEnable = " + retEnable);
  }

  @Override public final void render() {
    if (PatchProxy.proxy(new Object[0], this, redirect, false, "render()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    makeCurrent();
    for (String node : nodes.keySet()) {
      BaseNodePlugin.NodeTexture texture = nodes.get(node);
      if (filter != null) {
        // Renderer and input are created once, for the first node drawn with a filter, and kept
        // until release.
        if (renderer == null) {
          renderer = new TEXRenderer();
          frameInput = new TEXInput(size);
        }
        size.set(texture.width, texture.height);
        frameInput.framebufferId = texture.frameBuffer.getID();
        frameInput.textureId = texture.texture;
        frameInput.size = size;
        renderer.setSize(size);
        renderer.setInput(frameInput);
        renderer.setSources(new TEXSource[]{filter});
        renderer.render();
      } else {
        // without a filter nothing is rendered
        return;
      }
    }
  }

  @Override public final void release() {
    if (PatchProxy.proxy(new Object[0], this, redirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.release();
    // Nulling both after release lets render rebuild them lazily if the plugin is used again.
    if (renderer != null) {
      renderer.release();
      renderer = null;
    }
    if(frameInput != null){
      frameInput.release();
      frameInput = null;
    }
  }

}
