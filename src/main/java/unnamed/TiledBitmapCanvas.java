package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.lang.reflect.Array;

import tv.cjump.jni.NativeBitmapFactory;

/**
 * a tiled bitmap can contains more than 1 bitmap, all tiles are connected together to
 * mimic the behavior of a very large bitmap.
 */
public class TiledBitmapCanvas {
    public Bitmap bitmap;
    public Canvas canvas;
    public Bitmap[][] tiles; // [row][col]
    public int width;
    public int height;
    public int density;

    public Object lock;

    public boolean tiled;

    /**
     * reset the bitmap size to adapt the image size,
     * a newly create bitmap will surely full erased,
     * but an older one, we have to erase it manually or
     * there will be some trailing graphics which still remains to the last paint.
     * if cannot reuse, we need a clean clearance here by calling recycle()
     */
    public void reset(
            int imageW,
            int imageH,
            int screenDensity,
            boolean wideScreen,
            int screenBPP) {
        // Wide-screen mode reuses only an exact size match. Otherwise any bitmap at least as large
        // is kept, e.g. an 800x600 image reuses a 1024x768 bitmap and width/height stay 1024x768.
        boolean reuse;
        if (wideScreen) {
            reuse = (imageW == width && imageH == height);
        } else {
            reuse = (imageW <= width && imageH <= height);
        }
        // prefer to reuse but we have to make sure there's something that we have already build
        if (reuse && (bitmap != null)) {
            // A reused bitmap still holds the last frame, so it is cleared to transparent. Its old
            // tiles copied that frame and are dropped.
            bitmap.eraseColor(0);
            canvas.setBitmap(bitmap);
            recycleTiles();
            return;
        } else if (bitmap != null) {
            // create new bitmap, if exists must be released
            release();
        }
        width = imageW;
        height = imageH;
        // 32 bpp screens get ARGB_8888, anything else ARGB_4444.
        Bitmap.Config config = screenBPP == 32 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444;
        bitmap = NativeBitmapFactory.createBitmap(imageW, imageH, config);
        // A non-positive density leaves the bitmap at its default and keeps the previously stored
        // density.
        if (screenDensity > 0) {
            density = screenDensity;
            bitmap.setDensity(screenDensity);
        }

        if (canvas == null) {
            canvas = new Canvas(bitmap);
            canvas.setDensity(screenDensity);
        } else {
            canvas.setBitmap(bitmap);
        }
    }

    private void recycleTiles() {
        // The field is detached before recycling, so draw() cannot pick up a half-recycled grid.
        Bitmap[][] oldTiles = tiles;
        tiles = null;
        if (oldTiles != null) {
            for (int i = 0; i < oldTiles.length; i++) {
                for (int j = 0; j < oldTiles[i].length; j++) {
                    if (oldTiles[i][j] != null) {
                        oldTiles[i][j].recycle();
                        oldTiles[i][j] = null;
                    }
                }
            }
        }
    }

    private void eraseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.eraseColor(0);
        }
    }

    private void clearTiles() {
        if (tiles != null) {
            for (int row = 0; row < tiles.length; ++row) {
                for (int col = 0; col < tiles[row].length; ++col) {
                    eraseBitmap(tiles[row][col]);
                }
            }
        }
    }

    public final synchronized boolean draw(Canvas c, float left, float top, Paint p) {
        if (tiles != null) {
            for (int i = 0; i < tiles.length; i++) {
                for (int j = 0; j < tiles[i].length; j++) {
                    Bitmap bitmap = tiles[i][j];
                    if (bitmap != null) {
                        float tileleft = bitmap.getWidth() * j + left;
                        float tiletop = bitmap.getHeight() * i + top;
                        // Tiles lying wholly outside the target canvas are skipped.
                        if (tileleft <= c.getWidth() && (tileleft + bitmap.getWidth() >= 0) &&
                                tiletop <= c.getHeight() && (tiletop + bitmap.getHeight() >= 0)) {
                            c.drawBitmap(bitmap, tileleft, tiletop, p);
                        }
                    }
                }
            }
            // Returns true whenever tiles exist, even if every tile was culled; false means
            // nothing was available to draw.
            return true;
        } else if (bitmap != null) {
            c.drawBitmap(bitmap, left, top, p);
            return true;
        }
        return false;
    }

    public void clear() {
        eraseBitmap(bitmap);
        clearTiles();
    }

    /**
     * Recycles the bitmap and all tiles.
     */
    public synchronized void release() {
        // Fields are cleared before recycling, and width/height reset to 0 so the next reset()
        // allocates fresh.
        Bitmap oldBitmap = bitmap;
        bitmap = null;
        height = width = 0;
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        recycleTiles();
        lock = null;
    }

    @SuppressLint("NewApi")
    public void split(int maxCw, int maxCh, int maxW, int maxH) {
        recycleTiles();
        // Old tiles are always dropped. New ones are built only when the bitmap exceeds maxW x
        // maxH.
        if (width <= 0 || height <= 0 || bitmap == null || (width <= maxW && height <= maxH)) {
            return;
        }
        maxW = Math.min(maxW, maxCw);
        maxH = Math.min(maxH, maxCh);

        // Ceiling division, e.g. width 2500 with maxW 1024 gives 3 columns; subW is then 2500/3 =
        // 833, so the tiles span 2499 px.
        int cols = (width / maxW) + (((width % maxW) == 0) ? 0 : 1);
        int rows = (height / maxH) + (((height % maxH) == 0) ? 0 : 1);
        int subW = width / cols;
        int subH = height / rows;
        Bitmap[][] newTiles = (Bitmap[][]) Array.newInstance(Bitmap.class, rows, cols);
        if (canvas == null) {
            canvas = new Canvas();
            if (density > 0) {
                canvas.setDensity(density);
            }
        }
        Rect srcRect = new Rect();
        Rect dstRect = new Rect();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Bitmap subBitmap = NativeBitmapFactory.createBitmap(subW, subH, Bitmap.Config.ARGB_8888);
                newTiles[i][j] = subBitmap;
                if (density > 0) {
                    subBitmap.setDensity(density);
                }
                canvas.setBitmap(subBitmap);
                srcRect.left = subW * j;
                srcRect.top = subH * i;
                srcRect.right = srcRect.left + subW;
                srcRect.bottom = srcRect.top + subH;
                // dstRect keeps left/top at 0, so each slice is copied 1:1 into its tile.
                dstRect.right = subBitmap.getWidth();
                dstRect.bottom = subBitmap.getHeight();
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            }
        }
        // point the canvas back at the full bitmap
        canvas.setBitmap(bitmap);
        tiles = newTiles;
    }

}
