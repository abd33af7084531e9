/*
 * Draws a dubbing map. setMapData stacks map images as child ImageViews, and dispatchDraw paints
 * level icons with their numbers and one box over them. Positions come from fixed tables laid out
 * for a 1080-pixel-wide design and are scaled by mScreenWidth / 1080 at each use. On ACTION_UP a
 * touch is tested against the level squares first and then the box, and the match goes to the
 * StageListener. setOpenCloseBox must run before setMapData with isWarn false, because setMapData
 * reads boxOpen's size.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.DubbingUnitLevelData;

import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.AppHelper;

/**
 * 配音地图View
 */
public class MapView extends LinearLayout {
    public Context mContext;
    public Bitmap bStage1, bStage2, bStage3;      //三种关卡
    public Bitmap boxOpen, boxClose;              // 开宝箱，未开宝箱
    public int stageWidth, boxWidth;                            // 两个图标的宽度
    public int stageHeight, boxHeight;                            // 两个图标的高度
    public int mapId;                             //地图ID
    public String mAwardType;
    public StageListener mListener;
    /**
     * Starts at the design width 1080, so table coordinates are used unscaled until setMapData
     * stores the real width.
     */
    public float mScreenWidth = 1080;
    public Paint paint;
    /**
     * Ratio of the screen width to the map image's intrinsic width; only setMapData sets it, and
     * only when isWarn is false.
     */
    public float scale = 0;

    //关卡坐标，宝箱坐标
    public final int pointData[][] = {
            {289, 4638},//1
            {716, 4182},//2
            {572, 3889},//3
            {187, 3593},//4
            {311, 3156},//5
            {716, 2822},//6
            {761, 2373},//7
            {270, 2053},//8
            {131, 1633},//9
            {270, 1285},//10
    };

    /**
     * Top-left corner of each map's box in 1080-wide design pixels, indexed by mapId - 1. With 8
     * rows, only mapId 1 to 8 has a box position.
     */
    public final int pointBoxData[][] = {
            {280, 510},//1
            {280, 660},//2
            {280, 700},//3
            {250, 800},//4
            {300, 620},//5
            {185, 800},//6
            {330, 630},//7
            {380, 550},//8
    };
    /**
     * Per map, the open drawable and then the closed one, indexed by mapId - 1 like pointBoxData.
     */
    public final int boxStatus[][] = {
            {R.drawable.dubbing_map_1_box_open, R.drawable.dubbing_map_1_box_close},
            {R.drawable.dubbing_map_2_box_open, R.drawable.dubbing_map_2_box_close},
            {R.drawable.dubbing_map_3_box_open, R.drawable.dubbing_map_3_box_close},
            {R.drawable.dubbing_map_4_box_open, R.drawable.dubbing_map_4_box_close},
            {R.drawable.dubbing_map_5_box_open, R.drawable.dubbing_map_5_box_close},
            {R.drawable.dubbing_map_6_box_open, R.drawable.dubbing_map_6_box_close},
            {R.drawable.dubbing_map_7_box_open, R.drawable.dubbing_map_7_box_close},
            {R.drawable.dubbing_map_8_box_open, R.drawable.dubbing_map_8_box_close},
    };

    public PaintFlagsDrawFilter mSetfil;//画布过滤器
    /**
     * Levels in display order: entry i is drawn at pointData row i, so levels past the tenth are
     * kept but never drawn or hit.
     */
    public ArrayList<DubbingUnitLevelData.Level> mStages = new ArrayList<>();
    public DubbingUnitLevelData dubbingUnitLevelData;

