/*
 * Draws a horizontally scrollable line chart on a Canvas: background, y labels with grid lines, an
 * x axis ending in an arrow with a label every fifth point, and the data as smooth curves that
 * break wherever a point's value is zero. Data comes in through setValue as an ordered key list, a
 * key-to-value map and ascending y ticks. onLayout turns text sizes into the plot origin (xOri,
 * yOri) and the scroll bounds for xInit. Every draw and hit test then places point i at xInit + i
 * * interval. Touch drags and an optional fling move xInit between minXInit and maxXInit and
 * redraw.
 */
package com.belrirex.sleep.widget.listchart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.XYAllBean;
import com.belrirex.sleep.common.beans.XYBean;
import com.belrirex.sleep.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartViewNotext extends View
{
    private static final int X_AXIS_POINT_COUNT = 10;
    private Rect xValueRect;
    /**
     * width and height come from onLayout; xOri is the pixel x of the y axis and yOri the pixel y
     * of the x axis baseline, both recomputed on each layout; the dp/sp defaults are converted at
     * construction, so the context must already have display metrics.
     */
    private int width, height, xOri, yOri, xylinecolor = 0xffe2e2e2,
            xylinewidth = dpToPx(1), xytextcolor = 0xff7e7e7e,
            xytextsize = spToPx(12), linecolor = 0xff1adcbc;
    /**
     * interval is the pixel gap between neighbouring points; bgcolor fills the whole view and is
     * also the colour set on the paint used to erase the strip left of the axis.
     */
    private int interval = dpToPx(50), bgcolor = 0xffffffff;
    /**
     * xInit is the screen x of point 0 and is the only value scrolling changes; maxXInit and
     * minXInit clamp it on the right and left.
     */
    private float xInit, maxXInit;
    /**
     * startX and startY hold the touch position the next move is measured from; startX is advanced
     * on every horizontal move so drags apply as small deltas.
     */
    private float minXInit, startX, startY, lastX, lastY, dataX, dataY, endX, endY;
    private Paint xyPaint, xyTextPaint, linePaint;
    /**
     * When true, touches feed a VelocityTracker and a release starts a decelerating fling; read
     * from the isScroll XML attribute.
     */
    private boolean isScroll = false;

    /**
     * With IsShadow set, the seventh x label is drawn empty; setValue sets both flags.
     */
    private boolean IsShadow = false;
    private boolean Ishide = false;

    private Paint baseShadow;

    /**
     * One key per data point, in left-to-right order; each key is looked up in value to find the
     * point's height.
     */
    private List<String> xValue = new ArrayList<String>();
    private List<String> mdata = new ArrayList<String>();
    // 其中y轴的值必须是升序排列，如：［0,20,40,60,80,100］,折线才会处于x轴第一象限
    private List<Integer> yValue = new ArrayList<Integer>();
    /**
     * Every entry of xValue must be a key here: a missing key gives null, and unboxing it for the
     * y math throws.
     */
    private Map<String, Integer> value = new HashMap<String, Integer>();
    // 真实数据
    public XYAllBean XYAllBeanalone = new XYAllBean();

    /**
     * Holds the points of the current dashed bridge across a run of zero values, rebuilt inside
     * drawBrokenLine.
     */
    public XYAllBean XYAllBeanXualone = new XYAllBean();

    public List<XYAllBean> XYAllBean = new ArrayList<XYAllBean>();

    /**
     * One-based: point i counts as selected when selectIndex equals i + 1, which is how
     * clickAction stores it.
     */
    private int selectIndex = 1;

    /**
     * Chooses the line colour in drawBrokenLine, linecolor when true and white when false;
     * setValue resets it to false.
     */
    private boolean isruning = false;

    /**
     * Dashed grey stroke used by WritXuData for the bridges that jump over zero values.
     */
    Paint paintxu;

    private Path pathxu;

    public ChartViewNotext(Context context)
    {
        this(context, null);
    }

    public ChartViewNotext(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ChartViewNotext(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // initPaint runs before init reads the XML attributes, so the paints start with default
        // colours and sizes; the draw code sets linecolor, xytextcolor, xytextsize and xylinecolor
        // again before using them.
        initPaint(); // 实例化绘图画笔
        init(context, attrs, defStyle);
    }

    /**
     * Creates the four paints once per view: axis lines, axis text, data line and markers, dashed
     * bridges, plus a filled shadow paint.
     */
    private void initPaint()
    {
        // x,y轴线画笔
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);
        // x，y轴刻度值文字画笔
        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);
        // 折线和折点的画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);
        // 虚线
        DashPathEffect pathEffect = new DashPathEffect(new float[]
        { 8f, 8f, 5f }, 0);
        paintxu = new Paint();

        // reset clears the freshly created paint, so only the settings below apply.
        paintxu.reset();
        paintxu.setStyle(Paint.Style.STROKE);
        paintxu.setStrokeWidth(5);
        paintxu.setColor(0xff7e7e7e);
        paintxu.setAntiAlias(true);
        paintxu.setPathEffect(pathEffect);
        // 阴影层
        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        // The OR sets the alpha byte to 0xFF, so this fill is opaque whatever alpha linecolor
        // carries.
        baseShadow.setColor(linecolor & 0x40FFFFFF | 0xFFb4f2ea);
        baseShadow.setStyle(Paint.Style.FILL);
    }

    /**
     * Replaces linePaint and paintxu; paintxu then has no dash effect and is 10px wide and light
     * grey, so later bridges come out solid.
     */
    public void resetS()
    {
        // 折线和折点的画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);

        paintxu = new Paint();
        paintxu.setAntiAlias(true);
        paintxu.setStrokeWidth(10);
        paintxu.setStrokeCap(Paint.Cap.ROUND);
        paintxu.setColor(0xffe2e2e2);

        paintxu.setStyle(Paint.Style.STROKE);
    }

    /**
     * Reads the chartView attributes; getIndexCount returns only the attributes actually given, so
     * absent ones keep their field defaults.
     */
    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyle, 0);
        int n = typeArray.getIndexCount();
        for (int i = 0; i < n; i++)
        {
            int attr = typeArray.getIndex(i);
            switch (attr)
            {
                case R.styleable.chartView_bgcolor:
                {
                    bgcolor = typeArray.getColor(attr, bgcolor);
                    break;
                }
                case R.styleable.chartView_linecolor:
                {
                    linecolor = typeArray.getColor(attr, linecolor);
                    break;
                }
                case R.styleable.chartView_isScroll:
                {
                    isScroll = typeArray.getBoolean(attr, isScroll);
                    break;
                }
                case R.styleable.chartView_xylinecolor:
                {
                    xylinecolor = typeArray.getColor(attr, xylinecolor);
                    break;
                }
                case R.styleable.chartView_xylinewidth:
                {
                    // getDimension returns pixels; the default passed through COMPLEX_UNIT_PX
                    // stays the same pixel value, and the cast truncates fractions.
                    xylinewidth = (int) typeArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources()
                            .getDisplayMetrics()));
                    break;
                }
                case R.styleable.chartView_xytextcolor:
                {
                    xytextcolor = typeArray.getColor(attr, xytextcolor);
                    break;
                }
                case R.styleable.chartView_xytextsize:
                {
                    xytextsize = (int) typeArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources()
                            .getDisplayMetrics()));
                    break;
                }
                case R.styleable.chartView_interval:
                {
                    // The interval attribute's own value is never read; its presence switches
                    // interval to a screen-width-based size. At construction yValue is empty, so
                    // the label width used is that of "000".
                    width = getWidth();
                    height = getHeight();
                    // 获取Y轴数值
                    float tempWidth = getTextBounds("000", xyTextPaint).width();
                    for (int j = 0; j < yValue.size(); j++)
                    {
                        float tempHeight = getTextBounds(yValue.get(j)+"", xyTextPaint).width();
                        if (tempHeight > tempWidth)
                        {
                            tempWidth = tempHeight;
                        }
                    }
                    int padding = dpToPx(2);
                    int padding2 = dpToPx(3);
                    xOri = (int) (padding + tempWidth + padding + xylinewidth);
                    // Fits 31 points across the screen: with screen width 1080 and xOri 60, (1080
                    // - 60) / 31 = 32 in integer math, minus 2 gives interval 30.
                    interval = (DisplayUtil.getScreenWidth(context) - xOri) / 31 - 2;
                    break;
                }
            }
        }
        typeArray.recycle();
    }

    /**
     * Recomputes the origin from the current text sizes and data on every layout, then resets
     * scrolling so point 0 sits one interval right of the axis.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        width = getWidth();
        height = getHeight();
        // 获取Y轴数值
        float tempWidth = getTextBounds("000", xyTextPaint).width();
        for (int j = 0; j < yValue.size(); j++)
        {
            float tempHeight = getTextBounds(yValue.get(j)+"", xyTextPaint).width();
            if (tempHeight > tempWidth)
            {
                tempWidth = tempHeight;
            }
        }
        int padding = dpToPx(2);
        int padding2 = dpToPx(3);
        xOri = (int) (padding + tempWidth + padding + xylinewidth);
        // xValueRect ends up as the bounds of the widest x key, starting from "000"; tempHeight
        // tracks the tallest key independently.
        xValueRect = getTextBounds("000", xyTextPaint);
        float tempHeight = xValueRect.height();
        for (int i = 0; i < xValue.size(); i++)
        {
            Rect tempRect = getTextBounds(xValue.get(i)+"", xyTextPaint);
            if (tempRect.height() > tempHeight)
            {
                tempHeight = tempRect.height();
            }
            if (tempRect.width() > xValueRect.width())
            {
                xValueRect = tempRect;
            }
        }
        // Leaves room under the axis for the tallest x label: 2dp, the label height, 3dp and the
        // line width are taken from the view height.
        yOri = (int) (height - padding - tempHeight - padding2 - xylinewidth);

        // Since setValue calls requestLayout, new data always starts scrolled fully right, at
        // maxXInit.
        xInit = xOri + interval;
        // At minXInit the last point sits 20% of the plot width from the right edge. Example:
        // width 1080, xOri 60, interval 30, 31 points gives 1080 - 204 - 900 = -24, and the last
        // point lands at -24 + 900 = 876.
        minXInit = width - (width - xOri) * 0.2f - interval * (xValue.size() - 1);
        maxXInit = xOri + interval;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Axes and grid are drawn first so the data curves appear on top of them.
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        drawBrokenLineAndPoint(canvas);
    }

    /**
     * Draws the data curves, then erases whatever scrolled into the y label column left of xOri.
     */
    private void drawBrokenLineAndPoint(Canvas canvas)
    {
        if (xValue.size() > 0)
        {
            // The offscreen layer confines the CLEAR below to the curves; without it the erase
            // would also wipe the background and the y labels already drawn.
            int saved = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            drawBrokenLine(canvas);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(bgcolor);
            // CLEAR ignores the paint colour and makes the rectangle fully transparent within the
            // layer.
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF rectF = new RectF(0, 0, xOri, height);
            canvas.drawRect(rectF, linePaint);
            linePaint.setXfermode(null);
            // Composites the layer back and leaves linePaint in FILL style; drawBrokenLine resets
            // the style at the start of the next pass.
            canvas.restoreToCount(saved);
        }
    }

    /**
     * 画折点
     * 
     * @param canvas
     */
    private void drawBrokenPoint(Canvas canvas)
    {
        // Draws a marker at each point: a 4dp white dot with a linecolor ring, plus a translucent
        // 9dp halo behind the selected one.
        float padding = dpToPx(2);
        float selectr = dpToPx(4);
        float ovalW = dpToPx(7);
        float ovalH = dpToPx(9);
        float textPadding = dpToPx(12);
        for (int i = 0; i < xValue.size(); i++)
        {
            float centerX = xInit + i * interval;
            // Maps a value to a pixel height so the last y tick sits at 10% of yOri. Example: yOri
            // 500, last tick 100, value 50 gives 500 - 450 * 0.5 = 275; value 0 lands on the axis.
            float centerY = yOri - 0.9f * yOri * (value.get(xValue.get(i))) / (yValue.get(yValue.size() - 1));
            if (i == selectIndex - 1)
            {// 绘制选中圆
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setStrokeWidth(3 * 2);
                linePaint.setColor(0x901ADCBC);
                canvas.drawCircle(centerX, centerY, ovalH, linePaint);
            }
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(3 * 2);
            linePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, selectr, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(linecolor);
            canvas.drawCircle(centerX, centerY, selectr, linePaint);

        }
    }

    /**
     * Draws an 80dp-wide box whose bottom edge is 5dp above the point, then a stroke from its
     * top-left corner down to the point, and writes two centred text lines in white 14sp.
     */
    private void drawFloatTextBox(Canvas canvas, float centerX, float centerY, int value)
    {
        int padding = dpToPx(5);
        int distance = dpToPx(40);
        int patchSize = dpToPx(36); // 补丁大小
        int paddingV = dpToPx(34);
        // 三角
        linePaint.setColor(0xff1adcbc);
        Path path = new Path();
        // The path runs around the box from its top-left corner and closes back there before
        // dropping to (centerX, centerY); the current linePaint style decides whether it is filled
        // or outlined.
        path.moveTo(centerX - distance, centerY - padding - distance);
        path.lineTo(centerX - distance, centerY - padding);
        path.lineTo(centerX + distance, centerY - padding);
        path.lineTo(centerX + distance, centerY - padding - distance);
        path.lineTo(centerX - distance, centerY - padding - distance);
        path.lineTo(centerX, centerY);
        canvas.drawPath(path, linePaint);
        // 时间
        linePaint.setColor(Color.WHITE);
        linePaint.setTextSize(spToPx(14));
        Rect textRect = getTextBounds("时间：07:18", linePaint);
        // Text is centred by subtracting half the measured width; the second line is measured on a
        // sample string, so longer values are not exactly centred.
        canvas.drawText("时间：07:18", centerX - textRect.width() / 2, centerY - padding - (patchSize - textRect.height()), linePaint);
        // 心率
        Rect textRect2 = getTextBounds("80次/分", linePaint);
        canvas.drawText(value + "次/分", centerX - textRect2.width() / 2, centerY - padding - (paddingV - textRect2.height()) + textRect.height(), linePaint);
    }

    private Path mCurvePath;
    private PathMeasure mPathMeasure;
    private Path mDstAnimationPath;

    /**
     * Builds the data curve into mCurvePath, points mPathMeasure at it and starts mValueAnimator;
     * all three must be assigned before this runs, and xValue must hold at least one key.
     */
    private void setDataDelay(List<String> xValueL)
    {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(linecolor);
        float mEndPointY;
        float mEndPointX;
        float firstpointx = xInit + 0 * interval;
        float firstpointy = yOri - yOri * 0.9f * (value.get(xValue.get(0))) / (yValue.get(yValue.size() - 1));

        float startupX;
        float startupY;
        // A zero first value leaves the path without a starting moveTo, and islast records that.
        if (value.get(xValue.get(0)) == 0)
        {
            islast = true;
        }
        else
        {
            mCurvePath.moveTo(firstpointx, firstpointy);
            islast = false;
        }

        for (int i = 0; i < xValue.size(); i++)
        {
            if (yValue.get(i) == 0)
            {
                continue;
            }

            for (int w = i; w < xValue.size(); w++)
            {

                if (value.get(xValue.get(w)) == 0)
                {
                    mEndPointX = xInit + w * interval;
                    mEndPointY = yOri - yOri * 0.9f * (value.get(xValue.get(w))) / (yValue.get(yValue.size() - 1));
                    if (value.get(xValue.get(w)) == 0)
                    {
                        startupX = xInit + w * interval;
                        startupY = yOri - yOri * 0.9f * (value.get(xValue.get(w))) / (yValue.get(yValue.size() - 1));

                    }
                    else
                    {
                        if (islast)
                        {
                            mCurvePath.moveTo(mEndPointX, mEndPointY);
                            islast = false;
                        }
                        mCurvePath.setLastPoint(firstpointx, firstpointy);
                        mCurvePath.cubicTo((mEndPointX + firstpointx) / 2, firstpointy, (firstpointx + mEndPointX) / 2, mEndPointY, mEndPointX, mEndPointY);
                        firstpointx = mEndPointX;
                        firstpointy = mEndPointY;
                    }
                }

            }
            break;
        }
        mPathMeasure.setPath(mCurvePath, false);
        mValueAnimator.start();

    }

    /**
     * Set when a solid segment closes at a zero value; it stays set across loop steps until the
     * next non-zero point ends the dashed bridge.
     */
    private boolean isZero = false;

    private boolean islast = false;

    /**
     * True while a fling animation runs; onTouchEvent hands events to the default View handling
     * during that time.
     */
    private boolean isScrolling = false;

    /**
     * 画折线
     * 
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas)
    {
        // Sets only the first colour: WritData applies linecolor itself, so the white set here
        // changes nothing that WritData draws.
        if (isruning)
        {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(5);
            linePaint.setColor(linecolor);
        }
        else
        {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(5);
            linePaint.setColor(Color.WHITE);
        }

        // listbean collects the current run of non-zero points; listXubean holds the bridge from
        // the last point before a zero to the first point after it.
        List<XYBean> listbean = new ArrayList<XYBean>();
        List<XYBean> listXubean = new ArrayList<XYBean>();
        for (int i = 0; i < xValue.size(); i++)
        {
            float firstpointx = xInit + i * interval;
            float firstpointy = yOri - yOri * 0.9f * (value.get(xValue.get(i))) / (yValue.get(yValue.size() - 1));
            // A zero closes the run. Example values 3,5,0,0,4,6: at index 2 the run p0,p1 is drawn
            // solid and the bridge starts at p1; index 3 finds an empty run and draws nothing.
            if (value.get(xValue.get(i)) == 0)
            {
                XYAllBeanalone = new XYAllBean();
                XYAllBeanalone.setListxy(listbean);
                listbean = new ArrayList<XYBean>();
                // Only a non-empty run starts a bridge, so leading zeros and consecutive zeros add
                // nothing.
                if (XYAllBeanalone.getListxy().size() != 0)
                {
                    listXubean = new ArrayList<XYBean>();
                    listXubean.add(XYAllBeanalone.getListxy().get(XYAllBeanalone.getListxy().size() - 1));
                    isZero = true;
                    WritData(XYAllBeanalone, canvas);
                }

            }
            else
            {

                XYBean beanAlone = new XYBean();
                beanAlone.setVaX(firstpointx);
                beanAlone.setVaY(firstpointy);
                listbean.add(beanAlone);
                // Continuing the example, index 4 finishes the bridge p1 to p4 as a dashed curve;
                // p4 also stays in listbean, so the next solid run starts at p4.
                if (isZero)
                {
                    listXubean.add(beanAlone);
                    XYAllBeanXualone.setListxy(listXubean);
                    WritXuData(XYAllBeanXualone, canvas);
                    isZero = false;

                }
                else
                {
                    // The final run is drawn only when the last point is reached outside a bridge,
                    // so in 3,0,4 the last point appears only as the end of the dashed bridge.
                    if (i == xValue.size() - 1)
                    {
                        XYAllBeanalone = new XYAllBean();
                        XYAllBeanalone.setListxy(listbean);
                        WritData(XYAllBeanalone, canvas);
                    }
                }

            }

        }

    }

    /**
     * Draws one run as a solid smooth curve 6px wide, with a marker only on its first point; the
     * run must hold at least one point.
     */
    private void WritData(XYAllBean XYAllBean, Canvas canvas)
    {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6);
        linePaint.setColor(linecolor);
        Path emptyPath = new Path();
        // An empty path draws nothing; the real drawing follows.
        canvas.drawPath(emptyPath, linePaint);
        float mEndPointY;
        float mEndPointX;
        Path path = new Path();
        float firstpointx = XYAllBean.getListxy().get(0).getVaX();
        float firstpointy = XYAllBean.getListxy().get(0).getVaY();
        path.moveTo(firstpointx, firstpointy);
        int start = 0;
        if (start < XYAllBean.getListxy().size())
        {
            for (int w = start; w < XYAllBean.getListxy().size(); w++)
            {
                if (w == 0)
                {
                    mEndPointX = XYAllBean.getListxy().get(w).getVaX();
                    mEndPointY = XYAllBean.getListxy().get(w).getVaY();
                }
                mEndPointX = XYAllBean.getListxy().get(w).getVaX();
                mEndPointY = XYAllBean.getListxy().get(w).getVaY();
                // setLastPoint moves the path's end to the previous point. Both control points sit
                // at the horizontal midpoint, one at the start height and one at the end height,
                // so the curve is flat at every data point; from (0,10) to (20,30) the controls
                // are (10,10) and (10,30).
                path.setLastPoint(firstpointx, firstpointy);
                path.cubicTo((mEndPointX + firstpointx) / 2, firstpointy, (firstpointx + mEndPointX) / 2, mEndPointY, mEndPointX, mEndPointY);
                firstpointx = mEndPointX;
                firstpointy = mEndPointY;
            }
        }

        canvas.drawPath(path, linePaint);

        // 圆点
        float padding = dpToPx(2);
        float selectr = dpToPx(3);
        float ovalW = dpToPx(7);
        float ovalH = dpToPx(9);
        float textPadding = dpToPx(12);
        // Only the run's first point gets a marker: a 3dp white dot with a linecolor ring.
        float centerX = XYAllBean.getListxy().get(0).getVaX();
        float centerY = XYAllBean.getListxy().get(0).getVaY();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, selectr, linePaint);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        canvas.drawCircle(centerX, centerY, selectr, linePaint);

    }

    /**
     * Draws a bridge with the same midpoint cubic curves as WritData but with paintxu, then marks
     * every point of the bridge.
     */
    private void WritXuData(XYAllBean XYAllBean, Canvas canvas)
    {

        Path path = new Path();
        canvas.drawPath(path, paintxu);
        float mEndPointY;
        float mEndPointX;
        float firstpointx = XYAllBean.getListxy().get(0).getVaX();
        float firstpointy = XYAllBean.getListxy().get(0).getVaY();
        path.moveTo(firstpointx, firstpointy);
        int start = 0;
        if (start < XYAllBean.getListxy().size())
        {
            for (int w = start; w < XYAllBean.getListxy().size(); w++)
            {
                mEndPointX = XYAllBean.getListxy().get(w).getVaX();
                mEndPointY = XYAllBean.getListxy().get(w).getVaY();
                path.setLastPoint(firstpointx, firstpointy);
                path.cubicTo((mEndPointX + firstpointx) / 2, firstpointy, (firstpointx + mEndPointX) / 2, mEndPointY, mEndPointX, mEndPointY);
                firstpointx = mEndPointX;
                firstpointy = mEndPointY;
            }
        }

        canvas.drawPath(path, paintxu);
        // 圆点
        float padding = dpToPx(2);
        float selectr = dpToPx(3);
        float ovalW = dpToPx(7);
        float ovalH = dpToPx(9);
        float textPadding = dpToPx(12);
        // Unlike WritData, every bridge point gets a marker, so both ends of a gap show a dot.
        for (int y = 0; y < XYAllBean.getListxy().size(); y++)
        {
            float centerX = XYAllBean.getListxy().get(y).getVaX();
            float centerY = XYAllBean.getListxy().get(y).getVaY();
            // 白色圆内圈
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(4);
            linePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, selectr, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(linecolor);
            canvas.drawCircle(centerX, centerY, selectr, linePaint);
        }

    }

    /**
     * 画x,y轴
     * 
     * @param canvas
     */
    private void drawXY(Canvas canvas)
    {
        // Builds the y ticks, grid, axis, arrow and x labels; yOri and xOri must come from a
        // layout that has already run.
        int len = dpToPx(4);// 短刻度线的长度
        Path path = new Path();
        // y轴
        int dis = (int) (yOri * 0.9f / (yValue.size() - 1));// 刻度间隔
        xyTextPaint.setTextSize(spToPx(20));
        xyPaint.setStrokeWidth(1);
        // The 20sp size is replaced before any text is measured, so labels use xytextsize.
        xyTextPaint.setTextSize(xytextsize);
        for (int i = 0; i < yValue.size(); i++)
        {
            // 刻度
            canvas.drawLine(xOri - len, yOri - dis * i + xylinewidth / 2 + (dis * 1 + xylinewidth / 2) / 2, xOri - len * 2, yOri - dis * i + xylinewidth / 2
                    + (dis * 1 + xylinewidth / 2) / 2, xyPaint);
            // 刻度值
            xyTextPaint.setColor(xytextcolor);
            String text = yValue.get(i)+"";
            Rect mRect = getTextBounds(text, xyTextPaint);
            // Right-aligns each y label 2dp left of the axis and centres it vertically on its tick
            // height.
            canvas.drawText(text, 0, text.length(), xOri - xylinewidth - dpToPx(2) - mRect.width(), yOri - dis * i + mRect.height() / 2, xyTextPaint);
        }
        xyPaint.setStrokeWidth(dpToPx(1));
        // x轴（底部）
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);
        xyPaint.setStyle(Paint.Style.STROKE);

        // The arrow goes 20% of the plot width past the last point, but never short of the view's
        // right edge.
        float rightx = xInit + (xValue.size() - 1) * interval + (width - xOri) * 0.2f;
        xyPaint.setColor(0xffe2e2e2);
        for (int i = 1; i < yValue.size(); i++)
        {
            // Grid lines start at tick 1; tick 0 is the x axis drawn above.
            canvas.drawLine(xOri, yOri - dis * i + xylinewidth / 2, width, yOri - dis * i + xylinewidth / 2, xyPaint);
        }
        xyPaint.setColor(xylinecolor);
        if (xInit + (xValue.size() - 1) * interval + (width - xOri) * 0.2f < width)
        {
            rightx = width;

        }
        // Two strokes meeting at rightx form an arrowhead 12dp long and 10dp tall.
        path.moveTo(rightx - dpToPx(12), yOri + xylinewidth / 2 - dpToPx(5));
        path.lineTo(rightx - xylinewidth / 2, yOri + xylinewidth / 2);
        path.lineTo(rightx - dpToPx(12), yOri + xylinewidth / 2 + dpToPx(5));
        canvas.drawPath(path, xyPaint);

        // The x labels are placed every five intervals from xInit. Here they are fixed day numbers,
        // whatever the text in xValue (subclasses override xAxisLabel). With IsShadow the seventh
        // label is blank.
        String[] dayLabels = new String[]
        { "1", "6", "11", "16", "21", "26", "31" };

        if (IsShadow)
        {
            dayLabels = new String[]
            { "1", "6", "11", "16", "21", "26", "" };
        }
        for (int i = 0; i < xAxisLabelCount(); i++)
        {
            // Label i sits under point 5 * i, so the seven labels cover points 0 to 30 and scroll
            // with xInit.
            float labelX = xInit + i * interval * 5;

            // Labels scrolled left of the y axis are skipped rather than drawn under the erased
            // strip.
            if (labelX >= xOri)
            {
                // 刻度短线

                xyTextPaint.setColor(xytextcolor);
                canvas.drawLine(labelX, yOri, labelX, yOri - len, xyPaint);
                // 刻度值
                xyTextPaint.setColor(xytextcolor);
                String text = xAxisLabel(i, dayLabels);
                Rect mRect = getTextBounds(text, xyTextPaint);
                canvas.drawText(text, 0, text.length(), labelX - mRect.width() / 2, yOri + xylinewidth + dpToPx(2) + mRect.height(), xyTextPaint);
            }

        }

    }

    /**
     * Number of x labels, one every five points; the day charts of the report label their own.
     */
    protected int xAxisLabelCount()
    {
        return 7;
    }

    /**
     * Text of the i-th x label; by default the fixed day numbers.
     */
    protected String xAxisLabel(int i, String[] dayLabels)
    {
        return dayLabels[i];
    }

    /**
     * Consumes the whole gesture: horizontal drags scroll the chart, a release tests for a tap and
     * may start a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isScrolling)
        {
            return super.onTouchEvent(event);
        }
        obtainVelocityTracker(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(event.getX() - startX);
                float moveY = Math.abs(event.getY() - startY);
                // The parent is released whenever the move is mostly vertical, so a surrounding
                // scroller can take vertical gestures.
                if (moveX > 0 || moveY > 0)
                {
                    if (moveX >= moveY)
                    {
                        getParent().requestDisallowInterceptTouchEvent(true);// 请求父容器不要拦截该事件
                        // Scrolling happens only when the points are wider than the plot area;
                        // with interval 30, 31 points need 930px.
                        if (interval * xValue.size() > width - xOri)
                        {
                            float distance = event.getX() - startX;
                            startX = event.getX();
                            if (xInit + distance < minXInit)
                            {
                                // Clamping keeps xInit within the bounds computed in onLayout, so
                                // the ends never drift past the edges.
                                xInit = minXInit;
                            }
                            else if (xInit + distance > maxXInit)
                            {
                                xInit = maxXInit;
                            }
                            else
                            {
                                xInit = xInit + distance;// 图表左右滑动
                            }
                            invalidate();
                        }

                    }
                    else
                    {
                        getParent().requestDisallowInterceptTouchEvent(false);// 请求父容器拦截该事件
                    }
                }
                else
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The fling reads the tracker before it is recycled two lines later; reversing
                // these calls would always give zero velocity.
                clickAction(event);
                scrollAfterActionUp();
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            default:
                break;
        }

        // Returning true keeps MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Flings in the release direction over part of the scroll range, ending sooner for slower
     * releases.
     */
    private void scrollAfterActionUp()
    {
        if (!isScroll)
        {
            return;
        }
        final float velocity = getVelocity();
        float maxOffset = maxXInit - minXInit;
        if (Math.abs(velocity) < 10000)
        {
            // Below 10000 px/s the distance scales with speed. Example: range 114 and velocity
            // -5000 give offset 57 and a 500ms leftward fling; 10000 px/s or more uses the full
            // range in 1000ms.
            maxOffset = (maxXInit - minXInit) * Math.abs(velocity) / 10000;
        }
        final float fromXInit = xInit;
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxOffset);
        animator.setDuration((long) (maxOffset / (maxXInit - minXInit) * 1000F));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float offset = (float) animation.getAnimatedValue();
                // Each frame recomputes from fromXInit instead of adding to xInit, and stops at
                // the bound it would cross.
                if (velocity < 0 && xInit > minXInit)
                { // 向左
                    if (fromXInit - offset <= minXInit)
                    {
                        xInit = minXInit;
                    }
                    else
                    {
                        xInit = fromXInit - offset;
                    }
                }
                else if (velocity > 0 && xInit < maxXInit)
                { // 向右
                    if (fromXInit + offset >= maxXInit)
                    {
                        xInit = maxXInit;
                    }
                    else
                    {
                        xInit = fromXInit + offset;
                    }
                }
                invalidate();
            }
        });
        // Toggles isScrolling so touches during the fling pass to the default handler.
        animator.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {
                isScrolling = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                isScrolling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                isScrolling = false;
            }
        });
        animator.start();

    }

    /**
     * Returns horizontal speed in px per second, or 0 when no tracker exists because isScroll is
     * off.
     */
    private float getVelocity()
    {
        float velocityX = 0;
        if (velocityTracker != null)
        {
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = velocityTracker.getXVelocity();
        }
        return velocityX;
    }

    /**
     * Selects the first point whose 16dp square hit box, or the label area under it, contains the
     * tap; tapping the selected point again changes nothing.
     */
    private void clickAction(MotionEvent event)
    {
        int clickR = dpToPx(8);
        float eventX = event.getX();
        float eventY = event.getY();
        for (int i = 0; i < xValue.size(); i++)
        {
            float centerX = xInit + i * interval;
            float centerY = yOri - 0.9f * yOri * (value.get(xValue.get(i))) / (yValue.get(yValue.size() - 1));
            if (eventX >= centerX - clickR && eventX <= centerX + clickR && eventY >= centerY - clickR && eventY <= centerY + clickR
                    && selectIndex != i + 1)
            {
                // 点击点改变颜色
                selectIndex = i + 1;
                invalidate();
                break;
            }
            String text = xValue.get(i);
            Rect mRect = getTextBounds(text, xyTextPaint);
            centerX = xInit + i * interval;
            centerY = yOri + xylinewidth + dpToPx(2);
            // The label box uses the xValue key's text width, centred on the point, from 2dp below
            // the axis down by the text height, padded by 8dp.
            if (eventX >= centerX - mRect.width() / 2 - clickR && eventX <= centerX + mRect.width() / 2 + clickR && eventY >= centerY - clickR
                    && eventY <= centerY + mRect.height() + clickR && selectIndex != i + 1)
            {
                // 点击点改变颜色
                selectIndex = i + 1;
                invalidate();
                break;
            }
        }
    }

    private VelocityTracker velocityTracker;

    /**
     * Obtains the tracker lazily on the first event and adds every later event to it.
     */
    private void obtainVelocityTracker(MotionEvent event)
    {
        if (isScroll)
        {
            if (velocityTracker == null)
            {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }
    }

    /**
     * Gives the tracker back to the platform pool; the next gesture obtains a new one.
     */
    private void recycleVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public static final int ANIMATION_DURATION = 2000;

    public static final float ANIMATION_END_VALUE = 1F;

    private float mPerPoint;

    private ValueAnimator mValueAnimator;

    private int mDrawPointNum;

    public int getSelectIndex()
    {
        return selectIndex;
    }

    /**
     * Takes the one-based index used by clickAction and redraws.
     */
    public void setSelectIndex(int selectIndex)
    {
        this.selectIndex = selectIndex;
        invalidate();
    }

    /**
     * Does not redraw or relayout; the new keys take effect at the next draw, with the scroll
     * bounds from the last layout.
     */
    public void setxValue(List<String> xValue)
    {
        this.xValue = xValue;
    }

    /**
     * Redraws without relayout, so xOri keeps the width measured for the previous ticks.
     */
    public void setyValue(List<Integer> yValue)
    {
        this.yValue = yValue;
        invalidate();
    }

    public void setValue(Map<String, Integer> value)
    {
        this.value = value;
        invalidate();
    }

    /**
     * Replaces all data at once and requests a layout, so the origin and scroll bounds are
     * recomputed and scrolling returns to the start.
     */
    public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue, Boolean IsShadow, Boolean Ishide)
    {
        this.value = value;
        this.xValue = xValue;
        this.yValue = yValue;

        this.IsShadow = IsShadow;
        this.Ishide = Ishide;
        isruning = false;
        this.requestLayout();
    }

    /**
     * The getters return the stored lists and map themselves.
     */
    public List<String> getxValue()
    {
        return xValue;
    }

    public List<Integer> getyValue()
    {
        return yValue;
    }

    public Map<String, Integer> getValue()
    {
        return value;
    }

    /**
     * 获取文字边框
     * 
     * @param text
     * @return
     */
    private Rect getTextBounds(String text, Paint paint)
    {
        // Allocates a new Rect on every call, including during each draw.
        Rect mRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), mRect);
        return mRect;
    }

    /**
     * dp转px
     * 
     * @param dpValue
     * @return
     */
    private int dpToPx(int dpValue)
    {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 4dp at density 2.75 is 11.5 and truncates to 11; -3dp gives
        // -8.75 and truncates to -8.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * sp转px
     * 
     * @param spValue
     * @return
     */
    private int spToPx(int spValue)
    {
        // Same rounding as dpToPx, but with scaledDensity so text follows the user's font scale.
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + (spValue >= 0 ? 0.5f : -0.5f));
    }

}
