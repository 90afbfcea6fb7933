/*
 * Stand-in for ijkplayer's native library loader hook (tv.danmaku.ijk.media.player.IjkLibLoader),
 * which no registry serves: the caller's way of loading a native library by its short name.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
