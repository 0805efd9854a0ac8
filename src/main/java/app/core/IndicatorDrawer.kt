/*
 * Base for indicator drawers: it holds the options, one anti-aliased Paint and one reused Span,
 * and measure() fills that Span with spaceWidth and totalWidth. measure first stores the larger
 * and smaller radius in maxRadius and minRadius, which totalWidth reads, then swaps the two sizes
 * when orientation is 1.
 */
package app.core

import android.animation.ArgbEvaluator
import android.graphics.Paint
import com.zhpan.indicator.option.IndicatorOptions

abstract class IndicatorDrawer(options: IndicatorOptions) : Drawer {
    var options: IndicatorOptions = options
        internal set

    var paint = Paint().apply { isAntiAlias = true }
    val coords = Span()

    protected var maxRadius = 0f
    protected var minRadius = 0f

    protected var evaluator: ArgbEvaluator? = null

    /**
     * Only styles 4 and 5 get an ArgbEvaluator; for any other style evaluator stays null.
     */
    init {
        if (options.style == 4 || options.style == 5) {
            evaluator = ArgbEvaluator()
        }
    }

    override fun measure(width: Int, height: Int): Span {
        maxRadius = options.normalRadius.coerceAtLeast(options.selectedRadius)
        minRadius = options.normalRadius.coerceAtMost(options.selectedRadius)
        if (options.orientation == 1) {
            coords.setSpan(spaceWidth, totalWidth)
        } else {
            coords.setSpan(totalWidth, spaceWidth)
        }

        return coords
    }

    protected fun isRadiusEqual(): Boolean {
        return options.normalRadius == options.selectedRadius
    }

    protected open val spaceWidth: Int
        get() {
            return options.spaceBetween.toInt() + 3
        }

    /**
     * With count 3, itemGap 10 and radii 8 and 12: 10*2 + 12 + 2*8 = 48, plus 6 gives 54.
     */
    protected val totalWidth: Int
        get() {
            // (count - 1) 个间隔 + 一项 maxRadius + 其余 (count - 1) 项 minRadius，再加 6 像素
            return (options.itemGap * (options.count - 1) + maxRadius + (options.count - 1) * minRadius).toInt() + 6
        }

    /**
     * measure returns this same instance each time, so a caller that keeps it sees later values.
     */
    class Span {
        var first: Int = 0
            internal set
        var second: Int = 0
            internal set

        fun setSpan(first: Int, second: Int) {
            this.first = first
            this.second = second
        }
    }
}
