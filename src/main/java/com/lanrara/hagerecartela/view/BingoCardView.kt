/*
 * Builds a bingo card entirely in code: a name bar, a five-column letter header and a 5x5 grid of
 * tappable cells, stacked in this vertical layout in the order the init block calls the builders.
 * buildGrid stores each grid cell and its label in the cellViews and cellLabels arrays, which
 * refresh later reads by [row][col]. Callers must call bind to supply the card and a tap callback;
 * bind sets the name and calls refresh, which repaints every cell from the card's numbers and
 * marks. Nothing here watches the card, so refresh must be called again whenever its marks change.
 */
package com.lanrara.hagerecartela.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanrara.hagerecartela.R
import com.lanrara.hagerecartela.model.BingoCard

class BingoCardView(context: Context) : LinearLayout(context) {

    private val headers = listOf("B", "I", "N", "G", "O")
    /**
     * Indexed in step with headers, so each header column gets the colour at the same position;
     * buildHeaderRow reads headerColors[col] for every entry of headers, so this list needs at
     * least as many entries.
     */
    private val headerColors = listOf(
        R.color.header_b, R.color.header_i, R.color.header_n,
        R.color.header_g, R.color.header_o
    )

    // cell containers for marking
    private val cellViews = Array(5) { arrayOfNulls<FrameLayout>(5) }
    /**
     * Filled alongside cellViews in buildGrid; the entries are nullable only because the arrays
     * start empty, and refresh skips any null slot.
     */
    private val cellLabels = Array(5) { arrayOfNulls<TextView>(5) }

    /**
     * Assigned in buildTopBar during init, so bind can set its text on any constructed view.
     */
    private lateinit var tvCardName: TextView

    /**
     * Stays null until bind, and refresh returns early without touching any cell while it is null.
     */
    private var card: BingoCard? = null
    private var onCellTapped: ((Int, Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        // With a display density of 2, dp(18f) gives 36 px, so the rounded corners scale with the
        // screen.
        val radius = dp(18f)
        background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.bg_panel))
            cornerRadius = radius
            setStroke(dp(2f).toInt(), ContextCompat.getColor(context, R.color.border_gray))
        }
        buildTopBar()
        buildHeaderRow()
        buildGrid()
    }

    private fun buildTopBar() {
        val topBar = FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setPadding(dp(18f).toInt(), dp(14f).toInt(), dp(18f).toInt(), dp(10f).toInt())
        }
        tvCardName = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextColor(Color.WHITE)
            textSize = 17f
            // Passing the current typeface keeps its family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
        }
        topBar.addView(tvCardName)
        addView(topBar)
    }

    private fun buildHeaderRow() {
        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp(44f).toInt()).apply {
                setMargins(dp(10f).toInt(), 0, dp(10f).toInt(), 0)
            }
        }
        val cellMargin = dp(4f).toInt()
        headers.forEachIndexed { col, letter ->
            val cell = FrameLayout(context).apply {
                // A width of 0 with weight 1 gives each of the five header cells an equal share of
                // the row.
                layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
                    setMargins(cellMargin, 0, cellMargin, 0)
                }
                background = GradientDrawable().apply {
                    setColor(ContextCompat.getColor(context, headerColors[col]))
                    cornerRadius = dp(10f)
                }
            }
            cell.addView(TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                text = letter
                setTextColor(Color.WHITE)
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
                gravity = Gravity.CENTER
            })
            row.addView(cell)
        }
        addView(row)
    }

    private fun buildGrid() {
        val padding = dp(10f).toInt()
        val gridLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, padding, padding, padding)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        val cellMargin = dp(6f).toInt()

        for (row in 0 until 5) {
            val rowLayout = LinearLayout(context).apply {
                orientation = HORIZONTAL
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp(44f).toInt()).apply {
                    // Only rows after the first get a top margin, so the gaps fall between rows
                    // and not above the first one.
                    if (row > 0) topMargin = cellMargin
                }
            }
            for (col in 0 until 5) {
                val cell = FrameLayout(context).apply {
                    layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
                        // Only cells after the first get a left margin, keeping the gaps between
                        // cells.
                        if (col > 0) leftMargin = cellMargin
                    }
                    isClickable = true
                    isFocusable = true
                }
                val tv = TextView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                    setTextColor(Color.WHITE)
                    setTypeface(typeface, Typeface.BOLD)
                    gravity = Gravity.CENTER
                }
                cell.addView(tv)

                // The listener reports the row and column this cell was built at, matching the
                // [row][col] indexing used by refresh.
                // Taps before bind are ignored because the callback is still null.
                cell.setOnClickListener { onCellTapped?.invoke(row, col) }

                cellViews[row][col] = cell
                cellLabels[row][col] = tv
                rowLayout.addView(cell)
            }
            gridLayout.addView(rowLayout)
        }
        addView(gridLayout)
    }

    fun bind(card: BingoCard, onCellTapped: (Int, Int) -> Unit) {
        this.card = card
        this.onCellTapped = onCellTapped
        tvCardName.text = card.cardName
        refresh()
    }

    /**
     * The centre cell always shows FREE on the free background at a smaller size, even when it is
     * marked; every other cell shows its number on the marked or idle background. The card's
     * numbers and markedNumbers must cover indexes 0 to 4 in both dimensions, or indexing throws.
     */
    fun refresh() {
        val c = card ?: return
        for (row in 0 until 5) {
            for (col in 0 until 5) {
                val isFree   = (row == 2 && col == 2)
                val isMarked = c.markedNumbers[row][col]
                val cell = cellViews[row][col] ?: continue
                val tv   = cellLabels[row][col] ?: continue

                // A new drawable is loaded for each cell, so all 25 backgrounds are replaced on
                // every refresh.
                cell.background = ContextCompat.getDrawable(context, when {
                    isFree   -> R.drawable.bg_cell_free
                    isMarked -> R.drawable.bg_cell_marked
                    else     -> R.drawable.bg_cell_idle
                })
                tv.text = if (isFree) "FREE" else c.numbers[row][col].toString()
                tv.textSize = if (isFree) 12f else 17f
            }
        }
    }

    /**
     * Callers truncate the result with toInt, so 10.5 px becomes 10 px.
     */
    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
