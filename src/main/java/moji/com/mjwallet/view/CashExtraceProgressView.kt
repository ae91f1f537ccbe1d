/*
 * Draws a two-step progress strip: a dashed grey track along the bottom edge, a connector between
 * two status icons, and a text label centred under each icon. onFinishInflate sets up the paints
 * and the four label strings. onSizeChanged turns the view size into icon, connector and text
 * positions, and onDraw reads those positions together with the progress value. The labels are
 * added only in onFinishInflate and the positions only in onSizeChanged, so both must run before
 * the first draw. setCurrentProgress changes which icon, label and connector style are drawn, not
 * the geometry.
 */
package moji.com.mjwallet.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.dradenix.tool.DeviceTool

import moji.com.mjwallet.R

/**
 * @功能: 提现页面的进度view
 */
class CashExtraceProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        DeviceTool.dp2px(35f).toFloat()
    }

    private val horizontalMargin = DeviceTool.dp2px(17f).toFloat()
    private val iconOffset = DeviceTool.dp2px(16f).toFloat()
    private val strokeWidth = DeviceTool.dp2px(1f).toFloat()
    private val textY = DeviceTool.dp2px(55f).toFloat()
    private val startX  = DeviceTool.dp2px(84f).toFloat()

    /**
     * Each list holds one point per node, with index 0 for the left node and 1 for the right.
     * nodePoints are icon top-left corners, linePoints are the connector ends and textPoints are
     * the text baselines.
     */
    private val nodePoints = mutableListOf<PointF>()
    private val linePoints = mutableListOf<PointF>()
    private val textPoints = mutableListOf<PointF>()

    private val topLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val subLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val linePath = Path()
    private val trackPath = Path()
    private val labels = mutableListOf<String>()

    /**
     * A value of 0 draws the pending state with a dashed connector. A value of 1 draws success,
     * and any other value draws failure; both of those use a solid blue connector.
     */
    private var progress = 1
    private val isActive get() = progress != 0
    private val isComplete get() = progress == 1


    private val completeBitmap get() = completeBitmapLazy.value
    private val failBitmap get() = failBitmapLazy.value
    private val unCompleteBitmap get() = unCompleteBitmapLazy.value
    /**
     * Each icon is decoded once on first access and reused for every later draw.
     */
    private val completeBitmapLazy = lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.cash_progress_complete)
    }
    private val unCompleteBitmapLazy = lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.cash_progress_uncomplete)
    }
    private val failBitmapLazy = lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.cash_progress_fail)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(trackPath, topLinePaint)
        // Active states replace the dashed linePath with a solid straight line between the same
        // two points.
        if (isActive) {
            canvas?.drawLine(linePoints[0].x, linePoints[0].y, linePoints[1].x, linePoints[1].y, progressPaint)
        } else {
            canvas?.drawPath(linePath, pathPaint)
        }
        nodePoints.forEachIndexed { index, pointF ->
            val bitmap: Bitmap
            val label: String
            // The left node always shows the complete icon and the first label; only the right
            // node reflects progress.
            if (index == 0) {
                bitmap = completeBitmap
                label = labels[0]
            } else {
                if (isActive) {
                    if (isComplete) {
                        bitmap = completeBitmap
                        label = labels[2]
                    } else {
                        bitmap = failBitmap
                        label = labels[3]
                    }
                } else {
                    bitmap = unCompleteBitmap
                    label = labels[1]
                }
            }

            canvas?.drawBitmap(bitmap, pointF.x, pointF.y, bitmapPaint)
            canvas?.drawText(label, textPoints[index].x, textPoints[index].y, labelPaint)
        }
    }

    /**
     * The labels are added here and onSizeChanged indexes them, so the view relies on being
     * inflated before it is laid out.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val dashWidth = DeviceTool.dp2px(2f).toFloat()

        topLinePaint.color = ContextCompat.getColor(context,R.color.black_10p)
        topLinePaint.style = Paint.Style.STROKE
        // Equal on and off lengths give 2dp dashes separated by 2dp gaps.
        topLinePaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashWidth), 0f)
        topLinePaint.strokeWidth = strokeWidth

        pathPaint.color = Color.parseColor("#C8C8C8")
        pathPaint.style = Paint.Style.STROKE
        pathPaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashWidth), 0f)
        pathPaint.strokeWidth = strokeWidth

        progressPaint.color = Color.parseColor("#4294ea")
        progressPaint.strokeWidth = strokeWidth

        borderPaint.color = Color.parseColor("#c8c8c8")
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth

        // The order matters: onDraw reads index 0 for the first node, 1 for pending, 2 for success
        // and 3 for failure.
        labels.add(context.getString(R.string.cash_task_submit))
        labels.add(context.getString(R.string.cash_task_processing))
        labels.add(context.getString(R.string.cash_task_success))
        labels.add(context.getString(R.string.cash_task_fail))

        labelPaint.textSize = DeviceTool.dp2px(12f).toFloat()
        labelPaint.color = Color.parseColor("#323232")

        subLabelPaint.textSize = DeviceTool.dp2px(12f).toFloat()
        subLabelPaint.color =  Color.parseColor("#999999")

    }


    /**
     * Clearing first makes a resize rebuild exactly two entries per list instead of appending
     * more.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        nodePoints.clear()
        linePoints.clear()
        textPoints.clear()

        nodePoints.add(PointF(startX, horizontalMargin))
        // Mirrors the left node. With w = 1080, startX = 252 and a 48px icon, rpX = 780, so the
        // right icon ends at 828, which is 252px from the right edge.
        val rpX =  w - startX - completeBitmap.width.toFloat()
        nodePoints.add(PointF(rpX, horizontalMargin))
        linePath.reset()
        nodePoints.forEachIndexed { index, it ->
            //更新连接线的位置
            linePoints.add(PointF(it.x, it.y + iconOffset/2))

            //更新字的坐标
            val textSize = labelPaint.measureText(labels[index])
            // Centres the text under the icon. With x = 252, text width 60 and icon width 48,
            // textX = 252 - 30 + 24 = 246.
            val textX = it.x - textSize/2   +  completeBitmap.width/2

            textPoints.add(PointF(textX, textY))
        }


        linePoints[1].let { end ->
            linePoints[0].let { start ->
                linePath.moveTo(start.x, start.y)
                linePath.lineTo(end.x, end.y)
            }
        }

        trackPath.reset()
        // Raising the line by one stroke width keeps the whole stroke inside the view's bottom
        // edge.
        trackPath.moveTo(horizontalMargin, height - strokeWidth)
        trackPath.lineTo(width - horizontalMargin, height - strokeWidth)
    }


    /**
     * invalidate schedules a redraw; the positions need no recalculation because they do not
     * depend on the status.
     */
    fun setCurrentProgress(status : Int){
        this.progress = status
        invalidate()
    }



}
