/*
 * Draws two outlined wave curves, the second shifted 100 px left of the first, and scrolls them to
 * the right on a background thread. The first onMeasure builds a list of points a quarter
 * wavelength apart. onDraw joins those points with quadratic Béziers and closes each curve down to
 * the bottom edge. WaveRunnable moves every point by SPEED, rewrites each height from baseY and
 * waveHeight, snaps the points back after one wavelength, and then requests a redraw. The public
 * fields are shared by the UI thread and the animation thread.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class UPWaveView extends View {
	public Context context;
	public float waveHeight = 5f; // 波的高度
	public float waveWidth = 200; // 波的长度
	public float baseY; // 开始的纵坐标
	public float startX; // 开始绘制的横坐标
	public float offsetX; // 视屏幕区域位移量
	public Paint frontPaint; // 绘制正面波的画笔
	public Paint backPaint; // 绘制背面波的画笔
	public Path frontPath; // 正面波的路径曲线
	public Path backPath; // 背面波的路径曲线
	public int width; // 控件的宽度
	public int height; // 控件的高度
	/**
	 * Set on the first onMeasure, so the size and the point list are captured only once; later
	 * measure passes, even with a new size, leave them as they are.
	 */
	public boolean measured = false; // 用于保证布局文件中的宽高只执行一次的判断条件
	public boolean running = false; // 线程是否一直跑

	public Thread animThread; // 绘制动画的线程
	/** 波上的点坐标 */
	public class WavePoint {
		public float x;
		public float y;
		public WavePoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
		public float getX() {
			return this.x;
		}
		public float getY() {
			return this.y;
		}
		public void setX(float x) {
			this.x = x;
		}
		public void setY(float y) {
			this.y = y;
		}
	}
	public View waveView;
	/**
	 * Ordered by x; i % 4 sets the height: indexes 0 and 2 lie on baseY, 1 at baseY + waveHeight,
	 * and 3 at baseY - waveHeight.
	 */
	public List<WavePoint> points; // 路径上的顶点集合

	public WaveRunnable runnable;

	/** 波动的速度 */
	public final static float SPEED = 68f;


	public UPWaveView(Context context) {
		super(context);
		this.context = context;

		initialize();

	}

	public UPWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initialize();

	}

	public UPWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initialize();
	}

	private void initialize() {
		points = new ArrayList<UPWaveView.WavePoint>();
		/** 初始化画笔 */
		frontPaint = new Paint();
		frontPaint.setAntiAlias(true);
		frontPaint.setStyle(Style.STROKE);
		frontPaint.setStrokeWidth(4);
		frontPaint.setColor(Color.parseColor("#6647cf5b"));
		backPaint = new Paint();
		backPaint.setAntiAlias(true);
		backPaint.setStyle(Style.STROKE);
		backPaint.setStrokeWidth(4);
		backPaint.setColor(Color.parseColor("#47cf5b"));
		/** 初始化路径 */
		frontPath = new Path();
		backPath = new Path();
		/** 初始化动画线程 */
		runnable = new WaveRunnable();

		waveView = this;

	}

	/**
	 * 指定这个View的大小
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!measured) {
			measured = true;
			height = getMeasuredHeight();
			width = getMeasuredWidth();
			baseY = DensityUtils.dpToPx(context, 180) - DensityUtils.dpToPx(context, 60);
			// The wave starts flat; a height passed to setWaveHeight appears on the next animation
			// tick, which recomputes every y.
			this.waveHeight = 0;
			this.waveWidth = 1.0f * width;
			// One wavelength spans the view width, and drawing starts one wavelength left of the
			// view, so the first point is off-screen.
			this.startX = 0.0f - waveWidth;
			// For a 400 px view this is round(400 / 400 + 0.5) = round(1.5) = 2, so the loop below
			// makes 13 points at x = -400, -300, ..., 800.
			int count = (int) Math.round((width / waveWidth + 0.5));
			/** 根据位置设置波上的点坐标 */
			for (int i = 0; i < count * 4 + 5; i++) {
				float wavePointX = i * waveWidth / 4 - waveWidth;
				float wavePointY = 0;
				switch (i % 4) {
				case 0:
					wavePointY = baseY;
					break;
				case 1:
					wavePointY = baseY + waveHeight;
					break;
				case 2:
					wavePointY = baseY;
					break;
				case 3:
					wavePointY = baseY - waveHeight;
					break;
				}
				points.add(new WavePoint(wavePointX, wavePointY));
			}
		}
	}

	public void setWaveHeight(float waveHeight){
		// Values below 5 are raised to 5, so this never leaves a flat wave; only the animation
		// thread copies the height into the points.
		if(waveHeight < 5f){
			this.waveHeight = 5f;
		}else{
			this.waveHeight = waveHeight;
		}
	}
	@Override
	public void onDraw(Canvas canvas) {
		frontPath.reset();
		frontPath.moveTo(points.get(0).getX(), points.get(0).getY());
		int i = 0;
		/** 绘制贝塞尔曲线:正面 */
		for (i = 0; i < points.size() - 2; i += 2) {
			// Each segment uses two points: odd index i+1 is the control point and even index i+2
			// the end, so one quadTo covers half a wavelength.
			frontPath.quadTo(points.get(i + 1).getX(),
					points.get(i + 1).getY(), points.get(i + 2).getX(),
					points.get(i + 2).getY());
		}
		// After the loop, i is the last even index (12 with 13 points); the outline drops to the
		// bottom edge, runs back to startX, and close() returns to the first point.
		frontPath.lineTo(points.get(i).getX(), height);
		frontPath.lineTo(startX, height);
		frontPath.close();
		/** 绘制贝塞尔曲线：背面 */
		backPath.reset();
		backPath.moveTo(points.get(0).getX(), points.get(0).getY());
		for (i = 0; i < points.size() - 2; i += 2) {
			backPath.quadTo(points.get(i + 1).getX() - 100,
					points.get(i + 1).getY(), points.get(i + 2).getX() - 100,
					points.get(i + 2).getY());
		}
		backPath.lineTo(points.get(i).getX() - 100, height);
		backPath.lineTo(startX - 100, height);
		backPath.close();
		// 画出曲线
		canvas.drawPath(frontPath, frontPaint);
		canvas.drawPath(backPath, backPaint);
	}

	/** 自定义动画线程 */
	public class WaveRunnable implements Runnable {
		@Override
		public void run() {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					if (running) {
						// An interrupt either fails the loop test or makes this sleep throw, and
						// the catch then ends run.
						Thread.sleep(2);
						offsetX += SPEED;
						if (baseY < 0)
							baseY = 0;
						startX += SPEED;
						for (int i = 0; i < points.size(); i++) {
							points.get(i).setX(points.get(i).getX() + SPEED);
							switch (i % 4) {
							case 0:
								points.get(i).setY(baseY);
								break;
							case 1:
								points.get(i).setY(baseY + waveHeight);
								break;
							case 2:
								points.get(i).setY(baseY);
								break;
							case 3:
								points.get(i).setY(baseY - waveHeight);
								break;
							}
						}
						// With a 400 px wavelength and SPEED 68, this fires after 6 ticks, when
						// offsetX is 408; the points then jump back to their starting x values.
						if (offsetX >= waveWidth) {
							offsetX = 0;
							resetPoints();
						}
						// postInvalidate is used because this code runs off the UI thread.
						waveView.postInvalidate();
					}
				}
			} catch (Exception e) {
				return;
			}
		}

	}

	private void resetPoints() {
		startX = 0.0f - waveWidth;
		for (int i = 0; i < points.size(); i++) {
			points.get(i).setX(i * waveWidth / 4 - waveWidth);
		}

	}

	/**
	 * If a thread already exists, only the flag is raised; a new thread is started only after stop
	 * or a detach has cleared animThread.
	 */
	public void start2() {
		running = true;
		if (animThread == null) {
			animThread = new Thread(runnable);
			animThread.start();
		} else {
			this.running = true;
		}
	}

	public void stop(){
		// running is cleared so that a later attach does not restart the animation.
		this.running = false;
		if (animThread != null) {
			animThread.interrupt();
			animThread = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			start2();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// running is kept here, so reattaching calls start2, which builds a fresh thread.
		if (animThread != null) {
			animThread.interrupt();
			animThread = null;
		}
	}
}