    public DubbingUnitLevelData getDubbingUnitLevelData() {
        return dubbingUnitLevelData;
    }

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        paint = new Paint();
        paint.setColor(0xFF333333);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setTextSize(DensityUtils.spToPx(context, 28f));
        mSetfil = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Unscaled icons are decoded here so dispatchDraw has bitmaps before setMapData.
        // stageWidth and stageHeight stay 0 until setMapData measures the scaled icons.
        bStage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.dubbing_stage_icon_lock);
        bStage2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.dubbing_stage_icon_gray);
        bStage3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.dubbing_stage_icon);
    }

    private int getPointData(int index, int position) {
        // Scales a design coordinate to the screen. On a 720-pixel screen, level 1's corner (289,
        // 4638) becomes (192, 3092), since the int cast truncates 289 * 720 / 1080 = 192.67.
        return (int) (pointData[index][position] * mScreenWidth / 1080 );
    }

    private int getPointBoxData(int index, int position) {
        return (int) (pointBoxData[index][position] * mScreenWidth / 1080);
    }


    /**
     * Returns a copy scaled by the same factor on both axes, or null for a null source.
     */
    private Bitmap scaleBitmap(Bitmap src, float scale) {
        if (src == null) {
            return null;
        }
        //获得图片的宽高
        int width = src.getWidth();
        int height = src.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source object itself, and recycling it then would leave
        // the returned bitmap unusable, so only a distinct source is recycled.
        if (newbm.equals(src)) {
            return newbm;
        }
        //新图与原图不同时回收原图
        src.recycle();
        return newbm;
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // super draws the map ImageViews first, so the icons and the box paint on top of them.
        super.dispatchDraw(canvas);
        //画关卡
        for(int i=0;i<mStages.size();i++) {
            String str = (i+1) + "";
            float strLength = paint.measureText(str);
            if(i<pointData.length) {
                // Status "1" draws the lock icon without a number. "2" and "3" draw their icons
                // with the 1-based level number, and any other status draws nothing.
                if("1".equals(mStages.get(i).getLevelStatus())){
                    canvas.drawBitmap(bStage1, getPointData(i, 0), getPointData(i, 1),paint);
                }else if ("2".equals(mStages.get(i).getLevelStatus())){
                    canvas.drawBitmap(bStage2, getPointData(i, 0), getPointData(i, 1), paint);
                    paint.setColor(0xFF666666);
                    // Centers the number on the icon with its baseline at three fifths of the icon
                    // height. With stageWidth 100 and "10" measuring 30, the text starts at x + 50
                    // - 15 = x + 35.
                    canvas.drawText(str, getPointData(i, 0)+stageWidth/2-strLength/2, getPointData(i, 1)+3f*stageHeight/5,paint);
                }else if ("3".equals(mStages.get(i).getLevelStatus())){
                    canvas.drawBitmap(bStage3, getPointData(i, 0), getPointData(i, 1), paint);
                    paint.setColor(0xFF8B572A);
                    canvas.drawText(str, getPointData(i, 0)+stageWidth/2-strLength/2, getPointData(i, 1)+3f*stageHeight/5,paint);
                }

            }
        }

        if(mapId>=1&&mapId<=pointBoxData.length) {
            // Award type "3" shows the open box; every other value, null included, shows the
            // closed one.
            if("3".equals(mAwardType)){
                canvas.drawBitmap(boxOpen, getPointBoxData(mapId - 1, 0), getPointBoxData(mapId - 1, 1), paint);
            }else{
                canvas.drawBitmap(boxClose, getPointBoxData(mapId - 1, 0), getPointBoxData(mapId - 1, 1), paint);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN makes the view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // A level hit takes priority. The box is checked only when no level was hit or no
                // listener is set.
                DubbingUnitLevelData.Level level = getLevel(x, y);
                if (null != level && mListener != null) {
                    mListener.onStageClick(level);
                    Logger.log("---------1---------");
                } else {
                    DubbingUnitLevelData status = getLevelStatus(x, y);
                    Logger.log(status+"--------------"+mListener +"======="+x+"===="+y);
                    if(status!=null && mListener != null){
                        mListener.onBoxClick(status);
                        Logger.log("--------"+status.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 通过坐标获取关卡信息
     */
    private DubbingUnitLevelData.Level getLevel(float x, float y) {
        // The hit area is a square of side stageWidth from each level corner, tested in table
        // order. A hit on a slot with no loaded level returns null instead of trying later slots.
        for (int i = 0; i < pointData.length; i++) {
            if (x >= getPointData(i, 0) && y >= getPointData(i, 1) &&
                    x <= getPointData(i, 0) + stageWidth && y <= getPointData(i, 1) + stageWidth) {
                if (i < mStages.size()) {
                    return mStages.get(i);
                } else {
                    return null;
                }
            }
        }
        return null;

    }

    /**
     * Same square test as getLevel, but returns the level id, or -1 when no slot with a loaded
     * level is hit.
     */
    private int getLevelId(float x, float y) {
        //根据地图数据内坐标，转化为手机的屏幕坐标
        for (int i = 0; i < pointData.length; i++) {
            if (x >= getPointData(i, 0) && y >= getPointData(i, 1) &&
                    x <= getPointData(i, 0) + stageWidth && y <= getPointData(i, 1) + stageWidth) {
                if (i < mStages.size()) {
                    return mStages.get(i).getLevelId();
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    private DubbingUnitLevelData getLevelStatus(float x, float y) {
        Logger.log(x+"---"+y+"-------------"+pointBoxData.length+"======"+boxWidth+"====="+boxHeight);
        // Indexes by mapId minus 1, so mapId outside 1 to 8 finds no box.
        if (mapId < 1 || mapId > pointBoxData.length) {
            return null;
        }
        // The box hit area is boxWidth by boxHeight from the scaled box corner. A hit returns the
        // unit data passed to setDubbingUnitLevelData, which is null if it was never set.
        if (x >= getPointBoxData(mapId - 1, 0) && y >= getPointBoxData(mapId - 1, 1) &&
                x <= getPointBoxData(mapId - 1, 0) + boxWidth && y <= getPointBoxData(mapId - 1, 1) + boxHeight) {
            Logger.log(getPointBoxData(mapId - 1, 0)+"--------------"+getPointBoxData(mapId - 1, 1)+"---------"+mapId);

            return dubbingUnitLevelData;
        } else {
            Logger.log(getPointBoxData(mapId - 1, 0)+"-------1111-------"+getPointBoxData(mapId - 1, 1)+"---------"+mapId);
            Logger.log("-------1122-------");
            return null;
        }
    }

    /**
     * 设置舞台数据，返回第一个状态为"2"的关卡的纵坐标
     */
    public int setStageData(ArrayList<DubbingUnitLevelData.Level> data) {
        // A null list keeps the previous levels, and the return value is recomputed from them.
        if (null != data) {
            mStages.clear();
            mStages.addAll(data);
        }
        int y = 0;
        // Returns the scaled top of the first level with status "2": with statuses 3, 3, 2 on a
        // 1080 screen, index 2 gives 3889. The result is 0 when no such level exists or it lies
        // beyond the position table.
        for (int i = 0; i < mStages.size(); i++) {
            if ("2".equals(mStages.get(i).getLevelStatus())) {
                if (i < pointData.length) {
                    y = getPointData(i,1);
                }
                break;
            }
        }

        return y;
    }

    /**
     * Needs a non-null argument whose getMapId() is 1 to 8, since that id minus 1 indexes
     * pointBoxData unchecked. Returns the box's scaled top. mapId is left unchanged; drawing and
     * touch handling take it from setOpenCloseBox.
     */
    public int setDubbingUnitLevelData(DubbingUnitLevelData dubbingUnitLevelData) {
        this.dubbingUnitLevelData = dubbingUnitLevelData;
        return getPointBoxData(dubbingUnitLevelData.getMapId()-1,1);
    }

    public void setListener(StageListener data) {
        mListener = data;
    }

    public interface StageListener {
        void onStageClick(DubbingUnitLevelData.Level level);

        void onBoxClick(DubbingUnitLevelData data);
    }

    /**
     * 设置地图数据
     */
    public void setMapData(float screenWidth, boolean isWarn, Integer... ids) {
        // Clearing the children lets the map be set again without stacking old images.
        removeAllViews();
        int mapWidth = 0;
        AppHelper.noOpLog("jimwind", "screenWidth/density  ");
        mScreenWidth = screenWidth;
        for (int i = 0; i < ids.length; i++) {
            ImageView mapImage = new ImageView(getContext());
            mapImage.setImageResource(ids[i]);
            mapImage.setAdjustViewBounds(true);
            // This is overwritten on each pass, so the scale comes from the last image's intrinsic
            // width only.
            mapWidth = mapImage.getDrawable().getIntrinsicWidth();
            addView(mapImage);

        }

        // With isWarn true, or with no measurable image, the icons keep their current size and
        // scale is not updated, though mScreenWidth still moves the coordinates.
        if (mapWidth > 0 && !isWarn) {
            // For example, a 720-pixel screen and a 1080-pixel image give 0.667, shrinking each
            // icon by a third.
            scale = screenWidth / mapWidth;
            bStage1 = scaleBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dubbing_stage_icon_lock), scale);
            bStage2 = scaleBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dubbing_stage_icon_gray), scale);
            bStage3 = scaleBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dubbing_stage_icon), scale);
            stageWidth = bStage1.getWidth();
            stageHeight = bStage1.getHeight();
            // The box bitmaps are measured but not scaled, and boxOpen must already be loaded by
            // setOpenCloseBox.
            boxWidth = boxOpen.getWidth();
            boxHeight = boxOpen.getHeight();
        }


    }

    public void setOpenCloseBox(int mapId,String awardType) {
        Logger.log(mapId+"--------setOpenCloseBox-------"+awardType);
        this.mapId = mapId;
        this.mAwardType = awardType;
        // An out-of-range mapId is still stored, so dispatchDraw and getLevelStatus skip the box,
        // and the previously loaded box bitmaps stay in place.
        if (mapId >= 1 && mapId <= boxStatus.length) {
            boxOpen = BitmapFactory.decodeResource(mContext.getResources(), boxStatus[mapId - 1][0]);
            boxClose = BitmapFactory.decodeResource(mContext.getResources(), boxStatus[mapId - 1][1]);
        }
    }

}
