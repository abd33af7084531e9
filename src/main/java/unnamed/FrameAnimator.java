/*
 * Plays drawable frames listed in a typed-array resource on an ImageView, using a Handler runnable
 * that reposts itself every intervalMs. The constructor loads the frame ids and shows the first
 * one. start() sets running and posts the runnable unless one is already scheduled, and each tick
 * takes the next id from advance(). Playback ends once running is false, set either by stop() or
 * by advance() at the last frame without loop; the next tick then clears scheduled and calls
 * onFinish.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

// 帧动画播放器
public class FrameAnimator {
	public interface Listener {
		void onReset();
		void onFinish();
	}
	
	public Context context;
	public int[] frameIds;
	public int arrayResId;
	/**
	 * Frame last shown; starts at -1 so the first advance() gives frame 0.
	 */
	public int index;
	public boolean running;
	public boolean scheduled;
	public boolean loop = false;
	public int intervalMs;
	public SoftReference<ImageView> viewRef;
	public Handler handler;
	public Listener listener;
	public Bitmap currentBitmap = null;
	public BitmapFactory.Options options;



	public FrameAnimator(Context context, ImageView view, int arrayResId, int fps) {
		this.context = context;
		this.arrayResId = arrayResId;
		this.index = -1;
		this.running = false;
		this.scheduled = false;
		// Truncated: 24 fps gives 1000/24 = 41 ms, and an fps of 0 throws ArithmeticException.
		this.intervalMs = 1_000 / fps;
		this.viewRef = new SoftReference<>(view);
		this.handler = new Handler();
		this.loadFrameIds();
		if (this.frameIds != null && this.frameIds.length > 0) {
			view.setImageResource(this.frameIds[0]);
		}

		options = createOptions();
		// This advance() moves index from -1 to 0, matching the frame shown above, so the first
		// tick shows frame 1.
		currentBitmap = decodeFrame(options, advance());
		options.inBitmap = currentBitmap;
	}
	private Bitmap decodeFrame(BitmapFactory.Options options, int frameId){
		return BitmapFactory.decodeResource(viewRef.get().getResources(), frameId, this.options);
	}
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	// 加载所有帧索引
	private void loadFrameIds() {
		TypedArray array = this.context.getResources().obtainTypedArray(this.arrayResId);
		int length = array.length();
		this.frameIds = new int[length];
		for (int i = 0; i < length; ++i) {
			int resId = array.getResourceId(i, 0);
			this.frameIds[i] = resId;
		}
		array.recycle();
	}
	// 前进1帧
	private int advance() {
		// An empty array has no frame to step to: it gives id 0 (no image) and ends the playback.
		if (this.frameIds.length == 0) {
			this.running = false;
			return 0;
		}
		this.index++;
		// Without loop, index stays on the last frame and running is cleared: with 3 frames, index
		// 3 is pulled back to 2, so the last frame shows again and the next tick finishes.
		if (this.index >= this.frameIds.length) {
			if (this.loop) {
				this.index = 0;
			} else {
				this.index = this.frameIds.length - 1;
				this.running = false;
			}
		}
		return this.frameIds[this.index];
	}
	// 启动动画播放
	public synchronized void start() {
		this.running = true;
		// The runnable already reposting itself will see running true again, so no second one is
		// posted.
		if (this.scheduled) {
			return;
		}
 		Runnable frameRunnable = new Runnable() {
			@Override
			public void run() {
				ImageView view = viewRef.get();
				if (!running || view == null) {
					scheduled = false;
					if (listener != null) {
						listener.onFinish();
					}
					return;
				}
				scheduled = true;
				// Reposted before drawing; while the view is hidden it keeps ticking but the index
				// does not move.
				handler.postDelayed(this, intervalMs);
				if (view.isShown()) {
					int frameId = advance();
					if(currentBitmap != null) {
						currentBitmap = null;
						Bitmap newBitmap = null;
						try {
							newBitmap = BitmapFactory.decodeResource(view.getResources(), frameId, options);
							currentBitmap = newBitmap;
						} catch (Exception e) {
							e.printStackTrace();
							currentBitmap.recycle();
							currentBitmap = null;
						}
						if (currentBitmap != null)
							view.setImageBitmap(currentBitmap);
						else {
							view.setImageResource(frameId);
							currentBitmap.recycle();
							currentBitmap = null;
						}
					}else {
						view.setImageResource(frameId);
					}


				}
			}
		};
		this.handler.post(frameRunnable);
	}

	// 停止动画播放
	public synchronized void stop() {
		this.running = false;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	private BitmapFactory.Options createOptions(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inMutable = true;
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

}
